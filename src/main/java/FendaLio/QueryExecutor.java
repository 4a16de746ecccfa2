/*
 * Runs parsed statements, with or without parameters, and reports update counts and errors for
 * each entry afterwards.
 */
package FendaLio;

public interface QueryExecutor {
	void execute(Statement statement, ParsedStatement parsed) throws Exception;
    void executeWithParams(Statement statement, ParsedStatement parsed, ParamList params) throws Exception;
	void close() throws Exception;
	int[] getUpdateCounts() throws Exception;
	int getUpdateCount(int i);
	Exception getErrorFor(int i);
	int getEntryCount();
}

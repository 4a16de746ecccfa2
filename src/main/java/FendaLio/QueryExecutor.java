package FendaLio;

public interface QueryExecutor {
	void execute(Statement statement, ParsedStatement sqlQuery) throws Exception;
    void executeWithParams(Statement statement, ParsedStatement sqlQuery, ParamList hParams) throws Exception;
	void close() throws Exception;
	int[] getUpdateCounts() throws Exception;
	int getColumnType(int i);
	Exception getErrorFor(int i);
	int getRowCount();
}

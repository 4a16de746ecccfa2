package FendaLio;

public interface QueryExecutor {
	void execute(Statement statement, SqlText sqlQuery) throws Exception;
    void executeWithParams(Statement statement, SqlText sqlQuery, ParamList hParams) throws Exception;
	void close() throws Exception;
	int[] getUpdateCounts() throws Exception;
	int getColumnType(int i);
	Exception getErrorFor(int i);
	int getRowCount();
}

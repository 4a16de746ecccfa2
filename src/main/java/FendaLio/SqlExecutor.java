/*
 * Declares per-connection transaction control and a statement lifecycle. A Statement comes from
 * prepare, is then described or executed with a ParamList, and is finally closed.
 */
package FendaLio;

/** Prepares and runs statements on a connection, with its transaction state. */
interface SqlExecutor {
  void setConnection(SqlConnection sqlConnection);

  boolean isReadOnly() throws Exception;

  void setReadOnly(boolean readOnly) throws Exception;

  void beginTransaction() throws Exception;

  void commit() throws Exception;

  void setHoldability(int holdability) throws Exception;

  void rollback() throws Exception;

  Statement prepare(PreparedStatementInfo sqlInfo) throws Exception;

  StatementParameters getParameters(Statement statement) throws Exception;

  QueryResult execute(Statement statement, ParamList params, int messageNo) throws Exception;

  void cancel() throws Exception;

  void closeStatement(Statement statement) throws Exception;
}

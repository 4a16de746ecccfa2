package FendaLio;

/**
 * The session of a change data capture source: its catalog and the statements it
 * prepares and runs. The caller hands it in.
 */
interface CdcSession {
  TableInfo[] getTables(String catalog, String schema, String table, String[] types) throws Exception;

  ColumnMeta[] getColumns(String catalog, String schema, String table, String column) throws Exception;

  /**
   * A statement from prepare is what execute takes, with its parameters.
   */
  Statement prepare(PreparedStatementInfo request) throws Exception;

  QueryResult execute(Statement statement, ParamList params, int maxRows) throws Exception;

  String quoteIdentifier(String name);
}

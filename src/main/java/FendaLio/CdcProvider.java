package FendaLio;

/** A source's change data capture: the capture state of a table, and its changes as a query's rows. */
interface CdcProvider {
  CdcInfo getCdcInfo(String database, String schema, String table) throws Exception;

  /**
   * Changes come as the rows of a query result for the given parameters.
   */
  QueryResult queryChanges(Statement statement, ParamList queryParams) throws Exception;

  void close();
}

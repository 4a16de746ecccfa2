package FendaLio;

/**
 * A table on the destination that keeps a status row per replicated table. A kind of status table
 * is a prototype: create() gives the instance that works on one destination.
 */
abstract class StatusTable {

  public abstract boolean isActive();

  /** True when a table with these columns is a status table of this kind. */
  public abstract boolean matchesColumns(ColumnMeta[] fields);

  /**
   * Called on the prototype. The instance it returns works on this connection and target.
   */
  public abstract StatusTable create(SqlContext ruleSet, DbConnection connection, TableRef target, ConnectionSettings destSettings);

  /** The columns of the table that createTable creates. */
  public abstract ColumnMeta[] getColumns();

  public abstract void createTable() throws Exception;

  public abstract StatusRow findRow(SelectStatement statement, String alias, String emitter) throws Exception;

  public abstract Object getFieldValue(String name, StatusRow row) throws Exception;

  /** The same column names, in the same order, compared without case. */
  protected static boolean columnsMatch(ColumnMeta[] columns, ColumnMeta[] fields) {
    // A null field list, or a list of another length, never matches.
    if (fields == null || fields.length != columns.length) {
      return false;
    }
    for (int i = 0; i < columns.length; i++) {
      if (!StringUtil.equalsIgnoreCase(columns[i].getName(), fields[i].getName())) {
        return false;
      }
    }
    return true;
  }

  protected static String columnList(ColumnMeta[] columns) {
    StringBuilder list = new StringBuilder();
    for (ColumnMeta column : columns) {
      // Puts ", " between names and nothing before the first, e.g. a, b, c. An empty array gives
      // "".
      list.append(list.length() == 0 ? "" : ", ").append(column.getName());
    }
    return list.toString();
  }

  protected static Object[] queryRow(DbConnection connection, String select, ParamList params) throws Exception {
    return connection.queryRow(select, params);
  }
}

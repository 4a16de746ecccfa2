/*
 * Wraps JDBC transaction control around a table operation on a destination connection. Each of the
 * three steps does nothing when useTransaction is false, so callers can pass the same flag to
 * every step without branching themselves.
 */
package FendaLio;

/**
 * The transaction steps of a table operation on a destination. A step runs only when the
 * operation uses a transaction; a logged operation reports each step to the listener.
 */
class TableTransactions {

  public static void beginTransaction(DbConnection connection, boolean useTransaction, boolean logged, EventLog listener) throws Exception {
    if (useTransaction) {
      // Turning auto-commit off is what opens the transaction in JDBC; neither commit nor rollback
      // turns it back on, which is left to setAutoCommit.
      connection.getConnection().setAutoCommit(false);
      trace(connection, logged, listener, "Transaction started.");
    }
  }

  public static void commit(DbConnection connection, boolean useTransaction, boolean logged, EventLog listener) throws Exception {
    if (useTransaction) {
      connection.getConnection().commit();
      trace(connection, logged, listener, "Transaction committed.");
    }
  }

  public static void rollback(DbConnection connection, boolean useTransaction, boolean logged, EventLog listener) throws Exception {
    if (useTransaction) {
      connection.getConnection().rollback();
      trace(connection, logged, listener, "Transaction rolled back.");
    }
  }

  public static void setAutoCommit(DbConnection connection, boolean autoCommit) throws Exception {
    connection.getConnection().setAutoCommit(autoCommit);
  }

  public static void dropTable(DbConnection connection, TableRef table) throws Exception {
    // The name is schema-qualified but never catalog-qualified, and it goes into the SQL without
    // quoting.
    connection.execute("DROP TABLE " + table.getQualifiedName(), null);
  }

  private static void trace(DbConnection connection, boolean logged, EventLog listener, String message) {
    if (logged && listener != null) {
      // Logged at level 3 under the table-operations category, tagged with the destination's
      // product name.
      listener.log(3, LogCategories.TABLE_OPS.with(connection.getProductName()), message);
    }
  }
}

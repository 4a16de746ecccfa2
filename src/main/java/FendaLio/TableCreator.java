package FendaLio;

import java.sql.DatabaseMetaData;
import java.sql.JDBCType;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

/** Creates the current status table's table on a destination. */
class TableCreator {

  /** Creates the table unless it exists; an existing one is dropped first when replace is set. */
  public static void ensureTable(DbConnection connection, TableRef table, boolean replace) throws Exception {
    boolean exists;
    DatabaseMetaData meta = connection.getConnection().getMetaData();
    // Schema and name go through stored(), so an unquoted name matches the case the catalog keeps.
    // The catalog is passed as it is.
    try (ResultSet rs = meta.getTables(table.getCatalog(), stored(meta, table.getSchema()), stored(meta, table.getName()), null)) {
      exists = rs.next();
    }
    if (exists && !replace) {
      return;
    }
    if (exists) {
      TableTransactions.dropTable(connection, table);
    }
    StringBuilder ddl = new StringBuilder("CREATE TABLE ").append(table.getQualifiedName()).append(" (");
    ColumnMeta[] columns = StatusTables.getCurrent().getColumns();
    for (int i = 0; i < columns.length; i++) {
      ColumnMeta c = columns[i];
      // The type name comes from JDBCType, e.g. Types.INTEGER gives INTEGER. An unknown type code
      // throws IllegalArgumentException.
      ddl.append(i == 0 ? "" : ", ").append(c.getName()).append(' ').append(JDBCType.valueOf(c.getType()).getName());
      if (c.getType() == Types.VARCHAR || c.getType() == Types.CHAR) {
        // Only VARCHAR and CHAR get a length, e.g. VARCHAR(255).
        ddl.append('(').append(c.length).append(')');
      }
      ddl.append(c.nullable ? "" : " NOT NULL");
    }
    connection.execute(ddl.append(')').toString(), null);
  }

  /** An unquoted name as the database stores it. */
  private static String stored(DatabaseMetaData meta, String name) throws SQLException {
    if (name == null) {
      return null;
    }
    // Upper-case storage is checked first. A database that stores mixed case keeps the name as
    // given.
    return meta.storesUpperCaseIdentifiers() ? name.toUpperCase() : meta.storesLowerCaseIdentifiers() ? name.toLowerCase() : name;
  }
}

/*
 * Builds the KEY_COLUMN_USAGE system table in memory by walking each filtered schema's tables. It
 * emits one row per column flagged as primary key into a ListResult.
 */
package FendaLio;

import java.util.ArrayList;
import java.util.List;

/** INFORMATION_SCHEMA.KEY_COLUMN_USAGE: the columns of each table's PRIMARY key. */
class KeyColumnUsageCursor extends SystemTableCursor {
  KeyColumnUsageCursor(SchemaList schemas, ColumnMeta[] columns) {
    super(schemas, columns);
  }

  @Override
  public QueryResult createResult() throws Exception {
    List<Row> rows = new ArrayList<Row>();
    for (SchemaEntry entry : filteredSchemas()) {
      for (String table : tableNames(entry)) {
        // The position restarts at 1 for each table and counts only key columns, in the order
        // tableColumns gives them; key columns third and fifth in a table get positions 1 and 2.
        long position = 0;
        for (ColumnMeta c : tableColumns(entry, table)) {
          if (!c.primaryKey) continue;
          rows.add(keyRow(entry, table, c, ++position));
        }
      }
    }
    return new ListResult(columns, rows, query);
  }

  /** The row of a key column at its position in the key. */
  protected Row keyRow(SchemaEntry entry, String table, ColumnMeta c, long position) {
    return new Row().set("CONSTRAINT_CATALOG", "def").set("CONSTRAINT_SCHEMA", entry.name)
        .set("CONSTRAINT_NAME", "PRIMARY").set("TABLE_CATALOG", "def").set("TABLE_SCHEMA", entry.name)
        .set("TABLE_NAME", table).set("COLUMN_NAME", c.name).set("ORDINAL_POSITION", Long.valueOf(position));
  }
}

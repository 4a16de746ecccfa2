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
        long position = 0;
        for (ColumnMeta c : tableColumns(entry, table)) {
          if (!c.primaryKey) continue;
          rows.add(new Row().set("CONSTRAINT_CATALOG", "def").set("CONSTRAINT_SCHEMA", entry.name)
              .set("CONSTRAINT_NAME", "PRIMARY").set("TABLE_CATALOG", "def").set("TABLE_SCHEMA", entry.name)
              .set("TABLE_NAME", table).set("COLUMN_NAME", c.name).set("ORDINAL_POSITION", Long.valueOf(++position)));
        }
      }
    }
    return new ListResult(columns, rows, options);
  }
}

package FendaLio;

import java.util.ArrayList;
import java.util.List;

/** INFORMATION_SCHEMA.STATISTICS: the PRIMARY index of each table with a primary key, a row a key column. */
class StatisticsCursor extends SystemTableCursor {
  StatisticsCursor(SchemaList schemas, ColumnMeta[] columns) {
    super(schemas, columns);
  }

  @Override
  public QueryResult createResult() throws Exception {
    List<Row> rows = new ArrayList<Row>();
    for (SchemaEntry entry : filteredSchemas()) {
      for (String table : tableNames(entry)) {
        long seq = 0;
        for (ColumnMeta c : tableColumns(entry, table)) {
          if (!c.primaryKey) continue;
          rows.add(new Row().set("TABLE_CATALOG", "def").set("TABLE_SCHEMA", entry.name).set("TABLE_NAME", table)
              .set("NON_UNIQUE", Long.valueOf(0)).set("INDEX_SCHEMA", entry.name).set("INDEX_NAME", "PRIMARY")
              .set("SEQ_IN_INDEX", Long.valueOf(++seq)).set("COLUMN_NAME", c.name).set("COLLATION", "A")
              .set("NULLABLE", "").set("INDEX_TYPE", "BTREE").set("COMMENT", "").set("INDEX_COMMENT", ""));
        }
      }
    }
    return new ListResult(columns, rows, options);
  }
}

/*
 * Builds INFORMATION_SCHEMA.TABLES rows by listing all tables of each schema that filteredSchemas
 * returns, then hands them with the prepared query to ListResult.
 */
package FendaLio;

import java.util.ArrayList;
import java.util.List;

/** INFORMATION_SCHEMA.TABLES: a row for each table and view of the schemas read. */
class TablesCursor extends SystemTableCursor {
  TablesCursor(SchemaList schemas, ColumnMeta[] columns) {
    super(schemas, columns);
  }

  @Override
  public QueryResult createResult() throws Exception {
    List<Row> rows = new ArrayList<Row>();
    for (SchemaEntry entry : filteredSchemas()) {
      TableInfo[] tables = new TableInfo[0];
      try {
        // A schema whose metadata fails is logged and adds no rows, so the other schemas are still
        // listed.
        tables = entry.metadata.getTables(null, null, null);
      } catch (Exception e) {
        log(e);
      }
      for (TableInfo t : tables) {
        // A metadata type of TABLE becomes BASE TABLE; other types pass through, and null remarks
        // become empty.
        rows.add(new Row().set("TABLE_CATALOG", "def").set("TABLE_SCHEMA", entry.name).set("TABLE_NAME", t.name)
            .set("TABLE_TYPE", "TABLE".equalsIgnoreCase(t.type) ? "BASE TABLE" : t.type)
            .set("TABLE_COLLATION", "utf8_general_ci").set("TABLE_COMMENT", StringUtil.ifEmpty(t.remarks, "")));
      }
    }
    return new ListResult(columns, rows, query);
  }
}

/*
 * Answers INFORMATION_SCHEMA.SCHEMATA from the schema list handed to the cursor. It builds every
 * row in memory and wraps the rows in a ListResult with the cursor's columns and query.
 */
package FendaLio;

import java.util.ArrayList;
import java.util.List;

/** INFORMATION_SCHEMA.SCHEMATA: a row for each schema of the Phoenix side. */
class SchemataCursor extends SystemTableCursor {
  SchemataCursor(SchemaList schemas, ColumnMeta[] columns) {
    super(schemas, columns);
  }

  @Override
  public QueryResult createResult() throws Exception {
    List<Row> rows = new ArrayList<Row>();
    for (SchemaEntry entry : schemas.entries) {
      // The catalog, character set and collation are the same fixed values for every schema; only
      // SCHEMA_NAME varies from row to row.
      rows.add(new Row().set("CATALOG_NAME", "def").set("SCHEMA_NAME", entry.name)
          .set("DEFAULT_CHARACTER_SET_NAME", "utf8").set("DEFAULT_COLLATION_NAME", "utf8_general_ci"));
    }
    return new ListResult(columns, rows, query);
  }
}

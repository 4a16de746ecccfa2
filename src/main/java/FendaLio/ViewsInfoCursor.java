/*
 * Builds rows shaped like an information-schema VIEWS table. For each schema entry of the
 * connection it asks the entry's metadata for tables and emits one row per table returned. All
 * columns other than the schema and table name hold fixed values.
 */
package FendaLio;

import java.util.ArrayList;
import java.util.List;

final class ViewsInfoCursor extends SystemTableCursor {

  public ViewsInfoCursor(SchemaList connection, ColumnMeta[] columnMetas) throws Exception {
    super(connection, columnMetas);
  }

  @Override
  public QueryResult createResult() throws Exception {
    List<Row> rows = new ArrayList<Row>();
    for (SchemaEntry entry : getConnection().entries) {
      TableInfo[] tables = new TableInfo[0];
      try {
        // A failing metadata source is logged when a logger is set and contributes no rows, so the
        // listing continues with the next entry.
        tables = entry.metadata.getTables(null, null, null);
      } catch (Exception e) {
        if (logger != null) {
          logger.log(0, logSource, StringUtil.getMessage(e));
        }
      }

      for (TableInfo table : tables) {
        rows.add(buildViewRow(entry, table));
      }
    }
    return new ListResult(columns, rows, query);
  }

  /**
   * Only TABLE_SCHEMA and TABLE_NAME vary. TABLE_CATALOG is always "def", and the remaining
   * columns are constants.
   */
  private Row buildViewRow(SchemaEntry entry, TableInfo table) throws CdcException {
    Row row = new Row();
    row.set("TABLE_CATALOG", "def");
    row.set("TABLE_SCHEMA", entry.name);
    row.set("TABLE_NAME", table.getName());
    row.set("TABLE_TYPE", "VIEW");
    row.set("VIEW_DEFINITION", "");
    row.set("CHECK_OPTION", "NONE");
    row.set("IS_UPDATABLE", "NO");
    row.set("DEFINER", "");
    row.set("SECURITY_TYPE", "");
    row.set("CHARACTER_SET_CLIENT", "utf8");
    row.set("COLLATION_CONNECTION", "utf8_general_ci");
    return row;
  }
}

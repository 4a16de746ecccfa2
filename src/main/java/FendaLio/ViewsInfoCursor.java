package FendaLio;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the tables of every catalog as views in information-schema shape.
 */
final class ViewsInfoCursor extends SystemTableCursor {

  public ViewsInfoCursor(SchemaList connection, ColumnMeta[] columnMetas) throws Exception {
    super(connection, columnMetas);
  }

  @Override
  public QueryResult createResult() throws Exception {
    List<Row> tuples = new ArrayList<Row>();
    for (SchemaEntry cat : getConnection().entries) {
      TableInfo[] tables = new TableInfo[0];
      try {
        // If a catalog fails to list, the error is logged and that catalog adds no rows.
        tables = cat.metadata.getTables(null, null, null);
      } catch (Exception e) {
        if (logger != null) {
          logger.log(0, logSource, StringUtil.getMessage(e));
        }
      }

      for (TableInfo table : tables) {
        tuples.add(buildViewRow(cat, table));
      }
    }
    return new ListResult(columns, tuples, query);
  }

  private Row buildViewRow(SchemaEntry catalog, TableInfo ti) throws CdcException {
    Row ret = new Row();
    // Fixed values; only the schema and the name vary from row to row.
    ret.set("TABLE_CATALOG", "def");
    ret.set("TABLE_SCHEMA", catalog.name);
    ret.set("TABLE_NAME", ti.getName());
    ret.set("TABLE_TYPE", "VIEW");
    ret.set("VIEW_DEFINITION", "");
    ret.set("CHECK_OPTION", "NONE");
    ret.set("IS_UPDATABLE", "NO");
    ret.set("DEFINER", "");
    ret.set("SECURITY_TYPE", "");
    ret.set("CHARACTER_SET_CLIENT", "utf8");
    ret.set("COLLATION_CONNECTION", "utf8_general_ci");
    return ret;
  }
}

package FendaLio;

import java.util.ArrayList;
import java.util.List;

/**
 * One schema of the Phoenix side: its name and the metadata that lists its
 * tables and columns, read through the driver's context with the schema filled in.
 */
class SchemaEntry {
  public final String name;
  public final CatalogSource metadata;

  SchemaEntry(final String name, final SqlContext context) {
    this.name = name;
    this.metadata = new CatalogSource() {
      @Override
      public ColumnMeta[] getColumns(String catalog, String schema, String table) throws Exception {
        // The schema argument is ignored; this entry's own name is always passed instead.
        return context.getColumns(catalog, name, table);
      }

      @Override
      public TableInfo[] getTables(String catalog, String schema, String table) throws Exception {
        // Tables and views are filtered to this schema afterwards. Columns and functions are
        // passed through unfiltered.
        return own(context.getTables(catalog, name, table));
      }

      @Override
      public TableInfo[] getViews(String catalog, String schema, String view) throws Exception {
        return own(context.getViews(catalog, name, view));
      }

      @Override
      public RoutineInfo[] getFunctions(String catalog, String schema, String routine) {
        return context.getFunctions(catalog, name, routine);
      }

      @Override
      public String getCatalog() {
        return context.getCatalog();
      }

      @Override
      public String getSchema() {
        return name;
      }
    };
  }

  /** The tables of this schema alone: the server lists every schema's for the default one (""), which it cannot tell from none. */
  private TableInfo[] own(TableInfo[] tables) {
    List<TableInfo> list = new ArrayList<TableInfo>();
    for (TableInfo t : tables) {
      // The match is exact and case-sensitive. A table whose schema is null is dropped.
      if (name.equals(t.schema)) list.add(t);
    }
    return list.toArray(new TableInfo[0]);
  }
}

package FendaLio;

/**
 * A metadata source.
 */
public interface CatalogSource {

  /**
   * Returns columns for the specified catalog, schema and table.
   */
  public ColumnMeta[] getColumns(String catalog, String schema, String table) throws Exception;

  /**
   * Returns tables for the specified catalog, schema and table.
   */
  public TableInfo[] getTables(String catalog, String schema, String table) throws Exception;

  /**
   * Returns views for the specified catalog, schema and view.
   */
  public TableInfo[] getViews(String catalog, String schema, String view) throws Exception;

  /**
   * Returns routines for the specified catalog, schema and routine.
   */
  public RoutineInfo[] getFunctions(String catalog, String schema, String routine) throws Exception;
  
  /**
   * Default catalog of this source.
   */
  public String getCatalog();

  /**
   * Default schema of this source.
   */
  public String getSchema();
}

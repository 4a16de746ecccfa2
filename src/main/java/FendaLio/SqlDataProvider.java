/*
 * Declares what a data source supplies: descriptions of a prepared statement's parameters and
 * result columns, and catalog, schema, table, column and routine listings. It also supplies key
 * and index metadata, an initialize and close lifecycle, and the SqlExecutor that runs its
 * statements.
 */
package FendaLio;

/** A source of metadata and of the executor that runs its statements (the system tables are one). */
interface SqlDataProvider {
  StatementMetadata describeParameters(PreparedStatementInfo sqlInfo) throws Exception;

  StatementMetadata describeResults(PreparedStatementInfo sqlInfo) throws Exception;

  CatalogInfo[] getCatalogs() throws Exception;

  SchemaInfo[] getSchemas(String catalog) throws Exception;

  TableInfo[] getTables(String dataSourceAlias, String schemaName, String tableName, String[] objectTypes) throws Exception;

  ColumnMeta[] getColumns(String dataSourceAlias, String schemaName, String tableName, String columnName) throws Exception;

  RoutineInfo[] getProcedures(String dataSourceAlias, String schemaName, String procedureName) throws Exception;

  IndexInfo[] getIndexes(String dataSourceAlias, String schemaName, String tableName, int accessMode) throws Exception;

  PrimaryKeyInfo[] getPrimaryKeys(String dataSourceAlias, String schemaName, String tableName) throws Exception;

  ImportedKeyInfo[] getImportedKeys(String dataSourceAlias, String schemaName, String tableName) throws Exception;

  ExportedKeyInfo[] getExportedKeys(String dataSourceAlias, String schemaName, String tableName) throws Exception;

  void initialize() throws Exception;

  void close() throws Exception;

  SqlExecutor getExecutor() throws Exception;
}

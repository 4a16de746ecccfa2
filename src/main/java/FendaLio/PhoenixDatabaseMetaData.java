package FendaLio;

import static FendaLio.PhoenixStatement.unsupported;

import java.sql.Connection;
import java.sql.SQLException;

/** What a JDBC tool asks of the connection on connect: the product, the driver and the quoting. */
public class PhoenixDatabaseMetaData implements java.sql.DatabaseMetaData {
  private final PhoenixConnection connection;

  PhoenixDatabaseMetaData(PhoenixConnection connection) {
    this.connection = connection;
  }

  @Override
  public Connection getConnection() {
    return connection;
  }

  @Override
  public String getDatabaseProductName() {
    return "Apache Phoenix";
  }

  @Override
  public String getDatabaseProductVersion() {
    return StringUtil.defaultIfEmpty(connection.context.get("Version"), "4.9.0");
  }

  @Override
  public String getDriverName() {
    return "FendaLio Apache Phoenix JDBC driver";
  }

  @Override
  public String getDriverVersion() {
    return "1.0";
  }

  @Override
  public int getDriverMajorVersion() {
    return 1;
  }

  @Override
  public int getDriverMinorVersion() {
    return 0;
  }

  @Override
  public String getUserName() {
    return connection.context.get("User");
  }

  @Override
  public String getIdentifierQuoteString() {
    return "\"";
  }

  @Override
  public boolean isReadOnly() {
    return false;
  }

  @Override
  public String getExtraNameCharacters() {
    return "";
  }

  @Override
  public int getDefaultTransactionIsolation() {
    return Connection.TRANSACTION_NONE;
  }

  @Override
  public boolean isWrapperFor(Class<?> iface) {
    return iface.isInstance(this);
  }

  @Override
  public <T> T unwrap(Class<T> iface) throws SQLException {
    if (iface.isInstance(this)) return iface.cast(this);
    throw unsupported();
  }

  /** A metadata answer as a result set; server errors reach the caller as SQLExceptions. */
  private java.sql.ResultSet result(java.util.concurrent.Callable<QueryResult> rows) throws SQLException {
    try {
      return new PhoenixResultSet(null, rows.call());
    } catch (Exception e) {
      throw PhoenixStatement.toSqlException(e);
    }
  }

  @Override
  public java.sql.ResultSet getTables(String catalog, String schemaPattern, String tableNamePattern, String[] types) throws SQLException {
    return result(() -> MetaDataResult.tables(connection.meta, schemaPattern, tableNamePattern, types));
  }

  @Override
  public java.sql.ResultSet getSchemas() throws SQLException {
    return result(() -> MetaDataResult.schemas(connection.meta));
  }

  @Override
  public java.sql.ResultSet getColumns(String catalog, String schemaPattern, String tableNamePattern, String columnNamePattern) throws SQLException {
    return result(() -> MetaDataResult.columns(connection.meta, schemaPattern, tableNamePattern, columnNamePattern));
  }

  @Override
  public java.sql.ResultSet getPrimaryKeys(String catalog, String schema, String table) throws SQLException {
    return result(() -> MetaDataResult.primaryKeys(connection.meta, schema, table));
  }

  // ---- JDBC methods that no job uses ----

  @Override
  public boolean allProceduresAreCallable() throws SQLException {
    throw unsupported();
  }

  @Override
  public boolean allTablesAreSelectable() throws SQLException {
    throw unsupported();
  }

  @Override
  public String getURL() throws SQLException {
    throw unsupported();
  }

  @Override
  public boolean nullsAreSortedHigh() throws SQLException {
    throw unsupported();
  }

  @Override
  public boolean nullsAreSortedLow() throws SQLException {
    throw unsupported();
  }

  @Override
  public boolean nullsAreSortedAtStart() throws SQLException {
    throw unsupported();
  }

  @Override
  public boolean nullsAreSortedAtEnd() throws SQLException {
    throw unsupported();
  }

  @Override
  public boolean usesLocalFiles() throws SQLException {
    throw unsupported();
  }

  @Override
  public boolean usesLocalFilePerTable() throws SQLException {
    throw unsupported();
  }

  @Override
  public boolean supportsMixedCaseIdentifiers() throws SQLException {
    throw unsupported();
  }

  @Override
  public boolean storesUpperCaseIdentifiers() throws SQLException {
    throw unsupported();
  }

  @Override
  public boolean storesLowerCaseIdentifiers() throws SQLException {
    throw unsupported();
  }

  @Override
  public boolean storesMixedCaseIdentifiers() throws SQLException {
    throw unsupported();
  }

  @Override
  public boolean supportsMixedCaseQuotedIdentifiers() throws SQLException {
    throw unsupported();
  }

  @Override
  public boolean storesUpperCaseQuotedIdentifiers() throws SQLException {
    throw unsupported();
  }

  @Override
  public boolean storesLowerCaseQuotedIdentifiers() throws SQLException {
    throw unsupported();
  }

  @Override
  public boolean storesMixedCaseQuotedIdentifiers() throws SQLException {
    throw unsupported();
  }

  @Override
  public String getSQLKeywords() throws SQLException {
    throw unsupported();
  }

  @Override
  public String getNumericFunctions() throws SQLException {
    throw unsupported();
  }

  @Override
  public String getStringFunctions() throws SQLException {
    throw unsupported();
  }

  @Override
  public String getSystemFunctions() throws SQLException {
    throw unsupported();
  }

  @Override
  public String getTimeDateFunctions() throws SQLException {
    throw unsupported();
  }

  @Override
  public String getSearchStringEscape() throws SQLException {
    throw unsupported();
  }

  @Override
  public boolean supportsAlterTableWithAddColumn() throws SQLException {
    throw unsupported();
  }

  @Override
  public boolean supportsAlterTableWithDropColumn() throws SQLException {
    throw unsupported();
  }

  @Override
  public boolean supportsColumnAliasing() throws SQLException {
    throw unsupported();
  }

  @Override
  public boolean nullPlusNonNullIsNull() throws SQLException {
    throw unsupported();
  }

  @Override
  public boolean supportsConvert() throws SQLException {
    throw unsupported();
  }

  @Override
  public boolean supportsConvert(int fromType, int toType) throws SQLException {
    throw unsupported();
  }

  @Override
  public boolean supportsTableCorrelationNames() throws SQLException {
    throw unsupported();
  }

  @Override
  public boolean supportsDifferentTableCorrelationNames() throws SQLException {
    throw unsupported();
  }

  @Override
  public boolean supportsExpressionsInOrderBy() throws SQLException {
    throw unsupported();
  }

  @Override
  public boolean supportsOrderByUnrelated() throws SQLException {
    throw unsupported();
  }

  @Override
  public boolean supportsGroupBy() throws SQLException {
    throw unsupported();
  }

  @Override
  public boolean supportsGroupByUnrelated() throws SQLException {
    throw unsupported();
  }

  @Override
  public boolean supportsGroupByBeyondSelect() throws SQLException {
    throw unsupported();
  }

  @Override
  public boolean supportsLikeEscapeClause() throws SQLException {
    throw unsupported();
  }

  @Override
  public boolean supportsMultipleResultSets() throws SQLException {
    throw unsupported();
  }

  @Override
  public boolean supportsMultipleTransactions() throws SQLException {
    throw unsupported();
  }

  @Override
  public boolean supportsNonNullableColumns() throws SQLException {
    throw unsupported();
  }

  @Override
  public boolean supportsMinimumSQLGrammar() throws SQLException {
    throw unsupported();
  }

  @Override
  public boolean supportsCoreSQLGrammar() throws SQLException {
    throw unsupported();
  }

  @Override
  public boolean supportsExtendedSQLGrammar() throws SQLException {
    throw unsupported();
  }

  @Override
  public boolean supportsANSI92EntryLevelSQL() throws SQLException {
    throw unsupported();
  }

  @Override
  public boolean supportsANSI92IntermediateSQL() throws SQLException {
    throw unsupported();
  }

  @Override
  public boolean supportsANSI92FullSQL() throws SQLException {
    throw unsupported();
  }

  @Override
  public boolean supportsIntegrityEnhancementFacility() throws SQLException {
    throw unsupported();
  }

  @Override
  public boolean supportsOuterJoins() throws SQLException {
    throw unsupported();
  }

  @Override
  public boolean supportsFullOuterJoins() throws SQLException {
    throw unsupported();
  }

  @Override
  public boolean supportsLimitedOuterJoins() throws SQLException {
    throw unsupported();
  }

  @Override
  public String getSchemaTerm() throws SQLException {
    throw unsupported();
  }

  @Override
  public String getProcedureTerm() throws SQLException {
    throw unsupported();
  }

  @Override
  public String getCatalogTerm() throws SQLException {
    throw unsupported();
  }

  @Override
  public boolean isCatalogAtStart() throws SQLException {
    throw unsupported();
  }

  @Override
  public String getCatalogSeparator() throws SQLException {
    throw unsupported();
  }

  @Override
  public boolean supportsSchemasInDataManipulation() throws SQLException {
    throw unsupported();
  }

  @Override
  public boolean supportsSchemasInProcedureCalls() throws SQLException {
    throw unsupported();
  }

  @Override
  public boolean supportsSchemasInTableDefinitions() throws SQLException {
    throw unsupported();
  }

  @Override
  public boolean supportsSchemasInIndexDefinitions() throws SQLException {
    throw unsupported();
  }

  @Override
  public boolean supportsSchemasInPrivilegeDefinitions() throws SQLException {
    throw unsupported();
  }

  @Override
  public boolean supportsCatalogsInDataManipulation() throws SQLException {
    throw unsupported();
  }

  @Override
  public boolean supportsCatalogsInProcedureCalls() throws SQLException {
    throw unsupported();
  }

  @Override
  public boolean supportsCatalogsInTableDefinitions() throws SQLException {
    throw unsupported();
  }

  @Override
  public boolean supportsCatalogsInIndexDefinitions() throws SQLException {
    throw unsupported();
  }

  @Override
  public boolean supportsCatalogsInPrivilegeDefinitions() throws SQLException {
    throw unsupported();
  }

  @Override
  public boolean supportsPositionedDelete() throws SQLException {
    throw unsupported();
  }

  @Override
  public boolean supportsPositionedUpdate() throws SQLException {
    throw unsupported();
  }

  @Override
  public boolean supportsSelectForUpdate() throws SQLException {
    throw unsupported();
  }

  @Override
  public boolean supportsStoredProcedures() throws SQLException {
    throw unsupported();
  }

  @Override
  public boolean supportsSubqueriesInComparisons() throws SQLException {
    throw unsupported();
  }

  @Override
  public boolean supportsSubqueriesInExists() throws SQLException {
    throw unsupported();
  }

  @Override
  public boolean supportsSubqueriesInIns() throws SQLException {
    throw unsupported();
  }

  @Override
  public boolean supportsSubqueriesInQuantifieds() throws SQLException {
    throw unsupported();
  }

  @Override
  public boolean supportsCorrelatedSubqueries() throws SQLException {
    throw unsupported();
  }

  @Override
  public boolean supportsUnion() throws SQLException {
    throw unsupported();
  }

  @Override
  public boolean supportsUnionAll() throws SQLException {
    throw unsupported();
  }

  @Override
  public boolean supportsOpenCursorsAcrossCommit() throws SQLException {
    throw unsupported();
  }

  @Override
  public boolean supportsOpenCursorsAcrossRollback() throws SQLException {
    throw unsupported();
  }

  @Override
  public boolean supportsOpenStatementsAcrossCommit() throws SQLException {
    throw unsupported();
  }

  @Override
  public boolean supportsOpenStatementsAcrossRollback() throws SQLException {
    throw unsupported();
  }

  @Override
  public int getMaxBinaryLiteralLength() throws SQLException {
    throw unsupported();
  }

  @Override
  public int getMaxCharLiteralLength() throws SQLException {
    throw unsupported();
  }

  @Override
  public int getMaxColumnNameLength() throws SQLException {
    throw unsupported();
  }

  @Override
  public int getMaxColumnsInGroupBy() throws SQLException {
    throw unsupported();
  }

  @Override
  public int getMaxColumnsInIndex() throws SQLException {
    throw unsupported();
  }

  @Override
  public int getMaxColumnsInOrderBy() throws SQLException {
    throw unsupported();
  }

  @Override
  public int getMaxColumnsInSelect() throws SQLException {
    throw unsupported();
  }

  @Override
  public int getMaxColumnsInTable() throws SQLException {
    throw unsupported();
  }

  @Override
  public int getMaxConnections() throws SQLException {
    throw unsupported();
  }

  @Override
  public int getMaxCursorNameLength() throws SQLException {
    throw unsupported();
  }

  @Override
  public int getMaxIndexLength() throws SQLException {
    throw unsupported();
  }

  @Override
  public int getMaxSchemaNameLength() throws SQLException {
    throw unsupported();
  }

  @Override
  public int getMaxProcedureNameLength() throws SQLException {
    throw unsupported();
  }

  @Override
  public int getMaxCatalogNameLength() throws SQLException {
    throw unsupported();
  }

  @Override
  public int getMaxRowSize() throws SQLException {
    throw unsupported();
  }

  @Override
  public boolean doesMaxRowSizeIncludeBlobs() throws SQLException {
    throw unsupported();
  }

  @Override
  public int getMaxStatementLength() throws SQLException {
    throw unsupported();
  }

  @Override
  public int getMaxStatements() throws SQLException {
    throw unsupported();
  }

  @Override
  public int getMaxTableNameLength() throws SQLException {
    throw unsupported();
  }

  @Override
  public int getMaxTablesInSelect() throws SQLException {
    throw unsupported();
  }

  @Override
  public int getMaxUserNameLength() throws SQLException {
    throw unsupported();
  }

  @Override
  public boolean supportsTransactions() throws SQLException {
    throw unsupported();
  }

  @Override
  public boolean supportsTransactionIsolationLevel(int level) throws SQLException {
    throw unsupported();
  }

  @Override
  public boolean supportsDataDefinitionAndDataManipulationTransactions() throws SQLException {
    throw unsupported();
  }

  @Override
  public boolean supportsDataManipulationTransactionsOnly() throws SQLException {
    throw unsupported();
  }

  @Override
  public boolean dataDefinitionCausesTransactionCommit() throws SQLException {
    throw unsupported();
  }

  @Override
  public boolean dataDefinitionIgnoredInTransactions() throws SQLException {
    throw unsupported();
  }

  @Override
  public java.sql.ResultSet getProcedures(String catalog, String schemaPattern, String procedureNamePattern) throws SQLException {
    throw unsupported();
  }

  @Override
  public java.sql.ResultSet getProcedureColumns(String catalog, String schemaPattern, String procedureNamePattern, String columnNamePattern) throws SQLException {
    throw unsupported();
  }

  @Override
  public java.sql.ResultSet getCatalogs() throws SQLException {
    throw unsupported();
  }

  @Override
  public java.sql.ResultSet getTableTypes() throws SQLException {
    throw unsupported();
  }

  @Override
  public java.sql.ResultSet getColumnPrivileges(String catalog, String schema, String table, String columnNamePattern) throws SQLException {
    throw unsupported();
  }

  @Override
  public java.sql.ResultSet getTablePrivileges(String catalog, String schemaPattern, String tableNamePattern) throws SQLException {
    throw unsupported();
  }

  @Override
  public java.sql.ResultSet getBestRowIdentifier(String catalog, String schema, String table, int scope, boolean nullable) throws SQLException {
    throw unsupported();
  }

  @Override
  public java.sql.ResultSet getVersionColumns(String catalog, String schema, String table) throws SQLException {
    throw unsupported();
  }

  @Override
  public java.sql.ResultSet getImportedKeys(String catalog, String schema, String table) throws SQLException {
    throw unsupported();
  }

  @Override
  public java.sql.ResultSet getExportedKeys(String catalog, String schema, String table) throws SQLException {
    throw unsupported();
  }

  @Override
  public java.sql.ResultSet getCrossReference(String parentCatalog, String parentSchema, String parentTable, String foreignCatalog, String foreignSchema, String foreignTable) throws SQLException {
    throw unsupported();
  }

  @Override
  public java.sql.ResultSet getTypeInfo() throws SQLException {
    throw unsupported();
  }

  @Override
  public java.sql.ResultSet getIndexInfo(String catalog, String schema, String table, boolean unique, boolean approximate) throws SQLException {
    throw unsupported();
  }

  @Override
  public boolean supportsResultSetType(int type) throws SQLException {
    throw unsupported();
  }

  @Override
  public boolean supportsResultSetConcurrency(int type, int concurrency) throws SQLException {
    throw unsupported();
  }

  @Override
  public boolean ownUpdatesAreVisible(int type) throws SQLException {
    throw unsupported();
  }

  @Override
  public boolean ownDeletesAreVisible(int type) throws SQLException {
    throw unsupported();
  }

  @Override
  public boolean ownInsertsAreVisible(int type) throws SQLException {
    throw unsupported();
  }

  @Override
  public boolean othersUpdatesAreVisible(int type) throws SQLException {
    throw unsupported();
  }

  @Override
  public boolean othersDeletesAreVisible(int type) throws SQLException {
    throw unsupported();
  }

  @Override
  public boolean othersInsertsAreVisible(int type) throws SQLException {
    throw unsupported();
  }

  @Override
  public boolean updatesAreDetected(int type) throws SQLException {
    throw unsupported();
  }

  @Override
  public boolean deletesAreDetected(int type) throws SQLException {
    throw unsupported();
  }

  @Override
  public boolean insertsAreDetected(int type) throws SQLException {
    throw unsupported();
  }

  @Override
  public boolean supportsBatchUpdates() throws SQLException {
    throw unsupported();
  }

  @Override
  public java.sql.ResultSet getUDTs(String catalog, String schemaPattern, String typeNamePattern, int[] types) throws SQLException {
    throw unsupported();
  }

  @Override
  public boolean supportsSavepoints() throws SQLException {
    throw unsupported();
  }

  @Override
  public boolean supportsNamedParameters() throws SQLException {
    throw unsupported();
  }

  @Override
  public boolean supportsMultipleOpenResults() throws SQLException {
    throw unsupported();
  }

  @Override
  public boolean supportsGetGeneratedKeys() throws SQLException {
    throw unsupported();
  }

  @Override
  public java.sql.ResultSet getSuperTypes(String catalog, String schemaPattern, String typeNamePattern) throws SQLException {
    throw unsupported();
  }

  @Override
  public java.sql.ResultSet getSuperTables(String catalog, String schemaPattern, String tableNamePattern) throws SQLException {
    throw unsupported();
  }

  @Override
  public java.sql.ResultSet getAttributes(String catalog, String schemaPattern, String typeNamePattern, String attributeNamePattern) throws SQLException {
    throw unsupported();
  }

  @Override
  public boolean supportsResultSetHoldability(int holdability) throws SQLException {
    throw unsupported();
  }

  @Override
  public int getResultSetHoldability() throws SQLException {
    throw unsupported();
  }

  @Override
  public int getDatabaseMajorVersion() throws SQLException {
    throw unsupported();
  }

  @Override
  public int getDatabaseMinorVersion() throws SQLException {
    throw unsupported();
  }

  @Override
  public int getJDBCMajorVersion() throws SQLException {
    throw unsupported();
  }

  @Override
  public int getJDBCMinorVersion() throws SQLException {
    throw unsupported();
  }

  @Override
  public int getSQLStateType() throws SQLException {
    throw unsupported();
  }

  @Override
  public boolean locatorsUpdateCopy() throws SQLException {
    throw unsupported();
  }

  @Override
  public boolean supportsStatementPooling() throws SQLException {
    throw unsupported();
  }

  @Override
  public java.sql.RowIdLifetime getRowIdLifetime() throws SQLException {
    throw unsupported();
  }

  @Override
  public java.sql.ResultSet getSchemas(String catalog, String schemaPattern) throws SQLException {
    throw unsupported();
  }

  @Override
  public boolean supportsStoredFunctionsUsingCallSyntax() throws SQLException {
    throw unsupported();
  }

  @Override
  public boolean autoCommitFailureClosesAllResultSets() throws SQLException {
    throw unsupported();
  }

  @Override
  public java.sql.ResultSet getClientInfoProperties() throws SQLException {
    throw unsupported();
  }

  @Override
  public java.sql.ResultSet getFunctions(String catalog, String schemaPattern, String functionNamePattern) throws SQLException {
    throw unsupported();
  }

  @Override
  public java.sql.ResultSet getFunctionColumns(String catalog, String schemaPattern, String functionNamePattern, String columnNamePattern) throws SQLException {
    throw unsupported();
  }

  @Override
  public java.sql.ResultSet getPseudoColumns(String catalog, String schemaPattern, String tableNamePattern, String columnNamePattern) throws SQLException {
    throw unsupported();
  }

  @Override
  public boolean generatedKeyAlwaysReturned() throws SQLException {
    throw unsupported();
  }
}

/*
 * Answers queries on INFORMATION_SCHEMA-style system tables and table-less selects, while its
 * catalog-browsing methods return empty arrays and its transaction calls do nothing. execute sends
 * each SELECT to a cursor picked by table name, whose columns come from the schema provider and
 * whose rows are narrowed by schema and table values taken from the query; a map of virtual tables
 * is tried last. The constructor does not set the schema provider, so setSchemaProvider must run
 * before getColumns or any query that names a table. When a trace logger is given, each system
 * query is timed and its success or failure is logged.
 */
package FendaLio;

import java.util.Hashtable;

class SystemQueryStatement implements SqlDataProvider, SqlExecutor {
    private SchemaProvider schemaProvider;
    private final SchemaList schemas;
    private final UserAccountStore userAccounts;
    private SqlConnection connection;
    /**
     * Extra cursors keyed by normalized table name, tried only after no built-in name matches;
     * each lookup hands out the stored cursor instance itself.
     */
    private final Hashtable<String, SystemTableCursor> virtualTables;
    private final String connectionName;
    private final EventLog traceLogger;

    public SystemQueryStatement(SqlConnection connection, UserAccountStore userAccounts,
                                SchemaList schemas, Hashtable<String, SystemTableCursor> virtualTables,
                                String connectionName, EventLog traceLogger) {
        this.connection = connection;
        this.userAccounts = userAccounts;
        this.schemas = schemas;
        this.virtualTables = virtualTables;
        this.connectionName = connectionName;
        this.traceLogger = traceLogger;
    }

    /**
     * Must be called before getColumns, or before execute reaches a named table, since both
     * dereference the provider.
     */
    public void setSchemaProvider(SchemaProvider schemaProvider) {
        this.schemaProvider = schemaProvider;
    }

    /**
     * Both describe methods delegate to a new DefaultStatementDescriber on each call.
     */
    @Override
    public StatementMetadata describeParameters(PreparedStatementInfo sqlInfo) throws Exception {
        return (new DefaultStatementDescriber()).describeParameters(sqlInfo);
    }

    @Override
    public StatementMetadata describeResults(PreparedStatementInfo sqlInfo) throws Exception {
        return (new DefaultStatementDescriber()).describeResults(sqlInfo);
    }

    @Override
    public void setConnection(SqlConnection sqlConnection) {
        this.connection = sqlConnection;
    }

    /**
     * Reports the connection as writable; the setter and the transaction methods below do nothing.
     */
    @Override
    public boolean isReadOnly() throws Exception {
        return false;
    }

    @Override
    public void setReadOnly(boolean readOnly) throws Exception {
    }

    @Override
    public void beginTransaction() throws Exception {
    }

    @Override
    public void commit() throws Exception {
    }

    @Override
    public void setHoldability(int holdability) throws Exception {
    }

    @Override
    public void rollback() throws Exception {
    }

    /**
     * Catalogs, schemas, tables, procedures, indexes and keys all come back as empty arrays; only
     * getColumns returns metadata, taken from the schema provider.
     */
    @Override
    public CatalogInfo[] getCatalogs() throws Exception {
        return new CatalogInfo[0];
    }

    @Override
    public SchemaInfo[] getSchemas(String catalog) throws Exception {
        return new SchemaInfo[0];
    }

    @Override
    public TableInfo[] getTables(String dataSourceAlias, String schemaName, String tableName,
                  String[] objectTypes) throws Exception {
        return new TableInfo[0];
    }

    @Override
    public ColumnMeta[] getColumns(String dataSourceAlias, String schemaName,
                  String tableName, String columnName) throws Exception {
        return this.schemaProvider.getColumns(dataSourceAlias, schemaName, tableName, columnName);
    }

    @Override
    public RoutineInfo[] getProcedures(String dataSourceAlias, String schemaName,
                  String procedureName) throws Exception {
        return new RoutineInfo[0];
    }

    @Override
    public IndexInfo[] getIndexes(String dataSourceAlias, String schemaName,
                  String tableName, int accessMode) throws Exception {
        return new IndexInfo[0];
    }

    @Override
    public PrimaryKeyInfo[] getPrimaryKeys(String dataSourceAlias, String schemaName,
                  String tableName) throws Exception {
        return new PrimaryKeyInfo[0];
    }

    @Override
    public ImportedKeyInfo[] getImportedKeys(String dataSourceAlias, String schemaName,
                  String tableName) throws Exception {
        return new ImportedKeyInfo[0];
    }

    @Override
    public ExportedKeyInfo[] getExportedKeys(String dataSourceAlias, String schemaName,
                  String tableName) throws Exception {
        return new ExportedKeyInfo[0];
    }

    @Override
    public Statement prepare(PreparedStatementInfo sqlInfo) throws Exception {
        return new PreparedSqlStatement(this.connection, sqlInfo);
    }

    /**
     * Callers must accept null here; no parameter set is built for statements.
     */
    @Override
    public StatementParameters getParameters(Statement statement) throws Exception {
        return null;
    }

    /**
     * Routes on the parsed tree in order: no tree or no SELECT gives an empty zero-column result,
     * a SELECT without a table is evaluated directly, and anything else must match a system or
     * virtual table name; params are used only by the table-less path.
     */
    @Override
    public QueryResult execute(Statement statement, ParamList params,
                                int messageNo) throws Exception {
        PreparedStatementInfo sqlInfo = statement.getSqlHolder();
        ParsedStatement sqlTree = sqlInfo.getParsed();

        // nothing to select from: empty result
        if (null == (sqlTree) || null == sqlTree.getSelect()) {
            return new StaticTableCursor(new ColumnMeta[0]).execute();
        }

        // Handles selects with no FROM, such as SELECT 1 + 1, through SelectQuery bound to this
        // connection in mode 1.
        if (null == (sqlTree.getSelect().getTable())) {
            SelectQuery selectQuery = new SelectQuery();

            selectQuery.setContext(this.connection);
            selectQuery.setSqlTree(sqlTree);
            selectQuery.setMode(1);
            selectQuery.prepare();

            return selectQuery.execute(params);
        }

        SystemTableCursor rs = null;

        String queryText = null;

        // The logged text prefers the original SQL and falls back to rendering the node tree when
        // no text was kept.
        if (sqlInfo.getParsed().getText() != null) {
            queryText = sqlInfo.getParsed().getText();
        } else {
            queryText = SqlBuilder.render(sqlInfo.
                    getParsed().getNode());
        }

        // Timing starts before the cursor is built, so the logged duration includes the provider
        // lookups and prepare as well as execute.
        long queryStart = System.currentTimeMillis();
        String sqlTableName = sqlTree.getSelect().getTableName();

        // Pulls schema and table values out of the SELECT, so cursors that accept filters can
        // narrow their rows.
        InformationSchemaCriteria criteria = new InformationSchemaCriteria(sqlTableName);

        criteria.visit(sqlTree.getSelect());

        String criteriaSchema = criteria.getSchema();
        String criteriaTable = criteria.getTable();

        // Names match ignoring case, and each branch takes its columns from the provider's
        // INFORMATION_SCHEMA table of the same name; where setSqlTree or the filters are used,
        // prepare is called only after they are set.
        if (StringUtil.equalsIgnoreCase("SCHEMATA", sqlTableName)) {
            rs = new SchemataCursor(this.schemas, ColumnConverter.toColumns(this.schemaProvider.getColumns(null, "INFORMATION_SCHEMA", "SCHEMATA", null)));
            rs.setSqlTree(sqlTree);
            rs.prepare();
        } else if (StringUtil.equalsIgnoreCase("TABLES", sqlTableName)) {
            rs = new TablesCursor(this.schemas, ColumnConverter.toColumns(this.schemaProvider.getColumns(null, "INFORMATION_SCHEMA", "TABLES", null)));
            rs.setSchemaFilter(criteriaSchema);
            rs.setSqlTree(sqlTree);
            rs.prepare();
        } else if (StringUtil.equalsIgnoreCase("VIEWS", sqlTableName)) {
            rs = new ViewsInfoCursor(this.schemas, ColumnConverter.toColumns(this.schemaProvider.getColumns(null, "INFORMATION_SCHEMA", "VIEWS", null)));
            rs.setSqlTree(sqlTree);
            rs.setSchemaFilter(criteriaSchema);
            rs.prepare();
        } else if (StringUtil.equalsIgnoreCase("COLUMNS", sqlTableName)) {
            rs = new ColumnsCursor(this.schemas, ColumnConverter.toColumns(this.schemaProvider.getColumns(null, "INFORMATION_SCHEMA", "COLUMNS", null)));
            rs.setSqlTree(sqlTree);
            rs.setSchemaFilter(criteriaSchema);
            rs.setTableFilter(criteriaTable);
            rs.prepare();
        } else if (StringUtil.equalsIgnoreCase("TRIGGERS", sqlTableName)) {
            // TRIGGERS, REFERENTIAL_CONSTRAINTS and the three privilege tables below get a
            // StaticTableCursor over their column layout, with no tree, filter or prepare call.
            rs = new StaticTableCursor(ColumnConverter.toColumns(this.
                    schemaProvider.getColumns(null, "INFORMATION_SCHEMA", "TRIGGERS", null)));
        } else if (StringUtil.equalsIgnoreCase("STATISTICS", sqlTableName)) {
            rs = new StatisticsCursor(this.schemas, ColumnConverter.toColumns(this.schemaProvider.getColumns(null, "INFORMATION_SCHEMA", "STATISTICS", null)));
            rs.setSchemaFilter(criteriaSchema);
            rs.setTableFilter(criteriaTable);
            rs.setSqlTree(sqlTree);
            rs.prepare();
        } else if (StringUtil.equalsIgnoreCase("ROUTINES", sqlTableName)) {
            rs = new RoutinesCursor(this.schemas, ColumnConverter.toColumns(this.
                    schemaProvider.getColumns(null, "INFORMATION_SCHEMA", "ROUTINES", null)));
            rs.setSqlTree(sqlTree);
            rs.setSchemaFilter(criteriaSchema);
            rs.prepare();
        } else if (StringUtil.equalsIgnoreCase("PARAMETERS", sqlTableName)) {
            rs = new ParametersCursor(this.schemas, ColumnConverter.toColumns(this.schemaProvider.getColumns(null, "INFORMATION_SCHEMA", "PARAMETERS", null)));
            rs.setSqlTree(sqlTree);
            rs.setSchemaFilter(criteriaSchema);
            rs.setTableFilter(criteriaTable);
            rs.prepare();
        } else if (StringUtil.equalsIgnoreCase("REFERENTIAL_CONSTRAINTS",
                sqlTableName)) {
            rs = new StaticTableCursor(ColumnConverter.toColumns(this.schemaProvider.getColumns(null, "INFORMATION_SCHEMA", "REFERENTIAL_CONSTRAINTS", null)));
        } else if (StringUtil.equalsIgnoreCase("KEY_COLUMN_USAGE", sqlTableName)) {
            rs = new KeyColumnUsageCursor(this.schemas, ColumnConverter.toColumns(this.schemaProvider.getColumns(null, "INFORMATION_SCHEMA", "KEY_COLUMN_USAGE", null)));
            rs.setSqlTree(sqlTree);
            rs.setSchemaFilter(criteriaSchema);
            rs.setTableFilter(criteriaTable);
            rs.prepare();
        } else if (StringUtil.equalsIgnoreCase("TABLE_CONSTRAINTS", sqlTableName)) {
            // TABLE_CONSTRAINTS rows come from PrimaryKeyFetcher, filtered by both schema and
            // table.
            rs = new PrimaryKeyFetcher(this.schemas, ColumnConverter.toColumns(this.schemaProvider.getColumns(null, "INFORMATION_SCHEMA", "TABLE_CONSTRAINTS", null)));
            rs.setSchemaFilter(criteriaSchema);
            rs.setTableFilter(criteriaTable);
            rs.setSqlTree(sqlTree);
            rs.prepare();
        } else if (StringUtil.equalsIgnoreCase("User", sqlTableName)) {
            // User and db rows come from the account store rather than the schema list; User is
            // executed without a tree or prepare.
            rs = new UserTableResultSet(this.userAccounts, ColumnConverter.toColumns(this.schemaProvider.getColumns(null, "INFORMATION_SCHEMA",
                    "User", null)));
        } else if (StringUtil.equalsIgnoreCase("db", sqlTableName)) {
            rs = new DbPrivilegesCursor(this.userAccounts, ColumnConverter.toColumns(this.schemaProvider.getColumns(null, "INFORMATION_SCHEMA",
                    "db", null)));
            rs.setSqlTree(sqlTree);
            rs.prepare();
        } else if (StringUtil.equalsIgnoreCase("tables_priv", sqlTableName)) {
            rs = new StaticTableCursor(ColumnConverter.toColumns(this.schemaProvider.getColumns(null, "INFORMATION_SCHEMA", "tables_priv",
                    null)));
        } else if (StringUtil.equalsIgnoreCase("columns_priv", sqlTableName)) {
            rs = new StaticTableCursor(ColumnConverter.toColumns(this.schemaProvider.getColumns(null, "INFORMATION_SCHEMA", "columns_priv",
                    null)));
        } else if (StringUtil.equalsIgnoreCase("procs_priv", sqlTableName)) {
            rs = new StaticTableCursor(ColumnConverter.toColumns(this.schemaProvider.getColumns(null, "INFORMATION_SCHEMA", "procs_priv",
                    null)));
        } else if (StringUtil.equalsIgnoreCase("proc", sqlTableName)) {
            rs = new ProcCursor(this.schemas, ColumnConverter.toColumns(this.schemaProvider.getColumns(null, "INFORMATION_SCHEMA",
                    "proc", null)));
            rs.setSqlTree(sqlTree);
            rs.setSchemaFilter(criteriaSchema);
            rs.prepare();
        } else if (StringUtil.equalsIgnoreCase("CHARACTER_SETS", sqlTableName)) {
            rs = new CharacterSetsCursor(ColumnConverter.toColumns(this.schemaProvider.getColumns(null, "INFORMATION_SCHEMA", "CHARACTER_SETS", null)));
        } else if (StringUtil.equalsIgnoreCase("COLLATIONS", sqlTableName)) {
            rs = new CollationsCursor(ColumnConverter.toColumns(this.schemaProvider.getColumns(null, "INFORMATION_SCHEMA", "COLLATIONS",
                    null)));
        } else if (virtualTables.containsKey(StringUtil.toKey(sqlTableName))) {
            rs = virtualTables.get(StringUtil.toKey(sqlTableName));
        }

        // The error quotes the SQL text, rendering it from the tree when the text is null or
        // empty.
        if (null == rs) {
            String sql = sqlTree.getText();

            if (StringUtil.isNullOrEmpty(sql)) {
                sql = SqlBuilder.render(sqlTree.getNode());
            }

            throw SqlErrors.create("INFORMATION_SCHEMA",
                                              "The SQL statement \'{0}\' is not supported.",
                                              new Object[] {sql});
        }

        // Logger and connection name are set just before every run, including on a stored
        // virtual-table cursor that is reused across calls.
        rs.setTraceLogger(traceLogger);
        rs.setConnectionName(connectionName);

        try {
            QueryResult result = rs.execute();

            // Success logs at level 2 with the abbreviated query, the result's row count and the
            // elapsed milliseconds, e.g. a TABLES query returning 12 rows in 40 ms logs 12 and 40.
            if (traceLogger != null) {
                traceLogger.log(2, connectionName,
                                    SqlErrors.format("The {0} was successful: {1} affected results ({2} ms).",
                                                          new Object[] {
                    "system query " + "[" + LogFormatter.abbreviate(queryText) +
                    "]",
                    result.getRowCount(),
                    Long.valueOf(System.currentTimeMillis() - queryStart)}));
            }

            return result;
        } catch (Exception e) {
            // A failure logs at level 0 with the message and details, then the same exception is
            // rethrown.
            if (traceLogger != null) {
                traceLogger.log(0,
                                    connectionName,
                                    SqlErrors.format("The {0} failed: {1}. Error: {2}.",
                                                          new Object[] {"system query [" + LogFormatter.abbreviate(queryText) +
                                "]",
                                StringUtil.getMessage(e) + " - " + StringUtil.getDetails(e)}));
            }

            throw e;
        }
    }

    /**
     * Initialize, close, cancel and closeStatement hold nothing and do nothing.
     */
    @Override
    public void initialize() throws Exception {
    }

    @Override
    public void close() throws Exception {
    }

    @Override
    public void cancel() throws Exception {
    }

    /**
     * No separate executor is exposed; callers get null.
     */
    @Override
    public SqlExecutor getExecutor() throws Exception {
        return null;
    }

    @Override
    public void closeStatement(Statement statement) throws Exception {}
}

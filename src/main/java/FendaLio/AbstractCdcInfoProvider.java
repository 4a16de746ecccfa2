/*
 * Looks up and caches SQL Server change data capture settings for each table, then turns an
 * incoming SELECT into a change query and runs it through the session. queryChanges resolves the
 * table from the parsed statement and calls getCdcInfo, which runs
 * sys.sp_cdc_help_change_data_capture once per qualified name and caches the row it gets.
 * queryChanges then expands a wildcard column list, takes the start LSN from a "position"
 * predicate and passes the column lists to the subclass's buildChangeQuery. The cache is shared
 * state keyed by the quoted qualified name, and queryChanges evicts its entry after each
 * execution.
 */
package FendaLio;

import java.util.ArrayList;
import java.util.Hashtable;

abstract class AbstractCdcInfoProvider implements CdcProvider {
    /**
     * Keys are qualifiedTableName strings, and an entry exists only for tables where the procedure
     * returned a row.
     */
    private Hashtable cdcInfoCache;
    protected CdcSession session;

    public AbstractCdcInfoProvider(CdcSession session) {
        this.cdcInfoCache = new Hashtable();
        this.session = session;
    }

    /**
     * Returns null when the procedure returns no row, because nothing is cached and the final
     * lookup misses; on a cache hit the freshly built CdcInfo is discarded. Any failure is wrapped
     * in a CdcException.
     */
    public CdcInfo getCdcInfo(String database, String schema, String table) throws Exception {
        QueryResult result = null;
        Statement queryStatement = null;
        CdcInfo cdcInfo = new CdcInfo();
        String uniqueTableName = this.qualifiedTableName(database, schema, table);
        try {
            if (!this.cdcInfoCache.containsKey(uniqueTableName)) {
                TableInfo[] infos = this.session.getTables(database, schema, table, new String[]{"table"});
                String cdc_schema = schema;
                String cdc_table = table;
                // When exactly one catalog table matches, the procedure gets the catalog's
                // spelling of schema and name; otherwise the caller's values are passed unchanged.
                if (infos != null && infos.length == 1) {
                    cdc_schema = infos[0].getSchema();
                    cdc_table = infos[0].getName();
                }
                // Ask SQL Server for the capture configuration of the source table
                ProcedureCall procedureCall = new ProcedureCall(null);
                procedureCall.setName("sys.sp_cdc_help_change_data_capture");
                ParamList queryParams = new ParamList();
                queryParams.add(new SqlParam("@source_schema", cdc_schema));
                queryParams.add(new SqlParam("@source_name", cdc_table));
                SqlBuilder builder = SqlBuilder.getInstance();
                builder.visit(procedureCall);
                queryStatement = this.session.prepare(new PreparedStatementInfo(ParsedStatement.parse(builder.getSql()), 4));
                result = this.session.execute(queryStatement, queryParams, 0);
                // Columns are found by name, and any position below zero is treated as absent by
                // the checks that follow.
                ColumnIndex resultColumns = new ColumnIndex(result.getMetaData());
                int startPos = resultColumns.indexOf("start_lsn", null);
                int endPos = resultColumns.indexOf("end_lsn", null);
                int captureInstancePos = resultColumns.indexOf("capture_instance", null);
                int colListPos = resultColumns.indexOf("index_column_list", null);
                // Only the first returned row is read; a row's presence alone marks capture as
                // enabled.
                if (result.next()) {
                    cdcInfo.setEnabled(true);
                    if (captureInstancePos >= 0 && result.getObject(captureInstancePos) != null) {
                        cdcInfo.setCaptureInstance((String)result.getObject(captureInstancePos));
                    }
                    if (startPos >= 0 && result.getObject(startPos) != null) {
                        // The hex text is prefixed and uppercased, so toHex output "00ab" becomes
                        // "0x00AB".
                        cdcInfo.setStartLsn("0x" + StringUtil.toHex((byte[])result.getObject(startPos)).toUpperCase());
                    }
                    if (endPos >= 0 && result.getObject(endPos) != null) {
                        cdcInfo.setEndLsn("0x" + StringUtil.toHex((byte[])result.getObject(endPos)).toUpperCase());
                    }
                    else {
                        // With no end_lsn in the row, the end is taken from the change table's
                        // highest start LSN, falling back to the start LSN just set.
                        cdcInfo.setEndLsn(this.fetchEndLsn(cdcInfo.getCaptureInstance(), cdcInfo.getStartLsn()));
                    }
                    if (colListPos >= 0 && result.getObject(colListPos) != null) {
                        cdcInfo.setIndexColumns(StringUtil.split((String)result.getObject(colListPos), ","));
                    }
                    this.cdcInfoCache.put(uniqueTableName, cdcInfo);
                }
            }
        }
        catch (Exception e) {
            // Every failure, including a SQL error from the procedure, surfaces as this one
            // CdcException.
            throw new CdcException("SQLServerCDC", "Get CDC info failed", e);
        }
        finally {
            if (result != null) {
                result.close();
            }
            if (queryStatement != null) {
                queryStatement.close();
            }
        }
        // This is the cached entry, or null when capture is not configured for the table.
        return (CdcInfo)this.cdcInfoCache.get(uniqueTableName);
    }

    @Override
    public QueryResult queryChanges(Statement statement, ParamList queryParams) throws Exception {
        QueryResult result = null;
        // If the statement has no parsed query spec, nothing runs and null is returned.
        if (statement != null && statement.getParsedStatement() != null && statement.getParsedStatement().getBody() != null && statement.getParsedStatement().getBody().getQuerySpec() != null) {
            TableRef tableRef = statement.getParsedStatement().getBody().getQuerySpec().getTable();
            CdcInfo cdcInfo = this.getCdcInfo(tableRef.getDatabase(), tableRef.getSchema(), tableRef.getName());
            // Because only enabled info is ever cached, this branch is in practice taken whenever
            // the info is non-null; null leads to the disabled exception below.
            if (cdcInfo != null && cdcInfo.isEnabled()) {
                ArrayList columnNames = null;
                ArrayList indexColumnNames = null;
                ColumnList<Column> selectColumns = statement.getParsedStatement().getBody().getQuerySpec().getColumns();
                // A second catalog lookup must match exactly one table, or the "does not exist"
                // exception is thrown.
                TableInfo[] tableInfos = this.session.getTables(tableRef.getDatabase(), tableRef.getSchema(), tableRef.getName(), new String[]{"table"});
                if (tableInfos != null && tableInfos.length == 1) {
                    String schema = tableInfos[0].getSchema();
                    String table = tableInfos[0].getName();
                    // Column metadata uses the catalog-resolved schema and table, with no
                    // database.
                    ColumnMeta[] metas = this.session.getColumns(null, schema, table, null);
                    // Expand "*" into the table's actual columns
                    if (selectColumns.size() == 1 && selectColumns.get(0) instanceof WildcardColumn) {
                        // This clears and refills the parsed statement's own column list, so the
                        // statement itself now names each column.
                        selectColumns.clear();
                        for (ColumnMeta meta : metas) {
                            selectColumns.add(new ColumnImpl(meta.getName()));
                        }
                    }
                    // An empty select list leaves columnNames null for buildChangeQuery.
                    if (selectColumns.size() > 0) {
                        columnNames = new ArrayList(selectColumns.size());
                        for (Column col : selectColumns) {
                            columnNames.add(col.getName());
                        }
                    }
                    // The cached index column array is converted to a list, and null stays null.
                    indexColumnNames = cdcInfo.getIndexColumns() == null ? null : StringUtil.toList(cdcInfo.getIndexColumns());
                    Condition predicate = statement.getParsedStatement().getBody().getQuerySpec().getWhere();
                    if (predicate != null) {
                        // The value bound to the "position" expression replaces the cached start
                        // LSN on the shared CdcInfo object, which is why the entry is evicted
                        // after execution.
                        Expression expr = (Expression)ExpressionUtil.findExpression(predicate, "position", false);
                        cdcInfo.setStartLsn(ExpressionUtil.resolve(queryParams, expr).getValue());
                    }
                    String query = this.buildChangeQuery(cdcInfo, columnNames, indexColumnNames);
                    // The built SQL is parsed, reformatted and parsed again before it becomes the
                    // request.
                    PreparedStatementInfo queryStatement = new PreparedStatementInfo(ParsedStatement.parse(this.normalizeQuery(query)), 1);
                    // Swapping the request makes execute run the change query instead of the
                    // original SELECT, with no parameter list.
                    statement.setRequest(queryStatement);
                    try {
                        result = this.session.execute(statement, null, 0);
                    } finally {
                        // Evicting after execution, failed or not, keeps the start LSN overwritten
                        // above from leaking into later calls.
                        this.removeCachedInfo(this.qualifiedTableName(tableRef.getDatabase(), tableRef.getSchema(), tableRef.getName()));
                    }
                } else {
                    throw new CdcException("[SQLServer CDC]", StringUtil.format("The table {0} does not exist.", new Object[]{tableRef.getName()}));
                }
            } else {
                throw new CdcException("SQLServerCDC", "The CDC feature is disabled");
            }
        }
        return result;
    }

    @Override
    public void close() {
    }

    /**
     * Removing an absent key is a no-op.
     */
    private void removeCachedInfo(String qualifiedTableName) {
        if (this.cdcInfoCache.containsKey(qualifiedTableName)) {
            this.cdcInfoCache.remove(qualifiedTableName);
        }
    }

    /**
     * Builds the change query from the capture info; columns and indexColumns may be null.
     */
    protected abstract String buildChangeQuery(CdcInfo cdcInfo, ArrayList<String> columns, ArrayList<String> indexColumns);

    /**
     * Empty parts are skipped, so database "db", schema "dbo" and table "t" give quoted db, dbo
     * and t joined by dots, while a null database gives just the quoted schema and table.
     */
    protected String qualifiedTableName(String database, String schema, String table) {
        StringBuilder builder = new StringBuilder();
        if (!StringUtil.isEmpty(database)) {
            builder.append(this.session.quoteIdentifier(database)).append(".");
        }
        if (!StringUtil.isEmpty(schema)) {
            builder.append(this.session.quoteIdentifier(schema)).append(".");
        }
        builder.append(this.session.quoteIdentifier(table));
        return builder.toString();
    }

    /**
     * Reads the change table cdc.<captureInstance>_CT; for capture instance "dbo_orders" that is
     * the quoted cdc.dbo_orders_CT. Returns the default when the table holds no rows (max is
     * null), and null if no row comes back at all.
     */
    private String fetchEndLsn(String captureInstance, String defaultEndLsn) throws Exception {
        String endLsn = null;
        Statement stmt = null;
        QueryResult rs = null;
        String table = this.qualifiedTableName(null, "cdc", captureInstance + "_CT");
        try {
            String query = "SELECT max(__$start_lsn) FROM " + table;
            stmt = this.session.prepare(new PreparedStatementInfo(ParsedStatement.parse(query), 1));
            rs = this.session.execute(stmt, new ParamList(), 0);
            if (rs.next()) {
                if (rs.getObject(0) != null) {
                    endLsn = "0x" + StringUtil.toHex((byte[])rs.getObject(0)).toUpperCase();
                } else {
                    endLsn = defaultEndLsn;
                }
            }
            return endLsn;
        }
        catch (Exception e) {
            throw new CdcException("SqlServerCDC", "Failed to get the end position", e);
        }
        finally {
            if (rs != null) {
                rs.close();
            }
            if (stmt != null) {
                stmt.close();
            }
        }
    }

    /**
     * Round-trips the SQL through the parser and SqlBuilder formatting.
     */
    private String normalizeQuery(String query) throws Exception {
        ParsedStatement parsed = ParsedStatement.parse(query);
        return SqlBuilder.getInstance().format(parsed.getStatement());
    }
}

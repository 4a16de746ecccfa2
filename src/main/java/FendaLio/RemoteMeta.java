/*
 * Implements metadata and statement execution against a remote server using Avatica protobuf
 * messages. It connects, lists tables, columns and schema attributes, runs single statements and
 * queues batches. Most calls first run sendSyncIfNeeded, which sends the autocommit setting when
 * it has changed or when the last sync is missing or more than three minutes old. Statements are
 * either passed through as written or rewritten and rebuilt as SQL by buildSql. Batches build up
 * in batchEntries through execute and executeWithParams, run on getUpdateCounts through a chosen
 * executor, and are dropped by close.
 */
package FendaLio;

import org.apache.calcite.avatica.proto.Common;
import org.apache.calcite.avatica.proto.Responses;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class RemoteMeta extends AbstractMeta implements QueryExecutor {

    /**
     * Because this is static, switching it on prints the SQL of every instance to standard output.
     */
    public static boolean debug = false;

    /**
     * This is the source passed to the constructor, cast to SqlContext, so the constructor fails
     * for any other kind of source.
     */
    private final SqlContext context;
    private boolean autoCommit = true;
    /**
     * Set by setAutoCommit and cleared after a sync, so the next server call carries the new
     * setting.
     */
    private boolean syncPending = false;
    private final ConnectionInfo connectionInfo;
    /**
     * One entry per execute or executeWithParams call; getUpdateCounts, getUpdateCount and
     * getErrorFor index into this list.
     */
    private final List<BatchEntry> batchEntries = new ArrayList<BatchEntry>();
    /**
     * Passed to the batch state as the request header table when a batch runs; close empties it
     * when present.
     */
    private Hashtable<String, String> batchProperties = null;
    /**
     * Created by the first execute or executeWithParams with that call's statement and set back to
     * null by close, so the next batch binds its own first statement.
     */
    private BatchState batchState;

    public RemoteMeta(MetaDataSource source, ConnectionConfig config) throws CdcException {
        super(source, config);
        this.context = (SqlContext)source;
        // Built once from the context and used by every request, including the lastSync time that
        // needsSync reads.
        connectionInfo = ConnectionInfo.create(context);
    }

    @Override
    public Statement createStatement(PreparedStatementInfo info) throws Exception {
        return new StatementState(context, info, connectionInfo);
    }

    @Override
    public TableInfo[] getTables(String catalog, String schema, String tableNameFilter, String[] tableTypes) throws Exception {
        sendSyncIfNeeded();
        // A null or empty type list falls back to the default table types.
        if (tableTypes == null || tableTypes.length == 0) tableTypes = ConfigResolver.DEFAULT_TABLE_TYPES;
        TablesResultSetBuilder builder = new TablesResultSetBuilder(context, connectionInfo, schema, tableNameFilter, tableTypes);
        return builder.fetchTables().toArray();
    }

    @Override
    public ColumnMeta[] getColumns(String catalog, String schema, String tableNameFilter, String columnNameFilter) throws Exception {
        sendSyncIfNeeded();
        ColumnsResultSetBuilder builder = new ColumnsResultSetBuilder(context, connectionInfo, schema, tableNameFilter);
        return builder.fetchColumns().toArray();
    }

    @Override
    public void connect() throws Exception {
        // If the server says the connection already exists, that one is closed and connect runs
        // again; any other error is rethrown.
        try {
            WireRequests.setConnectionProperties(connectionInfo);
        } catch (Exception ex) {
            if (!StringUtil.messageOf(ex).contains("Connection already exists")) throw ex;
            closeConnection();
            connect();
        }
        // The database is selected only when a schema is configured; an empty schema skips that
        // request.
        if (!StringUtil.isEmpty(connectionInfo.schema)) WireRequests.useDatabase(connectionInfo);
        sendSyncIfNeeded();
    }

    @Override
    public void closeConnection() throws Exception {
        sendSyncIfNeeded();
        // With autoCommit off the pending work is committed before the connection is closed.
        if (!autoCommit) commit();
        WireRequests.closeConnection(connectionInfo);
    }

    @Override
    public StatementSignature getSignature(Statement statementInfo) throws Exception {
        // The cast means this works only with statements made by createStatement.
        int paramCount = ((StatementState) statementInfo).getParameterCount();
        ParsedStatement parsed = statementInfo.getSqlHolder().getParsed();

        // In passthrough mode no column lookup is made: the signature has null columns and one
        // empty slot per parameter.
        if (connectionInfo.queryPassthrough) {
            return new StatementSignature(null, new ParamSlot[paramCount]);
        }

        QueryNode select = parsed.getSelect();
        String table = select.getTableName();
        // The columns come from a server lookup of the select's table name and are converted to
        // the frame format.
        ColumnMeta[] columns = WireRequests.resolveTableColumns(context, new TableRef(table), false);
        return new StatementSignature(FrameConverter.convert(columns), new ParamSlot[paramCount]);
    }

    @Override
    public QueryResult executeStatement(Statement statementInfo, ParamList parameters, int maxResultRows) throws Exception {
        sendSyncIfNeeded();
        StatementState state = (StatementState)statementInfo;
        ParsedStatement parsed = statementInfo.getSqlHolder().getParsed();
        // Outside passthrough mode buildSql rewrites the statement, so sql can differ from the
        // text the caller wrote.
        String sql = buildSql(parsed, parameters, maxResultRows);
        int statementId;
        StatementType type = parsed.getType();
        Hashtable<String, String> properties = statementProperties(statementInfo);

        if (debug) System.out.println("Executing: " + sql);

        Responses.ExecuteResponse response;

        // Passthrough with parameters prepares and then executes in two requests and binds the
        // values as typed parameters; every other case sends the finished SQL through
        // prepareAndExecute.
        if (connectionInfo.queryPassthrough && parameters.size() > 0) {
            // Named markers such as @id become ? placeholders; the \B stops an @ that follows a
            // word character, as in a@b, from matching.
            sql = toPositionalSql(sql);
            ProtoMessages.PrepareRequestBuilder builder = new ProtoMessages.PrepareRequestBuilder();
            builder.setConnectionId(connectionInfo.sessionId);
            builder.setSql(sql);
            // -1 is the default given to parseLong, and it leaves the total row limit unset.
            long maxRows = StringUtil.parseLong(connectionInfo.settings.getProperty("maxrows"), -1L);
            if (maxRows > -1) builder.setMaxRowsTotal(maxRows);
            Common.WireMessage wireMessage = WireRequests.sendRequestWithHeaders(connectionInfo, builder.build(), properties, false);
            Responses.PrepareResponse prepareResponse = ProtoMessages.unwrapMessage(ProtoMessages.prepareResponseClass, wireMessage);
            Common.StatementHandle handle = prepareResponse.getStatement();
            // The returned handle is stored on the statement, so its cached id names the prepared
            // statement for the result.
            state.setStatementHandle(handle.getId(), handle);
            statementId = state.getCachedStatementId();
            ProtoMessages.ExecuteRequestBuilder executeBuilder = new ProtoMessages.ExecuteRequestBuilder();
            executeBuilder.setStatementHandle(handle);
            // Caps the first frame of rows at the configured page size.
            executeBuilder.setFirstFrameMaxSize(connectionInfo.pageSize);

            for (int i = 0; i < parameters.size(); i++) {
                ProtoMessages.TypedValueBuilder valueBuilder = new ProtoMessages.TypedValueBuilder();
                valueBuilder.setFromValue(parameters.get(i));
                executeBuilder.addParameterValue(valueBuilder.build());
            }

            wireMessage = WireRequests.sendRequestWithHeaders(connectionInfo, executeBuilder.build(), properties, false);
            response = ProtoMessages.unwrapMessage(ProtoMessages.executeResponseClass, wireMessage);
        } else {
            // A cached id of -1 means nothing is cached, so getStatementId supplies the id
            // instead.
            statementId = state.getCachedStatementId() == -1 ? state.getStatementId() : state.getCachedStatementId();
            response = WireRequests.prepareAndExecute(connectionInfo, sql, properties, statementId);
        }

        return createResult(response, statementId, type, properties);
    }

    private QueryResult createResult(Responses.ExecuteResponse executeResponse, int statementId, StatementType statementType, Hashtable<String, String> properties) throws Exception {
        Responses.ResultSetResponse result;

        // A response with no result entries gives a null result rather than an empty one.
        if (executeResponse.getResultsCount() > 0) {
            // Only the first result entry is used, even if the response holds more.
            result = executeResponse.getResults(0);


            // Statements without a result set report an update count
            if (WireRequests.isDataModifying(statementType) || (statementType == StatementType.UNPARSED && !result.hasSignature())) {
                return new UpdateResult(context, null).setUpdateCount((int) result.getUpdateCount()).build();
            }

            // Normal result
            return new ProtoResultSet(context, connectionInfo, statementId, result, properties);
        }
        else {
            return null;
        }
    }

    private String toPositionalSql(String sql) {
        return StringUtil.replaceAll(sql, "\\B@\\w+", "?");
    }

    private Hashtable<String, String> statementProperties(Statement statementInfo) {
        Hashtable<String, String> properties = null;
        // A null statement or one with no parameter names gives null, not an empty table.
        if (statementInfo == null || statementInfo.getParameterNames() == null || statementInfo.getParameterNames().length <= 0)
            return null;

        properties = new Hashtable<String, String>();
        for (String key : statementInfo.getParameterNames()) {
            // Hashtable accepts no null values, so getParameterValue must return a non-null value
            // for each name.
            properties.put(key, statementInfo.getParameterValue(key));
        }

        return properties;
    }

    private String buildSql(ParsedStatement parsed, ParamList parameters, int maxResultRows) throws Exception {

        QueryNode mainNode = parsed.getSelect();

        // Outside passthrough the statement is checked for a duplicate insert key and rewritten in
        // place, and a rewrite error stored on it is thrown.
        if (!connectionInfo.queryPassthrough) {
            checkDuplicateKey(parsed);
            PhoenixQueryRewriter queryRewriter = new PhoenixQueryRewriter();
            queryRewriter.setContext(this.context);
            if (parsed.getType() == StatementType.SELECT) {
                if (parsed.getNode() instanceof SelectStatement) {
                    SelectStatement simpleSelect = (SelectStatement)parsed.getNode();
                    TableRef tableRef = simpleSelect.getFrom();
                    // A SELECT from the NativeQuery table function skips rewriting, and the string
                    // given to the function is returned as the SQL to run.
                    if (tableRef != null && tableRef.isFunctionCall() && StringUtil.equalsIgnoreCase(tableRef.getName(), "NativeQuery"))
                        return nativeQuerySql(simpleSelect, tableRef);
                }
                // Alias rewriting is turned on only for selects that have a where clause or
                // aggregates.
                if (mainNode != null && (mainNode.getWhereClause() != null || mainNode.hasAggregates())) {
                    queryRewriter.setContext(this.context);
                    queryRewriter.setAliasRewrite(true);
                }
            }

            if (debug) System.out.println("Before modifying query: " + parsed.getSelect().toString());
            queryRewriter.rewrite(parsed);
            if (debug) System.out.println("After modifying query: " + parsed.getSelect().toString());

            if (parsed.error != null) {
                throw parsed.error;
            }
        }

        // In passthrough mode this text is returned as given, with no translation or parameter
        // formatting.
        String sql = parsed.getSql(); // keep original
        StatementType type = parsed.getType();
        // translateSql sets this as the session schema while the SQL is built and then restores
        // the previous schema.
        String phoenixCalciteSchemaTemplate = "@{0}";

        if (!connectionInfo.queryPassthrough) {
            if (type == StatementType.INSERT || type == StatementType.UPDATE) {
                // Inserts and updates are rebuilt from a mutation node, while selects with a
                // limited fetch get a rewritten select instead.
                Mutation node = type == StatementType.INSERT ? parsed.getInsertNode() : parsed.getUpdateNode();
                mainNode = WireRequests.buildMutation(this.context, node);
            } else if (type == StatementType.SELECT && PagingUtil.isLimitedFetch(maxResultRows)) {
                mainNode = ExpressionUtil.rewriteSelect((SelectStatement)mainNode);
            }

            sql = translateSql(parsed.getSql(), mainNode, phoenixCalciteSchemaTemplate);

            // The formatter returns new SQL from the text and the parameters, so no bound values
            // are sent on this path.
            if (parameters != null && parameters.size() > 0)
                sql = new ArrayLiteralFormatter(context, mainNode).format(sql, parameters);

            // Servers at or above the compared version get ON DUPLICATE KEY IGNORE added to
            // inserts; older servers rely on checkDuplicateKey instead.
            if (type == StatementType.INSERT && connectionInfo.version.compareTo(ServerVersion.parse("4.9.0")) >= 0) {
                sql += " ON DUPLICATE KEY IGNORE";
            }
        }
        return sql;
    }

    private String nativeQuerySql(SelectStatement simpleSelect, TableRef tableRef) throws Exception {
        // Any clause beyond a bare star select, such as WHERE, ORDER BY, a join or a limit, is
        // rejected.
        if ( simpleSelect.getLimit() != null
                || simpleSelect.hasDistinct()
                || simpleSelect.getSelectItems().size() != 1
                || !simpleSelect.isStar()
                || (simpleSelect.getGroupBy() != null && simpleSelect.getGroupBy().size() > 0)
                || simpleSelect.getWhere() != null
                || (simpleSelect.getOrderBy() != null && simpleSelect.getOrderBy().size() > 0)
                || (simpleSelect.getJoins() != null && simpleSelect.getJoins().size() > 0)
                || simpleSelect.getOffset() != null
                || simpleSelect.getFetch() != null
                ) {
            throw new Exception("The query cannot be executed. When NativeQuery is used, only SELECT * FROM NativeQuery() is allowed.");
        }

        ColumnList columnList = tableRef.getSpec().getColumns();
        // The function call must have exactly one string argument, whose text becomes the SQL,
        // with asStringOr given "Unrecognized query" as its fallback.
        if (columnList != null && columnList.size() == 1) {
            SelectItem selectItem = (SelectItem)columnList.get(0);
            TypedValue valueExpression = selectItem.getValue();
            if (valueExpression != null && valueExpression.getType() == ValueType.STRING) {
                return valueExpression.asStringOr("Unrecognized query");
            }
        }

        throw new Exception("The query cannot be executed. When NativeQuery is used, only SELECT * FROM NativeQuery() is allowed.");
    }

    private String translateSql(String sql, QueryNode node, String schemaName) throws Exception {
        if (connectionInfo.queryPassthrough) return sql;
        SqlSession session = this.context.getSession();
        SqlBuilder sqlBuilder = SqlBuilder.create(session);
        SchemaSettings settings = session.getSettings();
        String originalSchema = settings.getSchema();
        try {
            // A null or empty schema name, as PreparedBatch passes, keeps the current schema while
            // building.
            if (!StringUtil.isEmpty(schemaName)) settings.setSchema(schemaName);
            sqlBuilder.append(node);

            return sqlBuilder.build();
        } finally {
            // Runs in finally, so later statements see the original schema even when building
            // fails.
            settings.setSchema(originalSchema);
        }
    }

    private void checkDuplicateKey(ParsedStatement parsed) throws Exception {
        // Only inserts against servers below the compared version are checked; everything else
        // returns at once.
        if (parsed.getType() != StatementType.INSERT || connectionInfo.version.compareTo(ServerVersion.parse("4.9.0")) >= 0) {
            return;
        }

        ColumnMeta[] columnMetas = WireRequests.resolveTableColumns(context, parsed.getSelect().getTable(), false);
        ColumnList keyColumns = WireRequests.keyColumns(columnMetas);
        StringBuilder builder = new StringBuilder("SELECT 1 FROM " + parsed.getSelect().getQualifiedName() + " WHERE ");
        int matched = 0;

        // Nothing is checked when the table has no key columns or the insert lists no
        // columns.
        if (keyColumns.size() <= 0 || parsed.getSelect().getColumns().size() <= 0)
            return;

        // Adds one equality per inserted column that matches a table column and stops once that
        // count equals the number of key columns.
        for (ColumnMeta meta : columnMetas) {
            for (Column column : parsed.getSelect().getColumns()) {
                if (StringUtil.equalsIgnoreCase(meta.getName(), column.getName())) {
                    if (matched > 0) builder.append(" AND ");
                    matched++;
                    boolean quoted = WireRequests.isFilterableType(meta.getType());
                    // asStringOr is given -1 as its fallback, and isFilterableType decides whether
                    // the literal is quoted.
                    builder.append(meta.getName()).append(" = ").append(toSqlLiteral(column.getValueNode().getValue().asStringOr("-1"), quoted));
                    break;
                }
            }

            if (matched == keyColumns.size()) break;
        }

        // Example: with table columns ID and NAME and one key column, inserting ID 5 and NAME x
        // gives SELECT 1 FROM T WHERE ID = 5 LIMIT 1 when ID is not a filterable type.
        builder.append(" LIMIT 1");

        // When no inserted column matched a table column there is nothing to probe.
        if (matched <= 0)
            return;

        QueryResult existingRow = null;

        try {
            existingRow = runSingleQuery(builder.toString());
            // Any returned row means the key is taken, which is reported as SQL error 500.
            if (existingRow.hasRows()) {
                throw SqlErrors.create("500", "There already exists a row with the specified key.");
            }
        } finally {
            // The probe result is closed on both paths, including after that error is thrown.
            if (existingRow != null) existingRow.close();
        }
    }

    private static String toSqlLiteral(String value, boolean quoted) {
        // Null becomes the unquoted NULL keyword.
        if (value == null) return "NULL";
        // Unquoted mode passes numbers and booleans through as written, for example -1.5e3 or
        // TRUE; everything else is quoted.
        if (!quoted && (value.matches("[-+]?[0-9]*\\.?[0-9]+([eE][-+]?[0-9]+)?")
                || "true".equalsIgnoreCase(value) || "false".equalsIgnoreCase(value))) {
            return value;
        }
        // Single quotes are doubled, so it's becomes 'it''s'.
        return "'" + value.replace("'", "''") + "'";
    }

    @Override
    public boolean isAutoCommit() throws Exception {
        return autoCommit;
    }

    @Override
    public void setAutoCommit(boolean autoCommit) throws Exception {
        boolean commit = !this.autoCommit && autoCommit;
        this.autoCommit = autoCommit;
        // The server is not told now; the next call that syncs sends the new value.
        syncPending = true;
    }

    @Override
    public void commit() throws Exception {
        // Syncing first makes the server see the current autocommit mode before it commits.
        sendSyncIfNeeded();
        WireRequests.commit(connectionInfo);
    }

    @Override
    public void rollback() throws Exception {
        sendSyncIfNeeded();
        WireRequests.rollback(connectionInfo);
    }

    @Override
    public void getAllAttributes() throws Exception {
        sendSyncIfNeeded();
        getAttributes(null);
    }

    @Override
    public AttributeInfo[] getAttributes(String typeName) throws Exception {
        sendSyncIfNeeded();
        ResultBuilder builder = new ResultBuilder();
        // A fixed first entry with no values comes first, followed by one entry per schema row.
        AttributeInfo attribute = new AttributeInfo(typeName, "ApachePhoenix", null);
        builder.add(attribute);

        ProtoMessages.SchemasRequestBuilder requestBuilder = new ProtoMessages.SchemasRequestBuilder();
        requestBuilder.setConnectionId(connectionInfo.sessionId);
        Common.WireMessage message = WireRequests.sendRequest(connectionInfo, requestBuilder.build(), false);
        // Only the first frame of the schemas response is read.
        Common.Frame frame = ProtoMessages.unwrapMessage(ProtoMessages.resultSetResponseClass, message).getFirstFrame();
        Common.Row row;

        for (int i = 0; i < frame.getRowsCount(); i++) {
            row = frame.getRows(i);
            // Column 0 of each row holds the schema name, which is paired with the
            // other:internalname key.
            String schema = JdbcValueConverter.getString(row, 0);
            List<String> values = new ArrayList<String>();
            values.add("other:internalname");
            values.add(schema);
            AttributeInfo info = new AttributeInfo(typeName, schema, values);
            builder.add(info);
        }

        return builder.toArray();
    }

    private QueryResult runSingleQuery(String sql) throws Exception {
        sendSyncIfNeeded();
        // Runs a one-off statement with no parameters through executeStatement; release runs in
        // finally whether or not execution fails, and the caller must close the returned result.
        StatementState state = new StatementState(context, new PreparedStatementInfo(ParsedStatement.parse(sql), 0), connectionInfo);
        try {
            return executeStatement(state, new ParamList(), 0);
        } finally {
            state.release();
        }
    }

    private void sendSyncIfNeeded() throws Exception {
        if (needsSync()) {
            ProtoMessages.ConnectionPropsBuilder propsBuilder = new ProtoMessages.ConnectionPropsBuilder();
            propsBuilder.setAutoCommit(autoCommit);
            propsBuilder.setHasAutoCommit(true);
            // dirty tells the server whether the setting changed since the last sync; a resync
            // caused only by age sends false.
            propsBuilder.setDirty(syncPending);

            ProtoMessages.ConnectionSyncRequestBuilder syncBuilder = new ProtoMessages.ConnectionSyncRequestBuilder();
            syncBuilder.setConnectionId(connectionInfo.sessionId);
            syncBuilder.setConnProps(propsBuilder.build());
            WireRequests.sendRequest(connectionInfo, syncBuilder.build(), false);
            // lastSync and syncPending are updated only after the request returns, so a failed
            // send leaves the sync due.
            connectionInfo.lastSync = DateValue.now();
            syncPending = false;
        }
    }

    private boolean needsSync() {
        // Example: a last sync 200000 ms ago exceeds 180000, which is three minutes, so a sync is
        // sent even with nothing pending.
        return syncPending || connectionInfo.lastSync == null || DateValue.now().getTime() - connectionInfo.lastSync.getTime() > 3 * 60 * 1000;
    }

    @Override
    public void execute(Statement st, ParsedStatement parsed) throws Exception {
        // The first queued call fixes the statement for the whole batch; statements passed to
        // later calls are ignored until close.
        if (batchState == null) batchState = new BatchState(this, st);
        batchEntries.add(new BatchEntry(parsed));
    }

    @Override
    public void executeWithParams(Statement st, ParsedStatement parsed, ParamList params) throws Exception {
        if (batchState == null) batchState = new BatchState(this, st);
        if (connectionInfo.queryPassthrough) {
            String sql = toPositionalSql(parsed.getSql());
            // In passthrough mode named markers are replaced with ? and the text is parsed again
            // before it is queued.
            batchEntries.add(new BatchEntry(ParsedStatement.parse(sql), params));
        } else {
            batchEntries.add(new BatchEntry(parsed, params));
        }
    }

    @Override
    public void close() throws Exception {
        // Clearing the entries makes earlier indexes invalid for getUpdateCount and getErrorFor.
        batchEntries.clear();
        batchState = null;
        if (batchProperties != null) batchProperties.clear();
    }

    @Override
    public int[] getUpdateCounts() throws Exception {
        sendSyncIfNeeded();
        // Nothing queued since the last close gives no counts.
        if (batchState == null) return new int[0];
        // The executor is chosen from every entry queued so far; once StatementBatch is picked it
        // stays for this batch state.
        batchState.chooseBatchExecutor();
        batchState.setProperties(batchProperties);
        // The entries are not cleared here and stay until close, so getUpdateCount and getErrorFor
        // can still read them.
        return batchState.execute();
    }

    @Override
    public int getUpdateCount(int index) {
        // An index outside the queued entries throws IndexOutOfBoundsException; -1 means the entry
        // failed or has not run.
        return batchEntries.get(index).updateCount;
    }

    @Override
    public Exception getErrorFor(int index) {
        return batchEntries.get(index).error;
    }

    @Override
    public int getEntryCount() {
        return batchEntries.size();
    }

    /**
     * The server returns counts only for entries without errors, so a separate counter walks them.
     * For example, entries ok, failed, ok with counts [3, 7] give [3, -1, 7].
     */
    private static int[] fillUpdateCounts(List<BatchEntry> batch, List<Long> counts) {
        int[] result = new int[batch.size()];
        int counter = 0;

        for (int i = 0; i < batch.size(); i++) {
            if (batch.get(i).error == null) {
                result[i] = (int) (long) counts.get(counter++);
                batch.get(i).updateCount = result[i];
            } else {
                result[i] = -1;
            }
        }

        return result;
    }



    static class BatchEntry {
        public BatchEntry(ParsedStatement parsed) {
            this.statement = parsed;
        }

        public BatchEntry(ParsedStatement parsed, ParamList params) {
            this.statement = parsed;
            // Stores the result of clone on the caller's list rather than the list itself.
            this.parameters = (ParamList) params.clone();
        }

        public ParsedStatement statement;
        public ParamList parameters;
        /**
         * Stays -1 until fillUpdateCounts records a count; entries with an error keep -1.
         */
        public int updateCount = -1;
        /**
         * Set when an entry's SQL or parameter conversion fails; such entries are left out of the
         * request and get -1.
         */
        public Exception error;
    }

    static interface BatchExecutor {
        int[] executeBatch(RemoteMeta owner, List<BatchEntry> batch, StatementState state, Hashtable<String, String> properties) throws Exception;
    }

    static class PreparedBatch implements BatchExecutor {
        private PreparedBatch() {}

        @Override
        public int[] executeBatch(RemoteMeta owner, List<BatchEntry> batch, StatementState state, Hashtable<String, String> properties) throws Exception {
            if (batch == null || batch.size() == 0) return new int[0];

            // Only the first entry's SQL is prepared; every entry runs on that one statement with
            // its own parameters.
            BatchEntry first = batch.get(0);
            ProtoMessages.PrepareRequestBuilder requestBuilder = new ProtoMessages.PrepareRequestBuilder();
            requestBuilder.setConnectionId(owner.connectionInfo.sessionId);
            String sql = owner.translateSql(first.statement.getSql(), first.statement.getSelect(), null);
            requestBuilder.setSql(sql);
            long maxRows = StringUtil.parseLong(owner.connectionInfo.settings.getProperty("maxrows"), -1L);
            if (maxRows > -1) requestBuilder.setMaxRowsTotal(maxRows);
            Common.WireMessage wireMessage = WireRequests.sendRequestWithHeaders(owner.connectionInfo, requestBuilder.build(), properties, false);
            Responses.PrepareResponse prepareResponse = ProtoMessages.unwrapMessage(ProtoMessages.prepareResponseClass, wireMessage);
            ProtoMessages.ExecuteBatchRequestBuilder executeBatchRequestBuilder = new ProtoMessages.ExecuteBatchRequestBuilder();
            executeBatchRequestBuilder.setConnectionId(owner.connectionInfo.sessionId);
            int statementId;
            // Without a statement state the prepared id is used and closed afterwards; otherwise
            // it is stored on the state and the cached id is used.
            if (state == null) statementId = prepareResponse.getStatement().getId();
            else {
                state.setStatementHandle(prepareResponse.getStatement().getId(), null);
                statementId = state.getCachedStatementId();
            }
            executeBatchRequestBuilder.setStatementId(statementId);

            for (BatchEntry entry : batch) {
                ParamList parameters = entry.parameters;
                ProtoMessages.UpdateBatchBuilder updateBuilder = new ProtoMessages.UpdateBatchBuilder();
                for (SqlParam p : parameters) {
                    ProtoMessages.TypedValueBuilder valueBuilder = new ProtoMessages.TypedValueBuilder();
                    try {
                        valueBuilder.setFromValue(p);
                    } catch (Exception ex) {
                        entry.error = ex;
                        break;
                    }
                    updateBuilder.addParameterValue(valueBuilder.build());
                }
                if (entry.error == null) executeBatchRequestBuilder.addUpdate(updateBuilder.build());
            }

            Responses.ExecuteBatchResponse response;
            try {
                wireMessage = WireRequests.sendRequestWithHeaders(owner.connectionInfo, executeBatchRequestBuilder.build(), properties, false);
                response = ProtoMessages.unwrapMessage(ProtoMessages.executeBatchResponseClass, wireMessage);
            } finally {
                // A statement created only for this batch is closed afterwards, also when the batch failed.
                if (state == null && statementId != -1) WireRequests.closeStatement(owner.connectionInfo, statementId);
            }

            return fillUpdateCounts(batch, response.getUpdateCountsList());
        }
    }

    static class StatementBatch implements BatchExecutor {
        private StatementBatch() {}

        @Override
        public int[] executeBatch(RemoteMeta owner, List<BatchEntry> batch, StatementState state, Hashtable<String, String> properties) throws Exception {
            if (batch == null || batch.size() == 0) return new int[0];

            ProtoMessages.PrepareAndExecuteBatchRequestBuilder requestBuilder = new ProtoMessages.PrepareAndExecuteBatchRequestBuilder();
            int statementId;
            if (state == null) {
                // With no statement state a server statement is created here and closed in the
                // finally block below.
                statementId = WireRequests.createStatement(owner.connectionInfo);
            } else {
                statementId = state.getCachedStatementId() == -1 ? state.getStatementId() : state.getCachedStatementId();
            }

            requestBuilder.setConnectionId(owner.connectionInfo.sessionId);
            requestBuilder.setStatementId(statementId);

            for (BatchEntry entry : batch) {
                try {
                    // Each entry is rebuilt by buildSql with its own parameters and no row limit;
                    // a failure records the error and skips that command.
                    String sql = owner.buildSql(entry.statement, entry.parameters, 0);
                    requestBuilder.addSqlCommand(sql);
                } catch (Exception ex) {
                    entry.error = ex;
                }
            }

            Responses.ExecuteBatchResponse response;
            try {
                Common.WireMessage wireMessage = WireRequests.sendRequestWithHeaders(owner.connectionInfo, requestBuilder.build(), properties, false);
                response = ProtoMessages.unwrapMessage(ProtoMessages.executeBatchResponseClass, wireMessage);
            } finally {
                if (state == null && statementId != -1) WireRequests.closeStatement(owner.connectionInfo, statementId);
            }

            return fillUpdateCounts(batch, response.getUpdateCountsList());
        }
    }

    static class BatchState {
        private BatchExecutor executor;
        private final RemoteMeta owner;
        private final StatementState statement;
        private Hashtable<String, String> properties;

        public BatchState(RemoteMeta meta, Statement st) {
            owner = meta;
            statement = (StatementState)st;
            executor = new PreparedBatch();
        }

        /**
         * Defaults to PreparedBatch and switches to StatementBatch if any entry lacks parameters
         * or is not batchable; passthrough keeps PreparedBatch for any entries with parameters.
         */
        public void chooseBatchExecutor() {
            boolean passthrough = owner.connectionInfo.queryPassthrough;
            for (BatchEntry entry : owner.batchEntries) {
                if (entry.parameters == null || entry.parameters.size() == 0 || (!passthrough && !isBatchable(entry))) {
                    executor = new StatementBatch();
                    break;
                }
            }
        }

        private boolean isBatchable(BatchEntry entry) {
            StatementType type = entry.statement.getType();
            // Only DELETE and UPSERT entries qualify, and only when none of their parameters is
            // null.
            boolean batchableType = (type == StatementType.DELETE || type == StatementType.UPSERT);

            if (!batchableType) return false;
            for (SqlParam p : entry.parameters) {
                if (p == null) return false;
            }
            return true;
        }

        public int[] execute() throws Exception {
            // Runs over the owner's live entry list, so counts and errors are written back to the
            // entries that getUpdateCount and getErrorFor read.
            return executor.executeBatch(owner, owner.batchEntries, statement, properties);
        }

        public void setProperties(Hashtable<String, String> props) {
            properties = props;
        }
    }

}

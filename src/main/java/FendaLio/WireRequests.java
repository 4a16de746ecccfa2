/*
 * Builds Avatica protobuf requests for one server session, sends them through an
 * HttpRequestHandler and unwraps the WireMessage replies; it also rewrites parsed INSERT and
 * UPDATE statements into UPSERT form. Each remote call fills a builder with
 * connectionInfo.sessionId and passes it to sendRequest or sendRequestWithHeaders, which both
 * funnel into executeRequest, where the EnableRetry setting decides between a validator and a
 * plain open. Statement calls depend on order: createStatement yields the id that
 * prepareAndExecute, fetchFrame and closeStatement then reuse. The remaining helpers resolve table
 * columns through the SqlContext and wrap date-typed values in TO_DATE, TO_TIME or TO_TIMESTAMP
 * calls.
 */
package FendaLio;

import org.apache.calcite.avatica.proto.Common;
import org.apache.calcite.avatica.proto.Responses;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Message;

import java.io.IOException;
import java.io.OutputStream;
import java.sql.Types;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;

public class WireRequests {

	/**
	 * Forms the binary name of a class nested in Avatica's Requests holder, e.g. "CommitRequest"
	 * gives "org.apache.calcite.avatica.proto.Requests$CommitRequest".
	 */
	public static String requestClassName(String messageTypeName) {
		return "org.apache.calcite.avatica.proto.Requests$" + messageTypeName;
	}

	public static CodedOutputStream newWireOutput(
		OutputStream stream) {
		return CodedOutputStream.newInstance(stream);
	}

	public static String descriptorName(
			Message message) {
		return message.getDescriptorForType().getName();
	}

	/**
	 * Shorthand for sendRequestWithHeaders with no extra headers.
	 */
	public static Common.WireMessage sendRequest(
		ConnectionInfo connectionInfo,
		Message message,
		boolean streamMode
	) throws IOException, CdcException {
		return sendRequestWithHeaders(connectionInfo, message, null, streamMode);
	}

	/**
	 * Sends the request and parses the response into a WireMessage.
	 * If streamMode is true, the response is read from the handler's stream,
	 * otherwise from the handler's bytes.
	 */
	public static Common.WireMessage sendRequestWithHeaders
	(
		ConnectionInfo connectionInfo,
		Message request,
		Hashtable<String, String> headers,
		boolean streamMode
	) throws IOException, CdcException {
		// The handler comes back already opened or validated; any failure has surfaced as an
		// exception before parsing starts.
		HttpRequestHandler handler = executeRequest(connectionInfo, request, headers, streamMode);

		// With a test file configured, the response is always read fully into bytes before
		// parsing, even when streamMode is set.
		if (connectionInfo.useHttpTestFile)
		{
			// In stream mode the stream is drained into an array first; otherwise the handler's
			// buffered bytes are used directly.
			byte[] responseBytes = streamMode ? StringUtil.readBytes(handler.getStream()) : handler.getBytes();
			return ProtoMessages.parseMessage(ProtoMessages.wireMessageClass, responseBytes);
		} else {
			if (streamMode) {
				// When streamMode is set the response is parsed straight from the stream, so large
				// fetch frames are not copied into one array first.
				return ProtoMessages.parseMessageStream(ProtoMessages.wireMessageClass, handler.getStream());
			} else {
				return ProtoMessages.parseMessage(ProtoMessages.wireMessageClass, handler.getBytes());
			}
		}
	}

	/**
	 * Creates a new HttpRequestHandler object with the given connection info, request and headers.
	 * Then, validates the request if retry is enabled in the connection info, or opens the handler if not enabled.
	 * Returns the HttpRequestHandler object. Any exceptions thrown in this process are re-thrown as CdcExceptions.
	 */
	private static HttpRequestHandler executeRequest(
			ConnectionInfo connectionInfo,
			Message request,
			Hashtable<String, String> headers,
			boolean streamMode) throws IOException, CdcException {
		// The handler is built from the descriptor of the request message, and the connection
		// context is set before either validation or open runs on it.
		RequestDescriptor descriptor = new RequestDescriptor(request);

		HttpRequestHandler handler = new HttpRequestHandler(descriptor.get(), headers, streamMode);
		handler.setContext(connectionInfo);

		try {
			// With EnableRetry true the handler is passed to a RequestValidator and run through it
			// instead of being opened here; only the first recorded error becomes the message of a
			// CdcException with code "500", later ones are not reported.
			if (isRetryEnabled(connectionInfo.settings)) {
				RequestValidator validator = new RequestValidator(connectionInfo.settings, handler);
				validator.run();

				if (validator.errors().size() > 0) {
					throw new CdcException("500", StringUtil
							.messageOf(validator.errors().get(0)));
				}
			} else {
				handler.open();
			}

			return handler;
		} catch (Exception e) {
			// CdcExceptions are rethrown unchanged; any other exception, including an IOException
			// from open, is passed to SqlErrors.wrap and the result is thrown.
			throw e instanceof CdcException ? (CdcException) e : SqlErrors.wrap(e);
		}
	}

	/**
	 * Opens a server-side statement on the current session and returns the id the server assigns;
	 * each id is meant to be released with closeStatement.
	 */
	public static int createStatement(
			ConnectionInfo connectionInfo) throws IOException, CdcException {
		ProtoMessages.CreateStatementRequestBuilder builder = new ProtoMessages.CreateStatementRequestBuilder();

		builder.setConnectionId(connectionInfo.sessionId);

		Common.WireMessage response
				= sendRequest(connectionInfo, builder.build(), false);
		return ProtoMessages.unwrapMessage(ProtoMessages.createStatementResponseClass, response)
				.getStatementId();
	}

	public static void closeStatement(
		ConnectionInfo connectionInfo,
		int statementId
	) throws IOException, CdcException {
		ProtoMessages.CloseStatementRequestBuilder builder = new ProtoMessages.CloseStatementRequestBuilder();

		builder.setConnectionId(connectionInfo.sessionId);
		builder.setStatementId(statementId);

		sendRequest(connectionInfo, builder.build(), false);
	}
	
	/**
	 * Sends an OpenConnectionRequest carrying session options: the namespace mapping and remote
	 * user extractor flags only when enabled, fixed time and date formats, then each entry of
	 * serverConfigurations.
	 */
	public static void setConnectionProperties(
		ConnectionInfo connectionInfo	
	) throws IOException, CdcException {
		ProtoMessages.OpenConnectionRequestBuilder builder = new ProtoMessages.OpenConnectionRequestBuilder();

		builder.setConnectionId(connectionInfo.sessionId);
		
		// Set flag for namespace mapping
		if (connectionInfo.enableSchemas) {
			builder.putInfo("phoenix.schema.isNamespaceMappingEnabled", "true");
		}

		// Set flag for remote user impersonation
		if (!StringUtil.isNullOrEmpty(connectionInfo.impersonationUser)) {
			builder.putInfo("phoenix.queryserver.withRemoteUserExtractor", "true");
		}

		builder.putInfo("phoenix.query.timeFormat", "HH:mm:ss.SSS");
		builder.putInfo("phoenix.query.dateFormat", "yyyy-MM-dd");

		// Server configuration entries are added after the fixed keys, in the order the
		// enumeration yields them.
		for (Enumeration<String> iter = StringUtil.keys(connectionInfo.serverConfigurations); 
			 iter.hasMoreElements();) {
			String propertyName = iter.nextElement();
			builder.putInfo(propertyName, 
				connectionInfo.serverConfigurations.get(propertyName));
		}

		sendRequest(connectionInfo, builder.build(), false);
	}


	public static void closeConnection( 
		ConnectionInfo connectionInfo) throws IOException, CdcException {
		ProtoMessages.CloseConnectionRequestBuilder builder
					= new ProtoMessages.CloseConnectionRequestBuilder();

		builder.setConnectionId(connectionInfo.sessionId);
		sendRequest(connectionInfo, builder.build(), false);
	}

	public static void commit(
		ConnectionInfo connectionInfo) throws IOException, CdcException {
		ProtoMessages.CommitRequestBuilder builder = new ProtoMessages.CommitRequestBuilder();

		builder.setConnectionId(connectionInfo.sessionId);
		sendRequest(connectionInfo, builder.build(), false);
	}

	public static void rollback(ConnectionInfo connectionInfo) 
		throws IOException, CdcException {
		ProtoMessages.RollbackRequestBuilder builder = new ProtoMessages.RollbackRequestBuilder();

		builder.setConnectionId(connectionInfo.sessionId);
		sendRequest(connectionInfo, builder.build(), false);
	}

	/**
	 * Runs SQL in one round trip on an existing statement id and unwraps the ExecuteResponse;
	 * headers may be null, as useDatabase passes.
	 */
	public static Responses.ExecuteResponse prepareAndExecute(
		ConnectionInfo connectionInfo,
		String sql,
		Hashtable<String, String> headers,
		int statementId ) throws IOException, CdcException {

		Common.WireMessage responseMessage = sendRequestWithHeaders(
				connectionInfo,
				buildPrepareRequest(connectionInfo, sql,
						statementId).build(),
						headers,
						false);

		return ProtoMessages.unwrapMessage(ProtoMessages.executeResponseClass, responseMessage);
	}

	/**
	 * Executes a "USE" SQL statement for the schema of the connection.
	 */
	public static void useDatabase(
		ConnectionInfo connectionInfo) throws CdcException, IOException
	{
		// A temporary statement is created for the USE command and closed in finally even when
		// execution fails; an error while closing is swallowed so it cannot replace the original
		// exception.
		int statementId = createStatement(connectionInfo);
		try
		{
			prepareAndExecute(connectionInfo, 
				"USE " + connectionInfo.schema, null, statementId);
		}
		finally
		{
			try
			{
				closeStatement(connectionInfo, statementId);
			}
			catch (Exception e)
			{
				// No action
			}
		}
	}
	
	private static ProtoMessages.PrepareAndExecuteRequestBuilder buildPrepareRequest(
			ConnectionInfo connectionInfo,
			String sql,
			int statementId) throws CdcException {
		// Construct a PrepareAndExecuteRequest builder from the connection and statement IDs and the given SQL string
		ProtoMessages.PrepareAndExecuteRequestBuilder prepareRequestBuilder = new ProtoMessages.PrepareAndExecuteRequestBuilder();
		prepareRequestBuilder.setConnectionId(connectionInfo.sessionId);
		prepareRequestBuilder.setStatementId(statementId);
		prepareRequestBuilder.setSql(sql);
		// The first frame is capped at the connection page size, the same limit fetchFrame uses
		// for later frames.
		prepareRequestBuilder.setFirstFrameMaxSize(connectionInfo.pageSize);

		// If user sets maxrows connection property, limit the total rows
		long maxRows = StringUtil.parseLong(connectionInfo.settings.get("maxrows"), -1L);
		// maxrows is read with -1 as fallback, so only a value of 0 or more sets MaxRowsTotal,
		// e.g. "500" sends a total cap of 500 rows.
		if (maxRows > -1L) {
			prepareRequestBuilder.setMaxRowsTotal(maxRows);
		}
		return prepareRequestBuilder;
	}

	/**
	 * Requests the next page of rows for an executed statement; the reply is read in stream mode
	 * and its wrapped bytes are parsed straight into a FetchResponse rather than through the
	 * ProtoMessages unwrap helper.
	 */
	public static Common.Frame fetchFrame(
		ConnectionInfo connectionInfo,
		Hashtable<String, String> headers,
		int statementId
	) throws IOException, CdcException {
		ProtoMessages.FetchRequestBuilder fetchRequestBuilder = new ProtoMessages.FetchRequestBuilder();

		fetchRequestBuilder.setConnectionId(connectionInfo.sessionId);
		fetchRequestBuilder.setStatementId(statementId);
		fetchRequestBuilder.setFrameMaxSize(connectionInfo.pageSize);

		Common.WireMessage response
			= sendRequestWithHeaders(connectionInfo, fetchRequestBuilder.build(), headers, true);
		ByteString wrapped = response.getWrappedMessage();

		Responses.FetchResponse fetchResponse = Responses.FetchResponse.parser().parseFrom(wrapped);
		return fetchResponse.getFrame();
	}

	/**
	 * Converts an INSERT or UPDATE into an UpsertStatement. An INSERT without a column list gets
	 * column names from the table in order; an UPDATE becomes an UPSERT with a SELECT that lists
	 * the key columns followed by the SET expressions over the same table and source.
	 */
	public static Mutation buildMutation(
		SqlContext context,
		Mutation mutation) throws CdcException
	{
		// Build the Mutation statement from the Insert or Update
		// mutation statement provided
		UpsertStatement upsert = null;
		ColumnList<Column> columnSet = mutation.getColumns();
		ColumnList<Column> updateSet = new ColumnList<Column>();
		ColumnMeta[] tableColumns;

		upsert = new UpsertStatement(context.getStatementFactory());
		upsert.setTable(mutation.getTable());

		// Values beyond the table's column count get no column: with three table columns and a
		// four-value first row, only the first three values are named.
		if (columnSet.size() == 0) {
			// No column list is provided; the first row of values
			// is matched to the table columns in order
			ColumnList<ParseNode[]> values;
			ColumnMeta[] columns;
			Column column;
			int i;

			i = 0;
			// This cast assumes a mutation without columns is always a InsertStatement.
			values = ((InsertStatement) mutation).getRows();
			// Passing true makes a failed column lookup report the generic conversion error
			// instead of the underlying message.
			columns =
					resolveTableColumns(context,
							mutation.getTable(),
							true);

			if (values.size() > 0) {
				for (ParseNode value : values.get(0)) {
					if (i < columns.length) {
						column = new ColumnImpl(columns[i++].getName(), value);
						columnSet.add(column);
					}
				}
			}
		} else if (mutation instanceof UpdateStatement) {
			HashMap<Column, ColumnMeta> metaMap;
			ColumnMeta columnMeta;
			ColumnList setValues;

			tableColumns =
				resolveTableColumns(context, 
					mutation.getTable(),
					true);

			// Key columns first, followed by the SET values
			setValues = toKeyList(tableColumns);
			metaMap = matchRowsToColumns(columnSet, tableColumns);

			// The same key Column objects go first into both the select list and the upsert column
			// list, so the two stay aligned position by position.
			for (Column keyColumn : (ColumnList<Column>) setValues)
			{
				updateSet.add(keyColumn);
			}

			// Each SET column appends one select expression and one upsert column, keeping both
			// lists the same length. Setting a primary key is refused, and SET columns that match
			// no table column pass through without date wrapping.
			for (Column setColumn : columnSet) {
				columnMeta = metaMap.get(setColumn);

				if (columnMeta != null && columnMeta.isPrimaryKey()) {
					throw SqlErrors.error("300", "Key '{0}' cannot be updated.",
						columnMeta.getName());
				}
				if (columnMeta != null 
						&& isDateType(columnMeta.getSqlType())) {
					// Date, time and timestamp columns get their value wrapped in the matching
					// conversion function.
					setValues.add(wrapToTimestamp(columnMeta, setColumn.expression()));
				} else {
					setValues.add(new ExpressionColumn(
						new Expression(setColumn.expression().getValue())));
				}
				updateSet.add(setColumn);
			}

			SelectStatement select = 
					new SelectStatement(context.getStatementFactory());

			select.setColumns(setValues);
			select.setSource(mutation.getSource());
			select.setTable(mutation.getTable());
			upsert.setSelect(select);
		}
		// For an INSERT updateSet stays empty, so the mutation's own column list, possibly just
		// filled from the table, is used.
		upsert.setColumns(updateSet.size() == 0 ? columnSet : updateSet);
		// Every row of a multi-row VALUES list goes out.
		if (mutation instanceof InsertStatement) upsert.getRows().addAll(((InsertStatement) mutation).getRows());
		return upsert;
	}

	/**
	 * Pairs each SET column with the first table column whose name matches case-insensitively, or
	 * with null when none does; keys are the Column objects themselves.
	 */
	private static HashMap<Column, ColumnMeta> matchRowsToColumns(
			ColumnList<Column> setColumns,
			ColumnMeta[] columns) {
		HashMap<Column, ColumnMeta> metaMap = new HashMap<Column, ColumnMeta>();

		for (Column column : setColumns) {
			boolean found = false;
			for (ColumnMeta columnMeta : columns) {
				if (StringUtil.equalsIgnoreCase(column.name(), columnMeta.getName())) {
					metaMap.put(column, columnMeta);
					found = true;
					break;
				}
			}
			if (!found) {
				metaMap.put(column, null);
			}
		}
		return metaMap;
	}
	
	/**
	 * Keeps primary-key metadata in table order; an empty array gives an empty list.
	 */
	public static ColumnList<ColumnMeta> keyColumns(
		ColumnMeta[] metaData
	) {
		ColumnList<ColumnMeta> keyColumns = new ColumnList<ColumnMeta>();
		for (ColumnMeta columnMeta : metaData) {
			if (columnMeta.isPrimaryKey())
				keyColumns.add(columnMeta);
		}
		return keyColumns;
	}
	
	/**
	 * Exception texts are joined one per line. An empty message whose exceptions mention
	 * NoSuchConnectionException takes that name, and any message containing it raises
	 * ConnectionNotFoundException before logging; otherwise the joined texts are logged when
	 * settings exist and a SqlStateException carries the SQL state, formatted code and message.
	 */
	public static void throwErrorResponse(
		ConnectionInfo connectionInfo,
		ProtoMessages.ErrorResponseReader errorResponse
	) throws CdcException {
		StringBuilder errorBuilder = new StringBuilder();
		int errorCode = errorResponse.getErrorCode();
		String errorMessage = errorResponse.getErrorMessage();

		for (int counter = 0; counter < errorResponse.getExceptionsCount();
				counter++) {
			errorBuilder.append(errorResponse.getException(counter)).append("\n");
		}
		if (StringUtil.isNullOrEmpty(errorMessage)
				&& errorBuilder.indexOf("NoSuchConnectionException") != -1) {
			errorMessage = "NoSuchConnectionException";
		}
		if (StringUtil.containsText(errorMessage, "NoSuchConnectionException", true)) {
			throw new ConnectionNotFoundException("Connection", errorMessage);
		}
		if (connectionInfo.settings != null) {
			connectionInfo.settings.log(errorBuilder.toString(), 1);
		}
		throw new SqlStateException(errorResponse.getSqlState(),
			StringUtil.errorCode(errorCode), errorMessage);
	}

	/**
	 * In emulator mode "ApachePhoenix" becomes empty and any other non-empty name is replaced by
	 * its other:internalname property from CatalogResolver; outside emulator mode an empty name
	 * becomes "ApachePhoenix" and other names are returned unchanged.
	 */
	public static String resolveCatalog(
		SqlContext context, 
		String catalogName,
		boolean isEmulator
	)
		throws DriverException {
		String resolvedName = catalogName;

		if (StringUtil.equalsIgnoreCase(catalogName, "ApachePhoenix") && isEmulator) {
			resolvedName = "";
		} else if (StringUtil.equalsIgnoreCase(catalogName, "") && !isEmulator) {
			resolvedName = "ApachePhoenix";
		} else if (!StringUtil.isNullOrEmpty(catalogName) && isEmulator) {
			resolvedName = CatalogResolver.resolve(context, context.getConnection(),
					catalogName).getProperty("other:internalname");
		}

		return resolvedName;
	}

	/**
	 * Keys are uppercased column names so lookups can ignore case; if two names match after
	 * uppercasing, the later ordinal overwrites the earlier one.
	 */
	public static HashMap<String, Integer> columnIndexMap(
		Common.Signature signature 
	) {
		HashMap<String, Integer> indexedColumns
			= new HashMap<String, Integer>();
		Iterator<Common.ColumnMetaData> columns
			= signature.getColumnsList().iterator();

		while(columns.hasNext()) {
			Common.ColumnMetaData columnMetaData
				= columns.next();
			int ordinal = columnMetaData.getOrdinal();

			indexedColumns.put(
				columnMetaData.getColumnName().toUpperCase(), ordinal);
		}
		return indexedColumns;
	}
	
	public static ColumnIndex tableColumnIndex(
			SqlContext context,
			TableRef tableReference) throws CdcException {
		ColumnMeta[] columnMeta = resolveTableColumns(
				context, tableReference, false);

		return new ColumnIndex(columnMeta);
	}
	
	/**
	 * A table without schema uses the context's default schema, or "ApachePhoenix" when that is
	 * empty. Lookup errors become "300" exceptions: a fixed conversion message when dmlConversion
	 * is true, otherwise the cause's message.
	 */
	public static ColumnMeta[] resolveTableColumns(
		SqlContext context,
		TableRef tableRef,
		boolean dmlConversion) throws CdcException
	{
		String catalogNamespace
			= tableRef.getSchema();
		if (StringUtil.isNullOrEmpty(catalogNamespace))
			catalogNamespace = StringUtil.isNullOrEmpty(context.getDefaultSchema()) ?
				"ApachePhoenix" :
				context.getDefaultSchema();
		
		try {
			return context.resolveColumns(context.getConnection(), 
				catalogNamespace, tableRef.getTable());
		} catch (Exception e) {
			if (dmlConversion)
				throw SqlErrors.error("300", "Conversion of insert/update " +
					"statement to upsert failed.");
			else
				throw new CdcException("300", StringUtil.messageOf(e));
		}
	}
	
	/**
	 * Builds bare ColumnImpl references, one per primary key in table order, used as the leading
	 * select items of an UPDATE rewrite.
	 */
	private static ColumnList<Column> toKeyList(
		ColumnMeta[] columnMeta
	) {
		ColumnList<Column> keyColumns =
			new ColumnList<Column>();

		for (ColumnMeta meta : columnMeta) {
			if (meta.isPrimaryKey()) {
				keyColumns.add(new ColumnImpl(meta.getName()));
			}
		}
		return keyColumns;
	}

	/**
	 * A constant expression holding a string is reparsed as a DateValue and the node itself is
	 * changed to a DATETIME-typed value in DateValue's text form. Whatever the node, it becomes
	 * the single argument of TO_DATE for DATE columns, TO_TIME for TIME and TO_TIMESTAMP for every
	 * other type.
	 */
	public static FunctionCall wrapToTimestamp(
		ColumnMeta columnMeta,
		ParseNode node) throws CdcException {
		if (node instanceof Expression &&
			node.isConstant()) {
			String dateValue
				= node.getValue().getString((String)null);
			if (dateValue != null) {
				DateValue value = DateValue.parse(dateValue);

				((Expression) node).setValue(new TypedValue(ValueType.DATETIME, value.toString()));
			}
		}

		ColumnList<ParseNode> nodes
			= new ColumnList<ParseNode>();
		nodes.add(node);

		String functionName = "TO_TIMESTAMP";
		if (columnMeta.getSqlType() == Types.DATE)
			functionName = "TO_DATE";
		else if (columnMeta.getSqlType() == Types.TIME)
			functionName = "TO_TIME";
		return new FunctionCall(functionName, nodes);
	}
	
	/**
	 * Wraps each child of a composite node; any other node type yields an empty composite.
	 */
	public static CompositeExpression wrapTimestampArray(
		ColumnMeta columnMeta,
		ParseNode node) throws CdcException	
	{
		ColumnList<ParseNode> nodes
			= new ColumnList<ParseNode>();

		if (node instanceof CompositeExpression) {
			for (ParseNode element : 
			((CompositeExpression) node).getChildren()) {
				nodes.add(wrapToTimestamp(columnMeta, element));
			}
		}
		return new CompositeExpression(nodes.toArray(new ParseNode[0]));
	}
	
	/**
	 * Rewrites the columns of an {@code SubqueryExpression}, wrapping each
	 * column in a conversion function when the provided {@code ColumnMeta}
	 * is a date, time or timestamp type that differs from the indexed column.
	 */
	public static SubqueryExpression rewriteUpsertKeys(
		ColumnMeta columnMeta,
		SubqueryExpression statement,
		ColumnIndex columnIndex
	) throws CdcException {
		// A null statement or index returns the input untouched.
		if (statement == null || columnIndex == null)
			return statement;

		SelectStatement query
			= statement.getColumns();

		ColumnList<Column> astColumns
			= query.getColumns();
		ColumnList orderedColumns
			= new ColumnList();

		// Only ColumnImpl items are carried over; any other select item is left out of the
		// rewritten list. A name not found in the index yields null metadata, which never triggers
		// conversion.
		for (Column column : astColumns) {
			if (column instanceof ColumnImpl) {
				if (needsConversion(columnMeta, 
					columnIndex.get(column.name())))
					orderedColumns.add(wrapToTimestamp(columnMeta, column));
				else
					orderedColumns.add(column);
			}
		}
		// The SelectStatement inside the expression is changed in place, and the same
		// SubqueryExpression object is returned.
		query.setColumns(orderedColumns);

		return statement;
	}
	
	/**
	 * Resolve a left or right join operand node.
	 * 
	 * @param resolution - Left or right join resolution.
	 * @return	The left or right join operand.
	 * @throws CdcException
	 */
	public static ParseNode resolveJoinOperand(
		PhoenixQueryRewriter.JoinResolution resolution
	) throws CdcException	
	{
		// On the left side operandColumn converts ref, on the right column converts operand; when
		// either piece is missing the raw node is returned, and any other side gives null.
		if (resolution.side == PhoenixQueryRewriter.JoinSide.LEFT) {
			if (resolution.operandColumn != null && resolution.ref != null) {
				return wrapToTimestamp(resolution.operandColumn, resolution.ref);
			} else {
				return resolution.ref;
			}
		} else if (resolution.side == PhoenixQueryRewriter.JoinSide.RIGHT) {
			if (resolution.column != null && resolution.operand != null) {
				return wrapToTimestamp(resolution.column, resolution.operand);
			} else {
				return resolution.operand;
			}
		} else {
			return null;
		}
	}
	
	/**
	 * True only for a date-like target whose indexed column is known and differs in SQL type, e.g.
	 * DATE against TIMESTAMP; DATE against DATE or an unindexed name gives false.
	 */
	private static boolean needsConversion(
			ColumnMeta columnMeta,
			ColumnMeta indexedColumn) {
		boolean converted = isDateType(columnMeta.getSqlType()) && indexedColumn != null;

		// Identical types do not require conversion
		if (converted && columnMeta.getSqlType() == indexedColumn.getSqlType()) {
			converted = false;
		}
		return converted;
	}
	
	public static boolean isDateType(int sqlType) {
		return sqlType == Types.TIME || sqlType == Types.DATE || sqlType == Types.TIMESTAMP;
	}
	
	/**
	 * Returns true if the SQL type is not a numeric type.
	 * @param sqlType
	 * @return
	 */
	public static boolean isFilterableType(
		int sqlType
	) {
		// Only these eight numeric codes are excluded; every other code, such as REAL or BIT,
		// counts as filterable.
		return !(sqlType == Types.INTEGER || sqlType == Types.DECIMAL || sqlType == Types.DOUBLE ||
			sqlType == Types.BIGINT || sqlType == Types.FLOAT || sqlType == Types.SMALLINT ||
			sqlType == Types.TINYINT || sqlType == Types.NUMERIC);
	}

	/**
	 * Only INSERT, UPSERT, UPDATE and DELETE count; null or any other kind returns false.
	 */
	public static boolean isDataModifying(StatementType mutationKind)
	{
		if (mutationKind == StatementType.INSERT || mutationKind == StatementType.UPSERT
			|| mutationKind == StatementType.UPDATE
			|| mutationKind == StatementType.DELETE)
		{
			return true;
		}
		else
		{
			return false;
		}
	}
	
	/**
	 * Returns true if the given array contains the given string.
	 * The match is conducted in a case-insensitive manner.
	 * 
	 * @param values - Array of values to search.
	 * @param value - Given string value to evaluate.
	 * 
	 * @return true if a match is found
	 */
	public static boolean containsString(String[] values, String value) {
		// Stops at the first case-insensitive match; an empty array returns false.
		for (String current : values) {
			if (StringUtil.equalsIgnoreCase(current, value))
				return true;
		}
		return false;
	}
	
	/**
	 * Returns the integer type code for the given type name.
	 * @param typeName
	 * @return
	 */
	public static int getTypeCode(String typeName) {
		// Check empty
		if (StringUtil.isNullOrEmpty(typeName))
			return -99;

		// Strip the array suffix
		if (typeName.endsWith(" ARRAY"))
			typeName = typeName.substring(0, typeName.length() - " ARRAY".length());

		// Null or empty names have already returned -99, and an " ARRAY" suffix has been stripped,
		// so "INTEGER ARRAY" is looked up as "INTEGER".
		return JdbcValueConverter.typeNameToCode(typeName);
	}

	/**
	 * Reads EnableRetry with false as fallback; executeRequest uses it to choose between validated
	 * and plain opening.
	 */
	public static boolean isRetryEnabled(
		SqlContext context
	) {
		return context.getBoolean("EnableRetry", false);
	}

}

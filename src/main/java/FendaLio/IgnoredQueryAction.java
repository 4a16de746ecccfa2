/*
 * Skips running the statement: it logs the statement as ignored and returns an update result with
 * row count 0. For a SourceQuery the parsed node is attached first, and a parse error is only
 * logged.
 */
package FendaLio;

class IgnoredQueryAction extends ExecutionResult {

	@Override
	protected QueryResult execute() throws Exception {
		QueryExpression query = getQuery();

		if (query instanceof SourceQuery) {
			try {
				ParsedStatement parsed = statement.getParsed();
				if (parsed != null)
					((SourceQuery) query).setNode(parsed.getNode());
			} catch (SqlParseException e) {
				logger.log(0, LogCategories.QUERY, "Query Ignored: \"{0}\". {1}", statement.getSql(), StringUtil.errorMessage(e));
			}
		} else {
			logger.log(0, LogCategories.QUERY, "Query Ignored: \"{0}\". ", statement.getSql());
		}

		return new UpdateResult(connection, null).setRowCount(0).build();
	}
}

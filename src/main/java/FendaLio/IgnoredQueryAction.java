package FendaLio;

/**
 * Action for statements that are not run: it logs them and returns a result with a row count of 0.
 */
class IgnoredQueryAction extends QueryAction {

	@Override
	protected QueryResult execute() throws Exception {
		QueryExpression query = getQuery();

		// For source queries the parsed node is attached when parsing succeeds; a parse failure is
		// only logged.
		if (query instanceof SourceQuery) {
			try {
				ParsedStatement stmt = statement.getParsed();
				if (stmt != null)
					((SourceQuery) query).setNode(stmt.getNode());
			} catch (SqlParseException e1) {
				logger.log(0, LogCategories.QUERY, "Query Ignored: \"{0}\". {1}", statement.getSql(), StringUtil.errorMessage(e1));
			}
		} else {
			logger.log(0, LogCategories.QUERY, "Query Ignored: \"{0}\". ", statement.getSql());
		}

		return new UpdateResult(connection, null).setRowCount(0).build();
	}
}

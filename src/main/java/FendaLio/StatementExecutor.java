package FendaLio;

public interface StatementExecutor {

	public QueryAction executeWithParam(SqlContext ctx, int phoenixId, String escapedSql) throws Exception;

	public QueryAction executeStatement(SqlContext ctx, ParsedStatement ps) throws Exception;
}

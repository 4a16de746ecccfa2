/*
 * Declares two ways to execute SQL within a SqlContext, each returning an ExecutionResult.
 */
package FendaLio;

public interface StatementExecutor {

	public ExecutionResult executeWithParam(SqlContext ctx, int phoenixId, String escapedSql) throws Exception;

	public ExecutionResult executeStatement(SqlContext ctx, ParsedStatement ps) throws Exception;
}

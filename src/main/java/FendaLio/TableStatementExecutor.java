/*
 * Runs a statement against one table reference within an execution context.
 */
package FendaLio;

public interface TableStatementExecutor {

	void execute(ExecutionContext context, TableRef table)
		throws Exception;

}

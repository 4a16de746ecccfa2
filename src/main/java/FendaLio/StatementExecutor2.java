package FendaLio;

/**
 * Runs one statement against a table reference within an execution context.
 */
public interface StatementExecutor2 {

	void execute(ExecutionContext context, TableRef tr)
		throws Exception;

}

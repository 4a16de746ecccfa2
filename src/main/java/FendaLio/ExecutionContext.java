package FendaLio;

/** The context that a TableStatementExecutor runs a statement in. */
public interface ExecutionContext {
}

package FendaLio;

/** The context that a StatementExecutor2 runs a statement in. */
public interface ExecutionContext {
}

package FendaLio;

/** What AttributeHolder.executeStatement gives back. */
public interface StatementResult {
}

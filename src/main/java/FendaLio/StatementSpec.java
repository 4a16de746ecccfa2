package FendaLio;

/** A statement that an AttributeHolder runs (AttributeHolder.executeStatement). */
public interface StatementSpec {
}

package FendaLio;

/** Handles the values of one kind of SQL type; SqlTypeFactory picks the handler for a type. */
public interface ValueHandler {
}

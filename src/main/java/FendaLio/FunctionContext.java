package FendaLio;

/** What the formula functions read from their caller: the date formatter. */
public interface FunctionContext {
}

package FendaLio;

/** The base of the listeners that the protocol's channels notify. */
public interface BaseListener {
}

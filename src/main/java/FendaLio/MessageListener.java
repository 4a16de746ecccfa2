package FendaLio;

/** The base of the listeners that receive wire messages. */
public interface MessageListener {
}

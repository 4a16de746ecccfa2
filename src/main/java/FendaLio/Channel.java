package FendaLio;

/**
 * A channel of messages; its kinds name their own calls.
 */
public interface Channel {
}

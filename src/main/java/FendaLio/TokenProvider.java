package FendaLio;

/** A provider of tokens. */
public interface TokenProvider {
}

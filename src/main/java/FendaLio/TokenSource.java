package FendaLio;

/**
 * A token source.
 */
public interface TokenSource extends TokenProvider{
}

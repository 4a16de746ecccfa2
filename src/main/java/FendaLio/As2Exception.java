package FendaLio;

/** An AS2 message that could not be made or read. */
public class As2Exception extends Exception {
  public As2Exception(String message, Throwable cause) {
    // The cause is kept so the underlying failure travels with it.
    super(message, cause);
  }
}

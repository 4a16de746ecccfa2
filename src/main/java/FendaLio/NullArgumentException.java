package FendaLio;

/** A required argument was null; the message names the argument. */
public class NullArgumentException extends IllegalArgumentException {
  public NullArgumentException(String argument) {
    // e.g. "name" gives "Value cannot be null: name".
    super("Value cannot be null: " + argument);
  }
}

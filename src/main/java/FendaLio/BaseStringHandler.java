package FendaLio;

/** A text function of one value and its parameters. */
public abstract class BaseStringHandler {
  /**
   * Failures are reported as SqlException, the only checked exception allowed.
   */
  public abstract String evaluate(String value, String[] params) throws SqlException;
}

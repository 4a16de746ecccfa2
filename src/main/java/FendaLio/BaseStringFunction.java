package FendaLio;

/** A text function of its arguments, e.g. ATAN(x). */
public abstract class BaseStringFunction {
  /**
   * Failures are reported as SqlException, the only checked exception allowed.
   */
  public abstract String evaluate(String[] args) throws SqlException;
}

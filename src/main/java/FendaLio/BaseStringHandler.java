package FendaLio;

/** A text function of one value and its parameters (ScalarFunction's callers use this class too). */
public abstract class BaseStringHandler {
  public abstract String evaluate(String value, String[] params) throws SqlException;
}

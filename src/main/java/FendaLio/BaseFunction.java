package FendaLio;

import java.math.BigDecimal;

/**
 * A function of typed arguments, e.g. SQUARE(x): its name, the java.sql.Types code of its result
 * and the number of arguments that it takes.
 */
public abstract class BaseFunction {
  protected final Converter converter = new Converter();
  private final String name;
  private final int type;
  private final int minArgs;
  private final int maxArgs;

  protected BaseFunction(String name, int type, int minArgs, int maxArgs) {
    this.name = name;
    this.type = type;
    this.minArgs = minArgs;
    this.maxArgs = maxArgs;
  }

  public String getName() {
    return name;
  }

  public int getType() {
    return type;
  }

  public abstract Object evaluate(SessionBase context, Object[] args) throws Exception;

  protected void checkArgs(Object[] args) throws DriverException {
    // Both bounds are inclusive; e.g. minArgs 1, maxArgs 2 accepts one or two arguments and
    // refuses zero or three.
    if (args.length < minArgs || args.length > maxArgs) {
      throw SqlErrors.functionError(name, "{0} takes {1} to {2} arguments, {3} given.", name, minArgs, maxArgs, args.length);
    }
  }

  /**
   * Only Java null counts as null here; an empty string does not.
   */
  protected boolean isNull(Object value) {
    return value == null;
  }

  /** Converts an argument; a null argument gives the default, one that does not convert is refused. */
  public static class Converter {
    public String asString(Object value, String defaultValue) {
      return value == null ? defaultValue : value.toString();
    }

    public double asDouble(Object value, double defaultValue) throws DriverException {
      if (value == null) {
        return defaultValue;
      }
      if (value instanceof Number) {
        return ((Number) value).doubleValue();
      }
      try {
        // Text is trimmed and read as a BigDecimal, so " 2.5 " and "1e3" pass; NaN, Infinity and
        // empty text are refused.
        return new BigDecimal(value.toString().trim()).doubleValue();
      } catch (NumberFormatException e) {
        throw SqlErrors.create("", "The value [{0}] is not a numeric.", value);
      }
    }

    /** A DateValue as it is; any other value by its text (java.sql dates and timestamps read so). */
    public DateValue asDate(Object value, DateValue defaultValue) throws DriverException {
      if (value == null) {
        return defaultValue;
      }
      if (value instanceof DateValue) {
        return (DateValue) value;
      }
      try {
        // Any RuntimeException from the parse becomes the datetime error.
        return DateValue.parse(value.toString());
      } catch (RuntimeException e) {
        throw SqlErrors.create("", "The value [{0}] is not a valid datetime.", value);
      }
    }
  }
}

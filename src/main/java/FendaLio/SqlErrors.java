package FendaLio;

import java.text.MessageFormat;

/**
 * The one error factory: every error that the code builds by code, message pattern and
 * arguments comes from here as a DriverException, which fits each caller's throws clause.
 */
public final class SqlErrors {
  private SqlErrors() {}

  /**
   * Fills {0}, {1}, ... of the pattern; quotes are text, as in '{0}'. Without arguments the pattern is
   * returned as it is.
   */
  public static String format(String pattern, Object... args) {
    // Without arguments the pattern is not passed through MessageFormat, so its quotes stay
    // single.
    if (args == null || args.length == 0) {
      return pattern;
    }
    // Every quote is doubled first so MessageFormat prints it: "can't open {0}" keeps its
    // apostrophe.
    return MessageFormat.format(pattern.replace("'", "''"), args);
  }

  public static DriverException create(String code, String pattern, Object... args) {
    return new DriverException(code, format(pattern, args));
  }

  public static DriverException error(String code, String pattern, Object... args) {
    return create(code, pattern, args);
  }

  public static DriverException functionError(String function, String pattern, Object... args) {
    return create(function, pattern, args);
  }

  /** The driver's own errors pass through; any other becomes a DriverException with its message. */
  public static DriverException wrap(Throwable e) {
    if (e instanceof DriverException) {
      return (DriverException) e;
    }
    // A SqlException keeps its code; any other cause gets "500" and is kept as the cause.
    String code = e instanceof SqlException ? ((SqlException) e).getCode() : "500";
    return new DriverException(code, StringUtil.errorMessage(e), e);
  }

  public static DriverException fromException(Throwable e) {
    return wrap(e);
  }
}

package FendaLio;

/**
 * The log that library code reports to (BackupListener, TraceLogger and the `logger`s are this
 * type). The caller hands it in. The level counts down in importance from 0; the category is a
 * String, a LogCategories or a LogSources value; the message is a {0} pattern with its arguments.
 */
public interface EventLog {
  void log(int level, Object category, String format, Object... args);

  /** The text of an entry: {n} takes argument n; quotes are text, as in '{0}'. */
  static String format(String format, Object... args) {
    // Log entries and error messages share one pattern syntax, since both are built by
    // SqlErrors.format.
    return SqlErrors.format(format, args);
  }
}

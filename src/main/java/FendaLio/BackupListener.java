package FendaLio;

/**
 * The log that the code writes to (EventLog and TraceLogger are the same thing): a level, a category
 * (a String or a LogCategories value) and a message pattern with its arguments.
 */
public interface BackupListener {
  void log(int level, Object category, String format, Object... args);
}

package FendaLio;

/**
 * Receives messages together with a numeric severity.
 */
public interface ErrorReporter {

  /**
   * Reports a message with the given severity.
   */
  void report(int severity, String description);
}

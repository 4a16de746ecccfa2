package FendaLio;

/** Shortens text for a log line. */
class LogFormatter {
  static final int MAX_LENGTH = 200;

  static String abbreviate(String text) {
    // Longer text keeps 197 characters plus "...", so the result is exactly 200 characters.
    return text == null || text.length() <= MAX_LENGTH ? text : text.substring(0, MAX_LENGTH - 3) + "...";
  }
}

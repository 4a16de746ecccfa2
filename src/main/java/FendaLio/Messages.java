package FendaLio;

/** The console texts: a pattern filled with its arguments, or a text as it is. Errors come from SqlErrors. */
final class Messages {
  private Messages() {}

  public static String format(String pattern, Object... args) {
    // Uses the same formatting as the error texts, so console and error patterns fill alike.
    return SqlErrors.format(pattern, args);
  }

  public static String text(String text) {
    return text;
  }
}

package FendaLio;

/** Text helpers shared by the whole code (CoreUtil's callers use this class too). */
public final class StringUtil {
  private StringUtil() {}

  public static boolean isNullOrEmpty(String s) {
    return s == null || s.isEmpty();
  }

  public static boolean isEmpty(String s) {
    return isNullOrEmpty(s);
  }

  public static boolean isEqual(String a, String b) {
    return a == null ? b == null : a.equals(b);
  }

  public static boolean equalsIgnoreCase(String a, String b) {
    return a == null ? b == null : a.equalsIgnoreCase(b);
  }

  /** The message of an error, or its class name when it has none. */
  public static String errorMessage(Throwable e) {
    String message = e.getMessage();
    return message == null ? e.getClass().getName() : message;
  }

  public static String format(String pattern, Object... args) {
    return SqlErrors.format(pattern, args);
  }

  public static String fromInt(int value) {
    return Integer.toString(value);
  }
}

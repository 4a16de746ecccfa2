package FendaLio;

/** Text helpers shared by the whole code. */
public final class StringUtil {
  private StringUtil() {}

  public static boolean isNullOrEmpty(String s) {
    return s == null || s.isEmpty();
  }

  public static boolean isEmpty(String s) {
    // Same as isNullOrEmpty: null counts as empty.
    return isNullOrEmpty(s);
  }

  public static boolean isEqual(String a, String b) {
    // Two nulls are equal. Null never equals a non-null string.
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

  // The text functions' helpers.

  /** The simple class name of a function, used as its error code. */
  public static String nameOf(Object function) {
    return function.getClass().getSimpleName();
  }

  /** The number of the text; null or empty text gives the default, other text must be a number. */
  public static double toDouble(String text, double defaultValue) {
    // Text that is not a number, such as "abc", throws NumberFormatException here. parseDouble
    // catches it.
    return isNullOrEmpty(text) ? defaultValue : Double.parseDouble(text.trim());
  }

  /** The number of the text, or the default when it is not one. */
  public static double parseDouble(String text, double defaultValue) {
    try {
      return toDouble(text, defaultValue);
    } catch (NumberFormatException e) {
      return defaultValue;
    }
  }

  /** The integer of the text, or the default when it is not one. */
  public static int toInt(String text, int defaultValue) {
    try {
      // Null text also gives the default, because trim on null throws a RuntimeException.
      // Overflowing text such as "3000000000" gives the default too.
      return Integer.parseInt(text.trim());
    } catch (RuntimeException e) {
      return defaultValue;
    }
  }

  public static int parseInt(String text, int defaultValue) {
    return toInt(text, defaultValue);
  }

  /** The decimal of the text, or the default when it is not one. */
  public static java.math.BigDecimal toDecimal(String text, java.math.BigDecimal defaultValue) {
    try {
      // Null text and malformed text both give the default.
      return new java.math.BigDecimal(text.trim());
    } catch (RuntimeException e) {
      return defaultValue;
    }
  }

  public static String decimalToString(java.math.BigDecimal value) {
    // Never uses an exponent, e.g. 1E+3 gives "1000".
    return value.toPlainString();
  }

  public static String formatDouble(double value) {
    // Java's own form, e.g. 1.0 for one and 1.0E10 for ten billion.
    return String.valueOf(value);
  }

  public static String formatNumber(double value) {
    return formatDouble(value);
  }

  public static String formatIndex(int index) {
    return String.valueOf(index);
  }

  /** A random integer from 0 to bound - 1. */
  public static int randomInt(int bound) {
    // The bound must be positive. nextInt throws IllegalArgumentException for 0 or less.
    return java.util.concurrent.ThreadLocalRandom.current().nextInt(bound);
  }

  public static String urlEncode(String text) {
    // Form encoding: a space becomes "+", not "%20".
    return java.net.URLEncoder.encode(text, java.nio.charset.StandardCharsets.UTF_8);
  }

  /** The text as it is: STRING(value) of a value that is already text. */
  public static String transform(String text) {
    return text;
  }

  /** The text in Unicode normal form C, so equal text compares equal. */
  public static String normalize(String text) {
    return java.text.Normalizer.normalize(text, java.text.Normalizer.Form.NFC);
  }

  /** Backslash before NUL, newline, carriage return, backslash, quotes and Ctrl-Z, as MySQL escapes string literals. */
  public static String escape(String text) {
    StringBuilder out = new StringBuilder(text.length());
    for (char c : text.toCharArray()) {
      // The two strings line up by position. The i-th special character is written as a backslash
      // plus the i-th letter, e.g. it's gives it\'s and a newline gives \n.
      int i = "\0\n\r\\'\"\032".indexOf(c);
      out.append(i < 0 ? String.valueOf(c) : "\\" + "0nr\\'\"Z".charAt(i));
    }
    return out.toString();
  }

  // ---- members the driver's back end calls ----

  public static String messageOf(Throwable e) {
    return errorMessage(e);
  }

  public static String getMessage(Throwable e) {
    return errorMessage(e);
  }

  public static String defaultIfEmpty(String s, String defaultValue) {
    return isNullOrEmpty(s) ? defaultValue : s;
  }

  public static String ifEmpty(String s, String defaultValue) {
    return defaultIfEmpty(s, defaultValue);
  }

  /** The value, or a DriverException with the message when it is empty. */
  public static String requireValue(String s, String message) throws DriverException {
    if (isNullOrEmpty(s)) {
      // Null and empty values both throw, with code 500.
      throw new DriverException("500", message);
    }
    return s;
  }


  public static int toInt(Object o) {
    // A Number is truncated by intValue, e.g. 2.9 gives 2. Null and text that is not an integer
    // give 0.
    return o instanceof Number ? ((Number) o).intValue() : toInt(o == null ? null : o.toString(), 0);
  }

  public static Object toObject(long value) {
    return Long.valueOf(value);
  }

  public static long parseLong(String s, long defaultValue) {
    try {
      // Null, empty, malformed and overflowing text all give the default.
      return isNullOrEmpty(s) ? defaultValue : Long.parseLong(s.trim());
    } catch (NumberFormatException e) {
      return defaultValue;
    }
  }

  /** true/yes/on/1 and false/no/off/0, without case; anything else gives the default. */
  public static boolean toBoolean(String s, boolean defaultValue) {
    if (s == null) {
      return defaultValue;
    }
    // Surrounding white space is ignored, so " On " gives true.
    String v = s.trim().toLowerCase();
    if (v.equals("true") || v.equals("yes") || v.equals("on") || v.equals("1")) {
      return true;
    }
    if (v.equals("false") || v.equals("no") || v.equals("off") || v.equals("0")) {
      return false;
    }
    return defaultValue;
  }

  public static String newId() {
    return java.util.UUID.randomUUID().toString();
  }

  /** The parts between separators, trimmed when asked. */
  public static String[] split(String s, boolean trim, String separator) {
    // Pattern.quote makes the separator literal, so "." or "|" split as plain characters. The
    // limit -1 keeps trailing empty parts, e.g. "a,b," gives three parts.
    String[] parts = s.split(java.util.regex.Pattern.quote(separator), -1);
    if (trim) {
      for (int i = 0; i < parts.length; i++) {
        parts[i] = parts[i].trim();
      }
    }
    return parts;
  }

  public static boolean contains(String s, String part, boolean caseSensitive) {
    if (s == null || part == null) {
      return false;
    }
    // The case-insensitive check lowercases both sides.
    return caseSensitive ? s.contains(part) : s.toLowerCase().contains(part.toLowerCase());
  }

  public static boolean containsText(String s, String part, boolean ignoreCase) {
    // Inverts the flag: ignoreCase true means a case-insensitive search.
    return contains(s, part, !ignoreCase);
  }

  public static String replaceAll(String s, String regex, String replacement) {
    // The regex is a regular expression. A $ or \ in the replacement refers to groups.
    return s.replaceAll(regex, replacement);
  }

  public static <K> java.util.Enumeration<K> keys(java.util.Map<K, ?> map) {
    // Enumerates the map's key set view.
    return java.util.Collections.enumeration(map.keySet());
  }

  public static String errorCode(int code) {
    return String.valueOf(code);
  }

  public static byte[] readBytes(java.io.InputStream in) throws DriverException {
    try {
      return in.readAllBytes();
    } catch (java.io.IOException e) {
      // The IOException becomes code 500, and is kept as the cause.
      throw new DriverException("500", errorMessage(e), e);
    }
  }

  public static byte[] readAllBytes(java.io.InputStream in) throws DriverException {
    return readBytes(in);
  }

  public static String fromBytes(byte[] bytes) {
    // Always UTF-8, whatever the platform default.
    return new String(bytes, java.nio.charset.StandardCharsets.UTF_8);
  }

  public static String fromInt(int value) {
    return Integer.toString(value);
  }

  // The property tables' helpers.

  /** Whether the text holds the part (the part comes first here); null text holds nothing. */
  public static boolean contains(String part, String text) {
    // The order of the arguments is the reverse of the three-argument contains, and the match is
    // case-sensitive.
    return text != null && text.contains(part);
  }

  /** The name of the operating system this runs on. */
  public static String getOsName() {
    // Gives "" when the property is not set.
    return System.getProperty("os.name", "");
  }

  // Replication, CDC and the user-defined views file.

  public static final String NEWLINE = System.lineSeparator();

  /** The text as a JSON string literal, quotes included. */
  public static String quote(String text) {
    // Jackson escapes quotes, backslashes and control characters, e.g. a"b gives "a\"b".
    return '"' + new String(com.fasterxml.jackson.core.io.JsonStringEncoder.getInstance().quoteAsString(text)) + '"';
  }

  public static boolean fileExists(String path) {
    // A directory gives false.
    return new java.io.File(path).isFile();
  }

  public static boolean deleteFile(String path) {
    // Gives false rather than throwing when the file does not exist or cannot be removed.
    return new java.io.File(path).delete();
  }

  /** Two lowercase hex digits a byte. */
  public static String toHex(byte[] bytes) {
    // For example, the bytes 0x0A and 0xFF give "0aff".
    return java.util.HexFormat.of().formatHex(bytes);
  }

  public static String[] split(String s, String separator) {
    // This overload always trims the parts.
    return split(s, true, separator);
  }

  public static java.util.ArrayList<String> toList(String[] items) {
    // A copy that can grow, unlike the fixed-size list of Arrays.asList.
    return new java.util.ArrayList<String>(java.util.Arrays.asList(items));
  }

  // The system tables' helpers.

  /** The key of a name in a table of names without case. */
  public static String toKey(String name) {
    // Upper-cases with the default locale. Null stays null.
    return name == null ? null : name.toUpperCase();
  }

  /** What lies under an error: the message of its cause, or "". */
  public static String getDetails(Throwable e) {
    return e.getCause() == null ? "" : errorMessage(e.getCause());
  }

  public static String orDefault(String text, String defaultValue) {
    // Only null gives the default. "" is kept, unlike in defaultIfEmpty.
    return text == null ? defaultValue : text;
  }

  /** A leading "~" becomes the user's home folder, and %NAME% the environment variable NAME. */
  public static String expandPath(String path) {
    if (path.startsWith("~")) {
      // Only the first character is replaced: "~/data" gives the home folder plus "/data".
      path = System.getProperty("user.home") + path.substring(1);
    }
    java.util.regex.Matcher m = java.util.regex.Pattern.compile("%([^%]+)%").matcher(path);
    StringBuffer out = new StringBuffer();
    while (m.find()) {
      String value = System.getenv(m.group(1));
      // An unset variable keeps its %NAME% text. quoteReplacement stops a $ or \ in a value from
      // being read as a group reference.
      m.appendReplacement(out, java.util.regex.Matcher.quoteReplacement(value == null ? m.group() : value));
    }
    return m.appendTail(out).toString();
  }

  public static String join(String separator, java.util.List<String> parts) {
    return String.join(separator, parts);
  }
}

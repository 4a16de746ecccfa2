package FendaLio;

/** Helpers of the EDI segment rules. */
final class SegmentUtil {
  private SegmentUtil() {}

  public static boolean isEmpty(String s) {
    return StringUtil.isEmpty(s);
  }

  public static boolean nameEquals(String a, String b) {
    // A null name equals nothing, not even another null.
    return a != null && a.equals(b);
  }

  /** The number of a version's leading digits ("00401" is 401); 0 when it has none. */
  public static int toVersionNumber(String version) {
    int end = 0;
    while (end < version.length() && Character.isDigit(version.charAt(end))) {
      end++;
    }
    // At most nine digits are parsed so the value fits an int. Example: "1234567890" gives
    // 123456789.
    return end == 0 ? 0 : Integer.parseInt(version.substring(0, Math.min(end, 9)));
  }

  public static FormatException missingElement(String segmentId, String element) {
    return new FormatException(1101, "Missing required element " + element + " in " + segmentId + " segment.");
  }
}

/*
 * Parses dot-separated numeric version text into an int array and orders versions by comparing
 * those numbers position by position.
 */
package FendaLio;

/** A server version such as 4.9.0, compared part by part. */
public class ServerVersion implements Comparable<ServerVersion> {
  private final int[] parts;

  private ServerVersion(int[] parts) {
    this.parts = parts;
  }

  /** Null when the text is not dot-separated numbers. */
  public static ServerVersion parse(String text) {
    if (text == null) return null;
    String[] s = text.trim().split("\\.");
    int[] parts = new int[s.length];
    try {
      for (int i = 0; i < s.length; i++) parts[i] = Integer.parseInt(s[i]);
    } catch (NumberFormatException e) {
      return null;
    }
    return new ServerVersion(parts);
  }

  @Override
  public int compareTo(ServerVersion other) {
    // Missing trailing parts count as zero, so 4.9 equals 4.9.0, and 4.10 sorts after 4.9 because
    // 10 > 9 numerically, unlike a text comparison.
    for (int i = 0; i < Math.max(parts.length, other.parts.length); i++) {
      int a = i < parts.length ? parts[i] : 0;
      int b = i < other.parts.length ? other.parts[i] : 0;
      if (a != b) return Integer.compare(a, b);
    }
    return 0;
  }
}

package FendaLio;

/** Matching of names such as algorithm names. */
final class StringMatcher {
  private StringMatcher() {}

  /** Whether the value is the given name, ignoring case; a null value matches nothing. */
  static boolean matches(String value, String name) {
    // A null name with a non-null value gives false.
    return value != null && value.equalsIgnoreCase(name);
  }
}

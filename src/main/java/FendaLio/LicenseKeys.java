package FendaLio;

import java.util.Locale;

/** Licence key text as it is shown and compared: trimmed, upper case. */
final class LicenseKeys {
  private LicenseKeys() {}

  static String normalize(String key) {
    // Locale.ROOT keeps upper-casing the same under any default locale; null passes through as
    // null.
    return key == null ? null : key.trim().toUpperCase(Locale.ROOT);
  }
}

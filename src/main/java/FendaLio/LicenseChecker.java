package FendaLio;

/**
 * Stand-in for the licence system's check, which this code does not rebuild: it refuses. No licence
 * is installed, so there is no key and the expiration stays 0 (not licensed).
 */
final class LicenseChecker {
  private LicenseChecker() {}

  /** Leaves expiration[0] at 0 and tells why in info[0]. */
  static void check(int product, Class<?> caller, String[] info, int[] expiration) {
    // expiration is never written, so callers read its 0 as not licensed.
    info[0] = "no licence is installed";
  }

  /** The key of the installed licence: none. */
  static String getLicenseKey() {
    // Callers get null here, not an empty key.
    return null;
  }
}

package FendaLio;

/** Numeric arguments of the text functions. */
public final class NumericArgs {
  private NumericArgs() {}

  /** Puts the number of the text in result[0]; false when the text is not a number. */
  public static boolean tryParse(String text, double[] result) {
    try {
      // Surrounding spaces are ignored, and forms like "1e3" and "NaN" parse. A null text returns
      // false, because the NullPointerException is a RuntimeException.
      result[0] = Double.parseDouble(text.trim());
      return true;
    } catch (RuntimeException e) {
      return false;
    }
  }

  public static void reportNotNumeric(String function, String value) throws DriverException {
    throw SqlErrors.functionError(function, "The value [{0}] is not a numeric.", value);
  }

  public static void reportInvalidNumber(String function, String value) throws DriverException {
    // Gives the same message as a value that is not numeric.
    reportNotNumeric(function, value);
  }

  public static void reportNegative(String function, String value) throws DriverException {
    throw SqlErrors.functionError(function, "The value [{0}] must not be negative.", value);
  }
}

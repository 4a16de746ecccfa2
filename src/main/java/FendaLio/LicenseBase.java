package FendaLio;

import java.net.InetAddress;

/**
 * Stand-in for the licence system, which this code does not rebuild: it refuses. No product key
 * passes checkProductKey, decodeKey decodes nothing, and no licence data is ever valid.
 */
public class LicenseBase {

  /** This machine's node id: its host name's hash. */
  public static String getNodeId() throws Exception {
    // The mask clears the sign bit, so the id is never negative: a hash of -5 gives 2147483643.
    return Integer.toString(InetAddress.getLocalHost().getHostName().hashCode() & 0x7fffffff);
  }

  protected void prepareKey(byte[] key, byte first, byte second) {
  }

  /** Decodes nothing: the buffer stays as it is. */
  protected void decodeKey(byte[] buffer, int offset) {
  }

  /** Refuses every key with a non-zero code. */
  protected int checkProductKey(byte[] key, byte[] extra, byte[] product, byte[] productKey) {
    // A non-zero result is a refusal, and this always returns non-zero.
    return 1;
  }

  protected void loadLicense() throws Exception {
    throw SqlErrors.error("LicenseException", "No licence is installed.");
  }

  /** Refuses any licence data: result[0] is the refusal code. */
  protected void verifyLicense(int product, String key, int[] result, String[] info, boolean quiet, int[] expiration)
      throws Exception {
    // The code is set before the throw, so a caller holding result sees the refusal even though
    // the call fails.
    result[0] = 1;
    throw SqlErrors.error("LicenseException", "The licence data is not valid.");
  }
}

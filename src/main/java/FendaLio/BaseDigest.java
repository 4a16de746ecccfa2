package FendaLio;

/** Base of the keyed digests: data goes in through update, the MAC comes out of finishDigest. */
abstract class BaseDigest {
  protected byte[] key;
  // The size of the result in bits
  protected int digestSize;
  protected byte[] result;

  public abstract void setKey(byte[] key) throws CryptoException;

  public abstract void reset() throws CryptoException;

  protected abstract void update(byte[] input, int inOffset, int length) throws CryptoException;

  protected abstract byte[] finishDigest() throws CryptoException;

  /** Adds the input to the digest and copies it to the output, when one is given. */
  public int transformBlock(byte[] input, int inOffset, int length, byte[] output, int outOffset)
      throws CryptoException {
    // The input is always added to the digest; output, when given, gets an unchanged copy of the
    // same bytes.
    update(input, inOffset, length);
    if (output != null) {
      System.arraycopy(input, inOffset, output, outOffset, length);
    }
    return length;
  }

  public void update(byte b) throws CryptoException {
    update(new byte[] {b}, 0, 1);
  }

  public void updateData(byte[] input, int inOffset, int length) throws CryptoException {
    update(input, inOffset, length);
  }

  /** Finishes the digest of the data added so far and resets it for the next message. */
  public byte[] getMac() throws CryptoException {
    update(new byte[0], 0, 0);
    // The MAC is cloned before reset, so the returned bytes stay apart from the digest's own
    // result.
    byte[] mac = finishDigest().clone();
    reset();
    return mac;
  }
}

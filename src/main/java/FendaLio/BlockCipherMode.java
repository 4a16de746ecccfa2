package FendaLio;

/** An authenticated mode of operation of a block cipher; it encrypts and decrypts in place. */
public abstract class BlockCipherMode {
  /** The key, the nonce, the tag and its length in bytes, and the associated data. */
  public static class Parameters {
    public byte[] key;
    public byte[] nonce;
    /**
     * tag is filled on encrypt and read for the check on decrypt; tagLength gives its size.
     */
    public byte[] tag;
    public int tagLength;
    public byte[] associatedData;
  }

  /** Encrypts len bytes of data at off in place and fills the parameters' tag. */
  public void encrypt(Parameters p, byte[] data, int off, int len) throws CryptoException {
    process(p, data, off, len, true);
  }

  /** Decrypts len bytes of data at off in place and checks them against the parameters' tag. */
  public void decrypt(Parameters p, byte[] data, int off, int len) throws CryptoException {
    process(p, data, off, len, false);
  }

  /**
   * enc picks the direction; data is changed in place from off to off + len.
   */
  protected abstract void process(Parameters p, byte[] data, int off, int len, boolean enc)
      throws CryptoException;
}

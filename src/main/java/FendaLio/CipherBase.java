package FendaLio;

/** Base of the public-key ciphers: the key size and the sizes that are legal. */
public abstract class CipherBase {
  protected KeySizeParams[] legalKeySizes;
  protected int keySize;

  /**
   * Encryption yields an array of byte arrays; decrypt takes the same shape back.
   */
  public abstract byte[][] encrypt(byte[] rgb) throws CryptoException;

  public abstract byte[] decrypt(byte[][] rgb) throws CryptoException;

  public abstract void importParameters(ElGamalParameters params) throws CryptoException;
}

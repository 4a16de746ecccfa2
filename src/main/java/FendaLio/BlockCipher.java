/*
 * Keeps the AES settings and turns them into a new javax.crypto Cipher each time an encryptor or
 * decryptor is asked for. A transform therefore uses the key, IV, mode and padding set at that
 * moment.
 */
package FendaLio;

import java.security.GeneralSecurityException;
import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The AES block cipher; the work is handed on to javax.crypto. Modes: 1 CBC, 6 counter mode.
 * Paddings: 1 none, 2 PKCS#7.
 */
public class BlockCipher {
  private static final int BLOCK_SIZE = 128;

  private byte[] key;
  /**
   * Sized to one block, 128 / 8 = 16 bytes, the IV length that CBC and CTR take for AES.
   */
  private byte[] iv = new byte[BLOCK_SIZE / 8];
  private int mode = 1;
  private int padding = 2;

  public void setKey(byte[] key) {
    this.key = key;
  }

  public void setIV(byte[] iv) {
    this.iv = iv;
  }

  public void setMode(int mode) {
    this.mode = mode;
  }

  public void setPadding(int padding) {
    this.padding = padding;
  }

  /** The block size in bits. */
  public int getBlockSize() {
    return BLOCK_SIZE;
  }

  public CryptoTransform createEncryptor() throws CryptoException {
    return createTransform(Cipher.ENCRYPT_MODE);
  }

  public CryptoTransform createDecryptor() throws CryptoException {
    return createTransform(Cipher.DECRYPT_MODE);
  }

  private CryptoTransform createTransform(int direction) throws CryptoException {
    String modeName;
    // The mode is checked before the key, so an unknown mode is reported even when no key is set.
    if (mode == 1) {
      modeName = "CBC";
    } else if (mode == 6) {
      modeName = "CTR";
    } else {
      throw new CryptoException("Cipher mode " + mode + " is not supported.");
    }
    if (key == null) {
      throw new CryptoException("The key is not set.");
    }
    try {
      // Any padding value other than 1 selects PKCS5Padding, which pads as PKCS#7 for AES's
      // 16-byte block.
      Cipher cipher = Cipher.getInstance(
          "AES/" + modeName + "/" + (padding == 1 ? "NoPadding" : "PKCS5Padding"));
      cipher.init(direction, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
      return new CryptoTransform(cipher, BLOCK_SIZE / 8);
    } catch (GeneralSecurityException | IllegalArgumentException e) {
      // Provider errors, such as a key that is not 16, 24 or 32 bytes long, come out as a
      // CryptoException that carries only the text of the first exception.
      throw new CryptoException(e.toString());
    }
  }
}

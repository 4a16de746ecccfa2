package FendaLio;

/**
 * This interface provides the common methods of the providers which are support data encryption, decryption or signing and verifying.
 *
 */
public interface CryptoProvider {
  /**
   * Initializes the provider's state
   *
   * @param context security context
   * @throws CryptoException if an encryption-related exception occurs
   */
  void setContext(SecurityContext context) throws CryptoException;

  /**
   * Resets the provider.
   */
  void reset();

  /**
   * Returns the underlying security context object.
   *
   * @return A security context object
   */
  SecurityContext getContext();

  /**
   * Performs data encryption
   * @param message The data to encrypt
   * @return encrypted data
   * @throws CryptoException if an encryption-related exception occurs
   */
  byte[] encrypt(byte[] message, boolean base64Format, byte[] signature, String method, String engine) throws CryptoException;

  /**
   * Performs data decryption
   * @param message The data to decrypt
   * @return decrypted data
   * @throws CryptoException if a decryption-related exception occurs
   */
  byte[] decrypt(byte[] message, boolean base64Format, byte[] signature, String method, String engine) throws CryptoException;

  /**
   * Generates the signature
   * @param message The data to sign
   * @return The calculated signature
   * @throws CryptoException if a signing-related exception occurs
   */
  byte[] sign(byte[] message, String base64Format, boolean embedCertificate, String digest, int headerFormat) throws CryptoException;

  /**
   * Checks the signature
   * @param message The signed data
   * @param signature The signature
   * @return True if signature is valid, otherwise returns false
   * @throws CryptoException if a verifying-related exception occurs
   */
  boolean verify(byte[] message, byte[] signature, String base64Format, boolean embedCertificate, String digest, int headerFormat, boolean checkCertificateRevocation) throws CryptoException;
}

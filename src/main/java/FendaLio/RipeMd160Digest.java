/*
 * HmacBase subclass fixed to the RIPEMD160 algorithm; the no-argument form passes a null key.
 */
package FendaLio;

public class RipeMd160Digest extends HmacBase
{
  public RipeMd160Digest()
    throws CryptoException
  {
    this(null);
  }

  public RipeMd160Digest(byte[] key)
    throws CryptoException
  {
    super("RIPEMD160", key);
  }
}

package FendaLio;

/** An ElGamal key as unsigned big-endian numbers; privateKey is null for a public key. */
public class ElGamalParameters {
  public byte[] prime;
  public byte[] generator;
  public byte[] publicKey;
  public byte[] privateKey;
}

package FendaLio;

/** A range of legal key sizes in bits: from min to max in steps of skip. */
public class KeySizeParams {
  public final int min;
  public final int max;
  public final int skip;

  /**
   * Example: min 128, max 256 and skip 64 allow 128, 192 and 256 bits.
   */
  public KeySizeParams(int min, int max, int skip) {
    this.min = min;
    this.max = max;
    this.skip = skip;
  }
}

package FendaLio;

/**
 * This class represents simple data pair object.
 *
 */
public class ZeroOffsetPair extends ObjectPair {
  /**
   * An ObjectPair whose offset is always set to 0.
   */
  public ZeroOffsetPair(Object first, Object second) {
    super(first, second);
    setOffset(0);
  }
}

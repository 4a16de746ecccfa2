package FendaLio;

/**
 * Two objects and an offset; the offset is -1 until it is set.
 */
public class ObjectPair {
  private final Object first;
  private final Object second;
  /**
   * -1 means not set; setOffset takes any value, -1 included.
   */
  private int offset = -1;

  public ObjectPair(Object first, Object second) {
    this.first = first;
    this.second = second;
  }

  public Object getFirst() {
    return first;
  }

  public Object getSecond() {
    return second;
  }

  public int getOffset() {
    return offset;
  }

  public void setOffset(int offset) {
    this.offset = offset;
  }
}

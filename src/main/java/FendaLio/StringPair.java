package FendaLio;

/**
 * This class is used to store a pair of strings
 *
 */
public class StringPair implements Cloneable {

  /**
   * The first element
   */
  private TextValue first = new TextValue();

  /**
   * The second element
   */
  private TextValue second = new TextValue();

  /**
   * Both values are held in TextValue holders.
   */
  public String getFirst() {
    return first.get();
  }

  public void setFirst(String value) {
    first.set(value);
  }

  public String getSecond() {
    return second.get();
  }

  public void setSecond(String value) {
    second.set(value);
  }

  @Override
  public Object clone() throws CloneNotSupportedException {
    // Each copy gets its own TextValue holders, so a setter changes only its own copy.
    StringPair copy = (StringPair) super.clone();
    copy.first = new TextValue();
    copy.second = new TextValue();
    copy.setFirst(getFirst());
    copy.setSecond(getSecond());
    return copy;
  }
}

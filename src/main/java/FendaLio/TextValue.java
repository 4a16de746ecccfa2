package FendaLio;

/** A mutable text holder; it starts empty, and null is kept as empty. */
public class TextValue {
  private String value = "";

  public String get() {
    return value;
  }

  public void set(String value) {
    // set(null) acts as clear, so get and length never see null.
    this.value = value == null ? "" : value;
  }

  public void clear() {
    value = "";
  }

  public int length() {
    return value.length();
  }
}

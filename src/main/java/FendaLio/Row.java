package FendaLio;

import java.util.TreeMap;

/** Named values (a row, or a set of request properties), names matched without case. */
public class Row extends TreeMap<String, Object> {
  public Row() {
    // Case-insensitive ordering lets get("NAME") find a value that was put under "name".
    super(String.CASE_INSENSITIVE_ORDER);
  }

  public String getString(String name) {
    Object v = get(name);
    return v == null ? null : v.toString();
  }

  /** Puts the value under the name; returns the row for the next one. */
  public Row set(String name, Object value) {
    put(name, value);
    return this;
  }
}

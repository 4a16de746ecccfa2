/*
 * Gathers AttributeInfo entries in the order they are added, and each toArray call returns a new
 * array of them.
 */
package FendaLio;

import java.util.ArrayList;

/** Collects AttributeInfo entries into an array. */
public class ResultBuilder {
  private final ArrayList<AttributeInfo> items = new ArrayList<AttributeInfo>();

  public void add(AttributeInfo item) {
    items.add(item);
  }

  public AttributeInfo[] toArray() {
    return items.toArray(new AttributeInfo[0]);
  }
}

package FendaLio;

import java.util.ArrayList;
import java.util.List;

/** One EDI segment: its name, its element values (element 0 is the first after the name) and its table. */
class Segment {
  private String name = "";
  private SegmentTable table;
  private final List<String> values = new ArrayList<>();

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public SegmentTable getTable() {
    return table;
  }

  public void setTable(SegmentTable table) {
    this.table = table;
  }

  /** The id of the segment's table, or its name when it has none. */
  public String getSegmentId() {
    return table == null ? name : table.getId();
  }

  public int getElementCount() {
    return values.size();
  }

  /** The element at index, with the table's metadata for it (null when the table has none). */
  public SegmentElement getElement(int index) {
    ElementMetadata metadata = table != null && index < table.size() ? table.getElement(index) : null;
    // values.get throws past the last element, unlike getValue.
    return new SegmentElement(values.get(index), metadata);
  }

  public String getValue(int index) {
    // An index past the last element reads as empty text, not an error.
    return index < values.size() ? values.get(index) : "";
  }

  public boolean hasValue(int index) {
    return !getValue(index).isEmpty();
  }

  public void setValue(int index, String value) {
    // Pads with empty values until the index exists. Example: setting index 2 on an empty segment
    // gives ["", "", value].
    while (values.size() <= index) {
      values.add("");
    }
    // Null is stored as empty, so hasValue treats null and empty alike.
    values.set(index, value == null ? "" : value);
  }
}

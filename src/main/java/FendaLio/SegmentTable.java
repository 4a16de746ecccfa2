/*
 * Holds one segment's element definitions in the order they are added, together with a name and an
 * id. Segment.getElement reads them by element index, so definition 0 describes the first element
 * after the segment name.
 */
package FendaLio;

import java.util.ArrayList;
import java.util.List;

/** The element definitions of one segment, in their order. */
class SegmentTable {
  private String name;
  private String id;
  private final List<ElementMetadata> elements = new ArrayList<>();

  public void setName(String name) {
    this.name = name;
  }

  /**
   * Segment.getSegmentId uses this id whenever the segment has a table, even when it is still
   * null.
   */
  public String getId() {
    return id;
  }

  public void setId(String id) {
    this.id = id;
  }

  public void addElement(String name, int type, int min, int max, boolean required, String description) {
    elements.add(new ElementMetadata(name, type, min, max, required, description));
  }

  /**
   * Throws IndexOutOfBoundsException past size(); Segment checks the index against size() before
   * calling this.
   */
  public ElementMetadata getElement(int index) {
    return elements.get(index);
  }

  public int size() {
    return elements.size();
  }

  /**
   * Removes the definitions but keeps the name and id.
   */
  public void clear() {
    elements.clear();
  }
}

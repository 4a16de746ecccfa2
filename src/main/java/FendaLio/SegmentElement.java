package FendaLio;

/** One element value of a segment, with the metadata of its place in the segment's table. */
class SegmentElement {
  private final String value;
  private final ElementMetadata metadata;

  SegmentElement(String value, ElementMetadata metadata) {
    this.value = value;
    // The metadata is null when the table has no definition at this index.
    this.metadata = metadata;
  }

  public String getValue() {
    return value;
  }

  public ElementMetadata getMetadata() {
    return metadata;
  }
}

package FendaLio;

/** The segment names of a transaction envelope that a new transaction header is made from. */
class HeaderTemplate {
  private final String[] segmentNames;

  HeaderTemplate(String... segmentNames) {
    // The array is kept as given, so later changes to it show through.
    this.segmentNames = segmentNames;
  }

  public String getSegmentName(int index) {
    return segmentNames[index];
  }
}

package FendaLio;

/**
 * The rules of one EDI envelope standard: its delimiters, the element tables of its envelope segments, how
 * a header is parsed and validated, and where the sender, receiver and control number stand.
 * segmentNames: interchange header, group header, transaction header and trailer, group trailer,
 * interchange trailer ("" where the standard has none).
 */
abstract class BaseSegmentRules {
  protected String[] segmentNames = new String[0];
  private String version;
  private SegmentDelimiters delimiters = new SegmentDelimiters();

  protected BaseSegmentRules() {
    // This calls the subclass's override before the subclass's own fields are set, so it must not
    // depend on them.
    applyDefaultDelimiters(delimiters);
  }

  public abstract int getTypeId();

  public abstract void applyDefaultDelimiters(SegmentDelimiters delimiters);

  public abstract String getControlNumber(Segment segment);

  public abstract String getQualifier(Segment segment);

  public abstract String getReceiverId(Segment segment);

  public abstract String getSenderId(Segment segment);

  public abstract void validateSegment(Segment segment);

  public abstract boolean isVersionAtLeast402();

  public abstract Segment parseHeader(ParseContext context, String text) throws FormatException;

  public abstract SegmentTable getTable(String segmentName);

  public abstract String getDefaultVersion();

  public abstract void initHeader(Segment segment);

  public abstract void initTrailer(Segment segment);

  public abstract void initTransactionHeader(HeaderTemplate header, String message, Segment newSegment);

  public abstract void validateControlNumber(Segment segment);

  /** Forgets the version and the delimiters of the last header read. */
  public void reset() {
    version = null;
    // A new delimiters object is made rather than the old one changed, so holders of the old one
    // keep its values.
    delimiters = new SegmentDelimiters();
    applyDefaultDelimiters(delimiters);
  }

  /** Copies a header into a new one: its name, table and the values from element pos on. */
  public void copyHeader(Segment source, Segment target, int pos) {
    target.setName(source.getName());
    target.setTable(source.getTable());
    // Elements before pos are left as they are in the target.
    for (int i = pos; i < source.getElementCount(); i++) {
      target.setValue(i, source.getValue(i));
    }
  }

  public String getVersion() {
    // Until a version is set, or after reset, the standard's default version is reported.
    return version == null ? getDefaultVersion() : version;
  }

  public void setVersion(String version) {
    this.version = version;
  }

  public SegmentDelimiters getDelimiters() {
    return delimiters;
  }

  public void setDelimiters(SegmentDelimiters delimiters) {
    this.delimiters = delimiters;
  }

  public boolean isHeaderSegment(String name) {
    // With no segment names neither the header nor the trailer test ever matches.
    return segmentNames.length > 0 && SegmentUtil.nameEquals(name, segmentNames[0]);
  }

  public boolean isTrailerSegment(String name) {
    return segmentNames.length > 0 && SegmentUtil.nameEquals(name, segmentNames[segmentNames.length - 1]);
  }
}

package FendaLio;

import java.util.regex.Pattern;

/**
 * Splits EDI text into segments: a segment ends at the terminator, its name and elements are split at
 * the element separator, and it takes the table set for it.
 */
class SegmentParser {
  private SegmentDelimiters delimiters = new SegmentDelimiters();
  private SegmentTable table;
  private final StringBuilder pending = new StringBuilder();
  private Segment segment;

  public void reset() {
    begin();
    delimiters = new SegmentDelimiters();
    table = null;
  }

  public void begin() {
    pending.setLength(0);
    segment = null;
  }

  public void setDelimiters(SegmentDelimiters delimiters) {
    this.delimiters = delimiters;
  }

  public void setTable(SegmentTable table) {
    this.table = table;
  }

  /**
   * The context is not read. A segment left open waits for the next call or for finish.
   */
  public void parse(ParseContext context, String text) {
    for (int i = 0; i < text.length(); i++) {
      char c = text.charAt(i);
      // While the terminator is '\0', only a NUL character ends a segment, and the rest waits for
      // finish.
      if (c == delimiters.getSegmentTerminator()) {
        endSegment();
      } else {
        pending.append(c);
      }
    }
  }

  /** Ends a last segment that had no terminator. */
  public void finish() {
    if (pending.length() > 0) {
      endSegment();
    }
  }

  /** The last segment read. */
  public Segment getSegment() {
    return segment;
  }

  private void endSegment() {
    // The separator is quoted because split reads it as a regex and it may be a metacharacter such
    // as '*' or '|'.
    String separator = Pattern.quote(String.valueOf(delimiters.getElementSeparator()));
    // Limit -1 keeps trailing empty elements. Example: with '*', "N*a**" gives the values "a", ""
    // and "".
    String[] parts = pending.toString().split(separator, -1);
    pending.setLength(0);
    segment = new Segment();
    segment.setName(parts[0]);
    // Each segment takes the table that is set at the moment it ends.
    segment.setTable(table);
    for (int i = 1; i < parts.length; i++) {
      segment.setValue(i - 1, parts[i]);
    }
  }
}

/*
 * Holds the five delimiter characters of an EDI stream as mutable fields. Each starts as '\0'
 * because that is Java's default char value, so none is in use until it is set.
 */
package FendaLio;

/** The delimiters of an EDI stream; '\0' stands for a delimiter that is not used. */
class SegmentDelimiters {
  private char elementSeparator;
  private char segmentTerminator;
  private char componentSeparator;
  private char repetitionSeparator;
  private char releaseCharacter;

  /**
   * Copies all five values, so later changes to either object leave the other unchanged.
   */
  public void copyFrom(SegmentDelimiters other) {
    elementSeparator = other.elementSeparator;
    segmentTerminator = other.segmentTerminator;
    componentSeparator = other.componentSeparator;
    repetitionSeparator = other.repetitionSeparator;
    releaseCharacter = other.releaseCharacter;
  }

  /**
   * SegmentParser splits each segment at this character; the first part becomes the segment name
   * and the rest become elements 0, 1 and so on.
   */
  public char getElementSeparator() {
    return elementSeparator;
  }

  public void setElementSeparator(char c) {
    elementSeparator = c;
  }

  /**
   * SegmentParser ends a segment at each character equal to this one. While it is still '\0', only
   * a NUL character ends a segment.
   */
  public char getSegmentTerminator() {
    return segmentTerminator;
  }

  public void setSegmentTerminator(char c) {
    segmentTerminator = c;
  }

  public void setComponentSeparator(char c) {
    componentSeparator = c;
  }

  public void setRepetitionSeparator(char c) {
    repetitionSeparator = c;
  }

  public void setReleaseCharacter(char c) {
    releaseCharacter = c;
  }
}

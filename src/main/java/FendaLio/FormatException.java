package FendaLio;

/** A malformed input: an error number and a message. */
public class FormatException extends RuntimeException {
  /**
   * Unchecked, so decoders can throw it without declaring it; the code tells errors apart.
   */
  private final int code;

  public FormatException(int code, String message) {
    super(message);
    this.code = code;
  }

  public int getCode() {
    return code;
  }
}

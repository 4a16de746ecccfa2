package FendaLio;

/** A protocol rule broken while encoding or decoding: an error number and a message. */
public class ProtocolException extends RuntimeException {
  private final int code;

  public ProtocolException(int code, String message) {
    super(message);
    // The error number is kept beside the message so that getCode can read it back.
    this.code = code;
  }

  public int getCode() {
    return code;
  }
}

package FendaLio;

/** An error of the shared layer (functions, change data capture, the wire requests). */
public class CdcException extends SqlException {
  public CdcException(String code, String message) {
    // The code and message both go to SqlException unchanged.
    super(code, message);
  }

  public CdcException(String code, String message, Throwable cause) {
    super(code, message, cause);
  }
}

package FendaLio;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs a request with retry (EnableRetry): a send that failed on the way, or found its connection
 * gone, is tried once more, the handler then reopening the session; an error that the server
 * answered is not retried. The errors of the attempts are kept only when none succeeded.
 */
public class RequestValidator {
  private final HttpRequestHandler handler;
  private final List<Exception> errors = new ArrayList<Exception>();

  public RequestValidator(SqlContext settings, HttpRequestHandler handler) {
    this.handler = handler;
  }

  public void run() {
    // At most two tries, so a failure on the way is retried only once.
    for (int attempt = 0; attempt < 2; attempt++) {
      try {
        handler.open();
        // A success drops the error left by a failed first try.
        errors.clear();
        return;
      } catch (SqlStateException e) {
        errors.add(e);
        return;
      } catch (Exception e) {
        errors.add(e);
      }
    }
  }

  public List<Exception> errors() {
    return errors;
  }
}

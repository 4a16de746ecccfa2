package FendaLio;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs a request with retry (EnableRetry): a failed send is tried once more, the handler then
 * reopening the session; the errors of the attempts are kept only when none succeeded.
 */
public class RequestValidator {
  private final SqlContext settings;
  private final HttpRequestHandler handler;
  private final List<Exception> errors = new ArrayList<Exception>();

  public RequestValidator(SqlContext settings, HttpRequestHandler handler) {
    this.settings = settings;
    this.handler = handler;
  }

  public void run() {
    for (int attempt = 0; attempt < 2; attempt++) {
      try {
        handler.open();
        errors.clear();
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

package FendaLio;

import java.io.IOException;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpResponse;
import java.time.Duration;
import java.util.List;
import java.util.Map;

/**
 * Sends an HttpRequest with the JDK's HTTP client and hands the response to the listener: the
 * status (onBegin), each header, the body as data on channel 1, then onEnd. A status of 400 or
 * more is thrown as an IOException after the body was handed on.
 */
public class HttpSender {
  /**
   * One client is shared by every sender; its 30-second connect limit applies on top of each
   * request's Timeout.
   */
  private static final HttpClient CLIENT = HttpClient.newBuilder().connectTimeout(Duration.ofSeconds(30)).build();

  private final HttpRequest request;
  private HttpResponseListener listener;
  private byte[] body = new byte[0];

  public HttpSender(HttpRequest request) {
    this.request = request;
  }

  public void setListener(HttpResponseListener listener) {
    this.listener = listener;
  }

  public void setBody(byte[] body) {
    this.body = body;
  }

  public void send() throws IOException, InterruptedException {
    // A null URL, or one that is not a valid URI, throws here before anything is sent.
    java.net.http.HttpRequest.Builder b = java.net.http.HttpRequest.newBuilder(URI.create(request.url))
        .POST(java.net.http.HttpRequest.BodyPublishers.ofByteArray(body));
    // A Timeout of 0 or less sets no request timeout, so the wait has no bound.
    if (request.timeoutSeconds > 0) b.timeout(Duration.ofSeconds(request.timeoutSeconds));
    for (Map.Entry<String, String> h : request.headers.entrySet()) {
      // Headers go out in insertion order; the JDK client refuses restricted names such as Host.
      b.header(h.getKey(), h.getValue());
    }
    HttpResponse<byte[]> response = CLIENT.send(b.build(), HttpResponse.BodyHandlers.ofByteArray());
    int status = response.statusCode();
    // The listener must be set before send, or this throws a NullPointerException.
    listener.onBegin(status);
    for (Map.Entry<String, List<String>> h : response.headers().map().entrySet()) {
      for (String v : h.getValue()) listener.onHeader(h.getKey(), v);
    }
    byte[] data = response.body();
    // An empty body produces no onData call.
    if (data != null && data.length > 0) listener.onData(1, 0, data.length, data);
    listener.onEnd(status);
    // The listener has already seen the whole response, error body included, when this is thrown.
    if (status >= 400) {
      throw new IOException("HTTP " + status + " from " + request.url);
    }
  }

  public void close() {
  }
}

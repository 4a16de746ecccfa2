package FendaLio;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the licence server that LicenseActivator downloads from: it always refuses. The activator
 * reaches it as an HTTP proxy (-Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=<port>), so the URL in the
 * code stays. Its answer is the manual activation link (the request's own URL without setup=true) on
 * the first line and the refusal text after it.
 * Run: java -cp target/test-classes FendaLio.LicenseServerStub [port, 8089]
 */
public final class LicenseServerStub {
  private LicenseServerStub() {}

  public static HttpServer start(int port) throws IOException {
    HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
    server.createContext("/", LicenseServerStub::refuse);
    server.start();
    return server;
  }

  static void refuse(HttpExchange exchange) throws IOException {
    URI uri = exchange.getRequestURI();
    String link = uri.isAbsolute() ? uri.toString() : "http://" + exchange.getRequestHeaders().getFirst("Host") + uri;
    link = link.replace("&setup=true", "");
    String query = uri.getRawQuery() == null ? "" : "&" + uri.getRawQuery();
    String what = query.contains("&a=itrial") ? "trial licence" : "licence for this product key";
    byte[] body = (link + "\r\n" + "The " + what + " was refused: this licence server grants no licences.\r\n")
        .getBytes(StandardCharsets.UTF_8);
    exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
    exchange.sendResponseHeaders(200, body.length);
    try (OutputStream out = exchange.getResponseBody()) {
      out.write(body);
    }
  }

  public static void main(String[] args) throws IOException {
    int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
    start(port);
    System.out.println("Licence server stand-in (always refuses) on 127.0.0.1:" + port);
  }
}

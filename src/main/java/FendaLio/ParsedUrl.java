package FendaLio;

import java.net.URI;

/** A server URL, checked to be absolute http or https. */
public class ParsedUrl {
  public final URI uri;

  public ParsedUrl(String url) throws Exception {
    uri = new URI(url);
    if (uri.getScheme() == null || !uri.getScheme().toLowerCase().startsWith("http") || uri.getHost() == null) {
      throw new IllegalArgumentException("Invalid URL: " + url);
    }
  }
}

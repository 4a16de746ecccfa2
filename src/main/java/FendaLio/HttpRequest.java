package FendaLio;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Properties;

/**
 * One HTTP POST: its URL, content type, headers and Timeout in seconds (0: none). With AuthScheme Basic (the default) and a
 * User, the User and Password go in the Authorization header.
 */
public class HttpRequest {
  final LinkedHashMap<String, String> headers = new LinkedHashMap<String, String>();
  String url;
  final int timeoutSeconds;

  public HttpRequest(Row props, Properties options) {
    String scheme = props.getString("AuthScheme");
    String user = props.getString("User");
    // AzureHDInsight sends Basic credentials too; any other scheme, or no User, sends no
    // Authorization header.
    if ((scheme == null || scheme.equalsIgnoreCase("Basic") || scheme.equalsIgnoreCase("AzureHDInsight")) && !StringUtil.isNullOrEmpty(user)) {
      String password = StringUtil.defaultIfEmpty(props.getString("Password"), "");
      // "user:password" is encoded as UTF-8, then Base64; a missing Password gives "user:".
      headers.put("Authorization", "Basic " + Base64.getEncoder().encodeToString((user + ":" + password).getBytes(StandardCharsets.UTF_8)));
    }
    // 60 is the fallback handed to StringUtil.toInt when Timeout is absent.
    timeoutSeconds = StringUtil.toInt(options.getProperty("Timeout"), 60);
  }

  public void setContentType(String contentType) {
    // Header names are map keys that match by case, so "content-type" set through setHeader would
    // be a second entry.
    headers.put("Content-Type", contentType);
  }

  public void setUrl(String url) {
    this.url = url;
  }

  public void setHeader(String name, String value) {
    headers.put(name, value);
  }
}

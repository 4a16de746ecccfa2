package FendaLio;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import java.util.Iterator;
import java.util.Vector;

/** Values read from JSON text, on Jackson. */
public final class JsonValues {
  private static final ObjectMapper MAPPER = new ObjectMapper();

  private JsonValues() {}

  /**
   * args[0] is the JSON text, args[1] an optional path: a JSON Pointer ("/a/0") or dotted
   * ("$.a[0]", "a.b"). The values at the path come back as text, JSON null as null: the elements
   * of an array, the members of an object, or the one value. A missing path gives none.
   */
  public static Vector<Object> extract(String[] args) throws DriverException {
    Vector<Object> values = new Vector<Object>();
    // No arguments or null text gives an empty list, not an error.
    if (args.length == 0 || args[0] == null) {
      return values;
    }
    JsonNode node;
    try {
      node = MAPPER.readTree(args[0]);
    } catch (Exception e) {
      // Jackson's message is kept in the error text.
      throw SqlErrors.create("", "The value is not valid JSON: {0}", StringUtil.errorMessage(e));
    }
    if (args.length > 1 && !StringUtil.isNullOrEmpty(args[1])) {
      // JsonNode.at never returns null; a path that is not there gives a missing node.
      node = node.at(toPointer(args[1]));
    }
    if (node.isMissingNode()) {
      return values;
    }
    // An object gives its member values, with the names dropped; a scalar gives itself.
    Iterator<JsonNode> items = node.isContainerNode() ? node.elements() : java.util.List.of(node).iterator();
    while (items.hasNext()) {
      JsonNode item = items.next();
      // Nested containers come back as JSON text, e.g. {"a":1}; strings come back without quotes.
      values.add(item.isNull() ? null : item.isValueNode() ? item.asText() : item.toString());
    }
    return values;
  }

  private static String toPointer(String path) {
    if (path.startsWith("/")) {
      return path;
    }
    String p = path.startsWith("$") ? path.substring(1) : path;
    // e.g. "$.a[0].b" becomes ".a.0.b" here and "/a/0/b" below.
    p = p.replaceAll("\\[(\\d+)\\]", ".$1");
    // "$" alone gives "", which points at the whole document.
    return p.isEmpty() ? "" : "/" + (p.startsWith(".") ? p.substring(1) : p).replace(".", "/");
  }
}

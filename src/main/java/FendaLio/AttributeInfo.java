package FendaLio;

import java.util.List;

/** A named object of a type (a catalog, a schema) with its attributes as a key/value list. */
public class AttributeInfo {
  private final String type;
  private final String name;
  private final List<String> values;

  public AttributeInfo(String type, String name, List<String> values) {
    this.type = type;
    this.name = name;
    this.values = values;
  }

  public String getName() {
    return name;
  }

  /** The value that follows the key in the list, or null. */
  public String getProperty(String key) {
    if (values == null) return null;
    // Entries alternate key, value; a trailing key without a value is skipped. Keys compare
    // without case and the first match wins.
    for (int i = 0; i + 1 < values.size(); i += 2) {
      if (StringUtil.equalsIgnoreCase(key, values.get(i))) return values.get(i + 1);
    }
    return null;
  }

  public String getAttribute(String key) {
    return getProperty(key);
  }
}

package FendaLio;

import java.sql.DriverPropertyInfo;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

/**
 * A connection property table: 19 strings a property (name, display name, type, default, allowed
 * values, description, required, category, visible, sensitivity, order, category order, condition,
 * (empty), editor hint, name, setup tier, sample, flag).
 */
interface ConnectionPropertyProvider {
  String[] getProperties();

  /**
   * Driver.getPropertyInfo: one entry a property of the table, with the value given in the
   * Properties or the URL's Name=Value; pairs (names matched without case; the URL wins), else its
   * default.
   */
  default DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
    Map<String, String> given = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
    if (info != null) {
      for (String name : info.stringPropertyNames()) {
        given.put(name, info.getProperty(name));
      }
    }
    String prefix = "jdbc:apachephoenix:";
    if (url != null && url.regionMatches(true, 0, prefix, 0, prefix.length())) {
      for (String pair : url.substring(prefix.length()).split(";")) {
        int eq = pair.indexOf('=');
        if (eq > 0) {
          given.put(pair.substring(0, eq).trim(), pair.substring(eq + 1).trim());
        }
      }
    }
    String[] table = getProperties();
    DriverPropertyInfo[] result = new DriverPropertyInfo[table.length / 19];
    for (int i = 0; i < result.length; i++) {
      int at = i * 19;
      String value = given.get(table[at]);
      DriverPropertyInfo property = new DriverPropertyInfo(table[at], value != null ? value : table[at + 3]);
      property.description = table[at + 5];
      property.required = Boolean.parseBoolean(table[at + 6]);
      property.choices = table[at + 4].isEmpty() ? null : table[at + 4].split(",");
      result[i] = property;
    }
    return result;
  }
}

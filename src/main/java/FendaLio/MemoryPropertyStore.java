/*
 * Keeps string properties in a concurrent map for as long as the process runs. A null value
 * removes the name, and int values are stored as their decimal text.
 */
package FendaLio;

import java.util.concurrent.ConcurrentHashMap;

/** A property store held in memory; it lives as long as the process. */
public class MemoryPropertyStore implements PropertyStore {
  private final ConcurrentHashMap<String, String> values = new ConcurrentHashMap<String, String>();

  public String getProperty(String name) {
    return values.get(name);
  }

  /**
   * ConcurrentHashMap rejects null values, so a null value is turned into a removal.
   */
  public void setProperty(String name, String value) {
    if (value == null) {
      values.remove(name);
    } else {
      values.put(name, value);
    }
  }

  public void setProperty(String name, int value) {
    setProperty(name, String.valueOf(value));
  }

  public void removeProperty(String name) {
    values.remove(name);
  }

  public boolean hasProperty(String name) {
    return values.containsKey(name);
  }
}

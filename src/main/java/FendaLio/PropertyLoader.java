package FendaLio;

import java.util.Map;

/** Copies a connection's properties into the values that travel with each request. */
public class PropertyLoader {
  public static void load(Row target, SqlContext context) {
    // Keys are stored by their toString; values go in unchanged.
    for (Map.Entry<Object, Object> e : context.getOptions().entrySet()) {
      target.put(e.getKey().toString(), e.getValue());
    }
  }
}

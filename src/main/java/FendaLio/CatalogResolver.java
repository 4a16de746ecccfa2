package FendaLio;

import java.util.ArrayList;

/**
 * Resolves a catalog, schema or table name to its entry; the entry's "other:internalname" is the
 * name the server knows it by, which for the query server is the name itself.
 */
public class CatalogResolver {

  /**
   * Context and connection are not used; the entry depends only on the name.
   */
  public static AttributeInfo resolve(SqlContext context, SqlContext connection, String name) {
    return entry(name);
  }

  public static AttributeInfo resolve(SqlContext context, String name, boolean emulator) {
    return entry(name);
  }

  private static AttributeInfo entry(String name) {
    ArrayList<String> values = new ArrayList<String>();
    // Key and value alternate in the list.
    values.add("other:internalname");
    values.add(name);
    return new AttributeInfo(null, name, values);
  }
}

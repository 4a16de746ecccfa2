package FendaLio;

import java.util.ArrayList;
import java.util.List;

/** The schemas that a client of the remoting daemon sees (ConnectionContext and SchemaConnection are this class). */
class SchemaList {
  public final List<SchemaEntry> entries = new ArrayList<SchemaEntry>();
  /** The client's session, which a query's DATABASE() and @@variables read. */
  public ProviderContext session;

  /** Each schema of the Phoenix side that holds a table, in the order the server lists them. */
  static SchemaList of(SqlContext context, ProviderContext session) throws Exception {
    // The session is set before any entry is added.
    SchemaList list = new SchemaList();
    list.session = session;
    for (TableInfo table : context.getTables(null, null, null)) {
      // There is one entry per distinct schema, matched without case, and the first spelling seen
      // names it.
      if (list.find(table.schema) == null) list.entries.add(new SchemaEntry(table.schema, context));
    }
    return list;
  }

  /** The entry of that name (matched without case), or null. */
  public SchemaEntry find(String name) {
    for (SchemaEntry entry : entries) {
      if (StringUtil.equalsIgnoreCase(entry.name, name)) return entry;
    }
    return null;
  }
}

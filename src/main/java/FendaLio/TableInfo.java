/*
 * Holds one table or view as the server's metadata reports it; TablesResultSetBuilder fills it
 * from a response row, and TablesCursor reads its name, type and remarks.
 */
package FendaLio;

/** A table or view of the server. */
public class TableInfo {
  public final String catalog;
  public final String schema;
  public final String name;
  public final String type;
  public final String remarks;

  public TableInfo(String catalog, String schema, String name, String type, String remarks) {
    this.catalog = catalog;
    this.schema = schema;
    this.name = name;
    this.type = type;
    this.remarks = remarks;
  }

  public String getSchema() {
    return schema;
  }

  public String getName() {
    return name;
  }
}

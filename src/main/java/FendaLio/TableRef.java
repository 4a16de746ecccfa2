package FendaLio;

/** A table of FROM or a join: [catalog.][schema.]name [alias], a derived table (subquery), or a table function. */
public class TableRef extends ParseNode {
  private final String catalog;
  private final String schema;
  private final String name;
  private final String alias;
  private final String hints;
  private final String version;
  private final SelectStatement subquery;
  private final String sample;
  private final int position;
  private FunctionCall spec;
  private boolean quoted;

  public TableRef(String catalog, String schema, String name, String alias, String hints, String version,
      SelectStatement subquery, String sample, int position) {
    this.catalog = catalog;
    this.schema = schema;
    this.name = name;
    this.alias = alias;
    this.hints = hints;
    this.version = version;
    this.subquery = subquery;
    this.sample = sample;
    this.position = position;
  }

  public TableRef(String name) {
    // Only a name: catalog, schema, alias and the other parts are null, and the position is 0.
    this(null, null, name, null, null, null, null, null, 0);
  }

  public TableRef(String catalog, String schema, String name) {
    this(catalog, schema, name, null, null, null, null, null, 0);
  }

  public String getCatalog() {
    return catalog;
  }

  public String getDatabase() {
    // Same as getCatalog. Likewise getTable is the same as getName.
    return catalog;
  }

  public String getSchema() {
    return schema;
  }

  public String getName() {
    return name;
  }

  public String getTable() {
    return name;
  }

  public String getAlias() {
    return alias;
  }

  public String getHints() {
    return hints;
  }

  public String getVersion() {
    return version;
  }

  public SelectStatement getSubquery() {
    return subquery;
  }

  public String getSample() {
    return sample;
  }

  public int getPosition() {
    return position;
  }

  public boolean isDerived() {
    return subquery != null;
  }

  /** The name the statement refers to it by: its alias, or else its name. */
  public String getReferenceName() {
    // For example, FROM orders o gives "o". Without an alias it gives "orders".
    return alias != null ? alias : name;
  }

  /** Whether the name was written in double quotes (its case then stays as written). */
  public boolean isQuoted() {
    return quoted;
  }

  public void setQuoted(boolean quoted) {
    this.quoted = quoted;
  }

  public boolean isFunctionCall() {
    // Only true after setSpec has been given a call.
    return spec != null;
  }

  public FunctionCall getSpec() {
    return spec;
  }

  public void setSpec(FunctionCall spec) {
    this.spec = spec;
  }

  /** [schema.]name as written. */
  public String getQualifiedName() {
    // A null or empty schema is left out, and no quoting is added. Schema "s" and name "t" give
    // "s.t".
    return (StringUtil.isEmpty(schema) ? "" : schema + ".") + name;
  }

  /** [catalog.][schema.]name as written. */
  public String getFullName() {
    // Catalog "c" gives "c.s.t". A catalog without a schema gives "c.t".
    return (StringUtil.isEmpty(catalog) ? "" : catalog + ".") + getQualifiedName();
  }

  /** catalog, schema and name, null where not written. */
  public String[] getNameParts() {
    // Always three elements, in catalog, schema, name order.
    return new String[] {catalog, schema, name};
  }
}

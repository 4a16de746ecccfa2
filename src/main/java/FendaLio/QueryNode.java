/*
 * Holds the parts that every statement node shares: a table reference, a column list that starts
 * empty and a WHERE condition. Subclasses supply the rest, and toString hands the whole node to
 * SqlBuilder for rendering.
 */
package FendaLio;

/** A statement of the SQL tree, with the table it works on, its columns and its WHERE. */
public abstract class QueryNode {
  protected TableRef table;
  protected ColumnList<Column> columns = new ColumnList<Column>();
  protected Condition where;

  public TableRef getTable() {
    return table;
  }

  public void setTable(TableRef table) {
    this.table = table;
  }

  public String getTableName() {
    return table == null ? null : table.getName();
  }

  /** [schema.]table as written. */
  public String getQualifiedName() {
    // With schema s and table t this gives "s.t", and without a schema just "t". It gives null
    // when no table is set.
    return table == null ? null : (table.getSchema() == null ? "" : table.getSchema() + ".") + table.getName();
  }

  public ColumnList<Column> getColumns() {
    return columns;
  }

  public void setColumns(ColumnList columns) {
    this.columns = columns;
  }

  public Condition getWhere() {
    return where;
  }

  /**
   * getWhere, getWhereClause and getCriteria all read the same where field.
   */
  public Condition getWhereClause() {
    return where;
  }

  public Condition getCriteria() {
    return where;
  }

  public void setWhere(Condition where) {
    this.where = where;
  }

  /**
   * Reports no aggregates unless a subclass overrides it.
   */
  public boolean hasAggregates() {
    return false;
  }

  @Override
  public String toString() {
    return SqlBuilder.render(this);
  }
}

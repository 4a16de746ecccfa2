package FendaLio;

/** SELECT [DISTINCT] columns FROM table joins WHERE GROUP BY HAVING ORDER BY LIMIT OFFSET FETCH. */
public class SelectStatement extends QueryNode implements Cloneable {
  private boolean distinct;
  /**
   * Final with no setter, so a clone shares this list: joins added through the copy's getJoins()
   * show up in the original too.
   */
  private final ColumnList<JoinClause> joins = new ColumnList<JoinClause>();
  private ColumnList<ParseNode> groupBy = new ColumnList<ParseNode>();
  private Condition having;
  private ColumnList<OrderItem> orderBy = new ColumnList<OrderItem>();
  private ParseNode limit;
  private ParseNode offset;
  private ParseNode fetch;

  public SelectStatement() {
  }

  /** A select that a statement rewrite builds. */
  public SelectStatement(SqlContext factory) {
  }

  public TableRef getFrom() {
    return table;
  }

  public TableRef getFromTable() {
    return table;
  }

  public TableRef getFromClause() {
    return table;
  }

  /** The condition of the rows read (a rewrite's source). */
  public void setSource(Condition where) {
    // Sets the same WHERE condition that SqlBuilder renders after the joins.
    this.where = where;
  }

  public ColumnList<Column> getSelectItems() {
    return columns;
  }

  public boolean isStar() {
    // Only a lone unqualified wildcard counts; "SELECT t.*" or "SELECT *, a" is not a star select.
    return columns.size() == 1 && columns.get(0) instanceof WildcardColumn && columns.get(0).getTable() == null;
  }

  public boolean hasDistinct() {
    return distinct;
  }

  public void setDistinct(boolean distinct) {
    this.distinct = distinct;
  }

  public ColumnList<JoinClause> getJoins() {
    return joins;
  }

  public boolean hasJoins() {
    return !joins.isEmpty();
  }

  public ColumnList<ParseNode> getGroupBy() {
    return groupBy;
  }

  public void setGroupBy(ColumnList<ParseNode> groupBy) {
    this.groupBy = groupBy;
  }

  public Condition getHaving() {
    return having;
  }

  public void setHaving(Condition having) {
    this.having = having;
  }

  public ColumnList<OrderItem> getOrderBy() {
    return orderBy;
  }

  public ParseNode getLimit() {
    return limit;
  }

  public void setLimit(ParseNode limit) {
    this.limit = limit;
  }

  public ParseNode getOffset() {
    return offset;
  }

  public void setOffset(ParseNode offset) {
    this.offset = offset;
  }

  public ParseNode getFetch() {
    return fetch;
  }

  public void setFetch(ParseNode fetch) {
    this.fetch = fetch;
  }

  /** True when a select item or HAVING holds an aggregate call, or there is a GROUP BY. */
  @Override
  public boolean hasAggregates() {
    // Any GROUP BY or any HAVING counts, whatever HAVING holds.
    if (!groupBy.isEmpty() || having != null) return true;
    for (Column c : columns) {
      // Only an item whose expression is itself an aggregate call is seen; a call nested inside
      // another expression is not looked into.
      if (c.expression() instanceof FunctionCall && ((FunctionCall) c.expression()).isAggregate()) return true;
    }
    return false;
  }

  /** A copy that shares the nodes; setting a list on the copy leaves this one's. */
  @Override
  public SelectStatement clone() {
    try {
      // Shallow copy: columns, joins, group and order lists and conditions are the same objects
      // until a setter replaces one on the copy.
      return (SelectStatement) super.clone();
    } catch (CloneNotSupportedException e) {
      throw new IllegalStateException(e);
    }
  }
}

package FendaLio;

/** A SELECT used as a value or a list (IN, EXISTS, a comparison). */
public class SubqueryExpression extends ParseNode {
  private final SelectStatement query;

  public SubqueryExpression(SelectStatement query) {
    this.query = query;
  }

  public SelectStatement getQuery() {
    return query;
  }

  /** The query, whose select list a key rewrite replaces. */
  public SelectStatement getColumns() {
    // Returns the same query object as getQuery, not a list of columns.
    return query;
  }
}

package FendaLio;

/** A query that runs at the source; its parsed node is attached once the statement parses. */
class SourceQuery extends QueryExpression {
  /**
   * Null until the statement parses.
   */
  private QueryNode node;

  public void setNode(QueryNode node) {
    this.node = node;
  }

  public QueryNode getNode() {
    return node;
  }
}

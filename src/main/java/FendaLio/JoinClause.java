/*
 * Holds one JOIN of a FROM clause: the join type text as given, the joined table and the ON
 * condition. The table and condition can be replaced later, but the type cannot.
 */
package FendaLio;

/** [INNER|LEFT|RIGHT|FULL [OUTER]|CROSS] JOIN table [ON condition]. */
public class JoinClause {
  private final String type;
  private TableRef table;
  private Condition condition;

  public JoinClause(String type, TableRef table, Condition condition) {
    this.type = type;
    this.table = table;
    this.condition = condition;
  }

  public String getType() {
    return type;
  }

  public TableRef getTable() {
    return table;
  }

  public void setTable(TableRef table) {
    this.table = table;
  }

  public Condition getCondition() {
    return condition;
  }

  public void setCondition(Condition condition) {
    this.condition = condition;
  }
}

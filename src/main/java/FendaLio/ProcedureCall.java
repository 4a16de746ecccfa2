package FendaLio;

/** A call of a stored procedure: EXEC name; its arguments are bound by name when it runs. */
public class ProcedureCall extends QueryNode {
  /**
   * Null until setName is called.
   */
  private String name;

  public ProcedureCall(SqlContext factory) {
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }
}

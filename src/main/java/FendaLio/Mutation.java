package FendaLio;

/** A statement that changes rows of a table: its columns carry the values. */
public abstract class Mutation extends QueryNode {
  /** The condition of the rows changed. */
  public Condition getSource() {
    // Source here means the inherited where condition, not a table.
    return where;
  }
}

package FendaLio;

/** A node of the SQL tree that stands for a value: a literal, a parameter, a column, a call, a condition. */
public abstract class ParseNode {
  /** The literal value of the node, or null when it is not a literal. */
  public TypedValue getValue() {
    return null;
  }

  public boolean isConstant() {
    return false;
  }

  @Override
  public String toString() {
    return SqlBuilder.render(this);
  }
}

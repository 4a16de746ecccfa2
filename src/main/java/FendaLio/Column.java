package FendaLio;

/** A column of a statement: a name, the table it is qualified by, and its value or alias. */
public abstract class Column extends ParseNode {
  protected TableRef table;
  protected String name;
  protected boolean quoted;
  protected String alias;
  /**
   * Zero unless a constructor sets it.
   */
  protected int position;
  protected ParseNode value;

  public String getName() {
    return name;
  }

  /**
   * Same as getName.
   */
  public String name() {
    return name;
  }

  public TableRef getTable() {
    return table;
  }

  public boolean isQuoted() {
    return quoted;
  }

  public String getAlias() {
    return alias;
  }

  public int getPosition() {
    return position;
  }

  /** The value assigned to the column (INSERT, UPDATE ... SET), or the expression of a select item. */
  public ParseNode expression() {
    // expression and getValueNode return the same node.
    return value;
  }

  public ParseNode getValueNode() {
    return value;
  }

  /** The literal or parameter of the value, or null when the value is not one. */
  @Override
  public TypedValue getValue() {
    // Without a value the result is null; otherwise the node decides.
    return value == null ? null : value.getValue();
  }
}

package FendaLio;

/** A parenthesized list of values, such as the list of an IN. */
public class CompositeExpression extends ParseNode {
  private final ParseNode[] children;

  public CompositeExpression(ParseNode[] children) {
    // The array is held as given, not copied.
    this.children = children;
  }

  public ParseNode[] getChildren() {
    return children;
  }
}

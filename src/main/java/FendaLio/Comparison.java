package FendaLio;

/** left op right, op one of = <> != < <= > >= LIKE, NOT LIKE, IN, NOT IN (the right side a list or subquery). */
public class Comparison extends Condition {
  private final ParseNode left;
  private final String operator;
  private final ParseNode right;

  public Comparison(ParseNode left, String operator, ParseNode right) {
    this.left = left;
    this.operator = operator;
    this.right = right;
  }

  public ParseNode getLeft() {
    return left;
  }

  public String getOperator() {
    return operator;
  }

  public ParseNode getRight() {
    return right;
  }

  /** The name of the column on the left, or null. */
  public String getColumnName() {
    // Null whenever the left side is not a column, even if the right side is one.
    return left instanceof Column ? ((Column) left).getName() : null;
  }
}

/*
 * Joins two conditions under one operator string. The operator is fixed at construction, while
 * either side can be replaced through its setter, so a nested predicate can be rebuilt without
 * making a new node.
 */
package FendaLio;

/** Two conditions joined by AND or OR. */
public class BinaryPredicate extends Condition {
  private Condition left;
  private final String operator;
  private Condition right;

  public BinaryPredicate(Condition left, String operator, Condition right) {
    this.left = left;
    this.operator = operator;
    this.right = right;
  }

  public Condition getLeft() {
    return left;
  }

  public Condition getRight() {
    return right;
  }

  public String getOperator() {
    return operator;
  }

  public void setLeft(Condition left) {
    this.left = left;
  }

  public void setRight(Condition right) {
    this.right = right;
  }
}

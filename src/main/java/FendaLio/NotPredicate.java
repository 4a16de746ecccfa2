/*
 * Wraps one condition to negate it; the operand can be replaced after construction.
 */
package FendaLio;

/** NOT of a condition. */
public class NotPredicate extends Condition {
  private Condition operand;

  public NotPredicate(Condition operand) {
    this.operand = operand;
  }

  public Condition getOperand() {
    return operand;
  }

  public void setOperand(Condition operand) {
    this.operand = operand;
  }
}

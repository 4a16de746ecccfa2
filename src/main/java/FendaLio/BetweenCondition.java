/*
 * Holds the operand, the two bounds and the negation flag of a BETWEEN test, all fixed by the
 * constructor.
 */
package FendaLio;

/** x [NOT] BETWEEN low AND high. */
public class BetweenCondition extends Condition {
  public final ParseNode operand;
  public final ParseNode low;
  public final ParseNode high;
  public final boolean not;

  public BetweenCondition(ParseNode operand, ParseNode low, ParseNode high, boolean not) {
    this.operand = operand;
    this.low = low;
    this.high = high;
    this.not = not;
  }
}

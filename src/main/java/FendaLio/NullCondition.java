/*
 * Holds the tested expression and whether the test is IS NOT NULL.
 */
package FendaLio;

/** x IS [NOT] NULL. */
public class NullCondition extends Condition {
  public final ParseNode operand;
  public final boolean not;

  public NullCondition(ParseNode operand, boolean not) {
    this.operand = operand;
    this.not = not;
  }
}

/*
 * Holds an operator with its two operands; the operands can be replaced after construction, but
 * the operator cannot.
 */
package FendaLio;

/** Arithmetic or concatenation of two values: + - * / % ||. */
public class BinaryExpression extends ParseNode {
  public ParseNode left;
  public final String operator;
  public ParseNode right;

  public BinaryExpression(ParseNode left, String operator, ParseNode right) {
    this.left = left;
    this.operator = operator;
    this.right = right;
  }
}

package FendaLio;

/** A select item that is an expression (a call, arithmetic, a literal), with its alias. */
public class ExpressionColumn extends Column {
  public ExpressionColumn(ParseNode value) {
    // value and alias are fields inherited from Column; here the alias stays unset.
    this.value = value;
  }

  public ExpressionColumn(ParseNode value, String alias) {
    this.value = value;
    this.alias = alias;
  }
}

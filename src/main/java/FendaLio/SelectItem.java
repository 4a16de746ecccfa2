package FendaLio;

/** An argument of a table function, read as a select item: its literal value, if it is one. */
public class SelectItem extends ExpressionColumn {
  public SelectItem(ParseNode value) {
    // The argument node is passed unchanged to ExpressionColumn.
    super(value);
  }
}

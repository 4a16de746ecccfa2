package FendaLio;

/** An entry of ORDER BY. */
public class OrderItem {
  public ParseNode value;
  public final boolean descending;

  public OrderItem(ParseNode value, boolean descending) {
    this.value = value;
    this.descending = descending;
  }
}

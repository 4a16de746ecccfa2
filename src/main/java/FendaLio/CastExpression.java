package FendaLio;

/** CAST(value AS type), the type as written. */
public class CastExpression extends ParseNode {
  public ParseNode value;
  /**
   * The type stays text as written; it is not resolved here.
   */
  public final String type;

  public CastExpression(ParseNode value, String type) {
    this.value = value;
    this.type = type;
  }
}

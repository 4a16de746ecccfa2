package FendaLio;

/** CASE [operand] WHEN a THEN b ... [ELSE c] END; with an operand the WHENs are values, else conditions. */
public class CaseExpression extends ParseNode {
  public ParseNode operand;
  /**
   * Entry i of whens goes with entry i of thens.
   */
  public final ColumnList<ParseNode> whens = new ColumnList<ParseNode>();
  public final ColumnList<ParseNode> thens = new ColumnList<ParseNode>();
  public ParseNode otherwise;
}

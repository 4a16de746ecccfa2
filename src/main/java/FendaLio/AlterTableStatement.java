package FendaLio;

/** ALTER TABLE: sent as written, with its table and its action parsed for the dialects. */
public class AlterTableStatement extends UnparsedStatement {
  private final AbstractStatement action;

  public AlterTableStatement(String text, TableRef table, AbstractStatement action) {
    super(text);
    // table is the inherited field; the text goes out unchanged, whatever table and action hold.
    this.table = table;
    this.action = action;
  }

  public AbstractStatement getAction() {
    return action;
  }
}

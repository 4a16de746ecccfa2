package FendaLio;

/** INSERT INTO table [(columns)] VALUES (values)[, (values)]; the columns carry the first row's values. */
public class InsertStatement extends Mutation {
  /**
   * Each array holds one row's values; the list object itself is never replaced.
   */
  private final ColumnList<ParseNode[]> rows = new ColumnList<ParseNode[]>();

  public ColumnList<ParseNode[]> getRows() {
    return rows;
  }
}

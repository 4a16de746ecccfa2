/*
 * Carries the new table reference of a table rename, tagged with the RENAME_TABLE statement
 * context and fixed at construction.
 */
package FendaLio;

/** ALTER TABLE ... RENAME TO newTable. */
public class RenameTableAction extends AbstractStatement {
  private final TableRef newTable;

  public RenameTableAction(TableRef newTable) {
    super(StatementContext.RENAME_TABLE);
    this.newTable = newTable;
  }

  public TableRef getNewTable() {
    return newTable;
  }
}

/*
 * Carries the old and new column of a column rename, tagged with the RENAME_COLUMN statement
 * context; both are fixed at construction.
 */
package FendaLio;

/** ALTER TABLE ... RENAME COLUMN oldColumn TO newColumn. */
public class RenameColumnAction extends AbstractStatement {
  private final Column oldColumn;
  private final Column newColumn;

  public RenameColumnAction(Column oldColumn, Column newColumn) {
    super(StatementContext.RENAME_COLUMN);
    this.oldColumn = oldColumn;
    this.newColumn = newColumn;
  }

  public Column getOldColumn() {
    return oldColumn;
  }

  public Column getNewColumn() {
    return newColumn;
  }
}

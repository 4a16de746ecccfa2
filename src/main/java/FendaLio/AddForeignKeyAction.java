/*
 * Holds the three parts of an add-foreign-key action: the referencing columns, the referenced
 * table and the referenced columns. They are fixed at construction, the base statement gets an
 * empty result column list and three false flags, and the getters read them back.
 */
package FendaLio;

public class AddForeignKeyAction extends AbstractStatement {
  private final ColumnList<Column> fromColumns;
  private final TableRef table;
  private final ColumnList<Column> toColumns;

  public AddForeignKeyAction(ColumnList<Column> fromColumns, TableRef table, ColumnList<Column> toColumns) {
    super(StatementContext.ADD_FOREIGN_KEY, new ColumnList<Result>(), false, false, false);
    this.fromColumns = fromColumns;
    this.table = table;
    this.toColumns = toColumns;
  }

  public ColumnList<Column> getFromColumns() {
    return this.fromColumns;
  }

  public TableRef getTable() {
    return this.table;
  }

  public ColumnList<Column> getToColumns() {
    return this.toColumns;
  }
}

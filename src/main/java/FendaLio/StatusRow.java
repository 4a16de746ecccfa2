package FendaLio;

/** A row of a status table: its values in the order of the table's columns, and the statement it is kept for. */
class StatusRow {
  public final ColumnMeta[] columns;
  public final Object[] values;
  /**
   * Table and statement are null after construction until their setters are called.
   */
  private StatusTable table;
  private SelectStatement statement;

  public StatusRow(ColumnMeta[] columns, Object[] values) {
    this.columns = columns;
    this.values = values;
  }

  public StatusTable getTable() {
    return table;
  }

  public void setTable(StatusTable table) {
    this.table = table;
  }

  public SelectStatement getStatement() {
    return statement;
  }

  public void setStatement(SelectStatement statement) {
    this.statement = statement;
  }
}

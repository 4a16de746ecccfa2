package FendaLio;

/** The columns of a source as read, and the columns that a session maps them to. */
class ColumnMapping {
  public final ParsedStatement table;
  public final ColumnMeta[] sourceColumns;
  /**
   * Not final and not set by the constructor; it starts null.
   */
  public ColumnMeta[] mappedColumns;

  public ColumnMapping(ParsedStatement table, ColumnMeta[] sourceColumns) {
    this.table = table;
    this.sourceColumns = sourceColumns;
  }
}

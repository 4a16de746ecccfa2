package FendaLio;

/** A named column, optionally qualified by a table and carrying a value. */
public class ColumnImpl extends Column {
  /**
   * Constructors that take no position or quote flag leave 0 and false.
   */
  public ColumnImpl(String name) {
    this.name = name;
  }

  public ColumnImpl(String name, ParseNode value) {
    this.name = name;
    this.value = value;
  }

  public ColumnImpl(TableRef table, String name) {
    this.table = table;
    this.name = name;
  }

  public ColumnImpl(TableRef table, String name, boolean quoted, String alias, int position) {
    this.table = table;
    this.name = name;
    this.quoted = quoted;
    this.alias = alias;
    this.position = position;
  }
}

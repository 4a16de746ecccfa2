package FendaLio;

/** A table's columns, looked up by name. */
public class ColumnIndex {
  private final ColumnMeta[] columns;

  public ColumnIndex(ColumnMeta[] columns) {
    // Null becomes an empty array, so lookups find nothing rather than fail.
    this.columns = columns == null ? new ColumnMeta[0] : columns;
  }

  public ColumnMeta[] getColumns() {
    return columns;
  }

  public ColumnMeta getColumn(int i) {
    return columns[i];
  }

  /** A quoted name matches exactly, an unquoted one without case; -1 when there is none. */
  public int indexOf(String name, boolean quoted) {
    for (int i = 0; i < columns.length; i++) {
      // The first match wins when names repeat.
      if (quoted ? StringUtil.isEqual(columns[i].getName(), name) : StringUtil.equalsIgnoreCase(columns[i].getName(), name)) return i;
    }
    return -1;
  }

  /** A name matched without case, of the given table when one is given; -1 when there is none. */
  public int indexOf(String name, String table) {
    for (int i = 0; i < columns.length; i++) {
      // A null table matches a column of any table.
      if (StringUtil.equalsIgnoreCase(columns[i].getName(), name) && (table == null || StringUtil.equalsIgnoreCase(columns[i].table, table))) return i;
    }
    return -1;
  }

  public ColumnMeta find(String name) {
    // Name lookups here ignore case.
    int i = indexOf(name, false);
    return i < 0 ? null : columns[i];
  }

  public ColumnMeta get(String name) {
    return find(name);
  }
}

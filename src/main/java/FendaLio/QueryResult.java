package FendaLio;

/**
 * The rows of a query, read forward with next(). Implementations override the members they
 * support: getObject and getValue are one read (override either), getMetaData is getColumns.
 */
public interface QueryResult {

  boolean next() throws Exception;

  void close() throws Exception;

  ColumnMeta[] getColumns() throws Exception;

  int getRowCount() throws Exception;

  default int getColumnCount() throws Exception {
    return getColumns().length;
  }

  default ColumnMeta[] getMetaData() throws Exception {
    return getColumns();
  }

  /**
   * Override at least one of getObject and getValue. If neither is overridden, the two defaults
   * call each other without end.
   */
  default Object getObject(int index) throws Exception {
    return getValue(index);
  }

  default Object getValue(int index) throws Exception {
    return getObject(index);
  }

  default Object getObject(int index, int sqlType) throws Exception {
    return getObject(index);
  }

  /** Moves to the row and reads the column; null when the row cannot be reached. */
  default Object getValueAt(int column, int row) throws Exception {
    // With the default absolute this always returns null.
    return absolute(row) ? getObject(column) : null;
  }

  /** Forward-only results reach no row by position. */
  default boolean absolute(int index) throws Exception {
    return false;
  }

  default boolean wasNull() throws Exception {
    return false;
  }

  default boolean isNull(int index) throws Exception {
    return getObject(index) == null;
  }

  default boolean isClosed() throws Exception {
    return false;
  }

  /** True when a row is left to read; reads ahead, so it is meant for a fresh result. */
  default boolean hasRows() throws Exception {
    // This consumes the first row, so a later next() starts at the second row.
    return next();
  }

  default void setListener(ResultListener listener) {
  }

  default void setFrame(ResultFrame frame) {
  }
}

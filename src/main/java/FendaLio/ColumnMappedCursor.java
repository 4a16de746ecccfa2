/*
 * Presents a source QueryResult with its columns reordered by a ColumnMapping built from the
 * parsed statement and the source's columns. Rows, row counts and closing pass straight through to
 * the source. The mapping is resolved through the session on the first getColumns call, which also
 * fills indexMap from output position to source position. getValue and getValueAt read through
 * indexMap, so getColumns or getColumnCount must run before any value is read.
 */
package FendaLio;

class ColumnMappedCursor implements QueryResult {

  private ColumnMapping mapping;
  private ColumnMeta[] columns;
  private ParsedStatement table;
  private Integer[] indexMap;
  private QueryResult source;
  private QuerySession session;

  public ColumnMappedCursor(QuerySession session, ParsedStatement table, QueryResult source) throws Exception {
    this.table = table;
    this.session = session;
    this.source = source;
    this.mapping = new ColumnMapping(this.table, this.source.getColumns());
    // Sized by the number of source columns and filled only by getColumns.
    indexMap = new Integer[mapping.sourceColumns.length];
  }

  @Override
  public boolean isClosed() throws Exception {
    return false;
  }

  @Override
  public boolean next() throws Exception {
    return source.next();
  }

  @Override
  public boolean isNull(int columnIndex) throws Exception {
		return false;
	}

  @Override
  public void close() throws Exception {
    source.close();
  }

  @Override
  public ColumnMeta[] getColumns() throws Exception {
    if (columns == null) {
      // Resolved once, on the first call, after which the cached columns array is returned.
      session.resolveMapping(mapping);
      if (mapping.mappedColumns == null) {
        // With no mapped columns the source layout passes through unchanged, and output column i
        // reads source column i.
        columns = source.getColumns();
        for (int i = 0; i < mapping.sourceColumns.length; i++) {
          indexMap[i] = i;
        }
      } else {
        columns = mapping.mappedColumns;
        // map each output column to the source column of the same name
        for (int i = 0; i < mapping.mappedColumns.length; i++) {
          String name = mapping.mappedColumns[i].getName();
          // The first source column with an equal name wins, so mapped [B, A] over source [A, B]
          // gives indexMap [1, 0]. A mapped name with no match leaves its entry unset.
          for (int j = 0; j < mapping.sourceColumns.length; j++) {
            if (StringUtil.isEqual(name, mapping.sourceColumns[j].getName())) {
              indexMap[i] = j;
              break;
            }
          }
        }
      }
    }

    return columns;
  }

  @Override
  public Object getValue(int column) throws Exception {
    // Translates the output position to the source position before reading from the source.
    return source.getValue(indexMap[column]);
  }

  @Override
  public Object getValueAt(int column, int row) throws Exception {
    return source.getValueAt(indexMap[column], row);
  }

  @Override
  public int getColumnCount() throws Exception {
    return getColumns().length;
  }

  @Override
  public int getRowCount() throws Exception {
    return source.getRowCount();
  }

  @Override
  public void setListener(ResultListener listener) {
  }

}

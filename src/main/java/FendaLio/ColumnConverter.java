package FendaLio;

/** Makes result columns: from a table's columns, numbered by their place in the result. */
class ColumnConverter {
  static ColumnMeta[] toColumns(ColumnMeta[] infos) {
    ColumnMeta[] columns = new ColumnMeta[infos.length];
    // Each column's result index is its place in the array; its label is its name.
    for (int i = 0; i < infos.length; i++) columns[i] = toColumn(infos[i], i, infos[i].name);
    return columns;
  }

  /** The column at that place of a result, under that label. */
  static ColumnMeta toColumn(ColumnMeta c, int index, String label) {
    // subType is not passed on and becomes 0; the column is read-only and nullable.
    return new ColumnMeta(index, c.catalog, c.schema, c.table, c.tableAlias, c.name, label, c.type, c.length,
        c.precision, c.scale, true, false, false, true, false, c.primaryKey, false, c.comment, null, c.properties);
  }

  /** A read-only, nullable column of a system table or of a computed result. */
  static ColumnMeta column(int index, String schema, String table, String name, String label, int type) {
    // Used as both length and precision: VARCHAR gives 255, any other type 20.
    int length = type == java.sql.Types.VARCHAR ? 255 : 20;
    return new ColumnMeta(index, "def", schema, table, table, name, label, type, length, length, 0, true, false,
        false, true, false, false, false, null, null, null);
  }
}

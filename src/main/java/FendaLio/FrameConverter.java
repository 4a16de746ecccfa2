package FendaLio;

/** Turns a table's columns into the columns of a result that reads them. */
public class FrameConverter {
  public static ColumnMeta[] convert(ColumnMeta[] columns) {
    ColumnMeta[] out = new ColumnMeta[columns.length];
    for (int i = 0; i < columns.length; i++) {
      ColumnMeta c = columns[i];
      // Each column is copied field by field with i as its first argument, so the result's columns
      // number 0, 1, 2 in order.
      out[i] = new ColumnMeta(i, c.catalog, c.schema, c.table, c.tableAlias, c.name, c.label, c.type, c.subType,
          c.length, c.precision, c.scale, c.readOnly, c.hidden, c.unique, c.nullable, c.required,
          c.primaryKey, c.autoIncrement, c.comment, c.defaultValue, c.properties);
    }
    return out;
  }
}

package FendaLio;

/** The type of a formula node's value: its java.sql.Types code, precision and scale. */
public class ColumnType {
  /**
   * A java.sql.Types code, as in ColumnMeta.type.
   */
  public final int dataType;
  public final int precision;
  public final int scale;

  public ColumnType(int dataType, int precision, int scale) {
    this.dataType = dataType;
    this.precision = precision;
    this.scale = scale;
  }
}

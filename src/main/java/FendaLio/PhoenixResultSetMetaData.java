/*
 * Answers JDBC column questions from an array of ColumnMeta. Each lookup goes through one bounds
 * check that turns the 1-based JDBC index into an array slot. Most answers read a ColumnMeta field
 * directly. The class name is derived from the JDBC type code, and the label, display size and
 * writability are derived from other fields.
 */
package FendaLio;

import static FendaLio.PhoenixStatement.unsupported;

import java.sql.SQLException;
import java.sql.Types;

/** The columns of a result, from its ColumnMeta; columns count from 1. */
public class PhoenixResultSetMetaData implements java.sql.ResultSetMetaData {
  /**
   * Held as given and never changed here; its length is the column count.
   */
  private final ColumnMeta[] columns;

  PhoenixResultSetMetaData(ColumnMeta[] columns) {
    this.columns = columns;
  }

  /**
   * Maps JDBC's 1-based index onto the array, so column 1 is columns[0]. An index of 0 or one
   * above the count throws SqlException with code 500 before the array is touched.
   */
  private ColumnMeta column(int i) throws SQLException {
    if (i < 1 || i > columns.length) throw new SqlException("500", "Invalid column index " + i + ".");
    return columns[i - 1];
  }

  @Override
  public int getColumnCount() {
    return columns.length;
  }

  @Override
  public String getColumnName(int i) throws SQLException {
    return column(i).getName();
  }

  @Override
  public String getColumnLabel(int i) throws SQLException {
    // Falls back to the name when no label was set, so a column without an alias still has a
    // label.
    return column(i).label != null ? column(i).label : column(i).getName();
  }

  @Override
  public int getColumnType(int i) throws SQLException {
    return column(i).getType();
  }

  @Override
  public String getColumnTypeName(int i) throws SQLException {
    return column(i).getProperty("TYPE_NAME");
  }

  @Override
  public String getColumnClassName(int i) throws SQLException {
    // Types not listed here, such as FLOAT or REAL, fall to Object.
    switch (column(i).getType()) {
      case Types.VARCHAR: case Types.CHAR: case Types.ARRAY: return String.class.getName();
      case Types.INTEGER: return Integer.class.getName();
      case Types.BIGINT: return Long.class.getName();
      case Types.SMALLINT: return Short.class.getName();
      case Types.TINYINT: return Byte.class.getName();
      case Types.DOUBLE: return Double.class.getName();
      case Types.DECIMAL: case Types.NUMERIC: return java.math.BigDecimal.class.getName();
      case Types.BOOLEAN: return Boolean.class.getName();
      case Types.DATE: return java.sql.Date.class.getName();
      case Types.TIME: return java.sql.Time.class.getName();
      case Types.TIMESTAMP: return java.sql.Timestamp.class.getName();
      case Types.BINARY: case Types.VARBINARY: case Types.LONGVARBINARY: return byte[].class.getName();
      default: return Object.class.getName();
    }
  }

  @Override
  public int getPrecision(int i) throws SQLException {
    return column(i).precision;
  }

  @Override
  public int getScale(int i) throws SQLException {
    return column(i).scale;
  }

  @Override
  public int getColumnDisplaySize(int i) throws SQLException {
    // Wide enough for both the value and its header: a length of 5 with the label "customer" (8
    // characters) gives 8.
    return Math.max(column(i).length, getColumnLabel(i).length());
  }

  @Override
  public int isNullable(int i) throws SQLException {
    // Only two answers are possible here; columnNullableUnknown is never returned.
    return column(i).nullable ? columnNullable : columnNoNulls;
  }

  @Override
  public boolean isAutoIncrement(int i) throws SQLException {
    return column(i).autoIncrement;
  }

  @Override
  public boolean isReadOnly(int i) throws SQLException {
    return column(i).readOnly;
  }

  @Override
  public String getTableName(int i) throws SQLException {
    return column(i).table;
  }

  @Override
  public String getSchemaName(int i) throws SQLException {
    return column(i).schema;
  }

  @Override
  public String getCatalogName(int i) throws SQLException {
    return column(i).catalog;
  }

  @Override
  public boolean isCaseSensitive(int i) {
    return true;
  }

  @Override
  public boolean isSearchable(int i) {
    return true;
  }

  @Override
  public boolean isCurrency(int i) {
    return false;
  }

  @Override
  public boolean isSigned(int i) throws SQLException {
    return !WireRequests.isFilterableType(column(i).getType());
  }

  @Override
  public boolean isWritable(int i) throws SQLException {
    return !column(i).readOnly;
  }

  @Override
  public boolean isDefinitelyWritable(int i) {
    return false;
  }

  @Override
  public boolean isWrapperFor(Class<?> iface) {
    return iface.isInstance(this);
  }

  @Override
  public <T> T unwrap(Class<T> iface) throws SQLException {
    // Unwraps only to a type this object already is; any other interface gets
    // SQLFeatureNotSupportedException.
    if (iface.isInstance(this)) return iface.cast(this);
    throw unsupported();
  }
}

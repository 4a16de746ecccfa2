/*
 * Presents a QueryResult through a forward-only, read-only JDBC cursor. next advances the
 * underlying result and counts rows against the statement's MaxRows, which is read once at
 * construction. Every value getter reads through getObject, which checks the index, records
 * wasNull and turns DateValue into the java.sql class named by the column's type. Numeric getters
 * coerce through number() and date getters through millis(). Label getters first turn the label
 * into an index with findColumn. Closing is one-way: after close, next throws.
 */
package FendaLio;

import static FendaLio.PhoenixStatement.unsupported;

import java.math.BigDecimal;
import java.sql.Date;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;

/**
 * Reads a QueryResult forward, up to the statement's MaxRows when it has one; columns count from 1,
 * date and time values come as java.sql types.
 */
public class PhoenixResultSet implements java.sql.ResultSet {
  /**
   * May be null, in which case there is no row cap and getStatement returns null.
   */
  private final PhoenixStatement statement;
  private final QueryResult result;
  /**
   * Column metadata in result order, fetched once. Entry i here is JDBC column i + 1.
   */
  private final ColumnMeta[] columns;
  /**
   * Zero or less means no cap. It is read once, so a later setMaxRows on the statement does not
   * affect this result set.
   */
  private final int maxRows;
  /**
   * Counts only calls to next that returned true.
   */
  private int rows;
  /**
   * Set by every getObject call. Because the typed getters all read through getObject, it
   * describes the column read last; getInt on a NULL column returns 0 and leaves this true.
   */
  private boolean wasNull;
  private boolean closed;

  /**
   * getColumns can throw a checked exception, which is why the constructor declares Exception.
   */
  PhoenixResultSet(PhoenixStatement statement, QueryResult result) throws Exception {
    this.statement = statement;
    this.result = result;
    this.columns = result.getColumns();
    this.maxRows = statement == null ? 0 : statement.getMaxRows();
  }

  @Override
  public boolean next() throws SQLException {
    // After close, next throws with state 500 instead of returning false.
    if (closed) throw new SqlException("500", "The result set is closed.");
    // With maxRows 2, the third call returns false without touching the QueryResult, so rows past
    // the cap are never read.
    if (maxRows > 0 && rows >= maxRows) return false;
    try {
      boolean more = result.next();
      // Only a true result is counted, so rows never exceeds the number of rows actually read.
      if (more) rows++;
      return more;
    } catch (Exception e) {
      // Any failure in the underlying read is converted by toSqlException, so callers only ever
      // see SQLException.
      throw PhoenixStatement.toSqlException(e);
    }
  }

  @Override
  public Object getObject(int columnIndex) throws SQLException {
    // Valid indexes run from 1 to columns.length; with 3 columns, both 0 and 4 throw with state
    // 500.
    if (columnIndex < 1 || columnIndex > columns.length) throw new SqlException("500", "Invalid column index " + columnIndex + ".");
    Object v;
    try {
      v = result.getObject(columnIndex - 1);
    } catch (Exception e) {
      throw PhoenixStatement.toSqlException(e);
    }
    wasNull = v == null;
    // Only DateValue is converted; every other value comes back exactly as QueryResult returned
    // it.
    if (v instanceof DateValue) {
      int type = columns[columnIndex - 1].getType();
      long millis = ((DateValue) v).getTime();
      // The column's declared type picks the class. DATE gives Date, TIME gives Time, and
      // TIMESTAMP or any other type gives Timestamp. All three are built from the same millisecond
      // count.
      return type == Types.DATE ? new Date(millis) : type == Types.TIME ? new Time(millis) : new Timestamp(millis);
    }
    return v;
  }

  @Override
  public Object getObject(String columnLabel) throws SQLException {
    return getObject(findColumn(columnLabel));
  }

  @Override
  public int findColumn(String columnLabel) throws SQLException {
    for (int i = 0; i < columns.length; i++) {
      // The column label is preferred; the name is used only when the label is null.
      String label = columns[i].label != null ? columns[i].label : columns[i].getName();
      // Matching ignores case and the first match wins, so with columns labeled ID and id,
      // findColumn("Id") returns 1. A null columnLabel matches nothing and ends in the not-found
      // error.
      if (label.equalsIgnoreCase(columnLabel)) return i + 1;
    }
    throw new SqlException("500", "Column '" + columnLabel + "' not found.");
  }

  @Override
  public boolean wasNull() {
    return wasNull;
  }

  @Override
  public String getString(int i) throws SQLException {
    Object v = getObject(i);
    // A byte[] is decoded as UTF-8 text. A date or time value gives the toString of the java.sql
    // class that getObject built for it.
    return v == null ? null : v instanceof byte[] ? new String((byte[]) v, java.nio.charset.StandardCharsets.UTF_8) : v.toString();
  }

  /**
   * Shared coercion for the numeric getters and for getBoolean and getBigDecimal. It reads the
   * column again through getObject, so wasNull is refreshed for the same column.
   */
  private Number number(int i) throws SQLException {
    Object v = getObject(i);
    // A SQL NULL becomes 0, so numeric getters cannot tell NULL from zero; wasNull can.
    if (v == null) return 0;
    if (v instanceof Number) return (Number) v;
    // true becomes 1 and false becomes 0.
    if (v instanceof Boolean) return (Boolean) v ? 1 : 0;
    try {
      // Other values are read from their trimmed text: " 42 " gives BigDecimal 42, while "abc" is
      // caught below and throws with state 500. A value converted to Timestamp also fails here,
      // because its text is not a number.
      return new BigDecimal(v.toString().trim());
    } catch (NumberFormatException e) {
      throw new SqlException("500", "The value '" + v + "' is not a number.");
    }
  }

  @Override
  public boolean getBoolean(int i) throws SQLException {
    Object v = getObject(i);
    if (v instanceof Boolean) return (Boolean) v;
    // Text counts as true only for "true" in any case or for exactly "1". "yes", "2" and " 1" all
    // give false, because a String never reaches the numeric check below.
    if (v instanceof String) return ((String) v).equalsIgnoreCase("true") || v.equals("1");
    // Any other non-null value is true when it is nonzero: Integer 2 gives true and BigDecimal
    // 0.00 gives false. Text that number() cannot parse never gets here, because Strings are
    // handled above.
    return v != null && number(i).doubleValue() != 0;
  }

  @Override
  public byte getByte(int i) throws SQLException {
    // byteValue keeps only the low 8 bits, so an Integer 300 gives 44.
    return number(i).byteValue();
  }

  @Override
  public short getShort(int i) throws SQLException {
    return number(i).shortValue();
  }

  @Override
  public int getInt(int i) throws SQLException {
    // intValue narrows without any check. Long 5000000000 gives 705032704, and BigDecimal 2.9
    // gives 2, because the fraction is cut off.
    return number(i).intValue();
  }

  @Override
  public long getLong(int i) throws SQLException {
    return number(i).longValue();
  }

  @Override
  public float getFloat(int i) throws SQLException {
    // A Double narrows to float precision here, so 0.1 comes back as the nearest float.
    return number(i).floatValue();
  }

  @Override
  public double getDouble(int i) throws SQLException {
    return number(i).doubleValue();
  }

  @Override
  public BigDecimal getBigDecimal(int i) throws SQLException {
    Object v = getObject(i);
    // Unlike the numeric getters, a NULL gives null here, not 0. A BigDecimal comes back as
    // stored. Anything else goes through number() and its text, so Double 0.1 gives BigDecimal 0.1
    // instead of the double's exact binary expansion, and true gives 1.
    return v == null ? null : v instanceof BigDecimal ? (BigDecimal) v : new BigDecimal(number(i).toString());
  }

  @Override
  public byte[] getBytes(int i) throws SQLException {
    Object v = getObject(i);
    // A non-binary value comes back as the UTF-8 bytes of its text; Integer 7 gives the single
    // byte of "7".
    return v == null ? null : v instanceof byte[] ? (byte[]) v : v.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8);
  }

  private long millis(int i) throws SQLException {
    Object v = getObject(i);
    // Date, Time and Timestamp all extend java.util.Date, so any value that getObject converted
    // from a DateValue passes. Text such as a date string throws with state 500.
    if (v instanceof java.util.Date) return ((java.util.Date) v).getTime();
    throw new SqlException("500", "The value '" + v + "' is not a date or time.");
  }

  @Override
  public Date getDate(int i) throws SQLException {
    // The column is read once for the null check and again inside millis. A TIMESTAMP column read
    // through getDate keeps its full millisecond instant inside the Date.
    return getObject(i) == null ? null : new Date(millis(i));
  }

  @Override
  public Time getTime(int i) throws SQLException {
    return getObject(i) == null ? null : new Time(millis(i));
  }

  @Override
  public Timestamp getTimestamp(int i) throws SQLException {
    return getObject(i) == null ? null : new Timestamp(millis(i));
  }

  @Override
  public String getString(String columnLabel) throws SQLException {
    // Besides getObject, label forms exist for getString, getBoolean, getInt, getLong, getDouble,
    // getBigDecimal and getTimestamp. Each one resolves the label with findColumn and then calls
    // the index form, so the label rules above apply.
    return getString(findColumn(columnLabel));
  }

  @Override
  public boolean getBoolean(String columnLabel) throws SQLException {
    return getBoolean(findColumn(columnLabel));
  }

  @Override
  public int getInt(String columnLabel) throws SQLException {
    return getInt(findColumn(columnLabel));
  }

  @Override
  public long getLong(String columnLabel) throws SQLException {
    return getLong(findColumn(columnLabel));
  }

  @Override
  public double getDouble(String columnLabel) throws SQLException {
    return getDouble(findColumn(columnLabel));
  }

  @Override
  public BigDecimal getBigDecimal(String columnLabel) throws SQLException {
    return getBigDecimal(findColumn(columnLabel));
  }

  @Override
  public Timestamp getTimestamp(String columnLabel) throws SQLException {
    return getTimestamp(findColumn(columnLabel));
  }

  @Override
  public ResultSetMetaData getMetaData() {
    // Each call builds a new metadata object over the same column array.
    return new PhoenixResultSetMetaData(columns);
  }

  @Override
  public void close() throws SQLException {
    // A second close does nothing.
    if (closed) return;
    // The flag is set before result.close, so if that close fails the set still counts as closed
    // and a later close does not try again.
    closed = true;
    try {
      result.close();
    } catch (Exception e) {
      throw PhoenixStatement.toSqlException(e);
    }
  }

  @Override
  public boolean isClosed() {
    return closed;
  }

  @Override
  public java.sql.Statement getStatement() {
    return statement;
  }

  @Override
  public int getType() {
    return TYPE_FORWARD_ONLY;
  }

  @Override
  public int getConcurrency() {
    return CONCUR_READ_ONLY;
  }

  @Override
  public int getFetchDirection() {
    return FETCH_FORWARD;
  }

  @Override
  public int getFetchSize() {
    // This reports the statement's fetch size. setFetchSize below ignores its argument, so a size
    // set on this object is never reported back.
    return statement.getFetchSize();
  }

  @Override
  public void setFetchSize(int rows) {
  }

  @Override
  public SQLWarning getWarnings() {
    // Warnings are never collected, so this always returns null and clearWarnings has nothing to
    // clear.
    return null;
  }

  @Override
  public void clearWarnings() {
  }

  /** The rows of a read-only result are never changed. */
  @Override
  public boolean rowUpdated() {
    return false;
  }

  @Override
  public boolean rowInserted() {
    return false;
  }

  @Override
  public boolean rowDeleted() {
    return false;
  }

  @Override
  public boolean isWrapperFor(Class<?> iface) {
    // Only types that this object itself implements match, such as ResultSet or PhoenixResultSet;
    // unwrap throws for any other type.
    return iface.isInstance(this);
  }

  @Override
  public <T> T unwrap(Class<T> iface) throws SQLException {
    if (iface.isInstance(this)) return iface.cast(this);
    throw unsupported();
  }

  // ---- JDBC methods that no job uses ----

  @Override
  public java.math.BigDecimal getBigDecimal(int columnIndex, int scale) throws SQLException {
    // The form taking a scale throws; the one-argument getBigDecimal returns the value with its
    // own scale.
    throw unsupported();
  }

  @Override
  public java.io.InputStream getAsciiStream(int columnIndex) throws SQLException {
    throw unsupported();
  }

  @Override
  public java.io.InputStream getUnicodeStream(int columnIndex) throws SQLException {
    throw unsupported();
  }

  @Override
  public java.io.InputStream getBinaryStream(int columnIndex) throws SQLException {
    throw unsupported();
  }

  @Override
  public byte getByte(String columnLabel) throws SQLException {
    // The label forms for byte, short, float, bytes, date and time throw even though their index
    // forms work. Calling findColumn and then the index form reads the same value.
    throw unsupported();
  }

  @Override
  public short getShort(String columnLabel) throws SQLException {
    throw unsupported();
  }

  @Override
  public float getFloat(String columnLabel) throws SQLException {
    throw unsupported();
  }

  @Override
  public java.math.BigDecimal getBigDecimal(String columnLabel, int scale) throws SQLException {
    throw unsupported();
  }

  @Override
  public byte[] getBytes(String columnLabel) throws SQLException {
    throw unsupported();
  }

  @Override
  public java.sql.Date getDate(String columnLabel) throws SQLException {
    throw unsupported();
  }

  @Override
  public java.sql.Time getTime(String columnLabel) throws SQLException {
    throw unsupported();
  }

  @Override
  public java.io.InputStream getAsciiStream(String columnLabel) throws SQLException {
    throw unsupported();
  }

  @Override
  public java.io.InputStream getUnicodeStream(String columnLabel) throws SQLException {
    throw unsupported();
  }

  @Override
  public java.io.InputStream getBinaryStream(String columnLabel) throws SQLException {
    throw unsupported();
  }

  @Override
  public String getCursorName() throws SQLException {
    throw unsupported();
  }

  @Override
  public java.io.Reader getCharacterStream(int columnIndex) throws SQLException {
    throw unsupported();
  }

  @Override
  public java.io.Reader getCharacterStream(String columnLabel) throws SQLException {
    throw unsupported();
  }

  @Override
  public boolean isBeforeFirst() throws SQLException {
    // Position queries throw; the boolean returned by next is what tells a caller that a row is
    // current.
    throw unsupported();
  }

  @Override
  public boolean isAfterLast() throws SQLException {
    throw unsupported();
  }

  @Override
  public boolean isFirst() throws SQLException {
    throw unsupported();
  }

  @Override
  public boolean isLast() throws SQLException {
    throw unsupported();
  }

  @Override
  public void beforeFirst() throws SQLException {
    // Every movement other than next throws, which matches the TYPE_FORWARD_ONLY reported by
    // getType.
    throw unsupported();
  }

  @Override
  public void afterLast() throws SQLException {
    throw unsupported();
  }

  @Override
  public boolean first() throws SQLException {
    throw unsupported();
  }

  @Override
  public boolean last() throws SQLException {
    throw unsupported();
  }

  @Override
  public int getRow() throws SQLException {
    throw unsupported();
  }

  @Override
  public boolean absolute(int row) throws SQLException {
    throw unsupported();
  }

  @Override
  public boolean relative(int rows) throws SQLException {
    throw unsupported();
  }

  @Override
  public boolean previous() throws SQLException {
    throw unsupported();
  }

  @Override
  public void setFetchDirection(int direction) throws SQLException {
    // The direction stays at FETCH_FORWARD; setting it throws, even when the requested direction
    // is FETCH_FORWARD.
    throw unsupported();
  }

  @Override
  public void updateNull(int columnIndex) throws SQLException {
    // Every update method throws, which matches the CONCUR_READ_ONLY reported by getConcurrency.
    throw unsupported();
  }

  @Override
  public void updateBoolean(int columnIndex, boolean x) throws SQLException {
    throw unsupported();
  }

  @Override
  public void updateByte(int columnIndex, byte x) throws SQLException {
    throw unsupported();
  }

  @Override
  public void updateShort(int columnIndex, short x) throws SQLException {
    throw unsupported();
  }

  @Override
  public void updateInt(int columnIndex, int x) throws SQLException {
    throw unsupported();
  }

  @Override
  public void updateLong(int columnIndex, long x) throws SQLException {
    throw unsupported();
  }

  @Override
  public void updateFloat(int columnIndex, float x) throws SQLException {
    throw unsupported();
  }

  @Override
  public void updateDouble(int columnIndex, double x) throws SQLException {
    throw unsupported();
  }

  @Override
  public void updateBigDecimal(int columnIndex, java.math.BigDecimal x) throws SQLException {
    throw unsupported();
  }

  @Override
  public void updateString(int columnIndex, String x) throws SQLException {
    throw unsupported();
  }

  @Override
  public void updateBytes(int columnIndex, byte[] x) throws SQLException {
    throw unsupported();
  }

  @Override
  public void updateDate(int columnIndex, java.sql.Date x) throws SQLException {
    throw unsupported();
  }

  @Override
  public void updateTime(int columnIndex, java.sql.Time x) throws SQLException {
    throw unsupported();
  }

  @Override
  public void updateTimestamp(int columnIndex, java.sql.Timestamp x) throws SQLException {
    throw unsupported();
  }

  @Override
  public void updateAsciiStream(int columnIndex, java.io.InputStream x, int length) throws SQLException {
    throw unsupported();
  }

  @Override
  public void updateBinaryStream(int columnIndex, java.io.InputStream x, int length) throws SQLException {
    throw unsupported();
  }

  @Override
  public void updateCharacterStream(int columnIndex, java.io.Reader reader, int length) throws SQLException {
    throw unsupported();
  }

  @Override
  public void updateObject(int columnIndex, Object x, int scaleOrLength) throws SQLException {
    throw unsupported();
  }

  @Override
  public void updateObject(int columnIndex, Object x) throws SQLException {
    throw unsupported();
  }

  @Override
  public void updateNull(String columnLabel) throws SQLException {
    throw unsupported();
  }

  @Override
  public void updateBoolean(String columnLabel, boolean x) throws SQLException {
    throw unsupported();
  }

  @Override
  public void updateByte(String columnLabel, byte x) throws SQLException {
    throw unsupported();
  }

  @Override
  public void updateShort(String columnLabel, short x) throws SQLException {
    throw unsupported();
  }

  @Override
  public void updateInt(String columnLabel, int x) throws SQLException {
    throw unsupported();
  }

  @Override
  public void updateLong(String columnLabel, long x) throws SQLException {
    throw unsupported();
  }

  @Override
  public void updateFloat(String columnLabel, float x) throws SQLException {
    throw unsupported();
  }

  @Override
  public void updateDouble(String columnLabel, double x) throws SQLException {
    throw unsupported();
  }

  @Override
  public void updateBigDecimal(String columnLabel, java.math.BigDecimal x) throws SQLException {
    throw unsupported();
  }

  @Override
  public void updateString(String columnLabel, String x) throws SQLException {
    throw unsupported();
  }

  @Override
  public void updateBytes(String columnLabel, byte[] x) throws SQLException {
    throw unsupported();
  }

  @Override
  public void updateDate(String columnLabel, java.sql.Date x) throws SQLException {
    throw unsupported();
  }

  @Override
  public void updateTime(String columnLabel, java.sql.Time x) throws SQLException {
    throw unsupported();
  }

  @Override
  public void updateTimestamp(String columnLabel, java.sql.Timestamp x) throws SQLException {
    throw unsupported();
  }

  @Override
  public void updateAsciiStream(String columnLabel, java.io.InputStream x, int length) throws SQLException {
    throw unsupported();
  }

  @Override
  public void updateBinaryStream(String columnLabel, java.io.InputStream x, int length) throws SQLException {
    throw unsupported();
  }

  @Override
  public void updateCharacterStream(String columnLabel, java.io.Reader reader, int length) throws SQLException {
    throw unsupported();
  }

  @Override
  public void updateObject(String columnLabel, Object x, int scaleOrLength) throws SQLException {
    throw unsupported();
  }

  @Override
  public void updateObject(String columnLabel, Object x) throws SQLException {
    throw unsupported();
  }

  @Override
  public void insertRow() throws SQLException {
    // Inserting, updating, deleting and refreshing rows all throw as well.
    throw unsupported();
  }

  @Override
  public void updateRow() throws SQLException {
    throw unsupported();
  }

  @Override
  public void deleteRow() throws SQLException {
    throw unsupported();
  }

  @Override
  public void refreshRow() throws SQLException {
    throw unsupported();
  }

  @Override
  public void cancelRowUpdates() throws SQLException {
    throw unsupported();
  }

  @Override
  public void moveToInsertRow() throws SQLException {
    throw unsupported();
  }

  @Override
  public void moveToCurrentRow() throws SQLException {
    throw unsupported();
  }

  @Override
  public Object getObject(int columnIndex, java.util.Map<String, Class<?>> map) throws SQLException {
    // Type-map lookups throw; the one-argument getObject gives the only conversion offered, from
    // DateValue to java.sql types.
    throw unsupported();
  }

  @Override
  public java.sql.Ref getRef(int columnIndex) throws SQLException {
    throw unsupported();
  }

  @Override
  public java.sql.Blob getBlob(int columnIndex) throws SQLException {
    throw unsupported();
  }

  @Override
  public java.sql.Clob getClob(int columnIndex) throws SQLException {
    throw unsupported();
  }

  @Override
  public java.sql.Array getArray(int columnIndex) throws SQLException {
    // getArray throws; getObject returns an array column as whatever value QueryResult holds.
    throw unsupported();
  }

  @Override
  public Object getObject(String columnLabel, java.util.Map<String, Class<?>> map) throws SQLException {
    throw unsupported();
  }

  @Override
  public java.sql.Ref getRef(String columnLabel) throws SQLException {
    throw unsupported();
  }

  @Override
  public java.sql.Blob getBlob(String columnLabel) throws SQLException {
    throw unsupported();
  }

  @Override
  public java.sql.Clob getClob(String columnLabel) throws SQLException {
    throw unsupported();
  }

  @Override
  public java.sql.Array getArray(String columnLabel) throws SQLException {
    throw unsupported();
  }

  @Override
  public java.sql.Date getDate(int columnIndex, java.util.Calendar cal) throws SQLException {
    // The Calendar forms throw. getDate, getTime and getTimestamp without a Calendar build their
    // values from the millisecond count as it is.
    throw unsupported();
  }

  @Override
  public java.sql.Date getDate(String columnLabel, java.util.Calendar cal) throws SQLException {
    throw unsupported();
  }

  @Override
  public java.sql.Time getTime(int columnIndex, java.util.Calendar cal) throws SQLException {
    throw unsupported();
  }

  @Override
  public java.sql.Time getTime(String columnLabel, java.util.Calendar cal) throws SQLException {
    throw unsupported();
  }

  @Override
  public java.sql.Timestamp getTimestamp(int columnIndex, java.util.Calendar cal) throws SQLException {
    throw unsupported();
  }

  @Override
  public java.sql.Timestamp getTimestamp(String columnLabel, java.util.Calendar cal) throws SQLException {
    throw unsupported();
  }

  @Override
  public java.net.URL getURL(int columnIndex) throws SQLException {
    throw unsupported();
  }

  @Override
  public java.net.URL getURL(String columnLabel) throws SQLException {
    throw unsupported();
  }

  @Override
  public void updateRef(int columnIndex, java.sql.Ref x) throws SQLException {
    throw unsupported();
  }

  @Override
  public void updateRef(String columnLabel, java.sql.Ref x) throws SQLException {
    throw unsupported();
  }

  @Override
  public void updateBlob(int columnIndex, java.sql.Blob x) throws SQLException {
    throw unsupported();
  }

  @Override
  public void updateBlob(String columnLabel, java.sql.Blob x) throws SQLException {
    throw unsupported();
  }

  @Override
  public void updateClob(int columnIndex, java.sql.Clob x) throws SQLException {
    throw unsupported();
  }

  @Override
  public void updateClob(String columnLabel, java.sql.Clob x) throws SQLException {
    throw unsupported();
  }

  @Override
  public void updateArray(int columnIndex, java.sql.Array x) throws SQLException {
    throw unsupported();
  }

  @Override
  public void updateArray(String columnLabel, java.sql.Array x) throws SQLException {
    throw unsupported();
  }

  @Override
  public java.sql.RowId getRowId(int columnIndex) throws SQLException {
    throw unsupported();
  }

  @Override
  public java.sql.RowId getRowId(String columnLabel) throws SQLException {
    throw unsupported();
  }

  @Override
  public void updateRowId(int columnIndex, java.sql.RowId x) throws SQLException {
    throw unsupported();
  }

  @Override
  public void updateRowId(String columnLabel, java.sql.RowId x) throws SQLException {
    throw unsupported();
  }

  @Override
  public int getHoldability() throws SQLException {
    // Holdability cannot be queried and throws.
    throw unsupported();
  }

  @Override
  public void updateNString(int columnIndex, String x) throws SQLException {
    throw unsupported();
  }

  @Override
  public void updateNString(String columnLabel, String x) throws SQLException {
    throw unsupported();
  }

  @Override
  public void updateNClob(int columnIndex, java.sql.NClob x) throws SQLException {
    throw unsupported();
  }

  @Override
  public void updateNClob(String columnLabel, java.sql.NClob x) throws SQLException {
    throw unsupported();
  }

  @Override
  public java.sql.NClob getNClob(int columnIndex) throws SQLException {
    throw unsupported();
  }

  @Override
  public java.sql.NClob getNClob(String columnLabel) throws SQLException {
    throw unsupported();
  }

  @Override
  public java.sql.SQLXML getSQLXML(int columnIndex) throws SQLException {
    throw unsupported();
  }

  @Override
  public java.sql.SQLXML getSQLXML(String columnLabel) throws SQLException {
    throw unsupported();
  }

  @Override
  public void updateSQLXML(int columnIndex, java.sql.SQLXML x) throws SQLException {
    throw unsupported();
  }

  @Override
  public void updateSQLXML(String columnLabel, java.sql.SQLXML x) throws SQLException {
    throw unsupported();
  }

  @Override
  public String getNString(int columnIndex) throws SQLException {
    // getNString throws, while getString reads the same column as text.
    throw unsupported();
  }

  @Override
  public String getNString(String columnLabel) throws SQLException {
    throw unsupported();
  }

  @Override
  public java.io.Reader getNCharacterStream(int columnIndex) throws SQLException {
    throw unsupported();
  }

  @Override
  public java.io.Reader getNCharacterStream(String columnLabel) throws SQLException {
    throw unsupported();
  }

  @Override
  public void updateNCharacterStream(int columnIndex, java.io.Reader reader, long length) throws SQLException {
    throw unsupported();
  }

  @Override
  public void updateNCharacterStream(String columnLabel, java.io.Reader reader, long length) throws SQLException {
    throw unsupported();
  }

  @Override
  public void updateAsciiStream(int columnIndex, java.io.InputStream x, long length) throws SQLException {
    throw unsupported();
  }

  @Override
  public void updateBinaryStream(int columnIndex, java.io.InputStream x, long length) throws SQLException {
    throw unsupported();
  }

  @Override
  public void updateCharacterStream(int columnIndex, java.io.Reader reader, long length) throws SQLException {
    throw unsupported();
  }

  @Override
  public void updateAsciiStream(String columnLabel, java.io.InputStream x, long length) throws SQLException {
    throw unsupported();
  }

  @Override
  public void updateBinaryStream(String columnLabel, java.io.InputStream x, long length) throws SQLException {
    throw unsupported();
  }

  @Override
  public void updateCharacterStream(String columnLabel, java.io.Reader reader, long length) throws SQLException {
    throw unsupported();
  }

  @Override
  public void updateBlob(int columnIndex, java.io.InputStream inputStream, long length) throws SQLException {
    throw unsupported();
  }

  @Override
  public void updateBlob(String columnLabel, java.io.InputStream inputStream, long length) throws SQLException {
    throw unsupported();
  }

  @Override
  public void updateClob(int columnIndex, java.io.Reader reader, long length) throws SQLException {
    throw unsupported();
  }

  @Override
  public void updateClob(String columnLabel, java.io.Reader reader, long length) throws SQLException {
    throw unsupported();
  }

  @Override
  public void updateNClob(int columnIndex, java.io.Reader reader, long length) throws SQLException {
    throw unsupported();
  }

  @Override
  public void updateNClob(String columnLabel, java.io.Reader reader, long length) throws SQLException {
    throw unsupported();
  }

  @Override
  public void updateNCharacterStream(int columnIndex, java.io.Reader reader) throws SQLException {
    throw unsupported();
  }

  @Override
  public void updateNCharacterStream(String columnLabel, java.io.Reader reader) throws SQLException {
    throw unsupported();
  }

  @Override
  public void updateAsciiStream(int columnIndex, java.io.InputStream x) throws SQLException {
    throw unsupported();
  }

  @Override
  public void updateBinaryStream(int columnIndex, java.io.InputStream x) throws SQLException {
    throw unsupported();
  }

  @Override
  public void updateCharacterStream(int columnIndex, java.io.Reader reader) throws SQLException {
    throw unsupported();
  }

  @Override
  public void updateAsciiStream(String columnLabel, java.io.InputStream x) throws SQLException {
    throw unsupported();
  }

  @Override
  public void updateBinaryStream(String columnLabel, java.io.InputStream x) throws SQLException {
    throw unsupported();
  }

  @Override
  public void updateCharacterStream(String columnLabel, java.io.Reader reader) throws SQLException {
    throw unsupported();
  }

  @Override
  public void updateBlob(int columnIndex, java.io.InputStream inputStream) throws SQLException {
    throw unsupported();
  }

  @Override
  public void updateBlob(String columnLabel, java.io.InputStream inputStream) throws SQLException {
    throw unsupported();
  }

  @Override
  public void updateClob(int columnIndex, java.io.Reader reader) throws SQLException {
    throw unsupported();
  }

  @Override
  public void updateClob(String columnLabel, java.io.Reader reader) throws SQLException {
    throw unsupported();
  }

  @Override
  public void updateNClob(int columnIndex, java.io.Reader reader) throws SQLException {
    throw unsupported();
  }

  @Override
  public void updateNClob(String columnLabel, java.io.Reader reader) throws SQLException {
    throw unsupported();
  }

  @Override
  public <T> T getObject(int columnIndex, Class<T> type) throws SQLException {
    // Typed getObject throws; callers can use getObject(int) and cast the result, or use the
    // matching typed getter.
    throw unsupported();
  }

  @Override
  public <T> T getObject(String columnLabel, Class<T> type) throws SQLException {
    throw unsupported();
  }
}

/*
 * All JDBC setters reach set(), usually through setObject's type dispatch, and set() stores one
 * SqlParam per 1-based index in a list that grows as needed. Execution and addBatch pass the
 * stored SQL on to the inherited statement code. bind pairs the stored values with the markers of
 * a parsed tree, renames each value after its marker and writes it back into that marker. Values
 * stay in place across executions until they are replaced or cleared, so one set of values can run
 * the statement several times.
 */
package FendaLio;

import java.math.BigDecimal;
import java.sql.Array;
import java.sql.Date;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

/**
 * A statement with `?` or `@name` markers: the values are kept by position and bound to the
 * markers of the tree at each execution. RemoteMeta writes them into the SQL as literals, or with
 * QueryPassthrough sends them typed to a statement prepared on the server. Dates, times and
 * timestamps travel as DateValue, arrays as they are.
 */
public class PhoenixPreparedStatement extends PhoenixStatement implements java.sql.PreparedStatement {
  /**
   * Kept so that each execute and addBatch works from the same text.
   */
  private final String sql;
  /**
   * Index 0 holds parameter 1. A null entry is a gap left when a higher index was set first; an
   * explicit SQL NULL is instead a SqlParam whose value is null.
   */
  private final List<SqlParam> values = new ArrayList<SqlParam>();

  PhoenixPreparedStatement(PhoenixConnection connection, String sql) throws SQLException {
    super(connection);
    this.sql = sql;
    // The returned tree is discarded here; calling parse in the constructor makes any SQLException
    // it throws surface when the statement is prepared, not at its first execution.
    parse(sql);
  }

  /** Each marker gets its value, named as the marker is; a marker without a value is refused. */
  @Override
  ParamList bind(ParsedStatement parsed) throws SQLException {
    ParamList bound = new ParamList();
    List<TypedValue> markers = parsed.getParameters();
    // Looping to the larger count checks both lists. With 2 markers and values set only at indexes
    // 1 and 3, the list is [v1, null, v3] and i = 1 throws for parameter 2. With 3 markers and 2
    // values, i = 2 throws for parameter 3.
    for (int i = 0; i < Math.max(markers.size(), values.size()); i++) {
      SqlParam value = i < values.size() ? values.get(i) : null;
      if (value == null) throw new SqlException("07001", "No value was given for parameter " + (i + 1) + ".");
      // A value past the last marker is still added to the bound list, but without a name.
      if (i < markers.size()) {
        // A new SqlParam carries the marker's name, so the stored value keeps its null name and
        // can be bound again at the next execution.
        value = new SqlParam(markers.get(i).getParameter().getName(), value.getValue(), value.getSqlType());
        markers.get(i).setParameter(value);
      }
      bound.add(value);
    }
    return bound;
  }

  private void set(int index, Object value, int sqlType) throws SQLException {
    // Indexes start at 1, and 0 or a negative index throws with state 500. No upper bound is
    // checked, so set(3, ...) on an empty list pads it to [null, null, value].
    if (index < 1) throw new SqlException("500", "Parameter index " + index + " is out of range.");
    while (values.size() < index) values.add(null);
    values.set(index - 1, new SqlParam(null, value, sqlType));
  }

  @Override
  public void setObject(int index, Object x) throws SQLException {
    // Branch order matters here. java.sql.Date, Time and Timestamp extend java.util.Date, so they
    // are tested before the java.util.Date branch, which turns any other date into a Timestamp and
    // recurses. byte[] is tested before the general array check. A Float is widened to double, so
    // 0.1f is stored as 0.10000000149011612. Any other class is sent as its toString text; for
    // example, a Character 'x' becomes "x".
    if (x == null) set(index, null, Types.NULL);
    else if (x instanceof String) set(index, x, Types.VARCHAR);
    else if (x instanceof Integer) set(index, x, Types.INTEGER);
    else if (x instanceof Long) set(index, x, Types.BIGINT);
    else if (x instanceof Short) set(index, x, Types.SMALLINT);
    else if (x instanceof Byte) set(index, x, Types.TINYINT);
    else if (x instanceof Double || x instanceof Float) set(index, ((Number) x).doubleValue(), Types.DOUBLE);
    else if (x instanceof BigDecimal) set(index, x, Types.DECIMAL);
    else if (x instanceof Boolean) set(index, x, Types.BOOLEAN);
    else if (x instanceof Date) set(index, DateValue.parse(x.toString()), Types.DATE);
    else if (x instanceof Time) set(index, DateValue.parse(x.toString()), Types.TIME);
    else if (x instanceof Timestamp) set(index, DateValue.parse(x.toString()), Types.TIMESTAMP);
    else if (x instanceof java.util.Date) setObject(index, new Timestamp(((java.util.Date) x).getTime()));
    else if (x instanceof byte[]) set(index, x, Types.BINARY);
    else if (x instanceof Array || x.getClass().isArray()) set(index, x, Types.ARRAY);
    else set(index, x.toString(), Types.VARCHAR);
  }

  @Override
  public void setObject(int index, Object x, int targetSqlType) throws SQLException {
    // targetSqlType counts only when the value is null. A non-null value takes its type from its
    // class, so setObject(1, 5, Types.VARCHAR) still binds INTEGER 5.
    if (x == null) setNull(index, targetSqlType);
    else setObject(index, x);
  }

  @Override
  public void setObject(int index, Object x, int targetSqlType, int scaleOrLength) throws SQLException {
    // scaleOrLength is dropped; a BigDecimal keeps whatever scale it already has.
    setObject(index, x, targetSqlType);
  }

  @Override
  public void setNull(int index, int sqlType) throws SQLException {
    set(index, null, sqlType);
  }

  @Override
  public void setNull(int index, int sqlType, String typeName) throws SQLException {
    set(index, null, sqlType);
  }

  @Override
  public void setString(int index, String x) throws SQLException {
    // This goes through the three-argument form so that a null string becomes a VARCHAR null
    // instead of Types.NULL.
    setObject(index, x, Types.VARCHAR);
  }

  @Override
  public void setInt(int index, int x) throws SQLException {
    // The int is boxed to Integer, which setObject types as INTEGER.
    setObject(index, x);
  }

  @Override
  public void setLong(int index, long x) throws SQLException {
    setObject(index, x);
  }

  @Override
  public void setShort(int index, short x) throws SQLException {
    setObject(index, x);
  }

  @Override
  public void setByte(int index, byte x) throws SQLException {
    setObject(index, x);
  }

  @Override
  public void setDouble(int index, double x) throws SQLException {
    setObject(index, x);
  }

  @Override
  public void setFloat(int index, float x) throws SQLException {
    // The float is stored as DOUBLE, not as a single-precision type.
    setObject(index, x);
  }

  @Override
  public void setBigDecimal(int index, BigDecimal x) throws SQLException {
    setObject(index, x, Types.DECIMAL);
  }

  @Override
  public void setBoolean(int index, boolean x) throws SQLException {
    setObject(index, x);
  }

  @Override
  public void setDate(int index, Date x) throws SQLException {
    // A null date becomes a DATE-typed null; a non-null one is passed on through DateValue.parse
    // of its text.
    setObject(index, x, Types.DATE);
  }

  @Override
  public void setTime(int index, Time x) throws SQLException {
    setObject(index, x, Types.TIME);
  }

  @Override
  public void setTimestamp(int index, Timestamp x) throws SQLException {
    setObject(index, x, Types.TIMESTAMP);
  }

  @Override
  public void setArray(int index, Array x) throws SQLException {
    setObject(index, x, Types.ARRAY);
  }

  @Override
  public void setBytes(int index, byte[] x) throws SQLException {
    setObject(index, x, Types.BINARY);
  }

  @Override
  public void clearParameters() {
    // After clearing, the next execution of a statement that has markers throws 07001 until values
    // are set again.
    values.clear();
  }

  @Override
  public boolean execute() throws SQLException {
    return execute(sql);
  }

  @Override
  public ResultSet executeQuery() throws SQLException {
    return executeQuery(sql);
  }

  @Override
  public int executeUpdate() throws SQLException {
    return executeUpdate(sql);
  }

  /** The statement with its present values becomes one entry of the batch. */
  @Override
  public void addBatch() throws SQLException {
    // Each entry needs its own tree because bind writes values into that tree's markers; sharing
    // one tree would let a later entry's values replace an earlier entry's. The ParamList is built
    // now, and set() replaces list entries instead of changing the SqlParam objects, so later
    // setter calls leave this entry as it is. A missing value throws here, at addBatch.
    ParsedStatement parsed = parse(sql);
    batch.add(new Object[] {parsed, bind(parsed)});
  }

  // ---- JDBC methods that no job uses ----

  @Override
  public void setDate(int index, Date x, java.util.Calendar cal) throws SQLException {
    // The Calendar forms throw instead of ignoring the calendar; the forms of setDate, setTime and
    // setTimestamp without a Calendar work.
    throw unsupported();
  }

  @Override
  public void setTime(int index, Time x, java.util.Calendar cal) throws SQLException {
    throw unsupported();
  }

  @Override
  public void setTimestamp(int index, Timestamp x, java.util.Calendar cal) throws SQLException {
    throw unsupported();
  }

  @Override
  public void setURL(int index, java.net.URL x) throws SQLException {
    throw unsupported();
  }

  /**
   * All stream, reader and LOB setters throw; binary data can be bound through setBytes as a
   * byte[].
   */
  @Override
  public void setAsciiStream(int index, java.io.InputStream x) throws SQLException {
    throw unsupported();
  }

  @Override
  public void setAsciiStream(int index, java.io.InputStream x, int length) throws SQLException {
    throw unsupported();
  }

  @Override
  public void setAsciiStream(int index, java.io.InputStream x, long length) throws SQLException {
    throw unsupported();
  }

  @Override
  public void setUnicodeStream(int index, java.io.InputStream x, int length) throws SQLException {
    throw unsupported();
  }

  @Override
  public void setBinaryStream(int index, java.io.InputStream x) throws SQLException {
    throw unsupported();
  }

  @Override
  public void setBinaryStream(int index, java.io.InputStream x, long length) throws SQLException {
    throw unsupported();
  }

  @Override
  public void setBinaryStream(int index, java.io.InputStream x, int length) throws SQLException {
    throw unsupported();
  }

  @Override
  public void setCharacterStream(int index, java.io.Reader reader, int length) throws SQLException {
    throw unsupported();
  }

  @Override
  public void setCharacterStream(int index, java.io.Reader reader) throws SQLException {
    throw unsupported();
  }

  @Override
  public void setCharacterStream(int index, java.io.Reader reader, long length) throws SQLException {
    throw unsupported();
  }

  @Override
  public void setRef(int index, java.sql.Ref x) throws SQLException {
    throw unsupported();
  }

  @Override
  public void setBlob(int index, java.sql.Blob x) throws SQLException {
    throw unsupported();
  }

  @Override
  public void setBlob(int index, java.io.InputStream inputStream) throws SQLException {
    throw unsupported();
  }

  @Override
  public void setBlob(int index, java.io.InputStream inputStream, long length) throws SQLException {
    throw unsupported();
  }

  @Override
  public void setClob(int index, java.sql.Clob x) throws SQLException {
    throw unsupported();
  }

  @Override
  public void setClob(int index, java.io.Reader reader, long length) throws SQLException {
    throw unsupported();
  }

  @Override
  public void setClob(int index, java.io.Reader reader) throws SQLException {
    throw unsupported();
  }

  @Override
  public java.sql.ResultSetMetaData getMetaData() throws SQLException {
    // Both metadata calls throw, so column and parameter details cannot be obtained before
    // execution.
    throw unsupported();
  }

  @Override
  public java.sql.ParameterMetaData getParameterMetaData() throws SQLException {
    throw unsupported();
  }

  @Override
  public void setRowId(int index, java.sql.RowId x) throws SQLException {
    throw unsupported();
  }

  @Override
  public void setNString(int index, java.lang.String x) throws SQLException {
    // setNString throws, while setString binds the same text as VARCHAR.
    throw unsupported();
  }

  @Override
  public void setNCharacterStream(int index, java.io.Reader reader) throws SQLException {
    throw unsupported();
  }

  @Override
  public void setNCharacterStream(int index, java.io.Reader reader, long length) throws SQLException {
    throw unsupported();
  }

  @Override
  public void setNClob(int index, java.io.Reader reader, long length) throws SQLException {
    throw unsupported();
  }

  @Override
  public void setNClob(int index, java.io.Reader reader) throws SQLException {
    throw unsupported();
  }

  @Override
  public void setNClob(int index, java.sql.NClob x) throws SQLException {
    throw unsupported();
  }

  @Override
  public void setSQLXML(int index, java.sql.SQLXML x) throws SQLException {
    throw unsupported();
  }
}

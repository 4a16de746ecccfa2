/*
 * Runs SQL for JDBC callers through the connection's RemoteMeta. Each execution first releases the
 * result and server statement of the previous one. It then parses the text, creates a server
 * statement, executes it and keeps either a result set or an update count. Only one result is held
 * at a time. Batches collect parsed trees and send them through the same meta object, which then
 * reports a count and an error for each entry. The closed, state, resultSet and updateCount fields
 * are shared by every execution path.
 */
package FendaLio;

import java.sql.BatchUpdateException;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.SQLWarning;
import java.util.ArrayList;
import java.util.List;

/**
 * A statement: parses the SQL into the tree (with QueryPassthrough, SQL that does not parse is
 * sent as written), gets a StatementState from RemoteMeta.createStatement and runs
 * RemoteMeta.executeStatement; the result is a result set or an update count.
 */
public class PhoenixStatement implements java.sql.Statement {
  private final PhoenixConnection connection;
  private StatementState state;
  private PhoenixResultSet resultSet;
  /**
   * -1 means there is no count: nothing has run yet, the last execution gave a result set, or the
   * result was null.
   */
  private int updateCount = -1;
  /**
   * Passed to executeStatement as stored; setMaxRows accepts any value without checking it.
   */
  private int maxRows;
  private boolean closed;
  /** Batch entries: the tree and, for a prepared statement, its values. */
  final List<Object[]> batch = new ArrayList<Object[]>();

  PhoenixStatement(PhoenixConnection connection) {
    this.connection = connection;
  }

  /**
   * An SQLException passes through unchanged, so callers keep its own state. Anything else is
   * wrapped with code 500 and the message from StringUtil.errorMessage.
   */
  static SQLException toSqlException(Exception e) {
    return e instanceof SQLException ? (SQLException) e : new SqlException("500", StringUtil.errorMessage(e), e);
  }

  @Override
  public boolean execute(String sql) throws SQLException {
    if (closed) throw new SqlException("500", "The statement is closed.");
    // Must come before the new execution. It closes the previous result set and server statement,
    // so no earlier result can be returned and that statement is not left open.
    release();
    try {
      ParsedStatement parsed = parse(sql);
      ParamList params = bind(parsed);
      // The parameter count comes from the tree, while bind supplies the values; for a plain
      // statement the list is empty.
      state = (StatementState) connection.meta.createStatement(new PreparedStatementInfo(parsed, parsed.getParameters().size()));
      QueryResult result = connection.meta.executeStatement(state, params, maxRows);
      // A null result reports -1; an UpdateResult reports its row count; any other result becomes
      // the result set.
      if (result == null || result instanceof UpdateResult) {
        updateCount = result == null ? -1 : result.getRowCount();
        return false;
      }
      resultSet = new PhoenixResultSet(this, result);
      return true;
    } catch (Exception e) {
      throw toSqlException(e);
    }
  }

  /** The tree of the SQL; with QueryPassthrough, SQL that does not parse stays as written. */
  ParsedStatement parse(String sql) throws SqlException {
    try {
      return ParsedStatement.parse(sql);
    } catch (SqlException e) {
      // QueryPassthrough defaults to false, so a parse error reaches the caller unless the
      // connection turns that option on.
      if (!connection.context.getBoolean("QueryPassthrough", false)) throw e;
      return ParsedStatement.unparsed(sql);
    }
  }

  /** The values of the statement's parameter markers: a plain statement has none. */
  ParamList bind(ParsedStatement parsed) throws SQLException {
    return new ParamList();
  }

  @Override
  public ResultSet executeQuery(String sql) throws SQLException {
    // The statement has already run when this throws. Any update it made has happened, and its
    // count is still in updateCount.
    if (!execute(sql)) throw new SqlException("500", "The statement did not return a result set.");
    return resultSet;
  }

  @Override
  public int executeUpdate(String sql) throws SQLException {
    if (execute(sql)) throw new SqlException("500", "The statement returned a result set.");
    // A -1 from a null result becomes 0, because executeUpdate has no "no count" value.
    return Math.max(updateCount, 0);
  }

  @Override
  public ResultSet getResultSet() {
    return resultSet;
  }

  @Override
  public int getUpdateCount() {
    return updateCount;
  }

  @Override
  public boolean getMoreResults() throws SQLException {
    // An execution holds at most one result, so this always reports no further result. Unlike
    // release, it leaves the server statement open.
    if (resultSet != null) resultSet.close();
    resultSet = null;
    updateCount = -1;
    return false;
  }

  /** Closes the result and the server's statement of the last execution. */
  private void release() throws SQLException {
    if (resultSet != null) resultSet.close();
    resultSet = null;
    updateCount = -1;
    // A negative cached id counts as no server statement to close. If close throws, the exception
    // leaves before state is cleared.
    if (state != null && state.getCachedStatementId() >= 0) {
      try {
        state.close();
      } catch (Exception e) {
        throw toSqlException(e);
      }
    }
    state = null;
  }

  @Override
  public void close() throws SQLException {
    // A repeated close does nothing.
    if (closed) return;
    release();
    closed = true;
  }

  @Override
  public void addBatch(String sql) throws SQLException {
    // A parse error is thrown here, before anything is queued, so the batch holds only trees that
    // parsed or were passed through.
    ParsedStatement parsed = parse(sql);
    batch.add(new Object[] {parsed, null});
  }

  @Override
  public void clearBatch() {
    batch.clear();
  }

  /**
   * Hands the entries to RemoteMeta's batch, which sends them in one request, and gives each
   * entry's count; an entry that failed keeps -1 and the first failure is thrown with the counts.
   */
  @Override
  public int[] executeBatch() throws SQLException {
    if (closed) throw new SqlException("500", "The statement is closed.");
    release();
    // An empty batch returns an empty array without a request. The previous result has still been
    // released.
    if (batch.isEmpty()) return new int[0];
    RemoteMeta meta = connection.meta;
    try {
      ParsedStatement first = (ParsedStatement) batch.get(0)[0];
      // The server statement is created from the first entry's tree, and every entry then runs on
      // that one state.
      state = (StatementState) meta.createStatement(new PreparedStatementInfo(first, first.getParameters().size()));
      for (Object[] entry : batch) {
        if (entry[1] == null) meta.execute(state, (ParsedStatement) entry[0]);
        else meta.executeWithParams(state, (ParsedStatement) entry[0], (ParamList) entry[1]);
      }
      int[] counts = meta.getUpdateCounts();
      Exception error = null;
      // Checks entries in order and stops at the first non-null error, so only the first failure
      // is reported. The counts still hold every entry's value, with -1 for failed ones.
      for (int i = 0; i < meta.getEntryCount() && error == null; i++) error = meta.getErrorFor(i);
      if (error != null) throw new BatchUpdateException(StringUtil.errorMessage(error), counts, error);
      return counts;
    } catch (BatchUpdateException e) {
      throw e;
    } catch (Exception e) {
      throw toSqlException(e);
    } finally {
      // The batch is emptied on success and on failure alike, so a caller retrying a failed batch
      // must add its entries again.
      batch.clear();
      try {
        // meta.close ends the batch on the meta object, and release then closes the batch's server
        // statement. A failure in either is swallowed so it cannot replace the returned counts or
        // the exception already being thrown.
        meta.close();
        release();
      } catch (Exception e) {
        // the counts are known; a failed release of the batch's statement is not the caller's
      }
    }
  }

  @Override
  public boolean isClosed() {
    return closed;
  }

  @Override
  public Connection getConnection() {
    return connection;
  }

  @Override
  public int getMaxRows() {
    return maxRows;
  }

  @Override
  public void setMaxRows(int max) {
    maxRows = max;
  }

  @Override
  public int getFetchSize() {
    // Reports PageSize (default 1000); setFetchSize ignores its argument, so this value never
    // changes through the statement.
    return connection.context.getInt("PageSize", 1000);
  }

  @Override
  public void setFetchSize(int rows) {
  }

  @Override
  public int getQueryTimeout() {
    return 0;
  }

  @Override
  public void setQueryTimeout(int seconds) {
  }

  @Override
  public SQLWarning getWarnings() {
    return null;
  }

  @Override
  public void clearWarnings() {
  }

  @Override
  public int getResultSetType() {
    return ResultSet.TYPE_FORWARD_ONLY;
  }

  @Override
  public int getResultSetConcurrency() {
    return ResultSet.CONCUR_READ_ONLY;
  }

  @Override
  public boolean isWrapperFor(Class<?> iface) {
    return iface.isInstance(this);
  }

  @Override
  public <T> T unwrap(Class<T> iface) throws SQLException {
    if (iface.isInstance(this)) return iface.cast(this);
    throw unsupported();
  }

  static SQLFeatureNotSupportedException unsupported() {
    return new SQLFeatureNotSupportedException("Not supported by the driver.");
  }

  // ---- JDBC methods that no job uses ----

  @Override
  public int getMaxFieldSize() throws SQLException {
    throw unsupported();
  }

  @Override
  public void setMaxFieldSize(int max) throws SQLException {
    throw unsupported();
  }

  @Override
  public void setEscapeProcessing(boolean enable) throws SQLException {
    throw unsupported();
  }

  @Override
  public void cancel() throws SQLException {
    throw unsupported();
  }

  @Override
  public void setCursorName(String name) throws SQLException {
    throw unsupported();
  }

  @Override
  public void setFetchDirection(int direction) throws SQLException {
    throw unsupported();
  }

  @Override
  public int getFetchDirection() throws SQLException {
    throw unsupported();
  }

  @Override
  public boolean getMoreResults(int current) throws SQLException {
    throw unsupported();
  }

  @Override
  public java.sql.ResultSet getGeneratedKeys() throws SQLException {
    throw unsupported();
  }

  @Override
  public int executeUpdate(String sql, int autoGeneratedKeys) throws SQLException {
    throw unsupported();
  }

  @Override
  public int executeUpdate(String sql, int[] columnIndexes) throws SQLException {
    throw unsupported();
  }

  @Override
  public int executeUpdate(String sql, String[] columnNames) throws SQLException {
    throw unsupported();
  }

  @Override
  public boolean execute(String sql, int autoGeneratedKeys) throws SQLException {
    throw unsupported();
  }

  @Override
  public boolean execute(String sql, int[] columnIndexes) throws SQLException {
    throw unsupported();
  }

  @Override
  public boolean execute(String sql, String[] columnNames) throws SQLException {
    throw unsupported();
  }

  @Override
  public int getResultSetHoldability() throws SQLException {
    throw unsupported();
  }

  @Override
  public void setPoolable(boolean poolable) throws SQLException {
    throw unsupported();
  }

  @Override
  public boolean isPoolable() throws SQLException {
    throw unsupported();
  }

  @Override
  public void closeOnCompletion() throws SQLException {
    throw unsupported();
  }

  @Override
  public boolean isCloseOnCompletion() throws SQLException {
    throw unsupported();
  }
}

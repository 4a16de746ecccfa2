package FendaLio;

import static FendaLio.PhoenixStatement.unsupported;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.util.Properties;

/**
 * A connection to the query server: builds the SqlContext from the properties and the RemoteMeta
 * on it, and connects. Commit, rollback and close go through RemoteMeta's commit, rollback and
 * closeConnection.
 */
public class PhoenixConnection implements Connection {
  final SqlContext context;
  final RemoteMeta meta;
  private boolean closed;

  PhoenixConnection(Properties props) throws SQLException {
    context = new SqlContext(props);
    meta = new RemoteMeta(context, context);
    context.setMeta(meta);
    try {
      meta.connect();
    } catch (Exception e) {
      throw PhoenixStatement.toSqlException(e);
    }
  }

  @Override
  public java.sql.Statement createStatement() throws SQLException {
    checkOpen();
    return new PhoenixStatement(this);
  }

  @Override
  public java.sql.PreparedStatement prepareStatement(String sql) throws SQLException {
    checkOpen();
    return new PhoenixPreparedStatement(this, sql);
  }

  @Override
  public DatabaseMetaData getMetaData() {
    return new PhoenixDatabaseMetaData(this);
  }

  @Override
  public void setAutoCommit(boolean autoCommit) throws SQLException {
    try {
      meta.setAutoCommit(autoCommit);
    } catch (Exception e) {
      throw PhoenixStatement.toSqlException(e);
    }
  }

  @Override
  public boolean getAutoCommit() throws SQLException {
    try {
      return meta.isAutoCommit();
    } catch (Exception e) {
      throw PhoenixStatement.toSqlException(e);
    }
  }

  @Override
  public void commit() throws SQLException {
    try {
      meta.commit();
    } catch (Exception e) {
      throw PhoenixStatement.toSqlException(e);
    }
  }

  @Override
  public void rollback() throws SQLException {
    try {
      meta.rollback();
    } catch (Exception e) {
      throw PhoenixStatement.toSqlException(e);
    }
  }

  @Override
  public void close() throws SQLException {
    if (closed) return;
    closed = true;
    try {
      meta.closeConnection();
    } catch (Exception e) {
      throw PhoenixStatement.toSqlException(e);
    }
  }

  @Override
  public boolean isClosed() {
    return closed;
  }

  @Override
  public boolean isValid(int timeout) {
    return !closed;
  }

  @Override
  public boolean isReadOnly() {
    return false;
  }

  /** The connection reads and writes; only that can be asked for. */
  @Override
  public void setReadOnly(boolean readOnly) throws SQLException {
    if (readOnly) throw unsupported();
  }

  @Override
  public String getCatalog() {
    return null;
  }

  @Override
  public String getSchema() {
    return context.getSchema();
  }

  @Override
  public int getTransactionIsolation() {
    return TRANSACTION_NONE;
  }

  @Override
  public SQLWarning getWarnings() {
    return null;
  }

  @Override
  public void clearWarnings() {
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

  private void checkOpen() throws SQLException {
    if (closed) throw new SqlException("500", "The connection is closed.");
  }

  // ---- JDBC methods that no job uses ----

  @Override
  public java.sql.CallableStatement prepareCall(String sql) throws SQLException {
    throw unsupported();
  }

  @Override
  public String nativeSQL(String sql) throws SQLException {
    throw unsupported();
  }

  @Override
  public void setCatalog(String catalog) throws SQLException {
    throw unsupported();
  }

  @Override
  public void setTransactionIsolation(int level) throws SQLException {
    throw unsupported();
  }

  @Override
  public java.sql.Statement createStatement(int resultSetType, int resultSetConcurrency) throws SQLException {
    throw unsupported();
  }

  @Override
  public java.sql.PreparedStatement prepareStatement(String sql, int resultSetType, int resultSetConcurrency) throws SQLException {
    throw unsupported();
  }

  @Override
  public java.sql.CallableStatement prepareCall(String sql, int resultSetType, int resultSetConcurrency) throws SQLException {
    throw unsupported();
  }

  @Override
  public java.util.Map<String, Class<?>> getTypeMap() throws SQLException {
    throw unsupported();
  }

  @Override
  public void setTypeMap(java.util.Map<String, Class<?>> map) throws SQLException {
    throw unsupported();
  }

  @Override
  public void setHoldability(int holdability) throws SQLException {
    throw unsupported();
  }

  @Override
  public int getHoldability() throws SQLException {
    throw unsupported();
  }

  @Override
  public java.sql.Savepoint setSavepoint() throws SQLException {
    throw unsupported();
  }

  @Override
  public java.sql.Savepoint setSavepoint(String name) throws SQLException {
    throw unsupported();
  }

  @Override
  public void rollback(java.sql.Savepoint savepoint) throws SQLException {
    throw unsupported();
  }

  @Override
  public void releaseSavepoint(java.sql.Savepoint savepoint) throws SQLException {
    throw unsupported();
  }

  @Override
  public java.sql.Statement createStatement(int resultSetType, int resultSetConcurrency, int resultSetHoldability) throws SQLException {
    throw unsupported();
  }

  @Override
  public java.sql.PreparedStatement prepareStatement(String sql, int resultSetType, int resultSetConcurrency, int resultSetHoldability) throws SQLException {
    throw unsupported();
  }

  @Override
  public java.sql.CallableStatement prepareCall(String sql, int resultSetType, int resultSetConcurrency, int resultSetHoldability) throws SQLException {
    throw unsupported();
  }

  @Override
  public java.sql.PreparedStatement prepareStatement(String sql, int autoGeneratedKeys) throws SQLException {
    throw unsupported();
  }

  @Override
  public java.sql.PreparedStatement prepareStatement(String sql, int[] columnIndexes) throws SQLException {
    throw unsupported();
  }

  @Override
  public java.sql.PreparedStatement prepareStatement(String sql, String[] columnNames) throws SQLException {
    throw unsupported();
  }

  @Override
  public java.sql.Clob createClob() throws SQLException {
    throw unsupported();
  }

  @Override
  public java.sql.Blob createBlob() throws SQLException {
    throw unsupported();
  }

  @Override
  public java.sql.NClob createNClob() throws SQLException {
    throw unsupported();
  }

  @Override
  public java.sql.SQLXML createSQLXML() throws SQLException {
    throw unsupported();
  }

  @Override
  public void setClientInfo(String name, String value) throws java.sql.SQLClientInfoException {
    throw new java.sql.SQLClientInfoException();
  }

  @Override
  public void setClientInfo(java.util.Properties properties) throws java.sql.SQLClientInfoException {
    throw new java.sql.SQLClientInfoException();
  }

  @Override
  public String getClientInfo(String name) throws SQLException {
    throw unsupported();
  }

  @Override
  public java.util.Properties getClientInfo() throws SQLException {
    throw unsupported();
  }

  @Override
  public java.sql.Array createArrayOf(String typeName, Object[] elements) throws SQLException {
    throw unsupported();
  }

  @Override
  public java.sql.Struct createStruct(String typeName, Object[] attributes) throws SQLException {
    throw unsupported();
  }

  @Override
  public void setSchema(String schema) throws SQLException {
    throw unsupported();
  }

  @Override
  public void abort(java.util.concurrent.Executor executor) throws SQLException {
    throw unsupported();
  }

  @Override
  public void setNetworkTimeout(java.util.concurrent.Executor executor, int milliseconds) throws SQLException {
    throw unsupported();
  }

  @Override
  public int getNetworkTimeout() throws SQLException {
    throw unsupported();
  }
}

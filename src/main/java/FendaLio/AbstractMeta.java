/*
 * Declares the operations that a connection's back end must supply: opening and closing the
 * connection, building, describing and running statements, controlling transactions, and looking
 * up tables, columns and attributes. A subclass gets the metadata source and the connection
 * settings through the constructor and reaches them through the protected fields.
 */
package FendaLio;

/** The back end of a connection: statements, their execution, and the server's metadata. */
public abstract class AbstractMeta {
  /**
   * Both fields are set once, by the constructor, exactly as passed; a null is stored as null.
   */
  protected final MetaDataSource source;
  protected final ConnectionConfig config;

  protected AbstractMeta(MetaDataSource source, ConnectionConfig config) {
    this.source = source;
    this.config = config;
  }

  public abstract Statement createStatement(PreparedStatementInfo info) throws Exception;

  public abstract TableInfo[] getTables(String catalog, String schema, String tableNameFilter, String[] tableTypes) throws Exception;

  public abstract ColumnMeta[] getColumns(String catalog, String schema, String tableNameFilter, String columnNameFilter) throws Exception;

  public abstract void connect() throws Exception;

  public abstract void closeConnection() throws Exception;

  public abstract StatementSignature getSignature(Statement statement) throws Exception;

  public abstract QueryResult executeStatement(Statement statement, ParamList parameters, int maxResultRows) throws Exception;

  public abstract boolean isAutoCommit() throws Exception;

  public abstract void setAutoCommit(boolean autoCommit) throws Exception;

  public abstract void commit() throws Exception;

  public abstract void rollback() throws Exception;

  public abstract void getAllAttributes() throws Exception;

  public abstract AttributeInfo[] getAttributes(String typeName) throws Exception;
}

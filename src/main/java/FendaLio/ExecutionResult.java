package FendaLio;

/**
 * An action that answers one statement of a client: execute() gives its result. It holds the statement,
 * the query that it was routed as, the driver's context (null when the statement is answered outside the
 * driver) and the logger.
 */
abstract class ExecutionResult {
  protected SqlContext connection;
  protected StatementText statement;
  protected EventLog logger;
  private QueryExpression query;

  /**
   * Returns this so calls can be chained; every call replaces all four fields.
   */
  public ExecutionResult setStatement(SqlContext connection, String sql, QueryExpression query, EventLog logger) {
    this.connection = connection;
    this.statement = new StatementText(sql);
    this.query = query;
    this.logger = logger;
    return this;
  }

  public QueryExpression getQuery() {
    return query;
  }

  /**
   * Subclasses read connection, statement, logger and getQuery(); connection may be null.
   */
  protected abstract QueryResult execute() throws Exception;

  /** The statement's text, parsed when it is asked for. */
  static final class StatementText {
    private final String sql;

    StatementText(String sql) {
      this.sql = sql;
    }

    public String getSql() {
      return sql;
    }

    /**
     * Parses again on every call; nothing is cached.
     */
    public ParsedStatement getParsed() throws SqlParseException {
      try {
        return ParsedStatement.parse(sql);
      } catch (SqlException e) {
        // The parse error keeps its code and message and is kept as the cause.
        throw new SqlParseException(e.getCode(), e.getMessage(), e);
      }
    }
  }
}

package FendaLio;

import java.util.ArrayList;
import java.util.List;

/**
 * A statement's text and its tree (SqlText and SqlTree are this class): SELECT, INSERT, UPSERT,
 * UPDATE and DELETE are parsed; any other statement stays UNPARSED and is sent as written.
 */
public class ParsedStatement {
  /** A failure that a rewrite recorded; the caller rethrows it. */
  public Exception error;

  private final String sql;
  private final StatementType type;
  private final QueryNode node;
  private final List<TypedValue> parameters;

  ParsedStatement(String sql, StatementType type, QueryNode node, List<TypedValue> parameters) {
    this.sql = sql;
    this.type = type;
    this.node = node;
    this.parameters = parameters;
  }

  public static ParsedStatement parse(String sql) throws SqlException {
    return new SqlParser(sql).parse();
  }

  /** The statement as written, without a tree. */
  public static ParsedStatement unparsed(String sql) {
    return new ParsedStatement(sql, StatementType.UNPARSED, new UnparsedStatement(sql), new ArrayList<TypedValue>());
  }

  public String getSql() {
    return sql;
  }

  public String getText() {
    return sql;
  }

  public StatementType getType() {
    return type;
  }

  public ParseState getParseState() {
    return type == StatementType.UNPARSED ? ParseState.UNPARSED : ParseState.PARSED;
  }

  public ParsedStatement getTree() {
    return this;
  }

  /** The main node: the SELECT, INSERT, UPSERT, UPDATE or DELETE, or the unparsed text. */
  public QueryNode getSelect() {
    return node;
  }

  public QueryNode getNode() {
    return node;
  }

  public Mutation getInsertNode() {
    return node instanceof InsertStatement ? (Mutation) node : null;
  }

  public Mutation getUpdateNode() {
    return node instanceof UpdateStatement ? (Mutation) node : null;
  }

  /** The `?` and `@name` markers, in the order they appear. */
  public List<TypedValue> getParameters() {
    return parameters;
  }

  /** The body of the statement: the tree itself (a query expression is one SELECT here). */
  public ParsedStatement getBody() {
    return this;
  }

  /** The SELECT of the body, or null when the statement is not a SELECT. */
  public SelectStatement getQuerySpec() {
    return node instanceof SelectStatement ? (SelectStatement) node : null;
  }

  public QueryNode getStatement() {
    return node;
  }
}

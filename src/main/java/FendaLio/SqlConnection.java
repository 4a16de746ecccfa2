package FendaLio;

import java.util.Hashtable;
import java.util.Map;
import java.util.TreeMap;

/**
 * A MySQL client's session on the remoting daemon, as its system queries see it: its connection through
 * the driver, its user, its database and the server's variables. It answers the statements that the
 * daemon answers itself, SELECT without FROM and SELECT from an INFORMATION_SCHEMA or mysql table,
 * through SystemQueryStatement.
 */
class SqlConnection implements ProviderContext {
  private final PhoenixConnection connection;
  private final String user;
  private final UserAccountStore userAccounts;
  private final EventLog logger;
  /**
   * Variable names match without case, so "autocommit" finds "AUTOCOMMIT".
   */
  private final Map<String, Object> variables = new TreeMap<String, Object>(String.CASE_INSENSITIVE_ORDER);
  private String database;

  SqlConnection(java.sql.Connection connection, String user, UserAccountStore userAccounts,
      Map<String, ?> variables, EventLog logger) throws Exception {
    // unwrap throws SQLException when the connection does not wrap a PhoenixConnection.
    this.connection = connection.unwrap(PhoenixConnection.class);
    this.user = user;
    this.userAccounts = userAccounts;
    this.variables.putAll(variables);
    this.logger = logger;
    // The database starts as the connection's schema until USE changes it.
    this.database = connection.getSchema();
  }

  @Override
  public String getDatabase() {
    return database;
  }

  /** The database that USE or the client's connect chose. */
  public void setDatabase(String database) {
    this.database = database;
  }

  @Override
  public String getUser() {
    return user;
  }

  @Override
  public Object getVariable(String name) {
    return variables.get(name);
  }

  /** The answer to a system query; null when the statement is for the driver. */
  public QueryResult querySystem(String sql) throws Exception {
    ParsedStatement parsed;
    try {
      parsed = ParsedStatement.parse(sql);
    } catch (SqlException e) {
      // Text that does not parse is left to the driver.
      return null;
    }
    // Only SELECT is answered here; every other statement goes to the driver.
    if (!(parsed.getSelect() instanceof SelectStatement)) return null;
    TableRef from = parsed.getSelect().getTable();
    // A FROM outside INFORMATION_SCHEMA or mysql, matched ignoring case, goes to the driver; a
    // SELECT without FROM is answered here.
    if (from != null && !"INFORMATION_SCHEMA".equalsIgnoreCase(from.getSchema()) && !"mysql".equalsIgnoreCase(from.getSchema())) {
      return null;
    }
    SystemQueryStatement statement = new SystemQueryStatement(this, userAccounts,
        from == null ? new SchemaList() : SchemaList.of(connection.context, this), new Hashtable<String, SystemTableCursor>(),
        "MySQL " + user, logger);
    statement.setSchemaProvider(new SchemaProvider());
    // No parameter values are bound and the message number is 0.
    return statement.execute(statement.prepare(new PreparedStatementInfo(parsed, parsed.getParameters().size())),
        new ParamList(), 0);
  }
}

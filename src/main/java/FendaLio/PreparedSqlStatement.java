package FendaLio;

import java.util.List;

/** A statement prepared on a client's connection: its parsed text; it holds nothing to release. */
class PreparedSqlStatement implements Statement {
  private PreparedStatementInfo info;

  PreparedSqlStatement(SqlConnection connection, PreparedStatementInfo info) {
    this.info = info;
  }

  @Override
  public PreparedStatementInfo getSqlHolder() {
    return info;
  }

  @Override
  public void setRequest(PreparedStatementInfo request) {
    this.info = request;
  }

  /** The names of its `@name` markers, null for a `?`. */
  @Override
  public String[] getParameterNames() {
    // One entry per marker, in the order the parsed statement lists them.
    List<TypedValue> markers = info.getParsed().getParameters();
    String[] names = new String[markers.size()];
    for (int i = 0; i < names.length; i++) names[i] = markers.get(i).getParameter().getName();
    return names;
  }

  @Override
  public String getParameterValue(String name) {
    // Values are not held here; every name gives null.
    return null;
  }

  @Override
  public void release() {
  }

  @Override
  public void close() {
  }
}

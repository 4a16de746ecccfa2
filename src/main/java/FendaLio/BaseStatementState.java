package FendaLio;

/** The part of a statement that does not depend on the server: its context, SQL and named values. */
public abstract class BaseStatementState implements Statement {
  protected final SqlContext context;
  protected PreparedStatementInfo info;

  protected BaseStatementState(SqlContext context, PreparedStatementInfo info) {
    this.context = context;
    this.info = info;
  }

  @Override
  public PreparedStatementInfo getSqlHolder() {
    return info;
  }

  @Override
  public void setRequest(PreparedStatementInfo request) {
    // The new info replaces the old for later calls.
    this.info = request;
  }

  @Override
  public String[] getParameterNames() {
    // With no named values this returns an empty array, never null, and getParameterValue gives
    // null for any name.
    return new String[0];
  }

  @Override
  public String getParameterValue(String name) {
    return null;
  }

  /** Releases the statement on the server; a statement that never got an id has nothing to release. */
  @Override
  public void release() throws Exception {
    close();
  }
}

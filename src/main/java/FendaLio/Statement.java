package FendaLio;

/** A statement prepared on a connection: its SQL and the named values sent beside it. */
public interface Statement {
  PreparedStatementInfo getSqlHolder();

  String[] getParameterNames();

  String getParameterValue(String name);

  void release() throws Exception;

  void close() throws Exception;
}

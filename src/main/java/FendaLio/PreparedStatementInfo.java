package FendaLio;

/** A parsed statement as a connection holds it, with its parameter count. */
public class PreparedStatementInfo {
  private final ParsedStatement parsed;
  /**
   * The count is given by the caller and not checked against the parsed markers.
   */
  private final int parameterCount;

  public PreparedStatementInfo(ParsedStatement parsed, int parameterCount) {
    this.parsed = parsed;
    this.parameterCount = parameterCount;
  }

  public ParsedStatement getParsed() {
    return parsed;
  }

  /**
   * Returns the same tree as getParsed.
   */
  public ParsedStatement getParsedStatement() {
    return parsed;
  }

  public int getParameterCount() {
    return parameterCount;
  }
}

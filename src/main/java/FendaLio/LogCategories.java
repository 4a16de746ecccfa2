package FendaLio;

/** A category of log entries, optionally narrowed to a subject, e.g. TABLE_OPS.with("H2"). */
public final class LogCategories {
  public static final LogCategories QUERY = new LogCategories("Query");
  public static final LogCategories TABLE_OPS = new LogCategories("TableOps");

  private final String name;

  private LogCategories(String name) {
    this.name = name;
  }

  public LogCategories with(String subject) {
    // Each call builds a new category; TABLE_OPS.with("H2") is named "TableOps/H2" and TABLE_OPS
    // itself is unchanged.
    return new LogCategories(name + "/" + subject);
  }

  @Override
  public String toString() {
    return name;
  }
}

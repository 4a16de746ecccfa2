package FendaLio;

/** The source of a log entry: a component, named by the class that logs, e.g. DEFAULT.forName("X"). */
public final class LogSources {
  public static final LogSources DEFAULT = new LogSources("Default");

  private final String name;

  private LogSources(String name) {
    this.name = name;
  }

  public LogSources forName(String component) {
    // DEFAULT.forName("X") is named "Default/X"; the receiver is left unchanged.
    return new LogSources(name + "/" + component);
  }

  @Override
  public String toString() {
    return name;
  }
}

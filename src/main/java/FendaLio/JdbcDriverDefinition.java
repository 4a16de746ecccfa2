package FendaLio;

/** A definition of a JDBC driver, named by its driver class. */
public abstract class JdbcDriverDefinition extends DriverDefinition {
  /**
   * Separate from getDriverClassName(); this field is null until set.
   */
  private String driverClass;

  public abstract String getDriverClassName();

  public String getDriverClass() {
    return driverClass;
  }

  public void setDriverClass(String driverClass) {
    this.driverClass = driverClass;
  }
}

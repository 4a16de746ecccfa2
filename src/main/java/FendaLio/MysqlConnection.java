package FendaLio;

/**
 * The MySQL protocol side of the remoting daemon. The protocol itself is not written yet: each member
 * that ProtocolConnectionFactory calls refuses with a clear message.
 */
class MysqlConnection extends RemoteConnection {
  private ConnectionOptions options;

  public void setOptions(ConnectionOptions options) {
    this.options = options;
  }

  public void initialize() throws DriverException {
    throw notYet();
  }

  @Override
  public void open(String productName, ServiceInfo info) throws DriverException {
    throw notYet();
  }

  private static DriverException notYet() {
    return SqlErrors.create("", "The MySQL protocol is not available in this build.");
  }
}

package FendaLio;

/** A protocol's side of the remoting daemon: open starts serving the clients. */
abstract class RemoteConnection {
  /**
   * If the protocol fails to start, open throws DriverException to its caller.
   */
  public abstract void open(String productName, ServiceInfo info) throws DriverException;
}

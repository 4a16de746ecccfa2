package FendaLio;

/** What a service serves once it is licensed: a connection for the protocol that its options name. */
interface ServerFactory {
  /**
   * Any failure to connect surfaces as a DriverException.
   */
  RemoteConnection connect(String productName, String protocol, ConnectionOptions options) throws DriverException;
}

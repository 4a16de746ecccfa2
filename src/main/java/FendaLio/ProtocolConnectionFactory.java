package FendaLio;

/**
 * ConnectionFactory implementation for creating a Protocol (Mysql) specific
 * connection.
 */
class ProtocolConnectionFactory extends ConnectionFactory {

	public static String mysqlName = "MYSQL";
	public static String tdsName = "TDS";

	@Override
	public RemoteConnection connect(String productName, String protocol, ConnectionOptions options) throws DriverException {
		RemoteConnection c;
		// The protocol is chosen by comparing protocol with "MYSQL", ignoring case; any
		// other value is rejected with an error.
		if (protocol.equalsIgnoreCase(mysqlName)) {
			c = new MysqlConnection();
			((MysqlConnection) c).setOptions(options);

			((MysqlConnection) c).initialize();
			// The connection is configured and initialized before open is called.
			c.open(productName, new ServiceInfo());
		} else {
			throw SqlErrors.create("", SqlErrors.format("The {0} protocol is not supported in this version of {1}.", protocol, productName + " Remoting JDBC"));
		}

		return c;
	}

}

package FendaLio;

/**
 * ConnectionFactory implementation for creating a Protocol (Mysql) specific
 * connection.
 */
class ProtocolConnectionFactory extends ConnectionFactory {

	public static String mysqlName = "MYSQL";
	public static String tdsName = "TDS";

	@Override
	public RemoteConnection connect(String productName, String productVersion, ConnectionOptions props) throws DriverException {
		RemoteConnection c;
		// The protocol is chosen by comparing productVersion with "MYSQL", ignoring case; any
		// other value is rejected with an error.
		if (productVersion.equalsIgnoreCase(mysqlName)) {
			c = new MysqlConnection();
			((MysqlConnection) c).setOptions(props);

			((MysqlConnection) c).initialize();
			// The connection is configured and initialized before open is called.
			ServiceInfo prop = new ServiceInfo();
			c.open(productName, prop);
		} else {
			throw SqlErrors.create("", SqlErrors.format("The {0} protocol is not supported in this version of {1}.", productVersion, productName + " Remoting JDBC"));
		}

		return c;
	}

}

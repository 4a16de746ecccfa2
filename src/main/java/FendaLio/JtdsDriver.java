/*
 * Driver definition for the jTDS JDBC driver. The constructor registers the class name from
 * getDriverClassName, and createDriver returns a new instance.
 */
package FendaLio;

class JtdsDriver extends JdbcDriverDefinition {

	// **********************************************************************************************
	// Constructors.
	// **********************************************************************************************

	public JtdsDriver() {
		super();
		super.setDriverClass(getDriverClassName());
	}

	// **********************************************************************************************
	// Implementation.
	// **********************************************************************************************

	@Override
	public String getDriverClassName() {
		return "net.sourceforge.jtds.jdbc.Driver";
	}

	@Override
	protected DriverDefinition createDriver() {
		// Each call builds a fresh JtdsDriver, whose constructor sets the driver class again.
		return new JtdsDriver();
	}
}

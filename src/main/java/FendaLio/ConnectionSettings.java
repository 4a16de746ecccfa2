/*
 * Holds connection settings in public fields that callers read and write directly, with no checks.
 */
package FendaLio;

class ConnectionSettings {

	public String host;
	public String database;
	public String user;
	public String password;
	public String charset;
	public boolean secure;
	public boolean enabled;

}

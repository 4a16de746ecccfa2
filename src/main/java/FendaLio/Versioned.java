/*
 * Declares one method, getVersion, returning the version as an int.
 */
package FendaLio;

public interface Versioned {

	public int getVersion();
}

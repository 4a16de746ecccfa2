/*
 * Lists property names and returns the value for a given name.
 */
package FendaLio;

import java.util.List;

public interface ValueLookup {
	List<String> getNames();
	String getValue(String propertyName) throws Exception;
}

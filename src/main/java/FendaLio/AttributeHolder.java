/*
 * Base for connection-like objects: subclasses supply settings, reader and writer channels,
 * transaction state, and query and statement execution. This class keeps an attribute map that is
 * created on first use.
 */
package FendaLio;

import java.util.Hashtable;

public abstract class AttributeHolder {

	protected Hashtable<String, Object> attributes;
	protected Hashtable<String, Object> properties;

	protected boolean closed;

	public abstract MetaDataSource getSettings();

	public abstract DataChannel getReader();

	public abstract DataChannel getWriter();

	public abstract TransactionState getTransactionState();

	public abstract ColumnMeta executeQuery(Column q) throws Exception;

	public abstract StatementResult executeStatement(StatementSpec q) throws Exception;

	public abstract boolean isOpen();

	public abstract Hashtable<String, Object> getProperties();

	/**
	 * Returns null while no attribute has been set yet. Once the map exists, a null key makes
	 * Hashtable throw NullPointerException.
	 */
	public Object getAttribute(String key) {
		if (this.attributes == null)
			return null;
		else
			return this.attributes.get(key);
	}

	/**
	 * Setting a null value removes the key; for an absent key it does nothing.
	 */
	public void setAttribute(String name, Object value) {
		if (this.attributes == null)
			this.attributes = new Hashtable<String, Object>();

		// Hashtable refuses null values, so a null value is turned into a remove.
		if (value == null)
			this.attributes.remove(name);
		else
			this.attributes.put(name, value);
	}

	public void clearAttributes() {
		if (this.attributes != null)
			this.attributes.clear();
	}
}

/*
 * Typed view over numbered fields: label 0, timeout 1, enabled 2, count 3, limit 4, header 5, body
 * 6, start time 9 and end time 10. Getters pass a fallback value to the reading helper; setters
 * wrap the value in an encoding helper before storing it under its number.
 */
package FendaLio;

/**
 * Request properties stored as numbered fields.
 */
class ProtoRequest extends BaseColumnSpec {
	/**
	 * Absent label, timeout and enabled read as null, 0 and false; count and limit go through
	 * toInt without a fallback argument.
	 */
	public String getLabel() {
		return asString(getField(0), null);
	}
	
	public long getTimeout() {
		return asLong(getField(1), 0L);
	}
	
	public boolean isEnabled() {
		return asBoolean(getField(2), false);
	}
	
	public int getCount() {
		return toInt(getField(3));
	}
	
	public int getLimit() {
		return toInt(getField(4));
	}
	
	public long getStartTime() {
		return asLong(getField(9), 0L);
	}
	
	public long getEndTime() {
		return asLong(getField(10), 0L);
	}

	/*
	 * Public accessors
	 */
	public boolean hasLabel() { return hasField(0); }
	
	public boolean hasCount() { return hasField(3); }
	
	public boolean hasLimit() { return hasField(4); }
		
	public boolean hasStartTime() { return hasField(9); }
	
	public boolean hasEndTime() { return hasField(10); }
	
	public void setLabel(String value) {
		setField(string(value), 0);
	}
	
	public void setTimeout(long value) {
		setField(uint(value), 1);
	}
	
	public void setEnabled(boolean value) {
		setField(bool(value), 2);
	}
	
	public void setCount(int value) {
		setField(ubyte(value), 3);
	}
	
	public void setLimit(int value) {
		setField(ubyte(value), 4);
	}
	
	/**
	 * Header and body are stored as nested values without wrapping and have no getters here.
	 */
	public void setHeader(SelectorPacket value) {
		setField(value, 5);
	}
	
	public void setBody(RequestBody value) {
		setField(value, 6);
	}
	
	public void setStartTime(long value) {
		setField(uint(value), 9);
	}

	public void setEndTime(long value) {
		setField(ulong(value), 10);
	}

	/*
	 * Public constructors
	 */
	public ProtoRequest() {
		// Every new request starts with descriptor 18 and format code 192.
		setDescriptor(ulong(18L));
		setFormat(192);
	}
}

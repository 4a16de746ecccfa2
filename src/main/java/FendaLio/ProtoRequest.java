package FendaLio;

/**
 * Request properties stored as numbered fields.
 */
class ProtoRequest extends BaseColumnSpec {
	public String getLabel() {
		return asString(getField(0), (String)null);
	}
	
	public long getTimeout() {
		return asLong(getField(1), 0L);
	}
	
	public boolean isEnabled() {
		return asBoolean(getField(2), false);
	}
	
	public int getCount() {
		return asInt(getField(3));
	}
	
	public int getLimit() {
		return asInt(getField(4));
	}
	
	public long getStartTime() {
		return asLong(getField(9), 0L);
	}
	
	public long getEndTime() {
		return asTime(getField(10), 0L);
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
		setField(wrapString(value), 0);
	}
	
	public void setTimeout(long value) {
		setField(wrapLong(value), 1);
	}
	
	public void setEnabled(boolean value) {
		setField(wrapBoolean(value), 2);
	}
	
	public void setCount(int value) {
		setField(wrapInt(value), 3);
	}
	
	public void setLimit(int value) {
		setField(wrapInt(value), 4);
	}
	
	public void setHeader(SelectorPacket value) {
		setField(value, 5);
	}
	
	public void setBody(RequestBody value) {
		setField(value, 6);
	}
	
	public void setStartTime(long value) {
		setField(wrapLong(value), 9);
	}

	public void setEndTime(long value) {
		setField(wrapTime(value), 10);
	}

	/*
	 * Public constructors
	 */
	public ProtoRequest() {
		// Every new request starts with one appended time field and flags 192.
		appendField(wrapTime(18L));
		setFlags(192);
	}
}

/*
 * Typed view over numbered fields of a column spec. Slots 0 and 1 hold start and end times, 2 the
 * payload, 3 the update time, 4 enabled, 5 hidden, 6 the limit, 9 log enabled and 10 compressed.
 */
package FendaLio;

class SettingsRecord extends BaseColumnSpec {
	
	public long getStartTime() {
		return asLong(getField(0), 0L);
	}
	public long getEndTime() {
		return asLong(getField(1), 0L);
	}
	public boolean isEnabled() {
		return asBoolean(getField(4), false);
	}
	public boolean isHidden() {
		return asBoolean(getField(5), false);
	}
	/**
	 * Unlike the other getters, this one passes no default value.
	 */
	public int getLimit() {
		return toInt(getField(6));
	}
	/**
	 * Reports whether slot 1, the end-time slot, holds a value.
	 */
	public boolean isReadOnly() {
		return hasField(1);
	}
	
	
	public void setStartTime(long val) {
		setField(uint(val), 0);
	}
	public void setEndTime(long val) {
		setField(uint(val), 1);
	}
	public void setPayload(byte[] val) {
		setField(binary(val), 2);
	}
	public void setUpdateTime(long val) {
		setField(uint(val), 3);
	}
	public void setEnabled(boolean val) {
		setField(bool(val), 4);
	}
	public void setHidden(boolean val) {
		setField(bool(val), 5);
	}
	public void setLimit(int val) {
		// The limit is stored through ubyte.
		setField(ubyte(val), 6);
	}
	
	
	public void setLogEnabled(boolean val) {
		setField(bool(val), 9);
	}
	public void setCompressed(boolean val) {
		setField(bool(val), 10);
	}
	
	/**
	 * A new record starts compressed, with an update time of 0.
	 */
	public SettingsRecord() {
		setDescriptor(ulong(20L));
		setFormat(192);
		setCompressed(true);
		setUpdateTime(0);
	}
}

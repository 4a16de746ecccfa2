package FendaLio;

class SettingsRecord extends BaseColumnSpec {
	
	public long getStartTime() {
		return toLong(getField(0), 0L);
	}
	public long getEndTime() {
		return toLong(getField(1), 0L);
	}
	public boolean isEnabled() {
		return toBoolean(getField(4), false);
	}
	public boolean isHidden() {
		return toBoolean(getField(5), false);
	}
	public int getLimit() {
		return toInt(getField(6));
	}
	public boolean isReadOnly() {
		return hasField(1);
	}
	
	
	public void setStartTime(long val) {
		setField(fromLong(val), 0);
	}
	public void setEndTime(long val) {
		setField(fromLong(val), 1);
	}
	public void setPayload(byte[] val) {
		setField(fromBytes(val), 2);
	}
	public void setUpdateTime(long val) {
		setField(fromLong(val), 3);
	}
	public void setEnabled(boolean val) {
		setField(fromBoolean(val), 4);
	}
	public void setHidden(boolean val) {
		setField(fromBoolean(val), 5);
	}
	public void setLimit(int val) {
		setField(fromInt(val), 6);
	}
	
	
	public void setLogEnabled(boolean val) {
		setField(fromBoolean(val), 9);
	}
	public void setCompressed(boolean val) {
		setField(fromBoolean(val), 10);
	}
	
	public SettingsRecord() {
		setDescriptor(toTicks(20L));
		setFlags(192);
		setCompressed(true);
		setUpdateTime(0);
	}
}

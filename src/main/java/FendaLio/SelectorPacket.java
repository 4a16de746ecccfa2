/*
 * Builds a column spec with fixed descriptor and format values. Each add method fills one field
 * slot: 0, 1 or 7.
 */
package FendaLio;

class SelectorPacket extends BaseColumnSpec {

	public SelectorPacket() {
		setDescriptor(ulong(40l));
		setFormat(192);
	}

	public void addString(String msgName) {
		setField(string(msgName), 0);
	}

	public void addLong(long  val){
		setField(uint(val), 1);
	}

	public void addSelector(String msgName) {
		setField(buildSelector(msgName), 7);
	}

	/**
	 * The selector is a nested spec: slot 0 holds the symbol selector, and slot 1 holds the
	 * message name with its own descriptor.
	 */
	private BaseColumnSpec buildSelector(String msgName) {
		BaseColumnSpec msg = new BaseColumnSpec();
		msg.setFormat(193);
		msg.setField(symbolOf("selector"), 0);
		BaseColumnSpec selector = string(msgName);
		selector.setDescriptor(ulong(77567109365764l));
		msg.setField(selector, 1);
		return msg;
	}
}

package FendaLio;

/**
 * Message node whose children are numbered slots: 0 for a string, 1 for a long, and 7 for a nested
 * selector.
 */
class SelectorPacket extends BaseColumnSpec {

	public SelectorPacket() {
		setId(toId(40l));
		setType(192);
	}

	public void addString(String msgName) {
		addChild(textNode(msgName), 0);
	}

	public void addLong(long  val){
		addChild(longNode(val), 1);
	}

	public void addSelector(String msgName) {
		addChild(buildSelector(msgName), 7);
	}

	/**
	 * Builds a nested node whose slot 0 holds the name "selector" and slot 1 holds the given
	 * message name.
	 */
	private BaseColumnSpec buildSelector(String msgName) {
		BaseColumnSpec msg = new BaseColumnSpec();
		msg.setType(193);
		msg.addChild(nameNode("selector"), 0);
		BaseColumnSpec selector = textNode(msgName);
		selector.setId(toId(77567109365764l));
		msg.addChild(selector, 1);
		return msg;
	}
}

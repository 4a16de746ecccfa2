/*
 * Holds seven text buffers and a level number. The constructor creates every buffer before
 * clearBuffers empties them, then sets level to 2.
 */
package FendaLio;

public class BufferState extends StateObject {

	private TextValue header;
	private TextValue body;
	private TextValue footer;
	private TextValue keys;
	private TextValue values;
	private TextValue tags;
	private TextValue extra;

	private int level;

	public BufferState() {
		header = new TextValue();
		body = new TextValue();
		footer = new TextValue();
		keys = new TextValue();
		values = new TextValue();
		tags = new TextValue();
		extra = new TextValue();

		clearBuffers();
		level = 2;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public void clearBuffers() {
		header.clear();
		body.clear();
		footer.clear();
		keys.clear();
		values.clear();
		tags.clear();
		extra.clear();
	}

	/**
	 * super.clone copies fields, so the clone shares the same TextValue buffers as the original.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
}

/*
 * Copies byte ranges into a fixed-size array, moving a write position forward after each copy.
 */
package FendaLio;

public class ByteBufferWriter {
	private byte[] data;
	private int position;
	private BufferListener listener;

	public ByteBufferWriter(int size, BufferListener listener) {
		this.data = new byte[size];
		this.position = 0;
		this.listener = listener;
	}

	public byte[] getData() {
		return data;
	}

	public int getPosition() {
		return position;
	}

	public int getCapacity() {
		return data.length;
	}

	public void write(byte[] buffer, int offset, int length) throws Exception {
		// The check comes before the copy, so an oversized write leaves data and position
		// unchanged; with capacity 10 and position 8, a length of 3 gives 11 and throws.
		if (getPosition() + length > getCapacity()) {
			throw new Exception("Buffer size is not enough.");
		}

		System.arraycopy(buffer, offset, data, position, length);
		position += length;
	}
}

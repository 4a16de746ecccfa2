package FendaLio;

/**
 * Reads bits, most significant first, from the bytes given to it; more bytes can be added as the
 * earlier ones are used up.
 */
class BitReader
{
	private byte[] data = new byte[0];
	private long position;

	BitReader(byte[] data)
	{
		append(data);
	}

	/**
	 * Adds bytes after those not yet read.
	 */
	void append(byte[] more)
	{
		// Fully read bytes are dropped and the bit offset in the current byte is kept, e.g.
		// position 19 becomes 3.
		int start = (int) (position / 8);
		byte[] joined = new byte[data.length - start + more.length];
		System.arraycopy(data, start, joined, 0, data.length - start);
		System.arraycopy(more, 0, joined, data.length - start, more.length);
		position -= 8L * start;
		data = joined;
	}

	boolean isExhausted()
	{
		return position >= 8L * data.length;
	}

	/**
	 * Reads count bits (up to 31) as an unsigned value, or returns -1 when fewer remain.
	 */
	int readBits(int count)
	{
		// On a short read the position does not move, so the caller can append and try again.
		if (position + count > 8L * data.length)
			return -1;
		int value = 0;
		for (int i = 0; i < count; i++, position++)
			value = (value << 1) | ((data[(int) (position / 8)] >> (7 - (int) (position % 8))) & 1);
		return value;
	}
}

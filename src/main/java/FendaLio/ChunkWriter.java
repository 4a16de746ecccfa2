package FendaLio;

/**
 * Gathers written bytes into chunks of at most the maximum size and hands each full chunk, and on
 * flush the last partial one, to its listener from the start of its own buffer.
 */
class ChunkWriter {
	private final byte[] buffer;
	private int count;
	private ChunkListener listener;

	ChunkWriter(int maxBufferSize) {
		buffer = new byte[maxBufferSize];
	}

	void setListener(ChunkListener listener) {
		this.listener = listener;
	}

	void write(byte[] data, int offset, int length) {
		while (length > 0) {
			// Copies only what fits, so one large write yields several full chunks.
			int n = Math.min(length, buffer.length - count);
			System.arraycopy(data, offset, buffer, count, n);
			count += n;
			offset += n;
			length -= n;
			if (count == buffer.length)
				flush();
		}
	}

	void flush() {
		if (count > 0) {
			int n = count;
			// Count is cleared first; the listener must copy the bytes, as the buffer is refilled
			// next.
			count = 0;
			listener.onChunk(buffer, 0, n);
		}
	}
}

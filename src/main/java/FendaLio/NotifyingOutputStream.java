package FendaLio;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Passes bytes on to a stream and tells the listener of each range it sent.
 */
class NotifyingOutputStream extends FilterOutputStream {
	private final ChunkListener listener;

	NotifyingOutputStream(OutputStream out, ChunkListener listener) {
		super(out);
		this.listener = listener;
	}

	@Override
	public void write(int b) throws IOException {
		// A single byte goes through the array write, so the listener is told of it too.
		write(new byte[] { (byte) b }, 0, 1);
	}

	@Override
	public void write(byte[] buffer, int offset, int length) throws IOException {
		// The listener hears of a range only after it was passed on; a failed write tells it
		// nothing.
		out.write(buffer, offset, length);
		if (listener != null)
			listener.onChunk(buffer, offset, length);
	}
}

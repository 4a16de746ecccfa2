package FendaLio;

import java.io.IOException;
import java.io.OutputStream;

/**
 * An output stream that writes through an encoder to an underlying stream. Subclasses set output,
 * encoder and initialized in their constructor; onOpen runs once, at the first flush or close, and
 * onClose before the encoder ends its output.
 */
abstract class BufferedStreamBase extends OutputStream {
	protected OutputStream output;
	protected ChunkedEncoder encoder;
	protected boolean initialized;
	private boolean opened;
	private boolean closed;

	protected abstract void onOpen() throws IOException;

	protected abstract void onClose() throws IOException;

	@Override
	public void write(int b) throws IOException {
		write(new byte[] { (byte) b }, 0, 1);
	}

	@Override
	public void flush() throws IOException {
		open();
		output.flush();
	}

	@Override
	public void close() throws IOException {
		if (closed)
			return;
		// Marked closed before the work, so a second close returns at once, even after a failure.
		closed = true;
		// Opening first puts onOpen's output ahead of onClose's and the encoder's end, even when
		// nothing was flushed.
		open();
		onClose();
		encoder.finish();
		output.close();
	}

	private void open() throws IOException {
		if (initialized && !opened) {
			opened = true;
			onOpen();
		}
	}
}

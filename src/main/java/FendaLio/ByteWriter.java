package FendaLio;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes single bytes and byte ranges to an output stream through a buffer sized by the options.
 */
class ByteWriter
{
	private final OutputStream out;

	ByteWriter(OutputStream os, StreamOptions options) {
		// Null options fall back to a default StreamOptions buffer size.
		out = new BufferedOutputStream(os, (options == null ? new StreamOptions() : options).bufferSize);
	}

	void writeByte(int value) throws IOException {
		out.write(value);
	}

	void writeBytes(byte[] data, int offset, int length) throws IOException {
		out.write(data, offset, length);
	}

	void flush() throws IOException {
		out.flush();
	}

	void close() throws IOException {
		// Flushes the buffer and closes the wrapped stream as well.
		out.close();
	}
}

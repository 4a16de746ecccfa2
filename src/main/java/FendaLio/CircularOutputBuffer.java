package FendaLio;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Fixed-size ring buffer that writes bytes through to a stream and can copy earlier bytes forward,
 * as in sliding-window decompression.
 */
public class CircularOutputBuffer {
	int bufferSize = 0;

	int writePos;
	int flushPos;
	OutputStream out;
	byte[] buffer;

	/**
	 * Resizing allocates a new buffer, and positions always reset, so unflushed data is dropped.
	 */
	public void setBufferSize(int bufferSize) {
		if (buffer == null || this.bufferSize != bufferSize)
			buffer = new byte[bufferSize];
		this.bufferSize = bufferSize;

		writePos = 0;
		flushPos = 0;
	}

	/**
	 * Flushes pending data to the current stream and switches
	 * to the given output stream.
	 * 
	 * @param outStream
	 *            the stream to flush into.
	 * @throws IOException
	 */
	public void setOutput(OutputStream outStream) throws IOException {
		this.close();
		this.out = outStream;
	}

	public void close() throws IOException {
		this.flush();
		this.out = null;
	}

	public void setRetain(boolean retain) {
		if (!retain) {
			flushPos = 0;
			writePos = 0;
		}
	}

	/**
	 * Writes the bytes from flushPos to writePos and wraps writePos to 0 once the end of the
	 * buffer is reached.
	 */
	public void flush() throws IOException {
		int toWrite = writePos - flushPos;

		if (toWrite == 0)
			return;

		out.write(buffer, flushPos, toWrite);
		if (writePos >= bufferSize) {
			writePos = 0;
		}
		flushPos = writePos;
	}

	/**
	 * Copies len bytes from dist+1 bytes back, one byte at a time, so the copy may overlap what it
	 * is writing; dist 0 repeats the last byte.
	 */
	public void copyFromHistory(int dist, int len) throws IOException {
		int i = writePos - dist - 1;
		if (i < 0) {
			i += bufferSize;
		}
		while (len != 0) {
			if (i >= bufferSize) {
				i = 0;
			}

			buffer[writePos++] = buffer[i++];
			if (writePos >= bufferSize) {
				flush();
			}
			len--;
		}
	}

	/**
	 * Writes a single byte into the current stream.
	 * 
	 * @param value
	 *            the byte to write.
	 * @throws IOException
	 */
	public void writeByte(byte value) throws IOException {
		buffer[writePos++] = value;
		if (writePos >= bufferSize) {
			flush();
		}
	}

	/**
	 * Returns a byte already written to the buffer.
	 * 
	 * @param dist
	 *            the distance back from the last written byte.
	 */
	public byte peekBack(int dist) {
		// dist 0 is the most recently written byte; the index wraps around to the end of the
		// buffer.
		int i = writePos - dist - 1;
		if (i < 0) {
			i += bufferSize;
		}
		return buffer[i];
	}
}

package FendaLio;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * HTTP/1.1 chunked transfer coding: each chunk is its size in hex, CRLF, the data and CRLF; the
 * body ends with a zero-size chunk and an empty line.
 */
class ChunkedEncoder {
	private static final byte[] CRLF = { '\r', '\n' };
	private final OutputStream output;
	private final ChunkWriter chunkWriter;

	ChunkedEncoder(OutputStream output, ChunkWriter chunkWriter) {
		this.output = output;
		this.chunkWriter = chunkWriter;
	}

	void write(byte[] buffer, int offset, int length) throws IOException {
		chunkWriter.write(buffer, offset, length);
	}

	/**
	 * Writes the first length bytes of the buffer as one chunk; an empty chunk is not written, as it
	 * would end the body.
	 */
	void writeChunk(byte[] buffer, int length) throws IOException {
		if (length == 0)
			return;
		// The size is in lowercase hex without padding: 4096 bytes gives "1000".
		output.write(Integer.toHexString(length).getBytes(StandardCharsets.US_ASCII));
		output.write(CRLF);
		output.write(buffer, 0, length);
		output.write(CRLF);
	}

	/**
	 * Writes the data still gathered and the closing zero chunk.
	 */
	void finish() throws IOException {
		// Gathered bytes must go out before the terminating zero chunk, not after.
		chunkWriter.flush();
		// The zero-size chunk, then the empty line that ends the body with no trailers.
		output.write(new byte[] { '0', '\r', '\n', '\r', '\n' });
		output.flush();
	}
}

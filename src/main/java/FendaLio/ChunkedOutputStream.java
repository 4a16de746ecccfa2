/*
 * Output stream that sends written bytes through a chunked encoder writing to a notifying wrapper
 * around the target stream. A chunk writer, sized by maxBufferSize, calls back into onChunk, which
 * passes each chunk to the encoder's writeChunk. The open and close hooks do nothing.
 */
package FendaLio;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;

/**
 * An output stream class that writes its output through a chunked encoder.
 */
class ChunkedOutputStream extends BufferedStreamBase implements ChunkListener  {

	public ChunkedOutputStream(OutputStream out, int maxBufferSize, ChunkListener listener) throws IOException {
		output = new NotifyingOutputStream(out, listener);
		ChunkWriter chunkWriter = new ChunkWriter(maxBufferSize);
		// Registering this stream as the chunk writer's listener closes the loop from the chunk
		// writer back to the encoder.
		chunkWriter.setListener(this);
		encoder = new ChunkedEncoder(output, chunkWriter);
		// Set only after the output and encoder are both assigned.
		initialized = true;
	}

        @Override
	protected void onOpen() throws IOException {
	}

        @Override
	public void write(byte[] buffer, int offset, int length) throws IOException {
		encoder.write(buffer, offset, length);
	}

        @Override
	protected void onClose() throws IOException {
	}

        @Override
        public void onChunk(byte[] buffer, int offset, int length) {
		try {
			encoder.writeChunk(buffer, length);
		}
		catch (IOException ioException)
		{
			// onChunk declares no checked exceptions, so an I/O failure is wrapped as unchecked
			// and carried up through the chunk writer to the caller.
			throw new UncheckedIOException(ioException);
		}
	}
}

package FendaLio;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;

/**
 * An output stream class that writes its output through a chunked encoder.
 */
class ChunkedOutputStream extends BufferedStreamBase implements ChunkListener  {

	public ChunkedOutputStream(OutputStream str, int maxBufferSize, ChunkListener listener) throws IOException {
		output = new NotifyingOutputStream(str, listener);
		ChunkWriter chunkedOut = new ChunkWriter(maxBufferSize);
		chunkedOut.setListener(this);
		encoder = new ChunkedEncoder(output, chunkedOut);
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
			throw new UncheckedIOException(ioException);
		}
	}
}

package FendaLio;

import java.io.IOException;
import java.io.OutputStream;

/**
 * An output stream that deflates what is written between a header and a footer that its
 * subclass writes: the header before the first data (or at finish when there is none), the
 * footer after the last deflated block.
 */
abstract class CompressingOutputStream extends OutputStream
{
	protected ByteWriter output;
	protected DeflateEngine deflater;
	protected boolean finished;
	private boolean headerWritten;

	protected abstract void writeHeader() throws IOException;

	protected abstract void writeFooter() throws IOException;

	@Override
	public void write(int b) throws IOException
	{
		// One byte goes through the array path, so the finished check applies.
		write(new byte[] { (byte) b }, 0, 1);
	}

	@Override
	public void write(byte[] v, int offset, int length) throws IOException
	{
		if (finished)
			throw new IOException("Stream is finished.");
		start();
		deflater.write(v, offset, length);
	}

	/**
	 * Ends the compressed data and writes the footer, leaving the underlying stream open.
	 */
	public void finish() throws IOException
	{
		if (finished)
			return;
		// Writes the header even when no data came.
		start();
		deflater.finish();
		writeFooter();
		output.flush();
		// A second finish, as from close after finish, does nothing.
		finished = true;
	}

	@Override
	public void flush() throws IOException
	{
		output.flush();
	}

	@Override
	public void close() throws IOException
	{
		// close finishes first, so the footer is written before the stream closes.
		finish();
		output.close();
	}

	/**
	 * Writes a 32-bit value, least significant byte first.
	 */
	protected void writeInt(int value) throws IOException
	{
		// Least significant byte first: 0x12345678 writes 78 56 34 12.
		for (int i = 0; i < 4; i++)
			output.writeByte(value >>> (8 * i));
	}

	private void start() throws IOException
	{
		if (!headerWritten) {
			headerWritten = true;
			writeHeader();
		}
	}
}

package FendaLio;

import java.io.IOException;
import java.io.InputStream;

class BitInputStream extends InputStream
{
	private BitReader bitReader = null;
	private Flusher flusher = null;

	public BitInputStream(BitReader bitReader, Flusher flusher)
	{
		this.bitReader = bitReader;
		this.flusher = flusher;
	}

	@Override
	public int read() throws IOException
	{
		// An exhausted reader is flushed first; each call then reads one 8-bit value.
		if (bitReader.isExhausted())
		{
			flusher.flush();
		}
		
		
		return bitReader.readBits(8);
	}

}

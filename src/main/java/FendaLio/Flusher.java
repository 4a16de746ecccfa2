package FendaLio;

import java.io.IOException;

/**
 * Called when a reader has used up its data, to hand it more.
 */
interface Flusher
{
	/**
	 * An IOException thrown here reaches the reader that asked for more.
	 */
	void flush() throws IOException;
}

/*
 * Declares byte writes plus a long position that can be read and set, a length and an
 * OutputStream.
 */
package FendaLio;

import java.io.OutputStream;

interface PositionedSink {
	public void write(byte[] data, int offset, int length);
	public long getPosition();
	public void setPosition(long newPos);
	public OutputStream getStream();
	public long getLength();
}

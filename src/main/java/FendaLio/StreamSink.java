package FendaLio;

/**
 * Receives data written in byte ranges and passes it to a handler.
 */
public interface StreamSink {
	public void flush();
	public void writeChunk(byte [] data, int offset, int len);
	public void writeFooter(byte [] data, int pos, int length);
	public void setHandler(ByteRangeWriter datahandler);
}

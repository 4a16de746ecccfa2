package FendaLio;

/**
 * Listener given to a ByteBufferWriter.
 */
public interface BufferListener {
}

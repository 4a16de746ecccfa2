package FendaLio;

/**
 * An interface that is a byte channel which can read and write bytes
 *
 */
interface ByteChannel {
  /**
   * Writes the whole array.
   */
  void write(byte[] b);

  /**
   * Reads bytes into the buffer.
   *
   * @param buffer Buffer for the bytes.
   * @param offset Index in the buffer.
   * @param block Whether to block.
   */
  int read(byte[] buffer, int offset, boolean block);

  void flush();
}

/*
 * Passes bytes from a writer to a reader through one growing buffer. append copies bytes in and
 * wakes any waiting reader, read blocks until data arrives or finish is called, and finish lets
 * readers see the end. Every method synchronizes on the stream, and its monitor also serves wait
 * and notifyAll.
 */
package FendaLio;

import java.io.InputStream;

/** Bytes appended by a writer and read in order; once finished, an empty stream is at its end. */
public class PipedByteStream extends InputStream {
  private byte[] buffer = new byte[0];
  private int readPos;
  private int writePos;
  private boolean finished;

  public synchronized void append(byte[] bytes) {
    // Consumed bytes are never dropped, and growth at least doubles. With an 8-byte buffer full
    // and 10 new bytes, the new size is max(16, 18) = 18.
    if (writePos + bytes.length > buffer.length) {
      byte[] b = new byte[Math.max(buffer.length * 2, writePos + bytes.length)];
      System.arraycopy(buffer, 0, b, 0, writePos);
      buffer = b;
    }
    System.arraycopy(bytes, 0, buffer, writePos, bytes.length);
    writePos += bytes.length;
    notifyAll();
  }

  public synchronized void finish() {
    finished = true;
    notifyAll();
  }

  @Override
  public synchronized int available() {
    return writePos - readPos;
  }

  @Override
  public synchronized int read() {
    if (!waitForData()) return -1;
    return buffer[readPos++] & 0xff;
  }

  @Override
  public synchronized int read(byte[] b, int off, int len) {
    // A zero-length request returns 0 at once without blocking, even on an empty or finished
    // stream.
    if (len == 0) return 0;
    if (!waitForData()) return -1;
    int n = Math.min(len, writePos - readPos);
    System.arraycopy(buffer, readPos, b, off, n);
    readPos += n;
    return n;
  }

  private boolean waitForData() {
    // Loops so that a wakeup with no new data waits again. After finish, bytes already written are
    // still returned before -1.
    while (readPos >= writePos && !finished) {
      try {
        wait();
      } catch (InterruptedException e) {
        // Restores the interrupt flag and reports end of stream, so an interrupted reader gets -1
        // rather than an exception.
        Thread.currentThread().interrupt();
        return false;
      }
    }
    return readPos < writePos;
  }
}

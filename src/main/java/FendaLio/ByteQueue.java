/*
 * Gathers bytes in memory in the order they are appended, to be read back as one array; clear
 * empties it so it can be used again.
 */
package FendaLio;

import java.io.ByteArrayOutputStream;

/**
 * A growing queue of bytes; integers are written in 4 bytes, most significant first.
 */
class ByteQueue
{
    private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();

    public void append(byte[] data)
    {
        bytes.write(data, 0, data.length);
    }

    public void append(byte[] data, int offset, int length)
    {
        // The offset and length must lie within data, or the write throws
        // IndexOutOfBoundsException.
        bytes.write(data, offset, length);
    }

    public void appendInt(int value)
    {
        // Writes the value big-endian, so 0x01020304 becomes the bytes 01 02 03 04; a negative
        // value is written in its two's-complement form.
        append(new byte[] { (byte) (value >>> 24), (byte) (value >>> 16), (byte) (value >>> 8), (byte) value });
    }

    public int size()
    {
        return bytes.size();
    }

    public void clear()
    {
        bytes.reset();
    }

    public byte[] toByteArray()
    {
        return bytes.toByteArray();
    }
}

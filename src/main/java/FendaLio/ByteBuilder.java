/*
 * Gathers bytes in a growing in-memory buffer; each append returns this so calls can be chained,
 * and toBytes returns a copy that later appends or clear do not change.
 */
package FendaLio;

import java.io.ByteArrayOutputStream;

/**
 * Builds a byte array.
 */
class ByteBuilder {
    private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();

    public ByteBuilder append(byte[] data) {
        bytes.write(data, 0, data.length);
        return this;
    }

    /**
     * Only the low 8 bits of value are written, so 0x1FF adds the byte 0xFF.
     */
    public ByteBuilder appendByte(int value) {
        bytes.write(value);
        return this;
    }

    public int length() {
        return bytes.size();
    }

    public void clear() {
        bytes.reset();
    }

    public byte[] toBytes() {
        return bytes.toByteArray();
    }
}

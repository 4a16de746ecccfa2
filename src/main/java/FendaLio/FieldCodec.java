package FendaLio;

import java.util.Arrays;

/**
 * A field: one byte with its length, then its value. A field given a size always has that length,
 * its value cut or padded with zero bytes; without one (size 0) the length is the value's. Decoding
 * can go on over several calls, each with the next piece of the input; a complete field takes no
 * more bytes. A composite field overrides decodeBody and ends with endMarker, read by decodeEnd.
 */
class FieldCodec {
    protected int endMarker;
    protected boolean complete;
    private int size;
    private boolean present;
    private byte[] value = new byte[0];

    private final ByteBuilder pending = new ByteBuilder();
    /**
     * -1 means the length byte is not read yet; it keeps its value after the field completes.
     */
    private int length = -1;

    public void setSize(int size) {
        this.size = size;
    }

    public boolean isPresent() {
        return present;
    }

    public void setPresent(boolean present) {
        this.present = present;
    }

    public byte[] getValue() {
        return value;
    }

    public void setValue(byte[] value) {
        this.value = value;
    }

    public void encode(ByteBuilder result) throws FormatException {
        // Arrays.copyOf cuts to size or pads with zero bytes, e.g. "ab" with size 4 gives 61 62 00
        // 00.
        byte[] data = size > 0 ? Arrays.copyOf(value, size) : value;
        // One length byte holds at most 255.
        if (data.length > 255)
            throw new FormatException(1, "Field value is longer than 255 bytes.");
        result.appendByte(data.length);
        result.append(data);
    }

    public int decode(byte[] buffer, int offset) {
        // Once complete, a field consumes nothing and returns the offset unchanged.
        if (complete) {
            return offset;
        }
        return decodeBody(buffer, offset);
    }

    protected int decodeBody(byte[] buffer, int offset) {
        if (length < 0) {
            // The input ran out before the length byte; a later call reads it.
            if (offset >= buffer.length) {
                return offset;
            }
            length = readByte(buffer, offset++);
        }
        // Takes only what the field still needs, so the next field's bytes stay unread; e.g.
        // length 5, 2 pending, 10 available takes 3.
        int n = Math.min(length - pending.length(), buffer.length - offset);
        pending.append(Arrays.copyOfRange(buffer, offset, offset + n));
        // A length of 0 completes at once with an empty value.
        if (pending.length() == length) {
            value = pending.toBytes();
            pending.clear();
            complete = true;
        }
        return offset + n;
    }

    /**
     * Reads the end marker that completes a composite field.
     */
    protected int decodeEnd(byte[] buffer, int offset) {
        // With no byte yet the field stays incomplete until a later call supplies the marker.
        if (offset >= buffer.length) {
            return offset;
        }
        int marker = readByte(buffer, offset);
        if (marker != endMarker) {
            throw new FormatException(2, "Field end marker " + marker + " found where " + endMarker + " is expected.");
        }
        complete = true;
        return offset + 1;
    }

    protected int readByte(byte[] buffer, int offset) {
        // Masking gives 0..255, since Java bytes are signed.
        return buffer[offset] & 0xFF;
    }
}

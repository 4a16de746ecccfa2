package FendaLio;

import java.io.ByteArrayOutputStream;

/**
 * A section: its length in 4 bytes, most significant first, then that many bytes of content, at
 * most size. A plain section keeps its content as bytes; a subclass that reads its content itself
 * overrides skip to take none of it and calls readRemainder when its content is read. Decoding can
 * go on over several calls, each with the next piece of the input.
 */
class SectionBase {
    protected int size = Integer.MAX_VALUE;
    boolean complete;
    byte[] content = new byte[0];

    private final ByteArrayOutputStream pending = new ByteArrayOutputStream();
    private int length = -1;

    public void encode(Encoder enc) throws ProtocolException {
        Encoder encoder = new Encoder();
        encoder.write(content);
        encoder.writeLength(size);
        enc.write(encoder.toBytes());
    }

    /**
     * Reads the length once, then the content through skip; returns the position reached.
     */
    public int decode(byte[] data, int offset) throws ProtocolException {
        // A complete section consumes no further input.
        if (complete) return offset;
        if (length < 0) {
            // The 4-byte length may arrive split across calls, so pending collects it.
            offset = take(data, offset, 4);
            // If the input ends before the length is whole, the next call continues from here.
            if (pending.size() < 4) return offset;
            byte[] b = taken();
            // Most significant byte first: bytes 00 00 01 02 give 258.
            length = ((b[0] & 0xFF) << 24) | ((b[1] & 0xFF) << 16) | ((b[2] & 0xFF) << 8) | (b[3] & 0xFF);
        }
        return skip(data, offset);
    }

    /**
     * Takes the content of a plain section.
     */
    protected int skip(byte[] data, int offset) {
        offset = take(data, offset, length);
        // The content may also span calls; the section completes only once length bytes have been
        // gathered.
        if (pending.size() < length) return offset;
        content = taken();
        return readRemainder(data, offset);
    }

    /**
     * Ends the section once its content is read.
     */
    protected int readRemainder(byte[] data, int offset) {
        complete = true;
        return offset;
    }

    private int take(byte[] data, int offset, int count) {
        // Takes no more than is still missing and no more than the input holds, and never a
        // negative count.
        int n = Math.max(0, Math.min(count - pending.size(), data.length - offset));
        pending.write(data, offset, n);
        return offset + n;
    }

    private byte[] taken() {
        byte[] b = pending.toByteArray();
        pending.reset();
        return b;
    }
}

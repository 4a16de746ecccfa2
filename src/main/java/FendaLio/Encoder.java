package FendaLio;

import java.io.ByteArrayOutputStream;

/**
 * Collects the bytes of encoded sections.
 */
class Encoder {
    private byte[] bytes = new byte[0];

    public void write(byte[] data) {
        // Each write copies everything collected so far into a new array, so bytes never shares an
        // array with a caller.
        byte[] joined = new byte[bytes.length + data.length];
        System.arraycopy(bytes, 0, joined, 0, bytes.length);
        System.arraycopy(data, 0, joined, bytes.length, data.length);
        bytes = joined;
    }

    /**
     * Puts the count of the bytes written so far in front of them, in 4 bytes, most significant
     * first; refuses a count above maxSize.
     */
    public void writeLength(int maxSize) throws ProtocolException {
        // The check is made before the prefix is added, so maxSize bounds the body alone and not
        // the 4 length bytes.
        if (bytes.length > maxSize)
            throw new ProtocolException(1, "Section length " + bytes.length + " exceeds its size " + maxSize + ".");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int n = bytes.length;
        // ByteArrayOutputStream.write(int) keeps only the low 8 bits, so each shift gives one
        // byte; e.g. 300 gives 00 00 01 2C.
        out.write(n >>> 24);
        out.write(n >>> 16);
        out.write(n >>> 8);
        out.write(n);
        out.write(bytes, 0, n);
        bytes = out.toByteArray();
    }

    public byte[] toBytes() {
        // The caller gets a copy, so changing it leaves the collected bytes as they are.
        return bytes.clone();
    }
}

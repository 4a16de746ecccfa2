/*
 * Decodes a section whose body holds a nested section, and can resume across calls. The remainder
 * is read only once the nested section is complete, and a finished section returns its offset
 * unchanged. Encoding writes the nested section into a separate encoder, then a length taken from
 * size, and copies those bytes into the caller's encoder.
 */
package FendaLio;

/**
 * A section that wraps a nested section and writes it with a length prefix.
 */
class EncodedSection extends SectionBase {
    SectionBase nested = null;

    public EncodedSection() {
        size = 160;
    }

    public EncodedSection(int size) {
        this.size = size;
    }

    @Override
    public void encode(Encoder enc) throws ProtocolException {
        Encoder encoder = new Encoder();
        nested.encode(encoder);
        encoder.writeLength(size);
        enc.write(encoder.toBytes());
    }

    @Override
    public int decode(byte[] data, int offset) throws ProtocolException {
        if (this.complete) return offset;
        int position = super.decode(data, offset);
        // A plain SectionBase is made on the first decode, while decodeNested lets the caller
        // supply its own nested object when none is set yet.
        if (nested == null) nested = new SectionBase();

        position = nested.decode(data, position);
        if (! nested.complete) return position;

        return readRemainder(data, position);
    }

    public int decodeNested(byte[] data, int offset, SectionBase nested) throws ProtocolException {
        int position = super.decode(data, offset);

        if (this.nested == null)
            this.nested = nested;

        if (!this.nested.complete) {
            position = this.nested.decode(data, position);

            if (!this.nested.complete)
                return position;
        }

        return readRemainder(data, position);
    }

    @Override
    protected int skip(byte[] data, int offset) {
        return offset;
    }
}

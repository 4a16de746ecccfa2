/*
 * Codec for a leading field, a one-byte optional field that may be present, a trailing field and
 * an end marker. encode builds all the parts in a scratch builder before appending them to the
 * result. decodeBody can resume: it returns the current position whenever a part is incomplete or
 * the input runs out, and flagRead keeps the presence flag from being read a second time.
 */
package FendaLio;

class OptionalFieldCodec extends FieldCodec {
    LeadingField firstField = new LeadingField ();
    FieldCodec optionalField = new FieldCodec ();
    TrailingField lastField = new TrailingField ();
    /**
     * Kept between decodeBody calls so a resumed decode does not read the presence flag again.
     */
    private boolean flagRead = false;


    public OptionalFieldCodec () {
        endMarker = '0';
        optionalField.setSize(1);
    }

    @Override
    public void encode(ByteBuilder result) throws FormatException {
        ByteBuilder sb = new ByteBuilder ();

        firstField.encode(sb);
        if (optionalField.isPresent()) {
            optionalField.encode(sb);
        }
        lastField.encode(sb);
        // The end marker is the character '0', written after the trailing field.
        sb.appendByte (this.endMarker);
        result.append (sb.toBytes ());
    }

    @Override
    protected int decodeBody(byte [] buffer, int offset) {
        int pos = firstField.decode(buffer, offset);
        // An incomplete leading field stops decoding until more bytes arrive.
        if (!firstField.complete) {
            return pos;
        }
        if (!flagRead) {
            // No byte is left to read the flag from, so decoding waits for more input.
            if (pos >= buffer.length) {
                return pos;
            }
            // read one byte to determine if field is present
            readFlag(buffer, pos);
        }
        if (optionalField.isPresent()) {
            pos = optionalField.decode(buffer, pos);
        }
        pos = lastField.decode(buffer, pos);
        if (!lastField.complete) {
            return pos;
        }
        pos = decodeEnd(buffer, pos);
        return pos;
    }

    private void readFlag(byte [] buffer, int pos) {
        // read flag to determine if the optional field is present
        int flag = readByte(buffer, pos);
        // Only a flag value of 1 marks the field present; any other value marks it absent.
        if (flag == 1) {
            optionalField.setPresent(true);
        }
        else {
            optionalField.setPresent(false);
        }
        flagRead = true;
    }
}

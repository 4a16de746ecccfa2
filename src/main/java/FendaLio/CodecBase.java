package FendaLio;

/**
 * A codec part that encodes into a byte queue and decodes from input that may arrive in pieces:
 * decode takes the bytes from the position given, keeps what it has of an unfinished item, and
 * returns the position reached; success tells that the part is complete. A complete part takes no
 * more bytes.
 */
abstract class CodecBase
{
    // Format id written at the end of a codec's output
    protected int formatId;

    // The part is decoded completely (and, for decodeFinal, its format id matched)
    boolean success;

    // Bytes of the item being read
    private final ByteQueue pending = new ByteQueue();

    public abstract void encode(ByteQueue outputBuffer) throws CodecException;

    protected abstract int decodeStage(byte[] codedData, int startPosition);

    public int decode(byte[] codedData, int startPosition)
    {
        if (success)
        {
            // A complete part consumes nothing, so the position comes back unchanged.
            return startPosition;
        }
        return decodeStage(codedData, startPosition);
    }

    // Reads the format id; success when it is this codec's
    protected int decodeFinal(byte[] codedData, int position)
    {
        position = take(codedData, position, 4);
        // With fewer than 4 bytes so far, success stays unset until a later call completes them.
        if (pending.size() == 4)
        {
            success = toInt(taken()) == formatId;
        }
        return position;
    }

    // Adds bytes to the pending item until it holds count bytes; returns the new position
    protected int take(byte[] codedData, int position, int count)
    {
        // Never negative, even when position is past the data's end. Example: count 4, one byte
        // pending and two left takes two.
        int n = Math.max(0, Math.min(count - pending.size(), codedData.length - position));
        pending.append(codedData, position, n);
        return position + n;
    }

    protected int pendingSize()
    {
        return pending.size();
    }

    // The pending item's bytes; the next item starts empty
    protected byte[] taken()
    {
        byte[] data = pending.toByteArray();
        pending.clear();
        return data;
    }

    protected static int toInt(byte[] b)
    {
        // Big-endian: bytes 00 00 01 02 give 258.
        return ((b[0] & 0xFF) << 24) | ((b[1] & 0xFF) << 16) | ((b[2] & 0xFF) << 8) | (b[3] & 0xFF);
    }
}

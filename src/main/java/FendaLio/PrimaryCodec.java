/*
 * Encodes a byte array as a 4-byte count followed by the bytes. It decodes the same form step by
 * step from chunks that may split either the count or the bytes.
 */
package FendaLio;

/**
 * A codec part that carries bytes: their count in 4 bytes, then the bytes.
 */
class PrimaryCodec extends CodecBase
{
    byte[] data = new byte[0];

    private int length = -1;

    @Override
    public void encode(ByteQueue outputBuffer)
    {
        outputBuffer.appendInt(data.length);
        outputBuffer.append(data);
    }

    @Override
    protected int decodeStage(byte[] codedData, int position)
    {
        // -1 means the 4-byte count is still incomplete; take gathers it across calls until 4
        // bytes are pending.
        if (length < 0)
        {
            position = take(codedData, position, 4);
            if (pendingSize() < 4)
            {
                return position;
            }
            length = toInt(taken());
        }
        position = take(codedData, position, length);
        // Completes only once all counted bytes are pending, then resets length so the codec can
        // decode another value. A count of 0 completes at once with an empty array.
        if (pendingSize() == length)
        {
            data = taken();
            length = -1;
            success = true;
        }
        return position;
    }
}

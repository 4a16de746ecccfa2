package FendaLio;

/**
 * The code table of BitCodeDecoder. Its real contents are not in this code; this is the plainest
 * working prefix code in their place: symbol i (0 to 255, the Latin-1 characters) has as its code
 * the 8 bits of i, most significant first, one bit (0 or 1) a byte.
 */
final class CodeTable
{
    private static final int BITS = 8;

    private CodeTable()
    {
    }

    static int size()
    {
        // 256 codes, one for each Latin-1 character.
        return 1 << BITS;
    }

    static byte[] getCode(int index)
    {
        byte[] code = new byte[BITS];
        for (int i = 0; i < BITS; i++)
        {
            // Example: index 65 gives 0,1,0,0,0,0,0,1.
            code[i] = (byte) ((index >> (BITS - 1 - i)) & 1);
        }
        return code;
    }

    static char getSymbol(int index)
    {
        // Latin-1 values equal the first 256 Unicode code points, so a cast suffices.
        return (char) index;
    }
}

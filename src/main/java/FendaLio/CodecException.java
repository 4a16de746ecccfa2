package FendaLio;

/**
 * A value that a codec cannot encode.
 */
class CodecException extends Exception
{
    public CodecException(String message)
    {
        // Only a message is kept; no cause is chained.
        super(message);
    }
}

/*
 * Callback that receives len bytes of array b, starting at index offs.
 */
package FendaLio;

public interface ByteRangeWriter {
    void write (byte[] b, int offs, int len);
}

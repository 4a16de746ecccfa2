/*
 * Declares a sink for named byte ranges and numbered name and value entries, with emptiness and
 * length queries.
 */
package FendaLio;

public interface BufferSink {
    void appendBytes(String name, byte[] subject, int base, int length);

    void putBytes(String name, byte[] subject, int offset, int length);

    boolean isEmpty();

    void setEntry(int ord, String name, String value);

    int length();
}

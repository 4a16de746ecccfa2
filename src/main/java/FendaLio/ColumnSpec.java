/*
 * The format code is set again on every toBytes call: 193 when the data is at most 255 bytes,
 * otherwise 209.
 */
package FendaLio;

class ColumnSpec extends BaseColumnSpec {
    public ColumnSpec() {
        setDescriptor(ulong(116L));
        setFormat(193);
    }

    @Override
    public byte[] toBytes() {
        setFormat(getData().length <= 255 ? 193 : 209);
        return super.toBytes();
    }
}

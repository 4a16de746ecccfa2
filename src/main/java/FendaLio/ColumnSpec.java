package FendaLio;

class ColumnSpec extends BaseColumnSpec {
    public ColumnSpec() {
        setData(encodeLong(116L));
        setTag(193);
    }

    @Override
    public byte[] toBytes() {
        setTag(getData().length <= 255 ? 193 : 209);
        return super.toBytes();
    }
}

/*
 * Column spec that holds one FieldValue in field slot 0, set up with descriptor ulong(24) and
 * format 192.
 */
package FendaLio;

class DefaultBuffer extends BaseColumnSpec {
  public void setValue(FieldValue value) {
    setField(value, 0);
  }

  public FieldValue getValue() {
    return FieldValue.fromField(getField(0));
  }

  public DefaultBuffer() {
    setDescriptor(ulong(24L));
    setFormat(192);
  }
}

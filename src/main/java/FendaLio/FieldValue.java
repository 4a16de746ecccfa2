package FendaLio;

/** An AMQP 1.0 error (descriptor 0x1d): its condition symbol and its description. */
class FieldValue extends BaseColumnSpec {
  public FieldValue(String condition, String description) {
    setDescriptor(ulong(0x1dL));
    setFormat(0xC0);
    setField(symbolOf(condition), 0);
    setField(string(description), 1);
  }

  /** The error that a field holds, or null when the field holds none. */
  public static FieldValue fromField(BaseColumnSpec field) {
    if (field.readType() != 0x1d) return null;
    // Built with empty strings only to get the descriptor and format; its fields are then replaced
    // by those of the given field.
    FieldValue value = new FieldValue("", "");
    value.fields.clear();
    value.fields.addAll(field.fields);
    return value;
  }

  public String getCondition() {
    // The empty string is the default handed to asString.
    return asString(getField(0), "");
  }

  public String getDescription() {
    return asString(getField(1), "");
  }
}

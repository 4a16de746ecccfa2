package FendaLio;

/** An AMQP 1.0 target (descriptor 0x29), the target field of an attach. */
class RequestBody extends BaseColumnSpec {
  public RequestBody() {
    setDescriptor(ulong(0x29L));
    // 0xC0 is the AMQP list8 format code for the target's fields.
    setFormat(0xC0);
  }
}

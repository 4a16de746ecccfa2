/*
 * Builds and reads an outcome record. The outcome field drives encoding, and outcomeCode reads the
 * kind back from the decoded type. encode picks a descriptor and format from outcome and fills
 * positional fields, and the getters return defaults unless the decoded code matches. Setters for
 * the field values throw unless setInEventHandler(true) was called first, and reset puts every
 * field back to its default.
 */
package FendaLio;

class ModifiedOutcome extends BaseColumnSpec {
    private String rejectCondition = "";
    private String rejectDescription = "";
    private boolean deliveryFailed = false;
    private boolean undeliverableHere = false;
    private String messageAnnotations = "";

    private int outcome = 0;

    private boolean inEventHandler = false;

    /**
     * Outcome codes.
     */
    public int outcomeCode() {
        // Maps the read type to the code the getters compare, for example 0x25 gives 1 and 0x23
        // gives 4; any type outside 0x23 to 0x27 gives -1.
        switch ((int) readType()) {
            case 0x23:
                return 4;

            case 0x24:
                return 0;

            case 0x25:
                return 1;

            case 0x26:
                return 2;

            case 0x27:
                return 3;
        }

        return -1;
    }

    @Override
    public byte[] encode() {
        // The outcome chooses the descriptor written and which fields are filled; outcomes 1 and 3
        // carry values.
        switch (outcome) {
            case 0:
                setDescriptor(ulong(0x24L));
                setFormat(0x45);
                break;

            case 1:
                setDescriptor(ulong(0x25L));
                setFormat(0xC0);
                // Condition and description go together as one value in field 0, which
                // getErrorCondition and getErrorDescription read back.
                setField(new FieldValue(rejectCondition, rejectDescription), 0);
                break;

            case 2:
                setDescriptor(ulong(0x26L));
                setFormat(0x45);
                break;

            case 3:
                setDescriptor(ulong(0x27L));
                setFormat(0xC0);
                setField(bool(deliveryFailed), 0);
                setField(bool(undeliverableHere), 1);
                // Null or empty annotations are left out, so field 2 is set only when text was
                // given.
                if (!StringUtil.isNullOrEmpty(messageAnnotations)) {
                    BaseColumnSpec json = new BaseColumnSpec();
                    json.setText(messageAnnotations);
                    // Text that isObject rejects stops the encode with code 202 before field 2 is
                    // set.
                    if (!json.isObject())
                        throw new ProtocolException(202, "Invalid JSON supplied for modified message annotations.");

                    setField(json, 2);
                }
                break;
        }
        return super.encode();
    }

    @Override
    public void reset() {
        // Clears all fields and returns to outcome 0 with setting disabled.
        super.reset();
        rejectCondition = "";
        rejectDescription = "";
        deliveryFailed = false;
        undeliverableHere = false;
        messageAnnotations = "";
        outcome = 0;
        inEventHandler = false;
    }

    public void setRejectCondition(String condition) {
        checkSettable("RejectErrorCondition");
        rejectCondition = condition;
    }

    public void setRejectDescription(String description) {
        checkSettable("RejectErrorDescription");
        rejectDescription = description;
    }

    public void setDeliveryFailed(boolean val) {
        checkSettable("ModifiedDeliveryFailed");
        deliveryFailed = val;
    }

    public void setUndeliverableHere(boolean val) {
        checkSettable("ModifiedUndeliverableHere");
        undeliverableHere = val;
    }

    public void setMessageAnnotations(String json) {
        checkSettable("ModifiedMessageAnnotations");
        messageAnnotations = json;
    }

    public void setOutcome(int code) {
        // Unlike the value setters this has no settable check, and values other than 0 to 3 make
        // encode fill no descriptor or fields before the base encode.
        outcome = code;
    }

    public String getErrorCondition() {
        if (outcomeCode() != 1) return "";
        // A null from fromField gives an empty string instead of a failed lookup.
        FieldValue value = FieldValue.fromField(this.getField(0));
        if (value == null) return "";
        return value.getCondition();
    }

    public String getErrorDescription() {
        if (outcomeCode() != 1) return "";
        FieldValue value = FieldValue.fromField(this.getField(0));
        if (value == null) return "";
        return value.getDescription();
    }

    public boolean isDeliveryFailed() {
        // This reads the decoded field 0, not the deliveryFailed value passed to the setter, so a
        // value that was set but not encoded is not seen here.
        return (outcomeCode() == 3) ? this.getField(0).asBoolean() : false;
    }

    public boolean isUndeliverableHere() {
        return (outcomeCode() == 3) ? this.getField(1).asBoolean() : false;
    }

    public String getMessageAnnotations(boolean classic) {
        return (outcomeCode() == 3) ? this.getField(2).asString(classic) : "";
    }

    //only when this is set, can the settable fields be changed.
    public void setInEventHandler(boolean inHandler) {
        inEventHandler = inHandler;
    }

    //throw an exception if we are not inEventHandler
    private void checkSettable(String fieldName) {
        // The field name goes into the message; for example, calling setDeliveryFailed outside the
        // handler reports ModifiedDeliveryFailed with code 606.
        if (!inEventHandler)
            throw new ProtocolException(606, fieldName + " cannot be set outside of the MessageIn event handler.");
    }
}

package FendaLio;

class TomorrowDateFunction extends DateFunction {
    public TomorrowDateFunction(FunctionContext context) {
        super(context);
    }

    @Override
    public String getName() {
        return "TOMORROW";
    }

    @Override
    public TypedValue getValue() {
        DateTimeValue date = new DateTimeValue();

        date.addDays(1);

        date = new DateTimeValue(date.getYear(),
                date.getMonth(), date.getDay(), 0, 0, 0);

        return new TypedValue(ValueType.DATETIME,
                                      context.getDateFormatter().format(date));
    }

    @Override
    public TypedValue getUpperBound() {
        DateTimeValue date = new DateTimeValue();

        date.addDays(2);

        date = new DateTimeValue(date.getYear(),
                date.getMonth(), date.getDay(), 0, 0, 0);

        return new TypedValue(ValueType.DATETIME,
                                      context.getDateFormatter().format(date));
    }
}

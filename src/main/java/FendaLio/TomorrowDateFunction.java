/*
 * TOMORROW date function whose start value is midnight one day after a newly built DateValue and
 * whose end value is midnight two days after it, both formatted as DATETIME text by the context's
 * formatter.
 */
package FendaLio;

class TomorrowDateFunction extends BaseDateFunction {
    public TomorrowDateFunction(FunctionContext context) {
        super(context);
    }

    @Override
    public String getName() {
        return "TOMORROW";
    }

    @Override
    public TypedValue getStartValue() {
        DateValue date = new DateValue();

        date.addDays(1);

        // Rebuilding from year, month and day drops the time of day, so 15:30 on day D gives D+1
        // at 00:00:00.
        date = new DateValue(date.getYear(),
                date.getMonth(), date.getDay(), 0, 0, 0);

        return new TypedValue(ValueType.DATETIME,
                                      context.getDateFormatter().format(date));
    }

    @Override
    public TypedValue getEndValue() {
        DateValue date = new DateValue();

        date.addDays(2);

        // Same truncation, two days ahead, so the range spans exactly one calendar day.
        date = new DateValue(date.getYear(),
                date.getMonth(), date.getDay(), 0, 0, 0);

        return new TypedValue(ValueType.DATETIME,
                                      context.getDateFormatter().format(date));
    }
}

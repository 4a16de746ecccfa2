/*
 * THIS_YEAR gives a DATETIME range from midnight on January 1 of the current year to midnight on
 * January 1 of the next year, formatted by the context's date formatter.
 */
package FendaLio;

class ThisYearFunction extends BaseDateFunction {
    public ThisYearFunction(FunctionContext context) {
        super(context);
    }

    @Override
    public String getName() {
        return "THIS_YEAR";
    }

    @Override
    public TypedValue getStartValue() {
        DateValue now = new DateValue();
        DateValue startOfYear = new DateValue(now.getYear(), 1, 1, 0, 0, 0);
        return new TypedValue(ValueType.DATETIME, context.getDateFormatter().format(startOfYear));
    }

    @Override
    public TypedValue getEndValue() {
        DateValue now = new DateValue();
        // Adding one year before reading the year makes the end bound the start of year N+1; each
        // bound reads the clock separately.
        now.addYears(1);
        DateValue endOfYear = new DateValue(now.getYear(), 1, 1, 0, 0, 0);
        return new TypedValue(ValueType.DATETIME, context.getDateFormatter().format(endOfYear));
    }
}

/*
 * Gives the range of the current month, from the first day at midnight to the first day of the
 * next month at midnight, with both ends formatted as datetime text by the context's formatter.
 */
package FendaLio;

class ThisMonthRange extends BaseDateFunction {
    public ThisMonthRange(FunctionContext context) {
        super(context);
    }

    @Override
    public String getName() {
        return "THIS_MONTH";
    }

    @Override
    public Expression getStartValue() {
        // Each method reads the current date separately.
        DateValue today = new DateValue();
        DateValue startDate = new DateValue(today.getYear(), today.getMonth(), 1, 0, 0, 0);
        return new TypedValue(ValueType.DATETIME, context.getDateFormatter().format(startDate));
    }


    @Override
    public Expression getEndValue() {
        DateValue today = new DateValue();
        // The month is advanced before the year and month are read, so the end value takes
        // whatever year addMonths gives; March 15 gives April 1 at 00:00.
        today.addMonths(1);
        DateValue endDate = new DateValue(today.getYear(), today.getMonth(), 1, 0, 0, 0);
        return new TypedValue(ValueType.DATETIME, context.getDateFormatter().format(endDate));
    }
}

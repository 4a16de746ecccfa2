/*
 * Returns the English month name of a date argument, or null for null or empty-text input.
 */
package FendaLio;

import java.sql.Types;

/*
 * Returns the English month name of a date.
 */
public class MonthNameFunction extends BaseFunction {
	/**
	 * Index 0 is January; the names are fixed and do not depend on locale.
	 */
	private static String[] monthNames = {"January","February","March","April","May","June","July","August","September","October","November","December"};

	public MonthNameFunction() {
		super("MONTHNAME", Types.VARCHAR, 1, 1);
	}

    @Override
    public Object evaluate(SessionBase context, Object[] args) throws Exception {
        if (isNull(args[0]) || converter.asString(args[0], null).length()  <= 0) {
            return null;
        }
        DateValue date;
        if (args[0] instanceof DateValue) {
            date = (DateValue)args[0];
        } else {
            // Values that are not already dates are converted by the shared converter.
            date = converter.asDate(args[0], null);
        }
        // Months are 1-based here: month 3 reads index 2, "March".
        return monthNames[date.getMonth() - 1];
    }
}

/*
 * Implements a datediff(date_part, first, second) SQL function: the date part is lowercased and
 * looked up in a static alias table, both date strings are parsed with DateValue, and the
 * resulting code picks a unit for DateValue.difference. Only day, hour, minute, second and
 * millisecond produce a value; every other recognised part raises a "not yet supported" error.
 */
package FendaLio;

import java.util.Hashtable;

public class DateDiffFunction extends BaseStringFunction implements UdfFunction 
{
	/**
	 * Integer codes for the date_part string values accepted by the
	 * datediff() function call.
	 */
	private static Hashtable DATE_PART_CODES = new Hashtable();

	/**
	 * Several aliases share one code, e.g. "year", "yy" and "yyyy" all map to 0; keys are
	 * lowercase because evaluate lowercases its argument before the lookup.
	 */
	static 
	{
		DATE_PART_CODES.put("year", 0);
		DATE_PART_CODES.put("yy", 0);
		DATE_PART_CODES.put("yyyy", 0);
		DATE_PART_CODES.put("quarter", 1);
		DATE_PART_CODES.put("qq", 1);
		DATE_PART_CODES.put("q", 1);
		DATE_PART_CODES.put("month", 2);
		DATE_PART_CODES.put("mm", 2);
		DATE_PART_CODES.put("m", 2);
		DATE_PART_CODES.put("dayofyear", 3);
		DATE_PART_CODES.put("dy", 3);
		DATE_PART_CODES.put("y", 3);
		DATE_PART_CODES.put("day", 4);
		DATE_PART_CODES.put("dd", 4);
		DATE_PART_CODES.put("d", 4);
		DATE_PART_CODES.put("week", 5);
		DATE_PART_CODES.put("wk", 5);
		DATE_PART_CODES.put("ww", 5);
		DATE_PART_CODES.put("weekday", 6);
		DATE_PART_CODES.put("dw", 6);
		DATE_PART_CODES.put("hour", 7);
		DATE_PART_CODES.put("hh", 7);
		DATE_PART_CODES.put("minute", 8);
		DATE_PART_CODES.put("mi", 8);
		DATE_PART_CODES.put("n", 8);
		DATE_PART_CODES.put("second", 9);
		DATE_PART_CODES.put("ss", 9);
		DATE_PART_CODES.put("s", 9);
		DATE_PART_CODES.put("millisecond", 10);
		DATE_PART_CODES.put("ms", 10);
		DATE_PART_CODES.put("microsecond", 11);
		DATE_PART_CODES.put("mcs", 11);
		DATE_PART_CODES.put("nanosecond", 12);
		DATE_PART_CODES.put("ns", 12);
	}

	/**
	 * See interface documentation for {@link UdfFunction#evaluate}.
	 * 
	 * @param args - Function arguments formatted in a string array.
	 * 
     * @return String
	 * @throws CdcException 
	 */
	@Override
	public String evaluate(String[] args) throws CdcException 
	{
		if (args.length != 3)
		{
			throw SqlErrors.error(StringUtil.nameOf(this), "You must set three parameters.");
		}

		// A null date part becomes the empty string, which is not in the table and so reaches the
		// default "Invalid date part" error instead of failing on toLowerCase.
		String datePart = args[0] == null ? "" : args[0].toLowerCase();
		DateValue first, second;

		// Both dates are parsed before the date part is resolved, so a bad date is reported even
		// when the date part is also invalid; any parse exception is replaced by a message quoting
		// the raw argument.
		try {first = DateValue.parse(args[1]);} catch(Exception e)
		{throw SqlErrors.error(StringUtil.nameOf(this),"The value is not a valid datetime. Provided [{0}].", args[1]);}
		try{second = DateValue.parse(args[2]);} catch(Exception e)
		{throw SqlErrors.error(StringUtil.nameOf(this),"The value is not a valid datetime. Provided [{0}].", args[2]);}
		// Resolve the string date_part to integer constant
		int datePartCode = -1;
		if (DATE_PART_CODES.containsKey(datePart))
		{
			datePartCode = ((Integer)DATE_PART_CODES.get(datePart)).intValue();
		}

		// Supported parts call second.difference(first, unit) with unit 0 for day, 1 hour, 2
		// minute, 3 second and 4 millisecond. For example "HH" lowercases to "hh", code 7, giving
		// second.difference(first, 1) turned into a string.
		switch (datePartCode) 
		{
		case 0: 
			throw SqlErrors.error("datediff",
					"Year is not yet supported.");
		case 1:
			throw SqlErrors.error("datediff",
					"Quarter is not yet supported.");
		case 2: 
			throw SqlErrors.error("datediff",
					"Month is not yet supported.");
		case 3: 
			throw SqlErrors.error("datediff",
					"Dayofyear is not yet supported.");
		case 4: 
			return second.difference(first, 0) + "";
		case 5: 
			throw SqlErrors.error("datediff",
					 "Week is not yet supported.");
		case 6: 
			throw SqlErrors.error("datediff",
					 "Weekday is not yet supported.");
		case 7: 
			return second.difference(first, 1) + "";
		case 8: 
			return second.difference(first, 2) + "";
		case 9: 
			return second.difference(first, 3) + "";
		case 10: 
			return second.difference(first, 4) + "";
		case 11: 
			throw SqlErrors.error("datediff",
					 "Microsecond is not yet supported.");
		case 12: 
			throw SqlErrors.error("datediff",
					 "Nanosecond is not yet supported.");
		default: 
			throw SqlErrors.error("DataException", "Invalid date part string [{0}].", datePart);
		}
	}

}

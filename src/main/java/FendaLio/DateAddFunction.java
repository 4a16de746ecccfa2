/*
 * Implements a DATEADD-style function with the arguments date part, integer count, date and an
 * optional output format. The date part is looked up case-insensitively in a table of names and
 * abbreviations to get a code. The switch turns that code into a shift of the parsed date by the
 * count in the matching unit. The result is the date's default string or the date formatted with
 * the given pattern.
 */
package FendaLio;

import java.util.Hashtable;

public class DateAddFunction extends BaseStringFunction implements UdfFunction {
  /**
   * Maps each lower-cased date-part name or abbreviation to a code from 0 to 12 that picks a
   * switch branch. Several aliases share a code, for example "qq" and "q" both map to 1, the
   * quarter.
   */
  private static Hashtable DATE_PART_CODES = new Hashtable();

  static {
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

  @Override
  public String evaluate(String[] params) throws CdcException {
    // Three or four arguments are accepted: date part, count, date, and an optional format.
    if (params.length < 3) {
      throw SqlErrors.create(StringUtil.nameOf(this), "You must set one parameter.", new Object[0]);
    }
    if (params.length > 4) {
      throw SqlErrors.create(StringUtil.nameOf(this), "You must set one parameter.", new Object[0]);
    }

    int n = 0;
    try {
      // The count must parse as a plain int, so "2.5" or "" fails here with an error quoting the
      // value.
      n = Integer.parseInt(params[1]);
    } catch (Exception e) {
      throw SqlErrors.create(StringUtil.nameOf(this), "You must provide an integer. Provided [{0}].", new Object[] {
          params[1]});
    }

    DateValue date = null;
    try {
      date = DateValue.parse(params[2]);
    } catch (Exception e) {
      throw SqlErrors.create(StringUtil.nameOf(this),
          "The value is not a valid datetime. Provided [{0}].",
          new Object[] {params[2]});
    }

    String dateFormat = null;
    if (params.length > 3) {
      dateFormat = params[3];
    }

    // Lower-casing makes "MONTH" and "mm" equivalent. A null part becomes the empty string, which
    // has no code and reaches the default error.
    String datePart = params[0] == null ? "" : params[0].toLowerCase();
    int datePartCode = -1;
    if (DATE_PART_CODES.containsKey(datePart)) {
      // The table holds Integer values, which are read back through toString and parsed into the
      // switch code.
      datePartCode = Integer.parseInt(DATE_PART_CODES.get(datePart).toString());
    }

    switch (datePartCode) {
    case 0:
      date.addYears(n);
      break;
    case 1:
      // A quarter is three months, so n = 2 adds 6 months.
      date.addMonths(3 * n);
      break;
    case 2:
      date.addMonths(n);
      break;
    // Day of year, day and weekday (codes 3, 4 and 6) all shift the date by n plain days.
    case 3:
      date.addDays(n);
      break;
    case 4:
      date.addDays(n);
      break;
    case 5:
      // A week is seven days, so n = -1 moves the date back 7 days.
      date.addDays(7 * n);
      break;
    case 6:
      date.addDays(n);
      break;
    case 7:
      date.addHours(n);
      break;
    case 8:
      date.addMinutes(n);
      break;
    case 9:
      date.addSeconds(n);
      break;
    case 10:
      date.addMilliseconds(n);
      break;
    // The microsecond and nanosecond names are recognized but always raise an error.
    case 11:
      throw SqlErrors.create("dateadd", "Microsecond is not yet supported.", new Object[0]);
    case 12:
      throw SqlErrors.create("dateadd", "Nanosecond is not yet supported.", new Object[0]);
    default:
      throw SqlErrors.create("dateadd", "Invalid date part string [{0}].", new Object[] {
          datePart});
    }

    // Without a fourth argument the result uses DateValue's default string form.
    if (dateFormat == null) {
      return date.toString();
    } else {
      return date.format(dateFormat);
    }
  }
}

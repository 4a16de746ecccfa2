package FendaLio;

import java.util.TimeZone;

/** What the formula functions read from their caller: the date formatter and the time zone. */
public interface FunctionContext {

  /**
   * Only an interface: each caller decides which formatter and time zone its formulas see.
   */
  DateFormatter getDateFormatter();

  TimeZone getTimeZone();
}

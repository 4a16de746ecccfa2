package FendaLio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

class DateValueTest {
  @Test
  void wireNumbersRoundTripAsJdbcValueConverterAndProtoMessagesUseThem() {
    DateValue day = DateValue.create(0, false);
    day.addDays(19723);
    DateValue date = new DateValue(day.getYear(), day.getMonth(), day.getDay());
    date.setKind(1);
    assertEquals("2024-01-01", date.toString());
    assertEquals(19723, date.getDateNumber());

    DateValue time = DateValue.create(0, true);
    time.addMillis(45296789L);
    assertEquals("12:34:56.789", time.toString());
    assertEquals(45296789L, time.getTimeNumber());

    DateValue ts = DateValue.fromTimestamp(1704067200123L, false);
    assertEquals("2024-01-01 00:00:00.123", ts.toString());
    assertEquals(1704067200123L, ts.getTimeNumber());
  }

  @Test
  void parsesDatesAndDateTimesAndRefusesOtherText() {
    assertEquals("2024-02-29", DateValue.parse("2024-02-29").toString());
    assertEquals("2024-02-29 23:59:01", DateValue.parse(" 2024-02-29T23:59:01 ").toString());
    assertThrows(RuntimeException.class, () -> DateValue.parse("2023-02-29"));
    assertThrows(RuntimeException.class, () -> DateValue.parse("yesterday"));
  }
}

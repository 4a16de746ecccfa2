/*
 * Checks the text, math, date, JSON-average and list functions by calling each one directly and
 * comparing its result, or the SqlException it throws, with a fixed expectation. Most functions
 * take a String array built by the helper a. Some take a null first argument and an Object array,
 * others a leading value plus arguments. The list functions take the values and the arguments as
 * two arrays.
 */
package FendaLio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class TextFunctionsTest {
  /**
   * Varargs turn the listed strings into the argument array; a() with nothing in it gives an empty
   * array, not null.
   */
  private static String[] a(String... values) {
    return values;
  }

  @Test
  void mathFunctions() throws Exception {
    // The expected text comes from String.valueOf on the same Math call, so the function must
    // print Java's default double text, not a rounded value.
    assertEquals(String.valueOf(Math.atan2(1, 2)), new ATan2Function().evaluate(a("1", "2")));
    assertEquals(String.valueOf(Math.atan(1)), new AtanFunction().evaluate(a("1")));
    // SquareFunction returns a Double rather than text: 2.5 squared is 6.25.
    assertEquals(6.25, new SquareFunction().evaluate(null, new Object[] {"2.5"}));
    // Only the first character counts ('B' is code 66), and an empty string gives "0" rather than
    // an error.
    assertEquals("66", new AsciiFunction().evaluate(a("Bx")));
    assertEquals("0", new AsciiFunction().evaluate(a("")));
  }

  @Test
  void mathFunctionsRefuseBadArguments() {
    // A negative second argument is refused with code ATN2, while a non-number is reported with
    // the bad text in brackets.
    SqlException e = assertThrows(SqlException.class, () -> new ATan2Function().evaluate(a("1", "-2")));
    assertEquals("ATN2", e.getCode());
    e = assertThrows(SqlException.class, () -> new ATan2Function().evaluate(a("x", "2")));
    assertTrue(e.getMessage().contains("[x] is not a numeric"));
    // Wrong argument counts fail too: ATan2 with one argument, Atan with two, and Square given two
    // Object arguments.
    assertThrows(SqlException.class, () -> new ATan2Function().evaluate(a("1")));
    assertThrows(SqlException.class, () -> new AtanFunction().evaluate(a("one")));
    assertThrows(SqlException.class, () -> new AtanFunction().evaluate(a("1", "2")));
    assertThrows(SqlException.class, () -> new SquareFunction().evaluate(null, new Object[] {"abc"}));
    assertThrows(SqlException.class, () -> new SquareFunction().evaluate(null, new Object[] {1, 2}));
  }

  @Test
  void dateAddCoversEveryPartAndAlias() throws Exception {
    // Each row pairs a part name or alias with the result of adding 1 to 2024-01-31 10:00:00.
    // Month-based parts clamp to the month's last day, so one month gives 2024-02-29 (a leap year)
    // and one quarter gives 2024-04-30. Note that y means dayofyear, not year, and dayofyear, day
    // and weekday each add one day while week adds seven.
    String[][] cases = {
      {"year", "2025-01-31 10:00:00"}, {"yy", "2025-01-31 10:00:00"}, {"yyyy", "2025-01-31 10:00:00"},
      {"quarter", "2024-04-30 10:00:00"}, {"qq", "2024-04-30 10:00:00"}, {"q", "2024-04-30 10:00:00"},
      {"month", "2024-02-29 10:00:00"}, {"mm", "2024-02-29 10:00:00"}, {"m", "2024-02-29 10:00:00"},
      {"dayofyear", "2024-02-01 10:00:00"}, {"dy", "2024-02-01 10:00:00"}, {"y", "2024-02-01 10:00:00"},
      {"day", "2024-02-01 10:00:00"}, {"dd", "2024-02-01 10:00:00"}, {"d", "2024-02-01 10:00:00"},
      {"week", "2024-02-07 10:00:00"}, {"wk", "2024-02-07 10:00:00"}, {"ww", "2024-02-07 10:00:00"},
      {"weekday", "2024-02-01 10:00:00"}, {"dw", "2024-02-01 10:00:00"},
      {"hour", "2024-01-31 11:00:00"}, {"hh", "2024-01-31 11:00:00"},
      {"minute", "2024-01-31 10:01:00"}, {"mi", "2024-01-31 10:01:00"}, {"n", "2024-01-31 10:01:00"},
      {"second", "2024-01-31 10:00:01"}, {"ss", "2024-01-31 10:00:01"}, {"s", "2024-01-31 10:00:01"},
      {"millisecond", "2024-01-31 10:00:00.001"}, {"MS", "2024-01-31 10:00:00.001"},
    };
    for (String[] c : cases) {
      // The part name is the failure message, so the report names a failing alias.
      assertEquals(c[1], new DateAddFunction().evaluate(a(c[0], "1", "2024-01-31 10:00:00")), c[0]);
    }
    // A fourth argument gives the date pattern; the input matches it and the result is printed in
    // it. Two months before 2024-01-30 is 2023-11-30.
    assertEquals("2023-11-30", new DateAddFunction().evaluate(a("m", "-2", "2024-01-30", "yyyy-MM-dd")));
  }

  @Test
  void dateAddRefusals() {
    // Parts finer than a millisecond are refused like an unknown part, and so are a non-numeric
    // amount, an unreadable date and a missing date.
    for (String part : new String[] {"microsecond", "mcs", "nanosecond", "ns", "fortnight"}) {
      assertThrows(SqlException.class, () -> new DateAddFunction().evaluate(a(part, "1", "2024-01-31")), part);
    }
    assertThrows(SqlException.class, () -> new DateAddFunction().evaluate(a("day", "x", "2024-01-31")));
    assertThrows(SqlException.class, () -> new DateAddFunction().evaluate(a("day", "1", "31/01/2024")));
    assertThrows(SqlException.class, () -> new DateAddFunction().evaluate(a("day", "1")));
  }

  @Test
  void dateDiffInEachSupportedUnit() throws Exception {
    String start = "2024-01-01 00:00:00";
    String end = "2024-01-03 12:30:15.250";
    // The span is 2 days 12:30:15.250 and each unit counts whole units of it: 60 hours, 3630
    // minutes, 217815 seconds (2*86400+12*3600+30*60+15) and 217815250 ms. Swapping the dates
    // makes the count negative.
    assertEquals("2", new DateDiffFunction().evaluate(a("day", start, end)));
    assertEquals("-2", new DateDiffFunction().evaluate(a("dd", end, start)));
    assertEquals("60", new DateDiffFunction().evaluate(a("hh", start, end)));
    assertEquals("3630", new DateDiffFunction().evaluate(a("minute", start, end)));
    assertEquals("217815", new DateDiffFunction().evaluate(a("s", start, end)));
    assertEquals("217815250", new DateDiffFunction().evaluate(a("ms", start, end)));
    // Year and week are refused here, although DateAdd accepts them.
    for (String part : new String[] {"year", "week", "ns", "bogus"}) {
      assertThrows(SqlException.class, () -> new DateDiffFunction().evaluate(a(part, start, end)), part);
    }
    assertThrows(SqlException.class, () -> new DateDiffFunction().evaluate(a("day", start)));
    assertThrows(SqlException.class, () -> new DateDiffFunction().evaluate(a("day", start, "later")));
  }

  @Test
  void strToDateAndMonthName() throws Exception {
    // The result prints as yyyy-MM-dd HH:mm:ss whatever the input pattern. Text that does not
    // match the pattern gives null, while a missing pattern throws.
    DateValue d = (DateValue) new StrToDateFunction().evaluate(null, new Object[] {"07/03/2024 14:05", "dd/MM/yyyy HH:mm"});
    assertEquals("2024-03-07 14:05:00", d.toString());
    assertNull(new StrToDateFunction().evaluate(null, new Object[] {"2024-03-07", "dd/MM/yyyy"}));
    // MonthName accepts either a DateValue or date text.
    assertEquals("March", new MonthNameFunction().evaluate(null, new Object[] {d}));
    assertEquals("December", new MonthNameFunction().evaluate(null, new Object[] {"2023-12-01"}));
    assertThrows(SqlException.class, () -> new StrToDateFunction().evaluate(null, new Object[] {"x"}));
  }

  @Test
  void jsonAverage() throws Exception {
    AvgFunction avg = new AvgFunction();
    // Nulls are skipped, so (1+2+4.5)/3 = 2.5. The second argument finds the array as a $-path, a
    // slash pointer or a plain key, and /a/b/1 selects the single value 20. An empty or missing
    // array gives null.
    assertEquals(2.5, avg.evaluate(null, new Object[] {"[1, 2, null, 4.5]"}));
    assertEquals(15.0, avg.evaluate(null, new Object[] {"{\"a\": {\"b\": [10, 20]}}", "$.a.b"}));
    assertEquals(20.0, avg.evaluate(null, new Object[] {"{\"a\": {\"b\": [10, 20]}}", "/a/b/1"}));
    assertNull(avg.evaluate(null, new Object[] {"{\"a\": []}", "a"}));
    assertNull(avg.evaluate(null, new Object[] {"{}", "$.missing"}));
    assertThrows(SqlException.class, () -> avg.evaluate(null, new Object[] {"[1, \"x\"]"}));
    assertThrows(SqlException.class, () -> avg.evaluate(null, new Object[] {"[1, 2"}));
    assertThrows(SqlException.class, () -> avg.evaluate(null, new Object[0]));
  }

  @Test
  void listFunctions() throws Exception {
    // Sum and Min skip the non-number and the null (3+1.5-2 = 2.5), while Median gives 0.0 here,
    // as it does for an empty list.
    String[] values = a("3", "x", "1.5", "-2", null);
    assertEquals("2.5", new SumFunction().aggregate(values, a()));
    assertEquals("-2.0", new MinFunction().aggregate(values, a()));
    assertEquals("0.0", new MedianFunction().aggregate(values, a()));
    // An even count averages the two middle values: sorted 1, 1.5, 3, 4 gives (1.5+3)/2 = 2.25.
    assertEquals("2.25", new MedianFunction().aggregate(a("4", "1", "3", "1.5"), a()));
    assertEquals("0.0", new MedianFunction().aggregate(a(), a()));
    // The position is one-based: 1.5 is the third value. A value that is absent gives -1, and no
    // argument throws.
    assertEquals("3", new IndexFunction().aggregate(values, a("1.5")));
    assertEquals("-1", new IndexFunction().aggregate(values, a("7")));
    assertThrows(SqlException.class, () -> new IndexFunction().aggregate(values, a()));
  }

  @Test
  void valueHandlers() throws Exception {
    // The match is case-sensitive. With two extra arguments the first is returned on a match, the
    // second otherwise; without them the result is true or false.
    assertEquals("yes", new EndsWithFunction().evaluate("a.txt", a(".txt", "yes", "no")));
    assertEquals("false", new EndsWithFunction().evaluate("a.txt", a(".TXT")));
    assertThrows(SqlException.class, () -> new EndsWithFunction().evaluate("a.txt", a()));
    // The tab becomes that many spaces, and a width that is not a number falls back to eight.
    assertEquals("a  b", new TabExpandFunction().evaluate("a\tb", a("2")));
    assertEquals("a        b", new TabExpandFunction().evaluate("a\tb", a("wide")));
    // Quotes and backslashes get a backslash before them, and a newline is written as \n.
    assertEquals("it\\'s \\\"q\\\"\\n\\\\", new StringEscaper().evaluate("it's \"q\"\n\\", a()));
    assertEquals("", new EmptyIfNullFunction().evaluate(null, a()));
    // Null becomes the empty string, and text is composed, so e followed by a combining acute
    // becomes the single é.
    assertEquals("\u00e9", new EmptyIfNullFunction().evaluate("e\u0301", a()));
    assertEquals("text", new StringFunction().evaluate("text", a()));
  }

  @Test
  void randomStringFollowsItsPositionPattern() throws Exception {
    // Digits sit in the odd positions with letters between them, upper case only at the fourth.
    // Without a length the result has eight characters.
    String s = new RandomStringFunction().evaluate("RANDOMSTRING", a("9"));
    assertTrue(s.matches("[0-9][a-z][0-9][A-Z][0-9][a-z][0-9][a-z][0-9]"), s);
    assertEquals(8, new RandomStringFunction().evaluate("RANDOMSTRING", a()).length());
  }

  @Test
  void azureBlobLinkAndConstant() throws Exception {
    // The key and the content type are percent-encoded in the query (+ as %2B, = as %3D, / as
    // %2F). Too few arguments throws CdcException, not SqlException.
    assertEquals("mscs://acct.blob.core.windows.net/box/f.txt?SharedKey=k%2B1%3D&contentType=text%2Fplain",
        new AzureBlobLinkFunction().evaluate("AZURELINK", a("k+1=", "acct", "box", "f.txt", "text/plain")));
    assertThrows(CdcException.class, () -> new AzureBlobLinkFunction().evaluate("AZURELINK", a("k", "acct", "box")));
    assertEquals("", new ConstantStringFunction().evaluate(a()));
    assertThrows(SqlException.class, () -> new ConstantStringFunction().evaluate(a("x")));
  }
}

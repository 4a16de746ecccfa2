package FendaLio;

/**
 * How a dialect quotes a name: a pattern in which %s stands for the name, already escaped. The
 * parameter marker and the flags are what the dialect declares beside it; applying reads only the pattern.
 */
public class QuoteFormat {
  private final String pattern;

  public QuoteFormat(String pattern, String marker, boolean flag1, boolean flag2, boolean flag3, boolean flag4, boolean flag5) {
    this.pattern = pattern;
  }

  public String apply(String name) {
    // String.format reads any % in the pattern other than %s as a format specifier. Example:
    // pattern "[%s]" with name a gives "[a]".
    return String.format(pattern, name);
  }
}

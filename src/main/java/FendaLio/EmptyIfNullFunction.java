/*
 * String function that returns an empty string for null or empty input and normalizes any other
 * value.
 */
package FendaLio;

public class EmptyIfNullFunction extends BaseStringHandler
  implements UdfFunction
{
  @Override
  public String evaluate(String value, String[] args)
    throws DriverException
  {
    if (StringUtil.isNullOrEmpty(value))
    {
      return "";
    }

    return StringUtil.normalize(value);
  }
}

package FendaLio;

public class EmptyIfNullFunction extends ScalarFunction
  implements FormulaFunction
{
  @Override
  public String evaluate(String value, String[] args)
    throws DriverException
  {
    if (CoreUtil.isNullOrEmpty(value))
    {
      return "";
    }

    return CoreUtil.normalize(value);
  }
}

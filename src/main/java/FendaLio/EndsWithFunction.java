package FendaLio;

//*************************************************************************************************
/// <summary>
/// Returns the second parameter (default "true") if the value ends with the first parameter,
/// otherwise the third parameter (default "false").
/// </summary>
//*************************************************************************************************
public class EndsWithFunction extends BaseStringHandler implements UdfFunction {
	@Override
	public String evaluate(String value, String[] parameters) throws DriverException {
		// At least one parameter, the suffix, is required.
		if (parameters.length < 1)
			throw new DriverException(StringUtil.nameOf(this), "You must set at least one parameter.");
		
		String trueStr = (parameters != null && parameters.length > 1 ? parameters[1] : "true");
		String falseStr = (parameters != null && parameters.length > 2 ? parameters[2] : "false");

		// The comparison is case-sensitive; for example "a.txt" with parameter ".txt" returns
		// parameters[1] if given, else "true".
		return value.endsWith(parameters[0]) ? trueStr : falseStr;
	}
}

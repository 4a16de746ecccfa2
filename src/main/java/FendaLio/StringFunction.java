/*
 * Returns StringUtil.transform of the value and ignores the parameters.
 */
package FendaLio;

public class StringFunction  extends BaseStringHandler implements UdfFunction {
	@Override
	public String evaluate(String value, String[] parameters) throws DriverException {
		return StringUtil.transform(value);
	}
}

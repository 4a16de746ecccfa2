/*
 * For VARCHAR targets, returns the value as is in passthrough mode. Otherwise it parses the value
 * in the context's time zone and formats it as HH:mm:ss, with .fff when the value has a fraction.
 * Other types use the base conversion.
 */
package FendaLio;

import java.sql.Types;

class TimeValueConverter extends ValueConverter {
	@Override
	public Object convertValue(final String value, final int type, final int param) throws DriverException {
		if (type == Types.VARCHAR) {
			if (this.passthrough) {
				return value;
			}
			String format = "HH:mm:ss";
			Object result = this.parser.parse(value, this.context.getTimeZone(), param);
			if ((result instanceof DateValue && ((DateValue)result).getFraction() > 0) || (result instanceof TimeValue && ((TimeValue)result).getFraction() > 0)){
				format = "HH:mm:ss.fff";
			}
			return this.formatter.format(result, format);
		}
		return super.convertValue(value, type, param);
	}
}

package FendaLio;

import java.util.Arrays;

//*************************************************************************************************
/// <summary>
/// Provides the number MEDIAN for text
/// </summary>
//*************************************************************************************************
public class MedianFunction implements UdfFunction {
	/**
	 * Values that fail to parse count as 0.0; for an even count the two middle values are
	 * averaged, so 1,2,3,4 gives 2.5.
	 */
	@Override
	public String aggregate(String[] value, String[] parameters) throws DriverException {
		double defaultValue = 0.0d;
		double[] values = new double[value.length];
		for (int i = 0; value != null && i < value.length; i++)
			values[i] = StringUtil.parseDouble(value[i], defaultValue);
		
		Arrays.sort(values);
		
		double retVal = defaultValue;
		if (values.length % 2 == 1){
			retVal = values[(values.length - 1) / 2];
		}else if (values.length > 0){
			int length = values.length / 2;
			retVal = (values[length -1] + values[length])/2.0;
		}
		return StringUtil.formatDouble(retVal);
	}
}

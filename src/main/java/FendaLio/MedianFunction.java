/*
 * Aggregates text values into their median: each value is parsed with 0.0 as the default, the
 * numbers are sorted, and the result is formatted as text.
 */
package FendaLio;

import java.util.Arrays;

//*************************************************************************************************
/// <summary>
/// Provides the number MEDIAN for text
/// </summary>
//*************************************************************************************************
public class MedianFunction implements UdfFunction {
	@Override
	public String aggregate(String[] values, String[] parameters) throws DriverException {
		double defaultValue = 0.0d;
		double[] numbers = new double[values.length];
		for (int i = 0; values != null && i < values.length; i++)
			numbers[i] = StringUtil.parseDouble(values[i], defaultValue);
		
		Arrays.sort(numbers);
		
		double retVal = defaultValue;
		// An odd count takes the middle value: [1, 5, 9] gives 5. An even count averages the two
		// middle values: [1, 2, 3, 10] gives 2.5. No values give 0.
		if (numbers.length % 2 == 1){
			retVal = numbers[(numbers.length - 1) / 2];
		}else if (numbers.length > 0){
			int middle = numbers.length / 2;
			retVal = (numbers[middle -1] + numbers[middle])/2.0;
		}
		return StringUtil.formatDouble(retVal);
	}
}

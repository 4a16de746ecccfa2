/*
 * Aggregate that adds all values as BigDecimal, using zero as each value's fallback, and returns
 * the total as text.
 */
package FendaLio;

import java.math.BigDecimal;

public class SumFunction implements UdfFunction {
	@Override
	public String aggregate(String[] values, String[] parameters) throws DriverException {
		BigDecimal sum = BigDecimal.ZERO;
		for (int i = 0; i < values.length; i++) {
			sum = sum.add(StringUtil.toDecimal(values[i], BigDecimal.ZERO));
		}
		return StringUtil.decimalToString(sum);
	}
}

package FendaLio;

import java.math.BigDecimal;

public class SumFunction implements UdfFunction {
	@Override
	public String aggregate(String[] args, String[] args2) throws DriverException {
		BigDecimal sum = BigDecimal.ZERO;
		for (int i = 0; i < args.length; i++) {
			sum = sum.add(StringUtil.toDecimal(args[i], BigDecimal.ZERO));
		}
		return StringUtil.decimalToString(sum);
	}
}

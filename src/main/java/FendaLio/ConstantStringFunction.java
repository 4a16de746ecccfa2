/*
 * Scalar function that raises an SQL error when given any argument, and otherwise returns the
 * shared executor's result for an empty string and no arguments.
 */
package FendaLio;

/**
 * Scalar function that accepts no parameters.
 */
public class ConstantStringFunction extends BaseStringFunction implements UdfFunction {

	private static final FunctionExecutor executor = new FunctionExecutor();

	@Override
	public String evaluate(String[] args) throws DriverException {
		if (args.length > 0) {
			throw SqlErrors.create(StringUtil.nameOf(this), "No parameters are accepted.", new Object[0]);
		}
		return executor.execute("", new String[0]);
	}
}

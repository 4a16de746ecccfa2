/*
 * Implements the ATN2 string function: it checks that there are exactly two arguments, parses each
 * as a number, reports values that are not numeric or are negative, and returns the result of
 * Math.atan2 as a string.
 */
package FendaLio;

/**
 * Returns the arctangent of the two non-negative arguments in radians,
 * as computed by Math.atan2.
 */
public class ATan2Function extends BaseStringFunction implements UdfFunction {
    @Override
    public String evaluate(String[] args) throws SqlException {
        // ATN2(x, y)
        if (args.length != 2) {
            throw SqlErrors.functionError("ATN2", "Two parameters are required.", new Object[0]);
        }

        // A one-slot buffer receives each parsed value, and both parses reuse it, so the first
        // value is copied into x before the second parse overwrites it.
        double[] parsedArgs = new double[1];
        if (!NumericArgs.tryParse(args[0], parsedArgs)) {
            NumericArgs.reportNotNumeric("ATN2", args[0]);
        }

        if (parsedArgs[0] < 0) {
            NumericArgs.reportNegative("ATN2", args[0]);
        }
        double x = parsedArgs[0];

        if (!NumericArgs.tryParse(args[1], parsedArgs)) {
            NumericArgs.reportNotNumeric("ATN2", args[1]);
        }

        if (parsedArgs[0] < 0) {
            NumericArgs.reportNegative("ATN2", args[1]);
        }
        double y = parsedArgs[0];

        // The first argument is passed as Math.atan2's first parameter. Appending an empty string
        // gives Double's text form, so the arguments 1 and 1 return "0.7853981633974483".
        return (Math.atan2(x, y) + "");
    }
}

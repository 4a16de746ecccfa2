/*
 * Produces a random string for a function call, eight characters long unless a single parameter
 * gives another length, with digits at even positions and letters elsewhere.
 */
package FendaLio;

public class RandomStringFunction
extends UdfBase
implements UdfFunction {
    @Override
    public String evaluate(String functionName, String[] inputParameters) throws CdcException {
        String output = "";
        int length = 8;
        // Only exactly one parameter is read; any other count keeps length 8.
        if (inputParameters.length == 1) {
            try {
                length = StringUtil.parseInt(inputParameters[0], 8);
            }
            catch (Exception ignored) {
                // an unparsable length keeps the default
            }
        }
        // Even positions get digits, other positions upper- or lowercase letters
        for (int i = 0; i < length; ++i) {
            if (i % 2 == 0) {
                output = output + (char)(48 + StringUtil.randomInt(10));
                continue;
            }
            // Odd positions divisible by three (3, 9, 15) take uppercase letters and the other odd
            // ones lowercase, so length 6 gives digit, lower, digit, upper, digit, lower.
            if (i % 3 == 0) {
                output = output + (char)(65 + StringUtil.randomInt(26));
                continue;
            }
            output = output + (char)(97 + StringUtil.randomInt(26));
        }
        return output;
    }
}

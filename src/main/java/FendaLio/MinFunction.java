package FendaLio;

/**
 * Implements a UDF for minimum value.
 */
public class MinFunction implements UdfFunction {

    /**
     * Returns the minimum value from a list of string values, each parsed
     * as a double; values that cannot be parsed count as 0.
     *
     * @param values the list of values.
     * @param parameters additional parameters.
     *
     * @return the minimum value.
     */
    @Override
    public String aggregate(String[] values, String[] parameters) throws DriverException {
        // An empty list returns 0, as does a list whose values all fail to parse.
        double min = 0;
        for(int x = 0; x < values.length; x++ ) {
            double value = StringUtil.parseDouble(values[x], 0.0);
            if( x == 0) {
                min = value;
            }
            else {
                min = Math.min(min, value);
            }
        }

        return StringUtil.formatNumber(min);
    }
}

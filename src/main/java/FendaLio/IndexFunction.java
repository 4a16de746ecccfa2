/*
 * Returns the 1-based position of the first value equal to the first parameter, formatted by
 * StringUtil, or a formatted -1 when nothing matches. Null values are skipped.
 */
package FendaLio;

public class IndexFunction implements UdfFunction {
    @Override
    public String aggregate(String[] values, String[] parameters) throws CdcException {
        if (parameters.length < 1)
            throw new CdcException(StringUtil.nameOf(this), "You must set one parameter.");

        for (int i = 0; i < values.length; i++) {
            if (values[i] != null && values[i].equals(parameters[0])) {
                return StringUtil.formatIndex(i + 1);
            }
        }

        return StringUtil.formatIndex(-1);
    }
}

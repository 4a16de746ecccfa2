/*
 * Returns the character code of the first character of the first argument as decimal text, so
 * "Abc" gives "65"; no argument, null or an empty string gives "0".
 */
package FendaLio;

public class AsciiFunction extends BaseStringFunction implements UdfFunction {

    @Override
    public String evaluate(String[] args) throws CdcException {
        if (args.length > 0 && args[0] != null && args[0].length() > 0) {
            int asciival = args[0].charAt(0);
            return (asciival + "");
        }
        return "0";
    }
}

package FendaLio;

public class AsciiFunction extends BaseStringFunction implements UdfFunction {

    @Override
    public String evaluate(String[] sa) throws CdcException {
        if (sa.length > 0 && sa[0] != null && sa[0].length() > 0) {
            char charval = sa[0].charAt(0);
            int asciival = charval;
            return (asciival + "");
        }
        return "0";
    }
}

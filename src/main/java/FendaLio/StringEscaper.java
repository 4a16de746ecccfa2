/*
 * A UDF that escapes its text with StringUtil.escape and ignores parameters. It returns an empty
 * string when StringUtil.isEmpty reports the text empty.
 */
package FendaLio;

public class StringEscaper
    extends BaseStringHandler
    implements UdfFunction {

    @Override
    public String evaluate (final String text, final String[] parameters) throws CdcException {
        if (StringUtil.isEmpty(text)) return "";

        return StringUtil.escape(text);
    }
}

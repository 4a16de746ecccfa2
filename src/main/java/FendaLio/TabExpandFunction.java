/*
 * Replaces each tab with a fixed run of spaces, 8 by default or the count given as the first
 * parameter, so "a\tb" with "2" becomes "a  b" with no column alignment.
 */
package FendaLio;

/**
 * This function replaces all tabs with spaces.
 *
 */
public class TabExpandFunction extends BaseStringHandler implements UdfFunction {

  @Override
  public String evaluate(String initialString, String[] params) throws CdcException {
  	int spaceCount = 8;
  	if (params != null && params.length > 0)
  		spaceCount = StringUtil.toInt(params[0], 8);
  	String spaces = "";
  	for (int n = 0; n < spaceCount; n++) spaces += " ";
    return initialString.replaceAll("\t", spaces);
  }
  
}

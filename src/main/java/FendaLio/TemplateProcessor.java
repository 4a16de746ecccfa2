package FendaLio;

import java.util.Hashtable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Renders a text template. With the option FireEventsOnBrackets=True each [name] is replaced by
 * the attribute of that name in the variables; a silent processor leaves an unknown [name] as it
 * stands, any other refuses it. Options are given as "Name=Value".
 */
class TemplateProcessor {
  private static final Pattern BRACKET = Pattern.compile("\\[([^\\[\\]]+)\\]");

  private final AttributeHolder variables;
  private final Hashtable<String, String> options = new Hashtable<String, String>();
  private boolean silent;
  private String template;
  private String output;

  public TemplateProcessor(AttributeHolder variables) {
    this.variables = variables;
  }

  public void setSilent(boolean silent) {
    this.silent = silent;
  }

  public void setOption(String option) {
    int eq = option.indexOf('=');
    options.put(option.substring(0, eq).trim().toLowerCase(), option.substring(eq + 1).trim());
  }

  public void setTemplate(String template) {
    this.template = template;
  }

  public String getTemplate() {
    return template;
  }

  public String getOutput() {
    return output;
  }

  public void run() throws Exception {
    if (!"true".equalsIgnoreCase(options.get("fireeventsonbrackets"))) {
      output = template;
      return;
    }
    Matcher m = BRACKET.matcher(template);
    StringBuffer sb = new StringBuffer();
    while (m.find()) {
      Object value = variables == null ? null : variables.getAttribute(m.group(1));
      if (value == null && !silent) {
        throw SqlErrors.create("Formula", "Unknown variable [{0}].", m.group(1));
      }
      m.appendReplacement(sb, Matcher.quoteReplacement(value == null ? m.group() : value.toString()));
    }
    m.appendTail(sb);
    output = sb.toString();
  }
}

package FendaLio;

/**
 * Runs a function by its name. The unnamed function is the constant one: an empty name gives
 * the empty string. No named function is registered here, so any other name is refused.
 */
public class FunctionExecutor {
  public String execute(String name, String[] args) throws DriverException {
    // A null name counts as empty and also gives "".
    if (StringUtil.isNullOrEmpty(name)) {
      return "";
    }
    // Any other name raises a function error, whatever the arguments.
    throw SqlErrors.functionError(name, "Unknown function [{0}].", name);
  }
}

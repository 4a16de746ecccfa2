package FendaLio;

/** Calls the method behind a formula function with the evaluated arguments. */
public interface MethodInvoker {

  /**
   * arguments holds values that were already evaluated, not expressions.
   */
  Object invoke(Object target, Object[] arguments) throws Exception;
}

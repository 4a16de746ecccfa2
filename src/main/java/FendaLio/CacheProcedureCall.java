/*
 * Evaluates a function call whose first argument can name a variable that holds a cached
 * statement. On the first call the variable's SQL text is wrapped in a silent TemplateProcessor,
 * and the wrapper is stored back under that variable name in vars. Later calls with the same
 * variable reuse the stored wrapper. The resolved method is then invoked with the processor in
 * place of the first argument, followed by the evaluated remaining arguments. A first argument
 * that is not a variable node takes the ordinary function-call path.
 */
package FendaLio;

import java.util.List;

final class CacheProcedureCall extends FunctionCallNode {
  public CacheProcedureCall(FunctionCall call, String name, List<ResultSetCursor> params) {
    super(call, name, params);
  }

  @Override
  public Object evaluate(AttributeHolder vars, QueryResult values) throws Exception {
    // With no arguments there is nothing to look up, so the call yields null without invoking
    // anything.
    if (getArgumentCount() <= 0) {
      return null;
    }

    ResultSetCursor sqlArgument = getArgument(0);
    if (sqlArgument instanceof VariableNode) {
      // the prepared statement is kept in the variable named by the first argument
      String statementVariableName = ((VariableNode) sqlArgument).getVariableName();
      // A stored wrapper is reused as is, so the SQL argument is evaluated only when the variable
      // holds nothing yet.
      CacheStatementWrapper statementWrapper = (CacheStatementWrapper) vars.getAttribute(statementVariableName);
      if (statementWrapper == null) {
        String sql = (String) sqlArgument.evaluate(vars, values);
        // Empty or missing SQL yields null and stores nothing, so the next call with this variable
        // tries again.
        if (StringUtil.isEmpty(sql)) {
          return null;
        }
        statementWrapper = new CacheStatementWrapper();
        statementWrapper.setSql(sql);
        vars.setAttribute(statementVariableName, statementWrapper);
      }
      MethodInvoker method = resolveMethod(vars);
      // Slot 0 receives the template processor instead of the variable's value, and slots 1 onward
      // receive the evaluated remaining arguments in order.
      arguments[0] = statementWrapper.processor;
      for (int i = 1; i < arguments.length; i++) {
        arguments[i] = getArgument(i).evaluate(vars, values);
      }
      return method.invoke(resolveTarget(vars), arguments);
    }

    return super.evaluate(vars, values);
  }

  /**
   * Keeps the SQL as the template of its own processor, and execute runs that processor.
   */
  class CacheStatementWrapper implements ExecutableTask {
    public final TemplateProcessor processor;

    public CacheStatementWrapper() {
      this.processor = new TemplateProcessor(null);
      this.processor.setSilent(true);
      this.processor.setOption("CacheContent=False");
      this.processor.setOption("FireEventsOnBrackets=True");
      this.processor.setOption("StringProcessingOptions=1");
    }

    public void setSql(String sql) {
      this.processor.setTemplate(sql);
    }

    @Override
    public void execute() throws Exception {
      processor.run();
    }
  }
}

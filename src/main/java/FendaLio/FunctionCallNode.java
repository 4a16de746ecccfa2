package FendaLio;

import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.sql.Types;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A formula node that calls a function: it evaluates its argument nodes into {@code arguments} and invokes the function of its
 * name, a built-in one or else the public method of that name on the target.
 */
abstract class FunctionCallNode implements ResultSetCursor {
  /**
   * Built-ins are looked up before the target's methods, so a target method named GREATEST or
   * ISNULL is never called.
   */
  private static final Map<String, MethodInvoker> BUILT_INS = new HashMap<String, MethodInvoker>();

  static {
    BUILT_INS.put("GREATEST", (target, args) -> greatest(args));
    // Uses only the first two arguments; with fewer than two an ArrayIndexOutOfBoundsException is
    // thrown.
    BUILT_INS.put("ISNULL", (target, args) -> args[0] != null ? args[0] : args[1]);
  }

  protected final FunctionCall call;
  protected final String name;
  protected final List<ResultSetCursor> params;
  /**
   * One array, sized once to the argument count, is filled again on every evaluate.
   */
  protected final Object[] arguments;

  protected FunctionCallNode(FunctionCall call, String name, List<ResultSetCursor> params) {
    this.call = call;
    this.name = name;
    this.params = params;
    this.arguments = new Object[params.size()];
  }

  public int getArgumentCount() {
    return params.size();
  }

  public ResultSetCursor getArgument(int index) {
    return params.get(index);
  }

  @Override
  public Object evaluate(AttributeHolder vars, QueryResult values) throws Exception {
    for (int i = 0; i < arguments.length; i++) {
      // All arguments are evaluated, left to right, before the function is chosen, even the ones
      // ISNULL ignores.
      arguments[i] = getArgument(i).evaluate(vars, values);
    }
    // resolveTarget is called here and again inside resolveMethod.
    return resolveMethod(vars).invoke(resolveTarget(vars), arguments);
  }

  /** A call whose function is not known before it runs gives a value of any type. */
  @Override
  public ColumnType getType(AttributeHolder vars) throws Exception {
    // JAVA_OBJECT with length and scale 0.
    return new ColumnType(Types.JAVA_OBJECT, 0, 0);
  }

  @Override
  public ColumnMeta getColumnMetadata(AttributeHolder vars) throws Exception {
    return null;
  }

  @Override
  public boolean next() throws Exception {
    // A formula node gives no rows of its own.
    return false;
  }

  protected MethodInvoker resolveMethod(AttributeHolder vars) throws Exception {
    MethodInvoker builtIn = BUILT_INS.get(name.toUpperCase());
    if (builtIn != null) {
      return builtIn;
    }
    Object target = resolveTarget(vars);
    if (target != null) {
      for (Method method : target.getClass().getMethods()) {
        // The name is matched ignoring case and the argument count must be exact; among several
        // matches the first that getMethods returns wins, and Java fixes no order for it.
        if (method.getName().equalsIgnoreCase(name) && method.getParameterCount() == arguments.length) {
          return method::invoke;
        }
      }
    }
    // Also raised when the target is null.
    throw SqlErrors.create("Formula", "Unknown function {0} with {1} arguments.", name, arguments.length);
  }

  /** The object whose methods are the functions that are not built in: the holder itself. */
  protected Object resolveTarget(AttributeHolder vars) {
    return vars;
  }

  /** The greatest of the values that are not null; null when all are. */
  private static Object greatest(Object[] values) {
    Object max = null;
    for (Object value : values) {
      // Nulls are skipped; on a tie the earlier value stays.
      if (value != null && (max == null || compare(value, max) > 0)) {
        max = value;
      }
    }
    return max;
  }

  @SuppressWarnings({"unchecked", "rawtypes"})
  private static int compare(Object a, Object b) {
    if (a instanceof Number || b instanceof Number) {
      try {
        // If either is a Number, both are compared as decimals of their text: 10 beats "9", and
        // 2.0 equals 2.
        return new BigDecimal(a.toString().trim()).compareTo(new BigDecimal(b.toString().trim()));
      } catch (NumberFormatException e) {
        // a text that is no number is compared as text
      }
    }
    if (a instanceof DateValue && b instanceof DateValue) {
      return Long.compare(((DateValue) a).getTimeNumber(), ((DateValue) b).getTimeNumber());
    }
    // Only two values of the same class use compareTo; mixed classes are compared as text.
    if (a instanceof Comparable && a.getClass() == b.getClass()) {
      return ((Comparable) a).compareTo(b);
    }
    // Text order puts "10" before "9".
    return a.toString().compareTo(b.toString());
  }
}

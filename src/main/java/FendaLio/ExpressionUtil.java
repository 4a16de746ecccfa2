package FendaLio;

/** Helpers over the SQL tree. */
public class ExpressionUtil {

  /** The select sent for a limited fetch; the row limit itself travels as the request's maxRowsTotal. */
  public static SelectStatement rewriteSelect(SelectStatement select) {
    // The same select comes back unchanged; the caller gets no copy.
    return select;
  }

  /** A short name for a Java class of values: string, int, long, double, decimal, bool, date, time, datetime, binary. */
  public static String getTypeName(Class<?> clazz) {
    // java.sql.Date and java.sql.Time extend java.util.Date, so they must be tested before the
    // datetime check below.
    if (clazz == String.class || clazz == Character.class) return "string";
    if (clazz == java.sql.Date.class) return "date";
    if (clazz == java.sql.Time.class) return "time";
    if (java.util.Date.class.isAssignableFrom(clazz) || clazz == DateValue.class) return "datetime";
    if (clazz == Integer.class || clazz == Short.class || clazz == Byte.class) return "int";
    if (clazz == Long.class) return "long";
    if (clazz == Double.class || clazz == Float.class) return "double";
    if (clazz == java.math.BigDecimal.class) return "decimal";
    if (clazz == Boolean.class) return "bool";
    if (clazz == byte[].class) return "binary";
    // Primitive classes such as int.class end here as "object"; only boxed types get a name.
    return "object";
  }

  public static ColumnIndex loadColumns(CatalogSource context, TableRef ref) throws Exception {
    // The reference's own schema wins; otherwise the context's, with "ApachePhoenix" as the
    // fallback given to StringUtil.ifEmpty.
    String schema = ref.getSchema() != null ? ref.getSchema() : StringUtil.ifEmpty(context.getSchema(), "ApachePhoenix");
    return new ColumnIndex(context.getColumns(context.getCatalog(), schema, ref.getName()));
  }

  /** The value compared with the named column in the condition (AND, OR and NOT are searched), or null. */
  public static ParseNode findExpression(Condition condition, String column, boolean quoted) {
    if (condition instanceof BinaryPredicate) {
      // Every BinaryPredicate, whatever its operator, is searched on both sides, left first; the
      // first match wins.
      ParseNode found = findExpression(((BinaryPredicate) condition).getLeft(), column, quoted);
      return found != null ? found : findExpression(((BinaryPredicate) condition).getRight(), column, quoted);
    }
    if (condition instanceof NotPredicate) {
      return findExpression(((NotPredicate) condition).getOperand(), column, quoted);
    }
    if (condition instanceof Comparison) {
      Comparison c = (Comparison) condition;
      // The column may stand on either side and the other side is returned, e.g. `5 = id` gives 5.
      if (isColumn(c.getLeft(), column, quoted)) return c.getRight();
      if (isColumn(c.getRight(), column, quoted)) return c.getLeft();
    }
    return null;
  }

  private static boolean isColumn(ParseNode node, String name, boolean quoted) {
    // quoted compares the name exactly; otherwise case is ignored.
    return node instanceof Column && (quoted ? StringUtil.isEqual(((Column) node).getName(), name) : StringUtil.equalsIgnoreCase(((Column) node).getName(), name));
  }

  /** The value of a literal, or of a parameter marker the value bound to its name. */
  public static SqlParam resolve(ParamList params, Expression expression) throws DriverException {
    if (!expression.isParameter()) {
      // A literal becomes an unnamed SqlParam holding its text.
      return new SqlParam(null, expression.getValue().getText());
    }
    String name = expression.getParameter().getName();
    // A marker without a name, or a call without params, finds nothing and so always raises the
    // error below.
    SqlParam param = name == null || params == null ? null : params.find(name);
    if (param == null) {
      throw SqlErrors.create("07001", "No value for the parameter {0}.", name == null ? "?" : name);
    }
    return param;
  }
}

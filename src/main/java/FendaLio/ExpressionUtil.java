package FendaLio;

/** Helpers over the SQL tree. */
public class ExpressionUtil {

  /** The select sent for a limited fetch; the row limit itself travels as the request's maxRowsTotal. */
  public static SelectStatement rewriteSelect(SelectStatement select) {
    return select;
  }

  /** A short name for a Java class of values: string, int, long, double, decimal, bool, date, time, datetime, binary. */
  public static String getTypeName(Class<?> clazz) {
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
    return "object";
  }

  public static ColumnIndex loadColumns(MetaDataSource2 context, TableRef ref) throws Exception {
    String schema = ref.getSchema() != null ? ref.getSchema() : StringUtil.ifEmpty(context.getSchema(), "ApachePhoenix");
    return new ColumnIndex(context.getColumns(context.getCatalog(), schema, ref.getName()));
  }
}

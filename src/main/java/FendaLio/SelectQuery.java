/*
 * Evaluates a parsed SELECT in memory, either against rows given as maps or, without FROM, against
 * the session. A caller sets the context, tree and mode, then calls prepare to pick out the
 * SelectStatement. For table rows the calls must come in order: filter, then columns, then values.
 * filter records the source columns that find and value check names against, and columns fills the
 * outputs list that values reads. value evaluates an expression node recursively, and test
 * evaluates a condition through value and compare.
 */
package FendaLio;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Evaluates a SELECT where the daemon stands: without FROM (mode 1), its one row from literals, arithmetic,
 * @@variables and the session's functions; over a system table's rows, its WHERE, select list and
 * LIMIT/OFFSET. Text compares without case, as MySQL's utf8_general_ci does; NULL matches no comparison.
 */
class SelectQuery {
  private ProviderContext context;
  private ParsedStatement sqlTree;
  private int mode;
  /**
   * Null when the tree holds no SelectStatement. filter then keeps every row, and columns returns
   * every source column.
   */
  private SelectStatement select;
  /**
   * The columns of the table being read, set by filter. It starts empty, so any column reference
   * evaluated before filter is an unknown column.
   */
  private ColumnMeta[] source = new ColumnMeta[0];
  /**
   * One node per result column, rebuilt by each columns call; a wildcard expands into one Column
   * node per source column.
   */
  private final List<ParseNode> outputs = new ArrayList<ParseNode>();

  public void setContext(ProviderContext context) {
    this.context = context;
  }

  public void setSqlTree(ParsedStatement sqlTree) {
    this.sqlTree = sqlTree;
  }

  /** 1: the statement has no FROM. */
  public void setMode(int mode) {
    this.mode = mode;
  }

  /**
   * Must run before filter and columns, or select stays null and WHERE, LIMIT, OFFSET and the
   * select list are all ignored.
   */
  public void prepare() {
    QueryNode node = sqlTree == null ? null : sqlTree.getSelect();
    select = node instanceof SelectStatement ? (SelectStatement) node : null;
  }

  /** The one row of a SELECT without FROM. */
  public QueryResult execute(ParamList params) throws Exception {
    List<Row> rows = new ArrayList<Row>();
    // Any other mode gives no rows; the result has no columns either way.
    if (mode == 1) rows.add(new Row());
    return new ListResult(new ColumnMeta[0], rows, this);
  }

  /** The rows that pass WHERE, from OFFSET on, at most LIMIT of them. */
  List<Map<String, Object>> filter(ColumnMeta[] columns, List<? extends Map<String, Object>> rows) throws Exception {
    source = columns;
    List<Map<String, Object>> kept = new ArrayList<Map<String, Object>>();
    for (Map<String, Object> row : rows) {
      // WHERE is tested row by row before paging, so OFFSET and LIMIT count only the rows that
      // passed.
      if (select == null || select.getWhere() == null || test(select.getWhere(), row)) kept.add(row);
    }
    if (select == null) return kept;
    // OFFSET and LIMIT are evaluated without a row and read through intValue; text that is not a
    // number counts as 0.
    int offset = select.getOffset() == null ? 0 : number(value(select.getOffset(), null)).intValue();
    int limit = select.getLimit() == null ? kept.size() : number(value(select.getLimit(), null)).intValue();
    // Example: 10 kept rows with OFFSET 8 and LIMIT 5 give from 8 and end min(10, 13) = 10, so 2
    // rows. A negative offset counts as 0, an offset past the end gives an empty list and a
    // negative limit gives no rows.
    int from = Math.min(Math.max(offset, 0), kept.size());
    return kept.subList(from, Math.min(kept.size(), from + Math.max(limit, 0)));
  }

  /** The result's columns: the select list's, each a table column or typed by its first value. */
  ColumnMeta[] columns(ColumnMeta[] columns, List<Map<String, Object>> rows) throws Exception {
    outputs.clear();
    List<ColumnMeta> out = new ArrayList<ColumnMeta>();
    // Without a parsed SELECT the result is every source column, as for SELECT *.
    for (Column item : select != null ? select.getColumns() : wildcard()) {
      // Each source column becomes an output named by the column, so values later reads it from
      // the row by that name.
      if (item instanceof WildcardColumn) {
        for (ColumnMeta c : columns) {
          outputs.add(new ColumnImpl(c.name));
          out.add(ColumnConverter.toColumn(c, out.size(), c.name));
        }
        continue;
      }
      // An expression column is evaluated through its inner expression; any other item is itself
      // the node.
      ParseNode node = item instanceof ExpressionColumn ? item.expression() : item;
      // Without an alias, the label is table.name (or just name) for a column reference and the
      // rendered SQL for an expression.
      String label = item.getAlias() != null ? item.getAlias() : label(node);
      // A plain column reference that is not an @@variable must name a source column. It keeps
      // that column's metadata under the new label, and an unknown name throws before any row is
      // read.
      ColumnMeta c = node instanceof Column && variable((Column) node) == null ? find(item.getName()) : null;
      if (node instanceof Column && variable((Column) node) == null && c == null) throw unknownColumn(item.getName());
      if (c != null) {
        out.add(ColumnConverter.toColumn(c, out.size(), label));
      } else {
        // Other expressions are typed from their value in the first row: Long or Integer gives
        // BIGINT, BigDecimal gives DECIMAL, and anything else gives VARCHAR, including NULL and
        // the case of no rows. For example, 1+2 gives Long 3, so BIGINT, while 1/2 gives a
        // BigDecimal, so DECIMAL.
        Object v = rows.isEmpty() ? null : value(node, rows.get(0));
        int type = v instanceof Long || v instanceof Integer ? Types.BIGINT : v instanceof BigDecimal ? Types.DECIMAL : Types.VARCHAR;
        out.add(ColumnConverter.column(out.size(), null, null, label, label, type));
      }
      outputs.add(node);
    }
    return out.toArray(new ColumnMeta[0]);
  }

  /** A row's values in the order of the result's columns. */
  Object[] values(Map<String, Object> row) throws Exception {
    Object[] values = new Object[outputs.size()];
    // Evaluates each output node against the row; an @@variable output reads the session instead
    // of the row.
    for (int i = 0; i < values.length; i++) values[i] = value(outputs.get(i), row);
    return values;
  }

  private static List<Column> wildcard() {
    List<Column> all = new ArrayList<Column>();
    all.add(new WildcardColumn(null));
    return all;
  }

  /**
   * Matches the source column name without case, and the first match wins.
   */
  private ColumnMeta find(String name) {
    for (ColumnMeta c : source) {
      if (c.name.equalsIgnoreCase(name)) return c;
    }
    return null;
  }

  private static String label(ParseNode node) {
    if (node instanceof Column) {
      Column c = (Column) node;
      return (c.getTable() != null ? c.getTable().getName() + "." : "") + c.getName();
    }
    return SqlBuilder.render(node);
  }

  /** The name of a @@name or @@session.name variable, or null for a column. */
  private static String variable(Column c) {
    // @@version gives "version". @@session.version is parsed as table @@session and column
    // version, and it also gives "version".
    if (c.getName().startsWith("@@")) return c.getName().substring(2);
    return c.getTable() != null && c.getTable().getName().startsWith("@@") ? c.getName() : null;
  }

  private static DriverException unknownColumn(String name) {
    return SqlErrors.create("INFORMATION_SCHEMA", "Unknown column '{0}' in 'field list'", name);
  }

  private static DriverException unsupported(ParseNode n) {
    return SqlErrors.create("INFORMATION_SCHEMA", "The expression '{0}' is not supported.", SqlBuilder.render(n));
  }

  /**
   * Evaluates a node to a Long, BigDecimal, String or null. Parameters and NULL literals give
   * null, TRUE gives 1 and any other boolean text gives 0. Number literals go through number, so 5
   * gives Long 5 and 2.5 gives BigDecimal 2.5; other literals keep their text.
   */
  Object value(ParseNode n, Map<String, Object> row) throws Exception {
    if (n instanceof TypedValue) {
      TypedValue v = (TypedValue) n;
      if (v.getParameter() != null || v.getType() == ValueType.NULL) return null;
      if (v.getType() == ValueType.BOOLEAN) return Long.valueOf("true".equalsIgnoreCase(v.getText()) ? 1 : 0);
      return v.getType() == ValueType.NUMBER ? number(v.getText()) : v.getText();
    }
    if (n instanceof Column) {
      Column c = (Column) n;
      String variable = variable(c);
      if (variable != null) return context == null ? null : context.getVariable(variable);
      // A name missing from the source columns throws even when the row map holds it.
      if (find(c.getName()) == null) throw unknownColumn(c.getName());
      return row.get(c.getName());
    }
    if (n instanceof BinaryExpression) {
      BinaryExpression b = (BinaryExpression) n;
      Object left = value(b.left, row);
      Object right = value(b.right, row);
      // If either side is NULL, the result is NULL. Otherwise both sides go through number, so
      // text that is not a number counts as 0: 'a' + 1 is 1.
      return left == null || right == null ? null : arithmetic(b, number(left), number(right));
    }
    if (n instanceof FunctionCall) {
      // Function names are matched in upper case, and their arguments are never evaluated.
      String name = ((FunctionCall) n).getName().toUpperCase();
      if (name.equals("DATABASE") || name.equals("SCHEMA")) return context == null ? null : context.getDatabase();
      if (name.equals("VERSION")) return context == null ? null : context.getVariable("version");
      if (name.equals("USER") || name.equals("CURRENT_USER") || name.equals("SESSION_USER") || name.equals("SYSTEM_USER")) {
        return context == null ? null : context.getUser();
      }
      throw SqlErrors.create("INFORMATION_SCHEMA", "FUNCTION {0} does not exist", name);
    }
    // Any other kind of node is reported as an unsupported expression.
    throw unsupported(n);
  }

  /** + - * % of whole numbers stay whole; / and any decimal give a decimal; division by zero gives NULL. */
  private static Object arithmetic(BinaryExpression b, Number x, Number y) throws DriverException {
    String op = b.operator;
    // Two Longs stay whole except under /, so 7 - 9 is -2. addExact, subtractExact and
    // multiplyExact throw ArithmeticException on overflow instead of wrapping.
    if (x instanceof Long && y instanceof Long && !op.equals("/")) {
      long l = x.longValue();
      long r = y.longValue();
      switch (op) {
        case "+": return Math.addExact(l, r);
        case "-": return Math.subtractExact(l, r);
        case "*": return Math.multiplyExact(l, r);
        // % by zero gives NULL. Java's % keeps the sign of the left side, so -7 % 2 is -1.
        case "%": return r == 0 ? null : Long.valueOf(l % r);
        default: throw unsupported(b);
      }
    }
    // Otherwise both sides go through their decimal text, so Long 1 plus BigDecimal 0.5 gives 1.5.
    BigDecimal l = new BigDecimal(x.toString());
    BigDecimal r = new BigDecimal(y.toString());
    switch (op) {
      case "+": return l.add(r);
      case "-": return l.subtract(r);
      case "*": return l.multiply(r);
      case "%": return r.signum() == 0 ? null : l.remainder(r);
      // / keeps the dividend's scale plus 4 digits, rounded half up. 1 / 3 has scale 0, so it
      // gives 0.3333; 1.50 / 4 has scale 2, so it gives 0.375000.
      case "/": return r.signum() == 0 ? null : l.divide(r, Math.max(l.scale(), 0) + 4, RoundingMode.HALF_UP);
      default: throw unsupported(b);
    }
  }

  /** A number as written or held: whole numbers as Long, others as BigDecimal; text that is no number is 0. */
  private static Number number(Object v) {
    // Long and BigDecimal pass through unchanged; everything else, Integer included, is parsed
    // from its trimmed text. "12" gives Long 12, a 20-digit number overflows Long and becomes a
    // BigDecimal, and "abc" gives 0.
    if (v instanceof Long || v instanceof BigDecimal) return (Number) v;
    String text = v.toString().trim();
    try {
      return Long.valueOf(text);
    } catch (NumberFormatException e) {
      try {
        return new BigDecimal(text);
      } catch (NumberFormatException e2) {
        return Long.valueOf(0);
      }
    }
  }

  boolean test(Condition c, Map<String, Object> row) throws Exception {
    if (c instanceof BinaryPredicate) {
      BinaryPredicate b = (BinaryPredicate) c;
      // AND and OR short-circuit, and any operator other than AND is evaluated as OR.
      return "AND".equalsIgnoreCase(b.getOperator()) ? test(b.getLeft(), row) && test(b.getRight(), row)
          : test(b.getLeft(), row) || test(b.getRight(), row);
    }
    if (c instanceof NotPredicate) return !test(((NotPredicate) c).getOperand(), row);
    // IS NULL is true for a NULL value; the not flag gives IS NOT NULL the reverse.
    if (c instanceof NullCondition) return (value(((NullCondition) c).operand, row) == null) != ((NullCondition) c).not;
    if (c instanceof ValueCondition) {
      // A bare value is true only when it is a non-zero number. NULL is false, and so is text that
      // is not a number, because number reads it as 0: '2' is true and 'yes' is false.
      Object v = value(((ValueCondition) c).value, row);
      return v != null && new BigDecimal(number(v).toString()).signum() != 0;
    }
    if (c instanceof BetweenCondition) {
      BetweenCondition b = (BetweenCondition) c;
      Object v = value(b.operand, row);
      Object low = value(b.low, row);
      Object high = value(b.high, row);
      // Any NULL operand or bound makes the result false, for NOT BETWEEN as well, because the
      // check comes before negation.
      if (v == null || low == null || high == null) return false;
      return (compare(v, low) >= 0 && compare(v, high) <= 0) != b.not;
    }
    if (!(c instanceof Comparison)) throw unsupported(c);
    Comparison k = (Comparison) c;
    String op = k.getOperator().toUpperCase();
    Object left = value(k.getLeft(), row);
    // IN and NOT IN need a CompositeExpression on the right; every item is evaluated, even after a
    // match.
    if (op.endsWith("IN")) {
      if (!(k.getRight() instanceof CompositeExpression)) throw unsupported(k.getRight());
      boolean found = false;
      for (ParseNode item : ((CompositeExpression) k.getRight()).getChildren()) {
        Object v = value(item, row);
        if (left != null && v != null && compare(left, v) == 0) found = true;
      }
      // A NULL left side is false for both IN and NOT IN. NULL items never match, so 2 NOT IN (1,
      // NULL) is true.
      return left != null && found != op.startsWith("NOT");
    }
    Object right = value(k.getRight(), row);
    if (left == null || right == null) return false;
    // LIKE and NOT LIKE match the text form of the left side against the pattern built by
    // likePattern.
    if (op.endsWith("LIKE")) return likePattern(right.toString()).matcher(left.toString()).matches() != op.startsWith("NOT");
    int r = compare(left, right);
    switch (op) {
      case "=": return r == 0;
      case "<": return r < 0;
      case "<=": return r <= 0;
      case ">": return r > 0;
      case ">=": return r >= 0;
      // Any operator not listed, such as <> or !=, is read as not equal.
      default: return r != 0;
    }
  }

  /** Numbers by value when either side is one; otherwise text without case. */
  private static int compare(Object a, Object b) {
    // If either side is a Number, both are compared by decimal value, so '10' > 9 and 2.0 = 2. Two
    // strings always compare as text, so '10' < '9'.
    if (a instanceof Number || b instanceof Number) {
      try {
        return new BigDecimal(a.toString().trim()).compareTo(new BigDecimal(b.toString().trim()));
      } catch (NumberFormatException e) {
        // text that is no number compares as text
      }
    }
    return a.toString().compareToIgnoreCase(b.toString());
  }

  /** A LIKE pattern: % any text, _ one character, \ takes the next one as it is; without case. */
  static Pattern likePattern(String like) {
    StringBuilder regex = new StringBuilder();
    for (int i = 0; i < like.length(); i++) {
      char ch = like.charAt(i);
      // A trailing backslash has no next character and matches itself. Every literal character is
      // quoted, so regex symbols such as . and * match only themselves: 'a\_b%' matches 'a_bc' but
      // not 'axbc'.
      if (ch == '\\' && i + 1 < like.length()) regex.append(Pattern.quote(String.valueOf(like.charAt(++i))));
      else if (ch == '%') regex.append(".*");
      else if (ch == '_') regex.append('.');
      else regex.append(Pattern.quote(String.valueOf(ch)));
    }
    // DOTALL lets % and _ match line breaks, and UNICODE_CASE extends the case-insensitive match
    // beyond ASCII.
    return Pattern.compile(regex.toString(), Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE | Pattern.DOTALL);
  }
}

/*
 * Turns statement and expression nodes into SQL text by recursive descent. node picks the
 * statement kind, select, insert, update and table write the clauses, and value renders each
 * expression or condition kind, all appending to one StringBuilder that build returns. A builder
 * made with a session drops a table's schema when it matches the session's schema ignoring case.
 * render, getInstance and format use no session, so they keep any non-empty schema. operand and
 * side add parentheses around nested operators so the text keeps the tree's grouping.
 */
package FendaLio;

/**
 * Renders the SQL tree as SQL text. Parameters render as their markers; a table's schema is left
 * out when it is the session's schema.
 */
public class SqlBuilder {
  private final SqlSession session;
  /**
   * Text only accumulates: append and visit add to what is already there, and nothing clears it.
   */
  private final StringBuilder out = new StringBuilder();

  private SqlBuilder(SqlSession session) {
    this.session = session;
  }

  public static SqlBuilder create(SqlSession session) {
    return new SqlBuilder(session);
  }

  /**
   * Uses a fresh builder without a session; the node may be any statement kind or ParseNode.
   */
  public static String render(Object node) {
    SqlBuilder b = new SqlBuilder(null);
    b.node(node);
    return b.build();
  }

  public SqlBuilder append(QueryNode node) {
    node(node);
    return this;
  }

  public String build() {
    return out.toString();
  }

  public static SqlBuilder getInstance() {
    return new SqlBuilder(null);
  }

  public void visit(QueryNode node) {
    node(node);
  }

  public String getSql() {
    return build();
  }

  /**
   * Ignores this builder's session and text, since the result comes from a separate sessionless
   * builder.
   */
  public String format(QueryNode node) {
    return render(node);
  }

  /**
   * UpsertStatement is tested before InsertStatement because insert receives an upsert as an
   * InsertStatement; testing insert first would print INSERT for upserts. An object of no listed
   * kind appends nothing.
   */
  private void node(Object n) {
    if (n instanceof SelectStatement) select((SelectStatement) n);
    else if (n instanceof UpsertStatement) insert("UPSERT", (UpsertStatement) n);
    else if (n instanceof InsertStatement) insert("INSERT", (InsertStatement) n);
    else if (n instanceof UpdateStatement) update((UpdateStatement) n);
    else if (n instanceof DeleteStatement) {
      out.append("DELETE FROM ");
      table(((DeleteStatement) n).getTable());
      where(((DeleteStatement) n).getWhere());
    } else if (n instanceof ProcedureCall) out.append("EXEC ").append(((ProcedureCall) n).getName());
    else if (n instanceof UnparsedStatement) out.append(((UnparsedStatement) n).getText());
    else if (n instanceof ParseNode) value((ParseNode) n);
  }

  private void select(SelectStatement s) {
    out.append("SELECT ");
    if (s.hasDistinct()) out.append("DISTINCT ");
    list(s.getColumns());
    if (s.getFrom() != null) {
      out.append(" FROM ");
      table(s.getFrom());
    }
    for (JoinClause j : s.getJoins()) {
      // A join whose type is "," renders as a comma-list entry; any other type text is written
      // between spaces exactly as stored.
      out.append(j.getType().equals(",") ? ", " : " " + j.getType() + " ");
      table(j.getTable());
      if (j.getCondition() != null) {
        out.append(" ON ");
        value(j.getCondition());
      }
    }
    where(s.getWhere());
    if (!s.getGroupBy().isEmpty()) {
      out.append(" GROUP BY ");
      list(s.getGroupBy());
    }
    if (s.getHaving() != null) {
      out.append(" HAVING ");
      value(s.getHaving());
    }
    // The first item opens with ORDER BY and each later one with a comma, giving for example ORDER
    // BY a, b DESC.
    for (int i = 0; i < s.getOrderBy().size(); i++) {
      OrderItem o = s.getOrderBy().get(i);
      out.append(i == 0 ? " ORDER BY " : ", ");
      value(o.value);
      if (o.descending) out.append(" DESC");
    }
    // LIMIT, OFFSET and FETCH each appear only when set, in that fixed order.
    clause(" LIMIT ", s.getLimit());
    clause(" OFFSET ", s.getOffset());
    if (s.getFetch() != null) {
      out.append(" FETCH FIRST ");
      value(s.getFetch());
      out.append(" ROWS ONLY");
    }
  }

  /**
   * Shared by LIMIT, OFFSET and WHERE: a null node writes nothing, not even the keyword.
   */
  private void clause(String keyword, ParseNode n) {
    if (n != null) {
      out.append(keyword);
      value(n);
    }
  }

  private void where(Condition c) {
    clause(" WHERE ", c);
  }

  private void insert(String verb, InsertStatement s) {
    out.append(verb).append(" INTO ");
    table(s.getTable());
    if (!s.getColumns().isEmpty()) {
      out.append(" (");
      for (int i = 0; i < s.getColumns().size(); i++) {
        if (i > 0) out.append(", ");
        name(s.getColumns().get(i).getName(), s.getColumns().get(i).isQuoted());
      }
      out.append(")");
    }
    // An upsert with a select writes that select after the column list and returns, so no VALUES
    // part follows.
    if (s instanceof UpsertStatement && ((UpsertStatement) s).getSelect() != null) {
      out.append(" ");
      select(((UpsertStatement) s).getSelect());
      return;
    }
    out.append(" VALUES ");
    // With no row lists, the columns' own expressions form the single row. Otherwise each row
    // becomes its own parenthesized tuple, as in VALUES (1, 2), (3, 4).
    if (s.getRows().isEmpty()) {
      out.append("(");
      for (int i = 0; i < s.getColumns().size(); i++) {
        if (i > 0) out.append(", ");
        value(s.getColumns().get(i).expression());
      }
      out.append(")");
    }
    for (int r = 0; r < s.getRows().size(); r++) {
      out.append(r == 0 ? "(" : ", (");
      ParseNode[] row = s.getRows().get(r);
      for (int i = 0; i < row.length; i++) {
        if (i > 0) out.append(", ");
        value(row[i]);
      }
      out.append(")");
    }
  }

  private void update(UpdateStatement s) {
    out.append("UPDATE ");
    table(s.getTable());
    out.append(" SET ");
    for (int i = 0; i < s.getColumns().size(); i++) {
      if (i > 0) out.append(", ");
      Column c = s.getColumns().get(i);
      name(c.getName(), c.isQuoted());
      out.append(" = ");
      value(c.expression());
    }
    where(s.getWhere());
  }

  private void table(TableRef t) {
    // A subquery table renders as a parenthesized SELECT, and its alias, if any, still follows.
    if (t.getSubquery() != null) {
      out.append("(");
      select(t.getSubquery());
      out.append(")");
    } else {
      if (!StringUtil.isEmpty(t.getCatalog())) out.append(t.getCatalog()).append(".");
      String schema = session == null ? null : session.getSettings().getSchema();
      // The schema prefix is dropped only when it matches the session's schema ignoring case. For
      // example, table schema sales under session schema SALES prints just the table name.
      if (!StringUtil.isEmpty(t.getSchema()) && !StringUtil.equalsIgnoreCase(t.getSchema(), schema)) {
        name(t.getSchema(), false);
        out.append(".");
      }
      // A table-valued function call renders through its spec instead of a name.
      if (t.isFunctionCall()) value(t.getSpec());
      else name(t.getName(), t.isQuoted());
    }
    if (t.getAlias() != null) {
      out.append(" ");
      name(t.getAlias(), false);
    }
  }

  private void list(java.util.List<?> items) {
    for (int i = 0; i < items.size(); i++) {
      if (i > 0) out.append(", ");
      node(items.get(i));
    }
  }

  /** Quoted names, and names that are not plain identifiers, in double quotes. */
  private void name(String name, boolean quoted) {
    // Plain identifiers pass through unchanged, and one trailing () is allowed, so now() stays
    // bare. A name such as my table becomes "my table", and any embedded double quote is doubled.
    if (quoted || !name.matches("[A-Za-z_][A-Za-z0-9_$]*(\\(\\))?")) out.append('"').append(name.replace("\"", "\"\"")).append('"');
    else out.append(name);
  }

  private void value(ParseNode n) {
    // A null node prints NULL, so a missing operand still yields valid text.
    if (n == null) {
      out.append("NULL");
    } else if (n instanceof Column) {
      Column c = (Column) n;
      // An expression column prints its expression and then its alias, as in a + 1 AS total.
      if (c instanceof ExpressionColumn) {
        value(c.expression());
      } else {
        if (c.getTable() != null) {
          name(c.getTable().getReferenceName(), false);
          out.append(".");
        }
        if (c.getName().equals("*")) out.append("*");
        else name(c.getName(), c.isQuoted());
      }
      if (c.getAlias() != null) {
        out.append(" AS ");
        name(c.getAlias(), false);
      }
    } else if (n instanceof Expression) {
      Expression e = (Expression) n;
      // A parameter prints its name when it has one, otherwise ?. The early return skips literal
      // rendering.
      if (e.isParameter()) {
        out.append(e.getParameter().getName() == null ? "?" : e.getParameter().getName());
        return;
      }
      TypedValue v = e.getValue();
      // Numbers print as their text and booleans upper-cased. Everything else is single-quoted
      // with inner quotes doubled, so O'Neil becomes 'O''Neil'.
      if (v == null || v.getType() == ValueType.NULL) out.append("NULL");
      else if (v.getType() == ValueType.NUMBER) out.append(v.getText());
      else if (v.getType() == ValueType.BOOLEAN) out.append(v.getText().toUpperCase());
      else out.append('\'').append(v.getText().replace("'", "''")).append('\'');
    } else if (n instanceof FunctionCall) {
      FunctionCall f = (FunctionCall) n;
      out.append(f.getName()).append("(");
      if (f.isStar()) out.append("*");
      if (f.isDistinct()) out.append("DISTINCT ");
      list(f.getArguments());
      out.append(")");
    } else if (n instanceof BinaryExpression) {
      BinaryExpression b = (BinaryExpression) n;
      operand(b.left, b.operator, false);
      out.append(" ").append(b.operator).append(" ");
      operand(b.right, b.operator, true);
    } else if (n instanceof CaseExpression) {
      CaseExpression c = (CaseExpression) n;
      out.append("CASE");
      if (c.operand != null) {
        out.append(" ");
        value(c.operand);
      }
      for (int i = 0; i < c.whens.size(); i++) {
        out.append(" WHEN ");
        value(c.whens.get(i));
        out.append(" THEN ");
        value(c.thens.get(i));
      }
      if (c.otherwise != null) {
        out.append(" ELSE ");
        value(c.otherwise);
      }
      out.append(" END");
    } else if (n instanceof CastExpression) {
      out.append("CAST(");
      value(((CastExpression) n).value);
      out.append(" AS ").append(((CastExpression) n).type).append(")");
    } else if (n instanceof CompositeExpression) {
      out.append("(");
      // The children print comma-separated inside one pair of parentheses, as a row value like (a,
      // b).
      list(java.util.Arrays.asList(((CompositeExpression) n).getChildren()));
      out.append(")");
    } else if (n instanceof SubqueryExpression) {
      out.append("(");
      select(((SubqueryExpression) n).getQuery());
      out.append(")");
    } else if (n instanceof BinaryPredicate) {
      BinaryPredicate p = (BinaryPredicate) n;
      // Both sides go through side, which wraps a nested predicate only when its operator differs
      // from this one.
      side(p.getLeft(), p.getOperator());
      out.append(" ").append(p.getOperator()).append(" ");
      side(p.getRight(), p.getOperator());
    } else if (n instanceof NotPredicate) {
      // The operand is always parenthesized, so NOT covers the whole condition whatever its kind.
      out.append("NOT (");
      value(((NotPredicate) n).getOperand());
      out.append(")");
    } else if (n instanceof Comparison) {
      Comparison c = (Comparison) n;
      value(c.getLeft());
      out.append(" ").append(c.getOperator()).append(" ");
      value(c.getRight());
    } else if (n instanceof NullCondition) {
      value(((NullCondition) n).operand);
      out.append(((NullCondition) n).not ? " IS NOT NULL" : " IS NULL");
    } else if (n instanceof BetweenCondition) {
      BetweenCondition b = (BetweenCondition) n;
      value(b.operand);
      out.append(b.not ? " NOT BETWEEN " : " BETWEEN ");
      value(b.low);
      out.append(" AND ");
      value(b.high);
    } else if (n instanceof ExistsCondition) {
      out.append("EXISTS ");
      value(((ExistsCondition) n).query);
    } else if (n instanceof ValueCondition) {
      value(((ValueCondition) n).value);
    } else if (n instanceof TableRef) {
      table((TableRef) n);
    }
  }

  /**
   * *, / and % rank 2 and every other operator ranks 1. operand gives non-binary nodes rank 3, so
   * they are never wrapped.
   */
  private static int precedence(String operator) {
    return "*/%".contains(operator) ? 2 : 1;
  }

  /** In parentheses when it binds less than its parent, or equally on the right. */
  private void operand(ParseNode n, String parent, boolean right) {
    // For example, a - (b - c) keeps its parentheses because the right child's rank 1 equals the
    // parent's. (a + b) * c is wrapped because its left rank 1 is below 2. a * b + c needs none.
    int p = n instanceof BinaryExpression ? precedence(((BinaryExpression) n).operator) : 3;
    boolean paren = p < precedence(parent) || (right && p == precedence(parent));
    if (paren) out.append("(");
    value(n);
    if (paren) out.append(")");
  }

  private void side(Condition c, String operator) {
    // A chain of the same operator prints flat, while a different nested operator is wrapped so
    // the mixed grouping survives reparsing.
    boolean paren = c instanceof BinaryPredicate && !((BinaryPredicate) c).getOperator().equals(operator);
    if (paren) out.append("(");
    value(c);
    if (paren) out.append(")");
  }
}

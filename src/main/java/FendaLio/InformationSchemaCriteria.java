package FendaLio;

/**
 * The schema and table that a system query's WHERE names with `=` at its top level (AND-joined), so that a
 * cursor reads only those; the WHERE itself still filters the rows.
 */
class InformationSchemaCriteria {
  private final String schemaColumn;
  private final String tableColumn;
  private String schema;
  private String table;

  InformationSchemaCriteria(String sqlTableName) {
    // String.valueOf turns a null name into "null", which gets the default columns.
    String t = String.valueOf(sqlTableName).toUpperCase();
    // The PROC table names its schema column db; the matching below ignores case.
    schemaColumn = t.equals("ROUTINES") ? "ROUTINE_SCHEMA" : t.equals("PARAMETERS") ? "SPECIFIC_SCHEMA"
        : t.equals("PROC") ? "db" : "TABLE_SCHEMA";
    tableColumn = t.equals("PARAMETERS") ? "SPECIFIC_NAME" : "TABLE_NAME";
  }

  public void visit(QueryNode node) {
    visit(node.getWhere());
  }

  private void visit(Condition c) {
    // Only AND is followed; a value under OR or NOT does not narrow the rows, so it is not taken.
    if (c instanceof BinaryPredicate && "AND".equalsIgnoreCase(((BinaryPredicate) c).getOperator())) {
      visit(((BinaryPredicate) c).getLeft());
      visit(((BinaryPredicate) c).getRight());
    } else if (c instanceof Comparison && "=".equals(((Comparison) c).getOperator())
        && ((Comparison) c).getRight() instanceof TypedValue && ((Comparison) c).getRight().getValue() != null) {
      String column = ((Comparison) c).getColumnName();
      String value = ((TypedValue) ((Comparison) c).getRight()).getString(null);
      // A later equality on the same column overrides an earlier one.
      if (schemaColumn.equalsIgnoreCase(column)) schema = value;
      if (tableColumn.equalsIgnoreCase(column)) table = value;
    }
  }

  public String getSchema() {
    return schema;
  }

  public String getTable() {
    return table;
  }
}

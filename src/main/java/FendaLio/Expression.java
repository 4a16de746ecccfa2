package FendaLio;

/** A value of the SQL tree: a literal (its TypedValue) or, with a parameter, a `?`/`@name` marker. */
public class Expression extends ParseNode {
  private TypedValue value;
  private SqlParam parameter;

  /** A marker's value keeps its parameter. */
  public Expression(TypedValue value) {
    this.value = value;
    // A null value leaves no parameter, so isConstant() is then true.
    this.parameter = value == null ? null : value.getParameter();
  }

  @Override
  public TypedValue getValue() {
    return value;
  }

  public void setValue(TypedValue value) {
    // The parameter stays as it was, so isParameter() does not change with the value.
    this.value = value;
  }

  public boolean isParameter() {
    return parameter != null;
  }

  public SqlParam getParameter() {
    return parameter;
  }

  public void setParameter(SqlParam parameter) {
    this.parameter = parameter;
  }

  @Override
  public boolean isConstant() {
    // Constant exactly when no parameter is attached, whatever the value.
    return parameter == null;
  }
}

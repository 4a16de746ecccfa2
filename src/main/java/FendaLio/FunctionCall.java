/*
 * Holds a function call of the SQL tree: its name, its argument nodes, and the DISTINCT and star
 * flags that setters fill in after construction.
 */
package FendaLio;

import java.util.Arrays;
import java.util.List;

/** A function call; `COUNT(*)` has the star flag, `COUNT(DISTINCT x)` the distinct flag. */
public class FunctionCall extends ParseNode {
  /**
   * isAggregate upper-cases the name before checking it, so count, Count and COUNT all match.
   */
  private static final List<String> AGGREGATES = Arrays.asList("COUNT", "SUM", "AVG", "MIN", "MAX");

  private final String name;
  private ColumnList<ParseNode> arguments;
  private boolean distinct;
  private boolean star;

  public FunctionCall(String name, ColumnList<ParseNode> arguments) {
    this.name = name;
    this.arguments = arguments;
  }

  public String getName() {
    return name;
  }

  public ColumnList<ParseNode> getArguments() {
    return arguments;
  }

  public void setArguments(ColumnList<ParseNode> arguments) {
    this.arguments = arguments;
  }

  /** The arguments as select items (a table function's spec). */
  public ColumnList<SelectItem> getColumns() {
    // Builds a fresh list on each call, so changes to it do not reach the stored arguments.
    ColumnList<SelectItem> items = new ColumnList<SelectItem>();
    for (ParseNode n : arguments) items.add(new SelectItem(n));
    return items;
  }

  public boolean isDistinct() {
    return distinct;
  }

  public void setDistinct(boolean distinct) {
    this.distinct = distinct;
  }

  public boolean isStar() {
    return star;
  }

  public void setStar(boolean star) {
    this.star = star;
  }

  public boolean isAggregate() {
    // Any other name, such as UPPER, gives false; a null name throws here.
    return AGGREGATES.contains(name.toUpperCase());
  }
}

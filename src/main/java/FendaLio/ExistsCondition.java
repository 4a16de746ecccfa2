/*
 * Holds the subquery of an EXISTS condition in a public final field.
 */
package FendaLio;

/** EXISTS (subquery). */
public class ExistsCondition extends Condition {
  public final SubqueryExpression query;

  public ExistsCondition(SubqueryExpression query) {
    this.query = query;
  }
}

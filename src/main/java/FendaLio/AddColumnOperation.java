/*
 * Builds a statement in the add-column context from a column list, handing readOnly to the base
 * constructor before cacheable, the reverse of its own parameter order.
 */
package FendaLio;

public final class AddColumnOperation extends AbstractStatement {
    public AddColumnOperation(ColumnList<Result> columns,
			boolean cacheable, boolean readOnly) {
		super(StatementContext.ADD_COLUMN, columns, readOnly, cacheable,
				false);
	}
}

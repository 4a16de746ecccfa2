package FendaLio;

public final class AddColumnOperation extends AbstractStatement {
    public AddColumnOperation(ColumnList<Result> columns,
			boolean isGrouped, boolean hasOrderBy) {
		super(StatementContext.ADD_COLUMN, columns, hasOrderBy, isGrouped,
				false);
	}
}

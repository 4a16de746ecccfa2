package FendaLio;

public final class AddColumnOperation extends AbstractStatement {
    public AddColumnOperation(ColumnList<Result> columns,
			boolean cacheable, boolean readOnly) {
		super(AlterActionKind.ADD_COLUMN, columns, readOnly, cacheable,
				false);
	}
}

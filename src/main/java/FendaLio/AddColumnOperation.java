package FendaLio;

public final class AddColumnOperation extends AbstractStatement {
    public AddColumnOperation(ColumnList<ColumnDefinition> columns,
			boolean cacheable, boolean readOnly) {
		super(AlterActionKind.ADD_COLUMN, columns, readOnly, cacheable,
				false);
	}
}

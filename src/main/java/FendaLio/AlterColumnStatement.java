package FendaLio;

/**
 * This class represents the ALTER COLUMN statement.
 */
public final class AlterColumnStatement extends AbstractStatement {

	/*
	 * Public constructors
	 */
	public AlterColumnStatement(
			ColumnList<ColumnDefinition> columns) {
		super(AlterActionKind.ALTER_COLUMN, columns, false, false, false);
	}

}

package FendaLio;

/**
 * This class represents the ALTER COLUMN statement.
 */
public final class AlterColumnStatement extends AbstractStatement {

	/*
	 * Public constructors
	 */
	public AlterColumnStatement(
			ColumnList<Result> columns) {
		super(StatementContext.ALTER_COLUMN, columns, false, false, false);
	}

}

package FendaLio;

/**
 * Expresses a statement that drops a constraint.
 *
 */
public class DropConstraintOperation extends AbstractStatement {

    /**
     * The table the constraint is dropped from.
     */
    private final TableRef statement;

    public DropConstraintOperation(TableRef statement) {
        super(StatementContext.DROP_CONSTRAINT);
        this.statement = statement;
    }

    public TableRef getStatement() {
        return statement;
    }


}

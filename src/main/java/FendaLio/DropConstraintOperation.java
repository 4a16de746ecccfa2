package FendaLio;

/**
 * Expresses a statement that drops a constraint.
 *
 */
public class DropConstraintOperation extends AbstractStatement {

    /**
     * The table the constraint is dropped from.
     */
    private final TableRef table;

    public DropConstraintOperation(TableRef table) {
        super(StatementContext.DROP_CONSTRAINT);
        this.table = table;
    }

    public TableRef getTable() {
        return table;
    }


}

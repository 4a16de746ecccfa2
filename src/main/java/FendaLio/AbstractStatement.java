package FendaLio;

/**
 * Holds the action kind and its columns; the three flags are fixed at construction, but the
 * column list can be replaced.
 */
public abstract class AbstractStatement extends AbstractMarker {

    protected final AlterActionKind kind;

    protected final boolean readOnly;
    protected final boolean cacheable;
    protected final boolean updatable;

    protected ColumnList<ColumnDefinition> columns;

    protected AbstractStatement (
            final AlterActionKind kind,
            final ColumnList<ColumnDefinition> columns,
            final boolean readOnly,
            final boolean cacheable,
            final boolean updatable) {
        this.kind = kind;
        this.columns = columns;
        this.readOnly = readOnly;
        this.cacheable = cacheable;
        this.updatable = updatable;
    }

    protected AbstractStatement (final AlterActionKind kind) {
        // Defaults to an empty column list with all three flags false.
        this(kind, new ColumnList<ColumnDefinition>(), false, false, false);
    }

    public ColumnList<ColumnDefinition> getColumns () { return this.columns; }

    public boolean isReadOnly () {return readOnly;}

    public boolean isUpdatable () {return updatable;}

    public boolean isCacheable () {return cacheable;}

    public AlterActionKind getKind () {return kind;}

    /**
     * Replaces the list reference; the previous list is not changed.
     */
    public void setColumns (final ColumnList<ColumnDefinition> columns) { this.columns = columns; }
}

/*
 * Holds a statement's context and its read-only, cacheable and updatable flags, all fixed at
 * construction. The result column list is the only part that can change later, through setResults.
 */
package FendaLio;

public abstract class AbstractStatement extends AbstractMarker {

    protected final StatementContext context;

    protected final boolean readOnly;
    protected final boolean cacheable;
    protected final boolean updatable;

    /**
     * Unlike the other fields this one is not final, so setResults can replace it. getResults
     * hands back this same reference.
     */
    protected ColumnList<Result> results;

    protected AbstractStatement (
            final StatementContext context,
            final ColumnList<Result> results,
            final boolean readOnly,
            final boolean cacheable,
            final boolean updatable) {
        this.context = context;
        this.results = results;
        this.readOnly = readOnly;
        this.cacheable = cacheable;
        this.updatable = updatable;
    }

    protected AbstractStatement (final StatementContext context) {
        // Starts with an empty result list and all three flags false.
        this(context, new ColumnList<Result>(), false, false, false);
    }

    public ColumnList<Result> getResults () { return this.results; }

    public boolean isReadOnly () {return readOnly;}

    public boolean isUpdatable () {return updatable;}

    public boolean isCacheable () {return cacheable;}

    public StatementContext getContext () {return context;}

    public void setResults (final ColumnList<Result> results) { this.results = results; }
}

/*
 * Wraps a QueryResult and forwards cursor and value calls to it only when it implements Cursor or
 * ValueSource. Otherwise it answers false, an empty column array or null. Value reads are reported
 * to the tracker unless there is no tracker or the tracked flag is set. Advancing onto a row whose
 * wasNull is true is reported the same way.
 */
package FendaLio;

/**
 * Delegates to both an underlying source of values and the Cursor methods implemented by that source
 * if the source has the required interfaces.
 *
 */
class DelegatingResult extends AbstractResultAdapter implements ValueSource, Cursor {

    protected DelegatingResult(FunctionContext context, QueryResult delegate, ResultTracker tracker) {
        super(context, delegate, tracker);
    }

    @Override
    public boolean advance() throws Exception {
        // A delegate that is not a Cursor makes advance return false, so iteration over it ends at
        // once.
        if ((delegate instanceof Cursor) && ((Cursor) delegate).advance()) {
            if (((Cursor) delegate).wasNull() && tracker != null && !tracked)
                tracker.record(context, 3, 1);
            return true;
        }
        return false;
    }

    @Override
    public boolean wasNull() {
        if (delegate instanceof Cursor) return ((Cursor) delegate).wasNull();
        return false;
    }

    @Override
    public ColumnMeta[] getColumns() {
        if (delegate instanceof ValueSource) return ((ValueSource) delegate).getColumns();
        // This is a fresh empty array rather than null, so callers can loop over it without a null
        // check.
        return new ColumnMeta[0];
    }

    @Override
    public Object getValue(String name, int jdbcType) throws Exception {
        if (delegate instanceof ValueSource) {
            if (tracker != null && !tracked) tracker.record(context, 3, 1);
            return ((ValueSource) delegate).getValue(name, jdbcType);
        }
        return null;
    }

    @Override
    public Object getValue(int jdbcType) throws Exception {
        if (delegate instanceof ValueSource) {
            if (tracker != null && !tracked) tracker.record(context, 3, 1);
            return ((ValueSource) delegate).getValue(jdbcType);
        }
        return null;
    }

}

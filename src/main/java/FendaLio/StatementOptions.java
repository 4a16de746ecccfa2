package FendaLio;

/**
 * Fields 1 to 4 are stored as longs; the isolation level is in field 0. A limit of -1 is the
 * default when none is set.
 */
class StatementOptions extends BaseColumnSpec {

    public int getIsolation () {return toInt(getField(0), 0);}
    public long getMaxRows () {return toLong(getField(1), 0L);}
    public long getFetchSize () {return toLong(getField(2), 0L);}
    public long getQueryTimeout () {return toLong(getField(3), 0L);}
    public long getLimit () {return toLong(getField(4), -1L);}

    public void setMaxRows (final long value) {setField(fromLong(value), 1);}
    public void setFetchSize (final long value) {setField(fromLong(value), 2);}
    public void setQueryTimeout (final long value) {setField(fromLong(value), 3);}
    public void setLimit (final long value) {setField(fromLong(value), 4);}

    public StatementOptions () {
        // The initial bits and flags are set in the constructor so every instance starts from the
        // same state.
        setBits(fromBits(17L));
        setFlags(192);
    }
}

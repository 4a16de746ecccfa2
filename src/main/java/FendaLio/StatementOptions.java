package FendaLio;

/**
 * Fields 1 to 4 are stored as longs; the isolation level is in field 0. A limit of -1 is the
 * default when none is set.
 */
class StatementOptions extends BaseColumnSpec {

    public int getIsolation () {return toInt(getField(0), 0);}
    public long getMaxRows () {return asLong(getField(1), 0L);}
    public long getFetchSize () {return asLong(getField(2), 0L);}
    public long getQueryTimeout () {return asLong(getField(3), 0L);}
    public long getLimit () {return asLong(getField(4), -1L);}

    public void setMaxRows (final long value) {setField(uint(value), 1);}
    public void setFetchSize (final long value) {setField(uint(value), 2);}
    public void setQueryTimeout (final long value) {setField(uint(value), 3);}
    public void setLimit (final long value) {setField(uint(value), 4);}

    public StatementOptions () {
        // The initial descriptor and format are set in the constructor so every instance starts
        // from the same state.
        setDescriptor(ulong(17L));
        setFormat(192);
    }
}

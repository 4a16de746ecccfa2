package FendaLio;

/**
 * Forwards parameter calls to the wrapped object when it supports ValueSource, tracing each
 * invocation unless tracing is silenced.
 */
class TracedWrapper extends AbstractResultAdapter implements ValueSource {

	protected TracedWrapper(FunctionContext context, QueryResult delegate, ResultTracker tracker) {
		super(context, delegate, tracker);
	}

	@Override
	public ColumnMeta[] getColumns() {
		if(delegate instanceof ValueSource){
			return ((ValueSource)delegate).getColumns();
		}
		// When the delegate object is not a ValueSource, this returns an empty array, and the
		// invoke methods return null.
		return new ColumnMeta[0];
	}
	
	@Override
	public Object getValue(String name, int jdbcType) throws Exception {
		if(delegate instanceof ValueSource){
			if(tracker!=null && !tracked)
				tracker.record(context, 3, 1);
			return ((ValueSource)delegate).getValue(name, jdbcType);
		}
		return null;
	}
	
	
	
	@Override
	public Object getValue(int jdbcType) throws Exception {
		if(delegate instanceof ValueSource){
			if(tracker!=null && !tracked)
				tracker.record(context, 3, 1);
			return ((ValueSource)delegate).getValue(jdbcType);
		}
		return null;
	}

	
}

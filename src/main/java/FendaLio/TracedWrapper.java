package FendaLio;

/**
 * Forwards parameter calls to the wrapped object when it supports ParameterInvoker, tracing each
 * invocation unless tracing is silenced.
 */
class TracedWrapper extends TracedBase implements ParameterInvoker {

	protected TracedWrapper(FunctionContext p, QueryResult c, Tracer t) {
		super(p, c, t);
	}

	@Override
	public ParameterInfo[] getParameterMetaData() {
		if(inner instanceof ParameterInvoker){
			return ((ParameterInvoker)inner).getParameterMetaData();
		}
		// When the inner object is not a ParameterInvoker, this returns an empty array, and the
		// invoke methods return null.
		return new ParameterInfo[0];
	}
	
	@Override
	public Object invokeNamed(String param1, int param2) throws Exception {
		if(inner instanceof ParameterInvoker){
			if(tracer!=null && !silent)
				tracer.trace(context, 3, 1);
			return ((ParameterInvoker)inner).invokeNamed(param1, param2);
		}
		return null;
	}
	
	
	
	@Override
	public Object invokeIndexed(int param1) throws Exception {
		if(inner instanceof ParameterInvoker){
			if(tracer!=null && !silent)
				tracer.trace(context, 3, 1);
			return ((ParameterInvoker)inner).invokeIndexed(param1);
		}
		return null;
	}

	
}

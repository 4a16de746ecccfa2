/*
 * Forwards cursor movement, metadata, row and column counts, frame setting and closing unchanged
 * to the wrapped result; only the two getObject overloads post-process what they return, so row
 * position and column metadata always come from the delegate.
 */
package FendaLio;

/**
 * Wraps a QueryResult and returns null in place of NaN and infinite
 * Double and Float values.
 */
class FiniteValueCursor  implements QueryResult
{
	/**
	 * The wrapped result owns the row position and all cursor state; this class keeps none of its
	 * own.
	 */
	private QueryResult delegate;

	public FiniteValueCursor (QueryResult delegate)
	{
		this.delegate = delegate;
	}

	@Override
	public boolean next() throws Exception
	{
		return this.delegate.next();
	}

	@Override
	public boolean wasNull() throws Exception
	{
		return this.delegate.wasNull();
	}

	@Override
	public boolean absolute(int index) throws Exception
	{
		return this.delegate.absolute(index);
	}

	@Override
	public void close() throws Exception
	{
		this.delegate.close();
	}

	@Override
	public ColumnMeta[] getColumns() throws Exception
	{
		return this.delegate.getColumns();
	}

	@Override
	public Object getObject(int index) throws Exception
	{
		return toNullIfNonFinite(this.delegate.getObject(index));
	}

	@Override
	public Object getObject(int index, int sqlType) throws Exception
	{
		return toNullIfNonFinite(this.delegate.getObject(index, sqlType));
	}

	@Override
	public int getRowCount() throws Exception
	{
		return this.delegate.getRowCount();
	}

	@Override
	public int getColumnCount() throws Exception
	{
		return this.delegate.getColumnCount();
	}

	@Override
	public void setFrame(ResultFrame frame)
	{
		this.delegate.setFrame(frame);
	}

	/**
	 * Only boxed Double and Float are checked; null and every other type are returned as is. For
	 * example Double.NaN or Float.POSITIVE_INFINITY become null, while 1.5 comes back unchanged.
	 */
	private Object toNullIfNonFinite(Object value)
	{
		if (value instanceof Double)
		{
			Double dblValue = (Double)value;

			if (Double.isInfinite(dblValue.doubleValue())
				|| Double.isNaN(dblValue.doubleValue()))
			{
				return null;
			}
		}
		else if (value instanceof Float)
		{
			Float fltValue = (Float)value;

			if (Float.isInfinite(fltValue.floatValue()) 
				|| Float.isNaN(fltValue.floatValue()))
			{
				return null;
			}
		}

		return value;
	}
}

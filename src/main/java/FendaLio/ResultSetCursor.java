package FendaLio;

public abstract interface ResultSetCursor
{
  public abstract Object getValue(AttributeHolder attributes, QueryResult result)
    throws Exception;

  public abstract DataTypeDescriptor getDataType(AttributeHolder attributes)
    throws Exception;

  public abstract ColumnMetadata getColumnMetadata(AttributeHolder attributes)
    throws Exception;

  public abstract boolean next()
    throws Exception;
}

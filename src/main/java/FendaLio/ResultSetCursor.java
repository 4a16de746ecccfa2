/*
 * Cursor contract: next advances it, and for given attributes it evaluates a value against a
 * QueryResult or reports the type and column metadata.
 */
package FendaLio;

public abstract interface ResultSetCursor
{
  public abstract Object evaluate(AttributeHolder attributes, QueryResult result)
    throws Exception;

  public abstract ColumnType getType(AttributeHolder attributes)
    throws Exception;

  public abstract ColumnMeta getColumnMetadata(AttributeHolder attributes)
    throws Exception;

  public abstract boolean next()
    throws Exception;
}

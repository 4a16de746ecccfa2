/*
 * Lists columns and exposes their names, flag checks and SQL-type value conversion.
 */
package FendaLio;

public interface ColumnAccessor
{
	ColumnMeta[] getColumns();
	
	String getColumnName(ColumnMeta columnMeta);
	
	boolean hasColumnFlag(ColumnMeta columnMeta,
						  int flagId);
	
	Object convertValue(Object value,
						ColumnMeta meta,
						int sqlType);

}

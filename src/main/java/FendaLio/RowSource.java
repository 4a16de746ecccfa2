package FendaLio;

import java.util.List;

/**
 * Acts as a source of rows.
 */
public interface RowSource
{
	public void open() throws Exception;
	public List<Row> fetchRows() throws Exception;
}

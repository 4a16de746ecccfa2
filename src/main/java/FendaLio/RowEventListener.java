package FendaLio;

/**
 * Notified of row events.
 */
public interface RowEventListener
{
	/**
	 * Occurs for a field.
	 * @param fieldIndex Field index
	 * @param value The field value as a string
	 */
	public void onField(int fieldIndex, String value);
	/**
	 * Occurs with the raw bytes of a row.
	 * @param rawRowData The raw row data
	 */
	public void onBytes(byte [] rawRowData);
	/**
	 * Occurs for a segment.
	 */
	public void onSegment(int fileIndex, String fileName, int mainTableCount, String mainTableName, String altTableName, String propertyName, int chunkRowCount);
}

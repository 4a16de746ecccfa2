/*
 * A channel that accepts request content: numbered or indexed string fields, nulls, named fields,
 * properties, a statement type, blob pieces, raw bytes and multipart file content with its
 * boundary.
 */
package FendaLio;

public interface MessageHandler extends Channel {
	void setString(
		int fieldNumber,
		String fieldValue);
	
	void setStringAt(
		int index,
		String fieldValue);
	
	void setNull(
		int fieldNumber);
	
	void setNamedString(
		int fieldNumber,
		String fieldName);
	
	void setProperty(
	    String propertyName,
	    String propertyValue);
	
	void setStatementType(
		int statementId);
	
	void setBlob(
		int fieldNumber,
		long index,
		int capacity,
		byte[] blobValue);
	
	void setBytes(
		String fieldName,
		byte[] bytes);
	
	void setFileContent(
		String fileName,
		String contentType,
		String boundary,
		byte[] fileContent);
}

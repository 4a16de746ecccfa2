/*
 * Writes view definitions to the file at path as one JSON object. open calls begin on the store
 * and resets the buffer, writeQuery appends an entry with a "query" member for each view, and
 * close finishes the object, rewrites the file and ends the store. open must come before
 * writeQuery, which expects the buffer to exist.
 */
package FendaLio;

class UserDefinedViewWriter extends ConfigFileWriter {
	StringBuilder buffer;
	
	public UserDefinedViewWriter(String path, EventLog eventLog) {
		super(path, eventLog);
	}
	
	public void open() throws DriverException {
		getStore().begin();
		if (buffer == null) {
			buffer = new StringBuilder();
		}
		else {
			buffer.setLength(0);
		}
	}

	/**
	 * With no entries, the file is deleted rather than written empty. If writing fails, end is
	 * still called and the error is rethrown; a failure in the final end is only logged.
	 */
	public void close() throws DriverException {
		if (buffer != null && buffer.length() > 0) {
			buffer.append(StringUtil.NEWLINE);
			buffer.append("}");
			if (StringUtil.fileExists(path)) {
				StringUtil.deleteFile(path);
			}
			try {
				TextFiles.writeText(TextEncoding.DEFAULT, buffer.toString(), path, 2, false);
			} catch(DriverException cex) {
				if (eventLog != null) {
					eventLog.log(1, LogSources.DEFAULT.forName("UserDefinedViewWriter"), "Closing the user defined view failed. Error: {0}", StringUtil.errorMessage(cex));
				}
				getStore().end();
				throw cex;
			}
			buffer.setLength(0);
		}
		else {
			if (StringUtil.fileExists(path)) {
				StringUtil.deleteFile(path);
			}
		}
		try {
			getStore().end();
		} catch(DriverException cex) {
			if (eventLog != null) {
				eventLog.log(3, LogSources.DEFAULT.forName("UserDefinedViewWriter"), "Closing the user defined view failed. Error: {0}", StringUtil.errorMessage(cex));
			}
		}
	}

	public void writeQuery(String viewName, String query) {
		// The first entry opens the brace, and each later one is preceded by a comma, which keeps
		// the JSON valid.
		if (buffer.length() == 0) {
			buffer.append("{");
			buffer.append(StringUtil.NEWLINE);
		}
		else {
			buffer.append(",");
			buffer.append(StringUtil.NEWLINE);
		}
		buffer.append("\t");
		buffer.append(StringUtil.quote(viewName));
		buffer.append(":{");
		buffer.append(StringUtil.NEWLINE);
		buffer.append("\t\t");
		buffer.append("\"query\"");
		buffer.append(":");
		buffer.append(StringUtil.quote(query));
		buffer.append(StringUtil.NEWLINE);
		buffer.append("\t");
		buffer.append("}");
	}

}

/*
 * Sends one prebuilt request body over HTTP and collects the reply through listener callbacks.
 * setContext must come before open, which builds the request from the connection info, adds
 * headers taken from the properties, and sends. onHeader, onData and onEnd store the reply in
 * either a piped stream or a byte buffer, depending on streamMode, read back through getStream or
 * getBytes. A failed send becomes a driver error and marks the handler, so the next open first
 * restores the connection setup.
 */
package FendaLio;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;

public class HttpRequestHandler implements HttpResponseListener, RowSource {

	private final Hashtable<String, String> properties;

	private PipedByteStream responseStream = new PipedByteStream();
	private ByteArrayOutputStream responseBuffer = new ByteArrayOutputStream();
	private byte[] requestData;
	private boolean binaryResponse = false;
	private boolean streamMode = false;
	private ConnectionInfo connectionInfo = null;

	/**
	 * Set when send fails. The next open then resets the buffer and reapplies the connection
	 * properties, plus the database if a schema is set, before sending again.
	 */
	private boolean failed = false;

	public HttpRequestHandler(byte[] data, Hashtable<String, String> props, boolean streamMode) {
		super();
		this.properties = props;
		requestData = data;
		this.streamMode = streamMode;
	}

	@Override
	public void open() throws Exception {
		if (failed) {
			responseBuffer = new ByteArrayOutputStream();
			WireRequests.setConnectionProperties(connectionInfo);
			failed = false;
			if (!StringUtil.isNullOrEmpty(connectionInfo.schema))
				WireRequests.useDatabase(connectionInfo);
		}

		// setContext must have been called before open, or connectionInfo is null here.
		HttpRequest httpRequest = new HttpRequest(connectionInfo.props, connectionInfo.settings.getOptions());
		HttpSender httpSender = new HttpSender(httpRequest);
		httpSender.setListener(this);
		httpRequest.setContentType("application/x-protobuf");
		httpRequest.setUrl(connectionInfo.getBaseUrl());

		addHeaders(httpRequest);

		httpSender.setBody(requestData);
		try {
			httpSender.send();
		} catch (Exception e) {
			failed = true;

			// A reply typed octet-stream is read as an error message. If it lists exceptions they
			// go to throwErrorResponse; otherwise the send error is wrapped.
			if (binaryResponse) {
				ProtoMessages.ErrorResponseReader errorResponse;
				if (streamMode) {
					errorResponse = ProtoMessages.ErrorResponseReader.parse(StringUtil.readAllBytes(responseStream));
				} else {
					errorResponse = ProtoMessages.ErrorResponseReader.parse(responseBuffer.toByteArray());
				}
				if (errorResponse.hasExceptions()) {
					WireRequests.throwErrorResponse(connectionInfo, errorResponse);
				}
				throw SqlErrors.wrap(e);
			}

			String message = StringUtil.errorMessage(e);
			// In test-file mode a request-text mismatch is rewritten by throwMismatch; other
			// errors are wrapped as they are.
			if (connectionInfo.useHttpTestFile) {
				if (message.contains("The submitted request text does not match the expected request text.")) {
					throwMismatch(message);
				} else {
					throw SqlErrors.wrap(e);
				}
			} else {
				String errorBody = "";
				if (streamMode) {
					// The stream is finished before it is read, as onEnd does at the end of a
					// reply.
					if (responseStream.available() > 0) {
						responseStream.finish();
						errorBody = StringUtil.fromBytes(StringUtil.readAllBytes(responseStream));
					}
				} else {
					errorBody = StringUtil.fromBytes(responseBuffer.toByteArray());
				}
				// The reply body, empty when none arrived, is appended to the send error's
				// message.
				throw SqlErrors.create("300", StringUtil.errorMessage(e) + " " + errorBody);
			}

		} finally {
			httpSender.close();
		}
	}

	public void setContext(ConnectionInfo info) {
		connectionInfo = info;
	}

	private void addHeaders(HttpRequest httpRequest) {
		if (properties != null) {
			Enumeration<String> keys = properties.keys();
			while (keys.hasMoreElements()) {
				String key = keys.nextElement();

				// Only keys starting with header:, in any case, become headers, named by the rest
				// of the key in its own case: Header:X-Trace gives header X-Trace.
				if (key.toLowerCase().startsWith("header:")) {
					String header = key.substring("header:".length());
					if (!StringUtil.isNullOrEmpty(header)) {
					}
					httpRequest.setHeader(header, properties.get(key));
				}
			}
		}
	}

	private static void throwMismatch(String message) throws DriverException {
		int submittedAt = message.indexOf("Submitted: ");
		int expectedAt = message.indexOf(".\r\nExpected: ");
		// Takes the text between the Submitted and Expected markers and the text after Expected.
		// The new message lists expected first, with both parts escaped.
		String submitted = message.substring(submittedAt + "Submitted: ".length(), expectedAt);
		String expected = message.substring(expectedAt + ".\r\nExpected: ".length());
		message = StringUtil.format("\nExpected: \n{0}\nSubmitted: \n{1}",
				StringUtil.escape(expected),
				StringUtil.escape(submitted));
		throw SqlErrors.create("", message);
	}

	// ResponseListener Methods
	@Override
	public void onMessage(int code, String text) {
	}

	/**
	 * This callback does nothing, like onMessage above and every callback here except onHeader,
	 * onEnd and onData.
	 */
	@Override
	public void onError(String text, int code, String text2) {
	}

	@Override
	public void onWarning(int code, String text) {
	}

	@Override
	public void onBegin(int code) {
	}

	@Override
	public void onInfo(int code, String text) {
	}

	@Override
	public void onHeader(String header, String value) {
		if (StringUtil.equalsIgnoreCase(header, "Content-Type")) {
			// Decides whether open parses a failed send's reply as a binary error message.
			binaryResponse = value.contains("octet-stream");
		}
	}

	@Override
	public void onEvent(int id, String type, String data) {
	}

	@Override
	public void onFlags(String name, boolean[] flags) {
	}

	@Override
	public void onMeta(String name, String type, String table, String catalog, String schema, boolean isLabel) {
	}

	@Override
	public void onBytes(byte[] data, String name, String type, String label, boolean[] nullable) {
	}

	@Override
	public void onText(String text) {
	}

	/**
	 * In stream mode the piped stream is finished once the whole response has arrived.
	 */
	@Override
	public void onEnd(int code) {
		if (streamMode) {
			responseStream.finish();
		}
	}

	@Override
	public void onLog(String tag, int code, String text) {
	}

	@Override
	public void onData(int channel, long offset, int length, byte[] bytes) {
		// Only channel 1 data is kept as response payload; other channels are ignored.
		if (channel == 1) {
			if (streamMode) {
				responseStream.append(bytes);
			} else {
				responseBuffer.write(bytes, 0, bytes.length);
			}
		}
	}

	/**
	 * Filled only in stream mode; otherwise getBytes holds the reply.
	 */
	public InputStream getStream() {
		return responseStream;
	}

	public byte[] getBytes() {
		return responseBuffer.toByteArray();
	}

	@Override
	public List<Row> fetchRows() throws Exception {
		return null;
	}

}

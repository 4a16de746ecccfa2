/*
 * Extends Channel with callbacks for session info, status codes, message text, named values,
 * counters, flushes and payloads, declared with no behavior.
 */
package FendaLio;

public interface ProtocolListener extends Channel {

	public void onSessionInfo(String infoType, boolean flag1, long value, String value2);
	public void onStatusCode(int statusCode);
	public void onMessageText(int errType, String text);
	public void onNamedValue(int idx, String name, String value);
	public void onCounters(int type, long insertCount, long updateCount, int idx);

	public void onFlush(int type);
	public void onPayload(int type, long insertCount, int cursorId, byte[] payload);
}

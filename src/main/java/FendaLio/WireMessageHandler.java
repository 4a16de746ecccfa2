/*
 * Listener contract, extending MessageListener, for connection lifecycle events (open, status,
 * error, close) together with progress counts and incoming content delivered as entries, channel
 * data at an offset or named payloads.
 */
package FendaLio;

public abstract interface WireMessageHandler extends MessageListener {
  public abstract void onConnected(String host, int port, String info);

  public abstract void onEntry(String name, String type, boolean flag, long length, String value);

  public abstract void onProgress(int value);

  public abstract void onError(int code, String message);

  public abstract void onStatus(int code, String message);

  public abstract void onClosed(int code);

  public abstract void onData(int channel, long offset, int length, byte[] data);

  public abstract void onPayload(String name, byte[] data);
}

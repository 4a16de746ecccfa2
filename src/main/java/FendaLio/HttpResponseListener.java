package FendaLio;

/** Receives the parts of an HTTP response as HttpSender reads it: status, headers, body data (channel 1). */
public interface HttpResponseListener {
  void onMessage(int code, String text);

  void onError(String text, int code, String text2);

  void onWarning(int code, String text);

  void onBegin(int code);

  void onInfo(int code, String text);

  void onHeader(String header, String value);

  void onEvent(int id, String type, String data);

  void onFlags(String name, boolean[] flags);

  void onMeta(String name, String type, String table, String catalog, String schema, boolean isLabel);

  void onBytes(byte[] data, String name, String type, String label, boolean[] nullable);

  void onText(String text);

  /**
   * HttpSender calls onEnd before it throws for a status of 400 or more.
   */
  void onEnd(int code);

  void onLog(String tag, int code, String text);

  /**
   * HttpSender passes channel 1, offset 0 and the whole body at once, with length equal to
   * bytes.length.
   */
  void onData(int channel, long offset, int length, byte[] bytes);
}

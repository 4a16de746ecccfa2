/*
 * Declares callbacks through which a Channel receives flags, a code with a message, groups of
 * strings, blobs and raw bytes.
 */
package FendaLio;

public interface StreamConsumer extends Channel {
	void acceptFlags(String idInfo, String extra, boolean[] flags);

	void acceptCode(int code, String message);

	void acceptStrings(String arg1, String arg2, String arg3, String arg4);

	void acceptBlob(String arg1, String arg2, String arg3, byte[] blobData);

	void acceptBytes(String arg, byte[] bytes);
}

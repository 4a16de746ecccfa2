package FendaLio;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

/**
 * Byte and encoding helpers.
 */
final class ByteUtils
{
	private ByteUtils() {
	}

	static boolean isEmpty(String s) {
		// Null counts as empty, like the zero-length string.
		return s == null || s.isEmpty();
	}

	/** The bytes of a text in the platform's default encoding. */
	static byte[] getDefaultBytes(String s) {
		// Bytes differ between machines with different default charsets.
		return s.getBytes(Charset.defaultCharset());
	}

	static byte[] getBytes(String s, String encoding) throws UnsupportedEncodingException {
		// Throws for an unknown encoding name.
		return s.getBytes(encoding);
	}

	/** A copy of the array, or null for null. */
	static byte[] copy(byte[] data) {
		return data == null ? null : data.clone();
	}
}

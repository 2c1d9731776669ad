/*
 * Keeps one process-wide ServiceCallback in a static slot that other code sets and reads, and
 * offers a per-character XOR string decoder.
 */
package net.melvivio.droidx3.moduleinterface;

public class ServiceCallbackController {
	/**
	 * Unsynchronized and null until setServiceCallback runs, so callers check for null first, as
	 * the notification service does.
	 */
	private static ServiceCallback mServiceCallback = null;

	public static void setServiceCallback(ServiceCallback serviceCallback) {
		mServiceCallback = serviceCallback;
	}

	public static ServiceCallback getServiceCallback() {
		return mServiceCallback;
	}

	public static String decodeString(String source) {
		return decodeObjectString(source);
	}

	// XORs characters from the end backwards, alternating the keys 0x2e and 0x11
	public static String decodeObjectString(Object obj) {
		// A non-String argument fails here with ClassCastException, and null fails at the length
		// call below.
		String source = (String) obj;
		char[] decoded = new char[source.length()];

		// For length 3, indexes 2 and 0 get the first key and index 1 the second; the break stops
		// before index -1.
		for (int index = source.length() - 1; index >= 0; index -= 2) {
			decoded[index] = (char) (source.charAt(index) ^ 46);
			if (index - 1 < 0) {
				break;
			}

			decoded[index - 1] = (char) (source.charAt(index - 1) ^ 17);
		}

		return new String(decoded);
	}
}

/*
 * Static debug logger whose public methods, apart from logBytes, logIterable and logCollection,
 * each do nothing unless the DEBUG flag is set. The caller-aware methods first run resolveCaller,
 * which stores the calling class's short name in tag and a possibly truncated method name in
 * callerMethod; the private line helpers then read those static fields, so they must follow a
 * resolveCaller call. callerCache maps each tag to the last method name seen for it, which decides
 * when a header banner is printed and when callerMethod is refreshed.
 */
package app.bankpay.secure;

import app.ui.StringDecoder;

import android.util.Log;

import java.sql.Timestamp;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

import kr.or.kftc.api.bankpay.BankPay;

public class DebugLog {
	private static String tag;
	private static String callerMethod;
	private static final String LABEL = StringDecoder.decode("");
	private static final int MAX_LOG_LENGTH = 20;
	private static HashMap<String, String> callerCache = new HashMap<String, String>();
	private static String callerMethodName;

	/**
	 * Copies the first length bytes into a fresh array before hex logging; this method itself does
	 * not check the DEBUG flag.
	 */
	public static void logBytes(byte[] bytes, int length) {
		byte[] temp = new byte[length];
		DatePickedListener.copyBytes(temp, 0, bytes, 0, length);
		logHexBytes(temp);
	}

	// Finds the first stack frame outside this class and remembers its class and method
	private static void resolveCaller() {
		// Frame 0 is getStackTrace, 1 is this method and 2 the logger method that called it, so
		// scanning starts at 3 and stops at the first frame from another class, looking at most at
		// frames 3 to 9; a shorter stack without a match throws ArrayIndexOutOfBoundsException.
		StackTraceElement[] traces = Thread.currentThread().getStackTrace();
		String thisClass = traces[2].getClassName().trim();
		tag = StringDecoder.decode("");
		for (int i = 3; i < 10; i++) {
			String caller = traces[i].getClassName().trim();
			if (!caller.equals(thisClass)) {
				tag = simpleClassName(caller);
				callerMethodName = traces[i].getMethodName();
				break;
			}
		}
		if (StringDecoder.decode("").equals(tag))
			logDebug(StringDecoder.decode(""),
					StringDecoder.decode(""));
		else if (tag == null)
			logDebug(StringDecoder.decode(""),
					StringDecoder.decode(""));
		else if (callerMethodName == null)
			logDebug(StringDecoder.decode(""),
					StringDecoder.decode(""));
		else {
			String cached = callerCache.containsKey(tag) ? callerCache
					.get(tag) : "";
			// A tag with no cache entry gets a five-line banner with the current timestamp before
			// its first message.
			if (cached == null || "".equals(cached)) {
				logDebug(tag, StringDecoder.decode(""));
				logDebug(tag, StringDecoder.decode(""));
				logDebug(tag, StringDecoder.decode("")
						+ new Timestamp(System.currentTimeMillis()));
				logDebug(tag, StringDecoder.decode(""));
				logDebug(tag, StringDecoder.decode(""));
			}
			// callerMethod is reassigned only when the method differs from the one cached for this
			// tag; names over 20 characters are cut to 20 and given a suffix.
			if (!callerMethodName.equals(cached)) {
				callerMethod = callerMethodName;
				if (callerMethod.length() > MAX_LOG_LENGTH)
					callerMethod = (new StringBuilder()).append(
							callerMethod.substring(0, MAX_LOG_LENGTH))
							.append(StringDecoder.decode("")).toString();
				callerCache.put(tag, callerMethodName);
			}
		}
	}

	public static void logIterable(Iterable<?> iterable) {
		// toString runs on every element even when DEBUG is off, and a null element throws
		// NullPointerException.
		for (Iterator<?> iterator = iterable.iterator(); iterator.hasNext();) {
			Object e = iterator.next();
			logDebugWithCaller(e.toString());
		}
		
	}

	public static void logInfoUpper(String s) {
		if (BankPay.DEBUG) {
			resolveCaller();
			Log.i(tag, StringDecoder.decode(""));
			Log.i(tag, StringDecoder.decode("") + s.toUpperCase());
			Log.i(tag, StringDecoder.decode(""));
		}
	}

	public static void logDebug(String s, String message) {
		if (BankPay.DEBUG)
			Log.d(s, message);
	}

	public static void logErrorWithCaller(String s) {
		if (BankPay.DEBUG) {
			resolveCaller();
			logErrorLine(s);
		}
	}

	public static void logDebugWithCaller(String errorMessage) {
		if (BankPay.DEBUG) {
			resolveCaller();
			logDebugLine(errorMessage);
		}
	}

	public static void logThrowable(String s, Throwable throwable) {
		if (BankPay.DEBUG) {
			if (throwable == null)
				return;
			resolveCaller();
			logErrorLine(String
					.format(StringDecoder.decode(""), s, throwable
							.toString(), throwable != null ? throwable
							.getCause() : ""));
		}
	}

	public static void logCollection(Collection<?> collection) {
		for (Iterator<?> iterator = collection.iterator(); iterator.hasNext();) {
			Object e = iterator.next();
			logDebugWithCaller(e.toString());
		}
		
	}

	private static void logDebugLine(String errorMessage) {
		Log.d(tag, (new StringBuilder()).append(StringDecoder.decode(""))
				.append(callerMethod).append(StringDecoder.decode("")).append(errorMessage)
				.toString());
	}

	public static void logWarn(String s, String message) {
		if (BankPay.DEBUG)
			Log.w(s, message);
	}

	public static void logHexBytes(byte[] bytes) {
		if (BankPay.DEBUG)
			if (bytes == null) {
			} else {
				resolveCaller();
				String hexBytes = DatePickedListener.toHexString(bytes, bytes.length);
				// Emits the hex text in 20-character chunks: for 46 characters the loop logs two
				// chunks of 20 and the final call the remaining 6; exactly 20 characters go
				// straight to the final call.
				for (; hexBytes.length() > MAX_LOG_LENGTH; hexBytes = hexBytes
						.substring(MAX_LOG_LENGTH))
					logDebugLine(toHex(hexBytes.substring(0, MAX_LOG_LENGTH)));

				logDebugLine(toHex(hexBytes));
			}
	}

	public static void logErrorThrowable(String s, String message, Throwable throwable) {
		if (BankPay.DEBUG) {
			if (throwable == null)
				return;
			Log.e(s, String.format(StringDecoder.decode(""),
					message, throwable.toString(),
					throwable != null ? throwable.getCause() : ""));
		}
	}

	private static void logInfoLine(String errorMessage) {
		Log.i(tag, (new StringBuilder()).append(StringDecoder.decode(""))
				.append(callerMethod).append(StringDecoder.decode("")).append(errorMessage)
				.toString());
	}

	public static void logWarnWithCaller(String errorMessage) {
		if (BankPay.DEBUG) {
			resolveCaller();
			logWarnLine(errorMessage);
		}
	}

	private static void logWarnLine(String errorMessage) {
		Log.w(tag, (new StringBuilder()).append(StringDecoder.decode("")).append(
				callerMethod).append(StringDecoder.decode("")).append(errorMessage).toString());
	}

	private static String simpleClassName(String s) {
		// Example: a.b.Outer$Inner gives Outer; a '$' at index 0, or no '$', leaves the name after
		// the last dot unchanged.
		s = s.substring(s.lastIndexOf('.') + 1);
		int i = s.indexOf('$');
		return i <= 0 ? s : s.substring(0, i);
	}

	public static void logInfoWithCaller(String s) {
		if (BankPay.DEBUG) {
			resolveCaller();
			logInfoLine(s);
		}
	}

	// Splits the text into pairs of characters, each followed by a separator
	private static String toHex(String s) {
		String result = "";
		int i = 0;
		// Takes two characters per step and appends a separator after each pair; an odd-length
		// input throws StringIndexOutOfBoundsException on the last substring.
		for (int j = s.length(); i < j; i += 2)
			result = (new StringBuilder()).append(result).append(s.substring(i, i + 2))
					.append(StringDecoder.decode("")).toString();

		return result;
	}

	private static void logErrorLine(String s) {
		Log.e(tag, (new StringBuilder()).append(StringDecoder.decode(""))
				.append(callerMethod).append(StringDecoder.decode("")).append(s)
				.toString());
	}

	public static void logInfo(String s, String message) {
		if (BankPay.DEBUG)
			Log.i(s, message);
	}
}

package app.bankpay.secure;

import java.io.PrintWriter;
import java.io.StringWriter;

/** Byte and error helpers of the bank-pay layer. */
public class DatePickedListener {

	/** Copies length bytes of src (from srcPos) into dst (from dstPos). */
	public static void copyBytes(byte[] dst, int dstPos, byte[] src, int srcPos, int length) {
		System.arraycopy(src, srcPos, dst, dstPos, length);
	}

	/** The first length bytes as upper-case hex. */
	public static String toHexString(byte[] bytes, int length) {
		StringBuilder sb = new StringBuilder(length * 2);
		for (int i = 0; i < length && i < bytes.length; i++) {
			sb.append(String.format("%02X", bytes[i] & 0xff));
		}
		return sb.toString();
	}

	/** The throwable with its stack trace, as text. */
	public static String toErrorString(Throwable throwable) {
		StringWriter writer = new StringWriter();
		throwable.printStackTrace(new PrintWriter(writer));
		return writer.toString();
	}
}

/*
 * Null-aware equality helpers for boxed numbers, strings, byte arrays and object arrays, plus a
 * formatted current time and a debug rendering of byte matrices.
 */
package com.priretec.fido.util;

import com.dalleria.oms.auth.utility.crypto.CertificateParser;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

public class ValueUtils {

	public static boolean strictComparison = true;

	/**
	 * Compares toString results ignoring case, so Integer 5 equals "5" and "abc" equals "ABC"; two
	 * nulls are equal, one null is not.
	 */
	public static boolean equalsLoose(Object o1, Object o2) {
		if (o1 == null && o2 == null) return true;
		if (o1 == null || o2 == null) return false;

		return o1.toString().equalsIgnoreCase(o2.toString());
	}

	public static boolean equalsByte(Byte v1, Byte v2) {
		if (v1 == null) return v2 == null;
		else			return v1.equals(v2);
	}

	public static boolean equalsBytes(byte[] o1, byte[] o2) {
		return Arrays.equals(o1, o2);
	}

	/**
	 * Equal when both are null, or when lengths match and each row matches by Arrays.equals, where
	 * two null rows count as equal.
	 */
	public static boolean equalsByteMatrix(byte[][] o1, byte[][] o2) {
		if (o1 == null) return o2 == null;
		if (o2 == null || o1.length != o2.length) return false;
		for (int i=0; i<o1.length; i++) {
			if (Arrays.equals(o1[i], o2[i]) == false) return false;
		}
		return true;
	}

	public static boolean equalsInteger(Integer v1, Integer v2) {
		if (v1 == null) return v2 == null;
		else			return v1.equals(v2);
	}

	/**
	 * Compares the Arrays.toString renderings, so {1} and {"1"} both print [1] and are equal; a
	 * null o2 prints null and never matches a non-null o1.
	 */
	public static boolean equalsArray(Object[] o1, Object[] o2) {
		if (o1 == null) return o2 == null;
		else			return Arrays.toString(o1).equals(Arrays.toString(o2));
	}

	public static boolean equalsShort(Short v1, Short v2) {
		if (v1 == null) return v2 == null;
		else			return v1.equals(v2);
	}

	public static boolean equalsString(String v1, String v2) {
		if (v1 == null) return v2 == null;
		else			return v1.equals(v2);
	}

	public static String currentTimestamp() {
		Date now = Calendar.getInstance().getTime();
		// A new SimpleDateFormat per call keeps that non-thread-safe class unshared, and the time
		// uses the default time zone.
		SimpleDateFormat format = new SimpleDateFormat(CertificateParser.unscramble(""));
		return format.format(now);
	}

	public static String toDebugString(byte[][] data) {
		StringBuffer buffer = new StringBuffer();

		if (data != null) {
			buffer.append(Base64Helper.xorTransform(""));
			for (int i=0; i<data.length; i++) {
				buffer.append(Arrays.toString(data[i]));
				buffer.append(CertificateParser.unscramble(""));
			}
			buffer.append(Base64Helper.xorTransform(""));
		} else {
			buffer.append(CertificateParser.unscramble(""));
		}
		return buffer.toString();
	}

}

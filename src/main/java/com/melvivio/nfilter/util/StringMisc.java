package com.melvivio.nfilter.util;

/**
 * String helpers of the keypad screens.
 */
public class StringMisc {

	/**
	 * Extras that were not given come back as null; the keypad screens read them as "".
	 */
	public static String fixNull(String value) {
		if (value == null) {
			return "";
		}
		return value;
	}
}

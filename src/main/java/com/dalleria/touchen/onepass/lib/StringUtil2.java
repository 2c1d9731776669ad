package com.dalleria.touchen.onepass.lib;

/**
 * 숨김 문자열 접근자 (인자를 그대로 반환)
 */
public final class StringUtil2 {
	private StringUtil2() {
	}

	public static String decode(String s) {
		return s;
	}
}

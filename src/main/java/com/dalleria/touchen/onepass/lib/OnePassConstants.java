/*
 * Fixed build and library settings for the OnePass library.
 */
package com.dalleria.touchen.onepass.lib;

/**
 * Constant list
 */
public final class OnePassConstants {
	public static final String BUILD_TYPE = "debug";

	public static final String LIB_PACKAGE = "com.dalleria.touchen.onepass.lib";

	// Build configs
	public static final String EMPTY_C = "";
	public static final String EMPTY_D = "";
	/**
	 * Computed once at class load; Boolean.parseBoolean yields true only for the text "true" in
	 * any letter case, and false for anything else.
	 */
	public static final boolean DEBUG_ENABLED = Boolean.parseBoolean(OnePassConnector.xorString(""));
	public static final int SCHEME_VERSION = 1;
}

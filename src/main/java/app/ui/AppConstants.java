/*
 * Holds app-wide constants: a debug flag, a request code, and two pairs of preference name and key
 * strings, each computed once when the class loads.
 */
package app.ui;

/**
 * Constant values of this Application.
 */
public final class AppConstants {


    public static final boolean DEBUG = false;
    public static final int REQUEST_CODE = 0x83;

    public static final String PREF_NAME = TextLogMessages.decode("");
    public static final String PREF_KEY = StringDecoder.decode("");


    public static final String PREF_NAME_SECONDARY = TextLogMessages.decode("");
    public static final String PREF_KEY_SECONDARY = StringDecoder.decode("");

}

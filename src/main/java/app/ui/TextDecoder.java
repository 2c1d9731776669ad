package app.ui;

/**
 * Holder of the string helpers its callers use on hidden strings; each returns its argument unchanged.
 */
public class TextDecoder {

    public static String decode(String s) {
        return s;
    }

    public static String xorDecode(String s) {
        return s;
    }
}

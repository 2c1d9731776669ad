package app.ui;

/**
 * Holder of the string helper its callers use on hidden strings; it returns its argument unchanged.
 */
public class TextScrambler {

    public static String unscrambleText(String s) {
        return s;
    }
}

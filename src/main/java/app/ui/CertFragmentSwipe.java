package app.ui;

/**
 * Holder of the string helper its callers use on hidden strings; it returns its argument unchanged.
 */
public class CertFragmentSwipe {

    public static String decode(String s) {
        return s;
    }
}

package app.ui;

/**
 * Holder of the hidden text of the app's constants (AppConstants); the text stays hidden, the helper
 * gives its argument back unchanged.
 */
public final class TextLogMessages {
    public static String decode(String text) {
        return text;
    }
}

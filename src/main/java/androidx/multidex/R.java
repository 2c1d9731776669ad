package androidx.multidex;

public final class R {
    private R() {
    }

    // Walks the string from its end, XOR-ing characters with two alternating keys.
    public static String m(String encoded) {
        var chars = new char[encoded.length()];
        for (var i = encoded.length() - 1; i >= 0; i--) {
            chars[i] = (char) (encoded.charAt(i) ^ 0x29);
            if (--i < 0) {
                break;
            }
            chars[i] = (char) (encoded.charAt(i) ^ 0x68);
        }
        return new String(chars);
    }
}

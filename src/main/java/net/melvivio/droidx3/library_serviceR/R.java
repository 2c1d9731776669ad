package net.melvivio.droidx3.library_serviceR;

public final class R {
    private R(){}


    public static String m(String source) {
        return decodeString(source);
    }

    // XORs characters from the end backwards, alternating the keys 0x53 and 0x3f
    public static String decodeString(String source) {
        char[] decoded = new char[source.length()];
        for (int index = source.length() - 1; index >= 0; index -= 2) {
            decoded[index] = (char) (source.charAt(index) ^ 83);
            if (index - 1 < 0) {
                break;
            }

            decoded[index - 1] = (char) (source.charAt(index - 1) ^ 63);
        }

        return new String(decoded);
    }
}

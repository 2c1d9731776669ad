package app.ui;

public final class StringDecoder {
    // XORs characters from the end, alternating between 0x03 and 0x68
    public static String decode(String encoded) {
        char[] decoded = new char[encoded.length()];
        int i = encoded.length() - 1;
        while (i >= 0) {
            decoded[i] = (char) ((encoded.charAt(i) ^ '\u0003'));
            int partner = i - 1;
            if (partner < 0) break;
            decoded[partner] = (char) ((encoded.charAt(partner) ^ 'h'));
            i = partner - 1;
        }
        return new String(decoded);
    }
}

/*
 * Provides hex conversion, byte-wise AND, OR and XOR, and message digests through one lazily
 * created shared instance. toEncodedBytes chains these steps. It cuts the input into nine
 * 8-character blocks, combines the first eight with mixBlocks, and returns the bytes of the
 * digest's hex text. xorWithHash and transformText instead XOR text inputs together, and
 * transformText prints and returns the digest hex of the outcome.
 */
package app.ui;

import ch.acra.acra.R;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

public class DigestUtil {

    private static DigestUtil instance = null;

    public static DigestUtil getInstance() {
        if (instance == null) {
            instance = new DigestUtil();
        }
        return instance;
    }

    /**
     * Reads two hex digits per byte; for example, "0aff" gives {10, -1}. An odd final digit is
     * ignored, non-hex characters throw NumberFormatException, and null or empty input gives null.
     */
    public byte[] hexToBytes(String str) {
        if (str == null) {
            return null;
        } else if (str.length() == 0) {
            return null;
        }
        byte[] ret = new byte[str.length() / 2];
        for (int i = 0; i < ret.length; i++)
            ret[i] = (byte) Integer.parseInt(str.substring(2 * i, 2 * i + 2), 16);
        return ret;
    }

    /**
     * Null or empty input gives null. For each byte, the last two characters of its prefixed hex
     * form are kept and decoded text is appended after them.
     */
    public String bytesToHex(byte[] data) {
        if (data == null) {
            return null;
        } else if (data.length == 0) {
            return null;
        }
        StringBuffer buf = new StringBuffer(data.length * 2);
        String tmp = null;
        for (int i = 0; i < data.length; i++) {
            tmp = R.m("") + Integer.toHexString(0xff & data[i]);
            buf.append(tmp.substring(tmp.length() - 2)
                    + com.google.firebase.analytics.connector.R.decode(""));
        }
        return buf.toString();
    }

    /**
     * Both strings become bytes in the platform default charset. The result is as long as the
     * shorter one; for example, 5 and 3 bytes give 3.
     */
    public byte[] xorBytes(String a, String b) {
        byte[] a_bytes = a.getBytes();
        byte[] b_bytes = b.getBytes();
        String tmps1 = null;
        String tmps2 = null;
        String tmps = null;

        // the hex forms of each byte are built but never used
        byte[] result = new byte[a_bytes.length > b_bytes.length ? b_bytes.length : a_bytes.length];
        for (int i = 0; i < a_bytes.length && i < b_bytes.length; i++) {
            result[i] = (byte) (a_bytes[i] ^ b_bytes[i]);
            tmps1 = R.m("") + Integer.toHexString(0xff & a_bytes[i]);
            tmps2 = com.google.firebase.analytics.connector.R.decode("") + Integer.toHexString(0xff & b_bytes[i]);
            tmps = R.m("") + Integer.toHexString(0xff & result[i]);
        }

        return result;
    }

    /**
     * The result is as long as the longer array, but only the common prefix is combined. With 3
     * and 5 bytes, the last 2 result bytes stay 0. bitwiseAnd below behaves the same way.
     */
    public byte[] bitwiseOr(byte[] a, byte[] b) {
        byte[] result = new byte[a.length < b.length ? b.length : a.length];
        for (int i = 0; i < a.length && i < b.length; i++) {

            result[i] = (byte) (a[i] | b[i]);
        }

        return result;
    }

    public byte[] bitwiseAnd(byte[] a, byte[] b) {
        byte[] result = new byte[a.length < b.length ? b.length : a.length];
        for (int i = 0; i < a.length && i < b.length; i++) {
            result[i] = (byte) (a[i] & b[i]);
        }
        return result;
    }

    /**
     * Each byte is written as two lowercase hex digits by adding 256 and dropping the leading 1.
     * For example, 0x0a gives 266, then "10a", then "0a".
     */
    public String hashString(String message) {
        StringBuffer buf = null;
        try {
            MessageDigest md = MessageDigest.getInstance(com.google.firebase.analytics.connector.R.decode(""));
            md.update(message.getBytes());
            byte[] mb = md.digest();
            buf = new StringBuffer();
            for (int i = 0; i < mb.length; i++) {
                byte temp = mb[i];
                String s = Integer.toString((temp & 0xff) + 256, 16);
                buf.append(s.substring(1));
            }
        } catch (NoSuchAlgorithmException ex) {
            ex.printStackTrace();
        }
        return buf.toString();
    }

    /**
     * Uses the same hex formatting as hashString, but works on raw bytes and takes the algorithm
     * name from a different decoded string.
     */
    public String hashToHex(byte[] mb) {
        StringBuffer buf = null;
        try {
            MessageDigest md = MessageDigest.getInstance(R.m(""));
            md.update(mb);
            byte[] bytes = md.digest();
            buf = new StringBuffer();
            for (int i = 0; i < bytes.length; i++) {
                String s = Integer.toString((bytes[i] & 0xff) + 256, 16);
                buf.append(s.substring(1));
            }
        } catch (NoSuchAlgorithmException ex) {
            ex.printStackTrace();
        }
        return buf.toString();
    }

    /**
     * The input needs at least 72 characters for splitIntoBlocks to succeed.
     */
    public byte[] toEncodedBytes(String input) {
        String[] blocks = splitIntoBlocks(input);
        byte[] result = mixBlocks(blocks);
        String Hex = hashToHex(result);
        return Hex.getBytes();
    }

    /**
     * The digest's hex text is XORed with the input, so the result is only as long as the shorter
     * of the two.
     */
    public byte[] xorWithHash(String input) {
        String hashHex = hashString(input);
        byte[] result = xorBytes(hashHex, input);
        return result;
    }

    /**
     * The input is XORed with salt, and those bytes are read back as text before the second XOR
     * with hex.
     */
    public String transformText(String hex, String input, String salt) {
        byte[] mixed = xorBytes(input, salt);
        byte[] result = xorBytes(new String(mixed), hex);
        System.out.println(com.google.firebase.analytics.connector.R.decode("") + getInstance().hashToHex(result) + R.m(""));
        String hashResult = hashToHex(result);
        return hashResult;
    }

    // blocks 0/1 and 2/3 are ANDed, 4/5 and 6/7 ORed, then both results are XORed
    public byte[] mixBlocks(String[] arr) {
        byte[] r0 = null, r1 = null, r2 = null, r3 = null;

        // At least eight blocks are needed because the case for 6 reads index 7. A ninth block,
        // like the one splitIntoBlocks produces, is never read.
        for (int i = 0; i < arr.length; i++) {
            switch (i) {
                case 0:
                    r0 = bitwiseAnd(arr[i].getBytes(), arr[i + 1].getBytes());
                    break;
                case 2:
                    r1 = bitwiseAnd(arr[i].getBytes(), arr[i + 1].getBytes());
                    break;
                case 4:
                    r2 = bitwiseOr(arr[i].getBytes(), arr[i + 1].getBytes());
                    break;
                case 6:
                    r3 = bitwiseOr(arr[i].getBytes(), arr[i + 1].getBytes());
                    break;
                default:
                    break;
            }
        }

        byte[] pos1 = bitwiseAnd(r0, r1);
        byte[] pos2 = bitwiseOr(r2, r3);

        byte[] R = xorBytes(new String(pos1), new String(pos2));
        return R;
    }

    /**
     * Takes nine consecutive 8-character blocks from the start. Input shorter than 72 characters
     * throws StringIndexOutOfBoundsException, and characters past 72 are dropped. The blocks are
     * also printed to standard output.
     */
    public String[] splitIntoBlocks(String Dimage) {
        String[] x = new String[9];
        String temp = Dimage;
        for (int i = 0; i < x.length; i++) {
            x[i] = temp.substring(0, 8);
            temp = temp.substring(8);
        }
        System.out.println(Arrays.toString(x));
        return x;
    }
}

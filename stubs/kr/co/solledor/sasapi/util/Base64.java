// Stand-in for the SAS scraping engine's Base64 (vendor code that no registry serves).
package kr.co.solledor.sasapi.util;

public class Base64 {
    public static byte[] decode(String data) {
        return android.util.Base64.decode(data, android.util.Base64.NO_WRAP);
    }

    public static byte[] encode(byte[] data) {
        return android.util.Base64.encode(data, android.util.Base64.NO_WRAP);
    }
}

// Stand-in for the SAS scraping engine's StringUtil (vendor code that no registry serves).
package kr.co.solledor.sasapi.util;

public class StringUtil {
    public static boolean isNull(String value) {
        return value == null || value.trim().length() == 0;
    }

    /** Returns the value without surrounding blanks ("" for null). */
    public static String clearString(String value) {
        return value == null ? "" : value.trim();
    }
}

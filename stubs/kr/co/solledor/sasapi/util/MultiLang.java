// Stand-in for the SAS scraping engine's MultiLang (vendor code that no registry serves).
package kr.co.solledor.sasapi.util;

/** Error texts of the engine by code and language; no message tables ship with the app, so the code stands for its text. */
public class MultiLang {
    public static String getErrorMessage(String code, String lang) {
        return code == null ? "" : code;
    }
}

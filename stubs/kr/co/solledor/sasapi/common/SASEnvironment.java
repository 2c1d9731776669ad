// Stand-in for the SAS scraping engine's SASEnvironment (vendor code that no registry serves).
package kr.co.solledor.sasapi.common;

import java.util.HashMap;
import java.util.Map;

/** Engine-wide configuration values (name → value). */
public class SASEnvironment {
    private static final Map<String, String> values = new HashMap<String, String>();

    public static synchronized String getString(String name) {
        String value = values.get(name);
        return value == null ? "" : value;
    }

    public static synchronized void setString(String name, String value) {
        values.put(name, value);
    }
}

// Stand-in for the SAS scraping engine's ScriptEngine (vendor code that no registry serves).
package kr.co.solledor.sasapi.scriptengine;

/** Script context of the engine: entered once per calling thread before scripts run. */
public class ScriptEngine {
    private static final ThreadLocal<Boolean> entered = new ThreadLocal<Boolean>();

    public static void contextEnter() {
        entered.set(Boolean.TRUE);
    }

    public static boolean isEntered() {
        return Boolean.TRUE.equals(entered.get());
    }
}

// Stand-in for the vendor's common logging library (com.dalleria.common, not in the tree): log-file
// writing is off.
package com.dalleria.common.logger;

public class OPLoggerManager {
    public static boolean GetIsWritableLog() {
        return false;
    }
}

// Stand-in for a class of the vendor SDK that is not in the tree (its package has no file in the
// first commit); only the members that built code calls are written.
package com.dalleria.common.http;

public class RaonHttpManager {
    private static int connectionTimeoutSec = 30;
    private static int readTimeoutSec = 30;

    public static int getConnectionTimeoutSec() {
        return connectionTimeoutSec;
    }

    public static int getReadTimeoutSec() {
        return readTimeoutSec;
    }
}

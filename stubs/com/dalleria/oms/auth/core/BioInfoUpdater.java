// Stand-in for the vendor authenticator core (its package has no file in the first commit): answers as
// an authenticator with no enrolled user verification.
package com.dalleria.oms.auth.core;

import android.content.Context;

public class BioInfoUpdater {
    public static final int ERROR_NOT_ENROLLED = -1;

    /** @return 0 on success; no enrolled user verification here */
    public int update(Context context, byte[] oldInfo, byte[] newInfo, String aaid, String userName) {
        return ERROR_NOT_ENROLLED;
    }
}

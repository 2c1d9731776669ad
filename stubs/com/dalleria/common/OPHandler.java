// Stand-in for the vendor's common library (com.dalleria.common, not in the tree): the SDK's handler
// base, running on the main looper.
package com.dalleria.common;

import android.os.Handler;
import android.os.Looper;

public class OPHandler extends Handler {
    public OPHandler() {
        super(Looper.getMainLooper());
    }
}

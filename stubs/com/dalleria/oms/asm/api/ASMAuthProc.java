// Stand-in for a class of the vendor ASM api package (no file in the first commit): the base of the
// authenticate handler, a handler on the main thread.
package com.dalleria.oms.asm.api;

import android.os.Handler;
import android.os.Looper;

public class ASMAuthProc extends Handler {

    public ASMAuthProc() {
        super(Looper.getMainLooper());
    }
}

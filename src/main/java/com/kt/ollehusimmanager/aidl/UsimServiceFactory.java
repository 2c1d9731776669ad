package com.kt.ollehusimmanager.aidl;

import android.os.IBinder;
import android.os.IInterface;

/**
 * 서비스 바인더를 IUsimService 로 쓴다 (같은 프로세스에 있는 서비스 객체). 없으면 null.
 */
public final class UsimServiceFactory {
    public static final String DESCRIPTOR = "com.kt.ollehusimmanager.aidl.IUsimService";

    private UsimServiceFactory() {
    }

    public static IUsimService asUsimService(IBinder binder) {
        if (binder == null) {
            return null;
        }
        IInterface local = binder.queryLocalInterface(DESCRIPTOR);
        return local instanceof IUsimService ? (IUsimService) local : null;
    }
}

package net.melvivio.droidx3.manager.library;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;

import net.melvivio.d3o.service.ServiceApi;
import net.melvivio.d3o.service.ServiceProvider;
import net.melvivio.droidx3.common.Constants;
import net.melvivio.droidx3.common.DXLog;
import net.melvivio.droidx3.manager.DroidXCallbackListenerV2;

/**
 * Stand-in for the DroidX anti-malware SDK's manager (outside code, not served by any registry).
 * It binds the app flavour's library service
 * (net.melvivio.droidx3.library.com.knb.&lt;last part of the package name&gt;.DroidXLibraryService),
 * hands it the app's DroidXCallbackListenerV2 and starts the engine (init; callbackInit follows); then
 * runUpdate (callbackUpdate), runRootingCheck (callbackRoot) and runMalwareScan (callbackMalware).
 */
public class DroidXLibraryManager {
    private static final String TAG = "DroidXLibraryManager";
    private static DroidXLibraryManager instance;

    private final Context context;
    private DroidXCallbackListenerV2 listener;
    private ServiceApi service;
    private boolean bound;

    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            if (!(binder instanceof ServiceProvider)) {
                DXLog.LOGE(TAG, "library service not available");
                if (listener != null) {
                    listener.callbackInit(100);
                }
                return;
            }
            service = ((ServiceProvider) binder).getService();
            service.setDXCallbackListener(listener);
            service.initializeDroidXService();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            service = null;
        }
    };

    private DroidXLibraryManager(Context context) {
        this.context = context;
    }

    public static synchronized DroidXLibraryManager getInstance(Context context) {
        if (instance == null) {
            instance = new DroidXLibraryManager(context.getApplicationContext());
        }
        return instance;
    }

    /** The manager made by getInstance(Context), or null when none is running. */
    public static synchronized DroidXLibraryManager getInstance() {
        return instance;
    }

    /** Component of the flavour's library service. */
    public static ComponentName getServiceComponent(Context context) {
        String pkg = context.getPackageName();
        String flavour = pkg.substring(pkg.lastIndexOf('.') + 1);
        return new ComponentName(pkg, "net.melvivio.droidx3.library.com.knb." + flavour + ".DroidXLibraryService");
    }

    /**
     * Binds the library service and starts the engine; the result arrives as listener.callbackInit(code)
     * (0 = ready, 100 = engine / service not available, 101 / 102 = pattern files not usable).
     */
    public void init(Context context, DroidXCallbackListenerV2 callbackListener) {
        this.listener = callbackListener;
        if (service != null) {
            service.setDXCallbackListener(callbackListener);
            service.initializeDroidXService();
            return;
        }
        if (!bound) {
            bound = this.context.bindService(new Intent().setComponent(getServiceComponent(this.context)), connection, Context.BIND_AUTO_CREATE);
            if (!bound && listener != null) {
                listener.callbackInit(100);
            }
        }
    }

    private boolean request(int action, int scanType) {
        if (service == null) {
            DXLog.LOGW(TAG, "library service not bound");
            return false;
        }
        Bundle msg = new Bundle();
        msg.putInt(Constants.DX_ACTION, action);
        msg.putInt(Constants.DX_SCAN_TYPE, scanType);
        service.sendMessage(msg);
        return true;
    }

    /** Pattern update; the result arrives as callbackUpdate(0 = done / up to date, 1 = failed). */
    public void runUpdate() {
        if (!request(Constants.ACTION_UPDATE, 0) && listener != null) {
            listener.callbackUpdate(1);
        }
    }

    /** Rooting check; the result arrives as callbackRoot(0 = none found, else severity or error). */
    public void runRootingCheck() {
        if (!request(Constants.ACTION_ROOTING, 0) && listener != null) {
            listener.callbackRoot(-1);
        }
    }

    /** Scan of the installed apps; the result arrives as callbackMalware(count, or < 0 on error). */
    public void runMalwareScan() {
        if (!request(Constants.ACTION_SCAN, 17) && listener != null) {
            listener.callbackMalware(-1);
        }
    }

    /** Whether the library service is bound (running). */
    public boolean chkProc() {
        return bound;
    }

    /** Unbinds and stops the library service; the next getInstance(Context) starts afresh. */
    public void stopService() {
        if (bound) {
            try {
                context.unbindService(connection);
            } catch (IllegalArgumentException e) {
                DXLog.LOGW(TAG, "service was not bound");
            }
            bound = false;
        }
        context.stopService(new Intent().setComponent(getServiceComponent(context)));
        service = null;
        synchronized (DroidXLibraryManager.class) {
            if (instance == this) {
                instance = null;
            }
        }
    }
}

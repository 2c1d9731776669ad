package net.melvivio.droidx3.library.commonlibrary;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.graphics.drawable.Icon;
import android.os.Bundle;
import android.os.IBinder;

import java.util.Map;

import net.melvivio.d3o.service.InitializeListener;
import net.melvivio.d3o.service.ScanController;
import net.melvivio.d3o.service.ServiceApi;
import net.melvivio.d3o.service.ServiceBinder;
import net.melvivio.droidx3.common.Constants;
import net.melvivio.droidx3.common.DXLog;
import net.melvivio.droidx3.common.GlobalValues;
import net.melvivio.droidx3.engine.RootingResult;
import net.melvivio.droidx3.engine.ScanResult;
import net.melvivio.droidx3.manager.DroidXCallbackListenerV2;
import net.melvivio.droidx3.moduleinterface.ServiceCallback;
import net.melvivio.droidx3.moduleinterface.ServiceCallbackController;
import net.melvivio.droidx3.notification.NotificationActionIntentService;
import net.melvivio.droidx3.notification.NotificationUtil;
import net.melvivio.droidx3.view.DialogRemoveFile;
import net.melvivio.droidx3.view.DialogUnInstall;

/**
 * Stand-in for the DroidX anti-malware SDK's library service (outside code, not served by any
 * registry); each app flavour declares its own subclass (knb.csb here). It runs the app's own
 * ScanController on the engine, turns the controller's result bundles into the callbacks of the
 * bound DroidXCallbackListenerV2, posts a notification per infected app / file whose actions go to
 * NotificationActionIntentService, and opens the removal dialogs.
 */
public class DroidXLibraryService extends Service implements ServiceApi, ServiceCallback {
    private static final String TAG = "DroidXLibraryService";
    private static final String CHANNEL_ID = "droidx_malware";
    private static final int GROUP_SUMMARY_ID = -15584170;

    public InitializeListener initializeListener;
    private DroidXCallbackListenerV2 callbackListener;
    private ScanController scanController;
    private int removeMode = 1;

    @Override
    public void onCreate() {
        super.onCreate();
        scanController = new ScanController(this, this, 1);
        initializeListener = new InitializeListener() {
            @Override
            public void onInitialized(int result) {
                DXLog.LOGD(TAG, "engine initialized: " + result);
                if (callbackListener != null) {
                    callbackListener.callbackInit(result);
                }
            }
        };
        ServiceCallbackController.setServiceCallback(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new ServiceBinder(this);
    }

    @Override
    public void onDestroy() {
        if (scanController != null) {
            scanController.stopScan();
        }
        if (ServiceCallbackController.getServiceCallback() == this) {
            ServiceCallbackController.setServiceCallback(null);
        }
        super.onDestroy();
    }

    @Override
    public void setDXCallbackListener(DroidXCallbackListenerV2 listener) {
        this.callbackListener = listener;
    }

    @Override
    public void initializeDroidXService() {
        scanController.registerObserver();
    }

    /** Requests from the manager: DX_ACTION = Constants.ACTION_UPDATE / ACTION_ROOTING / ACTION_SCAN. */
    @Override
    public void sendMessage(Bundle value) {
        switch (value.getInt(Constants.DX_ACTION)) {
            case Constants.ACTION_UPDATE:
                scanController.updateEngine();
                break;
            case Constants.ACTION_ROOTING:
                scanController.checkRooting();
                break;
            case Constants.ACTION_SCAN:
                scanController.startScan(value.getInt(Constants.DX_SCAN_TYPE, 17), value.getString(Constants.DX_SCAN_PATH), false);
                break;
            default:
                DXLog.LOGW(TAG, "unknown request " + value);
        }
    }

    public static DroidXCallbackListenerV2 getCallbackListener(DroidXLibraryService service) {
        return service.callbackListener;
    }

    public static String getTag() {
        return TAG;
    }

    public static void setRemoveMode(DroidXLibraryService service, int mode) {
        service.removeMode = mode;
    }

    public static int getRemoveMode(DroidXLibraryService service) {
        return service.removeMode;
    }

    public static ScanController getScanController(DroidXLibraryService service) {
        return service.scanController;
    }

    /** A scan is over: the engine is left for the next request. */
    public static void finishScan(DroidXLibraryService service) {
        DXLog.LOGD(TAG, "scan finished");
    }

    /** Result bundles of the ScanController (DX_ACTION 4 update, 32 apps, 33 files, 80 summary, 96 single scan). */
    public static void sendResult(DroidXLibraryService service, Bundle result) {
        DroidXCallbackListenerV2 listener = service.callbackListener;
        switch (result.getInt(Constants.DX_ACTION)) {
            case 4:
                if (listener != null) {
                    listener.callbackUpdate(result.getInt(Constants.DX_ENGINE_UPDATE));
                }
                break;
            case 32:
                service.reportMalware(GlobalValues.getMalwareStore(1), DialogUnInstall.class, true);
                break;
            case 33:
                service.reportMalware(GlobalValues.getMalwareStore(result.getBoolean(Constants.DX_MALWARE_REMOVE_TYPE) ? 2 : 4), DialogRemoveFile.class, result.getBoolean(Constants.DX_MALWARE_REMOVE_TYPE));
                break;
            case 80:
                if (listener != null) {
                    listener.callbackMalwareResult(GlobalValues.getMalwareStore(1).size() + GlobalValues.getMalwareStore(2).size(),
                            result.getInt(RootingResult.decodeString("")), GlobalValues.getMalwareStore(1));
                }
                break;
            case 96:
                if (listener != null) {
                    ScanResult single = (ScanResult) result.getSerializable(Constants.DX_SCAN_RESULT);
                    listener.callbackDetailMalware(single == null ? 0 : single.getType() < 0 ? single.getType() : single.getResultCode());
                }
                break;
            default:
                DXLog.LOGW(TAG, "unknown result " + result);
        }
    }

    /**
     * Notifies each stored infection (actions: remove / ignore) and opens the removal dialog for the
     * store; the count left arrives as callbackMalware once the dialog is done.
     */
    private void reportMalware(Map<String, ScanResult> store, Class<?> dialog, boolean type) {
        if (store.isEmpty()) {
            return;
        }
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        NotificationUtil.CreateNotificationChannel(this, TAG, CHANNEL_ID, null);
        for (ScanResult r : store.values()) {
            String name = r.getPackageName() != null ? r.getPackageName() : r.getTargetPath();
            String target = r.getTargetPath() != null ? r.getTargetPath() : "";
            Notification.Action remove = NotificationUtil.createNotificationAction(
                    Icon.createWithResource(this, android.R.drawable.ic_delete), "remove", actionIntent(RootingResult.decodeString("") + name + target));
            Notification.Action ignore = NotificationUtil.createNotificationAction(
                    Icon.createWithResource(this, android.R.drawable.ic_menu_close_clear_cancel), "ignore", actionIntent(RootingResult.decodeString("") + name + target));
            Notification n = NotificationUtil.GetNotification(this, CHANNEL_ID, NotificationUtil.GetLargeIcon(getPackageManager(), name),
                    name, name, target, android.R.drawable.stat_sys_warning, false, TAG, remove, ignore, null, null);
            if (manager != null) {
                manager.notify(name.hashCode(), n);
            }
        }
        if (manager != null) {
            manager.notify(GROUP_SUMMARY_ID, NotificationUtil.GetNotification(this, CHANNEL_ID, null, TAG, null, null,
                    android.R.drawable.stat_sys_warning, true, TAG, null, null, null, null));
        }
        if (GlobalValues.isbDefaultRemoveDialogMode()) {
            Intent intent = new Intent(this, dialog);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            intent.putExtra(RootingResult.decodeString(""), type);
            startActivity(intent);
        }
    }

    private PendingIntent actionIntent(String action) {
        Intent intent = new Intent(this, NotificationActionIntentService.class);
        intent.setAction(action);
        return PendingIntent.getService(this, action.hashCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    // ServiceCallback: the engine's update server and the removal dialogs' progress

    @Override
    public String[] onBEngineHelperInitializeSetUrl() {
        return null;
    }

    @Override
    public void onDialogRemoveFileRemoveNextFile(boolean type) {
        DXLog.LOGD(TAG, "file removal done, left: " + GlobalValues.getMalwareStore(type ? 2 : 4).size());
        if (callbackListener != null) {
            callbackListener.callbackMalware(GlobalValues.getMalwareStore(type ? 2 : 4).size());
        }
    }

    @Override
    public void onDialogUninstallRemoveNextAppFinished(boolean type, String invoker) {
        DXLog.LOGD(TAG, "app removal done, left: " + GlobalValues.getMalwareStore(type ? 1 : 3).size());
        if (callbackListener != null) {
            callbackListener.callbackMalware(GlobalValues.getMalwareStore(type ? 1 : 3).size());
        }
    }
}

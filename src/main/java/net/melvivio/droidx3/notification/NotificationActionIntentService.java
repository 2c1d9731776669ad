/*
 * Handles notification action intents on the IntentService worker thread by parsing the action
 * string into a package name and a target path. Depending on the action's prefix, it either starts
 * a file-removal or uninstall dialog activity or reports straight to the shared ServiceCallback;
 * in both cases it first stores a ScanResult in GlobalValues. Package names with one prefix take
 * the file path, all others the app path. Afterward it cancels the per-package notification, whose
 * id is the package name's hashCode, and checks the group summary with the fixed id -15584170.
 */
package net.melvivio.droidx3.notification;

import android.app.IntentService;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import net.melvivio.droidx3.common.DXLog;
import net.melvivio.droidx3.common.GlobalValues;
import net.melvivio.droidx3.engine.RootingResult;
import net.melvivio.droidx3.engine.ScanResult;
import net.melvivio.droidx3.moduleinterface.ServiceCallbackController;
import net.melvivio.droidx3.view.DialogRemoveFile;
import net.melvivio.droidx3.view.DialogUnInstall;

public class NotificationActionIntentService extends IntentService {
	private static final String TAG = RootingResult.decodeString("");

	public NotificationActionIntentService() {
		super(RootingResult.decodeString(""));
	}

	@Override
	public void onHandleIntent(Intent intent) {
		// A null intent is ignored.
		if(intent != null) {
			Context context = getApplicationContext();
			NotificationManager notificationManager = (NotificationManager) context.getSystemService(RootingResult.decodeString(""));

			String actionStr = intent.getAction();
			if(actionStr != null && actionStr.contains(RootingResult.decodeString("")) && actionStr.contains(RootingResult.decodeString(""))) {
				// The package name runs from three characters past where the first marker starts
				// up to where the second marker starts. The path runs from three characters past
				// where the second marker starts. With markers at 0 and 20, the name is characters
				// 3 to 19 and the path starts at 23. The first marker must come before the second,
				// or substring throws.
				int startIdx = actionStr.indexOf(RootingResult.decodeString("")) + 3;
				String packageName = actionStr.substring(startIdx, actionStr.indexOf(RootingResult.decodeString("")));
				String targetFullPath = actionStr.substring(actionStr.indexOf(RootingResult.decodeString("")) + 3);
				ScanResult result = new ScanResult();
				result.setPackageName(packageName);
				result.setTargetPath(targetFullPath);
				DXLog.LOGD(RootingResult.decodeString(""), RootingResult.decodeString("") + packageName + RootingResult.decodeString("") + targetFullPath);


				// This prefix hands the item to a dialog activity.
				if(actionStr.startsWith(RootingResult.decodeString(""))){

					if(packageName.startsWith(RootingResult.decodeString(""))){
						// The result is stored before the dialog starts, so it is recorded even if
						// starting fails below.
						GlobalValues.setMalwareStore(result, 4);

						try{
							Intent removeIntent = new Intent(getApplicationContext(), DialogRemoveFile.class);
							// NEW_TASK is required to start an activity from a service context;
							// EXCLUDE_FROM_RECENTS keeps the dialog out of the recent-apps list.
							removeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
							// The file path reaches the dialog as the intent action.
							removeIntent.setAction(targetFullPath);
							removeIntent.putExtra(RootingResult.decodeString(""), true);
							startActivity(removeIntent);
						}catch (Exception e){
							// If the dialog cannot start, the callback is invoked directly, so the
							// flow does not wait on a dialog that never opened.
							DXLog.LOGE(RootingResult.decodeString(""), RootingResult.decodeString(""));
							if(ServiceCallbackController.getServiceCallback() != null){
								ServiceCallbackController.getServiceCallback().onDialogRemoveFileRemoveNextFile(true);
							}
						}
					}else{
						GlobalValues.setMalwareStore(result, 3);

						try{
							Intent uninstallIntent = new Intent(getApplicationContext(), DialogUnInstall.class);
							uninstallIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
							// Here the package name is what travels as the action.
							uninstallIntent.setAction(packageName);
							uninstallIntent.putExtra(RootingResult.decodeString(""), false);
							startActivity(uninstallIntent);
						}catch (Exception e){
							DXLog.LOGE(RootingResult.decodeString(""), RootingResult.decodeString(""));
							if(ServiceCallbackController.getServiceCallback() != null){
								ServiceCallbackController.getServiceCallback().onDialogUninstallRemoveNextAppFinished(false, null);
							}
						}
					}

					// Must match the id the notification was posted with, which is the package
					// name's hashCode.
					if(notificationManager != null)
						notificationManager.cancel(packageName.hashCode());
				}else if(actionStr.startsWith(RootingResult.decodeString(""))){
					// This prefix opens no dialog and calls the callback at once, with the same
					// arguments the failure paths use.
					if(packageName.startsWith(RootingResult.decodeString(""))) {
						GlobalValues.setMalwareStore(result, 4);

						if(ServiceCallbackController.getServiceCallback() != null){
							ServiceCallbackController.getServiceCallback().onDialogRemoveFileRemoveNextFile(true);
						}
					}else{
						GlobalValues.setMalwareStore(result, 3);

						if(ServiceCallbackController.getServiceCallback() != null){
							ServiceCallbackController.getServiceCallback().onDialogUninstallRemoveNextAppFinished(false, null);
						}
					}

					if(notificationManager != null)
						notificationManager.cancel(packageName.hashCode());
				}

				// The call itself cancels the summary when fewer than three notifications are
				// active and the summary is shown; its result gates a second cancel of the same
				// id.
				if(NotificationUtil.IsLeftGroupNotification(getApplicationContext(), -15584170))
					if(notificationManager != null) {
						notificationManager.cancel(-15584170);
					}
			}else if(actionStr != null && actionStr.equals(RootingResult.decodeString(""))){
				// This exact action reports completion with true and this app's own package name.
				if(ServiceCallbackController.getServiceCallback() != null){
					ServiceCallbackController.getServiceCallback().onDialogUninstallRemoveNextAppFinished(true, this.getPackageName());
				}
			}
		}
	}
}

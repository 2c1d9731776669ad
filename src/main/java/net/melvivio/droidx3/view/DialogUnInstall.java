/*
 * Walks the user through uninstalling a list of detected apps one at a time, with a confirm dialog
 * over a transparent full-screen activity. onCreate builds the package list from a malware store
 * chosen by bType, or from the intent action. showUninstallDialog and proceedToNextApp then
 * alternate through that list, sharing mCurrentRemoveIndex as the cursor. Confirming starts a
 * system activity whose result comes back through onActivityResult to the same cursor step. When
 * the list is exhausted, entries whose packages are gone are pruned from the store, the service
 * callback is told, and the activity finishes.
 */
package net.melvivio.droidx3.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Window;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.melvivio.droidx3.common.DXLog;
import net.melvivio.droidx3.common.DroidXState;
import net.melvivio.droidx3.common.GlobalValues;
import net.melvivio.droidx3.engine.RootingResult;
import net.melvivio.droidx3.engine.ScanResult;
import net.melvivio.droidx3.moduleinterface.ServiceCallbackController;

/**
 * uninstall dialog
 */
public class DialogUnInstall extends Activity {

	private final String			TAG	= DialogUnInstall.class.getSimpleName();

	private List<String> mPackageNames  = null;
	/**
	 * Cursor into mPackageNames; it starts at -1 so the first advance lands on index 0.
	 */
	private int mCurrentRemoveIndex = -1;
	/**
	 * Last valid index of mPackageNames, so -1 for an empty list.
	 */
	private int mMaxIndex	= 0;

	private String sTitle   = null;
	private String sMessage = null;
	private String sAlertYes = null;
	private String sAlertNo  = null;

	private Dialog    popupDlg;		// 팝업 다이얼로그
	/**
	 * Selects which malware store is read and pruned: store 1 when true, store 3 when false.
	 */
	private boolean bType    = true;
	/**
	 * Carried through untouched and handed to the service callback when the sequence ends.
	 */
	private String  sInvoke = null;

	/**
	 * uninstall 팝업창 생성
	 */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(0));

        // 초기화
        if(savedInstanceState != null) {
			// A restored instance takes its flags and cursor from the bundle written by
			// onSaveInstanceState; a fresh one reads the flags from the launching intent and
			// leaves the cursor at -1.
			bType    = savedInstanceState.getBoolean(RootingResult.decryptString(""));
			sInvoke = savedInstanceState.getString(DroidXState.decryptString(""));
        	mCurrentRemoveIndex = savedInstanceState.getInt(RootingResult.decryptString(""));
        	mMaxIndex           = savedInstanceState.getInt(DroidXState.decryptString(""));
		} else {
			bType    = getIntent().getBooleanExtra(RootingResult.decryptString(""), false);
			sInvoke = getIntent().getStringExtra(DroidXState.decryptString(""));
		}

		DisplayMetrics metrics = getApplicationContext().getResources().getDisplayMetrics();
		int iFullWidth  = metrics.widthPixels;
		int iFullHeight = metrics.heightPixels;
        // An empty layout sized to the whole screen fills the otherwise blank, transparent window
        // that sits behind each dialog.
        addContentView(new LinearLayout(this), new LinearLayout.LayoutParams(iFullWidth, iFullHeight));
		// 초기화
		this.mPackageNames  = new ArrayList<String>();

		// With an action set and bType false, the action string itself is the single package to
		// remove; with no action, bType alone picks store 1 or store 3.
		if (getIntent().getAction() != null) {
			DXLog.LOGD(TAG, RootingResult.decryptString("") + getIntent().getAction());
			DXLog.LOGD(TAG, DroidXState.decryptString("") + bType);
			DXLog.LOGD(TAG, RootingResult.decryptString("") + sInvoke);
			if(bType){
				Iterator<Map.Entry<String, ScanResult>> iterator = GlobalValues.getMalwareStore(1).entrySet().iterator();
				while (iterator.hasNext()) {
					Map.Entry<String, ScanResult> stringAppsItemEntry = iterator.next();
					ScanResult apps = stringAppsItemEntry.getValue();

					this.mPackageNames.add(apps.getPackageName());
				}
			} else {
				this.mPackageNames.add(getIntent().getAction());
			}
		} else if (bType) {
			Iterator<Map.Entry<String, ScanResult>> iterator = GlobalValues.getMalwareStore(1).entrySet().iterator();
			while (iterator.hasNext()) {
				Map.Entry<String, ScanResult> stringAppsItemEntry = iterator.next();
				ScanResult apps = stringAppsItemEntry.getValue();

				this.mPackageNames.add(apps.getPackageName());
			}
		} else {
			Iterator<Map.Entry<String, ScanResult>> iterator = GlobalValues.getMalwareStore(3).entrySet().iterator();
			while (iterator.hasNext()) {
				Map.Entry<String, ScanResult> stringAppsItemEntry = iterator.next();
				ScanResult apps = stringAppsItemEntry.getValue();

				this.mPackageNames.add(apps.getPackageName());
			}
		}

		// Recomputed from the rebuilt list; for example, three packages give 2 and none give -1.
		mMaxIndex = mPackageNames.size() - 1;

		// 처리할 앱이 남아 있다면 다음 앱의 삭제 팝업을 띄운다
		if(this.mCurrentRemoveIndex < mMaxIndex && mPackageNames.get(this.mCurrentRemoveIndex+1) != null ) {
			// Example: a fresh start with three packages passes -1 < 2, so the cursor moves to 0
			// and the first app is shown; with an empty list -1 < -1 fails and the activity closes
			// at once.
			++this.mCurrentRemoveIndex;
			showUninstallDialog(mPackageNames.get(this.mCurrentRemoveIndex));
		} else {
			// 삭제할 앱이 없으면 바로 닫는다
			closeActivity();
		}
    }

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Uninstall 팝업 보여주기
	 */
	private void showUninstallDialog(final String sPackageName) {

		ApplicationInfo packInfo;

		try {
			// The lookup supplies the label; a package that is already gone is skipped rather than
			// shown.
			packInfo = getPackageManager().getApplicationInfo(sPackageName, 0);
		} catch (PackageManager.NameNotFoundException e1) {
			// 패키지를 찾을 수 없다면 다음 앱으로 진행
			proceedToNextApp();
			return;
		}

		if ((packInfo != null)) {

			// Fills the four dialog strings and puts this app's label into the message.
			loadDialogStrings((String)packInfo.loadLabel(getPackageManager()));

            // No dialog is built once the activity is closing, and the sequence then stays at this
            // app.
            if(!isFinishing()) {
	            AlertDialog.Builder alert = new AlertDialog.Builder(this);
	            alert.setTitle(sTitle);
	            alert.setMessage(sMessage);
	            alert.setPositiveButton(sAlertYes,
	            new DialogInterface.OnClickListener(){
	                @Override
					public void onClick(DialogInterface dialog, int which) {
	                    ApplicationInfo packInfo;

	                    try {
							// The package is checked again on tap because it may have been removed
							// while the dialog was open.
							packInfo = getPackageManager().getApplicationInfo(sPackageName, 0);
						} catch (PackageManager.NameNotFoundException e) {
							// 패키지를 찾을 수 없다면 다음 앱으로 진행
							proceedToNextApp();
							return;
						}

						if ((packInfo != null)) {

							String packag = (String)packInfo.loadLabel(getPackageManager());

							// 기본 uninstall 인텐트로 삭제를 요청한다
							Intent intent = new Intent(RootingResult.decryptString(""));
							intent.setData(Uri.fromParts(RootingResult.decryptString(""), sPackageName, null));
							// Request code 1 is what onActivityResult matches to advance to the
							// next app.
							startActivityForResult(intent, 1);
						} else {
							// 패키지를 찾을 수 없다면 다음 앱으로 진행
							proceedToNextApp();
						}
	                }
	            });
	            alert.setNegativeButton(sAlertNo, new DialogInterface.OnClickListener() {
	                @Override
					public void onClick(DialogInterface dialog, int which) {
	                    // Declining skips only this app; the rest of the list is still offered.
	                    proceedToNextApp();
	                }
	            });
	            // Non-cancelable, so the dialog can only end through a button, and each button
	            // advances the sequence.
	            alert.setCancelable(false);
	            popupDlg = alert.create();
	            popupDlg.show();
			}

		} else {
			// 패키지를 찾을 수 없다면 다음 앱으로 진행
			proceedToNextApp();
		}
    }

	/**
	 * Advances the cursor and shows the next app's dialog, or, once past the last index, prunes
	 * the store and finishes. It is reached from each exit of showUninstallDialog, both buttons
	 * and onActivityResult, so the cursor moves one step per app.
	 */
	private void proceedToNextApp() {
        // 처리할 앱이 남아 있다면 다음 앱의 삭제 팝업을 띄운다
        if(this.mCurrentRemoveIndex < mMaxIndex && mPackageNames.get(this.mCurrentRemoveIndex+1) != null ) {
        	++this.mCurrentRemoveIndex;
    		showUninstallDialog(mPackageNames.get(this.mCurrentRemoveIndex));
        } else {
        	// 창 닫기 전에 더 이상 설치되어 있지 않은 앱을 목록에서 제거한다.
        	List<String> packageName = new ArrayList<String>();
        	// Keys and package names are copied first and removal happens in a second loop, so the
        	// map is not modified while its entry iterator is in use.
        	List<String> appName = new ArrayList<String>();

        	if(bType){
	        	Iterator<Map.Entry<String, ScanResult>> iterator = GlobalValues.getMalwareStore(1).entrySet().iterator();
				while (iterator.hasNext()) {
					Map.Entry<String, ScanResult> stringAppsItemEntry = iterator.next();
					ScanResult apps = stringAppsItemEntry.getValue();

					packageName.add(apps.getPackageName());
					appName.add(stringAppsItemEntry.getKey());
				}

				for(int i=0; appName.size() > i; i++){
					PackageInfo packInfo;

					try {
						// Only a lookup that throws NameNotFoundException drops the entry,
						// removing it by its map key; installed packages stay in the store.
						packInfo = getApplicationContext().getPackageManager().getPackageInfo(packageName.get(i), 0);
					} catch (PackageManager.NameNotFoundException e1) {
						GlobalValues.getMalwareStore(1).remove(appName.get(i));
					}
				}
			} else {
				Iterator<Map.Entry<String, ScanResult>> iterator = GlobalValues.getMalwareStore(3).entrySet().iterator();
				while (iterator.hasNext()) {
					Map.Entry<String, ScanResult> stringAppsItemEntry = iterator.next();
					ScanResult apps = stringAppsItemEntry.getValue();

					packageName.add(apps.getPackageName());
					appName.add(stringAppsItemEntry.getKey());
				}

				for(int i=0; appName.size() > i; i++){
					PackageInfo packInfo;

					try {
						packInfo = getApplicationContext().getPackageManager().getPackageInfo(packageName.get(i), 0);
					} catch (PackageManager.NameNotFoundException e1) {
						GlobalValues.getMalwareStore(3).remove(appName.get(i));
					}
				}

			}
        	// 창을 닫는다
        	if (ServiceCallbackController.getServiceCallback() != null) {
                // The callback is told which store was processed and gets sInvoke back before the
                // activity closes.
                ServiceCallbackController.getServiceCallback().onDialogUninstallRemoveNextAppFinished(bType, sInvoke);
            }

        	closeActivity();
        }
	}

	/**
	 * Each resource is looked up by name in this app's package; getIdentifier returns 0 when the
	 * name is missing, getString(0) then throws, and the catch leaves an empty string.
	 */
	private void loadDialogStrings(String packag) {

		Integer resourceId;

		try {
			resourceId = getResources().getIdentifier(DroidXState.decryptString(""), RootingResult.decryptString(""), getPackageName());
			sTitle = getString(resourceId);
		} catch (Exception e1) {
			sTitle="";
		}
		try {
			resourceId = getResources().getIdentifier(DroidXState.decryptString(""), RootingResult.decryptString(""), getPackageName());
			sMessage = getString(resourceId);
		} catch (Exception e1) {
			sMessage="";
		}
		try {
			resourceId = getResources().getIdentifier(DroidXState.decryptString(""), RootingResult.decryptString(""), getPackageName());
			sAlertYes = getString(resourceId);
		} catch (Exception e1) {
			sAlertYes="";
		}
		try {
			resourceId = getResources().getIdentifier(DroidXState.decryptString(""), RootingResult.decryptString(""), getPackageName());
			sAlertNo = getString(resourceId);
		} catch (Exception e1) {
			sAlertNo="";
		}

	    // 문자열이 없다면 기본 문자열로 셋팅
		if(sTitle == null || sTitle.trim().equals(""))
			sTitle = DroidXState.decryptString("");

		if(sMessage == null || sMessage.trim().equals(""))
			sMessage = RootingResult.decryptString("");

		if(sAlertYes == null || sAlertYes.trim().equals(""))
			sAlertYes = DroidXState.decryptString("");

		if(sAlertNo == null || sAlertNo.trim().equals(""))
			sAlertNo = RootingResult.decryptString("");

	    // The placeholder token in the message is replaced with the app label, so the prompt names
	    // the app being removed.
	    sMessage = sMessage.replace(DroidXState.decryptString(""), packag);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
   		// Saves the cursor minus one because onCreate advances it before showing; for example, a
   		// rotation while the app at index 1 is shown saves 0, and the recreated activity shows
   		// that app again.
   		outState.putInt(DroidXState.decryptString(""), this.mCurrentRemoveIndex-1);
   		outState.putInt(RootingResult.decryptString(""), this.mMaxIndex);
   		outState.putBoolean(DroidXState.decryptString(""), this.bType);
   		outState.putString(RootingResult.decryptString(""), this.sInvoke);
    }

	// 팝업창 닫기
	private void closeActivity() {
		// finish() is called first so that the zero-animation override applies to this closing
		// transition.
		finish();
		// 전환 애니메이션 없이 닫는다
		overridePendingTransition(0,0);
	}

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    	DXLog.LOGD(TAG, RootingResult.decryptString("") + resultCode);
	    // Any resultCode advances, whether the uninstall went through or was cancelled; the
	    // pruning at the end checks which packages are actually gone.
	    if(requestCode == 1) {
	        proceedToNextApp();
	    }

	    super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Returns the most recently created dialog, or null before the first one is shown.
     */
    public Dialog getDialog(){
    	return this.popupDlg;
    }
}

/*
 * Walks the user through a list of stored paths one at a time, asking for each whether to
 * uninstall the installed package the path belongs to or to delete the file itself. onCreate
 * builds the list either from the intent's action (one path) or from every key of one of two
 * GlobalValues stores, chosen by bType (store 2 when true, store 4 when false). processNextFile
 * advances a shared iterator and index and shows one confirmation dialog; every button, and the
 * return from the uninstall screen with request code 1, calls processNextFile again, so only one
 * prompt is up at a time. When the list is used up, stored entries whose package is no longer
 * installed are pruned, the service callback is told, and the activity finishes.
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
import android.view.WindowManager;
import android.widget.LinearLayout;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.melvivio.droidx3.common.DXLog;
import net.melvivio.droidx3.common.GlobalValues;
import net.melvivio.droidx3.engine.RootingResult;
import net.melvivio.droidx3.engine.ScanResult;
import net.melvivio.droidx3.moduleinterface.ServiceCallbackController;

public class DialogRemoveFile
        extends Activity
{
    private final String TAG = DialogRemoveFile.class.getSimpleName();

    /**
     * Paths to prompt for, in order; rebuilt from the saved bundle after recreation.
     */
    private List<String> removeFilePaths = null;
    /**
     * Cursor over removeFilePaths; processNextFile is the only method that calls next() on it.
     */
    private Iterator<String> iteratorRemoveFilePaths = null;

    private String sTitle = null;
    private String sMessage = null;
    private String sAlertYes = null;
    private String sAlertNo = null;

    /**
     * Number of entries taken from the iterator so far. It is raised right after next(), so while
     * the first prompt is shown it is already 1.
     */
    private int index = 0;
    /**
     * Selects the store: true uses getMalwareStore(2), false uses getMalwareStore(4); defaults to
     * true when the intent has no such extra.
     */
    private boolean bType = true;

    /**
     * Most recently created prompt, exposed through getDialog.
     */
    private Dialog popupDlg;


    /**
     * Fills the four strings for an uninstall prompt and must run before the builder reads them.
     * Each string is looked up as a resource of this app by identifier, and any failure leaves an
     * empty string. Blank values then get a decoded default, and a placeholder in the message is
     * replaced by the app label.
     */
    private void loadPackageTexts(String sPackageName)
    {

        try {
            sTitle = getString(getResources().getIdentifier(ServiceCallbackController.decodeString(""),
                    ServiceCallbackController.decodeString(""), getPackageName()));
        } catch (Exception e) {
            // getIdentifier returns 0 when no resource matches, and getString(0) throws, so a
            // missing resource ends up here.
            sTitle = "";
        }

        try {
            sMessage = getString(getResources()
                    .getIdentifier(ServiceCallbackController.decodeString(""), ServiceCallbackController.decodeString(""), getPackageName()));
        } catch (Exception e) {
            sMessage = "";
        }

        try {
            sAlertYes = getString(getResources().getIdentifier(ServiceCallbackController.decodeString(""),
                    ServiceCallbackController.decodeString(""), getPackageName()));
        } catch (Exception e) {
            sAlertYes = "";
        }

        try {
            sAlertNo = getString(getResources().getIdentifier(ServiceCallbackController.decodeString(""),
                    ServiceCallbackController.decodeString(""), getPackageName()));
        } catch (Exception e) {
            sAlertNo = "";
        }

        // trim() makes a whitespace-only resource count as missing, so it gets the default as
        // well.
        if (sTitle == null || sTitle.trim()
                .equals("")) {
            sTitle = ServiceCallbackController.decodeString("");
        }

        if (sMessage == null || sMessage.trim()
                .equals("")) {
            sMessage = ServiceCallbackController.decodeString("");
        }

        if (sAlertYes == null || sAlertYes.trim()
                .equals("")) {
            sAlertYes = ServiceCallbackController.decodeString("");
        }

        if (sAlertNo == null || sAlertNo.trim()
                .equals("")) {
            sAlertNo = ServiceCallbackController.decodeString("");
        }

        // sMessage is non-null after the fallbacks above. Every occurrence of the placeholder
        // becomes the label; a message without it is left unchanged.
        sMessage = sMessage.replace(ServiceCallbackController.decodeString(""), sPackageName);

    }


    /**
     * Same sequence as loadPackageTexts but for the delete prompt, with the full file path
     * substituted into the message.
     */
    private void loadFileTexts(String sFileLabel)
    {

        try {
            sTitle = getString(getResources().getIdentifier(ServiceCallbackController.decodeString(""),
                    ServiceCallbackController.decodeString(""), getPackageName()));
        } catch (Exception e) {
            sTitle = "";
        }

        try {
            sMessage = getString(getResources()
                    .getIdentifier(ServiceCallbackController.decodeString(""), ServiceCallbackController.decodeString(""), getPackageName()));
        } catch (Exception e) {
            sMessage = "";
        }

        try {
            sAlertYes = getString(getResources().getIdentifier(ServiceCallbackController.decodeString(""),
                    ServiceCallbackController.decodeString(""), getPackageName()));
        } catch (Exception e) {
            sAlertYes = "";
        }

        try {
            sAlertNo = getString(getResources().getIdentifier(ServiceCallbackController.decodeString(""),
                    ServiceCallbackController.decodeString(""), getPackageName()));
        } catch (Exception e) {
            sAlertNo = "";
        }

        if (sTitle == null || sTitle.trim()
                .equals("")) {
            sTitle = ServiceCallbackController.decodeString("");
        }

        if (sMessage == null || sMessage.trim()
                .equals("")) {
            sMessage = ServiceCallbackController.decodeString("");
        }

        if (sAlertYes == null || sAlertYes.trim()
                .equals("")) {
            sAlertYes = ServiceCallbackController.decodeString("");
        }

        if (sAlertNo == null || sAlertNo.trim()
                .equals("")) {
            sAlertNo = ServiceCallbackController.decodeString("");
        }

        sMessage = sMessage.replace(ServiceCallbackController.decodeString(""), sFileLabel);

    }


    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        // Example: after the first prompt is shown, index is 1 and 0 is saved, so the recreated
        // activity's listIterator(0) yields the same path and shows that prompt again.
        super.onSaveInstanceState(outState);
        outState.putBoolean(ServiceCallbackController.decodeString(""), bType);
        // index was already advanced past the entry currently shown
        outState.putInt(ServiceCallbackController.decodeString(""), index - 1);
        // Copied into a new ArrayList because putStringArrayList only accepts that type.
        outState.putStringArrayList(ServiceCallbackController.decodeString(""), new ArrayList<>(removeFilePaths));
    }


    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // Builds a title-less, transparent, undimmed window so that only the dialogs are visible,
        // then fills the path list and starts the first prompt.
        super.onCreate(savedInstanceState);

        // requestWindowFeature must be called before any content is added, which happens at
        // addContentView below.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        LinearLayout linearLayout = new LinearLayout(this);
        DisplayMetrics dm = getApplicationContext().getResources()
                .getDisplayMetrics();

        int w = dm.widthPixels;
        int h = dm.heightPixels;

        // An empty layout sized to the display's pixel width and height serves as the only
        // content.
        addContentView(linearLayout, new LinearLayout.LayoutParams(w, h));
        removeFilePaths = new ArrayList<>();

        // On recreation, the type, position and list come from onSaveInstanceState, not from the
        // intent or the stores.
        if (savedInstanceState != null) {
            bType = savedInstanceState.getBoolean(ServiceCallbackController.decodeString(""));
            index = savedInstanceState.getInt(ServiceCallbackController.decodeString(""));
            removeFilePaths = savedInstanceState.getStringArrayList(ServiceCallbackController.decodeString(""));

        } else {
            bType = getIntent().getBooleanExtra(ServiceCallbackController.decodeString(""), true);
            index = 0;

            // An action carries a single path. It is queued only if the selected store has it as a
            // key, so an unknown path leaves the list empty and the activity finishes at once.
            if (getIntent().getAction() != null) {
                DXLog.LOGD(TAG, ServiceCallbackController.decodeString("") + getIntent().getAction());
                DXLog.LOGD(TAG, ServiceCallbackController.decodeString("") + bType);
                String sActionPath = getIntent().getAction();
                if (GlobalValues.getMalwareStore(bType ? 2 : 4)
                        .containsKey(sActionPath)) {
                    removeFilePaths.add(sActionPath);
                }

            } else {
                // Without an action, every key of the selected store is queued in the map's
                // iteration order.
                if (bType) {
                    for (String removeFilePath : GlobalValues.getMalwareStore(2)
                            .keySet()) {
                        removeFilePaths.add(removeFilePath);
                    }
                } else {
                    for (String removeFilePath : GlobalValues.getMalwareStore(4)
                            .keySet()) {
                        removeFilePaths.add(removeFilePath);
                    }
                }
            }
        }

        // Starts at the restored position, or 0 on a fresh start; a restored index of 2 skips the
        // first two paths.
        iteratorRemoveFilePaths = removeFilePaths.listIterator(index);

        // An empty list finishes without any prompt and without the service callback, which only
        // processNextFile calls.
        if (removeFilePaths == null || removeFilePaths.isEmpty()) {
            finishActivity();
        } else {
            this.processNextFile();
        }

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent)
    {
        DXLog.LOGD(ServiceCallbackController.decodeString(""),
                ServiceCallbackController.decodeString("") + resultCode + ServiceCallbackController.decodeString("") + requestCode);
        // Request code 1 is the uninstall screen started from showUninstallDialog. Whatever
        // resultCode it returns, the next entry follows; other codes do not advance.
        if (requestCode == 1) {
            this.processNextFile();
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }


    private void processNextFile()
    {
        // Either shows the prompt for the next path or, once none remain, runs the final clean-up.
        // Paths that cannot be prompted for are skipped by calling this method again, so a run of
        // such entries recurses once per entry.
        if (removeFilePaths == null || !iteratorRemoveFilePaths.hasNext()) {
            // Parallel lists: sPackageNames[i] belongs to key i of this local removeFilePaths,
            // which hides the field. Keys are collected first and removed afterwards, so the map
            // is never changed while its entry set is being iterated.
            List<String> sPackageNames = new ArrayList<>();
            List<String> removeFilePaths = new ArrayList<>();

            // Drop stored entries whose package is no longer installed
            if (bType) {
                for (Map.Entry<String, ScanResult> next : GlobalValues.getMalwareStore(2)
                        .entrySet()) {
                    ScanResult value = next.getValue();

                    if (next.getKey()
                            .startsWith(ServiceCallbackController.decodeString(""))) {
                        sPackageNames.add(value.getPackageName());
                        removeFilePaths.add(next.getKey());
                    }
                }

                for (int i = 0; removeFilePaths.size() > i; ++i) {
                    String sPackageName = sPackageNames.get(i);
                    PackageManager pm = getApplicationContext().getPackageManager();
                    try {
                        // getPackageInfo throws NameNotFoundException for a package that is not
                        // installed; only those entries are removed from store 2, and installed
                        // ones stay.
                        pm.getPackageInfo(sPackageName, 0);
                    } catch (PackageManager.NameNotFoundException e) {
                        GlobalValues.getMalwareStore(2)
                                .remove(removeFilePaths.get(i));
                    }
                }
            } else {
                // Same pruning as above, applied to store 4.
                for (Map.Entry<String, ScanResult> next : GlobalValues.getMalwareStore(4)
                        .entrySet()) {
                    ScanResult value = next.getValue();
                    if (next.getKey()
                            .startsWith(ServiceCallbackController.decodeString(""))) {
                        sPackageNames.add(value.getPackageName());
                        removeFilePaths.add(next.getKey());
                    }
                }

                for (int i = 0; removeFilePaths.size() > i; ++i) {
                    String sPackageName = sPackageNames.get(i);
                    PackageManager pm = getApplicationContext().getPackageManager();
                    try {
                        pm.getPackageInfo(sPackageName, 0);
                    } catch (PackageManager.NameNotFoundException e) {
                        GlobalValues.getMalwareStore(4)
                                .remove(removeFilePaths.get(i));
                    }
                }
            }

            // The listener receives bType so it knows which store was processed; nothing is sent
            // when no callback is registered.
            if (ServiceCallbackController.getServiceCallback() != null) {
                ServiceCallbackController.getServiceCallback()
                        .onDialogRemoveFileRemoveNextFile(bType);
            }
            finishActivity();
            return;
        }

        String removeFilePath = iteratorRemoveFilePaths.next();
        // Kept in step with the iterator so that onSaveInstanceState can save the entry being
        // shown.
        ++index;
        if (removeFilePath.startsWith(ServiceCallbackController.decodeString(""))) {
            // getPackageArchiveInfo parses the file at this path and returns null when it cannot
            // be read as a package; such paths are skipped.
            PackageInfo packageInfo = getPackageManager().getPackageArchiveInfo(removeFilePath, 0);

            if (packageInfo == null) {
                this.processNextFile();
                return;
            }

            try {
                // The uninstall prompt appears only if a package with the archive's name is
                // installed; otherwise the path is skipped.
                getPackageManager().getPackageInfo(packageInfo.packageName, 0);
                showUninstallDialog(packageInfo.packageName);
                return;
            } catch (PackageManager.NameNotFoundException e) {
                this.processNextFile();
                return;
            }

        } else {
            showDeleteDialog(removeFilePath);
        }

    }


    private void showUninstallDialog(final String sPackageName)
    {
        ApplicationInfo app;
        try {
            app = getPackageManager().getApplicationInfo(sPackageName, 0);

        } catch (PackageManager.NameNotFoundException e) {
            this.processNextFile();
            return;
        }

        if (app != null) {
            // loadLabel returns a CharSequence that is cast to String here.
            loadPackageTexts((String) app.loadLabel(getPackageManager()));
        } else {
            this.processNextFile();
            return;
        }

        // If the activity is finishing, no prompt is shown and nothing calls processNextFile
        // again, so the run stops here.
        if (!isFinishing()) {

            AlertDialog.Builder builder = new AlertDialog.Builder(this);

            builder.setTitle(sTitle)
                    .setMessage(sMessage)
                    .setPositiveButton(sAlertYes, new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            // Checks at click time that the package is still installed; if it has
                            // gone, the next entry follows instead of the uninstall screen.
                            try {
                                getPackageManager().getApplicationInfo(sPackageName, 0)
                                        .loadLabel(getPackageManager())
                                        .toString();

                            } catch (PackageManager.NameNotFoundException e) {

                                dialog.dismiss();
                                continueProcessing(DialogRemoveFile.this);
                                return;

                            } catch (Exception e) {

                                dialog.dismiss();
                                continueProcessing(DialogRemoveFile.this);
                            }

                            // The action and URI scheme come from decoded strings, with the
                            // package name as the scheme-specific part. The result comes back
                            // through onActivityResult with request code 1.
                            Intent intent = new Intent(RootingResult.decodeString(""));
                            Uri packageUri = Uri.fromParts(RootingResult.decodeString(""), sPackageName, null);
                            intent.setData(packageUri);

                            DialogRemoveFile.this.startActivityForResult(intent, 1);
                        }
                    })
                    .setNegativeButton(sAlertNo, new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            dialog.dismiss();
                            continueProcessing(DialogRemoveFile.this);
                        }
                    })
                    .setCancelable(false);

            // The prompt cannot be dismissed by Back or an outside touch, so only the two buttons
            // continue the run.
            popupDlg = builder.create();
            popupDlg.show();
        }
    }


    private void showDeleteDialog(String sRemoveFilePath)
    {
        loadFileTexts(sRemoveFilePath);

        // The texts are loaded before this check, so a finishing activity still loads them but
        // shows no prompt.
        if (isFinishing()) {
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle(sTitle)
                .setMessage(sMessage)
                .setPositiveButton(sAlertYes, new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        File file = new File(sRemoveFilePath);

                        // File.delete reports failure by returning false, not by throwing.
                        if (file.delete()) {
                            if (isPrimaryStore(DialogRemoveFile.this)) {
                                GlobalValues.getMalwareStore(2)
                                        .remove(sRemoveFilePath);
                            } else {
                                GlobalValues.getMalwareStore(4)
                                        .remove(sRemoveFilePath);
                            }
                        } else {

                            try {
                                // Retries with the canonical path, which resolves symbolic links
                                // and relative parts. The store key removed is still the original
                                // path, and if this delete also fails the entry stays in the
                                // store.
                                file = file.getCanonicalFile();

                                if (file.delete()) {
                                    if (isPrimaryStore(DialogRemoveFile.this)) {
                                        GlobalValues.getMalwareStore(2)
                                                .remove(sRemoveFilePath);
                                    } else {
                                        GlobalValues.getMalwareStore(4)
                                                .remove(sRemoveFilePath);
                                    }
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        // Reached after either attempt, so the run goes on whether or not the file
                        // was deleted.
                        continueProcessing(DialogRemoveFile.this);

                    }
                })
                .setNegativeButton(sAlertNo, new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        continueProcessing(DialogRemoveFile.this);
                    }
                })
                .setCancelable(false);

        popupDlg = builder.create();
        popupDlg.show();
    }


    public static void continueProcessing(DialogRemoveFile activity)
    {
        // Lets the anonymous listeners, which are given the activity, call the private
        // processNextFile.
        activity.processNextFile();
    }


    public static boolean isPrimaryStore(DialogRemoveFile activity)
    {
        // True means store 2 and false means store 4, the same mapping onCreate and
        // processNextFile use.
        return activity.bType;
    }


    private void finishActivity()
    {
        this.finish();
        // Called right after finish() with zero resources, so the activity closes without an exit
        // animation.
        overridePendingTransition(0, 0);
    }


    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }


    public Dialog getDialog()
    {
        // Returns the most recent prompt, or null before any prompt has been created.
        return popupDlg;
    }
}

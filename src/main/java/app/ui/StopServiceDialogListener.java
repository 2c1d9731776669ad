/*
 * Dialog listener that, for any button, stops the DroidX library service when chkProc returns true
 * and then finishes the host activity. Both getInstance calls use the application context.
 */
package app.ui;

import android.content.DialogInterface;

import net.melvivio.droidx3.manager.library.DroidXLibraryManager;

public class StopServiceDialogListener implements DialogInterface.OnClickListener {
    public final DroidXHost activity;

    public StopServiceDialogListener(DroidXHost activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        DeviceAuthHelper.logDialogClick(dialog, which);

        if(DroidXLibraryManager.getInstance(activity.hostActivity.getApplicationContext()).chkProc()) {
            DroidXLibraryManager.getInstance(activity.hostActivity.getApplicationContext()).stopService();
        }
        // Finishing happens whether or not the service was running.
        activity.hostActivity.finish();
    }
}

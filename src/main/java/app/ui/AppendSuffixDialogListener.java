package app.ui;

import android.content.DialogInterface;

import com.google.android.gms.tasks.R;
import com.syneno.smart.ui.main.MainActivity;

public class AppendSuffixDialogListener implements DialogInterface.OnClickListener {
    public final MainActivity owner;

    public AppendSuffixDialogListener(MainActivity mainActivity) {
        this.owner = mainActivity;
    }

    @Override  // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialogInterface, int which) {
        if (which == -1) {
            String bundleId = AppConfig4.getInstance().getMainPageUrl();
            if (bundleId.contains(R.m(""))) {
                bundleId = bundleId + com.google.android.material.R.m("") + 1;
            } else {
                bundleId = bundleId + R.m("") + 1;
            }
            MainActivity mainActivity = this.owner;
            mainActivity.loadPage(bundleId, null, true);
        }
    }
}

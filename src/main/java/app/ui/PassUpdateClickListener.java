package app.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import com.samsung.android.authfw.pass.sdk.PassService;

/**
 * "Samsung Pass needs an update" notice of the web bridge: opens the Samsung Pass update.
 */
public class PassUpdateClickListener implements DialogInterface.OnClickListener {
    public final OnePassInfoRunnable owner;

    public PassUpdateClickListener(OnePassInfoRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Context context = owner.jsInterface.context;
        if (context instanceof Activity) {
            PassService.updateSamsungPass((Activity) context);
        }
    }
}

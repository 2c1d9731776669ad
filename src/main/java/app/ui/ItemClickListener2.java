/*
 * Click handler for a removable intro menu item: it takes the MenuEntry from the clicked view's
 * tag and shows a confirm dialog, whose RemoveItemDialogListener carries out the removal.
 */
package app.ui;

import android.view.View;

import com.syneno.csb.R;
import com.syneno.smart.ui.main.IntroActivity;

public class ItemClickListener2 implements View.OnClickListener {
    public final IntroActivity activity;

    public ItemClickListener2(IntroActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        DeviceAuthHelper.logViewEvent(v);
        // The view's tag must hold a MenuEntry, or this cast fails.
        MenuEntry removeItem = (MenuEntry)v.getTag();
        AlertHelper.showConfirm(this.activity, this.activity.getResourceString(R.string.default_alert_title), CertInfo2.xorMask(""), new RemoveItemDialogListener(this, removeItem));
    }



}

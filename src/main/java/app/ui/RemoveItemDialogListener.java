/*
 * Confirm-dialog handler for removing an intro menu item. On the positive button it removes the
 * entry from the activity's menu list, calls IntroActivity.removeEntry with a key built from the
 * item's URL, and refreshes the list; other buttons only record the click.
 */
package app.ui;

import android.content.DialogInterface;

import androidx.media.R;

import com.syneno.smart.ui.main.IntroActivity;

public class RemoveItemDialogListener implements DialogInterface.OnClickListener {
    public final MenuEntry item;
    public final ItemClickListener2 owner;

    public RemoveItemDialogListener(ItemClickListener2 owner, MenuEntry item) {
        this.owner = owner;
        this.item = item;
    }


    @Override
    public void onClick(DialogInterface dialog, int which) {
        DeviceAuthHelper.logDialogClick(dialog, which);
        if (which == DialogInterface.BUTTON_POSITIVE) {
            this.owner.activity.menuList.remove(this.item);
            IntroActivity.removeEntry(this.owner.activity, new StringBuilder().insert(0, this.item.getUrl()).append(R.m("")).toString(), null,  null);
            this.owner.activity.refreshList();
        }
    }
}

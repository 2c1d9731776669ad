/*
 * Handles taps on tablet menu entries. Each view's tag is used as an index into the activity's
 * menuItems.
 */
package app.ui;

import android.content.Intent;
import android.view.View;

import androidx.arch.core.R;

import com.syneno.smart.ui.main.TabletMainActivity;
import com.syneno.smart.ui.setting.TabletMyMenuSettingActivity;

public class TabletMenuClickListener implements View.OnClickListener {
    public final TabletMainActivity owner;

    public TabletMenuClickListener(TabletMainActivity tabletMainActivity) {
        this.owner = tabletMainActivity;
    }

    @Override  // android.view.View.OnClickListener
    public void onClick(View view) {
        DeviceAuthHelper.logViewEvent(view);
        Logger2.logDebug(R.m("") + view.getTag());
        // The tag must be an Integer, or the cast throws.
        MenuNode menuNode = owner.menuItems.get((Integer) view.getTag());

        // A title equal to the given string opens the menu settings screen without animation, for
        // result code 3072. Any other entry goes to openMenuItem.
        if (androidx.lifecycle.viewmodel.R.m("").equals(menuNode.title)) {
            Intent intent = new Intent(this.owner, TabletMyMenuSettingActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            this.owner.startActivityForResult(intent, 3072);
        } else {
            this.owner.openMenuItem(menuNode);
        }
    }
}

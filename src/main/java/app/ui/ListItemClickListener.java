/*
 * Opens or expands a main-menu row when clicked: a row without children opens its menu directly
 * after hiding the keyboard, while a row with children is selected and its submenu shown.
 */
package app.ui;

import android.view.View;

import androidx.vectordrawable.R;

public class ListItemClickListener implements View.OnClickListener {
    public final SitemapPopulator host;

    public ListItemClickListener(SitemapPopulator host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        // Logging happens only while the view is on screen, both here and after a submenu is
        // shown.
        if (v.isShown()) {
            DeviceAuthHelper.logViewEvent(v);
            String msg = R.m("");
            Logger2.logDebug(msg);
        }

        // The tag must be an Integer index into the main tree's children; clicks do nothing when
        // the tree or its children are null.
        Integer pos = (Integer)v.getTag();

        MenuNode rootNode = MenuConfigParser.getInstance().getMainTree();
        if (rootNode != null && rootNode.children != null) {
            MenuNode currentRow = MenuConfigParser.getInstance().getMainTree().children.get(pos);

            // 하위 메뉴가 없는 항목
            if (currentRow.children == null || currentRow.children.size() == 0) {
                host.activity.hideKeyboard(host.activity.inputView);
                host.activity.openMenu(currentRow);
                return;
            } else {  // 하위 메뉴가 있는 항목
                host.activity.selectMenu(pos);
                host.activity.showSubMenu(pos);
                if (v.isShown()) {
                    DeviceAuthHelper.logScreenLayout(host.activity, host.activity.getClass().getSimpleName(), 100);
                    String msg = com.google.android.gms.base.R.m("");
                    Logger2.logDebug(msg);
                }
            }

        }
    }
}

/*
 * Handles a tap on a main menu item whose view tag holds its index among the main tree's children.
 */
package app.ui;

import android.view.View;

public class ItemClickListener implements View.OnClickListener {

    public final SitemapPopulator holder;

    public ItemClickListener(final SitemapPopulator holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(final View view) {
        DeviceAuthHelper.logViewEvent(view);
        Integer position = (Integer) view.getTag();
        MenuNode node = MenuConfigParser.getInstance().getMainTree().children.get(position);
        // A leaf node, whose children are null or empty, opens directly; any other node has its
        // submenu shown and selected at the same index.
        if (node.children == null || node.children.size() == 0) {
            holder.activity.openMenu(node);
        } else {
            holder.activity.showSubMenu(position);
            holder.activity.selectMenu(position);
        }
    }
}

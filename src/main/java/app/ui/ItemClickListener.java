package app.ui;

import android.view.View;

public class ItemClickListener implements View.OnClickListener {

    public final MenuGroupHolder holder;

    public ItemClickListener(final MenuGroupHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(final View view) {
        DeviceAuthHelper.logViewEvent(view);
        Integer position = (Integer) view.getTag();
        MenuNode node = MenuConfigParser.getInstance().getMainTree().children.get(position);
        if (node.children == null || node.children.size() == 0) {
            holder.owner.openMenu(node);
        } else {
            holder.owner.expandGroup(position);
            holder.owner.selectGroup(position);
        }
    }
}

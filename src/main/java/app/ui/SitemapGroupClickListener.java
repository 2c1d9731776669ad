/*
 * Group click handler for one sitemap section. It locates the group under sectionIndex and
 * groupIndex using the position stored in the row view's tag rather than groupPos. A leaf node
 * whose children list is null is opened and the click consumed. Any other node returns false, so
 * the list performs its normal expand or collapse.
 */
package app.ui;

import android.view.View;
import android.widget.ExpandableListView;

import com.syneno.smart.ui.main.TabletMainActivity;

import java.util.List;

public class SitemapGroupClickListener implements ExpandableListView.OnGroupClickListener {
    public final TabletMainActivity activity;
    public final int sectionIndex;
    public final int groupIndex;

    public SitemapGroupClickListener(TabletMainActivity activity, int sectionIndex, int groupIndex) {
        this.activity = activity;
        this.sectionIndex = sectionIndex;
        this.groupIndex = groupIndex;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View view, int groupPos, long id) {
        DeviceAuthHelper.logViewEvent(view);
        // The tag must be an Integer. A missing tag fails on unboxing and any other type fails on
        // the cast.
        int position = (Integer) view.getTag();
        List<MenuNode> topLevel = MenuConfigParser.getInstance().getMainTree().children;
        List<MenuNode> sections = topLevel.get(sectionIndex).children;
        MenuNode selected = sections.get(groupIndex).children.get(position);
        if (selected.children == null) {
            this.activity.openMenuItem(selected);
            return true;
        }
        return false;
    }
}

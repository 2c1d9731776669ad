/*
 * Child click handler for one sitemap section. It walks the main menu tree from the top level
 * through sectionIndex, then groupIndex, then the clicked group and child positions, and opens
 * that node in the activity. Indices outside any level's list throw instead of being skipped.
 * Returning true consumes the click.
 */
package app.ui;

import android.view.View;
import android.widget.ExpandableListView;

import com.syneno.smart.ui.main.TabletMainActivity;

import java.util.List;

public class SitemapChildClickListener implements ExpandableListView.OnChildClickListener {
    public final TabletMainActivity activity;
    public final int sectionIndex;
    public final int groupIndex;

    public SitemapChildClickListener(TabletMainActivity activity, int sectionIndex, int groupIndex) {
        this.activity = activity;
        this.sectionIndex = sectionIndex;
        this.groupIndex = groupIndex;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View view, int groupPos, int childPos, long id) {
        DeviceAuthHelper.logViewEvent(view);
        List<MenuNode> topLevel = MenuConfigParser.getInstance().getMainTree().children;
        List<MenuNode> sections = topLevel.get(sectionIndex).children;
        List<MenuNode> items = sections.get(groupIndex).children;
        MenuNode selected = items.get(groupPos).children.get(childPos);
        this.activity.openMenuItem(selected);
        return true;
    }
}

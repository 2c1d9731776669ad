/*
 * Handles group clicks in a main-menu expandable list. The clicked view's Integer tag selects a
 * node three levels below the parsed main menu tree, under the fixed group and child indexes given
 * at construction. A leaf node is opened by the activity and the click is consumed. A node with
 * children only logs the screen layout and a debug line.
 */
package app.ui;

import android.view.View;
import android.widget.ExpandableListView;

import androidx.legacy.coreui.R;

import com.syneno.smart.ui.fpms.web.ResponseToWebview;
import com.syneno.smart.ui.main.MainActivity;

public class GroupClickListener implements ExpandableListView.OnGroupClickListener {
    public final MainActivity activity;

    public final int groupIndex;
    public final int childIndex;

    public GroupClickListener(MainActivity activity, int groupIndex, int childIndex)
    {
        this.activity = activity;

        this.groupIndex = groupIndex;
        this.childIndex = childIndex;
    }

    @Override
    public boolean onGroupClick(ExpandableListView expandableListView, View view, int groupPosition, long id) {
        DeviceAuthHelper.logViewEvent(view);
        Logger2.logDebug(R.m(""));
        int path = (Integer) view.getTag();

        try
        {
            MenuNode parent = MenuConfigParser.getInstance().getMainTree();
            MenuNode targetItem = parent.children.get(groupIndex).children.get(childIndex).children.get(path);
            MenuNode menuItem = targetItem;

            if (menuItem.children == null)
            {
                activity.openMenuItem(menuItem);
                return true;
            }
            else
            {
                DeviceAuthHelper.logScreenLayout(activity, activity.getPageName(),900 );
                Logger2.logDebug(ResponseToWebview.unscrambleText(""));
            }
        }
        catch (NullPointerException npe)
        {
            // missing menu entries are ignored
        }

        // Returning false, also when a null lookup is caught, lets ExpandableListView apply its
        // default expand or collapse handling.
        return false;
    }
}

/*
 * Child-click handler for the main menu's expandable list that finds the tapped entry in the
 * parsed menu tree and opens it in the main activity.
 */
package app.ui;

import android.view.View;
import android.widget.ExpandableListView;

import androidx.lifecycle.livedata.R;

import com.syneno.smart.ui.main.MainActivity;

public class ExpandableChildClickListener implements ExpandableListView.OnChildClickListener {
    public final MainActivity activity;
    public final int groupIndex;
    public final int childIndex;

    public ExpandableChildClickListener(MainActivity activity, int groupIndex, int childIndex) {
        this.activity = activity;
        this.groupIndex = groupIndex;
        this.childIndex = childIndex;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        DeviceAuthHelper.logViewEvent(v);

        Logger2.logDebug(R.m(""));
        // The item sits four levels below the main tree root. groupIndex and childIndex are fixed
        // at construction and pick the branch, and the list's groupPosition and childPosition pick
        // the entry inside it. For example, 1, 0, 2, 3 reads child 1, then 0, then 2, then 3.
        MenuNode item = MenuConfigParser.getInstance().getMainTree().children.get(this.groupIndex).children.get(this.childIndex).children.get(groupPosition).children.get(childPosition);
        this.activity.openMenuItem(item);
        // Returning true tells the ExpandableListView that the click was handled.
        return true;
    }
}

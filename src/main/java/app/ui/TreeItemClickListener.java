/*
 * Item click handler for one group of the menu tree. It finds the clicked node from the group
 * index given at construction and the child index stored in the clicked view's tag. A node that
 * has children has its submenu toggled; a node without children is opened as a menu item.
 */
package app.ui;

import android.view.View;
import android.widget.AdapterView;

import com.syneno.smart.ui.fpms.web.RequestFromWebview;
import com.syneno.smart.ui.main.MainActivity;

public class TreeItemClickListener implements AdapterView.OnItemClickListener {
    public final MainActivity activity;
    public final int groupIndex;

    public TreeItemClickListener(MainActivity activity, int groupIndex) {
        this.activity = activity;
        this.groupIndex = groupIndex;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        DeviceAuthHelper.logViewEvent(view);
        Logger2.logDebug(RequestFromWebview.unscrambleText(""));
        MenuNode mainNode = MenuConfigParser.getInstance().getMainTree();
        MenuNode groupNode = mainNode.children.get(groupIndex);
        // The child index comes from the view tag, not from position. A null tag throws
        // NullPointerException on unboxing, and a tag of another type throws ClassCastException.
        int childIndex = (Integer) view.getTag();
        MenuNode node = groupNode.children.get(childIndex);
        // A null children list and an empty one are treated alike, so the node is opened as an
        // item.
        if (node.children != null && node.children.size() > 0) {
            // 서브메뉴 열기/닫기
            activity.toggleGroup(groupIndex, position, view);
        } else {
            // 메뉴 선택 동작 시작
            activity.openMenuItem(node);
        }
    }
}

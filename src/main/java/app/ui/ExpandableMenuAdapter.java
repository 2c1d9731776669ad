/*
 * Adapts a list of MenuNode entries to an expandable list, showing only nodes whose enabled flag
 * is set. The constructor filters the source list into visibleGroups and records each kept node's
 * source index in visibleIndexMap. getGroupView stores that index as the row's tag. Group rows
 * show the node URL and an open or close icon chosen by expansion state and AppConfig.showDialog;
 * child rows show each child node's URL.
 */
package app.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syneno.psb.R;

import java.util.ArrayList;

public class ExpandableMenuAdapter extends BaseExpandableListAdapter {

	private Context mContext;
	/**
	 * Enabled nodes in source order, or the constructor's argument itself when that was null or
	 * empty.
	 */
	private ArrayList<MenuNode> visibleGroups;
	private int groupLayoutRes;
	private int childLayoutRes;

    /**
     * Index 는 전체배열, 그룹위치는 표시할 그룹
     */
    private ArrayList<Integer> visibleIndexMap;
	
	public ExpandableMenuAdapter(Context context, int groupLayoutRes, int childLayoutRes, ArrayList<MenuNode> list){
		mContext = context; 
		this.groupLayoutRes = groupLayoutRes;
		this.childLayoutRes = childLayoutRes;
        // Null or empty input is kept as is and visibleIndexMap stays null; otherwise a source of
        // [A(enabled), B(disabled), C(enabled)] gives visibleGroups [A, C] and visibleIndexMap [0,
        // 2].
        if(list == null || list.size() == 0) {
            visibleGroups = list;
        } else {
            visibleGroups = new ArrayList<>();
            visibleIndexMap = new ArrayList<>();
            for(int i = 0;i < list.size();i++){
                MenuNode node = list.get(i);
                if(node.enabled){
                    visibleGroups.add(node);
                    visibleIndexMap.add(i);
                }
            }
        }

		if(list != null && visibleGroups != null) Logger2.logDebug(CertInfo2.xorMask("") + list.size() + R.decode("") + visibleGroups.size());
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// 0 when there are no groups or the group has no children list.
		if(visibleGroups == null || visibleGroups.size() < groupPosition){
			return 0;
		} else if(visibleGroups.get(groupPosition).children == null){
			return 0;
		} else {
			return visibleGroups.get(groupPosition).children.size();
		}
	}

	@Override
	public int getGroupCount() {
		if(visibleGroups == null){
			return 0;
		} else {
			return visibleGroups.size();
		}
	}

	/**
	 * Every id is 0 and hasStableIds is false, so items are not identified by id across data
	 * changes.
	 */
	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return 0;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return 0;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	/* 그룹 경로 */
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		// Reuses a recycled row when given and inflates the group layout only when none is passed
		// in.
		if(convertView == null) {
			LayoutInflater layoutI = LayoutInflater.from(mContext);
			convertView = layoutI.inflate(groupLayoutRes, null);
		}

		MenuNode group = (MenuNode)getGroup(groupPosition);
		
		if(group == null) return null;
		
		ImageView iv_group = (ImageView) convertView.findViewById(com.syneno.csb.R.id.iv_ExpandMenu);
		if(group.children == null){ /* 3Deps 경로가 아닌경우 */
			// INVISIBLE rather than GONE keeps the icon's space, so URLs stay aligned with rows
			// that have an icon.
			iv_group.setVisibility(View.INVISIBLE);
			convertView.setContentDescription(group.url + R.decode(""));
		} else { 
			if (isExpanded) {
				convertView.setContentDescription(group.url + CertInfo2.xorMask(""));
				// The close icon marks an expanded group and the open icon a collapsed one;
				// showDialog selects the t_ variants.
				if (AppConfig.showDialog)
					iv_group.setImageResource(com.syneno.csb.R.drawable.t_ico_close);
				else
					iv_group.setImageResource(com.syneno.csb.R.drawable.ico_close);
			} else {
				convertView.setContentDescription(group.url + R.decode(""));
				if (AppConfig.showDialog)
					iv_group.setImageResource(com.syneno.csb.R.drawable.t_ico_open);
				else
					iv_group.setImageResource(com.syneno.csb.R.drawable.ico_open);
			}
			iv_group.setVisibility(View.VISIBLE);
		}
		
		TextView tv_url = (TextView) convertView.findViewById(com.syneno.csb.R.id.tv_3Deps);
		tv_url.setText(group.url);
        // The tag is the node's source-list index, not its displayed position; in the example
        // above, displayed position 1 carries tag 2.
        convertView.setTag(visibleIndexMap.get(groupPosition));
		return convertView;
	}

	/* 그룹경로 상위에 있는 3Deps 경로들 */
	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		if(convertView == null){
			LayoutInflater layoutI = LayoutInflater.from(mContext);
			convertView = layoutI.inflate(childLayoutRes, null);
		}
		
		MenuNode child = (MenuNode)getChild(groupPosition, childPosition);
		if(child == null) return null;
		TextView tv_url = (TextView) convertView.findViewById(com.syneno.csb.R.id.tv_4Deps);
		// Child text is the child URL after a fixed prefix.
		tv_url.setText(CertInfo2.xorMask("") + child.url);
		convertView.setContentDescription(child.url + R.decode(""));
		
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {	
		// Uses the same four conditions as getChild, returning false wherever getChild returns
		// null for them.
		if(visibleGroups == null 
				|| visibleGroups.size() < groupPosition
				|| visibleGroups.get(groupPosition).children == null
				|| visibleGroups.get(groupPosition).children.size() < childPosition ) {
			return false;
		} else {			
			return true;
		}
	}
	
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Null when there are no groups, the group falls outside the checked range or it has no
		// children list.
		if(visibleGroups == null 
				|| visibleGroups.size() < groupPosition
				|| visibleGroups.get(groupPosition).children == null
				|| visibleGroups.get(groupPosition).children.size() < childPosition ) {
			return null;
		} else {			
			return visibleGroups.get(groupPosition).children.get(childPosition);
		}
	}

	@Override
	public Object getGroup(int groupPosition) {
		if(visibleGroups == null 
				|| visibleGroups.size() < groupPosition){
			return null;
		} else {			
			return visibleGroups.get(groupPosition);
		}
	}
}

/*
 * Adapter for sitemap search results, one row per menu node, each showing the node's path and URL
 * through a formatted string resource. Rows are inflated from the given layout id, or reused when
 * the list view supplies a recycled view.
 */
package app.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.syneno.csb.R;

import java.util.ArrayList;

public class SitemapSearchAdapter extends ArrayAdapter<MenuNode> {
    private Context context;
    private int layoutResId;
    private ArrayList<MenuNode> items;

    public SitemapSearchAdapter(Context context, int i, ArrayList<MenuNode> arrayList) {
        super(context, i, arrayList);
        this.context = context;
        this.layoutResId = i;
        this.items = arrayList;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        View view2;
        if (view == null) {
            // With a null parent, the layout attributes of the row's root are not applied.
            view2 = LayoutInflater.from(this.context).inflate(this.layoutResId, null);
        } else {
            view2 = view;
        }
        // A position past the end of the list returns the view unfilled, keeping any text from a
        // recycled row.
        if (this.items != null && this.items.size() > i) {
            MenuNode menuNode = this.items.get(i);
            TextView textView = (TextView) view2.findViewById(R.id.tv_MenuName);
            String format = String.format(this.context.getString(R.string.sitemap_search_result), new Object[]{menuNode.path, menuNode.url});
            textView.setText(format);
            StringBuilder sb = new StringBuilder();
            sb.insert(0, format);
            sb.append(com.google.android.gms.base.R.m(""));
            // The content description is the visible text plus a fixed suffix, for screen readers.
            textView.setContentDescription(sb.toString());
            // The position is stored as an Integer tag, so it can be read back from the row view.
            view2.setTag(Integer.valueOf(i));
        }
        return view2;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no rows are shown.
        if (this.items == null) {
            return 0;
        }
        return this.items.size();
    }
}

/*
 * Item-click handler for search results that opens the menu entry at the clicked position in the
 * activity's searchResults list.
 */
package app.ui;

import android.view.View;
import android.widget.AdapterView;

import me.dm7.barcodescanner.core.R;

public class ListItemClickListener2 implements AdapterView.OnItemClickListener {
    public final MainSearchWatcher fragment;

    public ListItemClickListener2(MainSearchWatcher fragment) { this.fragment = fragment; }
    @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        DeviceAuthHelper.logViewEvent(view);
        Logger2.logDebug(R.m(""));
        // Ignores a null list and any position past its end; for example, a click at position 3
        // with only 3 results does nothing.
        if ((this.fragment.activity.searchResults != null) && (this.fragment.activity.searchResults.size() > position)) {
            this.fragment.activity.openMenu(this.fragment.activity.searchResults.get(position));
        }
    }
}

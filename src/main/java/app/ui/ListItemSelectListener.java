/*
 * Opens the search result at the clicked position, after logging the click.
 */
package app.ui;

import android.view.View;
import android.widget.AdapterView;

public class ListItemSelectListener implements AdapterView.OnItemClickListener {
    public final TabletSearchWatcher owner;

    public ListItemSelectListener(TabletSearchWatcher owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        DeviceAuthHelper.logViewEvent(view);
        // A null result list or a position past its end is ignored, so a click on a row beyond the
        // current results does nothing.
        if (owner.activity.searchResults == null || owner.activity.searchResults.size() <= position) return;

        owner.activity.openMenuItem(owner.activity.searchResults.get(position));
    }
}

/*
 * Tablet menu search: as the user types, filters MenuConfigParser's main nodes by matching each
 * url with HangulMatcher.matchesChoseong. Empty text restores the search icon and the menu. Any
 * other text shows the close icon and the list, hides menuDetailContainer, rebuilds
 * activity.searchResults, and installs a new adapter and ListItemSelectListener.
 */
package app.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.syneno.csb.R;
import com.syneno.smart.ui.main.TabletMainActivity;

import java.util.ArrayList;

/**
 * 메뉴검색(초성)
 */
public class TabletSearchWatcher implements TextWatcher {

    public final TabletMainActivity activity;

    public TabletSearchWatcher(final TabletMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        int length = s.length();
        // When the text is emptied, menuDetailContainer is not made visible again and
        // searchResults is left as it was.
        if (length == 0) {
            activity.searchIcon.setImageResource(R.drawable.t_ico_search);
            activity.menuContainer.setVisibility(View.VISIBLE);
            activity.searchListView.setVisibility(View.GONE);
            return;
        }
        activity.searchIcon.setImageResource(R.drawable.t_ico_search_close);
        activity.menuContainer.setVisibility(View.GONE);
        activity.searchListView.setVisibility(View.VISIBLE);
        activity.menuDetailContainer.setVisibility(View.GONE);
        ArrayList<MenuNode> mainNodes = MenuConfigParser.getInstance().getMainNodes();
        // If there are no main nodes, the list is shown but keeps the adapter from the previous
        // change.
        if (mainNodes == null || mainNodes.size() == 0) {
            return;
        }
        if (activity.searchResults != null) {
            activity.searchResults.clear();
            activity.searchResults = null;
        }
        String string = s.toString();
        activity.searchResults = new ArrayList<MenuNode>();
        // Only url is compared, not path, and the results list is cleared and replaced on every
        // change.
        for (int i = 0; i < mainNodes.size(); i++) {
            MenuNode node = mainNodes.get(i);
            if (HangulMatcher.matchesChoseong(node.url, string))
                activity.searchResults.add(node);
        }
        SitemapSearchAdapter adapter = new SitemapSearchAdapter(activity, R.layout.row_menu_search, activity.searchResults);
        activity.searchListView.setAdapter(adapter);
        activity.searchListView.setOnItemClickListener(new ListItemSelectListener(this));
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}

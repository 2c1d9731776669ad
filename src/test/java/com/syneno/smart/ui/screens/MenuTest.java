package com.syneno.smart.ui.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.syneno.csb.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import app.ui.ExpandableMenuAdapter;
import app.ui.MenuConfigParser;
import app.ui.MenuNode;
import app.ui.SitemapSearchAdapter;

/** The menu tree's rules (hidden groups, search rows, the parser on the server's menu data). */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    private static MenuNode node(String name, boolean enabled) {
        MenuNode node = new MenuNode(MenuConfigParser.getInstance());
        node.url = name;
        node.enabled = enabled;
        return node;
    }

    @Test
    public void sideMenuShowsOnlyEnabledGroupsTaggedWithTheirTreeIndex() {
        Context context = RuntimeEnvironment.getApplication();
        ArrayList<MenuNode> groups = new ArrayList<>();
        groups.add(node("accounts", true));
        groups.add(node("hidden", false));
        MenuNode cards = node("cards", true);
        cards.children = new ArrayList<>();
        cards.children.add(node("card list", true));
        groups.add(cards);

        ExpandableMenuAdapter adapter = new ExpandableMenuAdapter(context, R.layout.row_menu_group, R.layout.row_menu_child, groups);
        assertEquals(2, adapter.getGroupCount());
        View second = adapter.getGroupView(1, false, null, new FrameLayout(context));
        assertEquals("cards", ((TextView) second.findViewById(R.id.tv_3Deps)).getText().toString());
        assertEquals(2, second.getTag());
        assertEquals(1, adapter.getChildrenCount(1));
        View child = adapter.getChildView(1, 0, true, null, new FrameLayout(context));
        assertEquals("card list", ((TextView) child.findViewById(R.id.tv_4Deps)).getText().toString());
    }

    @Test
    public void searchRowShowsPathAndName() {
        Context context = RuntimeEnvironment.getApplication();
        MenuNode found = node("transfer", true);
        found.path = "banking/";
        ArrayList<MenuNode> results = new ArrayList<>();
        results.add(found);
        SitemapSearchAdapter adapter = new SitemapSearchAdapter(context, R.layout.row_sitemap_search, results);
        View row = adapter.getView(0, null, new FrameLayout(context));
        assertEquals(context.getString(R.string.sitemap_search_result, "banking/", "transfer"),
                ((TextView) row.findViewById(R.id.tv_MenuName)).getText().toString());
        assertEquals(0, row.getTag());
    }

    @Test
    public void menuDataUnderHiddenKeysIsRefused() {
        Context context = RuntimeEnvironment.getApplication();
        MenuConfigParser parser = MenuConfigParser.getInstance();
        assertFalse(parser.load(context, "{\"\":{\"\":\"\"}}"));
        assertFalse(parser.load(context, "not json"));
        assertNull(parser.findLeaf("transfer"));
    }
}

package app.ui;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.legacy.coreutils.R;

import com.syneno.smart.ui.main.MainActivity;

/**
 * Builds one square row per top-level menu node inside the activity's sitemap container, then
 * clicks the first row so a section starts selected. It reads the container's measured width, so
 * it must run after layout; with a width of zero the rows keep their inflated size. Each run
 * clears the container first, so repeated runs do not duplicate rows.
 */
public class SitemapPopulator implements Runnable {

    public final MainActivity activity;

    public SitemapPopulator(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.sitemapContainer.removeAllViews();
        // The measured width is also stored on the activity, so other code sees the size these
        // rows were given.
        activity.sitemapItemWidth = activity.sitemapContainer.getWidth();
        Logger2.logDebug(androidx.asynclayoutinflater.R.m("") + activity.sitemapItemWidth + androidx.legacy.coreutils.R.m(""));
        int density = activity.getResources().getInteger(com.syneno.csb.R.integer.imageDensity);
        MenuNode tree = MenuConfigParser.getInstance().getMainTree();
        if (tree != null && tree.children != null && tree.children.size() > 0) {
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(androidx.asynclayoutinflater.R.m(""));
            for (int i = 0; i < tree.children.size(); i++) {
                MenuNode node = tree.children.get(i);
                View row = inflater.inflate(com.syneno.csb.R.layout.row_sitemap_1deps, activity.sitemapContainer, false);
                // Height is set equal to width, so a container measured at 300 pixels gets 300 by
                // 300 rows.
                if (activity.sitemapItemWidth > 0) {
                    ViewGroup.LayoutParams lp = row.getLayoutParams();
                    lp.width = activity.sitemapItemWidth;
                    lp.height = lp.width;
                    row.setLayoutParams(lp);
                }
                ImageView icon = row.findViewById(com.syneno.csb.R.id.iv_1Dep);
                // A node with no icon URL keeps whatever image the row layout defines.
                if (node.iconUrl != null) {
                    Logger2.logDebug(R.m("") + node.iconUrl + androidx.asynclayoutinflater.R.m(""));
                    // The icon is tried in order: a bundled resource matching the URL, then a
                    // drawable loaded at the configured density, then the default first-level
                    // icon.
                    int resId = AppUtils.findResourceId(activity, node.iconUrl);
                    if (resId > 0) {
                        Logger2.logDebug(R.m(""));
                        icon.setImageResource(resId);
                        // The resource id is saved as a view tag keyed by the icon's own id, so it
                        // can be read back later.
                        icon.setTag(icon.getId(), resId);
                    } else {
                        Drawable drawable = AppUtils.loadDrawable(activity, density, node.iconUrl);
                        if (drawable != null) {
                            Logger2.logDebug(androidx.asynclayoutinflater.R.m(""));
                            icon.setImageDrawable(drawable);
                        } else {
                            icon.setImageResource(com.syneno.csb.R.drawable.ico_1dep_00);
                            Logger2.logDebug(R.m(""));
                        }
                    }
                }
                TextView label = row.findViewById(com.syneno.csb.R.id.tv_1Dep);
                label.setText(node.url);
                // The row's index in the top-level list is stored as its tag for the click
                // listener.
                row.setTag(i);
                row.setOnClickListener(new ListItemClickListener(this));
                activity.sitemapContainer.addView(row);
            }
            if (activity.sitemapContainer.getChildCount() > 0) {
                View first = activity.sitemapContainer.getChildAt(0);
                // Only a row with a listener is clicked, so an empty tree or a missing first row
                // triggers no selection.
                if (first != null && first.hasOnClickListeners()) {
                    first.performClick();
                }
            }
        }
    }
}

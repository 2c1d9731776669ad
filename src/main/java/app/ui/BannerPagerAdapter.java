/*
 * Supplies the pages of a banner ViewPager for a MainActivity. The page count and each page's
 * image come from the activity's banner drawable array, and each page is an inflated item view
 * that the adapter itself adds to and removes from the pager's container.
 */
package app.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.syneno.csb.R;
import com.syneno.smart.ui.main.MainActivity;

public class BannerPagerAdapter extends PagerAdapter {
    public final MainActivity activity;

    @Override
    public int getCount() {
        // The count is read from the activity on every call, so a change in the array's length
        // must be followed by notifyDataSetChanged for the pager to stay consistent.
        return MainActivity.getBannerDrawables(this.activity).length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The returned key object is the page view itself, so an identity comparison is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LayoutInflater inflater = (LayoutInflater) container.getContext().getSystemService(androidx.percentlayout.R.m(""));
        View itemView = inflater.inflate(R.layout.in_banner_list, container, false);
        ImageView imgBanner = (ImageView) itemView.findViewById(R.id.iv_banner_item);
        imgBanner.setImageDrawable(MainActivity.getBannerDrawables(this.activity)[position]);
        imgBanner.setContentDescription((CharSequence) AppConfig4.getInstance().getBannerTitles().get(MainActivity.getCurrentIndex(this.activity)));
        itemView.setOnClickListener(new AccountSelectClickListener(this));
        container.addView(itemView, 0);
        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int pos, Object obj) {
        container.removeView((View) obj);
    }

    private BannerPagerAdapter(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * The second parameter is not used; this constructor only forwards the activity to the private
     * one.
     */
    public BannerPagerAdapter(MainActivity activity, DrawerCloseListener marker) {
        this(activity);
    }
}

/*
 * Keeps MainActivity in step with the ViewPager: on each page selection it stores the new position
 * on the activity, logs the page title and then notifies the activity with the same position.
 * Scroll and scroll-state callbacks are ignored.
 */
package app.ui;

import androidx.viewpager.widget.ViewPager;

import com.syneno.smart.ui.main.MainActivity;

import net.melvivio.droidx3.library_serviceR.R;

public class PageChangeListener2 implements ViewPager.OnPageChangeListener {
    public final MainActivity activity;

    public PageChangeListener2(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageSelected(int position) {
        MainActivity.setCurrentPage(this.activity, position);
        Logger2.logDebug(R.decodeString("") + MainActivity.getPageTitle(this.activity));
        MainActivity.notifyPageChanged(this.activity, position);
    }
}

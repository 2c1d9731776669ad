/*
 * Gives the coach-mark pager one page per entry in the activity's image id array. Each page shows
 * that image with the description at the same position. Pages are inflated on demand, added to the
 * container and returned as their own key. isViewFromObject therefore compares by identity, and
 * destroyItem removes that same view.
 */
package app.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.syneno.csb.R;
import com.syneno.smart.ui.main.CoachMarkActivity;

public class CoachMarkPagerAdapter extends PagerAdapter {

    public final CoachMarkActivity activity;

    private CoachMarkPagerAdapter(CoachMarkActivity activity) {

        this.activity = activity;
    }

    /**
     * The access tag is not used; this constructor only passes the activity on.
     */
    public CoachMarkPagerAdapter(CoachMarkActivity activity, AccessTag accessTag) {
        this(activity);
    }

    @Override
    public int getCount() {
        return CoachMarkActivity.getImageIds(activity).length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Context context = container.getContext();
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(com.google.firebase.firebase_common.R.decode(""));
        // attachToRoot is false so the view is added exactly once, below. The descriptions array
        // must be at least as long as the image array.
        View convertView = inflater.inflate(R.layout.in_coach_mark_list, container, false);
        ImageView imageView = convertView.findViewById(R.id.iv_CoachMark);
        imageView.setImageResource(CoachMarkActivity.getImageIds(activity)[position]);
        imageView.setContentDescription(CoachMarkActivity.getDescriptions(activity)[position]);
        container.addView(convertView, 0);
        return convertView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

}

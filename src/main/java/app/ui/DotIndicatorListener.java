/*
 * Keeps a two-dot page indicator in step with the scroll direction that CustomHorizontalScrollView
 * reports: LEFT highlights the first dot and RIGHT the second.
 */
package app.ui;

import android.widget.ImageView;

import com.syneno.csb.R;
import com.syneno.smart.ui.custom.CustomHorizontalScrollView;
import com.syneno.smart.ui.main.MainActivity;

public class DotIndicatorListener implements ScrollDirectionListener {
    public final MainActivity activity;
    public ImageView dotOne, dotTwo;
    public CustomHorizontalScrollView.DIRECTION direction;

    public DotIndicatorListener(MainActivity activity) {
        this.activity = activity;
        // Views are looked up once, so the activity's content view must already be set; if it is
        // not, findViewById returns null and the later setImageDrawable calls fail.
        dotOne = (ImageView) activity.findViewById(R.id.dot1);
        dotTwo = (ImageView) activity.findViewById(R.id.dot2);
        // Starting at LEFT means a first LEFT report returns early, so until the first change the
        // dots look as the layout defines them.
        direction = CustomHorizontalScrollView.DIRECTION.LEFT;

    }

    @Override
    public void onScrollDirection(CustomHorizontalScrollView.DIRECTION newDirection) {

        // A repeated report of the same direction returns here, so drawables are swapped and
        // logged only when the direction changes.
        if (direction == newDirection) return;

        direction = newDirection;
        Logger2.logDebug(CertRecordParser.decodeString("") + newDirection + androidx.core.R.m(""));

        if (newDirection == CustomHorizontalScrollView.DIRECTION.LEFT) {

            dotOne.setImageDrawable(activity.getResources().getDrawable(R.drawable.dot_item_selected));
            dotTwo.setImageDrawable(activity.getResources().getDrawable(R.drawable.dot_item_unselected));

        } else if (newDirection == CustomHorizontalScrollView.DIRECTION.RIGHT) {
            dotOne.setImageDrawable(activity.getResources().getDrawable(R.drawable.dot_item_unselected));
            dotTwo.setImageDrawable(activity.getResources().getDrawable(R.drawable.dot_item_selected));
        }
    }
}

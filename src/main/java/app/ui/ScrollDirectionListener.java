/*
 * Callback that receives each direction reported by the custom horizontal scroll view.
 */
package app.ui;

import com.syneno.smart.ui.custom.CustomHorizontalScrollView;

public interface ScrollDirectionListener {

    /**
     * Update the scroll direction.
     */
    public void onScrollDirection(CustomHorizontalScrollView.DIRECTION direction);
}

/*
 * Click handler shared by the image and label views of a FloatingImageMenu. It reports the tapped
 * position to the menu's listener and then calls the menu's E method.
 */
package app.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordara.mobilepart.ui.extern.FloatingImageMenu;
import com.syneno.psb.R;

public class FloatingMenuClickListener implements View.OnClickListener {
    public final FloatingImageMenu menu;

    public FloatingMenuClickListener(FloatingImageMenu menu) {
        this.menu = menu;
    }

    @Override
    public void onClick(View view) {
        DeviceAuthHelper.logViewEvent(view);

        Logger2.logDebug(R.decodeString(""));
        if((view instanceof ImageView)) {
            // The position is the view's index in the list returned by m_4. The listener returned
            // by m_5 is optional, so a null one just skips the callback.
            int index = FloatingImageMenu.m_4(this.menu).indexOf(view);
            if(FloatingImageMenu.m_5(this.menu) != null) {
                FloatingImageMenu.m_5(this.menu).onBindMenuItem(this.menu, index, ((ImageView)view));
            }
        }
        else if((view instanceof TextView)) {
            // A label click is forwarded with the image at the same position
            int index = FloatingImageMenu.g(this.menu).indexOf(view);
            if(FloatingImageMenu.m_5(this.menu) != null) {
                FloatingImageMenu.m_5(this.menu).onBindMenuItem(this.menu, index, FloatingImageMenu.m_4(this.menu).get(index));
            }
        }

        // Runs after every click, whichever branch ran, including for views that are neither an
        // ImageView nor a TextView.
        this.menu.E();
    }
}

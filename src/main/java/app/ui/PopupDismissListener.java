/*
 * Click handler that dismisses the PopupWindow it was built with when the view it is attached to
 * is clicked.
 */
package app.ui;

import android.view.View;
import android.widget.PopupWindow;

import com.syneno.smart.ui.fpms.utils.JsAction;

public class PopupDismissListener implements View.OnClickListener {
    public final JsAction action;
    public final PopupWindow window;

    public PopupDismissListener(final JsAction action, final PopupWindow window) {
        this.action = action;
        this.window = window;
    }

    @Override
    public void onClick(final View v) {

        this.window.dismiss();
    }
}

/*
 * Click handler for intro-screen items that hides the keyboard, copies the clicked view's tag into
 * the input view, and opens a page built from that tag plus a decoded suffix.
 */
package app.ui;

import android.view.View;

import com.syneno.smart.ui.main.IntroActivity;

public class IntroTagClickListener implements View.OnClickListener {
    public final IntroActivity activity;

    public IntroTagClickListener(IntroActivity activity) { this.activity = activity; }
    @Override public void onClick(View clickView) {
        DeviceAuthHelper.logViewEvent(clickView);
        this.activity.hideKeyboard(this.activity.inputView);
        // The tag must be a String, or the cast throws ClassCastException. A null tag becomes the
        // text "null" in the page argument.
        String tag = (String) clickView.getTag();
        this.activity.inputView.setText(tag);
        IntroActivity.openPage(this.activity,
                tag + DatePickerHelper.decodeXor(""), null, null);
    }
}

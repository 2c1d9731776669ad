/*
 * Click handler for the sub-web fragment that logs the click through DeviceAuthHelper, writes a
 * debug line, and reloads the fragment.
 */
package app.ui;

import android.view.View;

import com.syneno.smart.ui.web.WebSubFragment;

public class WebSubFragmentReloadListener implements View.OnClickListener {
    public final WebSubFragment fragment;

    public WebSubFragmentReloadListener(WebSubFragment fragment) { this.fragment = fragment; }
    @Override public void onClick(View v) { DeviceAuthHelper.logViewEvent(v); Logger2.logDebug(DatePickerHelper.decodeXor("")); fragment.reload(); }
}

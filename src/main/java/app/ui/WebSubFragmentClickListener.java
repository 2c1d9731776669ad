/*
 * Logs the tapped view and a debug line, then forwards the click to the owning web sub fragment's
 * onButtonClicked.
 */
package app.ui;

import android.view.View;

import com.syneno.smart.ui.web.KNBJSInterface;
import com.syneno.smart.ui.web.WebSubFragment;

public class WebSubFragmentClickListener implements View.OnClickListener {
    public final WebSubFragment owner;

    public WebSubFragmentClickListener(WebSubFragment fragment) {
        this.owner = fragment;
    }

    @Override  // android.view.View.OnClickListener
    public void onClick(View view) {
        DeviceAuthHelper.logViewEvent(view);
        Logger2.logDebug(KNBJSInterface.xorDecode(""));
        owner.onButtonClicked();
    }
}

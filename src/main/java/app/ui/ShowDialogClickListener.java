/*
 * Click handler that records the view event, then asks the CertFragment2 navigator to perform back
 * navigation.
 */
package app.ui;

import android.view.View;

public class ShowDialogClickListener implements View.OnClickListener {
    public final CertFragment2 host;

    public ShowDialogClickListener(CertFragment2 host) {
        this.host = host;
    }


    @Override
    public void onClick(View v) {
        DeviceAuthHelper.logViewEvent(v);
        CertFragment2.getNavigator(this.host).onBackPressedAction();
    }
}

/*
 * Click listener that first logs the clicked view through DeviceAuthHelper, then calls the owning
 * CertSignFragment's handleAction with the string returned by R.m("").
 */
package app.ui;

import android.view.View;

import com.crashlytics.android.answers.R;

public class ActionClickListener15 implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        DeviceAuthHelper.logViewEvent(v);
        this.owner.handleAction(R.m(""));
    }

    public final CertSignFragment owner;

    public ActionClickListener15(CertSignFragment owner) {
        this.owner = owner;
    }
}

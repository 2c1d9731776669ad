package app.ui;

import android.view.View;

public class BackClickListener implements View.OnClickListener {

    public final CertFragment2 fragment;

    public BackClickListener(CertFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        DeviceAuthHelper.logViewEvent(v);
        fragment.showMain();
    }
}

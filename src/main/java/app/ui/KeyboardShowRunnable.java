package app.ui;

import android.view.inputmethod.InputMethodManager;

import io.fabric.sdk.android.R;

public class KeyboardShowRunnable implements Runnable {

    public final DelayedRefreshClickListener listener;

    public KeyboardShowRunnable(DelayedRefreshClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        InputMethodManager mgr = (InputMethodManager) listener.owner.host.owner.getContext().getSystemService(R.m(""));
        listener.owner.host.owner.inputField.setText("");
        listener.owner.host.owner.inputField.requestFocus();
        mgr.showSoftInput(listener.owner.host.owner.inputField, InputMethodManager.SHOW_FORCED);
    }

}

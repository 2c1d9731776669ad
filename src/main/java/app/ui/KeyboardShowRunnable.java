/*
 * Runnable that clears the order token input, reached through listener.owner.owner.inputView, then
 * focuses it and forces the soft keyboard open.
 */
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
        InputMethodManager mgr = (InputMethodManager) listener.owner.owner.inputView.getContext().getSystemService(R.m(""));
        listener.owner.owner.inputView.orderTokenInput.setText("");
        listener.owner.owner.inputView.orderTokenInput.requestFocus();
        // The field is focused first because showSoftInput works on the view given, and
        // SHOW_FORCED opens the keyboard even without an explicit user request.
        mgr.showSoftInput(listener.owner.owner.inputView.orderTokenInput, InputMethodManager.SHOW_FORCED);
    }

}

/*
 * Clears the order-token input, focuses it and forces the soft keyboard open for it; focus comes
 * first because showSoftInput acts on the view that currently has input focus.
 */
package app.ui;

import android.view.inputmethod.InputMethodManager;

import com.syneno.psb.R;

public class ShowKeyboardRunnable2 implements Runnable {
    public final OrderTokenFragment host;

    public void run() {
        InputMethodManager inputMethodManager = (InputMethodManager) host.getContext()
                                                                         .getSystemService(R.decode(""));
        host.orderTokenInput.setText("");
        host.orderTokenInput.requestFocus();
        inputMethodManager.showSoftInput(host.orderTokenInput, InputMethodManager.SHOW_FORCED);
    }

    public ShowKeyboardRunnable2(OrderTokenFragment host) {
        this.host = host;
    }
}

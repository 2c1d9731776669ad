/*
 * Runnable that clears the order-token field of the input view reached through owner.owner, moves
 * focus to it and forces the soft keyboard open.
 */
package app.ui;

import android.view.inputmethod.InputMethodManager;

public class ShowKeyboardRunnable3 implements Runnable{
    public final DelayedDismissClickListener owner;

    public ShowKeyboardRunnable3(DelayedDismissClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // The system service name comes from TextCodec.decode and the result is cast to
        // InputMethodManager.
        InputMethodManager imm = (InputMethodManager) owner.owner.inputView.getContext().getSystemService(TextCodec.decode(""));
        owner.owner.inputView.orderTokenInput.setText("");
        // Focus is requested before showSoftInput because the keyboard is shown for the focused
        // view.
        owner.owner.inputView.orderTokenInput.requestFocus();
        imm.showSoftInput(owner.owner.inputView.orderTokenInput, InputMethodManager.SHOW_FORCED);
    }
}

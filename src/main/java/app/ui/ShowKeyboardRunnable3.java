package app.ui;

import android.view.inputmethod.InputMethodManager;

public class ShowKeyboardRunnable3 implements Runnable{
    public final DelayedDismissClickListener owner;

    public ShowKeyboardRunnable3(DelayedDismissClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        InputMethodManager imm = (InputMethodManager) owner.owner.owner.getContext().getSystemService(TextCodec.decode(""));
        owner.owner.owner.inputField.setText("");
        owner.owner.owner.inputField.requestFocus();
        imm.showSoftInput(owner.owner.owner.inputField, InputMethodManager.SHOW_FORCED);
    }
}

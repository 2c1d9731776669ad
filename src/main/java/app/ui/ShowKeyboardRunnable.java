package app.ui;

import android.view.inputmethod.InputMethodManager;

import me.dm7.barcodescanner.zxing.R;

public class ShowKeyboardRunnable implements Runnable {
  public final BaseFragment owner;

  public ShowKeyboardRunnable(BaseFragment baseFragment) {
    this.owner = baseFragment;
  }

  @Override
  public void run() {
    InputMethodManager inputManager = (InputMethodManager) owner.inputGroup.getContext().getSystemService(R.decode(""));
    owner.inputGroup.inputField.requestFocus();
    inputManager.showSoftInput(owner.inputGroup.inputField, InputMethodManager.SHOW_FORCED);
  }
}

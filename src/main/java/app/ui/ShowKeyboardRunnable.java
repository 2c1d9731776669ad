/*
 * Runnable that focuses the login fragment's id input and forces the soft keyboard onto it.
 */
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
    InputMethodManager inputManager = (InputMethodManager) owner.loginFragment.getContext().getSystemService(R.decode(""));
    // Focus is requested first because showSoftInput targets the view that currently has input
    // focus.
    owner.loginFragment.idInput.requestFocus();
    inputManager.showSoftInput(owner.loginFragment.idInput, InputMethodManager.SHOW_FORCED);
  }
}

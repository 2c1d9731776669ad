/*
 * Focus listener that hides the keyboard for a view as soon as it loses focus; gaining focus does
 * nothing.
 */
package app.ui;

import android.view.View;

public class FocusLostListener implements View.OnFocusChangeListener {
    public final BaseFragment owner;

    public FocusLostListener(BaseFragment basefragment) {
        owner = basefragment;
    }

    public void onFocusChange(View view, boolean flag) {
        if (!flag)
            owner.loginFragment.hideKeyboard(view);
    }
}

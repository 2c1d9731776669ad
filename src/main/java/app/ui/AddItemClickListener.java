/*
 * Validates the trimmed text from the activity's input field and, when it passes, appends it to
 * the activity's menu list as a new entry and redraws the list.
 */
package app.ui;

import android.view.View;

import com.google.firebase.messaging.R;
import com.syneno.smart.ui.main.IntroActivity;

public class AddItemClickListener implements View.OnClickListener {
    public final com.syneno.smart.ui.main.IntroActivity activity;
    public AddItemClickListener(com.syneno.smart.ui.main.IntroActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View view) {
        DeviceAuthHelper.logViewEvent(view);
        String input = this.activity.input.getText().toString().trim();
        // Blank input and input lacking the required prefix both set an error on the input layout
        // and return before the list is touched.
        if(input.length() == 0) {
            this.activity.inputLayout.setError(R.m(""));
            return;
        }
        if(!input.startsWith(androidx.cursoradapter.R.m(""))) {
            this.activity.inputLayout.setError(R.m(""));
            return;
        }
        this.activity.hideKeyboard(this.activity.input);
        app.ui.MenuEntry entry = new app.ui.MenuEntry(this.activity, com.syneno.csb.R.drawable.ic_lock_open_black_24dp, input, false, input);
        this.activity.menuList.add(entry);
        this.activity.refreshList();
    }
}

/*
 * Dialog button listener that switches the activity's language to the stored value.
 */
package app.ui;

import android.content.DialogInterface;

import com.syneno.smart.ui.main.MainActivity;

public class ConfirmClickListener2 implements DialogInterface.OnClickListener {
    public final MainActivity activity;
    public final String message;

    public ConfirmClickListener2(MainActivity mainActivity, String str) {
        this.activity = mainActivity;
        this.message = str;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // -1 is DialogInterface.BUTTON_POSITIVE, so only the confirming button changes the
        // language; negative or neutral presses do nothing.
        if (i == -1) {
            this.activity.changeLanguage(this.message);
        }
    }
}

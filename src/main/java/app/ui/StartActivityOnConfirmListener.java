/*
 * Starts a new activity from an Intent built with a fixed action string, using the JS interface's
 * context. This happens only when the dialog's positive button is pressed; any other button does
 * nothing.
 */
package app.ui;

import android.content.DialogInterface;
import android.content.Intent;

import androidx.constraintlayout.widget.R;

import com.syneno.smart.ui.web.KNBJSInterface;

public class StartActivityOnConfirmListener implements DialogInterface.OnClickListener {
    public final KNBJSInterface jsInterface;

    public StartActivityOnConfirmListener(KNBJSInterface jsInterface) {
        this.jsInterface = jsInterface;
    }

    @Override
    public void onClick(DialogInterface d, int which) {
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                jsInterface.context.startActivity(new Intent(R.m("")));
                break;
        }
    }
}

/*
 * Dialog button handler that dismisses the dialog for whichever button is pressed. It holds the
 * JsAction it was created with in a public field.
 */
package app.ui;

import android.content.DialogInterface;

import com.syneno.smart.ui.fpms.utils.JsAction;

public class DialogDismissListener implements DialogInterface.OnClickListener {
    public final JsAction action;

    public DialogDismissListener(JsAction action) {
        this.action = action;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}

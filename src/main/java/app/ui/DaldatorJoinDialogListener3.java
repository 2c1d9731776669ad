/*
 * Dialog button listener that logs every press and, only for the positive button, sends a join
 * request through the library's shared acnn instance.
 */
package app.ui;

import android.content.DialogInterface;

import com.daldator.stock.DaldatorLibrary;

public class DaldatorJoinDialogListener3 implements DialogInterface.OnClickListener {
    public final EditableFragment host;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        DeviceAuthHelper.logDialogClick(dialog, which);
        switch (which) {
            // -1 is DialogInterface.BUTTON_POSITIVE; negative (-2), neutral (-3) or list item
            // positions fall to default and do nothing.
            case -1:
                DaldatorLibrary.acnn.daldatorJoinReq();
                break;

            default:
                break;
        }
    }
    public DaldatorJoinDialogListener3(EditableFragment host) {
        this.host = host;
    }
}

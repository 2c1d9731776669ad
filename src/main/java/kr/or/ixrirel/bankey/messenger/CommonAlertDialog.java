/*
 * Shows simple Android alert dialogs and reports the user's choice through AlertCallback. The
 * two-button variants pass a fixed decoded string to the callback for each button: one variant
 * uses button labels decoded here, the other uses labels the caller supplies. The one-button
 * variant only dismisses. The context must be one that can show a window, such as an Activity.
 */
package kr.or.ixrirel.bankey.messenger;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class CommonAlertDialog {

    /**
     * Receives a string that identifies which button was pressed.
     */
    public static interface AlertCallback {
        public void onAlertCallback(String param);
    }

    
    /**
     * The callback is not checked, so a null one throws only when a button is clicked. show()
     * returns at once, and the choice arrives later on the UI thread.
     */
    public static void showConfirmBox2B(final Context context, final AlertCallback callback, String title, String msg) {
        //confirm box
        AlertDialog.Builder alert_confirm = new AlertDialog.Builder(context);

        alert_confirm.setTitle(title);
        alert_confirm.setMessage(msg);
        alert_confirm.setPositiveButton(AppToAppManager.decodeString(""),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onAlertCallback(CommonAlertDialog.decodeString(""));
                    }
                });
        alert_confirm.setNegativeButton(CommonAlertDialog.decodeString(""),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onAlertCallback(CommonAlertDialog.decodeString(""));
                    }
                });
        alert_confirm.show();
    }

    /**
     * No callback is taken; OK only dismisses, so nothing is reported back to the caller.
     */
    public static void showConfirmBox1B(final Context context, String title, String msg) {
        //confirm box
        AlertDialog.Builder alert_confirm = new AlertDialog.Builder(context);

        alert_confirm.setTitle(title);
        alert_confirm.setMessage(msg);
        alert_confirm.setPositiveButton(AppToAppManager.decodeString(""),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        alert_confirm.show();
    }

    /**
     * Same as the other two-button form, except that the caller chooses the button labels.
     */
    public static void showConfirmBox2B(final Context context, final AlertCallback callback, String title, String msg, String ok, String cancel) {
        //confirm box
        AlertDialog.Builder alert_confirm = new AlertDialog.Builder(context);

        alert_confirm.setTitle(title);
        alert_confirm.setMessage(msg);
        alert_confirm.setPositiveButton(ok,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onAlertCallback(CommonAlertDialog.decodeString(""));
                    }
                });
        alert_confirm.setNegativeButton(cancel,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onAlertCallback(CommonAlertDialog.decodeString(""));
                    }
                });
        alert_confirm.show();
    }

    // Decodes a string by XOR-ing its characters with two alternating keys
    public static String decodeString(String str) {
        // Uses the same two-step backward walk as AppToAppManager.decodeString, but with key 0xc
        // for the last character and every second one before it, and 0x3b for the rest. For length
        // 4, indices 3 and 1 use 0xc, and indices 2 and 0 use 0x3b.
        char[] c = new char[str.length()];
        int i = str.length() - 1;
        for(; i >= 0; i--) {
            char text = str.charAt(i);
            c[i--] = (char)(text ^ 0xc);
            if(i < 0) break;
            text = str.charAt(i);
            c[i] = (char)(text ^ 0x3b);
        }
        return new String(c);
    }
}

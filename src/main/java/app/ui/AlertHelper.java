package app.ui;

import android.content.Context;
import android.content.DialogInterface;

/**
 * Alert entry points; DialogUtil (a subclass) builds the dialogs. The string helpers return their
 * argument unchanged.
 */
public class AlertHelper {

    public static String m(String s) {
        return s;
    }

    public static String decode(String s) {
        return s;
    }

    public static String decodeString(String s) {
        return s;
    }

    /** One button: title, button text, message. */
    public static void show(Context context, String title, String okText, String message,
                            DialogInterface.OnClickListener listener) {
        DialogUtil.showNonCancelableAlert(context, title, okText, message, listener);
    }

    /** Two buttons: title, positive text, negative text, message. */
    public static void show(Context context, String title, String okText, String cancelText, String message,
                            DialogInterface.OnClickListener listener) {
        DialogUtil.showDialogWithButtons(context, title, okText, cancelText, message, listener);
    }

    public static void show(Context context, String message) {
        DialogUtil.showAlertWithDefaultOk(context, null, message, null);
    }

    public static void showAlert(Context context, String title, String okText, String message,
                                 DialogInterface.OnClickListener listener) {
        DialogUtil.showAlert(context, title, okText, message, listener);
    }

    public static void showConfirm(Context context, String title, String message,
                                   DialogInterface.OnClickListener listener) {
        DialogUtil.showConfirm(context, title, message, listener);
    }

    public static void showConfirmDialog(Context context, String title, String message,
                                         DialogInterface.OnClickListener listener) {
        DialogUtil.showConfirmDialog(context, title, message, listener);
    }

    public static void showMessage(Context context, String title, String message) {
        DialogUtil.showMessage(context, title, message);
    }
}

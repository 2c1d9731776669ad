/*
 * Static helpers that build and show a CustomAlertDialog with a title, a message and one or two
 * buttons. Each builder method returns silently on a null context, and also returns when the
 * context is an Activity that is finishing, so no dialog is opened on a closing screen. The short
 * wrappers take their OK and cancel labels from string resources and delegate to one of the
 * builders. Only showAlert makes a cancelable dialog; every other builder sets cancelable to
 * false. In the two-button variants the same listener object is registered for both the positive
 * and the negative button.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.SpannableStringBuilder;

import com.syneno.csb.R;

public class DialogUtil extends AlertHelper {

    /**
     * Builds a cancelable alert with one positive button labelled okText.
     */
    public static void showAlert(Context context, String title, String okText, String message,
                                 DialogInterface.OnClickListener onClickListener) {
        if (context == null) {
            return;
        }

        // A finishing Activity is skipped so that no dialog is attached to a window that is going
        // away.
        if (context instanceof Activity) {
            if (((Activity) context).isFinishing()) {
                return;
            }
        }

        CustomAlertDialog dialog = new CustomAlertDialog(context);
        dialog.setCancelable(true);
        // A null or empty title is not set, so the dialog keeps its default title area.
        if (title != null && title.length() != 0) dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setPositiveButton(okText, onClickListener);
        dialog.show();
    }

    public static void showAlertWithDefaultOk(Context context, String title, String message,
                                              DialogInterface.OnClickListener onClickListener) {
        // The wrappers check for null themselves because context.getString runs before the
        // delegate's own null check and would throw on a null context.
        if (context == null) {
            return;
        }

        showAlert(context, title, context.getString(R.string.default_alert_ok), message, onClickListener);
    }

    /**
     * Goes through showOneButtonDialog, so unlike showAlertWithDefaultOk the dialog is
     * non-cancelable and shows the check area.
     */
    public static void showDialog(Context context, String title, String message,
                                  DialogInterface.OnClickListener onClickListener) {
        if (context == null) {
            return;
        }

        showOneButtonDialog(context, title, context.getString(R.string.default_alert_ok), message, onClickListener);
    }

    /**
     * Same as showAlert except that cancelable is false, so the dialog has to be closed through
     * its button.
     */
    public static void showNonCancelableAlert(Context context, String title, String okText, String message,
                                              DialogInterface.OnClickListener onClickListener) {
        if (context == null) {
            return;
        }

        if (context instanceof Activity) {
            if (((Activity) context).isFinishing()) {
                return;
            }
        }

        CustomAlertDialog dialog = new CustomAlertDialog(context);
        dialog.setCancelable(false);
        if (title != null && title.length() != 0) dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setPositiveButton(okText, onClickListener);
        dialog.show();
    }

    /**
     * OK and cancel buttons share one listener through showDialogWithButtons.
     */
    public static void showConfirm(Context context, String title, String message,
                                   DialogInterface.OnClickListener onClickListener) {
        if (context == null) {
            return;
        }

        showDialogWithButtons(context, title, context.getString(R.string.default_alert_ok),
                context.getString(R.string.default_alert_cancel), message, onClickListener);
    }

    /**
     * Non-cancelable counterpart of showAlertWithDefaultOk.
     */
    public static void showNotice(Context context, String title, String message,
                                  DialogInterface.OnClickListener onClickListener) {
        if (context == null) {
            return;
        }

        showNonCancelableAlert(context, title, context.getString(R.string.default_alert_ok), message, onClickListener);
    }

    /**
     * Takes a SpannableStringBuilder so that styled text reaches setMessage. Despite being an
     * alert, it is non-cancelable.
     */
    public static void showRichAlert(Context context, String title, String okText, SpannableStringBuilder message,
                                     DialogInterface.OnClickListener onClickListener) {
        if (context == null) {
            return;
        }

        if (context instanceof Activity) {
            if (((Activity) context).isFinishing()) {
                return;
            }
        }

        CustomAlertDialog dialog = new CustomAlertDialog(context);
        dialog.setCancelable(false);
        if (title != null && title.length() != 0) dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setPositiveButton(okText, onClickListener);
        dialog.show();
    }

    /**
     * Differs from showConfirm by going through showTwoButtonDialog, which also sets a sub-message
     * and shows the image area.
     */
    public static void showConfirmDialog(Context context, String title, String message,
                                   DialogInterface.OnClickListener onClickListener) {
        if (context == null) {
            return;
        }

        showTwoButtonDialog(context, title, context.getString(R.string.default_alert_ok),
                context.getString(R.string.default_alert_cancel), message, onClickListener);
    }

    public static void showMessage(Context context, String title, String message) {
        if (context == null) {
            return;
        }
        // The null listener means the OK button is given no callback here.
        showNonCancelableAlert(context, title, context.getString(R.string.default_alert_ok), message, null);
    }

    public static void showRichMessage(Context context, String title, SpannableStringBuilder message,
                                       DialogInterface.OnClickListener onClickListener) {
        if (context == null) {
            return;
        }
        showRichAlert(context, title, context.getString(R.string.default_alert_ok), message, onClickListener);
    }

    public static void showTwoButtonDialog(Context context, String title, String okText, String cancelText, String message,
                                           DialogInterface.OnClickListener onClickListener) {
        if (context == null) {
            return;
        }

        if (context instanceof Activity) {
            if (((Activity) context).isFinishing()) {
                return;
            }
        }

        CustomAlertDialog dialog = new CustomAlertDialog(context);
        dialog.setCancelable(false);
        if (title != null && title.length() != 0) dialog.setTitle(title);
        dialog.setMessage(message);
        // The sub-message is set to the same text as the main message.
        dialog.setSubMessage(message);
        dialog.setPositiveButton(okText, onClickListener);
        dialog.setNegativeButton(cancelText, onClickListener);
        dialog.showImageArea();
        dialog.show();
    }

    public static void showDialogWithButtons(Context context, String title, String okText, String cancelText, String message,
                                             DialogInterface.OnClickListener onClickListener) {
        if (context == null) {
            return;
        }

        if (context instanceof Activity) {
            if (((Activity) context).isFinishing()) {
                return;
            }
        }

        CustomAlertDialog dialog = new CustomAlertDialog(context);
        dialog.setCancelable(false);
        if (title != null && title.length() != 0) dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setPositiveButton(okText, onClickListener);
        dialog.setNegativeButton(cancelText, onClickListener);
        dialog.show();
    }

    public static void showOneButtonDialog(Context context, String title, String okText, String message,
                                             DialogInterface.OnClickListener onClickListener) {
        if (context == null) {
            return;
        }

        if (context instanceof Activity) {
            if (((Activity) context).isFinishing()) {
                return;
            }
        }

        CustomAlertDialog dialog = new CustomAlertDialog(context);
        dialog.setCancelable(false);
        if (title != null && title.length() != 0) dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setPositiveButton(okText, onClickListener);
        // This is the only builder that calls showCheckArea.
        dialog.showCheckArea();
        dialog.show();
    }

    /**
     * The gravity argument goes unchanged to setMessageGravity and affects only the message text.
     */
    public static void showDialogWithCode(Context context, String title, String okText, String cancelText, String message,
                                             DialogInterface.OnClickListener onClickListener, int gravity) {
        if (context == null) {
            return;
        }

        if (context instanceof Activity) {
            if (((Activity) context).isFinishing()) {
                return;
            }
        }

        CustomAlertDialog dialog = new CustomAlertDialog(context);
        dialog.setCancelable(false);
        if (title != null && title.length() != 0) dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setMessageGravity(gravity);
        dialog.setPositiveButton(okText, onClickListener);
        dialog.setNegativeButton(cancelText, onClickListener);
        dialog.show();
    }

    public static void showDefaultDialogWithCode(Context context, String title, String message,
                                          DialogInterface.OnClickListener onClickListener, int gravity) {
        if (context == null) {
            return;
        }

        // Fills in the default OK and cancel labels and passes the gravity through.
        showDialogWithCode(context, title, context.getString(R.string.default_alert_ok),
                context.getString(R.string.default_alert_cancel), message, onClickListener, gravity);
    }
}

package app.ui;

import android.content.Context;
import android.content.DialogInterface;

/** The dialogs of DialogUtil, under the name most screens call them by. */
public class AlertHelper2 extends DialogUtil {

    public static void showChoice(Context context, String title, String okText, String cancelText, String message,
                                  DialogInterface.OnClickListener listener) {
        showTwoButtonDialog(context, title, okText, cancelText, message, listener);
    }
}

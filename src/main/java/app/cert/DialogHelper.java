package app.cert;

import android.content.Context;
import android.widget.Toast;

/**
 * 결제 화면의 알림 표시.
 */
public class DialogHelper {
    public static void showToast(Context context, String message, int duration) {
        Toast.makeText(context, message, duration).show();
    }
}

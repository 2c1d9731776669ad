package app.ui;

import android.content.DialogInterface;
import android.webkit.SslErrorHandler;

/** Answer to the certificate-error prompt of a sub page: go on to the page, or stop loading it. */
public class SslErrorClickListener implements DialogInterface.OnClickListener {
    public final FragmentWebViewClient client;
    public final SslErrorHandler handler;

    public SslErrorClickListener(FragmentWebViewClient client, SslErrorHandler handler) {
        this.client = client;
        this.handler = handler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        DeviceAuthHelper.logDialogEvent(dialog, which);
        if (which == DialogInterface.BUTTON_POSITIVE) {
            this.handler.proceed();
        } else {
            this.handler.cancel();
        }
    }
}

package app.ui;

import android.os.Handler;
import android.os.Message;

import androidx.print.R;

import com.syneno.smart.ui.web.KNBJSInterface;

// Receives the UBPay registration state and hands it to the page
public class UbPayAuthCallback extends Handler {
    public final UbPayAuthRunnable owner;

    public UbPayAuthCallback(UbPayAuthRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        String script = R.m("") + msg.what + R.m("");
        Logger2.logDebug(script);
        KNBJSInterface.appController.runScriptIfNotEmpty(script);
    }
}

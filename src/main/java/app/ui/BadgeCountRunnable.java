/*
 * Runnable that reads a badge count from PushBoxCommander.getBadgeCountLocal for the JS
 * interface's context and hands a script string containing that count to the app controller.
 */
package app.ui;

import androidx.gridlayout.R;

import com.syneno.smart.ui.fpms.pushbox.PushBoxCommander;
import com.syneno.smart.ui.web.KNBJSInterface;

public class BadgeCountRunnable implements Runnable {
    @Override
    public void run() {
        int count = PushBoxCommander.getBadgeCountLocal(jsInterface.context);
        // The count sits between two R.m strings; a count of 3 gives the first string, then "3",
        // then the second.
        String resultJson = com.google.firebase.messaging.R.m("") + count + R.m("");
        KNBJSInterface.appController.runScriptIfNotEmpty(resultJson);
    }

    public final KNBJSInterface jsInterface;

    public BadgeCountRunnable(KNBJSInterface jsInterface) {
        this.jsInterface = jsInterface;
    }
}

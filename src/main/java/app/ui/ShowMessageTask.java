package app.ui;

import androidx.appcompat.R;

// Hands the result of a SAS script run to the page of the main web view
public class ShowMessageTask implements Runnable {
    public final SasRunListener owner;
    public final String message;

    public ShowMessageTask(SasRunListener owner, String message) {
        this.owner = owner;
        this.message = message;
    }

    @Override
    public void run() {
        String script = R.m("") + message + R.m("");
        Logger2.logDebug(script);
        owner.activity.runScriptIfNotEmpty(script);
    }
}

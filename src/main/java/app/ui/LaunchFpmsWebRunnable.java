/*
 * Starts the web activity from the JS interface's context, passing the given url and name as the
 * two intent extras.
 */
package app.ui;

import android.content.Intent;

import com.syneno.smart.ui.fpms.FPMSWebActivity;
import com.syneno.smart.ui.fpms.pushbox.PushBoxCommander;
import com.syneno.smart.ui.web.KNBJSInterface;

public class LaunchFpmsWebRunnable implements Runnable {
    public final KNBJSInterface jsInterface;
    public final String url;
    public final String name;

    public LaunchFpmsWebRunnable(KNBJSInterface knbjsInterface, String url, String name) {
        this.jsInterface = knbjsInterface;
        this.url = url;
        this.name = name;
    }

    @Override
    public void run() {
        Intent intent = new Intent(this.jsInterface.context, FPMSWebActivity.class);
        // With CLEAR_TOP and SINGLE_TOP, if the activity is already in the task, the activities
        // above it are finished and the existing instance gets the intent in onNewIntent instead
        // of a new instance being created.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra(CertRecordParser.decodeString(""), this.url);
        intent.putExtra(PushBoxCommander.decode(""), this.name);
        this.jsInterface.context.startActivity(intent);
    }
}

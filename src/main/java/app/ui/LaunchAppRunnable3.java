/*
 * Checks whether a package has a launch intent on this device and sends the outcome, as a built
 * result string, to the web sub-activity's reportResult, logging it as well.
 */
package app.ui;

import android.content.pm.PackageManager;

import androidx.legacy.coreui.R;

import com.syneno.smart.ui.web.WebSubActivity;

public class LaunchAppRunnable3 implements Runnable {
    public final WebSubActivity.KNBSubJSInterface subInterface;
    public final String packageName;

    public LaunchAppRunnable3(WebSubActivity.KNBSubJSInterface jsInterface, String pkg) {
        subInterface = jsInterface;
        packageName = pkg;
    }

    @Override
    public void run() {
        // report whether the given package can be launched on this device
        String pkg = R.m("");
        // A null or empty package name skips the lookup and keeps the default result value.
        if (packageName != null && packageName.length() != 0) {
            PackageManager pm = subInterface.activity.getPackageManager();
            // getLaunchIntentForPackage returns null when the package is not installed or has no
            // launcher activity, so in that case the default value stays.
            if (pm.getLaunchIntentForPackage(packageName) != null) {
                pkg = androidx.lifecycle.livedata.core.R.m("");
            }
        }
        // The result string holds both the package name and the chosen value, so the receiver can
        // tell which package was checked.
        String result = new StringBuilder().insert(0, R.m("")).append(packageName).append(androidx.lifecycle.livedata.core.R.m("")).append(pkg).append(R.m("")).toString();
        Logger2.logDebug(result);
        subInterface.activity.reportResult(result);
    }
}

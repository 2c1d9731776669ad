/*
 * Tells the page in a WebSubFragment whether a package has a launch intent on this device. When
 * run, it starts a flag at one decoded value and switches it to another when the package manager
 * returns a launch intent for the package. It then runs a script built from the escaped package
 * name and that flag through the fragment's executeScript.
 */
package app.ui;

import android.content.Intent;
import android.content.pm.PackageManager;

import com.lordara.xsafe.R;
import com.syneno.smart.ui.fpms.pushbox.PushBoxCommander;
import com.syneno.smart.ui.web.WebSubFragment;

public class PushBoxLaunchTask implements Runnable {
    public final WebSubFragment.KNBSubJSInterface subInterface;
    public final String packageName;
    
    public PushBoxLaunchTask(WebSubFragment.KNBSubJSInterface subInterface, String packageName) {
        this.subInterface = subInterface;
        this.packageName = packageName;
    }
    
    @Override
    public void run() {
        String yn = PushBoxCommander.decodeString("");
        
        // A null or empty package name skips the lookup and keeps the initial flag.
        if(packageName != null && packageName.length() != 0) {
            PackageManager packageManager = subInterface.fragment.getContext()
                    .getPackageManager();
            Intent intent = packageManager.getLaunchIntentForPackage(packageName);
            if(intent != null) {
                yn = R.m("");
            }
        }
        
        String command = PushBoxCommander.decodeString("") + escapeScriptString(packageName)
                + R.m("") + yn + PushBoxCommander.decodeString("");
        
        Logger2.logDebug(command);
        subInterface.fragment.executeScript(command);
    }
    
    /**
     * Keeps letters, digits, dot, underscore and hyphen unchanged and writes every other character
     * as a backslash, the letter u and four hex digits of its code. For example, a space (code 32)
     * becomes backslash u 0020. Null input returns null.
     */
    private static String escapeScriptString(String value) {
        if(value == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(value.length());
        for(int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')
                    || c == '.' || c == '_' || c == '-') {
                sb.append(c);
            } else {
                sb.append(String.format("\\u%04x", (int) c));
            }
        }
        return sb.toString();
    }
}

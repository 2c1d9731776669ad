/*
 * Starts another app with a bundle that carries a fixed entry, the extra value, and the secret
 * value encrypted by the seed Crypto class. The package name is read back from that same bundle;
 * if the package manager has no launch intent for it, an intent whose data is a URI built from the
 * package name is used instead.
 */
package app.ui;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;

import androidx.legacy.coreutils.R;

import com.syneno.smart.ui.web.KNBJSInterface;

import kr.co.soluvis.seedcipher.Crypto;

public class LaunchAppRunnable2 implements Runnable {
    public final String extraValue;
    public final String secretValue;
    public final KNBJSInterface jsInterface;

    public void run() {
        Intent intent;
        Crypto crypto = new Crypto();
        // The key must be set before encryption is called on secretValue below.
        crypto.setKey(R.m(""));

        Bundle bundle = new Bundle();
        bundle.putString(CodedException.xorDecode(""), R.m(""));
        bundle.putString(CodedException.xorDecode(""), extraValue);
        bundle.putString(R.m(""), crypto.encryption(secretValue));

        String packageName = bundle.getString(CodedException.xorDecode(""));
        PackageManager packageManager = jsInterface.context.getPackageManager();
        if ((intent = packageManager.getLaunchIntentForPackage(packageName)) == null) {
            // package has no launch intent: open a URI built from the package name instead
            intent = new Intent(R.m(""));
            String fallbackUrl = new StringBuilder().insert(0, CodedException.xorDecode("")).append(packageName).toString();
            intent.setData(Uri.parse(fallbackUrl));
        }

        intent.putExtras(bundle);

        // NEW_TASK lets startActivity run from a context that is not an activity, and SINGLE_TOP
        // reuses the target activity when it is already on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);

        Logger2.logDebugTagged(R.m(""), intent.getExtras().toString());
        jsInterface.context.startActivity(intent);
    }

    public LaunchAppRunnable2(KNBJSInterface jsInterface, String extraValue, String secretValue) {
        this.jsInterface = jsInterface;
        this.extraValue = extraValue;
        this.secretValue = secretValue;
    }
}

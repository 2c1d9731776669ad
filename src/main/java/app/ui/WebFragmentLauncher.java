/*
 * Builds an argument Bundle holding the server base URL, the given url, one fixed string and the
 * integer 2570, then asks the shared app controller to open WebSubFragment with it.
 */
package app.ui;

import android.os.Bundle;

import androidx.drawerlayout.R;

import com.syneno.smart.ui.web.KNBJSInterface;
import com.syneno.smart.ui.web.WebSubFragment;

public class WebFragmentLauncher implements Runnable {
    public final KNBJSInterface jsInterface;
    public final String url;

    public WebFragmentLauncher(KNBJSInterface jsInterface, String url) {
        this.jsInterface = jsInterface;
        this.url = url;
    }

    @Override
    public void run() {
        Bundle bundle = new Bundle();
        bundle.putString(StringCodec.decode(""), AppConfig.serverUrl);
        bundle.putString(R.m(""), url);
        bundle.putString(StringCodec.decode(""), R.m(""));
        bundle.putInt(StringCodec.decode(""), 2570);

        // Nothing here changes thread, so the fragment is launched on whichever thread runs this
        // runnable.
        KNBJSInterface.appController.launchFragment(WebSubFragment.class, bundle);
    }
}

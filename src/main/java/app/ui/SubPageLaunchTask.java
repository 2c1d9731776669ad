/*
 * Runnable that fills a new Bundle with the stored data, name and token, a fixed string, the
 * fragment's request tag and the integer 2563. It then opens EditableFragment in the container id
 * taken from the same fragment.
 */
package app.ui;

import android.os.Bundle;

import com.syneno.smart.ui.web.KNBJSInterface;
import com.syneno.smart.ui.web.WebSubFragment;

public class SubPageLaunchTask implements Runnable {

    public final WebSubFragment.KNBSubJSInterface jsInterface;
    public final String data;
    public final String name;
    public final String token;

    @Override
    public void run() {
        Bundle b = new Bundle();
        b.putString(KNBJSInterface.xorDecode(""), data);
        b.putString(CodedException.xorDecode(""), name);
        b.putString(KNBJSInterface.xorDecode(""), token);
        b.putString(CodedException.xorDecode(""), KNBJSInterface.xorDecode(""));
        // The tag is read when the task runs, not when it is constructed, so it reflects the
        // fragment's state at execution time.
        b.putString(CodedException.xorDecode(""), WebSubFragment.getRequestTag(jsInterface.fragment));

        b.putInt(KNBJSInterface.xorDecode(""), 2563);
        jsInterface.fragment.openFragment(EditableFragment.class, b, WebSubFragment.getTargetId(jsInterface.fragment), true);
    }

    public SubPageLaunchTask(WebSubFragment.KNBSubJSInterface jsInterface, String data, String name, String token) {
        this.jsInterface = jsInterface;
        this.data = data;
        this.name = name;
        this.token = token;
    }
}

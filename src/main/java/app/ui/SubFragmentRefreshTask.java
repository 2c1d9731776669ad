/*
 * Runnable that shows the progress indicator of the web sub fragment's second channel handle,
 * which it reaches through the fragment held by its JS interface.
 */
package app.ui;

import com.syneno.smart.ui.web.WebSubFragment;

public class SubFragmentRefreshTask implements Runnable {
    public final WebSubFragment.KNBSubJSInterface jsInterface;

    public void run() {
        WebSubFragment.getSecondChannelHandle(jsInterface.fragment).showProgress();
    }

    public SubFragmentRefreshTask(WebSubFragment.KNBSubJSInterface knbsubjsinterface) {
        jsInterface = knbsubjsinterface;
    }
}

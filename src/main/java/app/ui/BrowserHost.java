package app.ui;

import com.syneno.smart.ui.comm.BaseMainActivity;

/** Holder of the main screen whose views carry a link in their tag (TagClickListener). */
public class BrowserHost {
    public final BaseMainActivity activity;

    public BrowserHost(BaseMainActivity activity) {
        this.activity = activity;
    }
}

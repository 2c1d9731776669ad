/*
 * A Handler that passes each message, with an optional tag, to a CertFragment held only through a
 * weak reference, so a pending message does not keep the fragment alive.
 */
package app.ui;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * 결과를 받을 대상을 약 참조로 보관하는 핸들러 구현
 */

public class WeakHandler extends Handler {
    private final WeakReference<CertFragment> activityRef;
    private String tag = null;

    /**
     * The no-argument Handler constructor binds to the calling thread's Looper, so this must be
     * created on a thread that has one; the tag stays null.
     */
    public WeakHandler(CertFragment activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    public WeakHandler(CertFragment activity, String tag) {
        this.activityRef = new WeakReference<>(activity);
        this.tag = tag;
    }

    /**
     * Changes the tag passed along with every message handled after this call.
     */
    public void setTag(String tag) {
        this.tag = tag;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        CertFragment fragment = activityRef.get();
        // Once the fragment has been garbage collected, messages are dropped without notice.
        if (fragment != null) {
            fragment.onResultMessage(msg, tag);
        }
    }

}

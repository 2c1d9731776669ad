package com.tl.uic.app;

import android.app.Activity;

/**
 * Stand-in for the Tealeaf SDK's instrumented activity (outside code, not served by any registry).
 * No snapshots are taken here.
 */
public class UICActivity extends Activity {
    private boolean tookImage = false;

    public boolean getTakeSnapshotAfterCreate() {
        return false;
    }

    public boolean getTookImage() {
        return tookImage;
    }

    public void setTookImage(boolean tookImage) {
        this.tookImage = tookImage;
    }
}

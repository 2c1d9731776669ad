package com.dalleria.touchen.onepass.sdk;

import android.app.Activity;

/**
 * Base of the SDK's screens (authenticator list, background screen): a cancel request closes
 * the screen with RESULT_CANCELED.
 */
public class OPBaseActivity extends Activity {

    public void onCancelRequested() {
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    public void onBackPressed() {
        onCancelRequested();
    }
}

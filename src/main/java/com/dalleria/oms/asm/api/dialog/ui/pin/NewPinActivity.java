/*
 * Shows a PIN entry screen and passes its outcome to a ResultReceiver taken from the launching
 * intent's "receiver" extra. onCreate inflates a layout found by name through getResourceId and
 * hands the whole intent to the embedded NewPinCustomView. The view's result comes back through
 * resultReceiverFromView. Cancel clicks, back presses and pausing each end the screen with
 * resultCode 1. Every exit goes through doFinish, which wraps the result under "data", sends it
 * with DIALOG_RESULT and finishes, and the isFinished flag makes later calls do nothing.
 */
package com.dalleria.oms.asm.api.dialog.ui.pin;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.view.View;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;

import androidx.annotation.NonNull;

import com.priretec.fido.sw.asm.api.ASMProcessorActivity;
import com.priretec.fido.sw.asm.api.ASMSuperProcessorActivity;
import com.priretec.fido.util.Base64Helper;
import com.dalleria.common.logger.OnePassLogger;
import com.dalleria.oms.OMSPinDesign;
import com.dalleria.oms.auth.utility.crypto.ContentParser;

public class NewPinActivity extends ASMSuperProcessorActivity {
    private static final String CLASS_NAME = "NewPinActivity";
    private ResultReceiver mResultReceiver = null;

    public static final String PIN_INTENT_KEY_RECEIVER = "receiver";
    public static final String PIN_INTENT_KEY_ADDINFO = "addinfo";
    public static final String PIN_INTENT_KEY_TITLE = "title";
    public static final String PIN_INTENT_KEY_REQ = "req";
    public static final String PIN_INTENT_KEY_AAID = "aaid";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        OnePassLogger.d(CLASS_NAME, ContentParser.unscramble(""), Base64Helper.xorTransform("") );
        View view = getLayoutInflater().inflate(getResourceId(ContentParser.unscramble(""), Base64Helper.xorTransform("")), null);
        setContentView(view);
        // Null when the extra is missing, and doFinish then sends nothing and does not finish.
        mResultReceiver = getIntent().getParcelableExtra(PIN_INTENT_KEY_RECEIVER);
        NewPinCustomView newPinCustomView = view.findViewById(getResourceId(ContentParser.unscramble(""), Base64Helper.xorTransform("")));
        // resultReceiverFromView is set by a field initializer, so it already exists here, and it
        // is registered before process() runs.
        newPinCustomView.setResultReceiver(resultReceiverFromView);
        newPinCustomView.process(getIntent());
        // FLAG_SECURE blocks screenshots and screen recording of this window, and is set only when
        // the PIN design asks for it.
        if (OMSPinDesign.getInstance().isPreventCapture()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
        OnePassLogger.d(CLASS_NAME, ContentParser.unscramble(""), Base64Helper.xorTransform("") );
    }

    @Override
    public boolean dispatchPopulateAccessibilityEvent( AccessibilityEvent event) {
        OnePassLogger.d(CLASS_NAME, ContentParser.unscramble(""), Base64Helper.xorTransform("") );
        boolean ret = super.dispatchPopulateAccessibilityEvent( event );
        OnePassLogger.d(CLASS_NAME, ContentParser.unscramble(""), Base64Helper.xorTransform("") );
        return ret;
    }

    /**
     * Reports a cancel with resultCode 1, the same code used by back presses and pauses.
     */
    public void onClickCancel(View v){
        OnePassLogger.d(CLASS_NAME, ContentParser.unscramble(""), Base64Helper.xorTransform("") );
        Bundle bundle = new Bundle();
        bundle.putInt("resultCode", 1);
        doFinish(bundle);
        OnePassLogger.d(CLASS_NAME, ContentParser.unscramble(""), Base64Helper.xorTransform("") );
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back never closes the activity directly, and it ends only
        // through doFinish.
        OnePassLogger.d(CLASS_NAME, ContentParser.unscramble(""), Base64Helper.xorTransform("") );
        Bundle bundle = new Bundle();
        bundle.putInt("resultCode", 1);
        doFinish(bundle);
        OnePassLogger.d(CLASS_NAME, ContentParser.unscramble(""), Base64Helper.xorTransform("") );
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Any pause, such as switching apps, cancels the PIN entry. finish() in doFinish later
        // triggers onPause again, and the isFinished check stops that second call from sending
        // another result.
        OnePassLogger.d(CLASS_NAME, ContentParser.unscramble(""), Base64Helper.xorTransform("") );
        Bundle bundle = new Bundle();
        bundle.putInt("resultCode", 1);
        doFinish(bundle);
        OnePassLogger.d(CLASS_NAME, ContentParser.unscramble(""), Base64Helper.xorTransform("") );
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        OnePassLogger.d(CLASS_NAME, ContentParser.unscramble(""), Base64Helper.xorTransform("") );
        OnePassLogger.d(CLASS_NAME, ContentParser.unscramble(""), Base64Helper.xorTransform("") );
    }

    @Override
    public int getResourceId(String type, String name ) {
        // The arguments arrive as (type, name) but getIdentifier takes (name, type, package),
        // hence the swapped order; it returns 0 when nothing matches.
        return getResources().getIdentifier(name,type,getPackageName());
    }

    private void doFinish (Bundle result) {
        OnePassLogger.d(CLASS_NAME, ContentParser.unscramble(""), Base64Helper.xorTransform("") );

        // Set after the first send, so only the first caller's result reaches the receiver.
        if( isFinished == true ) {
            OnePassLogger.w(CLASS_NAME, ContentParser.unscramble(""), Base64Helper.xorTransform("") );
            OnePassLogger.d(CLASS_NAME, ContentParser.unscramble(""), Base64Helper.xorTransform("") );
            return ;
        }

        // Without a receiver nothing is sent, isFinished stays false and the activity stays open.
        if( mResultReceiver == null ) {
            OnePassLogger.w(CLASS_NAME, ContentParser.unscramble(""), Base64Helper.xorTransform("") );
            OnePassLogger.d(CLASS_NAME, ContentParser.unscramble(""), Base64Helper.xorTransform("") );
            return ;
        }
        isFinished = true;
        Bundle bundle = new Bundle();
        bundle.putBundle("data", result);
        mResultReceiver.send(ASMProcessorActivity.DIALOG_RESULT, bundle);
        finish();
        OnePassLogger.d(CLASS_NAME, ContentParser.unscramble(""), Base64Helper.xorTransform("") );
    }

    /**
     * Flips from false to true once in doFinish and is never reset.
     */
    boolean isFinished = false;

    /**
     * With a null Handler, send() runs onReceiveResult directly on the sending thread. The view's
     * resultCode is ignored, and only its "data" bundle is forwarded.
     */
    private ResultReceiver resultReceiverFromView = new ResultReceiver(null) {
        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {
            super.onReceiveResult(resultCode, resultData);
            doFinish(resultData.getBundle("data"));
        }
    };
}

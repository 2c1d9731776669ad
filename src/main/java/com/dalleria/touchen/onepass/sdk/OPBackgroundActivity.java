/*
 * Sets a layout on creation, then sends RESULT_OK to the ResultReceiver passed in its intent under
 * "opmain_receiver". The Bundle it sends holds a parcel-copied form of its own receiver under
 * BACKGROUND_RECEIVER_KEY, so the launcher gets a receiver it can send results back to. Activities
 * it starts open with no transition animation.
 */
package com.dalleria.touchen.onepass.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.ResultReceiver;

import androidx.annotation.Nullable;

import com.priretec.fido.client.asm.ui.AsmListContext;
import com.priretec.fido.uaf.exception.InvalidException;
import com.dalleria.common.OPHandler;
import com.dalleria.common.logger.OnePassLogger;
import com.dalleria.touchen.onepass.sdk.common.RaonUtil;

public class OPBackgroundActivity extends OPBaseActivity{

    static public final String BACKGROUND_RECEIVER_KEY = "opback_receiver";
    private static final String TAG = "OPBackgroundActivity";

    private MainCallback callback = null;
    private ResultReceiver mainReceiver = null;

    private OPHandler handler = null;
    private ResultReceiver resultReceiver = null;

    /**
     * Handler and receiver are built at construction, before onCreate runs, so copyResultReceiver
     * finds resultReceiver already set.
     */
    public OPBackgroundActivity()
    {
        handler = new BackgroundHandler(this);
        resultReceiver  = new BackgroundResultReceiver(this, null);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        OnePassLogger.d(TAG, InvalidException.B(""), AsmListContext.B(""));

        initContentView();

        Bundle bundle = new Bundle();
        bundle.putParcelable(BACKGROUND_RECEIVER_KEY, copyResultReceiver());

        // The launching intent must carry this ResultReceiver extra, because send is called on it
        // without a null check.
        this.mainReceiver = this.getIntent().getParcelableExtra("opmain_receiver");
        this.mainReceiver.send(Activity.RESULT_OK, bundle);

        OnePassLogger.d(TAG, InvalidException.B(""), AsmListContext.B(""));
    }

    private void initContentView(){
        OnePassLogger.d(TAG, InvalidException.B(""), AsmListContext.B(""));

        int layoutId = RaonUtil.getResourceID(InvalidException.B(""), AsmListContext.B(""), this);
        Intent startIntent = getIntent();
        if(startIntent != null && startIntent.hasExtra(InvalidException.B(""))){
            int inputLayoutId = startIntent.getIntExtra(AsmListContext.B(""), 0);
            // Any nonzero extra replaces the looked-up id. A value of -2 triggers the fallback
            // below, and any other negative value leaves the activity with no content view. A
            // value of 0, which is getIntExtra's default, keeps the lookup.
            if(inputLayoutId > 0 || inputLayoutId < 0)
                layoutId = inputLayoutId;
        }

        // -2 selects a fallback layout resource
        if(layoutId >= 0)
            setContentView(layoutId);
        else if(layoutId == -2){
            layoutId = RaonUtil.getResourceID(InvalidException.B(""), AsmListContext.B(""), this);
            setContentView(layoutId);
        }

        OnePassLogger.d(TAG, InvalidException.B(""), AsmListContext.B(""));
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);

        overridePendingTransition(0, 0);
    }

    // Round-trips the receiver through a Parcel so only its binder proxy is handed to other components
    private ResultReceiver copyResultReceiver(){
        OnePassLogger.d(TAG, InvalidException.B(""), AsmListContext.B(""));

        Parcel parcel = Parcel.obtain();
        this.resultReceiver.writeToParcel(parcel, 0);
        // Rewinds to the start so that createFromParcel reads what writeToParcel just wrote.
        parcel.setDataPosition(0);
        ResultReceiver copyResultReceiver = ResultReceiver.CREATOR.createFromParcel(parcel);
        // The copy is already built, so the parcel can go back to the pool.
        parcel.recycle();

        OnePassLogger.d(TAG, InvalidException.B(""), AsmListContext.B(""));

        return copyResultReceiver;
    }
}

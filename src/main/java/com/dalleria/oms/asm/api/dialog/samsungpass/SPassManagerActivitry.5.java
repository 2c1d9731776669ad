package com.dalleria.oms.asm.api.dialog.samsungpass;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.CancellationSignal;
import android.view.View;
import android.widget.Button;
import com.priretec.fido.support.common.FidoStringDecoder;
import com.priretec.fido.sw.asm.api.ASMSuperProcessorActivity;
import com.dalleria.common.logger.OnePassLogger;
import com.dalleria.oms.asm.StringDecoderA;
import com.dalleria.oms.auth.utility.crypto.CryptoStrings;
import com.samsung.android.authfw.pass.sdk.authenticator.FingerprintManager;
import com.samsung.android.authfw.pass.sdk.authenticator.IrisManager;

public class SPassManagerActivitry extends ASMSuperProcessorActivity  implements View.OnClickListener {

    private int currentType;
    private String mResultText;
    private View mIrisView;

    private IrisManager mIris;
    private SPassFingerDialog mSPassFingerDialog;
    private SPassIrisDialog mSPassIrisDialog;

    private FingerprintManager.FingerprintAuthenticateListener getFingerPrintListener(){
        FingerprintManager.FingerprintAuthenticateListener _FinListener = new FingerprintManager.FingerprintAuthenticateListener() {

            @Override
            public void onAuthenticationError(int errorCode, CharSequence errString) {
                OnePassLogger.i("",FidoStringDecoder.decode(""), CryptoStrings.decode("") + errorCode + FidoStringDecoder.decode("") + errString.toString());
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    switch (errorCode) {
                        // These codes are remapped before being reported
                        case 2:
                        case 3:
                        case 12:
                            errorCode = getErrorCodeChange(errorCode);
                            SPassManagerActivitry.this.onSPassError(errorCode + 2000);
                            mResultText += CryptoStrings.decode("") + errorCode + FidoStringDecoder.decode("");
                            break;

                        case 7:
                            SPassManagerActivitry.this.onSPassVerifyError();
                            mResultText += CryptoStrings.decode("") + errorCode + FidoStringDecoder.decode("");
                            break;

                        case 10:
                            SPassManagerActivitry.this.onCancel();
                            mResultText += CryptoStrings.decode("") + errorCode + FidoStringDecoder.decode("");
                            break;

                        default:
                            SPassManagerActivitry.this.onSPassError(errorCode + 2000 + 10000);
                            mResultText += CryptoStrings.decode("") + errorCode + FidoStringDecoder.decode("");
                            break;
                    }
                }
            }

            @Override
            public void onAuthenticationHelp(int helpCode, CharSequence helpString) {
                OnePassLogger.d("",FidoStringDecoder.decode(""), CryptoStrings.decode(""));

                OnePassLogger.d("",FidoStringDecoder.decode(""), CryptoStrings.decode(""));
            }

            @Override
            public void onAuthenticationSucceeded() {
                OnePassLogger.d("",CryptoStrings.decode(""), FidoStringDecoder.decode(""));

                mResultText += CryptoStrings.decode("");

                OnePassLogger.i("", FidoStringDecoder.decode(""), CryptoStrings.decode("") + currentType);

                if (mSPassFingerDialog != null) {
                    mSPassFingerDialog.dismiss();
                }

                if(!createLodingView()){
                    OnePassLogger.w("",FidoStringDecoder.decode(""), CryptoStrings.decode(""));
                    OnePassLogger.d("",FidoStringDecoder.decode(""), CryptoStrings.decode(""));
                    return;
                }

                if(currentType==0) {
                    sBind();
                }else if(currentType==1){
                    sAuthenticate();
                }else if(currentType==2){
                    sUnBind();
                }

                OnePassLogger.d("",FidoStringDecoder.decode(""), CryptoStrings.decode(""));
            }

            @Override
            public void onAuthenticationFailed() {
                OnePassLogger.d("",FidoStringDecoder.decode(""), CryptoStrings.decode(""));
                SPassManagerActivitry.this.onSPassVerifyError();
                mResultText += FidoStringDecoder.decode("");

                OnePassLogger.d("",CryptoStrings.decode(""), FidoStringDecoder.decode(""));
            }
        };

        return _FinListener;
    }

    private int getErrorCodeChange(int errorCode){
        OnePassLogger.d("",FidoStringDecoder.decode(""),StringDecoderA.decode(""));
        OnePassLogger.i("",FidoStringDecoder.decode(""),StringDecoderA.decode("")+errorCode);
        // On API 23+ some error codes are mapped to other values
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            switch (errorCode)
            {
                case 2:
                    errorCode=7;
                    break;
                case 3:
                    errorCode=4;
                    break;
                case 12:
                    errorCode=51;
                    break;
                default:
                    break;
            }
        }

        OnePassLogger.i("",FidoStringDecoder.decode(""),StringDecoderA.decode("")+errorCode);
        OnePassLogger.d("",FidoStringDecoder.decode(""),StringDecoderA.decode(""));
        return errorCode;
    }

    //--------------------------------
    ///////////////////////////////
    //////////////////////////////
    //--------------------------------
    // Iris
    //--------------------------------
    ///////////////////////////////
    //////////////////////////////
    //--------------------------------

    @TargetApi(16)
    private void startIdentifyWithIris(){
        OnePassLogger.d("", FidoStringDecoder.decode(""), StringDecoderA.decode(""));
        mResultText += FidoStringDecoder.decode("");

        CancellationSignal cancellationSignal = new CancellationSignal();
        setIrisViewVisible(true);
        Button _cancel = (Button)findViewById(getResourceId(StringDecoderA.decode(""), FidoStringDecoder.decode("")));

        if(_cancel != null && _cancel.getVisibility() == View.VISIBLE) {

            // open dialog
            if(this.isFinishing()) {
                OnePassLogger.i("", StringDecoderA.decode("") , FidoStringDecoder.decode(""));

                onCancel();
                OnePassLogger.d("", StringDecoderA.decode(""), FidoStringDecoder.decode(""));
                return;
            }

            mSPassIrisDialog = new SPassIrisDialog(SPassManagerActivitry.this,mIris,getIrisListener(),getResourceId(StringDecoderA.decode(""),FidoStringDecoder.decode("")));
            mSPassIrisDialog.setCancelable(false);

            mSPassIrisDialog.onClickCloseIrisListener(new SPassIrisDialog.setOnCloseIrisListener() {

                @Override
                public void onClickClose() {
                    mSPassIrisDialog.dismiss();
                    SPassManagerActivitry.this.onCancel();
                }
            });

            mSPassIrisDialog.show();
        }else{
            mIris.startIdentify(mIrisView, getIrisListener());
        }


        OnePassLogger.d("", StringDecoderA.decode(""), FidoStringDecoder.decode(""));
    }

}

package com.dalleria.oms.asm.api.dialog.samsungpass;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import com.priretec.fido.tlv.TlvMessage;
import com.priretec.fido.tlv.text.TlvStringDecoder;
import com.priretec.fido.sw.asm.api.ASMProcessorActivity;
import com.priretec.fido.sw.asm.api.ASMSuperProcessorActivity;
import com.dalleria.common.context.data.AdditionalInfoContext;
import com.dalleria.common.logger.OnePassLogger;
import com.dalleria.oms.asm.AsmStringDecoder;
import com.dalleria.oms.auth.operation.LogStrings;
import com.dalleria.oms.auth.setup.AuthSetup;
import com.samsung.android.authfw.pass.common.ErrorCode;
import com.samsung.android.authfw.pass.common.args.AuthenticateResult;
import com.samsung.android.authfw.pass.sdk.PassService;
import com.samsung.android.authfw.pass.sdk.authenticator.FingerprintManager;
import com.samsung.android.authfw.pass.sdk.listener.PrepareForUnbindListener;
import com.samsung.android.authfw.pass.sdk.listener.UnbindListener;
import javax.crypto.Mac;

public class SPassManagerActivitry extends ASMSuperProcessorActivity implements View.OnClickListener {
    static Mac mac;
    byte[] encryptedMessage;
    private AdditionalInfoContext mAdditionalInfoContext;
    private String mJob;
    private SPassFingerDialog mSPassFingerDialog;
    private int mVerifyType;
    byte[] mWrappedData;
    private String mResultText;
    private FingerprintManager mFingerPrint;
    private PassService mPassService;
    private String USE_AUTHENTICATOR;
    public String AUTH_TOKEN;

    private void sUnBind(){
        OnePassLogger.d("SPassManagerActivitry", TlvStringDecoder.decodeString(""), AsmStringDecoder.decode(""));
        mResultText += TlvStringDecoder.decodeString("");
        mResultText = mResultText + AsmStringDecoder.decode("") + getAuthenticateArgs().toString() + TlvStringDecoder.decodeString("");

        if(USE_AUTHENTICATOR.equals("Fingerprint")){
            if(SpassManager.GetIsSystemUI()){
                mPassService.unbind(getAuthenticateArgs(), getUnbindListener());
            }else {
                mPassService.unbind(getUnbindListener(), mWrappedData);
            }
        }else if(USE_AUTHENTICATOR.equals("Iris")){
            if(mWrappedData!= null){
                OnePassLogger.i("SPassManagerActivitry", AsmStringDecoder.decode(""), TlvStringDecoder.decodeString("") + Base64.encodeToString(mWrappedData, 0));
            }else{
                OnePassLogger.e("SPassManagerActivitry", AsmStringDecoder.decode(""), TlvStringDecoder.decodeString(""));
                onSPassError(1004);
            }
            mPassService.unbind(getUnbindListener(), mWrappedData);

            OnePassLogger.d("SPassManagerActivitry", AsmStringDecoder.decode(""), TlvStringDecoder.decodeString(""));
        }
    }
    private UnbindListener getUnbindListener(){
        return new UnbindListener(){
            @Override
            public void onFinished(int status, AuthenticateResult sPassResult) {
                OnePassLogger.d("SPassManagerActivitry", AuthSetup.decodeXor(""), LogStrings.decode(""));
                mResultText = mResultText + AuthSetup.decodeXor("") + status + LogStrings.decode("");
                mResultText = mResultText + AuthSetup.decodeXor("") + status + LogStrings.decode("") + ErrorCode.stringValueOf(Integer.valueOf(status)) + AuthSetup.decodeXor("");
                if(status != 0){
                    OnePassLogger.e("SPassManagerActivitry", LogStrings.decode(""), AuthSetup.decodeXor("") + status);
                    if(status == 50){
                        OnePassLogger.e("SPassManagerActivitry", LogStrings.decode(""), AuthSetup.decodeXor(""));
                        onCancel();
                    }else {
                        onSPassError(status);
                    }
                    OnePassLogger.d("SPassManagerActivitry", LogStrings.decode(""), AuthSetup.decodeXor(""));
                    return;
                }
                if (mJob != null) {
                    if (LogStrings.decode("").equals(mJob) && sPassResult != null) {
                        mResultText = mResultText + AuthSetup.decodeXor("") + sPassResult.toString() + LogStrings.decode("");
                        if(sPassResult.getSvcAuthToken() == null){
                            OnePassLogger.e("SPassManagerActivitry", AuthSetup.decodeXor(""), LogStrings.decode(""));
                            onSPassError(1005);
                            OnePassLogger.d("SPassManagerActivitry", AuthSetup.decodeXor(""), LogStrings.decode(""));
                            return;
                        }else{
                            AUTH_TOKEN = sPassResult.getSvcAuthToken();
                            revoke();
                        }
                    }
                } else {
                    if (sPassResult != null) {
                        mResultText = mResultText + AuthSetup.decodeXor("") + sPassResult.toString() + LogStrings.decode("");
                        if(sPassResult.getSvcAuthToken() == null){
                            OnePassLogger.e("SPassManagerActivitry", AuthSetup.decodeXor(""), LogStrings.decode(""));
                            onSPassError(1005);
                            OnePassLogger.d("SPassManagerActivitry", AuthSetup.decodeXor(""), LogStrings.decode(""));
                            return;
                        }else {
                            AUTH_TOKEN = sPassResult.getSvcAuthToken();
                            Intent intent = new Intent();
                            Bundle bundle = new Bundle();
                            try{
                                // MAC over a fixed message, returned to the caller with the token
                                byte[] messagebyte = "secret message12".getBytes();
                                encryptedMessage = mac.doFinal(messagebyte);

                            }catch (Exception e ){
                                OnePassLogger.e("SPassManagerActivitry", AuthSetup.decodeXor(""), LogStrings.decode("") + e.getMessage());
                                onSPassError(1007);
                                OnePassLogger.d("SPassManagerActivitry", AuthSetup.decodeXor(""), LogStrings.decode(""));
                                return;
                            }
                            dismissLodingView();
                            bundle.putInt("resultCode", 0);
                            bundle.putByteArray(AuthSetup.decodeXor(""),encryptedMessage);
                            bundle.putString(LogStrings.decode(""),AUTH_TOKEN);

                            intent.putExtra("data", bundle);
                            if(mVerifyType == 1){
                                setResult(ASMProcessorActivity.DIALOG_RESULT, intent);
                            }else if(mVerifyType == 2) {
                                setResult(ASMProcessorActivity.DIALOG_RESULT, intent);
                            }
                            doFinish(intent);
                        }
                    }
                }

                OnePassLogger.d("SPassManagerActivitry", AuthSetup.decodeXor(""), LogStrings.decode(""));
            }
        };
    }
    private PrepareForUnbindListener getPrepareForUnbindListener(){
        return new PrepareForUnbindListener(){

            @Override
            public void onFinished(int status) {
                OnePassLogger.d("SPassManagerActivitry", LogStrings.decode(""), TlvMessage.decodeXor(""));
                dismissLodingView();
                mResultText = mResultText + LogStrings.decode("") + status + TlvMessage.decodeXor("");
                mResultText = mResultText + LogStrings.decode("") + ErrorCode.stringValueOf(Integer.valueOf(status)) + TlvMessage.decodeXor("");
                if(status != 0){
                    OnePassLogger.e("SPassManagerActivitry", LogStrings.decode(""), TlvMessage.decodeXor("") + status);
                    onSPassError(status);
                    OnePassLogger.d("SPassManagerActivitry", LogStrings.decode(""), TlvMessage.decodeXor(""));
                    return;
                }
                switch (USE_AUTHENTICATOR){
                    case "Fingerprint":
                        mResultText = mResultText + LogStrings.decode("");
                        if(SpassManager.GetIsSystemUI()){
                            sUnBind();
                        }else{
                            startIdentifyWithFinger();
                        }
                        break;
                    case "Iris":
                        mResultText = mResultText + TlvMessage.decodeXor("");
                        startIdentifyWithIris();
                        break;
                }
                OnePassLogger.d("SPassManagerActivitry", LogStrings.decode(""), TlvMessage.decodeXor(""));
            }
        };
    }

    private void startIdentifyWithFinger(){
        OnePassLogger.d("SPassManagerActivitry", TlvStringDecoder.decodeString(""), AsmStringDecoder.decode(""));
        mResultText = mResultText + TlvStringDecoder.decodeString("");
        if(isFinishing()){
            OnePassLogger.i("SPassManagerActivitry", AsmStringDecoder.decode(""), TlvStringDecoder.decodeString(""));
            onCancel();
            OnePassLogger.d("SPassManagerActivitry", AsmStringDecoder.decode(""), TlvStringDecoder.decodeString(""));
            return;
        }
        mSPassFingerDialog = new SPassFingerDialog(this, mFingerPrint, getFingerPrintListener(),
                getResourceId(AsmStringDecoder.decode(""), TlvStringDecoder.decodeString("")),
                mAdditionalInfoContext);
        mSPassFingerDialog.setCancelable(false);
        mSPassFingerDialog.onClickCloseFingerListener(new SPassFingerDialog.setOnCloseFingerListener(){
            @Override
            public void onClickClose() {
                mSPassFingerDialog.dismiss();
                onCancel();
            }

            @Override
            public void onTryOver() {
                mSPassFingerDialog.dismiss();
                onSPassVerifyError();
            }
        });
        mSPassFingerDialog.show();
        OnePassLogger.d("SPassManagerActivitry", AsmStringDecoder.decode(""), TlvStringDecoder.decodeString(""));
    }

}

package com.dalleria.oms.asm.api.dialog.samsungpass;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import com.priretec.fido.sw.asm.api.ASMProcessorActivity;
import com.priretec.fido.sw.asm.api.ASMSuperProcessorActivity;
import com.priretec.fido.tlv.TlvMessage2;
import com.dalleria.common.logger.OnePassLogger;
import com.dalleria.oms.asm.StringDecoderA;
import com.dalleria.oms.asm.context.LockStatusContext;
import com.dalleria.oms.auth.setup.AuthSetup;
import com.dalleria.oms.auth.sign.SignCmdResponse;
import com.dalleria.oms.bioserver.context.BioServerContext;
import com.samsung.android.authfw.pass.common.ErrorCode;
import com.samsung.android.authfw.pass.common.args.AdditionalData;
import com.samsung.android.authfw.pass.common.args.AuthenticateArgs;
import com.samsung.android.authfw.pass.common.args.AuthenticateResult;
import com.samsung.android.authfw.pass.sdk.PassService;
import com.samsung.android.authfw.pass.sdk.listener.BindListener;
import com.samsung.android.authfw.pass.sdk.listener.PrepareForBindListener;
import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import javax.crypto.Mac;
import javax.crypto.SecretKey;

public class SPassManagerActivitry extends ASMSuperProcessorActivity implements View.OnClickListener {

    private static final int CURRENT_BIND_OPERATION = 0;
    private static final int CURRENT_AUTHENTICATE_OPERATION = 1;
    private static final int CURRENT_UNBIND_OPERATION = 2;

    private PassService mPassService;
    private String APP_ID;
    private String APP_VERSION;
    private String SERVICE_USER_ID;
    private String SERVICE_EVENT_ID;

    private String mResultText;
    private String USE_AUTHENTICATOR;
    private String SERVICE_BIZ_CODE;
    private String mJob;
    private int currentType;
    static KeyStore mKeyStore;
    static Mac mac;
    byte[] mWrappedData;
    public String AUTH_TOKEN;
    private int mVerifyType;
    byte[] encryptedMessage;

    /**
     * Prepares the HMAC with the stored key.
     * Returns 0 when ready, 1 when the key is missing or unusable, 255 on any other error
     * and -1 below API 23.
     */
    @TargetApi(23)
    private int initCipher() {
        OnePassLogger.d("SPassManagerActivitry", StringDecoderA.decode(""), TlvMessage2.decodeString(""));
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			try {
				mKeyStore.load(null);
				mac = Mac.getInstance("HmacSHA256", StringDecoderA.decode(""));
				SecretKey key = (SecretKey) mKeyStore.getKey("RAON_PASSFINGER_WARP", null);

				if (key == null) {
					OnePassLogger.w("SPassManagerActivitry", TlvMessage2.decodeString(""), StringDecoderA.decode(""));
                    OnePassLogger.d("SPassManagerActivitry", TlvMessage2.decodeString(""), StringDecoderA.decode(""));
					return 1;
				}
				mac.init(key);
				return 0;
			} catch (KeyStoreException | CertificateException | UnrecoverableKeyException | IOException
					| NoSuchAlgorithmException | InvalidKeyException e) {
                OnePassLogger.e("SPassManagerActivitry", TlvMessage2.decodeString(""), StringDecoderA.decode("") + e.getMessage());
                OnePassLogger.d("SPassManagerActivitry", TlvMessage2.decodeString(""), StringDecoderA.decode(""));
                return 1;
			} catch (Exception e) {
                OnePassLogger.e("SPassManagerActivitry", TlvMessage2.decodeString(""), StringDecoderA.decode("") + e.getMessage());
                OnePassLogger.d("SPassManagerActivitry", TlvMessage2.decodeString(""), StringDecoderA.decode(""));
				return 255;
			}
		} else {
            OnePassLogger.i("SPassManagerActivitry", TlvMessage2.decodeString(""), StringDecoderA.decode(""));
			return -1;
		}
    }


    private AuthenticateArgs getAuthenticateArgs() {
        OnePassLogger.d("SPassManagerActivitry", StringDecoderA.decode(""), TlvMessage2.decodeString(""));
        AdditionalData additionalData = AdditionalData.newBuilder(APP_ID, APP_VERSION)
                .setVersionSpecificData("")
                .setKeyScheme("")
                .setCertificateScheme(StringDecoderA.decode(""))
                .build();
        OnePassLogger.d("SPassManagerActivitry", TlvMessage2.decodeString(""), StringDecoderA.decode(""));
        return AuthenticateArgs.newBuilder(APP_ID, APP_VERSION,
                SERVICE_USER_ID, SERVICE_EVENT_ID,
                SERVICE_BIZ_CODE, USE_AUTHENTICATOR)
                .setAdditionalData(additionalData.toJson())
                .build();
    }

    public void bind() {
        OnePassLogger.d("SPassManagerActivitry", StringDecoderA.decode(""), TlvMessage2.decodeString(""));
        currentType = CURRENT_BIND_OPERATION;
        SERVICE_BIZ_CODE = "";

        if (createLodingView()) {
            prepareBind();
        }
        OnePassLogger.d("SPassManagerActivitry", StringDecoderA.decode(""), TlvMessage2.decodeString(""));
    }

    public  void authenticate() {
        OnePassLogger.d("SPassManagerActivitry", StringDecoderA.decode(""), TlvMessage2.decodeString(""));
        currentType = CURRENT_AUTHENTICATE_OPERATION;
        SERVICE_BIZ_CODE = "";

        if (createLodingView()) {
            prepareAuthenticate();
        }
        OnePassLogger.d("SPassManagerActivitry", StringDecoderA.decode(""), TlvMessage2.decodeString(""));
    }

    public void unBind() {
        OnePassLogger.d("SPassManagerActivitry", TlvMessage2.decodeString(""), StringDecoderA.decode(""));
        currentType = CURRENT_UNBIND_OPERATION;
        SERVICE_BIZ_CODE = "";

        if (createLodingView()) {
            prepareUnBind();
        }

        OnePassLogger.d("SPassManagerActivitry", TlvMessage2.decodeString(""), StringDecoderA.decode(""));
    }


    private void methodLogStart(String methodName) {
        OnePassLogger.d("SPassManagerActivitry", TlvMessage2.decodeString(""), StringDecoderA.decode("") + methodName);
    }

    private void methodLogEnd(String methodName) {
        OnePassLogger.d("SPassManagerActivitry", StringDecoderA.decode(""), TlvMessage2.decodeString("") + methodName);
    }


    private void prepareBind() {
        OnePassLogger.d("SPassManagerActivitry", TlvMessage2.decodeString(""), StringDecoderA.decode(""));
        OnePassLogger.i("SPassManagerActivitry", TlvMessage2.decodeString(""), StringDecoderA.decode("") + getAuthenticateArgs().toString());
        mPassService.prepareForBind(getAuthenticateArgs(), getPrepareForBindListener());
        OnePassLogger.d("SPassManagerActivitry", TlvMessage2.decodeString(""), StringDecoderA.decode(""));
    }

    private PrepareForBindListener getPrepareForBindListener() {
        return new PrepareForBindListener() {
            @Override
            public void onFinished(int errorCode) {
                OnePassLogger.d("SPassManagerActivitry", LockStatusContext.decode(""), AuthSetup.decodeXor(""));
                dismissLodingView();

                mResultText += LockStatusContext.decode("") + errorCode + AuthSetup.decodeXor("");
                mResultText += LockStatusContext.decode("") + ErrorCode.stringValueOf(errorCode) + AuthSetup.decodeXor("");
                OnePassLogger.i("SPassManagerActivitry", LockStatusContext.decode(""), AuthSetup.decodeXor("") + mResultText);

                if (errorCode == 0) {
                    switch (USE_AUTHENTICATOR) {
                        case "Fingerprint":
                            mResultText += LockStatusContext.decode("");
                            if (SpassManager.GetIsSystemUI()) {
                                sBind();
                            } else {
                                startIdentifyWithFinger();
                            }
                            break;
                        case "Iris":
                            mResultText += AuthSetup.decodeXor("");
                            startIdentifyWithIris();
                            break;
                        default:
                    }
                } else {
                    OnePassLogger.e("SPassManagerActivitry", LockStatusContext.decode(""), AuthSetup.decodeXor("") + errorCode);
                    onSPassError(errorCode);
                }
                OnePassLogger.d("SPassManagerActivitry", LockStatusContext.decode(""), AuthSetup.decodeXor(""));

            }
        };
    }
    private void sBind() {
        OnePassLogger.d("SPassManagerActivitry", StringDecoderA.decode(""), TlvMessage2.decodeString(""));

        if (USE_AUTHENTICATOR.equals("Fingerprint")) {
            if (SpassManager.GetIsSystemUI()) {
                mPassService.bind(getAuthenticateArgs(), getBindListener());
            }else{
                mPassService.bind(getBindListener(), mWrappedData);
            }
        } else if (USE_AUTHENTICATOR.equals("Iris")) {
            if (mWrappedData != null) {
                OnePassLogger.i("SPassManagerActivitry", StringDecoderA.decode(""), TlvMessage2.decodeString("") + Base64.encodeToString(mWrappedData, Base64.DEFAULT));
            } else {
                OnePassLogger.e("SPassManagerActivitry", StringDecoderA.decode(""), TlvMessage2.decodeString(""));
                onSPassError(1004);
            }
            mPassService.bind(getBindListener(), mWrappedData);
        }
        OnePassLogger.d("SPassManagerActivitry", StringDecoderA.decode(""), TlvMessage2.decodeString(""));
    }

    private BindListener getBindListener() {
            return new BindListener() {
                @Override
                public void onFinished(int errorCode, final AuthenticateResult result) {
                    OnePassLogger.d("SPassManagerActivitry", BioServerContext.decode(""), SignCmdResponse.unscramble(""));

                    mResultText += BioServerContext.decode("") + errorCode + SignCmdResponse.unscramble("") + ErrorCode.stringValueOf(errorCode) + BioServerContext.decode("");
                    OnePassLogger.i("SPassManagerActivitry", SignCmdResponse.unscramble(""), BioServerContext.decode("") + mResultText);

                    if (errorCode == 0) {
                        if(mJob!=null) {
                            if(mJob.equals(SignCmdResponse.unscramble(""))) {

                                if (result != null) {
                                    mResultText += BioServerContext.decode("") + result.toString() + SignCmdResponse.unscramble("");
                                    OnePassLogger.i("SPassManagerActivitry", BioServerContext.decode(""), SignCmdResponse.unscramble("") + result.toString() + BioServerContext.decode(""));
                                    if (result.getSvcAuthToken() != null) {
                                        AUTH_TOKEN = result.getSvcAuthToken();
                                    }else {
                                        OnePassLogger.e("SPassManagerActivitry", SignCmdResponse.unscramble(""), BioServerContext.decode(""));
                                        onSPassError(1005);
                                        OnePassLogger.d("SPassManagerActivitry", SignCmdResponse.unscramble(""), BioServerContext.decode(""));
                                        return;
                                    }

                                }
                                issue();
                            }else{
                                onSPassError(1006);
                            }

                        }else{
                            if (result != null) {
                                mResultText += SignCmdResponse.unscramble("") + result.toString() + BioServerContext.decode("");
                                OnePassLogger.i("SPassManagerActivitry", SignCmdResponse.unscramble(""), BioServerContext.decode("") + result.toString() + SignCmdResponse.unscramble(""));
                                if (result.getSvcAuthToken() != null) {
                                    AUTH_TOKEN = result.getSvcAuthToken();
                                }else {
                                    OnePassLogger.e("SPassManagerActivitry", BioServerContext.decode(""), SignCmdResponse.unscramble(""));
                                    onSPassError(1005);
                                    OnePassLogger.d("SPassManagerActivitry", BioServerContext.decode(""), SignCmdResponse.unscramble(""));
                                    return;
                                }

                                Intent resultIntent= new Intent();
                                Bundle resultBundle = new Bundle();
                                String src = "secret message12";

                                try {
                                    encryptedMessage = mac.doFinal(src.getBytes());
                                } catch (Exception e) {
                                    OnePassLogger.e("SPassManagerActivitry", BioServerContext.decode(""), SignCmdResponse.unscramble("") + e.getMessage());
                                    onSPassError(1005);
                                    OnePassLogger.d("SPassManagerActivitry", BioServerContext.decode(""), SignCmdResponse.unscramble(""));
                                    return;
                                }
                                dismissLodingView();
                                resultBundle.putInt("resultCode", 0);
                                resultBundle.putByteArray(BioServerContext.decode(""),encryptedMessage);
                                resultBundle.putString(SignCmdResponse.unscramble(""), AUTH_TOKEN);
                                resultIntent.putExtra("data",resultBundle);
                                if(mVerifyType == 1){
                                    setResult(ASMProcessorActivity.DIALOG_RESULT, resultIntent);
                                }else if(mVerifyType == 2){
                                    setResult(ASMProcessorActivity.DIALOG_RESULT, resultIntent);
                                }
                                doFinish(resultIntent);
                            }
                        }

                    } else {
                        OnePassLogger.e("SPassManagerActivitry", SignCmdResponse.unscramble(""), BioServerContext.decode("") + errorCode);
                        if(errorCode == 50){
                            OnePassLogger.e("SPassManagerActivitry", SignCmdResponse.unscramble(""), BioServerContext.decode(""));
                            onCancel();
                        }else{
                            onSPassError(errorCode);
                        }
                        OnePassLogger.d("SPassManagerActivitry", SignCmdResponse.unscramble(""), BioServerContext.decode(""));
                        return;
                    }
                    OnePassLogger.d("SPassManagerActivitry", BioServerContext.decode(""), SignCmdResponse.unscramble(""));
                }
            };
    }



    private void prepareAuthenticate() {
        OnePassLogger.d("SPassManagerActivitry", TlvMessage2.decodeString(""), StringDecoderA.decode(""));
        mResultText += TlvMessage2.decodeString("");
        mResultText += StringDecoderA.decode("") + getAuthenticateArgs().toString() + TlvMessage2.decodeString("");
        mPassService.prepareForAuthenticate(getAuthenticateArgs(), getPrepareForAuthenticateListener());
        OnePassLogger.d("SPassManagerActivitry", StringDecoderA.decode(""), TlvMessage2.decodeString(""));
    }



}

package com.dalleria.oms.asm.api.dialog.samsungpass;

import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import com.priretec.fido.tlv.TlvMessage;
import com.priretec.fido.tlv.message.TlvStringDecoder;
import com.priretec.fido.sw.asm.api.ASMProcessorActivity;
import com.priretec.fido.sw.asm.api.ASMSuperProcessorActivity;
import com.dalleria.common.context.data.AdditionalInfoContext;
import com.dalleria.common.context.data.AdditionalIssueInfoContext;
import com.dalleria.common.logger.OnePassLogger;
import com.dalleria.oms.asm.context.LockStatusContext;
import com.dalleria.oms.asm.context.SPassAdditionalDataContext;
import com.dalleria.oms.asm.StringDecoder;
import com.dalleria.oms.auth.sign.LogMessages;
import com.dalleria.oms.auth.utility.crypto.ResourceNameDecoder;
import com.samsung.android.authfw.pass.common.ErrorCode;
import com.samsung.android.authfw.pass.common.args.AuthenticateResult;
import com.samsung.android.authfw.pass.sdk.PassService;
import com.samsung.android.authfw.pass.sdk.authenticator.IrisManager;
import com.samsung.android.authfw.pass.sdk.listener.CmpIssueCertListener;
import com.samsung.android.authfw.pass.sdk.operation.SCertificate;
import java.security.cert.CertificateEncodingException;
import java.security.cert.X509Certificate;
import javax.crypto.Mac;

public class SPassManagerActivitry extends ASMSuperProcessorActivity implements View.OnClickListener {

    public static String CERTIFICATE = null;
    static Mac mac;
    byte[] encryptedMessage;
    private AdditionalInfoContext mAdditionalInfoContext;
    private String USE_AUTHENTICATOR;
    private PassService mPassService;
    private int mVerifyType;
    private int currentType;
    private SPassIrisDialog mSPassIrisDialog;
    private String mResultText;


    public String AUTH_TOKEN;
    private byte[] MAGIC_CODE;


    private IrisManager.IrisAuthenticateListener getIrisListener() {
        return new IrisManager.IrisAuthenticateListener() {
            @Override
            public void onAuthenticationError(int errorCode, CharSequence errString) {
                OnePassLogger.d("SPassManagerActivitry", LogMessages.decode(""), TlvMessage.decode(""));
                OnePassLogger.i("SPassManagerActivitry", LogMessages.decode(""), TlvMessage.decode("") + errorCode + LogMessages.decode("") + errString.toString());
                if (mSPassIrisDialog != null) {
                    mSPassIrisDialog.dismiss();
                }
                onSPassError(errorCode + 3000);
                mResultText += TlvMessage.decode("") + errorCode + LogMessages.decode("") + errString + TlvMessage.decode("");
                OnePassLogger.d("SPassManagerActivitry", LogMessages.decode(""), TlvMessage.decode(""));

            }

            @Override
            public void onAuthenticationHelp(int helpCode, CharSequence helpString) {
                OnePassLogger.d("SPassManagerActivitry", LogMessages.decode(""), TlvMessage.decode(""));
                OnePassLogger.i("SPassManagerActivitry", LogMessages.decode(""), TlvMessage.decode("") + helpCode + LogMessages.decode("") + helpString.toString());
                mResultText += TlvMessage.decode("") + helpCode + LogMessages.decode("") + helpString + TlvMessage.decode("");
                if (mSPassIrisDialog != null && mSPassIrisDialog.isShowing()) {
                    mSPassIrisDialog.setIrisGuideText(helpString);
                }

                OnePassLogger.d("SPassManagerActivitry", LogMessages.decode(""), TlvMessage.decode(""));
            }

            @Override
            public void onAuthenticationSucceeded(byte[] wrappedData) {
                OnePassLogger.d("SPassManagerActivitry", TlvMessage.decode(""), LogMessages.decode(""));
                if (mSPassIrisDialog != null) {
                    mSPassIrisDialog.dismiss();
                }
                if (!createLodingView()) {
                    OnePassLogger.w("SPassManagerActivitry", TlvMessage.decode(""), LogMessages.decode(""));
                    OnePassLogger.d("SPassManagerActivitry", TlvMessage.decode(""), LogMessages.decode(""));
                    return;
                }
                mResultText += TlvMessage.decode("");
                mWrappedData = wrappedData;
                // 0: bind, 1: authenticate, 2: unbind
                if (currentType == 0) {
                    sBind();
                } else if (currentType == 1) {
                    sAuthenticate();
                } else if (currentType == 2) {
                    sUnBind();
                }
                OnePassLogger.d("SPassManagerActivitry", LogMessages.decode(""), TlvMessage.decode(""));
            }

            @Override
            public void onAuthenticationFailed() {
                OnePassLogger.d("SPassManagerActivitry", TlvMessage.decode(""), LogMessages.decode(""));

                if (mSPassIrisDialog != null) {
                    mSPassIrisDialog.dismiss();
                }
                onSPassError(3009);
                OnePassLogger.d("SPassManagerActivitry", TlvMessage.decode(""), LogMessages.decode(""));
            }
        };
    }

    byte[] mWrappedData;

    public void issue() {
        OnePassLogger.d("SPassManagerActivitry", TlvStringDecoder.decode(""), StringDecoder.decode(""));
        String refNumber = null;
        String authCode = null;
        int caCode = -1;
        String siteCode = null;
        if (mAdditionalInfoContext != null) {
            if (mAdditionalInfoContext.getIssueInfoContext() != null) {
                AdditionalIssueInfoContext issueInfoContext = mAdditionalInfoContext.getIssueInfoContext();

                refNumber = issueInfoContext.getRefNumber();
                String caCodeTmp = issueInfoContext.getCaCode();
                if (caCodeTmp != null) {
                    caCode = Integer.parseInt(caCodeTmp);
                }
                siteCode = issueInfoContext.getCaAddress();
                authCode = issueInfoContext.getAuthCode();

            }
        }
        OnePassLogger.i("SPassManagerActivitry", TlvStringDecoder.decode(""), StringDecoder.decode("") + refNumber + TlvStringDecoder.decode("") + caCode + StringDecoder.decode("") + siteCode + TlvStringDecoder.decode("") + authCode);

        mPassService.issueCertificate(getIssueCertListener(), StringDecoder.decode(""), refNumber, authCode, caCode, siteCode, this.MAGIC_CODE);

        OnePassLogger.d("SPassManagerActivitry", TlvStringDecoder.decode(""), StringDecoder.decode(""));
    }

    private CmpIssueCertListener getIssueCertListener() {
        return new CmpIssueCertListener() {

            @Override
            public void onFinished(int errorCode, AuthenticateResult authenticateResult) {
                OnePassLogger.d("SPassManagerActivitry", ResourceNameDecoder.decodeText(""), LockStatusContext.decode(""));
                mResultText += ResourceNameDecoder.decodeText("") + errorCode + LockStatusContext.decode("");
                mResultText += ResourceNameDecoder.decodeText("") + errorCode + LockStatusContext.decode("") + ErrorCode.stringValueOf(errorCode) + ResourceNameDecoder.decodeText("");
                OnePassLogger.i("SPassManagerActivitry", LockStatusContext.decode(""), ResourceNameDecoder.decodeText("") + mResultText);
                if (errorCode != 0) {
                    OnePassLogger.i("SPassManagerActivitry", LockStatusContext.decode(""), ResourceNameDecoder.decodeText("") + errorCode);
                    onSPassError(errorCode);
                    OnePassLogger.d("SPassManagerActivitry", LockStatusContext.decode(""), ResourceNameDecoder.decodeText(""));
                    return;
                }

                if ((authenticateResult != null)) {
                    SPassAdditionalDataContext sPassAd = SPassAdditionalDataContext.fromJSON(authenticateResult.getAdditionalData());

                    String DID = sPassAd.getSubjectDN();
                    OnePassLogger.i("SPassManagerActivitry", LockStatusContext.decode(""), ResourceNameDecoder.decodeText("") + DID);

                    if (DID == null || DID.isEmpty()) {
                        OnePassLogger.e("SPassManagerActivitry", LockStatusContext.decode(""), ResourceNameDecoder.decodeText(""));
                        onSPassError(1020);
                        OnePassLogger.d("SPassManagerActivitry", LockStatusContext.decode(""), ResourceNameDecoder.decodeText(""));
                        return;
                    }

                    SCertificate sCertificate = getSpecifiedCertificate(USE_AUTHENTICATOR, 0, DID);

                    if (sCertificate != null) {
                        X509Certificate cert = sCertificate.getCertificate();
                        CERTIFICATE = getCertToString(cert);
                    } else {
                        OnePassLogger.w("SPassManagerActivitry", LockStatusContext.decode(""), ResourceNameDecoder.decodeText(""));
                    }

                    Intent dataIntent = new Intent();
                    Bundle dataBundle = new Bundle();
                    String message = "secret message12";

                    try {
                        encryptedMessage = mac.doFinal(message.getBytes());
                    } catch (Exception e) {
                        OnePassLogger.e("SPassManagerActivitry", LockStatusContext.decode(""), ResourceNameDecoder.decodeText("") + e.getMessage());
                        onSPassError(1007);
                        OnePassLogger.d("SPassManagerActivitry", LockStatusContext.decode(""), ResourceNameDecoder.decodeText(""));
                        return;
                    }

                    dismissLodingView();

                    dataBundle.putInt("resultCode", 0);
                    dataBundle.putByteArray(LockStatusContext.decode(""), encryptedMessage);
                    dataBundle.putString(ResourceNameDecoder.decodeText(""), AUTH_TOKEN);
                    dataIntent.putExtra("data", dataBundle);
                    if (mVerifyType == 1) {
                        setResult(ASMProcessorActivity.DIALOG_RESULT, dataIntent);
                    } else if (mVerifyType == 2) {
                        setResult(ASMProcessorActivity.DIALOG_RESULT, dataIntent);
                    }

                    doFinish(dataIntent);
                }

                OnePassLogger.d("SPassManagerActivitry", LockStatusContext.decode(""), ResourceNameDecoder.decodeText(""));
            }

        };
    }

    /**
     * X.509 인증서 객체를 base64 기반의 문자열로 변환
     *
     * @param certObj 변환할 X509Certificate 인증서 객체
     * @return base64 인코딩된 인증서 문자열, 인증서가 없거나 인코딩에 실패하면 null
     */
    private String getCertToString(X509Certificate certObj) {
        OnePassLogger.d("SPassManagerActivitry", StringDecoder.decode(""), TlvStringDecoder.decode(""));

        if (certObj == null) {
            return null;
        }

        String certB64 = null;

        try {
            OnePassLogger.i("SPassManagerActivitry", StringDecoder.decode(""), TlvStringDecoder.decode("") + certObj.getSubjectDN().getName());
            certB64 = Base64.encodeToString(certObj.getEncoded(), Base64.NO_WRAP);
        } catch (CertificateEncodingException e) {
            dismissLodingView();
            OnePassLogger.e("SPassManagerActivitry", StringDecoder.decode(""), TlvStringDecoder.decode("") + e.getMessage());
        }

        OnePassLogger.d("SPassManagerActivitry", StringDecoder.decode(""), TlvStringDecoder.decode(""));

        return certB64;
    }


}

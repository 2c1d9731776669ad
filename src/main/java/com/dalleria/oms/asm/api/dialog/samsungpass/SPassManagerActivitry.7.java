package com.dalleria.oms.asm.api.dialog.samsungpass;

import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;

import com.priretec.fido.sw.asm.api.ASMProcessorActivity;
import com.priretec.fido.sw.asm.api.ASMSuperProcessorActivity;
import com.priretec.fido.tlv.TlvMessage2;
import com.dalleria.common.context.data.AdditionalCertInfoContext;
import com.dalleria.common.context.data.AdditionalInfoContext;
import com.dalleria.common.context.data.MultiSignDataContext;
import com.dalleria.common.context.data.ResponseMultiSignDataContext;
import com.dalleria.common.logger.OnePassLogger;
import com.dalleria.oms.asm.StringDecoderA;
import com.dalleria.oms.asm.utility.Base64URLHelper;
import com.dalleria.oms.auth.database.CertificateReader2;
import com.dalleria.oms.auth.setup.AuthSetup;
import com.samsung.android.authfw.pass.common.ErrorCode;
import com.samsung.android.authfw.pass.common.args.AuthenticateResult;
import com.samsung.android.authfw.pass.sdk.PassCertificateException;
import com.samsung.android.authfw.pass.sdk.PassService;
import com.samsung.android.authfw.pass.sdk.listener.CmpRevokeCertListener;

import java.io.ByteArrayInputStream;
import java.security.SignatureException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import javax.crypto.Mac;

public class SPassManagerActivitry extends ASMSuperProcessorActivity implements View.OnClickListener {
    private PassService mPassService;
    public String AUTH_TOKEN;
    private AdditionalInfoContext mAdditionalInfoContext;
    public static String SIGN_DATA;
    public static String[] SIGN_DATA_LIST;
    public static ResponseMultiSignDataContext[] SIGN_DATA_MULTI;
    public static String CERTIFICATE;
    private String mResultText;
    private int mVerifyType;
    byte[] encryptedMessage;
    static Mac mac;
    private byte[] MAGIC_CODE;

    private void sign() {
        String TAG = "SPassManagerActivitry";

        OnePassLogger.d(TAG, TlvMessage2.decodeString(""), StringDecoderA.decode(""));
        mResultText += TlvMessage2.decodeString("");
        AdditionalCertInfoContext signCertContext = getSpecifiedCertInfo();
        if (signCertContext == null) {
            OnePassLogger.e(TAG, StringDecoderA.decode(""), TlvMessage2.decodeString(""));
            onSPassError(1011);
            OnePassLogger.d(TAG, StringDecoderA.decode(""), TlvMessage2.decodeString(""));
            return;
        }

        String certificateData = signCertContext.getCertificate();
        if (certificateData == null) {
            onSPassError(1011);
            return;
        }
        CERTIFICATE = certificateData;
        if (mAdditionalInfoContext.getTransaction() != null) {
            OnePassLogger.d(TAG, StringDecoderA.decode(""), TlvMessage2.decodeString(""));
            final byte[] txBytes = Base64URLHelper.decode(mAdditionalInfoContext.getTransaction());
            try {
                final byte[] signature = mPassService.p7Sign(txBytes, convertToX509Certificate(certificateData));
                if (signature != null) {
                    SIGN_DATA = getSignatureToString(signature);
                    OnePassLogger.i(TAG, StringDecoderA.decode(""), new StringBuilder().insert(0, TlvMessage2.decodeString("")).append(SIGN_DATA).toString());
                } else {
                    mResultText += StringDecoderA.decode("");
                    onSPassError(1010);
                    return;
                }
            } catch (PassCertificateException passException) {
                OnePassLogger.e(TAG, TlvMessage2.decodeString(""), new StringBuilder().insert(0, StringDecoderA.decode("")).append(passException.getMessage()).toString());
                onSPassError(1010);
                return;
            }
        } else {
            if (mAdditionalInfoContext.getTransactionList() != null) {
                OnePassLogger.d(TAG, TlvMessage2.decodeString(""), StringDecoderA.decode(""));
                SIGN_DATA_LIST = new String[mAdditionalInfoContext.getTransactionList().length];
                String[] transactionList = mAdditionalInfoContext.getTransactionList();
                int length = transactionList.length;
                int i = 0;
                int count = 0;
                while(i < length) {
                    String txBytes = transactionList[i];
                    final byte[] txBytes1 = Base64URLHelper.decode(txBytes);
                    try {
                        final byte[] signature = mPassService.p7Sign(txBytes1, convertToX509Certificate(certificateData));
                        if (signature != null) {
                            SIGN_DATA_LIST[count] = getSignatureToString(signature);
                            i++;
                            count++;
                            continue;
                        } else {
                            mResultText += TlvMessage2.decodeString("");
                            onSPassError(1010);
                            return;
                        }

                    } catch (PassCertificateException passException) {
                        OnePassLogger.e(TAG, StringDecoderA.decode(""), new StringBuilder().insert(0, TlvMessage2.decodeString("")).append(passException.getMessage()).toString());
                        onSPassError(1010);
                        return;
                    }
                }
            } else {
                if (mAdditionalInfoContext.getMultiSignData() != null && mAdditionalInfoContext.getMultiSignData().length > 0) {
                    OnePassLogger.d(TAG, StringDecoderA.decode(""), TlvMessage2.decodeString(""));
                    MultiSignDataContext[] multiSignDataContexts = mAdditionalInfoContext.getMultiSignData();

                    byte[] signature = null;
                    SIGN_DATA_MULTI = new ResponseMultiSignDataContext[multiSignDataContexts.length];

                    int length = multiSignDataContexts.length;
                    int i = 0;
                    int count = 0;

                    while(i < length) {
                        String signType;

                        MultiSignDataContext multiSignDataContext = multiSignDataContexts[i];
                        signType = multiSignDataContext.getSignType();
                        OnePassLogger.i(TAG, StringDecoderA.decode(""), new StringBuilder().insert(0, TlvMessage2.decodeString("")).append(signType).toString());

                        try {
                            if ("".equals(signType)) {
                                signature = mPassService.sign(multiSignDataContext.getTranDataToByte());
                            } else {
                                if ("".equals(signType)) {
                                    if ("".equalsIgnoreCase(signType)) {
                                        OnePassLogger.e(TAG, StringDecoderA.decode(""), TlvMessage2.decodeString(""));
                                    } else {
                                        signature = mPassService.p7Sign(multiSignDataContext.getTranDataToByte(), convertToX509Certificate(certificateData));
                                    }
                                }
                            }
                        } catch (PassCertificateException passException) {
                            OnePassLogger.e(TAG, StringDecoderA.decode(""), new StringBuilder().insert(0, TlvMessage2.decodeString("")).append(passException.getMessage()).toString());
                            onSPassError(1010);
                            return;
                        } catch (SignatureException signatureException) {
                            OnePassLogger.e(TAG, StringDecoderA.decode(""), new StringBuilder().insert(0, TlvMessage2.decodeString("")).append(signatureException.getMessage()).toString());
                            onSPassError(1010);
                            return;
                        }
                        ResponseMultiSignDataContext responseData = new ResponseMultiSignDataContext();
                        responseData.setSignReqId(multiSignDataContext.getSignReqId());
                        responseData.setSignType(multiSignDataContext.getSignType());
                        responseData.setSignedData(Base64.encodeToString(signature, Base64.NO_WRAP));
                        SIGN_DATA_MULTI[count] = responseData;
                        i++;
                        count++;
                    }
                } else {
                    OnePassLogger.e(TAG, StringDecoderA.decode(""), TlvMessage2.decodeString(""));
                    onSPassError(1027);
                    OnePassLogger.d(TAG, StringDecoderA.decode(""), TlvMessage2.decodeString(""));
                    return;
                }
            }

        }

        mResultText += StringDecoderA.decode("");
        // SET INTENT
        Intent intent = new Intent();
        Bundle bundle = new Bundle();

        // MAC over a fixed message, returned to the caller together with the auth token
        try {
            encryptedMessage = mac.doFinal("secret message12".getBytes());
        } catch (Exception e) {
            OnePassLogger.e(TAG, TlvMessage2.decodeString(""), new StringBuilder().insert(0, StringDecoderA.decode("")).append(e.getMessage()).toString());
            onSPassError(1007);
            OnePassLogger.d(TAG, TlvMessage2.decodeString(""), StringDecoderA.decode(""));
            return;
        }

        dismissLodingView();

        bundle.putInt("resultCode", 0);
        bundle.putByteArray(TlvMessage2.decodeString(""), encryptedMessage);
        bundle.putString(StringDecoderA.decode(""), AUTH_TOKEN);
        intent.putExtra("data", bundle);
        if (mVerifyType == 1) {
            setResult(ASMProcessorActivity.DIALOG_RESULT, intent);
        } else if (mVerifyType == 2) {
            setResult(ASMProcessorActivity.DIALOG_RESULT, intent);
        }
        doFinish(intent);
        OnePassLogger.d(TAG, TlvMessage2.decodeString(""), StringDecoderA.decode(""));

    }

    private X509Certificate convertToX509Certificate(String certificateData) {
        String TAG = "SPassManagerActivitry";
        OnePassLogger.d(TAG, TlvMessage2.decodeString(""), StringDecoderA.decode(""));
        byte[] certificate = Base64.decode(certificateData, Base64.NO_WRAP);
        X509Certificate x509Certificate = null;
        try {
            CertificateFactory cf = CertificateFactory.getInstance("");
            x509Certificate = (X509Certificate) cf.generateCertificate(new ByteArrayInputStream(certificate));
            OnePassLogger.i(TAG, TlvMessage2.decodeString(""), new StringBuilder().insert(0, StringDecoderA.decode("")).append(x509Certificate.getSubjectDN().getName()).toString());
        } catch (CertificateException certException) {
            dismissLodingView();
            OnePassLogger.e(TAG, TlvMessage2.decodeString(""), new StringBuilder().insert(0, StringDecoderA.decode("")).append(certException.getMessage()).toString());
        }
        OnePassLogger.d(TAG, TlvMessage2.decodeString(""), StringDecoderA.decode(""));
        return x509Certificate;
    }

    private String getSignatureToString(byte[] signature) {
        String TAG = "SPassManagerActivitry";
        OnePassLogger.d(TAG, TlvMessage2.decodeString(""), StringDecoderA.decode(""));
        String signDataStr = Base64.encodeToString(signature, Base64.NO_WRAP);
        OnePassLogger.d(TAG, TlvMessage2.decodeString(""), StringDecoderA.decode(""));
        return signDataStr;
    }

    private void revoke() {

        String TAG = "SPassManagerActivitry";

        OnePassLogger.d(TAG, StringDecoderA.decode(""), TlvMessage2.decodeString(""));
        AdditionalCertInfoContext revokeCertContext = getSpecifiedCertInfo();
        if (revokeCertContext == null) {
            OnePassLogger.e(TAG, StringDecoderA.decode(""), TlvMessage2.decodeString(""));
            onSPassError(1011);
            OnePassLogger.d(TAG, StringDecoderA.decode(""), TlvMessage2.decodeString(""));
            return;
        } else {
            String certificateData = revokeCertContext.getCertificate();
            X509Certificate revokeCert = null;
            if (certificateData != null) {
                revokeCert = convertToX509Certificate(certificateData);
            }
            else {
                onSPassError(1011);
            }
            mPassService.revokeCertificate(getRevokeCertListener(), revokeCert, 1301, SPassConfig.CA_INFO_ADDRESS, MAGIC_CODE);
        }
        OnePassLogger.d(TAG, StringDecoderA.decode(""), TlvMessage2.decodeString(""));

    }

    private CmpRevokeCertListener getRevokeCertListener() {
        return new CmpRevokeCertListener() {
            @Override
            public void onFinished(int i, AuthenticateResult authenticateResult) {
                OnePassLogger.d("SPassManagerActivitry", CertificateReader2.decode(""), AuthSetup.decodeXor(""));
                mResultText += CertificateReader2.decode("") + i + AuthSetup.decodeXor("");
                mResultText += CertificateReader2.decode("") + i + AuthSetup.decodeXor("") + ErrorCode.stringValueOf(Integer.valueOf(i)) + CertificateReader2.decode("");
                OnePassLogger.i("SPassManagerActivitry", AuthSetup.decodeXor(""), new StringBuilder().insert(0, CertificateReader2.decode("")).append(mResultText).toString());
                AdditionalCertInfoContext revokeCertContext = getSpecifiedCertInfo();
                if (revokeCertContext == null) {
                    OnePassLogger.e("SPassManagerActivitry", AuthSetup.decodeXor(""), CertificateReader2.decode(""));
                    onSPassError(1016);
                    OnePassLogger.d("SPassManagerActivitry", AuthSetup.decodeXor(""), CertificateReader2.decode(""));
                    return;
                } else {
                    String certificateData = revokeCertContext.getCertificate();
                    if (certificateData != null) {
                        boolean isDeleted = mPassService.deleteCertificate(convertToX509Certificate(certificateData), MAGIC_CODE);
                        if (isDeleted) {
                            // SET INTENT
                            Intent intent = new Intent();
                            Bundle bundle = new Bundle();

                            try {
                                encryptedMessage = mac.doFinal("secret message12".getBytes());
                            } catch (Exception e) {
                                OnePassLogger.e("SPassManagerActivitry", AuthSetup.decodeXor(""), new StringBuilder().insert(0, CertificateReader2.decode("")).append(e.getMessage()).toString());
                                onSPassError(1007);
                                OnePassLogger.d("SPassManagerActivitry", AuthSetup.decodeXor(""), CertificateReader2.decode(""));
                                return;
                            }

                            dismissLodingView();

                            bundle.putInt("resultCode", 0);
                            bundle.putByteArray(AuthSetup.decodeXor(""), encryptedMessage);
                            bundle.putString(CertificateReader2.decode(""), AUTH_TOKEN);
                            intent.putExtra("data", bundle);
                            if (mVerifyType == 1) {
                                setResult(ASMProcessorActivity.DIALOG_RESULT, intent);
                            } else if (mVerifyType == 2) {
                                setResult(ASMProcessorActivity.DIALOG_RESULT, intent);
                            }
                            doFinish(intent);
                        } else {
                            onSPassError(1016);
                        }
                    } else {
                        onSPassError(1011);
                    }
                }
                OnePassLogger.d("SPassManagerActivitry", AuthSetup.decodeXor(""), CertificateReader2.decode(""));
            }
        };
    }

    private void deleteCert() {

        String TAG = "SPassManagerActivitry";

        OnePassLogger.d(TAG, StringDecoderA.decode(""), TlvMessage2.decodeString(""));
        AdditionalCertInfoContext revokeCertContext = getSpecifiedCertInfo();
        if (revokeCertContext == null) {
            OnePassLogger.e(TAG, StringDecoderA.decode(""), TlvMessage2.decodeString(""));
            onSPassError(1011);
            OnePassLogger.d(TAG, StringDecoderA.decode(""), TlvMessage2.decodeString(""));
            return;
        } else {
            String certificateData = revokeCertContext.getCertificate();
            if (certificateData != null) {
                mPassService.deleteCertificate(convertToX509Certificate(certificateData));
            }
        }
        OnePassLogger.d(TAG, StringDecoderA.decode(""), TlvMessage2.decodeString(""));
    }
}

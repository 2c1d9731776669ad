package com.dalleria.oms.asm.api.dialog.samsungpass;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.ResultReceiver;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import com.priretec.fido.tlv.TlvMessage2;
import com.priretec.fido.sw.asm.api.ASMProcessorActivity;
import com.priretec.fido.sw.asm.api.ASMSuperProcessorActivity;
import com.dalleria.common.context.data.AdditionalCertInfoContext;
import com.dalleria.common.context.data.AdditionalInfoContext;
import com.dalleria.common.logger.OnePassLogger;
import com.dalleria.oms.asm.StringDecoderA;
import com.dalleria.oms.auth.utility.crypto.CertEntry;
import com.samsung.android.authfw.pass.sdk.PassService;
import com.samsung.android.authfw.pass.sdk.PassStatus;
import com.samsung.android.authfw.pass.sdk.PassUnsupportedException;
import com.samsung.android.authfw.pass.sdk.authenticator.IrisManager;
import com.samsung.android.authfw.pass.sdk.operation.SCertificate;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.Date;

public class SPassManagerActivitry extends ASMSuperProcessorActivity implements View.OnClickListener {

    private String USE_AUTHENTICATOR;

    private ResultReceiver mResultReceiver = null;
    private int mVerifyType = 0;

    private IrisManager mIris = null;

    private SPassProgressbarDialog mSPassProgressbarDialog = null;

    private boolean isFinish = false;

    private AdditionalInfoContext mAdditionalInfoContext = null;

    public static boolean isSupportSPass(Context context) {
        OnePassLogger.d("", TlvMessage2.decodeString(""), StringDecoderA.decode(""));

        // SAMSUNG PASS STATUS 체크
        // SAMSUNG PASS INITIALIZE
        // SAMSUNG PASS STATE 확인
        boolean result = false;
        PassService pass = PassService.getInstance(context);
        try {
            pass.initialize();
            int spassState = pass.getState();
            OnePassLogger.i("", TlvMessage2.decodeString(""), new StringBuilder().insert(0, StringDecoderA.decode("")).append(spassState).toString());
            if (spassState == 0
                    || spassState == 48
                    || spassState == 16
                    || spassState == 17) {
                OnePassLogger.i("", TlvMessage2.decodeString(""), new StringBuilder().insert(0, StringDecoderA.decode("")).append(PassStatus.stringValueOf(spassState)).toString());
                result = true;
            } else {
                OnePassLogger.i("", TlvMessage2.decodeString(""), StringDecoderA.decode(""));
            }
        } catch (PassUnsupportedException e) {
            OnePassLogger.e("", TlvMessage2.decodeString(""), new StringBuilder().insert(0, StringDecoderA.decode("")).append(e.getMessage()).toString());
        }
        OnePassLogger.d("", TlvMessage2.decodeString(""), StringDecoderA.decode(""));
        return result;
    }

    private String getValueByKey(String origin, String target) {
        OnePassLogger.d("", StringDecoderA.decode(""), TlvMessage2.decodeString(""));

        if (origin == null) {
            OnePassLogger.w("", StringDecoderA.decode(""), TlvMessage2.decodeString(""));
            OnePassLogger.d("", StringDecoderA.decode(""), TlvMessage2.decodeString(""));
            return null;
        }

        String value = null;
        String[] lines = origin.split(StringDecoderA.decode(""));
        for (String l : lines) {
            if (l.contains(new StringBuilder().insert(0, target).append(TlvMessage2.decodeString("")).toString())) {
                value = l.split(StringDecoderA.decode(""))[1].trim();
            }
        }
        OnePassLogger.d("", TlvMessage2.decodeString(""), StringDecoderA.decode(""));
        return value;
    }

    private AdditionalCertInfoContext getSpecifiedCertInfo() {
        OnePassLogger.d("", TlvMessage2.decodeString(""), StringDecoderA.decode(""));
        if (mAdditionalInfoContext == null || mAdditionalInfoContext.getCertInfoContext() == null) {
            OnePassLogger.w("", TlvMessage2.decodeString(""), StringDecoderA.decode(""));
            OnePassLogger.d("", TlvMessage2.decodeString(""), StringDecoderA.decode(""));
            return null;
        }

        AdditionalCertInfoContext[] certInfoContextArray = mAdditionalInfoContext.getCertInfoContext();
        AdditionalCertInfoContext result = null;
        String specifiedAaid = null;
        if (mVerifyType == 1)
            specifiedAaid = "";
        else if (mVerifyType == 2)
            specifiedAaid = "";

        // only the first entry with the specified AAID is considered
        for (AdditionalCertInfoContext cert : certInfoContextArray) {
            if (cert.getAaid().equalsIgnoreCase(specifiedAaid)) {
                if (cert.getCertificate() != null) {
                    // the cert is matched.
                    result = cert;
                }
                break;
            }
        }
        OnePassLogger.d("", TlvMessage2.decodeString(""), StringDecoderA.decode(""));
        return result;
    }

    private boolean setCertificateInfo() {
        OnePassLogger.d("", TlvMessage2.decodeString(""), StringDecoderA.decode(""));
        X509Certificate validCert = null;
        AdditionalCertInfoContext specifiedCert = getSpecifiedCertInfo();
        if (specifiedCert != null) {
            String certString = specifiedCert.getCertificate();
            if (certString != null && !certString.isEmpty()) {
                X509Certificate x509Cert = convertToX509Certificate(certString);
                validCert = x509Cert;
            }
        }

        if (validCert == null) {
            OnePassLogger.w("", TlvMessage2.decodeString(""), StringDecoderA.decode(""));

            View certInfoPanel = findViewById(getResourceId(TlvMessage2.decodeString(""), StringDecoderA.decode("")));
            if (certInfoPanel != null)
                certInfoPanel.setVisibility(View.GONE);

            OnePassLogger.d("", TlvMessage2.decodeString(""), StringDecoderA.decode(""));
            return false;
        }

        SCertificate certificate = getSpecifiedCertificate(USE_AUTHENTICATOR, 0, validCert.getSubjectDN().getName());
        if (certificate != null && certificate.getCertificate() != null) {
            try {
                X509Certificate cert = certificate.getCertificate();

                CertEntry certEntry = new CertEntry(cert.getEncoded(), "");
                String issuer = certEntry.getIssuer();
                String validFrom = certEntry.getValidFrom();
                String subjectDN = certEntry.getValue();
                Date validto = cert.getNotAfter();

                String patternToUse = TlvMessage2.decodeString("");
                SimpleDateFormat f = new SimpleDateFormat(patternToUse);
                String fmtDate = f.format(validto);

                final ImageView statIcon = findViewById(getResourceId(StringDecoderA.decode(""), TlvMessage2.decodeString("")));
                final TextView txtValidFrom = findViewById(getResourceId(StringDecoderA.decode(""), TlvMessage2.decodeString("")));
                final TextView txtIssuer = findViewById(getResourceId(StringDecoderA.decode(""), TlvMessage2.decodeString("")));
                final TextView txtValidTo = findViewById(getResourceId(StringDecoderA.decode(""), TlvMessage2.decodeString("")));
                final TextView txtSubject = findViewById(getResourceId(StringDecoderA.decode(""), TlvMessage2.decodeString("")));

                if (txtValidFrom != null) txtValidFrom.setText(validFrom);
                if (txtIssuer != null) txtIssuer.setText(issuer);
                if (txtValidTo != null) txtValidTo.setText(fmtDate);
                if (txtSubject != null) txtSubject.setText(subjectDN);

                if (statIcon != null) {
                    int expiryStatus = certEntry.getExpiryStatus();
                    if (expiryStatus > 0) {
                        TextView txtDesc = findViewById(getResourceId(StringDecoderA.decode(""), TlvMessage2.decodeString("")));
                        String status = txtDesc.getText().toString();
                        if (txtDesc != null)
                            statIcon.setBackgroundResource(getResourceId(StringDecoderA.decode(""), txtDesc.getText().toString()));
                    } else if (expiryStatus == 0) {
                        TextView txtDesc = findViewById(getResourceId(TlvMessage2.decodeString(""), StringDecoderA.decode("")));
                        if (txtDesc != null)
                            statIcon.setBackgroundResource(getResourceId(TlvMessage2.decodeString(""), txtDesc.getText().toString()));
                    } else if (expiryStatus < 0) {
                        TextView txtDesc = findViewById(getResourceId(StringDecoderA.decode(""), TlvMessage2.decodeString("")));
                        if (txtDesc != null)
                            statIcon.setBackgroundResource(getResourceId(StringDecoderA.decode(""), txtDesc.getText().toString()));
                    }
                }
            } catch (Exception e) {
                OnePassLogger.e("", TlvMessage2.decodeString(""), new StringBuilder().insert(0, StringDecoderA.decode("")).append(e.getMessage()).toString());

                OnePassLogger.d("", TlvMessage2.decodeString(""), StringDecoderA.decode(""));
                return false;
            }
        } else {
            OnePassLogger.w("", TlvMessage2.decodeString(""), StringDecoderA.decode(""));

            View certInfoPanel = findViewById(getResourceId(TlvMessage2.decodeString(""), StringDecoderA.decode("")));
            if (certInfoPanel != null) certInfoPanel.setVisibility(View.GONE);

            OnePassLogger.d("", TlvMessage2.decodeString(""), StringDecoderA.decode(""));
            return false;
        }
        OnePassLogger.d("", TlvMessage2.decodeString(""), StringDecoderA.decode(""));
        return true;
    }

    public boolean createLodingView() {
        OnePassLogger.d("", StringDecoderA.decode(""), TlvMessage2.decodeString(""));
        if (isFinishing()) {
            OnePassLogger.i("", StringDecoderA.decode(""), TlvMessage2.decodeString(""));
            if (mSPassProgressbarDialog != null && mSPassProgressbarDialog.isShowing()) {
                mSPassProgressbarDialog.dismiss();
            }
            onCancel();
            OnePassLogger.d("", StringDecoderA.decode(""), TlvMessage2.decodeString(""));
            return false;
        }
        if (mSPassProgressbarDialog == null) {
            int bg_progress = getResourceId(StringDecoderA.decode(""), TlvMessage2.decodeString(""));
            mSPassProgressbarDialog = new SPassProgressbarDialog(this, bg_progress);
            mSPassProgressbarDialog.setCancelable(false);
        }
        if (mSPassProgressbarDialog.isShowing()) {
            mSPassProgressbarDialog.dismiss();
        }
        mSPassProgressbarDialog.show();
        OnePassLogger.d("", StringDecoderA.decode(""), TlvMessage2.decodeString(""));
        return true;
    }

    public void dismissLodingView() {
        OnePassLogger.d("", TlvMessage2.decodeString(""), StringDecoderA.decode(""));
        if (mSPassProgressbarDialog != null) {
            mSPassProgressbarDialog.dismiss();
            mSPassProgressbarDialog = null;
        }
        OnePassLogger.d("", TlvMessage2.decodeString(""), StringDecoderA.decode(""));
    }

    private void doFinish(Intent data) {
        OnePassLogger.d("", TlvMessage2.decodeString(""), StringDecoderA.decode(""));
        isFinish = true;
        if (mVerifyType == 2) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && mIris != null) {
                OnePassLogger.i("", TlvMessage2.decodeString(""), new StringBuilder().insert(0, StringDecoderA.decode("")).append(mIris.cancelIdentify()).toString());
            }
        }

        if (mResultReceiver == null) {
            OnePassLogger.w("", TlvMessage2.decodeString(""), StringDecoderA.decode(""));
            OnePassLogger.d("", TlvMessage2.decodeString(""), StringDecoderA.decode(""));
            return;
        }

        mResultReceiver.send(ASMProcessorActivity.DIALOG_RESULT, data.getExtras());
        mResultReceiver = null;

        finish();
        OnePassLogger.d("", TlvMessage2.decodeString(""), StringDecoderA.decode(""));
    }


    public void onClickCancel(View v) {
        onCancel();
    }

    private static boolean isAllowedSPass() {
        OnePassLogger.d("", TlvMessage2.decodeString(""), StringDecoderA.decode(""));

        boolean isAllowed = false;

        if (ASMProcessorActivity.ALLOWED_AAID_LIST != null && ASMProcessorActivity.ALLOWED_AAID_LIST.length > 0) {
            for (int i = 0; i < ASMProcessorActivity.ALLOWED_AAID_LIST.length; i++) {
                String aaid = ASMProcessorActivity.ALLOWED_AAID_LIST[i];
                OnePassLogger.i("", TlvMessage2.decodeString(""), new StringBuilder().insert(0, StringDecoderA.decode("")).append(aaid).toString());
                if ("".equals(aaid)
                        || "".equals(aaid)) {
                    isAllowed = true;
                    break;
                }

            }

            OnePassLogger.i("", TlvMessage2.decodeString(""), new StringBuilder().insert(0, StringDecoderA.decode("")).append(isAllowed).toString());
            OnePassLogger.d("", TlvMessage2.decodeString(""), StringDecoderA.decode(""));
            return isAllowed;
        }

        // without an allowed AAID list every authenticator is allowed
        return true;
    }

}

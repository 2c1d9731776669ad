package com.dalleria.oms.asm.api.dialog.samsungpass;

import android.content.Context;
import android.os.Build;
import android.view.View;

import com.priretec.fido.util.Base64Helper;
import com.priretec.fido.tlv.TlvMessage2;
import com.priretec.fido.sw.asm.api.ASMSuperProcessorActivity;
import com.dalleria.common.logger.OnePassLogger;
import com.dalleria.oms.asm.command.DeregisterIn;
import com.dalleria.oms.asm.StringDecoderA;
import com.dalleria.oms.asm.storage2.AsmStrings;
import com.dalleria.oms.asm.storage2.StringDecoderB;
import com.samsung.android.authfw.pass.common.ErrorCode;
import com.samsung.android.authfw.pass.common.LicenseErrorCode;
import com.samsung.android.authfw.pass.sdk.PassService;
import com.samsung.android.authfw.pass.sdk.PassStatus;
import com.samsung.android.authfw.pass.sdk.PassUnsupportedException;
import com.samsung.android.authfw.pass.sdk.authenticator.FingerprintManager;
import com.samsung.android.authfw.pass.sdk.listener.ActivateLicenseListener;
import com.samsung.android.authfw.pass.sdk.listener.SAConfirmListener;

public class SPassManagerActivitry extends ASMSuperProcessorActivity implements View.OnClickListener {
    private String mResultText;
    private FingerprintManager mFingerPrint;
    private PassService mPassService;
    private String USE_AUTHENTICATOR;
    private boolean isActivateAuthencator;

    private void activatePassLicense() {
        OnePassLogger.d("SPassManagerActivitry", TlvMessage2.decodeString(""), StringDecoderA.decode(""));
        if (this.mPassService.hasPassLicense()) {
            OnePassLogger.i("SPassManagerActivitry", TlvMessage2.decodeString(""), StringDecoderA.decode(""));
            startPassService();
            OnePassLogger.d("SPassManagerActivitry", TlvMessage2.decodeString(""), StringDecoderA.decode(""));
            return;
        }
        this.mPassService.activateLicense(new ActivateLicenseListener() {
            @Override
            public void onFinished(int i) {
                OnePassLogger.d("SPassManagerActivitry", StringDecoderB.decode(""), AsmStrings.decode(""));
                OnePassLogger.i("SPassManagerActivitry", StringDecoderB.decode(""), AsmStrings.decode("") + LicenseErrorCode.stringValueOf(Integer.valueOf(i)) + StringDecoderB.decode(""));
                // 176 is the result code on which the pass service is started
                if (i != 176) {
                    SPassManagerActivitry.this.onSPassError(1022);
                } else {
                    SPassManagerActivitry.this.startPassService();
                }
                OnePassLogger.d("SPassManagerActivitry", AsmStrings.decode(""), StringDecoderB.decode(""));
            }
        });
        OnePassLogger.d("SPassManagerActivitry", TlvMessage2.decodeString(""), StringDecoderA.decode(""));
    }

    private void confirmSamsungAccount() {
        OnePassLogger.d("SPassManagerActivitry", TlvMessage2.decodeString(""), StringDecoderA.decode(""));
        this.mPassService.confirmSamsungAccount(new SAConfirmListener() {
            @Override
            public void onFinished(int i, String str) {
                OnePassLogger.d("SPassManagerActivitry", Base64Helper.xorTransform(""), DeregisterIn.decodeAlt(""));
                OnePassLogger.i("SPassManagerActivitry", Base64Helper.xorTransform(""), DeregisterIn.decodeAlt("") + ErrorCode.stringValueOf(Integer.valueOf(i)) + Base64Helper.xorTransform(""));
                if (i == 0) {
                    SPassManagerActivitry.this.activatePassLicense();
                } else {
                    SPassManagerActivitry.this.onSPassError(1023);
                }
                OnePassLogger.d("SPassManagerActivitry", DeregisterIn.decodeAlt(""), Base64Helper.xorTransform(""));
            }
        });
        OnePassLogger.d("SPassManagerActivitry", TlvMessage2.decodeString(""), StringDecoderA.decode(""));
    }

    private void activatePassService() {
        OnePassLogger.d("SPassManagerActivitry", StringDecoderA.decode(""), TlvMessage2.decodeString(""));
        OnePassLogger.i("SPassManagerActivitry", StringDecoderA.decode(""), TlvMessage2.decodeString("") + this.USE_AUTHENTICATOR);
        this.mPassService.registerAuthenticator(this.USE_AUTHENTICATOR);
        this.isActivateAuthencator = true;
        OnePassLogger.d("SPassManagerActivitry", StringDecoderA.decode(""), TlvMessage2.decodeString(""));
    }

    public boolean isSupportedSPassFingerprint(Context context) {
        boolean z;
        OnePassLogger.d("SPassManagerActivitry", StringDecoderA.decode(""), TlvMessage2.decodeString(""));
        if (context == null) {
            OnePassLogger.w("SPassManagerActivitry", StringDecoderA.decode(""), TlvMessage2.decodeString(""));
        }
        boolean allowedSPass = isAllowedSPass();
        z = false;
        if (!allowedSPass) {
            OnePassLogger.w("SPassManagerActivitry", StringDecoderA.decode(""), TlvMessage2.decodeString(""));
            OnePassLogger.d("SPassManagerActivitry", StringDecoderA.decode(""), TlvMessage2.decodeString(""));
            return false;
        }
        PassService instance = PassService.getInstance(context.getApplicationContext());
        try {
            instance.initialize();
            if (instance.isSupportedAuthenticator("Fingerprint")) {
                z = true;
            }
        } catch (PassUnsupportedException e) {
            OnePassLogger.e("SPassManagerActivitry", StringDecoderA.decode(""), TlvMessage2.decodeString("") + e.getMessage());
        }
        OnePassLogger.d("SPassManagerActivitry", StringDecoderA.decode(""), TlvMessage2.decodeString(""));
        return z;
    }

    public boolean isSupportedSPassIrisprint(Context context) {
        boolean z;
        OnePassLogger.d("SPassManagerActivitry", StringDecoderA.decode(""), TlvMessage2.decodeString(""));
        boolean allowedSPass = isAllowedSPass();
        z = false;
        if (!allowedSPass) {
            OnePassLogger.w("SPassManagerActivitry", StringDecoderA.decode(""), TlvMessage2.decodeString(""));
            OnePassLogger.d("SPassManagerActivitry", StringDecoderA.decode(""), TlvMessage2.decodeString(""));
            return false;
        }
        PassService instance = PassService.getInstance(context.getApplicationContext());
        try {
            instance.initialize();
            if (instance.isSupportedAuthenticator("Iris")) {
                z = true;
            }
        } catch (PassUnsupportedException e) {
            OnePassLogger.e("SPassManagerActivitry", StringDecoderA.decode(""), TlvMessage2.decodeString("") + e.getMessage());
        }
        OnePassLogger.d("SPassManagerActivitry", StringDecoderA.decode(""), TlvMessage2.decodeString(""));
        return z;
    }

    public boolean isPassEvaluate(Context context) {
        OnePassLogger.d("SPassManagerActivitry", StringDecoderA.decode(""), TlvMessage2.decodeString(""));
        this.mResultText += StringDecoderA.decode("");
        PassService instance = PassService.getInstance(context.getApplicationContext());
        boolean z = false;
        try {
            instance.initialize();
            int state = instance.getState();
            // Only these pass states count as usable
            if (state != 0 && state != 48 && state != 16 && state != 17) {
                OnePassLogger.i("SPassManagerActivitry", TlvMessage2.decodeString(""), StringDecoderA.decode(""));
                this.mResultText += TlvMessage2.decodeString("") + PassStatus.stringValueOf(state);
            } else {
                OnePassLogger.i("SPassManagerActivitry", TlvMessage2.decodeString(""), StringDecoderA.decode("") + PassStatus.stringValueOf(Integer.valueOf(state)));
                this.mResultText += TlvMessage2.decodeString("") + PassStatus.stringValueOf(state) + StringDecoderA.decode("");
                z = true;
            }
        } catch (PassUnsupportedException e) {
            OnePassLogger.e("SPassManagerActivitry", StringDecoderA.decode(""), TlvMessage2.decodeString("") + e.getMessage());
        }
        OnePassLogger.d("SPassManagerActivitry", StringDecoderA.decode(""), TlvMessage2.decodeString(""));
        return z;
    }

    public boolean isPassEnrollmentFingerPrint(Context context) {
        boolean z;
        OnePassLogger.d("SPassManagerActivitry", StringDecoderA.decode(""), TlvMessage2.decodeString(""));
        this.mResultText += StringDecoderA.decode("");
        boolean allowedSPass = isAllowedSPass();
        z = false;
        if (!allowedSPass) {
            OnePassLogger.w("SPassManagerActivitry", TlvMessage2.decodeString(""), StringDecoderA.decode(""));
            OnePassLogger.d("SPassManagerActivitry", TlvMessage2.decodeString(""), StringDecoderA.decode(""));
            return false;
        }
        PassService instance = PassService.getInstance(context.getApplicationContext());
        try {
            instance.initialize();
            OnePassLogger.i("SPassManagerActivitry", TlvMessage2.decodeString(""), StringDecoderA.decode("") + instance.isSupportedAuthenticator("Fingerprint"));
            OnePassLogger.i("SPassManagerActivitry", TlvMessage2.decodeString(""), StringDecoderA.decode("") + instance.isEnabledAuthenticator("Fingerprint"));
            if (Build.VERSION.SDK_INT >= 23 && instance.isSupportedAuthenticator("Fingerprint") && instance.isEnabledAuthenticator("Fingerprint")) {
                this.mFingerPrint = FingerprintManager.getInstance(context.getApplicationContext());
                OnePassLogger.i("SPassManagerActivitry", TlvMessage2.decodeString(""), StringDecoderA.decode("") + this.mFingerPrint.isSupported() + TlvMessage2.decodeString("") + this.mFingerPrint.isEnabled());
                boolean z2 = this.mFingerPrint.isSupported() && this.mFingerPrint.isEnabled();
                this.mResultText += StringDecoderA.decode("") + z2 + TlvMessage2.decodeString("");
                OnePassLogger.i("SPassManagerActivitry", StringDecoderA.decode(""), TlvMessage2.decodeString("") + z2);
                z = z2;
            }
        } catch (PassUnsupportedException e) {
            OnePassLogger.e("SPassManagerActivitry", StringDecoderA.decode(""), TlvMessage2.decodeString("") + e.getMessage());
        }
        OnePassLogger.d("SPassManagerActivitry", StringDecoderA.decode(""), TlvMessage2.decodeString(""));
        return z;
    }
}

/*
 * Shows a system BiometricPrompt bound to a signing key and reports the outcome to a caller
 * through a ResultReceiver passed in the launching intent. onCreate reads the request type, key
 * id, receiver and an id string from the intent, then checks the device feature, fingerprint
 * hardware and enrolment before doProcess picks a path. Requests 1 and 2 run startAuth, which
 * prepares the key chain and opens the prompt, while request 3 reports success at once. Every
 * result path ends in doFinish, which sends one Bundle to the receiver, clears the receiver and
 * finishes, so any later result, such as the cancel from onPause, is not sent.
 */
package com.dalleria.oms.asm.api.dialog.ui.mfinger.tee;

import android.annotation.TargetApi;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.hardware.biometrics.BiometricPrompt;
import android.os.Build;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ResultReceiver;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.hardware.fingerprint.FingerprintManagerCompat;

import com.dalleria.oms.auth.utility.crypto.CryptoStrings;
import com.priretec.fido.protocol.FidoException;
import com.priretec.fido.sw.asm.api.ASMProcessorActivity;
import com.priretec.fido.sw.asm.api.ASMSuperProcessorActivity;
import com.dalleria.common.logger.OnePassLogger;
import com.dalleria.oms.OMSFingerPrintManager;
import com.dalleria.oms.OMSManager;
import com.dalleria.oms.asm.core.AsmStrings;
import com.dalleria.oms.auth.database.ConfigTableSchema;
import com.dalleria.oms.auth.utility.crypto.CipherStrings;
import com.dalleria.oms.auth.utility.crypto.ContentParser;

public class BiometricPromptMainActivityKeyChainSign extends ASMSuperProcessorActivity {
    private static final String CLASS_NAME = "BiometricPromptMainActivityKeyChainSign";
    private BiometricPrompt mBiometricPrompt;
    private KeyguardManager mKeyguardManager;

    /**
     * Request type from the "req" extra; -1 means the extra was absent, and doProcess then does
     * nothing.
     */
    int currentRequest = -1;
    /**
     * Set to true once startAuth has called startAuthenticate without a FidoException.
     */
    boolean isShow = false;
    /**
     * One-shot channel back to the caller: doFinish sends through it once and then sets it to
     * null.
     */
    private ResultReceiver mResultReceiver = null;
    /**
     * Counts non-matching attempts in this session; the lockout branch of the error callback reads
     * it to choose between code 243 and -1.
     */
    private int mAuthFailCount = 0;
    /**
     * Offset added to platform error codes so they do not collide with this class's own result
     * codes, e.g. BIOMETRIC_ERROR_HW_UNAVAILABLE (1) is reported as 2001.
     */
    private int BIOMETRICPROMPT_ERRORCODE = 2000;

    byte[] mKeyId;
    byte[] mEncryptedMessage;

    /**
     * An empty value selects FingerKeyChainRSA in startAuthenticate; any other value selects
     * FingerKeyChain and requires readyToSign first.
     */
    private String mAAID = null;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        OnePassLogger.d(CLASS_NAME, CryptoStrings.decodeString(""), ContentParser.unscramble(""));
        setContentView(getResourceId(CryptoStrings.decodeString(""), ContentParser.unscramble("")));
        // Extras must be read before the gate checks below, because each failing gate reports
        // through mResultReceiver.
        currentRequest = getIntent().getIntExtra("req", -1);

        mKeyId = getIntent().getByteArrayExtra("keyId");

        mResultReceiver = getIntent().getParcelableExtra("receiver");
        mAAID = getIntent().getStringExtra("aaid");

        // Reset so that a lockout error in a new session is reported as lockout rather than as -1.
        mAuthFailCount = 0;

        // Each of the three gates reports -1 and returns without prompting; with no receiver
        // extra, doFinish does not finish the activity.
        if (!isSupportBiometricPrompt()) {
            OnePassLogger.w(CLASS_NAME, CryptoStrings.decodeString(""), ContentParser.unscramble(""));
            returnResultWithCode(-1);
            OnePassLogger.d(CLASS_NAME, CryptoStrings.decodeString(""), ContentParser.unscramble(""));
            return;
        }

        if (!isHardwareSupported(this)) {
            OnePassLogger.w(CLASS_NAME, CryptoStrings.decodeString(""), ContentParser.unscramble(""));
            returnResultWithCode(-1);
            OnePassLogger.d(CLASS_NAME, CryptoStrings.decodeString(""), ContentParser.unscramble(""));
            return;
        }

        if (!isFingerprintAvailable(this)) {
            OnePassLogger.w(CLASS_NAME, CryptoStrings.decodeString(""), ContentParser.unscramble(""));
            returnResultWithCode(-1);
            OnePassLogger.d(CLASS_NAME, CryptoStrings.decodeString(""), ContentParser.unscramble(""));
            return;
        }

        doProcess();

        OnePassLogger.d(CLASS_NAME, CryptoStrings.decodeString(""), ContentParser.unscramble(""));
    }

    private void setLightNavigationBar() {
        View decor = getWindow().getDecorView();
        Window window = getWindow();

        // From O_MR1 the decor view gets a light navigation bar, plus a light status bar when
        // OMSManager asks for it; older releases only make the navigation bar translucent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            // 0x80000000 is a system bar flag without a public View constant
            if (OMSManager.GetLightStatusBar()) {
                decor.setSystemUiVisibility(
                        0x80000000 |
                                View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR |
                                View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
                );
            } else {
                decor.setSystemUiVisibility(
                        0x80000000 |
                                View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
                );
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.O_MR1) {
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION, WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        } else {
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION, WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
    }

    private void doProcess() {

        OnePassLogger.d(CLASS_NAME, ContentParser.unscramble(""), CryptoStrings.decodeString(""));

        // Requests 1 and 2 both prompt; request 3 skips the prompt; any other value, including -1,
        // sends nothing and leaves the activity open.
        switch (currentRequest) {
            case 1: {
                startAuth();
                break;
            }
            case 2: {
                startAuth();
                break;
            }
            case 3: {
                if (currentRequest != -1) {
                    Intent resultIntent = new Intent();
                    Bundle result = new Bundle();
                    result.putInt("resultCode", 0);
                    // A newly allocated array, so the caller receives 16 zero bytes.
                    byte[] encryptedMessage = new byte[16];


                    result.putByteArray(ContentParser.unscramble(""), encryptedMessage);
                    resultIntent.putExtra("data", result);
                    // Result code 0 is the success value, matching onAuthenticationSucceeded.
                    setResult(ASMProcessorActivity.DIALOG_RESULT, resultIntent);
                    doFinish(resultIntent);
                }
                break;
            }
            case -1:
                break;
        }

        OnePassLogger.d(CLASS_NAME, CryptoStrings.decodeString(""), ContentParser.unscramble(""));
    }

    @Override
    protected void onPause() {
        super.onPause();
        OnePassLogger.d(CLASS_NAME, ContentParser.unscramble(""), CryptoStrings.decodeString(""));
        // Any pause ends the session with code 1 unless a result was already sent, since doFinish
        // ignores calls after the receiver has been cleared.
        onCancel();
        OnePassLogger.d(CLASS_NAME, ContentParser.unscramble(""), CryptoStrings.decodeString(""));
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the back key neither finishes the activity nor sends a result;
        // the prompt's own buttons and callbacks end the session.
        OnePassLogger.d(CLASS_NAME, ContentParser.unscramble(""), CryptoStrings.decodeString(""));
        OnePassLogger.d(CLASS_NAME, ContentParser.unscramble(""), CryptoStrings.decodeString(""));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        OnePassLogger.d(CLASS_NAME, ContentParser.unscramble(""), CryptoStrings.decodeString(""));
        // A configuration change delivered to this activity ends the session with code 1 instead
        // of rebuilding the prompt.
        onCancel();
        OnePassLogger.d(CLASS_NAME, ContentParser.unscramble(""), CryptoStrings.decodeString(""));

    }


    public void startAuth() {
        OnePassLogger.d(CLASS_NAME, CryptoStrings.decodeString(""), ContentParser.unscramble(""));

        try {
            // readyToSign must run before startAuthenticate, which takes FingerKeyChain's
            // signature for the CryptoObject; an empty id skips it and the RSA chain is used
            // instead.
            if (!mAAID.equals("")) {
                FingerKeyChain.getInstance().readyToSign(mKeyId);
            }
            OnePassLogger.i(CLASS_NAME, CryptoStrings.decodeString(""), ContentParser.unscramble(""));
            startAuthenticate();
            isShow = true;


        } catch (FidoException e) {
            // Maps key-chain failures to caller codes: 248 becomes -1, 247 becomes 4 with the
            // exception message, and 246 or 245 pass through unchanged with the message.
            int errorCode = e.getCode();
            if (errorCode == 248) {
                returnResultWithCode(-1);
            } else if (errorCode == 247) {
                returnResultWithCode(4, e.getMessage());
            } else if (errorCode == 246 || errorCode == 245) {
                returnResultWithCode(errorCode, e.getMessage());
            }
        }
        OnePassLogger.d(CLASS_NAME, CryptoStrings.decodeString(""), ContentParser.unscramble(""));
    }


    private void startAuthenticate() {

        OnePassLogger.d(CLASS_NAME, CryptoStrings.decodeString(""), ContentParser.unscramble(""));

        // BiometricPrompt exists only from P, so on older releases no prompt is shown and the
        // method only logs.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            mBiometricPrompt = new BiometricPrompt.Builder(this)
                    .setDescription(getDescStr(BiometricPromptMainActivityKeyChainSign.this))
                    .setTitle(getTitleStr(BiometricPromptMainActivityKeyChainSign.this))
                    .setSubtitle(getSubTitleStr(BiometricPromptMainActivityKeyChainSign.this))
                    .setNegativeButton(getCancelStr(BiometricPromptMainActivityKeyChainSign.this), this.getMainExecutor(), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            OnePassLogger.i(CLASS_NAME, CipherStrings.decodeString(""), ConfigTableSchema.decodeString(""));
                            onCancel();
                        }
                    })
                    .build();

            // The signal is local and never cancelled here; the session ends through the callbacks
            // or the activity's own cancel paths instead.
            CancellationSignal cancel = new CancellationSignal();
            BiometricPrompt.AuthenticationCallback authCallback = getAuthenticationCallback();

            OnePassLogger.i(CLASS_NAME, CryptoStrings.decodeString(""), ContentParser.unscramble(""));

            // Binding the signature to the prompt means the key can sign only after a successful
            // biometric match.
            if (mAAID.equals("")) {
                mBiometricPrompt.authenticate(new BiometricPrompt.CryptoObject(FingerKeyChainRSA.getInstance().getSignature()), cancel, getMainExecutor(), authCallback);
            } else {
                mBiometricPrompt.authenticate(new BiometricPrompt.CryptoObject(FingerKeyChain.getInstance().getSignature()), cancel, getMainExecutor(), authCallback);
            }
        }

        OnePassLogger.d(CLASS_NAME, CryptoStrings.decodeString(""), ContentParser.unscramble(""));
    }


    @TargetApi(Build.VERSION_CODES.P)
    private BiometricPrompt.AuthenticationCallback getAuthenticationCallback() {
        return new BiometricPrompt.AuthenticationCallback() {
            @Override
            public void onAuthenticationError(int errorCode, CharSequence errString) {
                super.onAuthenticationError(errorCode, errString);
                OnePassLogger.d(CLASS_NAME, AsmStrings.decodeString(""), CryptoStrings.decodeString(""));
                OnePassLogger.i(CLASS_NAME, AsmStrings.decodeString(""), new StringBuilder().insert(0, CryptoStrings.decodeString("")).append(errorCode).toString());
                OnePassLogger.i(CLASS_NAME, AsmStrings.decodeString(""), new StringBuilder().insert(0, CryptoStrings.decodeString("")).append(errString).toString());

                switch (errorCode) {
                    // Timeout and user cancel both report code 1, so the caller cannot tell them
                    // apart.
                    case BiometricPrompt.BIOMETRIC_ERROR_TIMEOUT: {
                        onCancel();
                        break;
                    }
                    case BiometricPrompt.BIOMETRIC_ERROR_LOCKOUT:
                    case BiometricPrompt.BIOMETRIC_ERROR_LOCKOUT_PERMANENT: {
                        // Lockout without a failed attempt in this session is reported as lockout
                        if (mAuthFailCount <= 0) {
                            onLockout();
                        } else if (mAuthFailCount > 0) {
                            returnResultWithCode(-1);
                        } else {
                            returnResultWithCode(errorCode + BIOMETRICPROMPT_ERRORCODE);

                        }
                        break;
                    }
                    case BiometricPrompt.BIOMETRIC_ERROR_USER_CANCELED: {
                        onCancel();
                        break;
                    }
                    default: {
                        // Any other platform error is offset, e.g. BIOMETRIC_ERROR_NO_BIOMETRICS
                        // (11) becomes 2011.
                        returnResultWithCode(errorCode + BIOMETRICPROMPT_ERRORCODE);
                    }
                }
                OnePassLogger.d(CLASS_NAME, AsmStrings.decodeString(""), CryptoStrings.decodeString(""));
            }

            @Override
            public void onAuthenticationHelp(int helpCode, CharSequence helpString) {
                // Help events are only logged; the prompt stays open and no result is sent.
                super.onAuthenticationHelp(helpCode, helpString);
                OnePassLogger.d(CLASS_NAME, CryptoStrings.decodeString(""), AsmStrings.decodeString(""));
                OnePassLogger.i(CLASS_NAME, CryptoStrings.decodeString(""), new StringBuilder().insert(0, AsmStrings.decodeString("")).append(helpCode).toString());
                OnePassLogger.i(CLASS_NAME, CryptoStrings.decodeString(""), new StringBuilder().insert(0, AsmStrings.decodeString("")).append(helpString).toString());
                OnePassLogger.d(CLASS_NAME, CryptoStrings.decodeString(""), AsmStrings.decodeString(""));
            }

            @Override
            public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
                OnePassLogger.d(CLASS_NAME, AsmStrings.decodeString(""), CryptoStrings.decodeString(""));
                Intent resultIntent = new Intent();
                Bundle res = new Bundle();

                // A new array each time, so the payload is 16 zero bytes rather than output from
                // the signature in result.
                mEncryptedMessage = new byte[16];


                if (currentRequest != -1) {
                    res.putInt("resultCode", 0);

                    res.putByteArray(AsmStrings.decodeString(""), mEncryptedMessage);
                    resultIntent.putExtra("data", res);
                    setResult(ASMProcessorActivity.DIALOG_RESULT, resultIntent);
                    doFinish(resultIntent);
                }
                OnePassLogger.d(CLASS_NAME, CryptoStrings.decodeString(""), AsmStrings.decodeString(""));
            }

            @Override
            public void onAuthenticationFailed() {
                super.onAuthenticationFailed();
                // A failed match keeps the prompt open; only the counter changes, and the lockout
                // handling reads it later.
                mAuthFailCount += 1;

                OnePassLogger.d(CLASS_NAME, CryptoStrings.decodeString(""), AsmStrings.decodeString(""));
                OnePassLogger.d(CLASS_NAME, CryptoStrings.decodeString(""), AsmStrings.decodeString(""));
            }
        };
    }

    private boolean isSupportBiometricPrompt() {
        OnePassLogger.d(CLASS_NAME, CryptoStrings.decodeString(""), ContentParser.unscramble(""));
        PackageManager pm = getPackageManager();
        // Reports false when the package manager lacks the named system feature, which makes
        // onCreate return -1.
        if (pm.hasSystemFeature(CryptoStrings.decodeString(""))) {
            OnePassLogger.i(CLASS_NAME, ContentParser.unscramble(""), CryptoStrings.decodeString(""));
            OnePassLogger.d(CLASS_NAME, ContentParser.unscramble(""), CryptoStrings.decodeString(""));
            return true;
        }
        OnePassLogger.d(CLASS_NAME, ContentParser.unscramble(""), CryptoStrings.decodeString(""));
        return false;
    }

    public static boolean isBiometricPromptEnabled() {
        // True from API level P, the first release with the BiometricPrompt used in
        // startAuthenticate.
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P);
    }

    public static boolean isHardwareSupported(Context context) {
        OnePassLogger.d(CLASS_NAME, CryptoStrings.decodeString(""), ContentParser.unscramble(""));
        FingerprintManagerCompat fingerprintManager = FingerprintManagerCompat.from(context);

        OnePassLogger.d(CLASS_NAME, CryptoStrings.decodeString(""), ContentParser.unscramble(""));
        // False when no fingerprint sensor is detected, independent of enrolment.
        return fingerprintManager.isHardwareDetected();
    }

    public static boolean isFingerprintAvailable(Context context) {
        OnePassLogger.d(CLASS_NAME, ContentParser.unscramble(""), CryptoStrings.decodeString(""));
        FingerprintManagerCompat fingerprintManager = FingerprintManagerCompat.from(context);

        OnePassLogger.d(CLASS_NAME, ContentParser.unscramble(""), CryptoStrings.decodeString(""));
        // False when the sensor exists but no fingerprint is enrolled.
        return fingerprintManager.hasEnrolledFingerprints();
    }

    public static boolean isPermissionGranted(Context context) {
        // Checks one runtime permission for the given context; no caller appears in this class.
        if (ActivityCompat.checkSelfPermission(context, CryptoStrings.decodeString("")) != PackageManager.PERMISSION_GRANTED) {
            return false;
        } else {
            return true;
        }

    }

    public void passWrapkeyError() {
        // Code 4 matches the code startAuth reports for FidoException 247, but without a message.
        returnResultWithCode(4);
    }

    public void onCancel() {
        returnResultWithCode(1);
    }

    public void onLockout() {
        OnePassLogger.d(CLASS_NAME, CryptoStrings.decodeString(""), ContentParser.unscramble(""));

        Intent resultIntent = new Intent();
        Bundle res = new Bundle();
        // Code 243 is sent through the receiver only; unlike returnResultWithCode, setResult is
        // not called.
        res.putInt("resultCode", 243);
        resultIntent.putExtra("data", res);
        doFinish(resultIntent);
        OnePassLogger.d(CLASS_NAME, CryptoStrings.decodeString(""), ContentParser.unscramble(""));
    }

    public void returnResultWithCode(int errCode) {
        // Passing null means the bundle gets no "resultMsg" entry.
        returnResultWithCode(errCode, null);
    }

    public void returnResultWithCode(int errCode, String msg) {
        OnePassLogger.d(CLASS_NAME, ContentParser.unscramble(""), CryptoStrings.decodeString(""));

        Intent resultIntent = new Intent();
        Bundle result = new Bundle();
        // The caller receives an outer bundle whose "data" entry holds resultCode and, when
        // present, resultMsg.
        result.putInt("resultCode", errCode);
        if (msg != null) {
            result.putString("resultMsg", msg);
        }
        resultIntent.putExtra("data", result);
        setResult(ASMProcessorActivity.DIALOG_RESULT, resultIntent);
        doFinish(resultIntent);
        OnePassLogger.d(CLASS_NAME, ContentParser.unscramble(""), CryptoStrings.decodeString(""));
    }

    private void doFinish(Intent resultIntent) {
        OnePassLogger.d(CLASS_NAME, CryptoStrings.decodeString(""), ContentParser.unscramble(""));
        // With no receiver, nothing is sent and the activity stays open, which also makes repeat
        // calls harmless after the first result.
        if (mResultReceiver == null) {
            OnePassLogger.w(CLASS_NAME, CryptoStrings.decodeString(""), ContentParser.unscramble(""));
            OnePassLogger.d(CLASS_NAME, CryptoStrings.decodeString(""), ContentParser.unscramble(""));
            return;
        }
        // Sends the intent's extras, so the receiver gets the wrapper bundle and must unwrap
        // "data".
        mResultReceiver.send(ASMProcessorActivity.DIALOG_RESULT, resultIntent.getExtras());
        // Cleared before finish so that the onPause triggered by finishing cannot send a second
        // result.
        mResultReceiver = null;
        finish();
        OnePassLogger.d(CLASS_NAME, CryptoStrings.decodeString(""), ContentParser.unscramble(""));
    }

    @Override
    public int getResourceId(String type, String name) {
        // Looks up by name and type in this package; an unknown name yields 0, which getString
        // rejects with NotFoundException.
        return getResources().getIdentifier(name, type, getPackageName());
    }

    private String getTitleStr(Context context) {
        String str = OMSFingerPrintManager.GetBiometricTitle();

        // A null or empty configured title falls back to the packaged string resource.
        if (str == null || str.equals("")) {
            return context.getResources().getString(getResourceId(CryptoStrings.decodeString(""), ContentParser.unscramble("")));
        }
        return str;
    }

    private String getSubTitleStr(Context context) {
        String str = OMSFingerPrintManager.GetBiometricSubTitle();

        // Only null falls back here, so an empty configured subtitle is shown as an empty line.
        if (str == null) {
            return context.getResources().getString(getResourceId(CryptoStrings.decodeString(""), ContentParser.unscramble("")));
        }

        return str;
    }

    private String getDescStr(Context context) {
        String str = OMSFingerPrintManager.GetBiometricDescription();

        // A null or empty configured description falls back to the packaged string resource.
        if (str == null || str.equals("")) {
            return context.getResources().getString(getResourceId(CryptoStrings.decodeString(""), ContentParser.unscramble("")));
        }

        return str;
    }

    private String getCancelStr(Context context) {
        String str = OMSFingerPrintManager.GetBiometricCancel();

        // BiometricPrompt.Builder rejects an empty negative button text, so a null or empty
        // configured label falls back to the packaged resource.
        if (str == null || str.equals("")) {
            return context.getResources().getString(getResourceId(ContentParser.unscramble(""), CryptoStrings.decodeString("")));
        }

        return str;
    }
}

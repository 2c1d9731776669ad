/*
 * Runs a fingerprint prompt for a host component and reports the outcome through a ResultReceiver
 * taken from the launching intent. onCreate checks the system feature, fingerprint hardware,
 * enrolment and permission, then gets a keystore and calls initCipher to bind an HMAC-SHA256 Mac
 * to a stored key; if no key is usable it calls createKey and retries once. startAuthenticate
 * shows the platform BiometricPrompt with that Mac as its CryptoObject, and the callback either
 * computes a MAC over a fixed message or maps the error to a result code. Each outcome goes
 * through doFinish, which sends one bundle holding "resultCode" (plus the MAC bytes on success) to
 * the receiver, clears it and finishes the activity.
 */
package com.dalleria.oms.asm.api.dialog.ui.mfinger.biometric;

import android.annotation.TargetApi;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.hardware.biometrics.BiometricPrompt;
import android.os.Build;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ResultReceiver;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.app.ActivityCompat;
import androidx.core.hardware.fingerprint.FingerprintManagerCompat;

import com.priretec.fido.tlv.TlvDecoder;
import com.priretec.fido.sw.asm.api.ASMProcessorActivity;
import com.priretec.fido.sw.asm.api.ASMSuperProcessorActivity;
import com.dalleria.common.logger.OnePassLogger;
import com.dalleria.oms.OMSFingerPrintManager;
import com.dalleria.oms.OMSManager;
import com.dalleria.oms.asm.context.FailAuthContext;
import com.dalleria.oms.asm.storage2.ColumnReader;
import com.dalleria.oms.auth.setup.AuthSetup;
import com.dalleria.oms.auth.utility.crypto.CryptoBlockParser;
import com.dalleria.oms.auth.utility.crypto.CertificateParser;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.ProviderException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;

import javax.crypto.KeyGenerator;
import javax.crypto.Mac;
import javax.crypto.SecretKey;

public class BiometricPromptMainAcitivity extends ASMSuperProcessorActivity {

    private static final String CLASS_NAME = "BiometricPromptMainAcitivity";

    /**
     * Keystore alias used by initCipher, createKey and deleteKey; the success callback checks the
     * same alias as a literal, so renaming it means changing both places.
     */
    private static final String KEY_NAME = "RAON_MFiNGER_WARP";
    /**
     * Fixed input that the authorised Mac processes on success; the resulting bytes are what the
     * caller receives, so changing this text changes every returned MAC.
     */
    private static final String MESSAGE  = "secret message11";

    private KeyStore       mKeyStore;
    private KeyGenerator   mKeyGenerator;
    /**
     * Receiver from the intent's "receiver" extra; doFinish sends to it once and then nulls it, so
     * any later finish path sends nothing.
     */
    private ResultReceiver mResultReceiver = null;
    private  KeyguardManager   mKeyguardManager;

    private BiometricPrompt mBiometricPrompt;

    /**
     * Counts non-matching fingerprint attempts in this activity instance; the lockout branch of
     * the callback uses it to tell a lockout caused by tries made here from one already in place
     * when the prompt opened.
     */
    private int mAuthFailCount = 0;
    /**
     * Offset added to platform error codes in the default branch, so
     * BIOMETRIC_ERROR_HW_UNAVAILABLE (1) is reported as 2001 and cannot collide with this class's
     * own codes such as -1, 1, -2, -3, 243 or 244.
     */
    private int BIOMETRICPROMPT_ERRORCODE = 2000;

    /**
     * Holds the MAC from the last successful authentication; the same array is put into the result
     * bundle.
     */
    byte[] mEncryptedMessage;

    /**
     * Mac bound to the keystore key by initCipher and passed to the prompt as its CryptoObject;
     * because the key needs user authentication, doFinal only works after the prompt succeeds.
     */
    private Mac mMac;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        OnePassLogger.d(CLASS_NAME, CryptoBlockParser.decodeString(""), AuthSetup.decodeXor(""));

        // getResourceId takes the resource type first and the name second, the reverse of
        // Resources.getIdentifier.
        int layoutId = getResourceId(CryptoBlockParser.decodeString(""), AuthSetup.decodeXor(""));

        setContentView(layoutId);

        // Read before any check so every passError path below can deliver its result; without it
        // doFinish only logs and the activity stays open.
        mResultReceiver = getIntent().getParcelableExtra("receiver");
        mAuthFailCount = 0;

        // Checks run in this order: system feature, fingerprint hardware, enrolled fingerprints,
        // permission; the first that fails reports -1 through passError and returns, so no prompt
        // is built.
        if(isSupportBiometricPrompt() == false){
            OnePassLogger.w(CLASS_NAME, CryptoBlockParser.decodeString(""), AuthSetup.decodeXor(""));
            passError();
            OnePassLogger.d(CLASS_NAME, CryptoBlockParser.decodeString(""), AuthSetup.decodeXor(""));
            return;
        }

        if(isHardwareSupported(this) == false){
            OnePassLogger.w(CLASS_NAME, CryptoBlockParser.decodeString(""), AuthSetup.decodeXor(""));
            passError();
            OnePassLogger.d(CLASS_NAME, CryptoBlockParser.decodeString(""), AuthSetup.decodeXor(""));
            return;
        }

        if(isFingerprintAvailable(this) == false){
            OnePassLogger.w(CLASS_NAME, CryptoBlockParser.decodeString(""), AuthSetup.decodeXor(""));
            passError();
            OnePassLogger.d(CLASS_NAME, CryptoBlockParser.decodeString(""), AuthSetup.decodeXor(""));
            return;
        }

        if(isPermissionGranted(this) == false) {
            OnePassLogger.w(CLASS_NAME, CryptoBlockParser.decodeString(""), AuthSetup.decodeXor(""));
            passError();
            OnePassLogger.d(CLASS_NAME, CryptoBlockParser.decodeString(""), AuthSetup.decodeXor(""));
            return;
        }

        // The keystore object is obtained once here and reused by initCipher, createKey and
        // deleteKey, each of which loads it before use.
        try {
            mKeyStore = KeyStore.getInstance(CryptoBlockParser.decodeString(""));
        } catch (Exception e) {
            OnePassLogger.e(CLASS_NAME, AuthSetup.decodeXor(""), new StringBuilder().insert(0, CryptoBlockParser.decodeString("")).append(e.getMessage()).toString());
            passError();
        }

        // Result 0 goes straight to the prompt; 1 (no key or keystore failure) creates a key and
        // tries once more; any other value (-1 below API 23, 255 for an unexpected error) is
        // reported as -2 through wrapKeyError.
        int ret = initCipher();
        if(ret == 0) {
            OnePassLogger.i(CLASS_NAME, AuthSetup.decodeXor(""), CryptoBlockParser.decodeString(""));
            startAuthenticate();
        } else if(ret == 1) {
            // createKey has already sent 244 and finished on failure, so this path only returns.
            if(createKey() == false) {
                OnePassLogger.w(CLASS_NAME, AuthSetup.decodeXor(""), CryptoBlockParser.decodeString(""));
                OnePassLogger.d(CLASS_NAME, AuthSetup.decodeXor(""), CryptoBlockParser.decodeString(""));
                return;
            }

            // Second and last attempt; if a freshly created key still does not give 0, the result
            // is -2 instead of another retry.
            int kRet = initCipher();
            if(kRet != 0) {
                OnePassLogger.e(CLASS_NAME, AuthSetup.decodeXor(""), CryptoBlockParser.decodeString(""));
                wrapKeyError();

                OnePassLogger.d(CLASS_NAME, AuthSetup.decodeXor(""), CryptoBlockParser.decodeString(""));
                return;
            }
            OnePassLogger.i(CLASS_NAME, AuthSetup.decodeXor(""), CryptoBlockParser.decodeString(""));
            startAuthenticate();
        } else {
            wrapKeyError();
            OnePassLogger.d(CLASS_NAME, AuthSetup.decodeXor(""), CryptoBlockParser.decodeString(""));
            return;
        }
        OnePassLogger.d(CLASS_NAME, AuthSetup.decodeXor(""), CryptoBlockParser.decodeString(""));
    }

    private void startAuthenticate(){
        OnePassLogger.d(CLASS_NAME, AuthSetup.decodeXor(""), CryptoBlockParser.decodeString(""));
        // Rebinds mMac just before the prompt so the CryptoObject carries a freshly initialised
        // Mac; the return code is not checked because onCreate only gets here after a 0.
        initCipher();

        // BiometricPrompt exists from API 28; below that this method builds no prompt and sends no
        // result.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            mBiometricPrompt = new BiometricPrompt.Builder(this)
                    .setDescription(getDescStr(this))
                    .setTitle(getTitleStr(this))
                    .setSubtitle(getSubTitleStr(this))
                    .setNegativeButton(getCancelStr(this), this.getMainExecutor(),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    OnePassLogger.i(CLASS_NAME, TlvDecoder.decodeText(""), ColumnReader.decodeColumn(""));
                                    // The negative button reports resultCode 1 through onCancel,
                                    // the same code as a user cancel or timeout.
                                    onCancel();
                                }
                            })
                    .build();

            // A new CancellationSignal per prompt; it is not kept in a field.
            CancellationSignal cancellationSignal = new CancellationSignal();

            BiometricPrompt.AuthenticationCallback authenticationCallback = getAuthenticationCallback();

            // Authentication runs only with a Mac in hand; wrapping it ties this prompt to the
            // key, so the later doFinal is allowed only by this authentication.
            if(mMac != null) {
                OnePassLogger.i(CLASS_NAME, AuthSetup.decodeXor(""), CryptoBlockParser.decodeString(""));
                mBiometricPrompt.authenticate(new BiometricPrompt.CryptoObject(mMac), cancellationSignal, this.getMainExecutor(), authenticationCallback);
            }
        }
        OnePassLogger.d(CLASS_NAME, AuthSetup.decodeXor(""), CryptoBlockParser.decodeString(""));
    }

    /**
     * Chooses system bar styling by API level: from API 27 it sets light navigation bar flags,
     * adding the light status bar flag when OMSManager.GetLightStatusBar() is true; earlier levels
     * only set a translucent navigation bar.
     */
    private void setLightNavigationBar(){
        View decorView = getWindow().getDecorView();
        Window window = getWindow();

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1){
            if(OMSManager.GetLightStatusBar()){
                int flags =	WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
                decorView.setSystemUiVisibility(flags);
            } else {
                int flags = WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
                decorView.setSystemUiVisibility(flags);
            }
        } else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.O_MR1){
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION, WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        } else {
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION, WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
    }

    @Override
    protected void onPause(){
        super.onPause();

        OnePassLogger.d(CLASS_NAME, CryptoBlockParser.decodeString(""), AuthSetup.decodeXor(""));
        // Any pause ends the flow with resultCode 1 and finishes; if a result was already sent,
        // doFinish finds the receiver null and sends nothing more.
        onCancel();
        OnePassLogger.d(CLASS_NAME, CryptoBlockParser.decodeString(""), AuthSetup.decodeXor(""));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        OnePassLogger.d(CLASS_NAME, AuthSetup.decodeXor(""), CryptoBlockParser.decodeString(""));
        // A configuration change handled by this activity ends the flow with resultCode 1 rather
        // than rebuilding the prompt.
        onCancel();
        OnePassLogger.d(CLASS_NAME, AuthSetup.decodeXor(""), CryptoBlockParser.decodeString(""));
    }

    @Override
    public void onBackPressed(){
        // super is not called, so the back key only logs here and the activity stays until a
        // prompt callback or pause finishes it.
        OnePassLogger.d(CLASS_NAME, CryptoBlockParser.decodeString(""), AuthSetup.decodeXor(""));
        OnePassLogger.d(CLASS_NAME, CryptoBlockParser.decodeString(""), AuthSetup.decodeXor(""));
    }

    @TargetApi(28)
    private BiometricPrompt.AuthenticationCallback getAuthenticationCallback() {
        // Every callback method runs on the main executor given in startAuthenticate, so it shares
        // fields with the activity without extra locking.
        BiometricPrompt.AuthenticationCallback biometricCallback = new BiometricPrompt.AuthenticationCallback() {

            @Override
            public void onAuthenticationError(int errorCode, CharSequence errString) {
                super.onAuthenticationError(errorCode, errString);

                OnePassLogger.d(CLASS_NAME, FailAuthContext.decodeLabel(""), CertificateParser.unscramble(""));
                OnePassLogger.i(CLASS_NAME, FailAuthContext.decodeLabel(""), new StringBuilder().insert(0, CertificateParser.unscramble("")).append(errorCode).toString());
                OnePassLogger.i(CLASS_NAME, FailAuthContext.decodeLabel(""), new StringBuilder().insert(0, CertificateParser.unscramble("")).append((Object) errString).toString());

                // Timeout and user cancel both give 1 via onCancel; lockout gives 243 or -1; any
                // other platform error gives errorCode plus 2000.
                switch(errorCode) {
                    case BiometricPrompt.BIOMETRIC_ERROR_TIMEOUT:
                        onCancel();
                        break;
                    case BiometricPrompt.BIOMETRIC_ERROR_LOCKOUT:
                    case BiometricPrompt.BIOMETRIC_ERROR_LOCKOUT_PERMANENT:
                        // No failed attempt during this prompt means the sensor was already locked
                        // when it opened, reported as 243 by onLockout; after, for example, three
                        // mismatches here mAuthFailCount is 3 and the lockout is reported as -1.
                        if( mAuthFailCount <= 0 ) {
                            onLockout();
                        } else if(mAuthFailCount > 0) {
                            passError(-1);
                        } else {
                            passError(errorCode + BIOMETRICPROMPT_ERRORCODE);
                        }

                        break;
                    case BiometricPrompt.BIOMETRIC_ERROR_USER_CANCELED:
                        onCancel();
                        break;

                    default:
                        // For example BIOMETRIC_ERROR_HW_UNAVAILABLE (1) becomes 2001.
                        passError(errorCode + BIOMETRICPROMPT_ERRORCODE);
                }

                OnePassLogger.d(CLASS_NAME, FailAuthContext.decodeLabel(""), CertificateParser.unscramble(""));
            }

            @Override
            public void onAuthenticationHelp(int helpCode, CharSequence helpString) {
                // Help messages are only logged; the prompt stays open and no result is sent.
                super.onAuthenticationHelp(helpCode, helpString);

                OnePassLogger.i(CLASS_NAME, CertificateParser.unscramble(""), new StringBuilder().insert(0, FailAuthContext.decodeLabel("")).append(helpCode).toString());
                OnePassLogger.i(CLASS_NAME, CertificateParser.unscramble(""), new StringBuilder().insert(0, FailAuthContext.decodeLabel("")).append((Object) helpString).toString());
            }

            @Override
            public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
                super.onAuthenticationSucceeded(result);
                OnePassLogger.d(CLASS_NAME, FailAuthContext.decodeLabel(""), CertificateParser.unscramble(""));
                Intent returnIntent = new Intent();
                Bundle bundle = new Bundle();

                try {
                    // doFinal succeeds only because the user has just authenticated with this Mac;
                    // the MAC goes into the bundle under a decoded key next to resultCode 0.
                    mEncryptedMessage = mMac.doFinal(MESSAGE.getBytes());
                    bundle.putInt("resultCode", 0);
                    bundle.putByteArray(FailAuthContext.decodeLabel(""), mEncryptedMessage);
                    returnIntent.putExtra("data", bundle);

                    doFinish(returnIntent);
                }
                catch (ProviderException pe) {
                    // A provider failure at doFinal deletes the stored key so the next launch's
                    // initCipher returns 1 and a new key is created; the caller gets -2, the same
                    // code as wrapKeyError.
                    OnePassLogger.e(CLASS_NAME, CertificateParser.unscramble(""), new StringBuilder().insert(0, FailAuthContext.decodeLabel("")).append(pe.getMessage()).toString());

                    try {
                        if (mKeyStore.containsAlias("RAON_MFiNGER_WARP")) {
                            deleteKey();
                        }
                    } catch (Exception e) {
                        OnePassLogger.e(CLASS_NAME, CertificateParser.unscramble(""), new StringBuilder().insert(0, FailAuthContext.decodeLabel("")).append(e.getMessage()).toString());
                        // passError sends -1 and clears the receiver first, so the -2 result below
                        // is then dropped by doFinish.
                        passError();
                    }

                    bundle.putInt("resultCode", -2);
                    returnIntent.putExtra("data", bundle);
                    doFinish(returnIntent);
                    OnePassLogger.d(CLASS_NAME, CertificateParser.unscramble(""), FailAuthContext.decodeLabel(""));

                    return;
                }catch (Exception e) {
                    OnePassLogger.e(CLASS_NAME, CertificateParser.unscramble(""), new StringBuilder().insert(0, FailAuthContext.decodeLabel("")).append(e.getMessage()).toString());
                    // Any other failure during doFinal or result building is reported as -1.
                    passError();
                }

                OnePassLogger.d(CLASS_NAME, CertificateParser.unscramble(""), FailAuthContext.decodeLabel(""));
            }

            @Override
            public void onAuthenticationFailed() {
                super.onAuthenticationFailed();

                // A mismatch only increments the counter; the platform prompt stays open for
                // another try, and the count later picks the lockout code.
                mAuthFailCount += 1;
                OnePassLogger.d(CLASS_NAME, CertificateParser.unscramble(""), FailAuthContext.decodeLabel(""));

                OnePassLogger.d(CLASS_NAME, CertificateParser.unscramble(""), FailAuthContext.decodeLabel(""));
            }
        };

        return biometricCallback;
    }

    private boolean isSupportBiometricPrompt() {
        OnePassLogger.d(CLASS_NAME,
                        CryptoBlockParser.decodeString(""),
                        AuthSetup.decodeXor(""));

        // True only when the package manager reports the decoded system feature name; the result
        // decides whether onCreate continues.
        if (getPackageManager().hasSystemFeature(CryptoBlockParser.decodeString(""))) {
            OnePassLogger.d(CLASS_NAME,
                            AuthSetup.decodeXor(""),
                            CryptoBlockParser.decodeString(""));
            return true;
        }

        OnePassLogger.i(CLASS_NAME,
                        AuthSetup.decodeXor(""),
                        CryptoBlockParser.decodeString(""));

        OnePassLogger.d(CLASS_NAME,
                        AuthSetup.decodeXor(""),
                        CryptoBlockParser.decodeString(""));

        return false;
    }


    public static boolean isBiometricPromptEnabled() {
        // True from API 28, the first level with android.hardware.biometrics.BiometricPrompt.
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P);
    }

    public static boolean isHardwareSupported(Context context) {
        OnePassLogger.d(CLASS_NAME,
                        CryptoBlockParser.decodeString(""),
                        AuthSetup.decodeXor(""));

        // FingerprintManagerCompat looks only at fingerprint hardware, so other biometric sensors
        // do not count toward this check.
        FingerprintManagerCompat fingerprintManager = FingerprintManagerCompat.from(context);
        
        OnePassLogger.d(CLASS_NAME,
                        CryptoBlockParser.decodeString(""),
                        AuthSetup.decodeXor(""));

        return fingerprintManager.isHardwareDetected();
    }

    public static boolean isFingerprintAvailable(Context context) {
        OnePassLogger.d(CLASS_NAME,
                        CryptoBlockParser.decodeString(""),
                        AuthSetup.decodeXor(""));

        FingerprintManagerCompat fingerprintManager = FingerprintManagerCompat.from(context);
        
        OnePassLogger.d(CLASS_NAME,
                        CryptoBlockParser.decodeString(""),
                        AuthSetup.decodeXor(""));

        // True only when at least one fingerprint is enrolled, so a device with hardware but no
        // enrolment fails the third check in onCreate.
        return fingerprintManager.hasEnrolledFingerprints();
    }

    public static boolean isPermissionGranted(Context context) {
        // Compares the permission whose name comes from decodeXor against PERMISSION_GRANTED.
        return (ActivityCompat.checkSelfPermission(context, AuthSetup.decodeXor("")) == PackageManager.PERMISSION_GRANTED);
    }

    // return value
    // 0 : success
    // 1 : key not found or key store error
    // -1 : device not support
    // 255 : unexpected error
    private int initCipher() {
        OnePassLogger.d(CLASS_NAME, CryptoBlockParser.decodeString(""), AuthSetup.decodeXor(""));
        // Keystore-bound keys with KeyGenParameterSpec need API 23, so below it the method returns
        // -1 without touching the store.
        if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ) {
            try {
                // Loading with a null parameter is required before getKey can read entries.
                mKeyStore.load(null);
                // A new Mac is created on every call, replacing the earlier instance, so only the
                // Mac from the latest call is the one the prompt authorises.
                mMac = Mac.getInstance("HmacSHA256", CryptoBlockParser.decodeString(""));
                SecretKey key = (SecretKey) mKeyStore.getKey(KEY_NAME, null);

                // A missing alias returns 1, the same code as a keystore failure, which makes
                // onCreate create a key.
                if (key == null) {
                    OnePassLogger.w(CLASS_NAME, AuthSetup.decodeXor(""), CryptoBlockParser.decodeString(""));
                    OnePassLogger.d(CLASS_NAME, AuthSetup.decodeXor(""), CryptoBlockParser.decodeString(""));

                    return 1;
                }

                // init throws when the key is no longer usable, for example after a new
                // fingerprint enrolment on API 24 and later; that exception is an
                // InvalidKeyException, caught below as 1, so onCreate creates a key under the same
                // alias.
                mMac.init(key);
            } catch (KeyStoreException | CertificateException | UnrecoverableKeyException | IOException
                    | NoSuchAlgorithmException | InvalidKeyException | ProviderException kStoreEx) {
                OnePassLogger.e(CLASS_NAME, AuthSetup.decodeXor(""), new StringBuilder().insert(0, CryptoBlockParser.decodeString("")).append(kStoreEx.getMessage()).toString());
                OnePassLogger.d(CLASS_NAME, AuthSetup.decodeXor(""), CryptoBlockParser.decodeString(""));

                return 1;
            } catch (Exception e) {
                OnePassLogger.e(CLASS_NAME, AuthSetup.decodeXor(""), new StringBuilder().insert(0, CryptoBlockParser.decodeString("")).append(e.getMessage()).toString());
                OnePassLogger.d(CLASS_NAME, AuthSetup.decodeXor(""), CryptoBlockParser.decodeString(""));

                // Only failures outside the listed keystore and crypto exceptions reach here; 255
                // makes onCreate report -2.
                return 255;
            }

            OnePassLogger.d(CLASS_NAME, AuthSetup.decodeXor(""), CryptoBlockParser.decodeString(""));
            return 0;
        } else {
            OnePassLogger.i(CLASS_NAME, AuthSetup.decodeXor(""), CryptoBlockParser.decodeString(""));
            OnePassLogger.d(CLASS_NAME, AuthSetup.decodeXor(""), CryptoBlockParser.decodeString(""));
            return -1;
        }
    }

    public boolean createKey() {
        OnePassLogger.d(CLASS_NAME, AuthSetup.decodeXor(""), CryptoBlockParser.decodeString(""));
        try {
            // Loading first is required before KeyGenerator writes a new entry under KEY_NAME.
            mKeyStore.load(null);
            mKeyGenerator = KeyGenerator.getInstance("HmacSHA256", AuthSetup.decodeXor(""));

            // onCreate reaches this method only after initCipher returned 1, which already
            // requires API 23, so generation runs on that path.
            if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ) {
                // PURPOSE_SIGN allows MAC use; requiring user authentication without a validity
                // period means each use of the key needs its own authenticated CryptoObject.
                KeyGenParameterSpec.Builder builder = new KeyGenParameterSpec.Builder(KEY_NAME, KeyProperties.PURPOSE_SIGN)
                        .setUserAuthenticationRequired(true);

                if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ) {
                    // From API 24 enrolling a new fingerprint makes the key unusable, so
                    // initCipher then returns 1 and a new key is created.
                    builder.setInvalidatedByBiometricEnrollment(true);
                }

                KeyGenParameterSpec keySpec = builder.build();
                mKeyGenerator.init(keySpec);
                mKeyGenerator.generateKey();
            }
        } catch (Exception e) {
            OnePassLogger.e(CLASS_NAME, CryptoBlockParser.decodeString(""), new StringBuilder().insert(0, AuthSetup.decodeXor("")).append(e.getMessage()).toString());
            // 244 is sent and the activity finishes here, which is why onCreate only returns when
            // this method returns false.
            passError(244);
            OnePassLogger.d(CLASS_NAME, CryptoBlockParser.decodeString(""), AuthSetup.decodeXor(""));
            return false;
        }
        OnePassLogger.d(CLASS_NAME, CryptoBlockParser.decodeString(""), AuthSetup.decodeXor(""));
        return true;
    }

    public void deleteKey() {
        OnePassLogger.d(CLASS_NAME, AuthSetup.decodeXor(""), CryptoBlockParser.decodeString(""));
        try {
            mKeyStore.load(null);
            // Removes the key under KEY_NAME; a failure reports -1 and finishes.
            mKeyStore.deleteEntry(KEY_NAME);
        } catch (Exception e) {
            OnePassLogger.e(CLASS_NAME, AuthSetup.decodeXor(""), new StringBuilder().insert(0, CryptoBlockParser.decodeString("")).append(e.getMessage()).toString());
            passError();
        }
        OnePassLogger.d(CLASS_NAME, AuthSetup.decodeXor(""), CryptoBlockParser.decodeString(""));
    }

    /**
     * Reports resultCode 1, shared by cancel button, user cancel, timeout, pause and configuration
     * change.
     */
    public void onCancel() {
        OnePassLogger.d(CLASS_NAME, AuthSetup.decodeXor(""), CryptoBlockParser.decodeString(""));
        Intent returnIntent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putInt("resultCode", 1);
        returnIntent.putExtra("data", bundle);
        doFinish(returnIntent);
        OnePassLogger.d(CLASS_NAME, AuthSetup.decodeXor(""), CryptoBlockParser.decodeString(""));
    }

    /**
     * Puts the given code under "resultCode" in the "data" bundle and hands it to doFinish; the
     * other result methods build the same shape with fixed codes.
     */
    private void passError(int errorCode){
        OnePassLogger.d(CLASS_NAME, AuthSetup.decodeXor(""), CryptoBlockParser.decodeString(""));

        OnePassLogger.i(CLASS_NAME, AuthSetup.decodeXor(""), new StringBuilder().insert(0, CryptoBlockParser.decodeString("")).append(errorCode).toString());

        Intent returnResultIntent = new Intent();
        Bundle bundle = new Bundle();

        bundle.putInt("resultCode", errorCode);
        returnResultIntent.putExtra("data", bundle);

        doFinish(returnResultIntent);

        OnePassLogger.d(CLASS_NAME, AuthSetup.decodeXor(""), CryptoBlockParser.decodeString(""));
    }

    /**
     * Shorthand for resultCode -1, used by the precondition checks and most exception paths.
     */
    public void passError(){
        OnePassLogger.d(CLASS_NAME, AuthSetup.decodeXor(""), CryptoBlockParser.decodeString(""));
        passError(-1);
        OnePassLogger.d(CLASS_NAME, AuthSetup.decodeXor(""), CryptoBlockParser.decodeString(""));
    }

    /**
     * Reports 243, used when the sensor was locked before any failed attempt in this prompt.
     */
    public void onLockout() {
        OnePassLogger.d(CLASS_NAME, AuthSetup.decodeXor(""), CryptoBlockParser.decodeString(""));
        Intent returnIntent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putInt("resultCode", 243);
        returnIntent.putExtra("data", bundle);
        doFinish(returnIntent);

        OnePassLogger.d(CLASS_NAME, AuthSetup.decodeXor(""), CryptoBlockParser.decodeString(""));
    }

    /**
     * Reports -2, used when no working key could be bound and when doFinal hit a provider failure.
     */
    public void wrapKeyError() {
        OnePassLogger.d(CLASS_NAME, CryptoBlockParser.decodeString(""), AuthSetup.decodeXor(""));
        Intent returnIntent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putInt("resultCode", -2);
        returnIntent.putExtra("data", bundle);
        doFinish(returnIntent);

        OnePassLogger.d(CLASS_NAME, CryptoBlockParser.decodeString(""), AuthSetup.decodeXor(""));
    }

    /**
     * Reports -3 in the same bundle shape as the other result methods.
     */
    public void keyNotFoundError() {
        OnePassLogger.d(CLASS_NAME, AuthSetup.decodeXor(""), CryptoBlockParser.decodeString(""));
        Intent returnIntent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putInt("resultCode", -3);
        returnIntent.putExtra("data", bundle);
        doFinish(returnIntent);
        OnePassLogger.d(CLASS_NAME, AuthSetup.decodeXor(""), CryptoBlockParser.decodeString(""));
    }

    /**
     * One-shot delivery: the first call sends and finishes, and later calls only log because the
     * receiver is null; with no receiver from the intent, this method never finishes the activity.
     */
    private void doFinish(Intent data) {
        OnePassLogger.d(CLASS_NAME, AuthSetup.decodeXor(""), CryptoBlockParser.decodeString(""));
        if( mResultReceiver == null ) {
            OnePassLogger.w(CLASS_NAME, AuthSetup.decodeXor(""), CryptoBlockParser.decodeString(""));
            OnePassLogger.d(CLASS_NAME, AuthSetup.decodeXor(""), CryptoBlockParser.decodeString(""));
            return;
        }

        // Sends only the intent's extras, so the host reads the nested "data" bundle and its
        // "resultCode".
        mResultReceiver.send(ASMProcessorActivity.DIALOG_RESULT, data.getExtras());

        // Cleared before finish so that the onPause triggered by finishing, which calls onCancel,
        // cannot send a second result.
        mResultReceiver = null;

        finish();
        OnePassLogger.d(CLASS_NAME, AuthSetup.decodeXor(""), CryptoBlockParser.decodeString(""));
    }

    @Override
    public int getResourceId(String what, String name) {
        Resources res = getResources();
        // getIdentifier returns 0 when no resource matches the name and type in this package.
        int id = res.getIdentifier(name, what, getPackageName());

        return id;
    }

    private String getTitleStr(Context context) {
        // A title from OMSFingerPrintManager takes precedence; a null or empty value falls back to
        // a string resource looked up by name.
        String titleStr = OMSFingerPrintManager.GetBiometricTitle();

        if(titleStr == null || titleStr.equals("")) {
            Resources res = context.getResources();
            String typeName = CryptoBlockParser.decodeString("");
            String name = AuthSetup.decodeXor("");
            int id = getResourceId(typeName, name);
            titleStr = res.getString(id);
        }

        return titleStr;
    }

    private String getSubTitleStr(Context context) {
        String subTitleStr = OMSFingerPrintManager.GetBiometricSubTitle();

        // Only null falls back to the resource, so an empty configured subtitle reaches the prompt
        // unchanged, unlike title, description and cancel text.
        if(subTitleStr == null) {
            Resources res = context.getResources();
            String typeName = CryptoBlockParser.decodeString("");
            String name = AuthSetup.decodeXor("");
            int id = getResourceId(typeName, name);
            subTitleStr = res.getString(id);
        }

        return subTitleStr;
    }

    private String getDescStr(Context context) {
        // The description follows the same rule as the title: the configured text is used unless
        // it is null or empty.
        String descStr = OMSFingerPrintManager.GetBiometricDescription();

        if(descStr == null || descStr.equals("")) {
            Resources res = context.getResources();
            String typeName = CryptoBlockParser.decodeString("");
            String name = AuthSetup.decodeXor("");
            int id = getResourceId(typeName, name);
            descStr = res.getString(id);
        }

        return descStr;
    }

    private String getCancelStr(Context context) {
        // The negative button text follows the same rule; BiometricPrompt.Builder needs a negative
        // button, so this value is always set on the prompt.
        String cancelStr = OMSFingerPrintManager.GetBiometricCancel();

        if(cancelStr == null || cancelStr.equals("")) {
            Resources res = context.getResources();
            String typeName = CryptoBlockParser.decodeString("");
            String name = AuthSetup.decodeXor("");
            int id = getResourceId(typeName, name);
            cancelStr = res.getString(id);
        }

        return cancelStr;
    }
}

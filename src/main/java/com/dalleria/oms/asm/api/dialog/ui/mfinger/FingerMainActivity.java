/*
 * Runs a fingerprint-gated HMAC-SHA256 step and reports its outcome to a ResultReceiver passed in
 * the launching intent. onCreate reads the request code, receiver and on-screen list, then checks
 * the hardware, system services, key store and enrolled fingerprints before doProcess calls
 * startAuth. startAuth initializes mMac from a key store entry, creating the key when initCipher
 * reports it missing, and shows FingerprintAuthenticationDialogFragment with that Mac as its
 * crypto object. The dialog's callbacks end in onOk, onCancel or onLockout, and each result path
 * puts a resultCode into a bundle and hands it to doFinish.
 */
package com.dalleria.oms.asm.api.dialog.ui.mfinger;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.priretec.fido.sw.asm.api.ASMAccessDlgSDKHelper;
import com.priretec.fido.sw.asm.api.ASMProcessorActivity;
import com.priretec.fido.sw.asm.api.ASMSuperProcessorActivity;
import com.dalleria.common.logger.OnePassLogger;
import com.dalleria.oms.OMSFingerPrintManager;
import com.dalleria.oms.auth.database.ConfigTableSchema;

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

/**
 * The FingerPrintInterface callbacks onOk, onCancel and onLockout are overridden below. API 23
 * classes are used in onCreate, startAuth and createKey without their own version check; onCreate
 * stops through isEnableOSFinger below M before reaching any of them.
 */
@SuppressLint("NewApi")
public class FingerMainActivity extends ASMSuperProcessorActivity implements FingerPrintInterface {
    /**
     * Tag passed as the first argument of every logger call in this class.
     */
    private static final String CLASS_NAME = "FingerMainActivity";
    /**
     * Alias for our key in the Android Key Store
     */
    private static final String KEY_NAME = "RAON_MFiNGER_WARP";
    /**
     * Fixed input that onOk runs through the authenticated mMac; only the resulting tag is
     * returned. getBytes() uses the platform default charset.
     */
    private static final String MESSAGE = "secret message11";
    private static final String DIALOG_FRAGMENT_TAG = "myFragment";

    /**
     * Both buttons stay visible only when no "req" extra was given; they then let the user start
     * authentication or delete the key by hand.
     */
    Button okButton;
    Button deleteKeyButton;
    /**
     * Holds the 32-byte HMAC-SHA256 output of the last successful doFinal in onOk.
     */
    byte[] mEncryptedMessage;

    /**
     * Taken from the "req" extra, -1 when absent. Any value other than -1 hides the buttons and
     * makes onOk send its result; 1 and 2 also start authentication at once.
     */
    int mCurrentRequest = -1;
    /**
     * Allows exactly one retry in onOk's generic failure path: the first failure sets it and
     * restarts authentication, the second cancels. Only doProcess clears it.
     */
    private boolean mIsAuthFail = false;
    /**
     * doFinish sends through this once and then sets it to null, so any later result call only
     * logs and returns.
     */
    private ResultReceiver mResultReceiver = null;
    /**
     * Passed unchanged to each new dialog fragment in startAuth.
     */
    private String[] mOnScreenList = null;
    /**
     * Platform class used to authenticate with biometrics.
     */
    private FingerprintManager mFingerprintManager;
    /**
     * Only null-checked in onCreate; a missing service ends the request with passError.
     */
    private KeyguardManager mKeyguardManager;
    /**
     * Replaced with a new fragment on each startAuth and set to null by doFinish and by onOk's
     * ProviderException path; onPause and onWindowFocusChanged check it for null first.
     */
    private FingerprintAuthenticationDialogFragment mFragment;

    /**
     * Created in onCreate; initCipher, createKey and deleteKey each call load(null) before
     * touching it.
     */
    private KeyStore mKeyStore;
    private KeyGenerator mKeyGenerator;

    /**
     * Initialized in initCipher; the same instance is wrapped in the CryptoObject handed to the
     * dialog, and onOk calls doFinal on it once the fingerprint has unlocked it.
     */
    private Mac mMac;

    /**
     * Returns whether the device has fingerprint hardware.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private boolean isEnableOSFinger(Context context) {
        OnePassLogger.d(CLASS_NAME, ConfigTableSchema.decodeString(""), ASMAccessDlgSDKHelper.decodeXorString(""));
        // Only hardware presence is checked here; enrolled fingerprints are checked later in
        // onCreate. Below M this returns false, which makes onCreate stop before any API 23 call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // getSystemService(Class) itself exists only from API 23, hence the version check
            // around it.
            FingerprintManager fingerprintManager = context.getSystemService(FingerprintManager.class);
            if (fingerprintManager != null) {

                OnePassLogger.i(CLASS_NAME, ConfigTableSchema.decodeString(""), ASMAccessDlgSDKHelper.decodeXorString(""));
                if (fingerprintManager.isHardwareDetected()) {
                    OnePassLogger.i(CLASS_NAME, ConfigTableSchema.decodeString(""), ASMAccessDlgSDKHelper.decodeXorString(""));
                    OnePassLogger.d(CLASS_NAME, ConfigTableSchema.decodeString(""), ASMAccessDlgSDKHelper.decodeXorString(""));
                    return true;
                }
            }
        }
        OnePassLogger.d(CLASS_NAME, ConfigTableSchema.decodeString(""), ASMAccessDlgSDKHelper.decodeXorString(""));

        return false;
    }


    @Override
    public void onPause() {
        super.onPause();

        OnePassLogger.d(CLASS_NAME, ConfigTableSchema.decodeString(""), ASMAccessDlgSDKHelper.decodeXorString(""));
        // Leaving the screen while the dialog is showing dismisses it and reports cancellation
        // (resultCode 1), so the caller is not left waiting. When the fragment is visible but its
        // dialog is not showing, the method returns early and skips the closing log call.
        if (mFragment != null && mFragment.isVisible()) {
            boolean bDialogExist = false;
            if (mFragment.getDialog() != null)
                bDialogExist = mFragment.getDialog().isShowing();
            if (!bDialogExist) {
                return;
            }
            mFragment.dismiss();
            onCancel();
        }
        OnePassLogger.d(CLASS_NAME, ConfigTableSchema.decodeString(""), ASMAccessDlgSDKHelper.decodeXorString(""));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        OnePassLogger.d(CLASS_NAME, ConfigTableSchema.decodeString(""), ASMAccessDlgSDKHelper.decodeXorString(""));
        OnePassLogger.d(CLASS_NAME, ConfigTableSchema.decodeString(""), ASMAccessDlgSDKHelper.decodeXorString(""));

    }

    @Override
    public void onResume() {
        super.onResume();
        OnePassLogger.d(CLASS_NAME, ConfigTableSchema.decodeString(""), ASMAccessDlgSDKHelper.decodeXorString(""));
        OnePassLogger.d(CLASS_NAME, ConfigTableSchema.decodeString(""), ASMAccessDlgSDKHelper.decodeXorString(""));
    }


    private void doProcess() {
        OnePassLogger.d(CLASS_NAME, ConfigTableSchema.decodeString(""), ASMAccessDlgSDKHelper.decodeXorString(""));
        // Clears the retry flag so each new round of authentication gets its own single retry in
        // onOk.
        mIsAuthFail = false;

        // Both known requests start fingerprint authentication.
        switch (mCurrentRequest) {
            // Any other value, including -1, starts nothing here; with -1 the user starts
            // authentication through okButton instead.
            case 1:
                startAuth();
                break;

            case 2:
                startAuth();
                break;
        }
        OnePassLogger.d(CLASS_NAME, ConfigTableSchema.decodeString(""), ASMAccessDlgSDKHelper.decodeXorString(""));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        OnePassLogger.d(CLASS_NAME, ConfigTableSchema.decodeString(""), ASMAccessDlgSDKHelper.decodeXorString(""));
        // The layout is found by name through getResourceId rather than by a generated id.
        setContentView(getResourceId(ConfigTableSchema.decodeString(""), ASMAccessDlgSDKHelper.decodeXorString("")));

        mCurrentRequest = getIntent().getIntExtra("req", -1);
        // May be null; then doFinish only logs, and the activity stays open instead of finishing.
        mResultReceiver = getIntent().getParcelableExtra("receiver");
        mOnScreenList = getIntent().getStringArrayExtra("onScreen");
        // This check has to come first: when it fails below M, none of the API 23 calls further
        // down run. Every failure path here calls passError, which reports resultCode -1 and
        // finishes, then returns so later fields stay unset.
        if (!isEnableOSFinger(this)) {
            OnePassLogger.w(CLASS_NAME, ConfigTableSchema.decodeString(""), ASMAccessDlgSDKHelper.decodeXorString(""));
            passError();
            OnePassLogger.d(CLASS_NAME, ConfigTableSchema.decodeString(""), ASMAccessDlgSDKHelper.decodeXorString(""));
            return;
        }
        /**
         * Get keyguard and fingerprint service.
         */
        mKeyguardManager = (KeyguardManager) getSystemService(ConfigTableSchema.decodeString(""));
        if (mKeyguardManager == null) {
            OnePassLogger.w(CLASS_NAME, ASMAccessDlgSDKHelper.decodeXorString(""), ConfigTableSchema.decodeString(""));
            passError();
            OnePassLogger.d(CLASS_NAME, ASMAccessDlgSDKHelper.decodeXorString(""), ConfigTableSchema.decodeString(""));
            return;
        }
        mFingerprintManager =
                (FingerprintManager) getSystemService(ASMAccessDlgSDKHelper.decodeXorString(""));
        if (mFingerprintManager == null) {
            OnePassLogger.w(CLASS_NAME, ConfigTableSchema.decodeString(""), ASMAccessDlgSDKHelper.decodeXorString(""));
            passError();
            OnePassLogger.d(CLASS_NAME, ConfigTableSchema.decodeString(""), ASMAccessDlgSDKHelper.decodeXorString(""));
            return;
        }

        // Runs after the services are confirmed and before the buttons are looked up.
        setCustomTheme();

        okButton = (Button) findViewById(getResourceId(
                ConfigTableSchema.decodeString(""), ASMAccessDlgSDKHelper.decodeXorString("")));
        // Views are looked up by name, and getIdentifier returns 0 for an unknown name, so each
        // button is null-checked.
        if (okButton != null) {
            // With an incoming request the flow starts automatically from doProcess, so the manual
            // buttons are hidden.
            if (mCurrentRequest != -1)
                okButton.setVisibility(View.GONE);
            okButton.setText(getResourceId(ConfigTableSchema.decodeString(""), ASMAccessDlgSDKHelper.decodeXorString("")));
            okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startAuth();
                }
            });
        }

        deleteKeyButton = (Button) findViewById(getResourceId(ConfigTableSchema.decodeString(""), ASMAccessDlgSDKHelper.decodeXorString("")));
        if (deleteKeyButton != null) {
            if (mCurrentRequest != -1)
                deleteKeyButton.setVisibility(View.GONE);
            deleteKeyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteKey();
                }
            });
        }

        try {
            mKeyStore = KeyStore.getInstance(ConfigTableSchema.decodeString(""));
        } catch (Exception e) {
            OnePassLogger.e(CLASS_NAME, ASMAccessDlgSDKHelper.decodeXorString(""), ConfigTableSchema.decodeString("") + e.getMessage());
            passError();
        }

        // Checked after the key store is set up and before doProcess, so authentication never
        // starts without an enrolled finger.
        if (!mFingerprintManager.hasEnrolledFingerprints()) {
            // This happens when no fingerprints are registered.
            OnePassLogger.e(CLASS_NAME, ASMAccessDlgSDKHelper.decodeXorString(""), ConfigTableSchema.decodeString(""));
            passError();
            OnePassLogger.d(CLASS_NAME, ASMAccessDlgSDKHelper.decodeXorString(""), ConfigTableSchema.decodeString(""));
            return;
        }

        doProcess();
        OnePassLogger.d(CLASS_NAME, ASMAccessDlgSDKHelper.decodeXorString(""), ConfigTableSchema.decodeString(""));
    }

    private void setCustomTheme() {
        OnePassLogger.d(CLASS_NAME, ConfigTableSchema.decodeString(""), ASMAccessDlgSDKHelper.decodeXorString(""));
        // The inflated view is never attached; it is only read for its background colour to decide
        // on the theme.
        LayoutInflater inflater = (LayoutInflater) getSystemService(ConfigTableSchema.decodeString(""));
        View view ;
        // A positive id from GetFingerPrintLayout is taken as a layout supplied from outside;
        // otherwise the default container layout is resolved by name.
        if(OMSFingerPrintManager.GetFingerPrintLayout() > 0)
            view = inflater.inflate(OMSFingerPrintManager.GetFingerPrintLayout(), null);
        else
            view = inflater.inflate(getResourceId(ASMAccessDlgSDKHelper.decodeXorString(""), FingerPrintInterfaceUI.resName_containerLayout), null);
        LinearLayout rlBackground = (LinearLayout) view.findViewById(getResourceId(ConfigTableSchema.decodeString(""), ASMAccessDlgSDKHelper.decodeXorString("")));

        if (rlBackground != null) {
            Drawable drawable = rlBackground.getBackground();
            // Only a plain ColorDrawable background is compared; any other drawable leaves the
            // current theme in place.
            if (drawable instanceof ColorDrawable)
            {
                int backgroundColor = ((ColorDrawable) drawable).getColor();
                int defaultBackgroundColor = Color.parseColor(ConfigTableSchema.decodeString("") );
                // setTheme is applied only when the background matches the parsed colour exactly.
                if(backgroundColor == Color.parseColor(ASMAccessDlgSDKHelper.decodeXorString("")))
                    setTheme (getResourceId(ConfigTableSchema.decodeString(""), ASMAccessDlgSDKHelper.decodeXorString("")));
            }
        }
        OnePassLogger.d(CLASS_NAME, ConfigTableSchema.decodeString(""), ASMAccessDlgSDKHelper.decodeXorString(""));
    }

    /**
     * Used to delete a key in the Android Key Store
     */
    public void deleteKey() {

        OnePassLogger.d(CLASS_NAME, ConfigTableSchema.decodeString(""), ASMAccessDlgSDKHelper.decodeXorString(""));
        try {
            // The key store must be loaded before deleteEntry. With the entry gone, the next
            // initCipher returns 1 and startAuth generates a new key.
            mKeyStore.load(null);
            mKeyStore.deleteEntry(KEY_NAME);
        } catch (Exception e) {
            OnePassLogger.e(CLASS_NAME, ConfigTableSchema.decodeString(""), ASMAccessDlgSDKHelper.decodeXorString("") + e.getMessage());
            passError();
        }

        OnePassLogger.d(CLASS_NAME, ConfigTableSchema.decodeString(""), ASMAccessDlgSDKHelper.decodeXorString(""));
    }


    /**
     * Prepares the key for fingerprint use and shows the authentication dialog.
     * A missing key is created first.
     */
    public void startAuth() {
        OnePassLogger.d(CLASS_NAME, ConfigTableSchema.decodeString(""), ASMAccessDlgSDKHelper.decodeXorString(""));
        // The manager is fetched again on each call and given to the new fragment below.
        mFingerprintManager =
                (FingerprintManager) getSystemService(ConfigTableSchema.decodeString(""));
        try {
            mKeyGenerator = KeyGenerator.getInstance("HmacSHA256", ASMAccessDlgSDKHelper.decodeXorString(""));
        } catch (Exception e) {
            OnePassLogger.e(CLASS_NAME, ConfigTableSchema.decodeString(""), ASMAccessDlgSDKHelper.decodeXorString("") + e.getMessage());
            passError();
        }


        // Set up the crypto object for later. The object will be authenticated by use
        // of the fingerprint.
        mFragment = new FingerprintAuthenticationDialogFragment();
        mFragment.setFingerprintManager(mFingerprintManager);
        // 0 shows the dialog; 1 means no usable key, so one is created and initCipher is tried
        // once more; any other value reports -2 through wrapKeyError. On a first run with no key
        // stored: initCipher gives 1, createKey gives true, the second initCipher gives 0, and the
        // dialog is shown.
        int initResult = initCipher();
        OnePassLogger.i(CLASS_NAME, ConfigTableSchema.decodeString(""), ASMAccessDlgSDKHelper.decodeXorString("") + initResult);
        if (initResult == 0) {
            OnePassLogger.i(CLASS_NAME, ConfigTableSchema.decodeString(""), ASMAccessDlgSDKHelper.decodeXorString(""));

            mFragment.setCryptoObject(new FingerprintManager.CryptoObject(mMac));
            mFragment.setStage(
                    FingerprintAuthenticationDialogFragment.Stage.FINGERPRINT_AUTH);
            mFragment.setOnScreenList(mOnScreenList);
            // With cancelable false, the dialog cannot be dismissed by back or an outside touch,
            // so it ends only through the callbacks or onPause.
            mFragment.setCancelable(false);
            mFragment.show(getFragmentManager(), DIALOG_FRAGMENT_TAG);
        } else if (initResult == 1) {
            // createKey has already reported resultCode 244 and finished through passError, so
            // there is nothing left to send here.
            if (!createKey()) {
                OnePassLogger.w(CLASS_NAME, ConfigTableSchema.decodeString(""), ASMAccessDlgSDKHelper.decodeXorString(""));
                OnePassLogger.d(CLASS_NAME, ConfigTableSchema.decodeString(""), ASMAccessDlgSDKHelper.decodeXorString(""));
                return;
            }

            // There is no further retry: a second failure after a fresh key ends with resultCode
            // -2.
            if (initCipher() == 0) {
                OnePassLogger.i(CLASS_NAME, ConfigTableSchema.decodeString(""), ASMAccessDlgSDKHelper.decodeXorString(""));
                mFragment.setCryptoObject(new FingerprintManager.CryptoObject(mMac));
                mFragment.setStage(
                        FingerprintAuthenticationDialogFragment.Stage.FINGERPRINT_AUTH);
                mFragment.setOnScreenList(mOnScreenList);
                mFragment.setCancelable(false);
                mFragment.show(getFragmentManager(), DIALOG_FRAGMENT_TAG);
            } else {
                OnePassLogger.e(CLASS_NAME, ConfigTableSchema.decodeString(""), ASMAccessDlgSDKHelper.decodeXorString(""));
                wrapKeyError();
                OnePassLogger.d(CLASS_NAME, ConfigTableSchema.decodeString(""), ASMAccessDlgSDKHelper.decodeXorString(""));
                return;
            }
        }else{
            // Reached for 255 (an unexpected exception) and -1 (below API 23).
            OnePassLogger.e(CLASS_NAME, ConfigTableSchema.decodeString(""), ASMAccessDlgSDKHelper.decodeXorString("") + initResult);
            wrapKeyError();
            OnePassLogger.d(CLASS_NAME, ConfigTableSchema.decodeString(""), ASMAccessDlgSDKHelper.decodeXorString(""));
            return;
        }

        OnePassLogger.d(CLASS_NAME, ConfigTableSchema.decodeString(""), ASMAccessDlgSDKHelper.decodeXorString(""));
    }

    /**
     * Initializes the {@link Mac} instance with the key stored in the Android Key Store.
     *
     * @return 0 on success, 1 if the key is missing or cannot be used, 255 on any other error,
     * -1 below API 23.
     */
    @TargetApi(23)
    private int initCipher() {
        OnePassLogger.d(CLASS_NAME, ASMAccessDlgSDKHelper.decodeXorString(""), ConfigTableSchema.decodeString(""));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            try {
                // load(null) is required before getKey on the key store.
                mKeyStore.load(null);
                // A new Mac is created on each call, so the one wrapped in an earlier dialog's
                // CryptoObject is no longer used by onOk.
                mMac = Mac.getInstance("HmacSHA256", ASMAccessDlgSDKHelper.decodeXorString(""));

                // Keys in this store carry no password, hence the null.
                SecretKey key = (SecretKey) mKeyStore.getKey(KEY_NAME,
                        null);
                if (key == null) {
                    // Keyalias not found.
                    OnePassLogger.w(CLASS_NAME, ConfigTableSchema.decodeString(""), ASMAccessDlgSDKHelper.decodeXorString(""));
                    OnePassLogger.d(CLASS_NAME, ConfigTableSchema.decodeString(""), ASMAccessDlgSDKHelper.decodeXorString(""));
                    return 1;
                }
                // When a new enrollment has invalidated the key, init throws
                // KeyPermanentlyInvalidatedException, a subclass of InvalidKeyException, which is
                // caught below as 1. startAuth then regenerates the key under the same alias.
                mMac.init(key);
                OnePassLogger.d(CLASS_NAME, ConfigTableSchema.decodeString(""), ASMAccessDlgSDKHelper.decodeXorString(""));
                return 0;

            } catch (KeyStoreException | CertificateException | UnrecoverableKeyException | IOException | NoSuchAlgorithmException | InvalidKeyException | ProviderException e) {
                OnePassLogger.e(CLASS_NAME, ConfigTableSchema.decodeString(""), ASMAccessDlgSDKHelper.decodeXorString("") + e.getMessage());
                OnePassLogger.d(CLASS_NAME, ConfigTableSchema.decodeString(""), ASMAccessDlgSDKHelper.decodeXorString(""));
                return 1;
            } catch (Exception e) {
                OnePassLogger.e(CLASS_NAME, ConfigTableSchema.decodeString(""), ASMAccessDlgSDKHelper.decodeXorString("") + e.getMessage());
                OnePassLogger.d(CLASS_NAME, ConfigTableSchema.decodeString(""), ASMAccessDlgSDKHelper.decodeXorString(""));
                return 255;
            }
        }
        // Not reached through onCreate, whose hardware check already stops below M.
        OnePassLogger.i(CLASS_NAME, ConfigTableSchema.decodeString(""), ASMAccessDlgSDKHelper.decodeXorString(""));
        OnePassLogger.d(CLASS_NAME, ConfigTableSchema.decodeString(""), ASMAccessDlgSDKHelper.decodeXorString(""));
        return -1;
    }

    /**
     * Called after successful fingerprint authentication; signs the message and returns the result.
     */
    @Override
    public void onOk() {
        OnePassLogger.d(CLASS_NAME, ASMAccessDlgSDKHelper.decodeXorString(""), ConfigTableSchema.decodeString(""));
        Intent intentResult = new Intent();
        Bundle bundleData = new Bundle();
        try {
            // doFinal works only because the dialog authenticated the CryptoObject that wraps this
            // same mMac instance; the result is 32 bytes.
            mEncryptedMessage = mMac.doFinal(MESSAGE.getBytes());

        } catch (ProviderException e) {
            OnePassLogger.e(CLASS_NAME, ASMAccessDlgSDKHelper.decodeXorString(""), ConfigTableSchema.decodeString("") + e.getMessage());
            try {
                if (mKeyStore.containsAlias(KEY_NAME)) {
                    deleteKey();
                }
            } catch (Exception e1) {
                OnePassLogger.e(CLASS_NAME, ASMAccessDlgSDKHelper.decodeXorString(""), ConfigTableSchema.decodeString("") + e.getMessage());
                passError();
            }
            if (mCurrentRequest != -1) {
                bundleData.putInt("resultCode", -2);
                intentResult.putExtra("data", bundleData);
                mFragment = null;
                doFinish(intentResult);
            }

            OnePassLogger.d(CLASS_NAME, ASMAccessDlgSDKHelper.decodeXorString(""), ConfigTableSchema.decodeString(""));
            return;
        } catch (Exception e) {
            OnePassLogger.e(CLASS_NAME, ASMAccessDlgSDKHelper.decodeXorString(""), ConfigTableSchema.decodeString("") + e.getMessage());
            if (mIsAuthFail) {
                OnePassLogger.i(CLASS_NAME, ASMAccessDlgSDKHelper.decodeXorString(""), ConfigTableSchema.decodeString(""));
                onCancel();
                OnePassLogger.d(CLASS_NAME, ASMAccessDlgSDKHelper.decodeXorString(""), ConfigTableSchema.decodeString(""));
                return;
            }
            mIsAuthFail = true;

            // Authentication is restarted only when the dialog is no longer visible, so a second
            // dialog is not stacked on a visible one.
            if (mFragment != null && !mFragment.isVisible()) {
                startAuth();
            }
            OnePassLogger.d(CLASS_NAME, ASMAccessDlgSDKHelper.decodeXorString(""), ConfigTableSchema.decodeString(""));
            return;
        }

        // On success an active request gets resultCode 0 plus the HMAC bytes; in manual mode
        // nothing is sent and the activity stays open.
        if (mCurrentRequest != -1) {
            bundleData.putInt("resultCode", 0);
            bundleData.putByteArray(ASMAccessDlgSDKHelper.decodeXorString(""), mEncryptedMessage);
            intentResult.putExtra("data", bundleData);
            doFinish(intentResult);
        }

        OnePassLogger.d(CLASS_NAME, ConfigTableSchema.decodeString(""), ASMAccessDlgSDKHelper.decodeXorString(""));
    }

    /**
     * Reports cancellation and closes the activity.
     */
    @Override
    public void onCancel() {
        OnePassLogger.d(CLASS_NAME, ConfigTableSchema.decodeString(""), ASMAccessDlgSDKHelper.decodeXorString(""));
        Intent intentResult = new Intent();
        Bundle bundleData = new Bundle();
        // resultCode 1 means cancellation, and it is also what onPause and the generic-failure
        // path in onOk report.
        bundleData.putInt("resultCode", 1);
        intentResult.putExtra("data", bundleData);
        doFinish(intentResult);

        OnePassLogger.d(CLASS_NAME, ConfigTableSchema.decodeString(""), ASMAccessDlgSDKHelper.decodeXorString(""));
    }

    /**
     * "Cancel" button listener.
     */
    public void onClickCancel(View view) {
        // Gives the same result as onCancel.
        onCancel();
    }

    public void dailogCancelEvent() {
        OnePassLogger.d(CLASS_NAME, ConfigTableSchema.decodeString(""), ASMAccessDlgSDKHelper.decodeXorString(""));
        Intent intentResult = new Intent();
        Bundle bundleData = new Bundle();
        // Sends the same bundle as onCancel, resultCode 1.
        bundleData.putInt("resultCode", 1);
        intentResult.putExtra("data", bundleData);
        doFinish(intentResult);

        OnePassLogger.d(CLASS_NAME, ConfigTableSchema.decodeString(""), ASMAccessDlgSDKHelper.decodeXorString(""));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Returns true without inflating anything, so the menu is empty.
        return true;
    }

    @Override
    public void passError(int retVal) {
        OnePassLogger.d(CLASS_NAME, ConfigTableSchema.decodeString(""), ASMAccessDlgSDKHelper.decodeXorString(""));
        OnePassLogger.i(CLASS_NAME, ConfigTableSchema.decodeString(""), ASMAccessDlgSDKHelper.decodeXorString("") + retVal);

        // resultCodes in this class: 0 success, 1 cancelled, -1 setup failure, -2 key or Mac
        // failure, -3 key not found, 243 lockout, 244 key creation failure.
        Intent intentResult = new Intent();
        Bundle bundleData = new Bundle();
        bundleData.putInt("resultCode", retVal);
        intentResult.putExtra("data", bundleData);
        doFinish(intentResult);

        OnePassLogger.d(CLASS_NAME, ConfigTableSchema.decodeString(""), ASMAccessDlgSDKHelper.decodeXorString(""));
    }

    public void passError() {
        // Every failure in onCreate, deleteKey and startAuth's KeyGenerator lookup reports -1
        // through this overload.
        passError(-1);
    }

    @Override
    public void onLockout() {
        OnePassLogger.d(CLASS_NAME, ConfigTableSchema.decodeString(""), ASMAccessDlgSDKHelper.decodeXorString(""));
        Intent intentResult = new Intent();
        Bundle bundleData = new Bundle();
        // 243 tells the caller that fingerprint authentication is locked out.
        bundleData.putInt("resultCode", 243);
        intentResult.putExtra("data", bundleData);

        doFinish(intentResult);
        OnePassLogger.d(CLASS_NAME, ConfigTableSchema.decodeString(""), ASMAccessDlgSDKHelper.decodeXorString(""));
    }

    public void wrapKeyError() {
        OnePassLogger.d(CLASS_NAME, ConfigTableSchema.decodeString(""), ASMAccessDlgSDKHelper.decodeXorString(""));
        Intent intentResult = new Intent();
        Bundle bundleData = new Bundle();
        // -2 is also written directly by onOk when doFinal throws a ProviderException.
        bundleData.putInt("resultCode",
                -2);
        intentResult.putExtra("data", bundleData);

        doFinish(intentResult);
        OnePassLogger.d(CLASS_NAME, ConfigTableSchema.decodeString(""), ASMAccessDlgSDKHelper.decodeXorString(""));
    }

    public void keyNotFoundError() {
        OnePassLogger.d(CLASS_NAME, ConfigTableSchema.decodeString(""), ASMAccessDlgSDKHelper.decodeXorString(""));
        Intent intentResult = new Intent();
        Bundle bundleData = new Bundle();
        // -3 marks a missing key.
        bundleData.putInt("resultCode",
                -3);
        intentResult.putExtra("data", bundleData);

        doFinish(intentResult);
        OnePassLogger.d(CLASS_NAME, ConfigTableSchema.decodeString(""), ASMAccessDlgSDKHelper.decodeXorString(""));
    }

    public boolean createKey() {
        OnePassLogger.d(CLASS_NAME, ConfigTableSchema.decodeString(""), ASMAccessDlgSDKHelper.decodeXorString(""));
        try {
            mKeyStore.load(null);
            mKeyGenerator = KeyGenerator.getInstance(
                    "HmacSHA256", ConfigTableSchema.decodeString(""));

            // Signing purpose with user authentication required and no validity duration, so every
            // use of the Mac needs a fingerprint match through the CryptoObject. Generating under
            // an existing alias replaces the old key.
            KeyGenParameterSpec.Builder builder = new KeyGenParameterSpec.Builder(KEY_NAME, KeyProperties.PURPOSE_SIGN)
                    .setUserAuthenticationRequired(true);

            // From N on, enrolling a new finger invalidates the key; initCipher then returns 1 and
            // startAuth creates a replacement.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                builder.setInvalidatedByBiometricEnrollment(true);
            }

            KeyGenParameterSpec keySpec = builder.build();

            mKeyGenerator.init(keySpec);
            mKeyGenerator.generateKey();
            OnePassLogger.d(CLASS_NAME, ASMAccessDlgSDKHelper.decodeXorString(""), ConfigTableSchema.decodeString(""));
            return true;
        } catch (Exception e) {
            OnePassLogger.e(CLASS_NAME, ASMAccessDlgSDKHelper.decodeXorString(""), ConfigTableSchema.decodeString("") + e.getMessage());
            // Reports 244 and finishes before returning false, so startAuth only has to return.
            passError(244);
            OnePassLogger.d(CLASS_NAME, ASMAccessDlgSDKHelper.decodeXorString(""), ConfigTableSchema.decodeString(""));
            return false;

        }

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Ties the dialog's icon animation to window focus; the checks cover the time before the
        // first startAuth and after doFinish clears the fragment.
        if (mFragment != null && mFragment.getFingerprintUiHelper() != null) {
            if (hasFocus) {
                mFragment.getFingerprintUiHelper().startIconAnimation();
            } else {
                mFragment.getFingerprintUiHelper().stopIconAnimation();
            }
        }
    }

    /**
     * @param defType resource type
     * @param resName resource name
     */
    @Override
    public int getResourceId(String defType, String resName) {
        // Resolves the id by name in this app's package; Resources.getIdentifier returns 0 when
        // nothing matches.
        return getResources().getIdentifier(resName, defType, getPackageName());
    }

    private void doFinish(Intent intentResult) {
        OnePassLogger.d(CLASS_NAME, ConfigTableSchema.decodeString(""), ASMAccessDlgSDKHelper.decodeXorString(""));

        // Without a receiver the activity neither reports nor finishes. This also makes every call
        // after the first send a no-op, because the receiver is set to null below.
        if (mResultReceiver == null) {
            OnePassLogger.w(CLASS_NAME, ConfigTableSchema.decodeString(""), ASMAccessDlgSDKHelper.decodeXorString(""));
            OnePassLogger.d(CLASS_NAME, ConfigTableSchema.decodeString(""), ASMAccessDlgSDKHelper.decodeXorString(""));
            return;
        }

        // getExtras() yields a bundle holding the result bundle under "data", sent with the
        // DIALOG_RESULT code.
        mResultReceiver.send(ASMProcessorActivity.DIALOG_RESULT, intentResult.getExtras());

        // Clearing the fragment stops onPause and onWindowFocusChanged from acting on a dialog
        // that is finished.
        mFragment = null;
        mResultReceiver = null;
        finish();

        OnePassLogger.d(CLASS_NAME, ConfigTableSchema.decodeString(""), ASMAccessDlgSDKHelper.decodeXorString(""));
    }
}

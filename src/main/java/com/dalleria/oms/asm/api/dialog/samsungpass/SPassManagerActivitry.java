/*
 * Runs one biometric pass operation and reports its outcome through a ResultReceiver and
 * setResult. onCreate reads the intent extras, and InitializePass checks the pass service version
 * and state. startPassService readies an HMAC over a keystore key, shows a layout and reaches
 * doExcute, which starts bind, authenticate or unbind from the serviceType extra. Each operation
 * runs a prepare step, then an in-app fingerprint or iris step unless system UI is used, then the
 * final SDK call; currentType, USE_AUTHENTICATOR and mWrappedData carry state across these
 * callbacks. With a job set, a success goes on to signing, issuing, revoking or updating a
 * certificate. doFinish sends the result, and isFinish stops later errors from sending again.
 */
package com.dalleria.oms.asm.api.dialog.samsungpass;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.DisplayMetrics;
import android.util.Size;
import android.view.Display;
import android.view.View;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.TextView;
import com.priretec.fido.support.strings.FidoStringDecoder;
import com.priretec.fido.sw.asm.api.ASMProcessorActivity;
import com.priretec.fido.sw.asm.api.ASMSuperProcessorActivity;
import com.dalleria.common.context.data.AdditionalInfoContext;
import com.dalleria.common.context.data.ResponseMultiSignDataContext;
import com.dalleria.common.logger.OnePassLogger;
import com.dalleria.oms.OMSManager;
import com.dalleria.oms.asm.StringDecoderA;
import com.samsung.android.authfw.pass.sdk.PassService;
import com.samsung.android.authfw.pass.sdk.authenticator.FingerprintManager;
import com.samsung.android.authfw.pass.sdk.authenticator.IrisManager;
import java.security.KeyStore;

import javax.crypto.KeyGenerator;
import javax.crypto.Mac;
import android.util.Base64;
import com.priretec.fido.tlv.TlvMessage2;
import com.dalleria.oms.asm.context.LockStatusContext;
import com.dalleria.oms.auth.setup.AuthSetup;
import com.dalleria.oms.auth.sign.SignCmdResponse;
import com.dalleria.oms.bioserver.context.BioServerContext;
import com.samsung.android.authfw.pass.common.ErrorCode;
import com.samsung.android.authfw.pass.common.args.AdditionalData;
import com.samsung.android.authfw.pass.common.args.AuthenticateArgs;
import com.samsung.android.authfw.pass.common.args.AuthenticateResult;
import com.samsung.android.authfw.pass.sdk.listener.BindListener;
import com.samsung.android.authfw.pass.sdk.listener.PrepareForBindListener;
import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import javax.crypto.SecretKey;
import com.dalleria.oms.asm.command.Extension;
import com.dalleria.oms.asm.storage2.AsmStrings;
import com.dalleria.oms.auth.utility.crypto.ResourceNameDecoder;
import com.dalleria.oms.auth.utility.crypto.HsmChannel;
import com.samsung.android.authfw.pass.sdk.listener.AuthenticateListener;
import com.samsung.android.authfw.pass.sdk.listener.PrepareForAuthenticateListener;
import com.priretec.fido.tlv.TlvMessage;
import com.priretec.fido.tlv.text.TlvStringDecoder;
import com.dalleria.oms.asm.AsmStringDecoder;
import com.dalleria.oms.auth.operation.LogStrings;
import com.samsung.android.authfw.pass.sdk.listener.PrepareForUnbindListener;
import com.samsung.android.authfw.pass.sdk.listener.UnbindListener;
import android.os.CancellationSignal;
import com.dalleria.oms.auth.utility.crypto.CryptoStrings;
import com.dalleria.common.context.data.AdditionalIssueInfoContext;
import com.dalleria.oms.asm.context.SPassAdditionalDataContext;
import com.dalleria.oms.asm.StringDecoder;
import com.dalleria.oms.auth.sign.LogMessages;
import com.samsung.android.authfw.pass.sdk.listener.CmpIssueCertListener;
import com.samsung.android.authfw.pass.sdk.operation.SCertificate;
import java.security.cert.CertificateEncodingException;
import java.security.cert.X509Certificate;
import com.dalleria.common.context.data.AdditionalCertInfoContext;
import com.dalleria.common.context.data.MultiSignDataContext;
import com.dalleria.oms.asm.utility.Base64URLHelper;
import com.dalleria.oms.auth.database.CertificateReader2;
import com.samsung.android.authfw.pass.sdk.PassCertificateException;
import com.samsung.android.authfw.pass.sdk.listener.CmpRevokeCertListener;
import java.io.ByteArrayInputStream;
import java.security.SignatureException;
import java.security.cert.CertificateFactory;
import com.dalleria.oms.asm.storage.SdReadWriter;
import com.samsung.android.authfw.pass.sdk.PassStatus;
import com.samsung.android.authfw.pass.sdk.PassUnsupportedException;
import com.samsung.android.authfw.pass.sdk.listener.CmpUpdateCertListener;
import android.content.Context;
import com.priretec.fido.util.Base64Helper;
import com.dalleria.oms.asm.command.DeregisterIn;
import com.dalleria.oms.asm.storage2.StringDecoderB;
import com.samsung.android.authfw.pass.common.LicenseErrorCode;
import com.samsung.android.authfw.pass.sdk.listener.ActivateLicenseListener;
import com.samsung.android.authfw.pass.sdk.listener.SAConfirmListener;
import android.content.pm.PackageManager;
import java.util.ArrayList;
import java.util.List;
import android.widget.ImageView;
import com.dalleria.oms.auth.utility.crypto.CertEntry;
import java.text.SimpleDateFormat;
import java.util.Date;

public class SPassManagerActivitry extends ASMSuperProcessorActivity implements View.OnClickListener {

	/**
	 * Alias of the HMAC key that createKey makes. initCipher looks the key up by the same text
	 * written as a literal, so the two must change together or mac is never bound to the key.
	 */
	private static final String KEY_NAME = "RAON_PASSFINGER_WARP";
	private static final String CLASS_NAME = "SPassManagerActivitry";

	/**
	 * Base64 DER of the certificate used by the last sign, issue or update run. It is static, so
	 * it outlives this activity and is shared with any other instance; nothing here clears it.
	 */
	public static String CERTIFICATE;
	public static String SIGN_DATA;
	/**
	 * Holds one Base64 signature per entry of the caller's transaction list, index for index;
	 * sign() fills it.
	 */
	public static String[] SIGN_DATA_LIST;
	/**
	 * Holds one response per multi-sign request, carrying the request id, the sign type and the
	 * Base64 signature; sign() fills it.
	 */
	public static ResponseMultiSignDataContext[] SIGN_DATA_MULTI;

	/**
	 * doExcute compares mVerifyType with AUTH and UNBIND, so there these values meet verify types
	 * 1 (fingerprint) and 2 (iris). They are not the operation kinds held in currentType.
	 */
	public static final int BIND = 0;
	public static final int AUTH = 1;
	public static final int UNBIND = 2;
	

	private final String SIGNTYPE_P7 = "";
	private final String SIGNTYPE_P1 = "";
	private final String TRANSTYPE_PDF = "";
	
	/**
	 * Running trace of SDK codes and steps. Every callback appends to it and some callbacks log
	 * it, but no branch reads it to decide anything.
	 */
	private String mResultText = null;
	
	/**
	 * Set by isPassEnrollmentFingerPrint and handed to SPassFingerDialog. It stays null below API
	 * 23 or when the SDK does not report fingerprint as supported and enabled.
	 */
	private FingerprintManager mFingerPrint;
    /**
     * Created in InitializePass, or in registAuthenticator if still null. Every prepare, bind,
     * authenticate, unbind and certificate call goes through it.
     */
    private PassService mPassService;
    /**
     * Non-null only after isPassEnrollmentIrisPrint found iris supported and enabled in the SDK.
     * doExcute sizes the iris view only when it is set, and doFinish cancels iris identification
     * only when it is set.
     */
    private IrisManager mIris;
    
    int current_Request = -1;
	/**
	 * Same text that each success path writes out as a literal and passes to mac.doFinal.
	 */
	private static final String MESSAGE = "secret message12";
	/**
	 * Static, so it is shared across instances. initCipher binds it to the keystore key, and
	 * doFinal resets it, so each success path can use it again for its one result.
	 */
	static Mac mac ;
	/**
	 * Output of mac.doFinal over the fixed message. For HmacSHA256 this is 32 bytes, returned in
	 * the result bundle next to AUTH_TOKEN.
	 */
	byte[] encryptedMessage ;
	/**
	 * Data the iris listener hands back on success. The non-system-UI bind, authenticate and
	 * unbind calls pass it on. The fingerprint listener never sets it.
	 */
	byte[] mWrappedData;
	static KeyGenerator mKeyGenerator;
	/**
	 * Set by createKeyStore before initCipher or createKey use it. Both call load(null) first,
	 * which the keystore API requires before entries can be read.
	 */
	static KeyStore mKeyStore;
	private String APP_ID;
	/**
	 * Bytes of the appid extra in the platform default charset. It stays null without that extra
	 * and goes to the issue, revoke, delete and update calls.
	 */
	private byte[] MAGIC_CODE;

	/**
	 * The event id, user id and app id come from the additional info. onCreate rejects a null in
	 * that order, with 1001, 1002 and 1003.
	 */
	private String SERVICE_EVENT_ID;
	private String SERVICE_USER_ID;
	/**
	 * Authenticator name sent to the SDK and switched on throughout. InitializePass sets Iris for
	 * verify type 2 and Fingerprint for 1; any other type keeps this default.
	 */
	private String USE_AUTHENTICATOR = "Fingerprint";
	private String APP_VERSION = "";
	private String ADDITIONAL_DATA = "AUTHADDITIONALDATA";
	/**
	 * bind, authenticate and unBind reset this before any getAuthenticateArgs call of their chain.
	 */
	private String SERVICE_BIZ_CODE = "";
	
	/**
	 * Job type from the additional info. When it is set, the bind, authenticate and unbind
	 * listeners route a success to issue, sign, revoke or updateCert instead of returning the MAC
	 * at once.
	 */
	private String mJob;
	/**
	 * 1 selects fingerprint and 2 iris. It is read from the veriyType extra, with 1 as the
	 * default.
	 */
	private int mVerifyType;
	private SPassFingerDialog mSPassFingerDialog;
	private SPassIrisDialog mSPassIrisDialog;
	/**
	 * -1 until bind, authenticate or unBind stores 0, 1 or 2. The fingerprint and iris success
	 * listeners read it to pick sBind, sAuthenticate or sUnBind.
	 */
	private int currentType = -1;
	/**
	 * Service token from the last successful SDK result, returned with the MAC. A result without a
	 * token reports 1005 and leaves this unchanged.
	 */
	public String AUTH_TOKEN = null;
	private SPassProgressbarDialog mSPassProgressbarDialog;
	private int mStateCode = -1;
	/**
	 * When the reg extra is present, startPassService only registers an authenticator and shows no
	 * layout.
	 */
	private String mReg = null;
	private AdditionalInfoContext mAdditionalInfoContext;
	private String mServiceType;
	private View mIrisView = null;
	/**
	 * True once registerAuthenticator has been requested. onPause then does not treat leaving as a
	 * cancel, and the next onStart reports 1026.
	 */
	private boolean isActivateAuthencator = false;
	/**
	 * Set by doFinish. Afterwards onSPassError returns at once and onPause does not cancel, so
	 * only the first outcome is sent.
	 */
	private boolean isFinish = false;
	
	private int mFingerVerifyCount = 0;
	private final int MAX_COUNT = 5;
	/**
	 * Used once: doFinish sends the result bundle to it and then sets it to null.
	 */
	private ResultReceiver mResultReceiver = null;
	/**
	 * Reads the extras, checks the three service ids and starts the pass service, returning after
	 * the first missing id is reported. With no additionalinfo extra the context is null, all
	 * three ids stay null, and 1001 is the code reported.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		OnePassLogger.d(CLASS_NAME, FidoStringDecoder.decodeString(""), StringDecoderA.decodeString(""));
		
		String AppID = getIntent().getStringExtra("appid");

		OnePassLogger.i(CLASS_NAME, FidoStringDecoder.decodeString(""), StringDecoderA.decodeString("") + AppID);
		
		if(AppID != null){
			// getBytes uses the platform default charset, so the same appid can give different
			// bytes under different defaults.
			MAGIC_CODE = AppID.getBytes();
		}
		mAdditionalInfoContext = AdditionalInfoContext.fromJSON(getIntent().getStringExtra("additionalinfo"));
		if(mAdditionalInfoContext != null)
		{
			mJob = mAdditionalInfoContext.getJobType();
		}
		mVerifyType = getIntent().getIntExtra("veriyType", 1);
		mReg = getIntent().getStringExtra("reg");
		// This receiver is the only channel doFinish uses. Without the extra, doFinish can neither
		// send a result nor finish the activity.
		mResultReceiver = getIntent().getParcelableExtra("receiver");
		if (mAdditionalInfoContext != null) {
			OnePassLogger.i(CLASS_NAME, FidoStringDecoder.decodeString(""), StringDecoderA.decodeString(""));	
			SERVICE_EVENT_ID = mAdditionalInfoContext.getServiceEventId();
    		SERVICE_USER_ID = mAdditionalInfoContext.getServiceUserId();
    		APP_ID = mAdditionalInfoContext.getServiceAppId();
		}
		if(SERVICE_EVENT_ID == null){
			OnePassLogger.e(CLASS_NAME, FidoStringDecoder.decodeString(""), StringDecoderA.decodeString(""));
			onSPassError(1001);
			OnePassLogger.d(CLASS_NAME, FidoStringDecoder.decodeString(""), StringDecoderA.decodeString(""));
			return;
		}
		if(SERVICE_USER_ID==null){
			OnePassLogger.e(CLASS_NAME, FidoStringDecoder.decodeString(""), StringDecoderA.decodeString(""));
			onSPassError(1002);
			OnePassLogger.d(CLASS_NAME, FidoStringDecoder.decodeString(""), StringDecoderA.decodeString(""));
			return;
		}
		if(APP_ID==null){
			OnePassLogger.e(CLASS_NAME, FidoStringDecoder.decodeString(""), StringDecoderA.decodeString(""));
			onSPassError(1003);
			OnePassLogger.d(CLASS_NAME, FidoStringDecoder.decodeString(""), StringDecoderA.decodeString(""));
			return;
		}
		// Each false return of InitializePass follows its own onSPassError call, which already ran
		// doFinish and set isFinish. This 1012 then returns at the isFinish check, so the caller
		// sees the first code.
		if(!InitializePass(mVerifyType))
		{
			OnePassLogger.e(CLASS_NAME, FidoStringDecoder.decodeString(""), StringDecoderA.decodeString(""));
			onSPassError(1012);
			OnePassLogger.d(CLASS_NAME, FidoStringDecoder.decodeString(""), StringDecoderA.decodeString(""));
		}
	}

	/**
	 * Readies the keystore and MAC, then does one of two things. With the reg extra it only
	 * registers an authenticator. Otherwise it shows the certificate layout and starts the
	 * operation or waits for the OK button. InitializePass calls it for state 0, and the license
	 * listener calls it after activation.
	 */
	private void startPassService(){
		OnePassLogger.d(CLASS_NAME, FidoStringDecoder.decodeString(""), StringDecoderA.decodeString(""));
		// Runs first so that mac is bound to the key before any success path calls mac.doFinal.
		createKeyStore();

		
		// Any reg value other than reg ends here, with nothing started and the activity left open.
		if(mReg != null)
		{
			OnePassLogger.i(CLASS_NAME, FidoStringDecoder.decodeString(""), StringDecoderA.decodeString(""));
			if(mReg.equals("reg")){
				registAuthenticator(mVerifyType);
			}
			OnePassLogger.d(CLASS_NAME, FidoStringDecoder.decodeString(""), StringDecoderA.decodeString(""));
			return;
		}
		
		// verify type 2 is iris, otherwise fingerprint
		if (mVerifyType == 2) {
			// A layout id from OMSManager is used when it is positive; otherwise the default
			// layout is looked up by name. The iris and fingerprint branches differ only in this
			// lookup key and the default name.
			if(OMSManager.GetViewCertficateInfoViewResID("") > 0)
				setContentView(OMSManager.GetViewCertficateInfoViewResID(""));
			else
				setContentView(getResourceId(FidoStringDecoder.decodeString(""), StringDecoderA.decodeString("")));

			// Must follow setContentView, because it finds the certificate views in the new
			// layout.
			setCertificateInfo();

			TextView textView = (TextView) findViewById(getResourceId(FidoStringDecoder.decodeString(""), StringDecoderA.decodeString("")));
			Button mOkBtn = (Button) findViewById(getResourceId(FidoStringDecoder.decodeString(""), StringDecoderA.decodeString("")));
			// If the OK button is visible, the user starts the operation by tapping it, which
			// reaches doExcute through onClick. Without the button, the text view is hidden and
			// the operation starts at once.
			if (mOkBtn != null  &&  mOkBtn.getVisibility() == View.VISIBLE){
				mOkBtn.setOnClickListener(this);
			} else {
				if( textView != null && textView.getVisibility() == View.VISIBLE ){
					textView.setVisibility(View.INVISIBLE);
				}
				doExcute();
			}
		}else {
			if(OMSManager.GetViewCertficateInfoViewResID("finger") > 0)
				setContentView(OMSManager.GetViewCertficateInfoViewResID("finger"));
			else
				setContentView(getResourceId(FidoStringDecoder.decodeString(""), StringDecoderA.decodeString("")));
			setCertificateInfo();
			TextView textView = (TextView) findViewById(getResourceId(FidoStringDecoder.decodeString(""), StringDecoderA.decodeString("")));
			Button mOkBtn = (Button) findViewById(getResourceId(FidoStringDecoder.decodeString(""), StringDecoderA.decodeString("")));
			if ( mOkBtn != null  &&  mOkBtn.getVisibility() == View.VISIBLE){
				mOkBtn.setOnClickListener(this);
			} else {

				if( textView != null && textView.getVisibility() == View.VISIBLE ){
					textView.setVisibility(View.INVISIBLE);
				}
				doExcute();
			}
		}
		OnePassLogger.d(CLASS_NAME, FidoStringDecoder.decodeString(""), StringDecoderA.decodeString(""));
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
	}
	/**
	 * Coming back after authenticator registration was requested counts as error 1026. The flag is
	 * cleared so a later start is not reported again. The check runs on every start, including the
	 * first one after onCreate.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		OnePassLogger.d(CLASS_NAME, FidoStringDecoder.decodeString(""), StringDecoderA.decodeString(""));
		if (isActivateAuthencator) {
			onSPassError(1026);
			isActivateAuthencator = false;
		}
		OnePassLogger.d(CLASS_NAME, FidoStringDecoder.decodeString(""), StringDecoderA.decodeString(""));

	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Dismisses any fingerprint, iris or loading dialog still showing, so none outlives the
	 * activity window.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		OnePassLogger.d(CLASS_NAME, FidoStringDecoder.decodeString(""), StringDecoderA.decodeString(""));
		if( mSPassFingerDialog != null)
			mSPassFingerDialog.dismiss();
		if ( mSPassIrisDialog != null )
			mSPassIrisDialog.dismiss();
		dismissLodingView();	
		OnePassLogger.d(CLASS_NAME, FidoStringDecoder.decodeString(""), StringDecoderA.decodeString(""));
	}

	/**
	 * Leaving the screen during fingerprint or iris identification counts as a cancel. The
	 * exceptions are a registration in progress and a result already sent.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		OnePassLogger.d(CLASS_NAME, FidoStringDecoder.decodeString(""), StringDecoderA.decodeString(""));
		if (mSPassFingerDialog != null && mSPassFingerDialog.isShowing()) {
			if (!isActivateAuthencator && !isFinish){
				OnePassLogger.i(CLASS_NAME, FidoStringDecoder.decodeString(""), StringDecoderA.decodeString("") + isActivateAuthencator);
				onCancel();
			}
			mSPassFingerDialog.dismiss();
		}
		// Iris can draw straight into mIrisView without a dialog, so this check looks at mIris
		// being enabled rather than at a dialog showing.
		if (mIris != null) {
			OnePassLogger.i(CLASS_NAME, FidoStringDecoder.decodeString(""), StringDecoderA.decodeString("") + mIris.isEnabled());
			if(mIris.isEnabled()){
				if( !isActivateAuthencator && !isFinish){
					OnePassLogger.i(CLASS_NAME, FidoStringDecoder.decodeString(""), StringDecoderA.decodeString("") + isActivateAuthencator);
					onCancel();
				}
			}
		}
		if( mSPassIrisDialog != null )
			mSPassIrisDialog.dismiss();	
		dismissLodingView();
		OnePassLogger.d(CLASS_NAME, FidoStringDecoder.decodeString(""), StringDecoderA.decodeString(""));

	}

	/**
	 * Checks enrollment for the chosen biometric, sizes the iris preview and starts the operation
	 * named in the serviceType extra. It runs from startPassService or from the OK and retry
	 * buttons.
	 */
	private void doExcute()
	{
		OnePassLogger.d(CLASS_NAME, FidoStringDecoder.decodeString(""), StringDecoderA.decodeString(""));
		// The isPassEnrollment results are ignored. These calls matter for setting mFingerPrint or
		// mIris, which the dialogs and the iris view need later.
		if (mVerifyType == AUTH) {
			registAuthenticator(AUTH);
			isPassEnrollmentFingerPrint(this);
		} else if(mVerifyType == UNBIND){
			registAuthenticator(UNBIND);
			isPassEnrollmentIrisPrint(this);
		}
		
		mIrisView = findViewById(getResourceId(FidoStringDecoder.decodeString(""), StringDecoderA.decodeString("")));
		if ( mIris != null)
		{
			Size size = mIris.getMinimumIrisViewSize();
	
			// The preview is resized only on API 21 and up; below that, the layout's own size
			// stays.
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
			{
				OnePassLogger.i(CLASS_NAME, FidoStringDecoder.decodeString(""), StringDecoderA.decodeString("") + size.getWidth() + FidoStringDecoder.decodeString("") + size.getHeight());
				testDisplay();
				setIrisPreviewHeight(size.getHeight());
			}
		}
		// The serviceType extra is compared with three decoded names. A null or unmatched value
		// starts nothing and leaves the activity open.
		mServiceType = getIntent().getStringExtra("serviceType");
		if (mServiceType != null)
    	{
    		if (mServiceType.equals(StringDecoderA.decodeString(""))) {
    			bind();
    		} else if (mServiceType.equals(FidoStringDecoder.decodeString(""))) {
    			authenticate();
    		} else if (mServiceType.equals(StringDecoderA.decodeString(""))) {
    			unBind();
    		} 
    	}
		OnePassLogger.d(CLASS_NAME, FidoStringDecoder.decodeString(""), StringDecoderA.decodeString(""));

	}
	
	/**
	 * Only logs the default display size in pixels; it changes nothing.
	 */
	private void testDisplay(){
		OnePassLogger.d(CLASS_NAME, FidoStringDecoder.decodeString(""), StringDecoderA.decodeString(""));
		Display display = getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		int width = size.x;
		int height = size.y;
		OnePassLogger.i(CLASS_NAME, FidoStringDecoder.decodeString(""), StringDecoderA.decodeString("") + width + FidoStringDecoder.decodeString("") + height);
		OnePassLogger.d(CLASS_NAME, StringDecoderA.decodeString(""), FidoStringDecoder.decodeString(""));

	}
	
	
    /**
     * Makes the iris view as wide as the screen and as tall as the SDK minimum, then invalidates
     * it and its parent so the new size is drawn. mIrisView must have been found in the layout,
     * because its layout params are read without a null check.
     */
    private void setIrisPreviewHeight(int height) {
    	OnePassLogger.d(CLASS_NAME, StringDecoderA.decodeString(""), FidoStringDecoder.decodeString(""));
    	OnePassLogger.i(CLASS_NAME, StringDecoderA.decodeString(""), FidoStringDecoder.decodeString("")+height);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        android.view.ViewGroup.LayoutParams lp = mIrisView.getLayoutParams();
        lp.width = dm.widthPixels;
        lp.height = height;
        mIrisView.setLayoutParams(lp);
        mIrisView.invalidate();
        ViewParent viewParent = mIrisView.getParent();
        if(viewParent != null)
        {
        	View parent = (View)viewParent;
            OnePassLogger.i(CLASS_NAME, StringDecoderA.decodeString(""), FidoStringDecoder.decodeString("")+parent.getClass().getName());
            parent.invalidate();
        }
        OnePassLogger.d(CLASS_NAME, StringDecoderA.decodeString(""), FidoStringDecoder.decodeString(""));
    }
    
    /**
     * Creates an HMAC-SHA256 key under KEY_NAME for signing, without user authentication, and
     * returns true. On any exception it sends resultCode 244 straight to the caller, finishes and
     * returns false. createKeyStore must have set mKeyStore first.
     */
    @TargetApi(Build.VERSION_CODES.M)
	public boolean createKey() {
    	OnePassLogger.d(CLASS_NAME, StringDecoderA.decodeString(""), FidoStringDecoder.decodeString(""));
    	try {
    		mKeyStore.load(null);
    		mKeyGenerator  = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_HMAC_SHA256, StringDecoderA.decodeString(""));
    		KeyGenParameterSpec.Builder builder = new KeyGenParameterSpec.Builder(KEY_NAME, KeyProperties.PURPOSE_SIGN).setUserAuthenticationRequired(false);

			// On API 24 and up the builder also asks for invalidation on new biometric enrollment.
			// Earlier levels lack that builder method.
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
			{
				builder.setInvalidatedByBiometricEnrollment(true);
			}
			mKeyGenerator.init(builder.build());
    		mKeyGenerator.generateKey();
    		return true;
    	}catch (Exception e){
    		OnePassLogger.e(CLASS_NAME, FidoStringDecoder.decodeString(""), StringDecoderA.decodeString("")+e.getMessage());

    		dismissLodingView();
			Intent intent = new Intent();
			Bundle b = new Bundle();
			b.putInt("resultCode", 244);
			intent.putExtra("data", b);
			setResult(ASMProcessorActivity.DIALOG_RESULT, intent);
			doFinish(intent);
			OnePassLogger.d(CLASS_NAME, FidoStringDecoder.decodeString(""), StringDecoderA.decodeString(""));
    	}
    	return false;
    }

	// ---- members from SPassManagerActivitry.2.java ----


    private static final int CURRENT_BIND_OPERATION = 0;
    /**
     * These values are stored in currentType. The fingerprint and iris listeners compare against
     * the literals 0, 1 and 2, so the constants must keep those values.
     */
    private static final int CURRENT_AUTHENTICATE_OPERATION = 1;
    private static final int CURRENT_UNBIND_OPERATION = 2;

    /**
     * Prepares the HMAC with the stored key.
     * Returns 0 when ready, 1 when the key is missing or unusable, 255 on any other error
     * and -1 below API 23.
     */
    @TargetApi(23)
    private int initCipher() {
        OnePassLogger.d("SPassManagerActivitry", StringDecoderA.decode(""), TlvMessage2.decodeString(""));
		// mKeyStore must already hold the instance from createKeyStore, because load is called on
		// it without a null check.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			try {
				mKeyStore.load(null);
				mac = Mac.getInstance("HmacSHA256", StringDecoderA.decode(""));
				// Same alias as KEY_NAME, written out as a literal.
				SecretKey key = (SecretKey) mKeyStore.getKey("RAON_PASSFINGER_WARP", null);

				// A missing key returns 1, which makes createKeyStore create the key and call
				// initCipher again.
				if (key == null) {
					OnePassLogger.w("SPassManagerActivitry", TlvMessage2.decodeString(""), StringDecoderA.decode(""));
                    OnePassLogger.d("SPassManagerActivitry", TlvMessage2.decodeString(""), StringDecoderA.decode(""));
					return 1;
				}
				mac.init(key);
				return 0;
			} catch (KeyStoreException | CertificateException | UnrecoverableKeyException | IOException
					| NoSuchAlgorithmException | InvalidKeyException e) {
                // Keystore, load, key recovery, algorithm and init-key failures all return 1, so
                // createKeyStore creates a new key.
                OnePassLogger.e("SPassManagerActivitry", TlvMessage2.decodeString(""), StringDecoderA.decode("") + e.getMessage());
                OnePassLogger.d("SPassManagerActivitry", TlvMessage2.decodeString(""), StringDecoderA.decode(""));
                return 1;
			} catch (Exception e) {
                // Any other exception returns 255, which createKeyStore reports as 1013.
                OnePassLogger.e("SPassManagerActivitry", TlvMessage2.decodeString(""), StringDecoderA.decode("") + e.getMessage());
                OnePassLogger.d("SPassManagerActivitry", TlvMessage2.decodeString(""), StringDecoderA.decode(""));
				return 255;
			}
		} else {
            OnePassLogger.i("SPassManagerActivitry", TlvMessage2.decodeString(""), StringDecoderA.decode(""));
			return -1;
		}
    }


    /**
     * Builds fresh arguments from the app id, version, service ids, biz code and
     * USE_AUTHENTICATOR, adding the additional data as JSON. Each call returns a new object, so a
     * caller that logs it and then passes it builds two equal objects.
     */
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

    /**
     * Marks the operation as bind before anything asynchronous starts, so a later biometric
     * success routes to sBind. If the loading view cannot show because the activity is finishing,
     * createLodingView has already cancelled and nothing is sent.
     */
    public void bind() {
        OnePassLogger.d("SPassManagerActivitry", StringDecoderA.decode(""), TlvMessage2.decodeString(""));
        currentType = CURRENT_BIND_OPERATION;
        SERVICE_BIZ_CODE = "";

        if (createLodingView()) {
            prepareBind();
        }
        OnePassLogger.d("SPassManagerActivitry", StringDecoderA.decode(""), TlvMessage2.decodeString(""));
    }

    /**
     * Same as bind, for the authenticate chain: currentType 1 leads to sAuthenticate after a
     * biometric success.
     */
    public  void authenticate() {
        OnePassLogger.d("SPassManagerActivitry", StringDecoderA.decode(""), TlvMessage2.decodeString(""));
        currentType = CURRENT_AUTHENTICATE_OPERATION;
        SERVICE_BIZ_CODE = "";

        if (createLodingView()) {
            prepareAuthenticate();
        }
        OnePassLogger.d("SPassManagerActivitry", StringDecoderA.decode(""), TlvMessage2.decodeString(""));
    }

    /**
     * Same as bind, for the unbind chain: currentType 2 leads to sUnBind after a biometric
     * success.
     */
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


    /**
     * Starts the asynchronous prepare step. Its listener decides whether the user is asked for a
     * biometric before the bind itself.
     */
    private void prepareBind() {
        OnePassLogger.d("SPassManagerActivitry", TlvMessage2.decodeString(""), StringDecoderA.decode(""));
        OnePassLogger.i("SPassManagerActivitry", TlvMessage2.decodeString(""), StringDecoderA.decode("") + getAuthenticateArgs().toString());
        mPassService.prepareForBind(getAuthenticateArgs(), getPrepareForBindListener());
        OnePassLogger.d("SPassManagerActivitry", TlvMessage2.decodeString(""), StringDecoderA.decode(""));
    }

    private PrepareForBindListener getPrepareForBindListener() {
        return new PrepareForBindListener() {
            // Runs when the prepare step ends, and removes the loading view first so the biometric
            // UI can show. On 0, fingerprint with system UI calls sBind at once, fingerprint
            // otherwise opens SPassFingerDialog, and iris starts identification. Any other code
            // goes to onSPassError unchanged.
            @Override
            public void onFinished(int errorCode) {
                OnePassLogger.d("SPassManagerActivitry", LockStatusContext.decode(""), AuthSetup.decodeXor(""));
                dismissLodingView();

                // Records the raw code and its name from ErrorCode.stringValueOf, for the log line
                // below.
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
    /**
     * Sends the bind itself. With system UI the SDK receives the arguments; otherwise it receives
     * the wrapped data from the iris step, which is null for fingerprint. For iris, missing data
     * reports 1004.
     */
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
                // Handles the bind result. On 0 with a job, the job must match one decoded name;
                // the token is then taken and issue() follows, and any other job gives 1006. On 0
                // without a job, the token is taken, the MAC over the fixed message is computed
                // and resultCode 0 is sent. A missing token gives 1005, error 50 goes to onCancel
                // (resultCode 1), and other codes go to onSPassError.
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
                                    // mac must have been bound by initCipher. If it was not,
                                    // doFinal throws and 1005 is reported.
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
                                // Both verify types set the same result. Any other type skips
                                // setResult, but doFinish still sends the bundle to the receiver.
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



    /**
     * Starts the prepare step for authentication and records the arguments in the trace.
     */
    private void prepareAuthenticate() {
        OnePassLogger.d("SPassManagerActivitry", TlvMessage2.decodeString(""), StringDecoderA.decode(""));
        mResultText += TlvMessage2.decodeString("");
        mResultText += StringDecoderA.decode("") + getAuthenticateArgs().toString() + TlvMessage2.decodeString("");
        mPassService.prepareForAuthenticate(getAuthenticateArgs(), getPrepareForAuthenticateListener());
        OnePassLogger.d("SPassManagerActivitry", StringDecoderA.decode(""), TlvMessage2.decodeString(""));
    }
	// ---- members from SPassManagerActivitry.3.java ----


	private PrepareForAuthenticateListener getPrepareForAuthenticateListener() {

		return new PrepareForAuthenticateListener() {

			// Mirrors the bind prepare listener. Nonzero codes are reported unchanged. On 0,
			// fingerprint with system UI goes straight to sAuthenticate, fingerprint otherwise
			// opens the dialog, and iris starts identification. Any other authenticator name does
			// nothing.
			@Override
			public void onFinished(int resultCode) {

				OnePassLogger.d("SPassManagerActivitry", AsmStrings.decode(""), ResourceNameDecoder.decode(""));
				dismissLodingView();

				mResultText += AsmStrings.decode("") + resultCode + ResourceNameDecoder.decode("");
				mResultText += AsmStrings.decode("") + ErrorCode.stringValueOf(resultCode) + ResourceNameDecoder.decode("");

				if (resultCode != 0) {

					OnePassLogger.e("SPassManagerActivitry", AsmStrings.decode(""), ResourceNameDecoder.decode("") + resultCode);
					onSPassError(resultCode);
					OnePassLogger.d("SPassManagerActivitry", AsmStrings.decode(""), ResourceNameDecoder.decode(""));
					return;
				}

				switch (USE_AUTHENTICATOR) {

				case "Fingerprint":
					mResultText += AsmStrings.decode("");

					if(SpassManager.GetIsSystemUI()){
						
						sAuthenticate();
					}else{
						startIdentifyWithFinger();
						
					}
					break;

				case "Iris":
					mResultText += ResourceNameDecoder.decode("");

					startIdentifyWithIris();

					break;
				}
				OnePassLogger.d("SPassManagerActivitry", AsmStrings.decode(""), ResourceNameDecoder.decode(""));
			}
		};
	}
	private AuthenticateListener getAuthenticateListener() {
		
		
		return new AuthenticateListener() {
			// Handles the authentication result. Error 50 is a cancel, and any other nonzero code
			// is an error. With a job, the job is compared with four decoded names in order, and
			// the first match stores the token and runs sign, issue, revoke or updateCert. Without
			// a job, the MAC and token are returned with resultCode 0. A null token gives 1005.
			@Override
			public void onFinished(int resultCode, AuthenticateResult authenticateResult) {

				OnePassLogger.d("SPassManagerActivitry", HsmChannel.unscramble(""), Extension.decodeString(""));
				mResultText += HsmChannel.unscramble("") + resultCode + Extension.decodeString("");
				mResultText += HsmChannel.unscramble("") + resultCode + Extension.decodeString("") + ErrorCode.stringValueOf(resultCode) + HsmChannel.unscramble("");

				if(resultCode != 0) {
                        
					OnePassLogger.e("SPassManagerActivitry", Extension.decodeString(""),
										HsmChannel.unscramble("") + resultCode);
                    if(resultCode == 50)
                    {
                        OnePassLogger.e("SPassManagerActivitry", Extension.decodeString(""), HsmChannel.unscramble(""));
                        onCancel();
                    }
                    else
                    {
                    	onSPassError(resultCode);
                    }
					OnePassLogger.d("SPassManagerActivitry", Extension.decodeString(""), HsmChannel.unscramble(""));
					return;
				}

				if(mJob != null) {

					if (Extension.decodeString("").equals(mJob)) {

						if (authenticateResult != null) {
							mResultText += HsmChannel.unscramble("") + authenticateResult.toString() + Extension.decodeString("");

							if(authenticateResult.getSvcAuthToken() != null) {
							
									AUTH_TOKEN = authenticateResult.getSvcAuthToken();

							}
							else {
								OnePassLogger.e("SPassManagerActivitry", HsmChannel.unscramble(""), Extension.decodeString(""));
								onSPassError(1005);
								OnePassLogger.d("SPassManagerActivitry", HsmChannel.unscramble(""), Extension.decodeString(""));
								return;
							}

							sign();
						}

					} else if (HsmChannel.unscramble("").equals(mJob)) {

						if (authenticateResult != null) {
							mResultText += Extension.decodeString("") + authenticateResult.toString() + HsmChannel.unscramble("");

							OnePassLogger.i("SPassManagerActivitry", Extension.decodeString(""), HsmChannel.unscramble(""));
							if(authenticateResult.getSvcAuthToken() != null) {
							
									AUTH_TOKEN = authenticateResult.getSvcAuthToken();
							}
							else {
								OnePassLogger.e("SPassManagerActivitry", Extension.decodeString(""), HsmChannel.unscramble(""));
								onSPassError(1005);
								OnePassLogger.d("SPassManagerActivitry", Extension.decodeString(""), HsmChannel.unscramble(""));
								return;
							}
						}

						// issue() runs even when the result is null; it then sends whatever
						// AUTH_TOKEN already holds.
						issue();

					} else if (Extension.decodeString("").equals(mJob)) {

						mResultText += HsmChannel.unscramble("") + authenticateResult.toString() + Extension.decodeString("");

						if(authenticateResult.getSvcAuthToken() != null) {
							AUTH_TOKEN = authenticateResult.getSvcAuthToken();

							}
						else {
							OnePassLogger.e("SPassManagerActivitry", HsmChannel.unscramble(""), Extension.decodeString(""));
							onSPassError(1005);
							OnePassLogger.d("SPassManagerActivitry", HsmChannel.unscramble(""), Extension.decodeString(""));
							return;
						}

						revoke();

					} else if (HsmChannel.unscramble("").equals(mJob)) {

						if(authenticateResult.getSvcAuthToken() != null) {
							AUTH_TOKEN = authenticateResult.getSvcAuthToken();

						}
						else{

							OnePassLogger.e("SPassManagerActivitry", Extension.decodeString(""), HsmChannel.unscramble(""));
							onSPassError(1005);
							OnePassLogger.d("SPassManagerActivitry", Extension.decodeString(""), HsmChannel.unscramble(""));
							return;
						}
						updateCert();

					}
					
				} else {
					
					if (authenticateResult != null) {
						mResultText += Extension.decodeString("") + authenticateResult.toString() + HsmChannel.unscramble("");

						if(authenticateResult.getSvcAuthToken() != null) {
							AUTH_TOKEN = authenticateResult.getSvcAuthToken();
							
						}
						else {
							OnePassLogger.e("SPassManagerActivitry", Extension.decodeString(""), HsmChannel.unscramble(""));
							onSPassError(1005);
							OnePassLogger.d("SPassManagerActivitry", Extension.decodeString(""), HsmChannel.unscramble(""));
							return;
						}

						Intent intent = new Intent();
						Bundle bundle = new Bundle();

						try {
							String sendMessage = "secret message12";
							// A failing doFinal here reports 1007, while the bind listener reports
							// 1005 for the same failure.
							encryptedMessage = mac.doFinal(sendMessage.getBytes());
						} catch (Exception e) {
							OnePassLogger.e("SPassManagerActivitry", Extension.decodeString(""), HsmChannel.unscramble("") + e.getMessage());
							onSPassError(1007);
							OnePassLogger.d("SPassManagerActivitry", Extension.decodeString(""), HsmChannel.unscramble(""));
							return;
						}

						// api 성공시 로딩창 없에기.
						dismissLodingView();

						bundle.putInt("resultCode", 0);
						bundle.putByteArray(Extension.decodeString(""), encryptedMessage);
						bundle.putString(HsmChannel.unscramble(""), AUTH_TOKEN);
						intent.putExtra("data", bundle);

						if(mVerifyType == 1)
						{
							setResult(ASMProcessorActivity.DIALOG_RESULT, intent);
						}
						else if(mVerifyType == 2)
						{
							setResult(ASMProcessorActivity.DIALOG_RESULT, intent);
						}

						doFinish(intent);
					}
				}

				OnePassLogger.d("SPassManagerActivitry", Extension.decodeString(""), HsmChannel.unscramble(""));
			}
		};
	}

	/**
	 * Sends the authentication itself. The non-system-UI calls pass the authenticator name and the
	 * wrapped data, which is null unless an iris step set it. For iris, missing data reports 1004.
	 */
	private void sAuthenticate() {
		OnePassLogger.d("SPassManagerActivitry", StringDecoderA.decode(""), TlvMessage2.decodeString(""));
		mResultText += StringDecoderA.decode("");
		mResultText += TlvMessage2.decodeString("") + USE_AUTHENTICATOR + StringDecoderA.decode("");

		switch (USE_AUTHENTICATOR) {
			case "Fingerprint":

				if(SpassManager.GetIsSystemUI()){
					mPassService.authenticate(getAuthenticateArgs(), getAuthenticateListener());
				}else{
					mPassService.authenticate("Fingerprint", getAuthenticateListener(), mWrappedData);
				}

				break;
			case "Iris":

				if(mWrappedData != null)
				{
					OnePassLogger.i("SPassManagerActivitry", TlvMessage2.decodeString(""), StringDecoderA.decode("") + Base64.encodeToString(mWrappedData, Base64.DEFAULT));
				}
				else
				{
					OnePassLogger.e("SPassManagerActivitry", TlvMessage2.decodeString(""), StringDecoderA.decode(""));
					onSPassError(1004);
				}
				mPassService.authenticate("Iris", getAuthenticateListener(), mWrappedData);

				OnePassLogger.d("SPassManagerActivitry", TlvMessage2.decodeString(""), StringDecoderA.decode(""));
				break;
			default:
				break;
		}
	}
	/**
	 * Starts the prepare step for unbinding and records the arguments in the trace.
	 */
	private void prepareUnBind() {

		OnePassLogger.d("SPassManagerActivitry", TlvMessage2.decodeString(""), StringDecoderA.decode(""));
		mResultText += TlvMessage2.decodeString("");

		mResultText += StringDecoderA.decode("") + getAuthenticateArgs().toString() + TlvMessage2.decodeString("");

		mPassService.prepareForUnbind(getAuthenticateArgs(), getPrepareForUnbindListener());
		OnePassLogger.d("SPassManagerActivitry", StringDecoderA.decode(""), TlvMessage2.decodeString(""));
	}
	// ---- members from SPassManagerActivitry.4.java ----


    private void sUnBind(){
        // Sends the unbind, choosing between arguments and wrapped data the same way sBind does.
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
                OnePassLogger.i("SPassManagerActivitry", AsmStringDecoder.decode(""), TlvStringDecoder.decodeString("") + Base64.encodeToString(mWrappedData, Base64.DEFAULT));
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
            // Handles the unbind result. With a job, only a match of the decoded name together
            // with a non-null result stores the token and runs revoke(). Without a job, a result
            // with a token leads to the MAC and resultCode 0. Error 50 maps to onCancel, and other
            // nonzero codes map to onSPassError.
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

            // Routes the same way as the other prepare listeners, ending in sUnBind, the
            // fingerprint dialog or iris identification. Nonzero codes are reported unchanged.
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

    /**
     * Shows the in-app fingerprint dialog; if the activity is already finishing, it cancels
     * instead. The dialog cannot be dismissed by back or outside taps, so it ends only through its
     * close button (cancel), too many tries (onTryOver, resultCode -1) or the fingerprint
     * listener.
     */
    private void startIdentifyWithFinger(){
        OnePassLogger.d("SPassManagerActivitry", TlvStringDecoder.decodeString(""), AsmStringDecoder.decode(""));
        mResultText = mResultText + TlvStringDecoder.decodeString("");
        if(isFinishing()){
            OnePassLogger.i("SPassManagerActivitry", AsmStringDecoder.decode(""), TlvStringDecoder.decodeString(""));
            onCancel();
            OnePassLogger.d("SPassManagerActivitry", AsmStringDecoder.decode(""), TlvStringDecoder.decodeString(""));
            return;
        }
        // The listener is built for this dialog and calls back into this activity; the dialog
        // layout is found by name.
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
	// ---- members from SPassManagerActivitry.5.java ----


    private FingerprintManager.FingerprintAuthenticateListener getFingerPrintListener(){
        // Maps fingerprint callbacks to outcomes. A success continues with the SDK call that
        // currentType selects.
        FingerprintManager.FingerprintAuthenticateListener _FinListener = new FingerprintManager.FingerprintAuthenticateListener() {

            @Override
            public void onAuthenticationError(int errorCode, CharSequence errString) {
                OnePassLogger.i("",FidoStringDecoder.decode(""), CryptoStrings.decode("") + errorCode + FidoStringDecoder.decode("") + errString.toString());
                // Errors are handled only on API 23 and up. Below that they are only logged, and
                // the activity keeps waiting.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // Worked cases: 2 becomes 7 and is reported as 2007, 3 becomes 4 (2004), and
                    // 12 becomes 51 (2051). 7 ends as a verify error (-1) and 10 as a cancel. Any
                    // other code gets 12000 added, so 5 is reported as 12005.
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
                // Help hints are only logged; the dialog text is not changed.
                OnePassLogger.d("",FidoStringDecoder.decode(""), CryptoStrings.decode(""));

                OnePassLogger.d("",FidoStringDecoder.decode(""), CryptoStrings.decode(""));
            }

            @Override
            public void onAuthenticationSucceeded() {
                // Dismisses the dialog and shows the loading view before the SDK call; if the
                // activity is finishing, the loading view has already cancelled and nothing is
                // sent. mWrappedData is left as it is, so the non-system-UI fingerprint calls pass
                // null unless an iris step ran first.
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
                // A single failed match ends the whole operation with resultCode -1.
                OnePassLogger.d("",FidoStringDecoder.decode(""), CryptoStrings.decode(""));
                SPassManagerActivitry.this.onSPassVerifyError();
                mResultText += FidoStringDecoder.decode("");

                OnePassLogger.d("",CryptoStrings.decode(""), FidoStringDecoder.decode(""));
            }
        };

        return _FinListener;
    }

    /**
     * Translates some fingerprint error codes before the listener adds 2000 and calls
     * onSPassError.
     */
    private int getErrorCodeChange(int errorCode){
        OnePassLogger.d("",FidoStringDecoder.decode(""),StringDecoderA.decode(""));
        OnePassLogger.i("",FidoStringDecoder.decode(""),StringDecoderA.decode("")+errorCode);
        // On API 23+ some error codes are mapped to other values
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            // Codes other than 2, 3 and 12 come back unchanged; for example, 9 stays 9 and is then
            // reported as 2009.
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
        // Makes the iris view visible. If the layout has a visible cancel button, it opens
        // SPassIrisDialog; otherwise it starts identification directly into mIrisView. mIris must
        // be set, which isPassEnrollmentIrisPrint does only when the SDK reports iris supported
        // and enabled.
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
            // Without a dialog, the SDK draws the preview into mIrisView, which doExcute sized
            // earlier.
            mIris.startIdentify(mIrisView, getIrisListener());
        }


        OnePassLogger.d("", StringDecoderA.decode(""), FidoStringDecoder.decode(""));
    }
	// ---- members from SPassManagerActivitry.6.java ----



    private IrisManager.IrisAuthenticateListener getIrisListener() {
        // Each error adds 3000 to the iris code, so 4 becomes 3004, and a failed match is always
        // 3009. Help text goes to the dialog when it is showing. On success, the loading view is
        // shown, the wrapped data is saved, and currentType picks sBind, sAuthenticate or sUnBind.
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
                // Stored before the next call, because sBind, sAuthenticate and sUnBind read
                // mWrappedData rather than taking it as an argument.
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

    /**
     * Requests a new certificate using the reference number, auth code, CA code and CA address
     * from the issue info, plus the appid bytes. When the issue info is absent, all of these stay
     * null and the CA code stays -1.
     */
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
                    // A non-numeric CA code makes Integer.parseInt throw NumberFormatException out
                    // of issue().
                    caCode = Integer.parseInt(caCodeTmp);
                }
                siteCode = issueInfoContext.getCaAddress();
                authCode = issueInfoContext.getAuthCode();

            }
        }
        OnePassLogger.i("SPassManagerActivitry", TlvStringDecoder.decode(""), StringDecoder.decode("") + refNumber + TlvStringDecoder.decode("") + caCode + StringDecoder.decode("") + siteCode + TlvStringDecoder.decode("") + authCode);

        // The listener handles the outcome asynchronously; the loading view stays up until it
        // does.
        mPassService.issueCertificate(getIssueCertListener(), StringDecoder.decode(""), refNumber, authCode, caCode, siteCode, this.MAGIC_CODE);

        OnePassLogger.d("SPassManagerActivitry", TlvStringDecoder.decode(""), StringDecoder.decode(""));
    }

    private CmpIssueCertListener getIssueCertListener() {
        return new CmpIssueCertListener() {

            // On 0, the new certificate is found by the subject DN in the result's additional data
            // and stored in Base64 in CERTIFICATE, and the MAC and token are returned. Nonzero
            // codes are passed on unchanged, and an empty or missing DN gives 1020.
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

                    // When there is no single match, getSpecifiedCertificate has already sent 1018
                    // or 1019 through onSPassError, which cleared mResultReceiver. The doFinish
                    // below then only sets isFinish and returns at the null receiver check.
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

        // NO_WRAP gives one line without breaks. On an encoding failure the loading view is
        // dismissed and null is returned, so CERTIFICATE becomes null.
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
	// ---- members from SPassManagerActivitry.7.java ----


    private void sign() {
        // Signs the caller's data with the certificate the caller supplied for this verify type,
        // then returns the MAC and token. A single transaction wins over a transaction list, and a
        // list wins over multi-sign data; with none of them, 1027 is reported.
        // mAdditionalInfoContext is non-null here, because getSpecifiedCertInfo returns null
        // without it and that ends in 1011.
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
            // The transaction is Base64URL text. Its bytes go to p7Sign with the caller's
            // certificate, and the signature is stored as Base64 in SIGN_DATA.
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
                // Sized to the list, so an empty list gives an empty array, skips the loop and
                // goes straight to the MAC step.
                SIGN_DATA_LIST = new String[mAdditionalInfoContext.getTransactionList().length];
                String[] transactionList = mAdditionalInfoContext.getTransactionList();
                int length = transactionList.length;
                int i = 0;
                int count = 0;
                // i and count advance together, so SIGN_DATA_LIST[k] belongs to
                // transactionList[k]. The first failing entry aborts with 1010 and leaves the
                // earlier entries filled.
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
                // Multi-sign data counts only as a non-empty array; an empty array falls through
                // to 1027.
                if (mAdditionalInfoContext.getMultiSignData() != null && mAdditionalInfoContext.getMultiSignData().length > 0) {
                    OnePassLogger.d(TAG, StringDecoderA.decode(""), TlvMessage2.decodeString(""));
                    MultiSignDataContext[] multiSignDataContexts = mAdditionalInfoContext.getMultiSignData();

                    byte[] signature = null;
                    SIGN_DATA_MULTI = new ResponseMultiSignDataContext[multiSignDataContexts.length];

                    int length = multiSignDataContexts.length;
                    int i = 0;
                    int count = 0;

                    // Each request's sign type chooses between sign and p7Sign. The response
                    // copies the request id and sign type next to the Base64 signature, at the
                    // same index as the request.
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

    /**
     * Decodes Base64 with NO_WRAP flags and parses a single certificate. A parse failure dismisses
     * the loading view and returns null, which the sign, revoke and update calls then receive.
     * Malformed Base64 makes Base64.decode throw IllegalArgumentException.
     */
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

    /**
     * Base64 without line breaks, the same form the multi-sign responses use.
     */
    private String getSignatureToString(byte[] signature) {
        String TAG = "SPassManagerActivitry";
        OnePassLogger.d(TAG, TlvMessage2.decodeString(""), StringDecoderA.decode(""));
        String signDataStr = Base64.encodeToString(signature, Base64.NO_WRAP);
        OnePassLogger.d(TAG, TlvMessage2.decodeString(""), StringDecoderA.decode(""));
        return signDataStr;
    }

    /**
     * Asks the SDK to revoke the caller's certificate, passing the fixed code 1301,
     * SPassConfig.CA_INFO_ADDRESS and the appid bytes. The listener then deletes the local copy. A
     * missing certificate entry reports 1011.
     */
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
            // On 0, the same caller certificate is looked up again and deleted with the appid
            // bytes. Only a confirmed delete leads to the MAC and resultCode 0; a refused delete
            // gives 1016. Nonzero revoke codes are passed on unchanged.
            @Override
            public void onFinished(int i, AuthenticateResult authenticateResult) {
                OnePassLogger.d("SPassManagerActivitry", CertificateReader2.decode(""), AuthSetup.decodeXor(""));
                mResultText += CertificateReader2.decode("") + i + AuthSetup.decodeXor("");
                mResultText += CertificateReader2.decode("") + i + AuthSetup.decodeXor("") + ErrorCode.stringValueOf(Integer.valueOf(i)) + CertificateReader2.decode("");
                OnePassLogger.i("SPassManagerActivitry", AuthSetup.decodeXor(""), new StringBuilder().insert(0, CertificateReader2.decode("")).append(mResultText).toString());
                if (i != 0) {
                    onSPassError(i);
                    return;
                }
                AdditionalCertInfoContext revokeCertContext = getSpecifiedCertInfo();
                if (revokeCertContext == null) {
                    OnePassLogger.e("SPassManagerActivitry", AuthSetup.decodeXor(""), CertificateReader2.decode(""));
                    onSPassError(1016);
                    OnePassLogger.d("SPassManagerActivitry", AuthSetup.decodeXor(""), CertificateReader2.decode(""));
                    return;
                } else {
                    String certificateData = revokeCertContext.getCertificate();
                    if (certificateData != null) {
                        // The boolean from the delete alone decides between success and 1016.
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

    /**
     * Deletes the caller's certificate without the appid bytes and ignores whether the delete
     * worked. A missing entry reports 1011.
     */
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
	// ---- members from SPassManagerActivitry.8.java ----


	private void updateCert() {
		// Requests a certificate update for the caller's certificate, passing the CA address from
		// the issue info and the appid bytes. The listener stores the renewed certificate and
		// returns the MAC and token.
		OnePassLogger.d("SPassManagerActivitry", StringDecoderA.decode(""), TlvMessage2.decodeString(""));

		String caAddress = null;
		String caCode = null;
		if(mAdditionalInfoContext != null) {
			if(mAdditionalInfoContext.getIssueInfoContext() != null) {
				final AdditionalIssueInfoContext certIssueContext =  mAdditionalInfoContext.getIssueInfoContext();

				caAddress = certIssueContext.getCaAddress();
				caCode = certIssueContext.getCaCode();
			}
        }

		final AdditionalCertInfoContext certInfo = getSpecifiedCertInfo();
		if(certInfo == null) {
			OnePassLogger.e("SPassManagerActivitry", StringDecoderA.decode(""), TlvMessage2.decodeString(""));
            onSPassError(1011);
            OnePassLogger.d("SPassManagerActivitry", StringDecoderA.decode(""), TlvMessage2.decodeString(""));
			return;
		}

		final String base64Cert = certInfo.getCertificate();
		X509Certificate x509Cert = null;
		if(base64Cert != null) {
			x509Cert = convertToX509Certificate(base64Cert);
		} else {
            onSPassError(1011);
		}

		mPassService.updateCertificate(getCmpUpdateCertListener(), StringDecoderA.decode(""), x509Cert, caAddress, MAGIC_CODE);
		OnePassLogger.d("SPassManagerActivitry", TlvMessage2.decodeString(""), StringDecoderA.decode(""));
	}

	private CmpUpdateCertListener getCmpUpdateCertListener() {
		return new CmpUpdateCertListener() {

			// Works like the issue listener. The subject DN from the result's additional data
			// selects the stored certificate; an empty DN gives 1020, a failing MAC gives 1007,
			// and nonzero SDK codes are passed on unchanged.
			@Override
			public void onFinished(final int errorCode, final AuthenticateResult authResult) {
				OnePassLogger.d("SPassManagerActivitry", AuthSetup.decodeXor(""), SdReadWriter.xorDecode(""));
                mResultText += AuthSetup.decodeXor("") + errorCode + SdReadWriter.xorDecode("");
                mResultText += AuthSetup.decodeXor("") + errorCode + SdReadWriter.xorDecode("") + ErrorCode.stringValueOf(errorCode) + AuthSetup.decodeXor("");
                OnePassLogger.i("SPassManagerActivitry", SdReadWriter.xorDecode(""), AuthSetup.decodeXor("") + mResultText);

				if(errorCode == 0) {
					if(authResult != null) {
						final SPassAdditionalDataContext additionalData = SPassAdditionalDataContext.fromJSON(authResult.getAdditionalData());
						final String sPassSubjectDN = additionalData.getSubjectDN();

						OnePassLogger.i("SPassManagerActivitry", SdReadWriter.xorDecode(""), AuthSetup.decodeXor("") + sPassSubjectDN);

						if(sPassSubjectDN == null || sPassSubjectDN.isEmpty()) {
							OnePassLogger.e("SPassManagerActivitry", SdReadWriter.xorDecode(""), AuthSetup.decodeXor(""));
                            onSPassError(1020);
                            OnePassLogger.d("SPassManagerActivitry", SdReadWriter.xorDecode(""), AuthSetup.decodeXor(""));
							return;
						}

                        SCertificate sCert = getSpecifiedCertificate(USE_AUTHENTICATOR, 0, sPassSubjectDN);
                        if(sCert != null) {
                            CERTIFICATE = getCertToString(sCert.getCertificate());
                        } else {
                            OnePassLogger.w("SPassManagerActivitry", SdReadWriter.xorDecode(""), AuthSetup.decodeXor(""));
                        }
                        
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        
                        // MAC over a fixed message, returned with the result
                        try {
                            encryptedMessage = mac.doFinal("secret message12".getBytes());
                        } catch (Exception e) {
                            OnePassLogger.e("SPassManagerActivitry", SdReadWriter.xorDecode(""), AuthSetup.decodeXor("") + e.getMessage());
                            onSPassError(1007);
                            OnePassLogger.d("SPassManagerActivitry", SdReadWriter.xorDecode(""),AuthSetup.decodeXor(""));
                            return;
                        }
                        dismissLodingView();
                        
                        bundle.putInt("resultCode", 0);
                        bundle.putByteArray(SdReadWriter.xorDecode(""), encryptedMessage);
                        bundle.putString(AuthSetup.decodeXor(""), AUTH_TOKEN);
                        intent.putExtra("data", bundle);
                        if(mVerifyType == 1){
                            SPassManagerActivitry.this.setResult(ASMProcessorActivity.DIALOG_RESULT, intent);
                        } else if(mVerifyType == 2){
                            SPassManagerActivitry.this.setResult(ASMProcessorActivity.DIALOG_RESULT, intent);
                        }
                    doFinish(intent);
					}
				} else {
					OnePassLogger.e("SPassManagerActivitry", SdReadWriter.xorDecode(""), AuthSetup.decodeXor("") + errorCode);
					onSPassError(errorCode);
					OnePassLogger.d("SPassManagerActivitry", SdReadWriter.xorDecode(""), AuthSetup.decodeXor(""));
					return;
				}
				OnePassLogger.d("SPassManagerActivitry", SdReadWriter.xorDecode(""), AuthSetup.decodeXor(""));
			}
		};
	}

	/**
	 * Back reports resultCode 1 through onCancel instead of only closing the activity.
	 */
	@Override
	public void onBackPressed() {
		onCancel();
	}

	/**
	 * resultCode 1 means cancelled. Unlike onSPassError, this does not check isFinish, but a
	 * second doFinish finds the receiver null and sends nothing.
	 */
	public void onCancel() {
		OnePassLogger.d("SPassManagerActivitry", StringDecoderA.decode(""), TlvMessage2.decodeString(""));
		dismissLodingView();
		Intent intent = new Intent();

		Bundle bundle = new Bundle();
		bundle.putInt("resultCode", 1);

		intent.putExtra("data", bundle);
		if(mVerifyType == 1){
			setResult(ASMProcessorActivity.DIALOG_RESULT, intent);
        } else if(mVerifyType == 2){
			setResult(ASMProcessorActivity.DIALOG_RESULT, intent);
		}
		doFinish(intent);

		OnePassLogger.d("SPassManagerActivitry", StringDecoderA.decode(""), TlvMessage2.decodeString(""));
	}

	/**
	 * resultCode -1 means no match or too many tries. As with onCancel, a call after an earlier
	 * result sends nothing, because the receiver is already null.
	 */
	public void onSPassVerifyError() {
		OnePassLogger.d("SPassManagerActivitry", StringDecoderA.decode(""), TlvMessage2.decodeString(""));

		dismissLodingView();
		Intent intent = new Intent();

		Bundle bundle = new Bundle();
		bundle.putInt("resultCode", -1);
		intent.putExtra("data", bundle);
		setResult(ASMProcessorActivity.DIALOG_RESULT, intent);
		doFinish(intent);

		OnePassLogger.d("SPassManagerActivitry", StringDecoderA.decode(""), TlvMessage2.decodeString(""));
	}

	/**
	 * resultCode -2, with the code stored as a short under a decoded key. Codes above 32767 wrap:
	 * 12005 fits, while 40000 would arrive as -25536. After any doFinish this returns at once.
	 */
	public void onSPassError(int errorCode) {
		OnePassLogger.d("SPassManagerActivitry", StringDecoderA.decode(""), TlvMessage2.decodeString(""));

		if(isFinish) {
			OnePassLogger.i("SPassManagerActivitry", StringDecoderA.decode(""), TlvMessage2.decodeString(""));
			OnePassLogger.d("SPassManagerActivitry", StringDecoderA.decode(""), TlvMessage2.decodeString(""));
			return;
		}

		dismissLodingView();
		Intent intent = new Intent();

		Bundle bundle = new Bundle();
		bundle.putInt("resultCode", -2);
		bundle.putShort(StringDecoderA.decode(""), (short)errorCode);
		intent.putExtra("data", bundle);
		setResult(ASMProcessorActivity.DIALOG_RESULT, intent);
		doFinish(intent);

		OnePassLogger.d("SPassManagerActivitry", TlvMessage2.decodeString(""), StringDecoderA.decode(""));
	}

	/**
	 * Binds mPassService, picks the authenticator, checks the SDK version and state, and starts
	 * the matching step. A true return only means no exception and an accepted version; state
	 * errors are reported but still return true.
	 */
	public boolean InitializePass(int verifyType) {
		OnePassLogger.d("SPassManagerActivitry", StringDecoderA.decode(""), TlvMessage2.decodeString(""));

		OnePassLogger.i("SPassManagerActivitry", StringDecoderA.decode(""), TlvMessage2.decodeString("")
				 + verifyType);

		// The SDK is initialized inside the try, so an unsupported device lands in the
		// PassUnsupportedException handler.
		mPassService = PassService.getInstance(getApplicationContext());

		switch (verifyType) {
			case 1: 
				USE_AUTHENTICATOR = "Fingerprint";break;
			case 2:
				USE_AUTHENTICATOR = "Iris";	break;
		}


		try {
			mPassService.initialize(); 


			// isPassSupportBank accepts service versions from 20001 up.
			boolean isSupportSPass = isPassSupportBank();

			if(!isSupportSPass) {
				OnePassLogger.e("SPassManagerActivitry", StringDecoderA.decode(""),
						TlvMessage2.decodeString(""));
				// The version is too low, so the static update call is made and 1017 is reported.
				PassService.updateSamsungPass(SPassManagerActivitry.this);

				onSPassError(1017);
				OnePassLogger.d("SPassManagerActivitry", StringDecoderA.decode(""), TlvMessage2.decodeString(""));
				return false;
			}

			int spassState = mPassService.getState();
			OnePassLogger.i("SPassManagerActivitry", StringDecoderA.decode(""), TlvMessage2.decodeString("")
					+ PassStatus.stringValueOf(spassState) + StringDecoderA.decode(""));

			// State 0 starts the service, and states 16 and 17 request authenticator registration
			// first; every other state ends in an error. Case 48 has no break, so 1025 follows
			// 1029, but the second call returns at the isFinish check and the caller sees 1029.
			switch (spassState) {
			case 0: 
				startPassService();
				break;
 			case 16:
			case 17: 
				activatePassService();
 				break;
			case 48:
				onSPassError(1029);
			default:
				onSPassError(1025);
				break;
			}
		} catch(PassUnsupportedException e) {
			mResultText += TlvMessage2.decodeString("") + e.getMessage() + StringDecoderA.decode("");
			OnePassLogger.e("SPassManagerActivitry", TlvMessage2.decodeString(""), StringDecoderA.decode("") + e.getMessage());
			// Both unsupported kinds report 1012; the device case only adds a log line.
			if (e.getErrorType() == PassUnsupportedException.DEVICE_NOT_SUPPORTED) {
				OnePassLogger.e("SPassManagerActivitry", TlvMessage2.decodeString(""), StringDecoderA.decode("") + e.getMessage());
			} 
            onSPassError(1012);
			OnePassLogger.d("SPassManagerActivitry", TlvMessage2.decodeString(""), StringDecoderA.decode(""));
			return false;
		} catch(SecurityException e) {
			mResultText += TlvMessage2.decodeString("")+ e.getMessage() + StringDecoderA.decode("");
			OnePassLogger.e("SPassManagerActivitry", TlvMessage2.decodeString(""), StringDecoderA.decode("") + e.getMessage() );
            onSPassError(1012);
            OnePassLogger.d("SPassManagerActivitry", TlvMessage2.decodeString(""), StringDecoderA.decode("")); 
			return false;
		}

		OnePassLogger.d("SPassManagerActivitry", TlvMessage2.decodeString(""), StringDecoderA.decode("")); 

		return true;
	}

	/**
	 * Gets the keystore and makes sure mac is bound to the key. Below API 23 initCipher returns
	 * -1, which lands in the default case and reports 1013.
	 */
	private void createKeyStore() {
		OnePassLogger.d("SPassManagerActivitry", TlvMessage2.decodeString(""), StringDecoderA.decode(""));

		try {
			mKeyStore =  KeyStore.getInstance(TlvMessage2.decodeString(""));
		} catch (KeyStoreException e) {
			OnePassLogger.e("SPassManagerActivitry", StringDecoderA.decode(""), TlvMessage2.decodeString("") + e.getMessage() );
            onSPassError(1013);
            OnePassLogger.d("SPassManagerActivitry", StringDecoderA.decode(""), TlvMessage2.decodeString(""));
			return;
		}
		// 0: cipher ready, 1: key has to be created again, anything else is an error
		int keyState = initCipher(); 
		switch (keyState) {
		case 1 :
			// A false from createKey has already finished the activity with 244. Otherwise
			// initCipher runs again, and its result is not checked.
			boolean result = createKey();
			if(result == false ) {
				OnePassLogger.w("SPassManagerActivitry", StringDecoderA.decode(""), TlvMessage2.decodeString(""));
				OnePassLogger.d("SPassManagerActivitry", StringDecoderA.decode(""), TlvMessage2.decodeString("")); 
				return;
			} else {
				initCipher();
			} 
			break;
		default :
            onSPassError(1013);
			break;
		case 0 :
			break;
		}

		OnePassLogger.d("SPassManagerActivitry", StringDecoderA.decode(""), TlvMessage2.decodeString(""));
	}
	// ---- members from SPassManagerActivitry.9.java ----


    private void activatePassLicense() {
        // If a license is already present, the service starts at once. Otherwise activation runs
        // asynchronously and its listener continues.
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

    /**
     * A confirmation result of 0 goes on to the license step; any other result is 1023.
     */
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

    /**
     * Used for states 16 and 17. It requests registration of USE_AUTHENTICATOR and sets the flag,
     * so returning to this activity reports 1026 in onStart and onPause does not cancel.
     */
    private void activatePassService() {
        OnePassLogger.d("SPassManagerActivitry", StringDecoderA.decode(""), TlvMessage2.decodeString(""));
        OnePassLogger.i("SPassManagerActivitry", StringDecoderA.decode(""), TlvMessage2.decodeString("") + this.USE_AUTHENTICATOR);
        this.mPassService.registerAuthenticator(this.USE_AUTHENTICATOR);
        this.isActivateAuthencator = true;
        OnePassLogger.d("SPassManagerActivitry", StringDecoderA.decode(""), TlvMessage2.decodeString(""));
    }

    /**
     * Returns true only when the AAID gate allows it, the SDK initializes, and fingerprint is
     * reported as supported. An initialize failure gives false, and enrollment is not checked
     * here.
     */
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

    /**
     * Same checks as the fingerprint version, for iris.
     */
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

    /**
     * Accepts states 0, 16, 17 and 48, the same set as isSupportSPass, and has no AAID gate.
     */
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

    /**
     * True needs the AAID gate, API 23 or later, SDK support and enrollment, and the fingerprint
     * manager reporting supported and enabled. mFingerPrint is set as soon as the SDK checks pass,
     * even when the manager check then gives false.
     */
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
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && instance.isSupportedAuthenticator("Fingerprint") && instance.isEnabledAuthenticator("Fingerprint")) {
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
	// ---- members from SPassManagerActivitry.10.java ----


	/*
	 * Iris 등록 여부 확인
	 * */
	public boolean isPassEnrollmentIrisPrint(Context poApp) {
		// Same steps as the fingerprint check, for iris, but without an API level check. mIris is
		// set once the SDK reports iris supported and enabled, whatever IrisManager itself then
		// reports.
		OnePassLogger.d("SPassManagerActivitry", AsmStringDecoder.decode(""), TlvStringDecoder.decode(""));

		mResultText = mResultText + AsmStringDecoder.decode("");
		boolean bStep1_FingerPrint = false;

		boolean rtnTerminateCheck = isAllowedSPass();
		if (!rtnTerminateCheck) {
			OnePassLogger.w("SPassManagerActivitry", TlvStringDecoder.decode(""), AsmStringDecoder.decode(""));
			OnePassLogger.d("SPassManagerActivitry", TlvStringDecoder.decode(""), AsmStringDecoder.decode(""));
			return false;
		}

		// Pass 서비스 연결 생성
		PassService passService = PassService.getInstance(poApp.getApplicationContext());

		try {
			passService.initialize();

			// isSupportedAuthenticator 디바이스 지원 여부만 체크
			// isEnabledAuthenticator 실제 등록여부 체크
			OnePassLogger.i("SPassManagerActivitry", TlvStringDecoder.decode(""), AsmStringDecoder.decode("") + passService.isSupportedAuthenticator("Iris"));

			OnePassLogger.i("SPassManagerActivitry", TlvStringDecoder.decode(""), AsmStringDecoder.decode("") + passService.isEnabledAuthenticator("Iris"));

			if (passService.isSupportedAuthenticator("Iris") && passService.isEnabledAuthenticator("Iris")) {
				// 홍채인식이 등록되어 있는 경우
				mIris = IrisManager.getInstance(poApp.getApplicationContext());
				OnePassLogger.i("SPassManagerActivitry", TlvStringDecoder.decode(""), AsmStringDecoder.decode("") + mIris.getMinimumIrisViewSize());

				OnePassLogger.i("SPassManagerActivitry", TlvStringDecoder.decode(""), AsmStringDecoder.decode("") + mIris.isSupported() + TlvStringDecoder.decode("") + mIris.isEnabled());
				boolean irisReady;
				if (mIris.isSupported() && mIris.isEnabled()) {
					irisReady = true;
				} else {
					irisReady = false;
				}

				mResultText = mResultText + AsmStringDecoder.decode("") + irisReady + TlvStringDecoder.decode("");
				OnePassLogger.i("SPassManagerActivitry", AsmStringDecoder.decode(""), TlvStringDecoder.decode("") + irisReady);
				bStep1_FingerPrint = irisReady;
			}
		} catch (PassUnsupportedException e) {
			OnePassLogger.e("SPassManagerActivitry", AsmStringDecoder.decode(""), TlvStringDecoder.decode("") + e.getMessage());
		}
		OnePassLogger.d("SPassManagerActivitry", AsmStringDecoder.decode(""), TlvStringDecoder.decode(""));
		return bStep1_FingerPrint;
	}

	/* isSupportedAuthenticator 디바이스 지원 여부만 체크
	 * isEnabledAuthenticator 실제 등록여부 체크
	 * */
	private void registAuthenticator(int authenType) {
		// Registration is requested only for a supported authenticator that is not enabled yet,
		// and each request sets isActivateAuthencator. An initialize failure is only logged, and
		// authenType values other than 1 and 2 do nothing.
		OnePassLogger.d("SPassManagerActivitry", TlvStringDecoder.decode(""), AsmStringDecoder.decode(""));

		// Pass 서비스 연결 생성
		if (mPassService == null) {
			mPassService = PassService.getInstance(this.getApplicationContext());
			try {
				mPassService.initialize();
			} catch (PassUnsupportedException e) {
				OnePassLogger.e("SPassManagerActivitry", TlvStringDecoder.decode(""), AsmStringDecoder.decode("") + e.getMessage());
			}
		}

		switch (authenType) {
			case 1: // fingerprint

				if (mPassService.isSupportedAuthenticator("Fingerprint")) {
					if (mPassService.isEnabledAuthenticator("Fingerprint") == false) {
						mPassService.registerAuthenticator("Fingerprint");
						isActivateAuthencator = true;
					}
				}
				break;
			case 2: // iris
	
				if (mPassService.isSupportedAuthenticator("Iris")) {
					if (mPassService.isEnabledAuthenticator("Iris") == false) {
						mPassService.registerAuthenticator("Iris");
						isActivateAuthencator = true;
					}
				}
				break;
		}

		OnePassLogger.d("SPassManagerActivitry", TlvStringDecoder.decode(""), AsmStringDecoder.decode(""));
	}

	/**************************************************************
	 * 클  래  스   SPassManagerActivitry의  setIrisViewVisible
	 * 메  소  드 : public void setIrisViewVisible(boolean b) 
	 * 인      수 : boolean b
	 * 리  턴  값 : void
	 * 기      능 : Iris 뷰를 보이거나 숨긴다
	 **************************************************************/

	public void setIrisViewVisible(boolean b) {
		// INVISIBLE keeps the view's space, so hiding the iris view does not shift the rest of the
		// layout.
		OnePassLogger.d("SPassManagerActivitry", TlvStringDecoder.decode(""), AsmStringDecoder.decode(""));

		if (mIrisView == null) {
			OnePassLogger.w("SPassManagerActivitry", TlvStringDecoder.decode(""), AsmStringDecoder.decode(""));
			return;
		}

		findViewById(getResourceId(TlvStringDecoder.decode(""), AsmStringDecoder.decode("")));

		if (b) {
			mIrisView.setVisibility(View.VISIBLE);
		} else {
			mIrisView.setVisibility(View.INVISIBLE);
		}

		OnePassLogger.d("SPassManagerActivitry", TlvStringDecoder.decode(""), AsmStringDecoder.decode(""));
	}

	@Override
	public void onClick(View v) {
	 	// The clicked id is compared with three ids looked up by name. The first cancels; the
	 	// other two disable a button found by name and then run doExcute.
	 	int rls_id = v.getId();
		if (rls_id == getResourceId(TlvStringDecoder.decode(""), AsmStringDecoder.decode(""))){
			onCancel();
		}else if (rls_id == getResourceId(TlvStringDecoder.decode(""), AsmStringDecoder.decode(""))){ 
			Button lBtnCancel = (Button) findViewById(getResourceId(TlvStringDecoder.decode(""), AsmStringDecoder.decode("")));
			if (lBtnCancel != null) {
				lBtnCancel.setEnabled(false);
			}			
			doExcute();
		}else if (rls_id == getResourceId(TlvStringDecoder.decode(""), AsmStringDecoder.decode(""))){
			Button lBtnRetry = (Button) findViewById(getResourceId(TlvStringDecoder.decode(""), AsmStringDecoder.decode("")));

			if (lBtnRetry != null) {
				lBtnRetry.setEnabled(false);
			}
				doExcute();
		}
	}

	@Override
	public int getResourceId(String pVariableName, String pResourcename) {
		int id;
        // getIdentifier takes name, type and package, so pResourcename is the entry name and
        // pVariableName the resource type; 0 means no such resource.
        id = this.getResources().getIdentifier(pResourcename, pVariableName, this.getPackageName());
        return id;
	}

	private boolean isPassSupportBank() {
		OnePassLogger.d("SPassManagerActivitry", TlvStringDecoder.decode(""), AsmStringDecoder.decode(""));

		// The minimum is 20001 and equality passes: 20001 is accepted and 20000 rejected.
		int vp = 20001 , lpv = mPassService.getVersion();
		OnePassLogger.i("SPassManagerActivitry", TlvStringDecoder.decode(""), AsmStringDecoder.decode("") + vp + TlvStringDecoder.decode("") + lpv);

		OnePassLogger.d("SPassManagerActivitry", AsmStringDecoder.decode(""), TlvStringDecoder.decode(""));
		return vp <= lpv;
	}

	private boolean isPassSupportVersion() {
		OnePassLogger.d("SPassManagerActivitry", AsmStringDecoder.decode(""), TlvStringDecoder.decode(""));
		int versionCode;
		
		try {
			// getPackageInfo : 패키지 정보를 가져 오는 메소드
	        // getPackageManager : 패키지의 전반적인 정보를 가지고 있는 것을 얻는 메소드
			versionCode = getPackageManager().getPackageInfo(AsmStringDecoder.decode(""), PackageManager.GET_META_DATA).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			OnePassLogger.e("SPassManagerActivitry", TlvStringDecoder.decode(""), AsmStringDecoder.decode("") + e.getMessage());
			versionCode = 0;
		}
		
		int lpMajorVersion, lpMinorVersion = 43;
		if (OMSManager.getSamsungPassMajorVer() >= 0) {
			lpMajorVersion = OMSManager.getSamsungPassMajorVer();
			OnePassLogger.i("SPassManagerActivitry", TlvStringDecoder.decode(""), AsmStringDecoder.decode("") + lpMajorVersion);
		} else {
			lpMajorVersion = 1;
		}

		if (OMSManager.getSamsungPassMinorVer() >= 0) {
			lpMinorVersion = OMSManager.getSamsungPassMinorVer();
			OnePassLogger.i("SPassManagerActivitry", TlvStringDecoder.decode(""), AsmStringDecoder.decode("") + lpMajorVersion);
		}
		// With the defaults, 1 * 100000000 + 43 * 100000 gives 104300000. OMSManager values
		// replace either part when they are 0 or more.
		int vpVersion = lpMajorVersion * 100000000 + lpMinorVersion * 100000;

		OnePassLogger.i("SPassManagerActivitry", TlvStringDecoder.decode(""), AsmStringDecoder.decode("") + vpVersion + TlvStringDecoder.decode("") + versionCode);

		// the versions are only logged; the check always passes
		boolean isOlderVpVersion = true;
		
		OnePassLogger.d("SPassManagerActivitry", AsmStringDecoder.decode(""), TlvStringDecoder.decode(""));

		return isOlderVpVersion;
	}

	/**************************************************************
	 * 클  래  스   SPassManagerActivitry의  getSpecifiedCertificate
	 * 메  소  드 : private SCertificate getSpecifiedCertificate(String authenticatorType, int specifiedPurpose, String dn) 
	 * 인      수 : String authenticatorType, int specifiedPurpose, String dn
	 * 리  턴  값 : SCertificate
	 * 기      능 : 등록 되어있는 Certificate 중에서 사용할 인증서 찾음
	 **************************************************************/
	private SCertificate getSpecifiedCertificate(String authenticatorType, int specifiedPurpose, String dn) {
		// Filters every certificate the SDK lists by authenticator type and subject DN, both
		// case-insensitive; specifiedPurpose is only logged. Exactly one match is returned. Two or
		// more report 1018 and none reports 1019, and both cases return null after that result has
		// been sent.
		OnePassLogger.d("SPassManagerActivitry", AsmStringDecoder.decode(""), TlvStringDecoder.decode(""));
		OnePassLogger.i("SPassManagerActivitry", AsmStringDecoder.decode(""), TlvStringDecoder.decode("") + authenticatorType + AsmStringDecoder.decode("") + specifiedPurpose + TlvStringDecoder.decode("") + dn);

		List<SCertificate> specifiedCertArr = new ArrayList<SCertificate>();
		// 해당 서비스에 등록된 리스트를 모두 가져온다.
		List<SCertificate> sCertificateArr = mPassService.getCertificate(null);
		for (SCertificate entry : sCertificateArr) {
			String authType = entry.getAuthenticatorType();
			OnePassLogger.i("SPassManagerActivitry", AsmStringDecoder.decode(""), TlvStringDecoder.decode("") + authType);
			String dnText = entry.getCertificate().getSubjectDN().getName();
			OnePassLogger.i("SPassManagerActivitry", AsmStringDecoder.decode(""), TlvStringDecoder.decode("") + dnText);
			if (authType.equalsIgnoreCase(authenticatorType) && dnText.equalsIgnoreCase(dn)) {
				specifiedCertArr.add(entry);
			}
		}

		int specCertSize = specifiedCertArr.size();

		OnePassLogger.i("SPassManagerActivitry",
				AsmStringDecoder.decode(""),
				TlvStringDecoder.decode("") + specCertSize);

		if (specCertSize == 1) {
			return specifiedCertArr.get(0);
		}
		if (specCertSize >= 2) {
			OnePassLogger.i("SPassManagerActivitry", AsmStringDecoder.decode(""), TlvStringDecoder.decode(""));
			onSPassError(1018);
		} else if (specCertSize <= 0) {
			OnePassLogger.i("SPassManagerActivitry", AsmStringDecoder.decode(""), TlvStringDecoder.decode(""));
			onSPassError(1019);
		}

		OnePassLogger.d("SPassManagerActivitry", AsmStringDecoder.decode(""), TlvStringDecoder.decode(""));
		return null;
	}

	/**************************************************************
	 * 클  래  스   SPassManagerActivitry의  removeAll
	 * 메  소  드 : private void removeAll() 
	 * 인       수 : 없음
	 * 리  턴  값 : void
	 * 기      능 : - Samsung Pass 인증서 삭제
	 **************************************************************/

	private void removeAll() {
		// Deletes every certificate the SDK lists, without the appid bytes. Nothing happens when
		// the service was never created.
		OnePassLogger.d("SPassManagerActivitry", AsmStringDecoder.decode(""), TlvStringDecoder.decode(""));

		PassService passService = this.mPassService;
		if (passService == null) {
			OnePassLogger.i("SPassManagerActivitry", AsmStringDecoder.decode(""), TlvStringDecoder.decode(""));
			OnePassLogger.d("SPassManagerActivitry", AsmStringDecoder.decode(""), TlvStringDecoder.decode(""));
			return;
		}

		List<SCertificate> sCertificateArr = passService.getCertificate(null);

		for (SCertificate entry : sCertificateArr) {
			this.mPassService.deleteCertificate(entry.getCertificate());
		}

		OnePassLogger.d("SPassManagerActivitry", AsmStringDecoder.decode(""), TlvStringDecoder.decode(""));
	}
	// ---- members from SPassManagerActivitry.11.java ----


    public static boolean isSupportSPass(Context context) {
        // Static, so it needs no activity instance. It accepts states 0, 48, 16 and 17 and has no
        // AAID gate; an initialize failure gives false.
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
        // Splits the text into lines at a decoded separator. For each line holding the key
        // followed by a decoded suffix, it takes the trimmed second part of a further split. The
        // last matching line wins, and no match gives null.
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
        // Returns the caller's certificate entry for the AAID fixed per verify type. For a verify
        // type other than 1 or 2 the AAID stays null; equalsIgnoreCase(null) is then false for
        // every entry, so the result is null.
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
                // A first matching entry without a certificate still stops the search, so the
                // result is null even if a later entry has one.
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
        // Fills the certificate panel. The caller's certificate only supplies the subject DN; the
        // details shown come from the SDK's matching certificate. Without a caller certificate or
        // a unique match, the panel is hidden and false is returned, and any exception while
        // filling also gives false.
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
                    // The sign of the expiry status picks one of three text views. Each view's
                    // text is used as a resource name for the icon background, so the layout
                    // decides which drawable appears.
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
        // Shows the progress dialog, creating it when needed, and returns true. When the activity
        // is finishing, it dismisses the dialog, cancels the operation and returns false, so
        // callers must not go on.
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
        // A dialog that is already showing is dismissed and shown again, so a second call still
        // leaves one dialog on screen.
        if (mSPassProgressbarDialog.isShowing()) {
            mSPassProgressbarDialog.dismiss();
        }
        mSPassProgressbarDialog.show();
        OnePassLogger.d("", StringDecoderA.decode(""), TlvMessage2.decodeString(""));
        return true;
    }

    public void dismissLodingView() {
        // The dialog is dropped, so the next createLodingView builds a new one.
        OnePassLogger.d("", TlvMessage2.decodeString(""), StringDecoderA.decode(""));
        if (mSPassProgressbarDialog != null) {
            mSPassProgressbarDialog.dismiss();
            mSPassProgressbarDialog = null;
        }
        OnePassLogger.d("", TlvMessage2.decodeString(""), StringDecoderA.decode(""));
    }

    private void doFinish(Intent data) {
        // isFinish is set first, so any later onSPassError is ignored. For iris, identification is
        // cancelled and the outcome logged. The bundle goes to the receiver once, the receiver is
        // cleared and the activity finishes; with no receiver, only isFinish changes and the
        // activity stays open.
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


    /**
     * Same outcome as back: resultCode 1 through onCancel.
     */
    public void onClickCancel(View v) {
        onCancel();
    }

    private static boolean isAllowedSPass() {
        // Static gate for the support and enrollment checks. With an allowed AAID list, it is true
        // only if an entry equals one of two fixed values. An empty list is treated like a missing
        // one.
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

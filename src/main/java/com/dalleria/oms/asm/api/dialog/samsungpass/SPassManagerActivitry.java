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

public class SPassManagerActivitry extends ASMSuperProcessorActivity implements View.OnClickListener {

	private static final String KEY_NAME = "RAON_PASSFINGER_WARP";
	private static final String CLASS_NAME = "SPassManagerActivitry";

	public static String CERTIFICATE;
	public static String SIGN_DATA;
	public static String[] SIGN_DATA_LIST;
	public static ResponseMultiSignDataContext[] SIGN_DATA_MULTI;

	public static final int BIND = 0;
	public static final int AUTH = 1;
	public static final int UNBIND = 2;
	

	private final String SIGNTYPE_P7 = "";
	private final String SIGNTYPE_P1 = "";
	private final String TRANSTYPE_PDF = "";
	
	private String mResultText = null;
	
	private FingerprintManager mFingerPrint;
    private PassService mPassService;
    private IrisManager mIris;
    
    int current_Request = -1;
	private static final String MESSAGE = "secret message12";
	static Mac mac ;
	byte[] encryptedMessage ;
	byte[] mWrappedData;
	static KeyGenerator mKeyGenerator;
	static KeyStore mKeyStore;
	private String APP_ID;
	private byte[] MAGIC_CODE;

	private String SERVICE_EVENT_ID;
	private String SERVICE_USER_ID;
	private String USE_AUTHENTICATOR = "Fingerprint";
	private String APP_VERSION = "";
	private String ADDITIONAL_DATA = "AUTHADDITIONALDATA";
	private String SERVICE_BIZ_CODE = "";
	
	private String mJob;
	private int mVerifyType;
	private SPassFingerDialog mSPassFingerDialog;
	private SPassIrisDialog mSPassIrisDialog;
	private int currentType = -1;
	public String AUTH_TOKEN = null;
	private SPassProgressbarDialog mSPassProgressbarDialog;
	private int mStateCode = -1;
	private String mReg = null;
	private AdditionalInfoContext mAdditionalInfoContext;
	private String mServiceType;
	private View mIrisView = null;
	private boolean isActivateAuthencator = false;
	private boolean isFinish = false;
	
	private int mFingerVerifyCount = 0;
	private final int MAX_COUNT = 5;
	private ResultReceiver mResultReceiver = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		OnePassLogger.d(CLASS_NAME, FidoStringDecoder.decodeString(""), StringDecoderA.decodeString(""));
		
		String AppID = getIntent().getStringExtra("appid");

		OnePassLogger.i(CLASS_NAME, FidoStringDecoder.decodeString(""), StringDecoderA.decodeString("") + AppID);
		
		if(AppID != null){
			MAGIC_CODE = AppID.getBytes();
		}
		mAdditionalInfoContext = AdditionalInfoContext.fromJSON(getIntent().getStringExtra("additionalinfo"));
		if(mAdditionalInfoContext != null)
		{
			mJob = mAdditionalInfoContext.getJobType();
		}
		mVerifyType = getIntent().getIntExtra("veriyType", 1);
		mReg = getIntent().getStringExtra("reg");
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
		if(!InitializePass(mVerifyType))
		{
			OnePassLogger.e(CLASS_NAME, FidoStringDecoder.decodeString(""), StringDecoderA.decodeString(""));
			onSPassError(1012);
			OnePassLogger.d(CLASS_NAME, FidoStringDecoder.decodeString(""), StringDecoderA.decodeString(""));
		}
	}

	private void startPassService(){
		OnePassLogger.d(CLASS_NAME, FidoStringDecoder.decodeString(""), StringDecoderA.decodeString(""));
		createKeyStore();

		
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
			if(OMSManager.GetViewCertficateInfoViewResID("") > 0)
				setContentView(OMSManager.GetViewCertficateInfoViewResID(""));
			else
				setContentView(getResourceId(FidoStringDecoder.decodeString(""), StringDecoderA.decodeString("")));

			setCertificateInfo();

			TextView textView = (TextView) findViewById(getResourceId(FidoStringDecoder.decodeString(""), StringDecoderA.decodeString("")));
			Button mOkBtn = (Button) findViewById(getResourceId(FidoStringDecoder.decodeString(""), StringDecoderA.decodeString("")));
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

	private void doExcute()
	{
		OnePassLogger.d(CLASS_NAME, FidoStringDecoder.decodeString(""), StringDecoderA.decodeString(""));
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
	
			if(Build.VERSION.SDK_INT >= 21)
			{
				OnePassLogger.i(CLASS_NAME, FidoStringDecoder.decodeString(""), StringDecoderA.decodeString("") + size.getWidth() + FidoStringDecoder.decodeString("") + size.getHeight());
				testDisplay();
				setIrisPreviewHeight(size.getHeight());
			}
		}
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
    
    @TargetApi(Build.VERSION_CODES.M)
	public boolean createKey() {
    	OnePassLogger.d(CLASS_NAME, StringDecoderA.decodeString(""), FidoStringDecoder.decodeString(""));
    	try {
    		mKeyStore.load(null);
    		mKeyGenerator  = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_HMAC_SHA256, StringDecoderA.decodeString(""));
    		KeyGenParameterSpec.Builder builder = new KeyGenParameterSpec.Builder(KEY_NAME, KeyProperties.PURPOSE_SIGN).setUserAuthenticationRequired(false);

			if(Build.VERSION.SDK_INT >= 24)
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

}

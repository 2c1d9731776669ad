/*
 * Bridges the authenticator's setup, registration, authentication and deregistration steps to a
 * separate biometric activity, SPassManagerActivitry, configured by mVerifyType. Each open*Dialog
 * method runs in two phases: called with an empty bundle it starts that activity, handing over the
 * result receiver from m_activity, and returns; called with a non-empty bundle it reads resultCode
 * and posts a Message to m_handler, whose what value and boolean flags tell the ASM handler the
 * outcome. On success the returned passcode is turned into a wrap key by getRealWrapKey, and
 * getRealPassCode of that key is compared with the passcode stored in AuthConfig for the appId.
 * Registration rewrites the stored value on a mismatch, while authentication and deregistration
 * clear it and report a wrap failure.
 */
package com.dalleria.oms.asm.api.dialog;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.priretec.fido.protocol.FidoException;
import com.priretec.fido.crypto.CryptoHelper;
import com.priretec.fido.sw.asm.api.ASMProcessorActivity;
import com.priretec.fido.tlv.TlvMessage2;
import com.dalleria.common.context.data.AdditionalInfoContext;
import com.dalleria.common.logger.OnePassLogger;
import com.dalleria.oms.asm.api.dialog.samsungpass.SPassManagerActivitry;
import com.dalleria.oms.asm.api.proc_dialog.ASMAuthenticateHandler;
import com.dalleria.oms.asm.api.proc_dialog.ASMDeregisterHandler;
import com.dalleria.oms.asm.api.proc_dialog.ASMRegisterHandler;
import com.dalleria.oms.asm.storage2.DatabaseManager;
import com.dalleria.oms.auth.token.UvTokenProvider;
import com.dalleria.oms.auth.database.AuthConfig;
import com.dalleria.oms.auth.database.AuthDBHelper;
import com.dalleria.oms.auth.utility.crypto.KeyDerivation;
import com.dalleria.oms.auth.utility.crypto.CryptoException;
import com.dalleria.oms.auth.utility.crypto.CryptoStrings;

import java.util.Arrays;

@SuppressLint("NewApi")
public class ASMAccessSPassDlgHelper extends ASMAccessDlgHelper {
	private static final String CLASS_NAME = "ASMAccessSPassDlgHelper";

	/**
	 * Used only for the isPassEvaluate and enrollment queries; the dialog flows start a fresh
	 * activity through an Intent instead of calling this instance.
	 */
	private SPassManagerActivitry mPassManafer;

	/**
	 * Copied from the additional-info context only when that context and its job type are
	 * non-null, so it stays null otherwise; it is sent as an extra only when non-blank after
	 * trimming.
	 */
	private String mJob = null;
	/**
	 * Sent as the APPID_TYPE extra only when non-null and non-blank; openSetupDialog never sends
	 * it.
	 */
	private String mAppId = null;
	/**
	 * In isEnrollment, 1 queries the fingerprint enrollment and 2 the iris enrollment, and any
	 * other value yields false; every launch also passes it to the activity as the VERIFY_TYPE
	 * extra.
	 */
	public int mVerifyType;
    /**
     * These values are the Intent extra keys, so any receiver must read exactly these strings;
     * renaming a constant is harmless, but changing its value changes the contract.
     */
    public static final String VERIFY_TYPE = "veriyType";
	public static final String REG_TYPE = "reg";
	public static final String SERVICE_TYPE = "serviceType";
	public static final String JOB_TYPE = "job";
	public static final String APPID_TYPE = "appid";
	public static final String ADDIDTIONAL_INFO = "additionalInfo";
	/**
	 * May be null; when present it is serialized with toJSON into every launch Intent.
	 */
	private AdditionalInfoContext mAdditailnalInfo;

	/**
	 * Only stores state and creates the manager; nothing is launched until an open*Dialog method
	 * is called with an empty bundle.
	 */
	public ASMAccessSPassDlgHelper(ASMProcessorActivity asmProcessorActivity, DatabaseManager dbManager,
			AuthDBHelper authDBHelper, Handler handler, int verifyType, AdditionalInfoContext additionalInfoContext, String appId) {
		// The parent supplies the inherited m_context, m_activity, m_handler, m_authDbHelper,
		// m_wrongPasscodeCnt and returnErrorResponse that every method here relies on.
		super(asmProcessorActivity, dbManager, authDBHelper, handler);

		OnePassLogger.d(CLASS_NAME, CLASS_NAME, TlvMessage2.decodeString(""));
		OnePassLogger.i(CLASS_NAME, CLASS_NAME, CryptoStrings.getString("") + verifyType);
		OnePassLogger.i(CLASS_NAME, CLASS_NAME, TlvMessage2.decodeString("") + appId);

		mVerifyType = verifyType;
		mPassManafer = new SPassManagerActivitry();

		if(additionalInfoContext != null && additionalInfoContext.getJobType() != null ) {
			mJob =  additionalInfoContext.getJobType();
		}
		mAdditailnalInfo = additionalInfoContext;
		mAppId = appId;

		OnePassLogger.d(CLASS_NAME, CLASS_NAME, CryptoStrings.getString(""));
	}

	@Override
	public boolean resetEnrollment(String appId, boolean forceReset, Bundle bundle) {
		return true;
	}
	
	@Override
	public boolean isEvaluate(Bundle bundle) {
		OnePassLogger.d(CLASS_NAME, TlvMessage2.decodeString(""), CryptoStrings.getString(""));
		OnePassLogger.i(CLASS_NAME, TlvMessage2.decodeString(""), CryptoStrings.getString("") + bundle);
		OnePassLogger.d(CLASS_NAME, TlvMessage2.decodeString(""), CryptoStrings.getString(""));
		
		// Delegates directly to the manager; the bundle is only logged and never consulted.
		return mPassManafer.isPassEvaluate(m_context);
	}

	@Override
	public boolean isEnrollment(Bundle bundle) {
		OnePassLogger.d(CLASS_NAME, TlvMessage2.decodeString(""), CryptoStrings.getString(""));
		OnePassLogger.i(CLASS_NAME, TlvMessage2.decodeString(""), CryptoStrings.getString("") + bundle);
		
		// Stays false unless mVerifyType is 1 or 2; for example, 0 returns false without querying
		// the manager at all.
		boolean result = false;
		if(mVerifyType == 1) 
			result = mPassManafer.isPassEnrollmentFingerPrint(m_context);
		else if (mVerifyType == 2) 
			result = mPassManafer.isPassEnrollmentIrisPrint(m_context);
		OnePassLogger.d(CLASS_NAME, TlvMessage2.decodeString(""), CryptoStrings.getString(""));
		
		return result;
	}

	@Override
	public void openSetupDialog(byte[] appId, Bundle bundle, Bundle parameters) {
		OnePassLogger.d(CLASS_NAME, TlvMessage2.decodeString(""), CryptoStrings.getString(""));
		OnePassLogger.i(CLASS_NAME, TlvMessage2.decodeString(""), CryptoStrings.getString("") + bundle);
		OnePassLogger.i(CLASS_NAME, TlvMessage2.decodeString(""), CryptoStrings.getString("") + parameters);

		// An empty bundle marks the first phase, which only launches the activity; a non-empty
		// bundle is treated as the outcome coming back.
		if(bundle.size() == 0) {
			Intent intent = new Intent(m_context, SPassManagerActivitry.class);
			intent.putExtra(VERIFY_TYPE, mVerifyType);
			// REG_TYPE serves as both key and value, marking this launch as setup; unlike the
			// other flows, no service type, job or app id is added.
			intent.putExtra(REG_TYPE, REG_TYPE);
			if(mAdditailnalInfo != null) {
				intent.putExtra("additionalinfo", mAdditailnalInfo.toJSON());
			}

			// the request code is picked but not passed to the activity
			if(mVerifyType == 1 ) {
				int requestCode = ASMProcessorActivity.DIALOG_RESULT;
			}else if(mVerifyType == 2) {
				int requestCode = ASMProcessorActivity.DIALOG_RESULT;
			}
			// Passes m_activity's result receiver so the activity's outcome can be delivered back
			// to the processor activity.
			intent.putExtra("receiver", m_activity.getResultReceiver());

			// startActivity is used rather than startActivityForResult, so no request code takes
			// part and the outcome arrives only through the receiver.
			m_context.startActivity(intent);
			OnePassLogger.d(CLASS_NAME, TlvMessage2.decodeString(""), CryptoStrings.getString(""));
			return;
		}
		
		// Bundle.getInt returns 0 for a missing key, so a non-empty bundle without resultCode
		// takes the success branch.
		int passRetValue = bundle.getInt("resultCode");
		switch(passRetValue) 
		{
			// Code -2 is a failure reported by the biometric service; its short error code is read
			// from the bundle, which yields 0 when absent, and is forwarded with what set to 3.
			case -2:
				
				// The cast throws ClassCastException unless m_handler is an ASMRegisterHandler, so
				// this method may only be driven from the registration flow.
				ASMRegisterHandler registerHandler = (ASMRegisterHandler)m_handler;
				Message responseMessage_Error1 = m_handler.obtainMessage();
				responseMessage_Error1.what = 3;
				Bundle responseBundleError1 = new Bundle ();
				responseBundleError1.putBoolean("samsungfail", true);
				
				short errorCode_Error = bundle.getShort(TlvMessage2.decodeString(""));
				
				responseBundleError1.putShort("samsungfailcode", errorCode_Error);

				responseMessage_Error1.setData(responseBundleError1);
				registerHandler.sendMessage(responseMessage_Error1);

				break;
				
			// Code 1 means the user cancelled; only the usercancel flag is set.
			case 1:
				
				ASMRegisterHandler registerHandler2 = (ASMRegisterHandler)m_handler;
				Message message = m_handler.obtainMessage();
				message.what = 3;
				Bundle data = new Bundle ();
				data.putBoolean("usercancel", true);
				message.setData(data);
				registerHandler2.sendMessage(message);
				break;
				
			// Setup success posts what 1 with an empty bundle; unlike openRegisterInputDialog, no
			// key is derived and no UV token is fetched.
			case 0:
				
				ASMRegisterHandler registerHandler3 = (ASMRegisterHandler)m_handler;
				Message message3 = m_handler.obtainMessage();
				message3.what = 1;

				message3.setData(new Bundle());
				registerHandler3.sendMessage(message3);
				break;

			// Any other code becomes an internal error carrying the negated value. For example, -3
			// gives 3 and 5 gives -5, and values outside the short range wrap on the cast: -40000
			// gives 40000, which becomes -25536.
			default:
				ASMRegisterHandler registerHandler4 = (ASMRegisterHandler)m_handler;
				Message message4 = m_handler.obtainMessage();
				message4.what = 3;
				Bundle data4 = new Bundle ();
				data4.putBoolean("internalerror", true);
				data4.putShort("internalerrorcode", (short)(passRetValue*(-1)));
				message4.setData(data4);
				registerHandler4.sendMessage(message4);
				break;
		}
		OnePassLogger.d(ASMAccessSPassDlgHelper.CLASS_NAME, CryptoStrings.getString(""), TlvMessage2.decodeString(""));
	}
	
	@Override
	public void openRegisterInputDialog(byte[] appId, Bundle bundle, Bundle parameters) {
		OnePassLogger.d(CLASS_NAME, TlvMessage2.decodeString(""), CryptoStrings.getString(""));
		OnePassLogger.i(CLASS_NAME, TlvMessage2.decodeString(""), CryptoStrings.getString("") + bundle);
		OnePassLogger.i(CLASS_NAME, TlvMessage2.decodeString(""), CryptoStrings.getString("") + parameters);
		
		if(bundle.size() == 0) {
			// Same first phase as setup, but it sends a service type, plus job and app id when
			// they are present, instead of the REG_TYPE marker.
			Intent intent = new Intent(m_context, SPassManagerActivitry.class);
			intent.putExtra(VERIFY_TYPE, mVerifyType);
			intent.putExtra(SERVICE_TYPE, TlvMessage2.decodeString(""));
			if(mAdditailnalInfo != null) {
				intent.putExtra("additionalinfo", mAdditailnalInfo.toJSON());
			}

			if(mJob != null &&  !mJob.trim().toString().equals("")){
				intent.putExtra(JOB_TYPE,  mJob);	
			}

			if(mAppId != null &&  !mAppId.trim().toString().equals("")){
				intent.putExtra(APPID_TYPE, mAppId);
			}

			// the request code is picked but not passed to the activity
			if(mVerifyType == 1 ) {
				int requestCode = ASMProcessorActivity.DIALOG_RESULT;
			}else if(mVerifyType == 2) {
				int requestCode = ASMProcessorActivity.DIALOG_RESULT;
			}
			intent.putExtra("receiver", m_activity.getResultReceiver());

			m_context.startActivity(intent);
			OnePassLogger.d(CLASS_NAME, TlvMessage2.decodeString(""), CryptoStrings.getString(""));
			return;
		}
		// As in setup, a missing resultCode reads as 0 and is handled as success.
		int passRetValue = bundle.getInt("resultCode");
		
		switch(passRetValue) 
		{
			case -2:
				
				// Every registration failure posts what 3 through an ASMRegisterHandler; the flags
				// in the bundle tell the kinds apart.
				ASMRegisterHandler registerHandler = (ASMRegisterHandler)m_handler;
				Message responseMessage_Error1 = m_handler.obtainMessage();
				responseMessage_Error1.what = 3;
				Bundle responseBundleError1 = new Bundle ();
				responseBundleError1.putBoolean("samsungfail", true);
				
				short errorCode_Error = bundle.getShort(CryptoStrings.getString(""));
				
				responseBundleError1.putShort("samsungfailcode", errorCode_Error);

				responseMessage_Error1.setData(responseBundleError1);
				registerHandler.sendMessage(responseMessage_Error1);

				break;
				
			case 1:
				
				ASMRegisterHandler registerHandler2 = (ASMRegisterHandler)m_handler;
				Message message = m_handler.obtainMessage();
				message.what = 3;
				Bundle data = new Bundle ();
				data.putBoolean("usercancel", true);
				message.setData(data);
				registerHandler2.sendMessage(message);
				break;
				
			// Code -1 means the biometric check failed; only the verifyfail flag is set.
			case -1:
				ASMRegisterHandler registerHandler3 = (ASMRegisterHandler)m_handler;
				Message message2 = m_handler.obtainMessage();
				message2.what = 3;
				Bundle data2 = new Bundle ();
				data2.putBoolean("verifyfail", true);
				message2.setData(data2);
				registerHandler3.sendMessage(message2);

				break;
				
			case 0:

				// getByteArray returns null when the key is missing, and that null goes straight
				// into the key derivation.
				byte[] passCode2 = bundle.getByteArray(TlvMessage2.decodeString("") );

				// The derived key depends only on the returned passcode. If derivation throws, an
				// error response has already been sent and null comes back, yet the flow continues
				// with that null.
				byte[] wrapKey = getRealWrapKey(appId, passCode2); 
				AuthConfig authConfig = m_authDbHelper.loadConfig(appId);
				
				byte[] authPasscode = authConfig.getPasscode();
				byte[] realPasscode = getRealPassCode(wrapKey); 
				
				// A mismatch, including the case where nothing was stored yet (Arrays.equals of
				// null and a non-null array is false), overwrites the stored passcode; later
				// authentication and deregistration compare against this value.
				if(!Arrays.equals(authPasscode, realPasscode)) {
					authConfig.setPasscode(getRealPassCode(wrapKey));
					m_authDbHelper.updateConfig(authConfig);
				}
				
				// The token is forwarded even when null here, whereas authentication and
				// deregistration stop on a null token.
				UvTokenProvider uvTokenProvider = new UvTokenProvider();
				byte[] uvToken = uvTokenProvider.getUvToken(m_context, null, appId); 
				
				// The wrong-passcode counter is cleared only after the stored passcode is settled.
				m_wrongPasscodeCnt = 0;
				
				ASMRegisterHandler registerHandler4 = (ASMRegisterHandler)m_handler;
				Message message3 = m_handler.obtainMessage();
				// Registration success uses what 5, distinct from the what 3 used for every
				// registration failure.
				message3.what = 5;
				Bundle data3 = new Bundle ();
				data3.putBoolean("usercancel", false);
				data3.putBoolean("internalerror", false);
				data3.putByteArray("uvtoken", uvToken);
				// The wrap key travels in the same message as the UV token, so the handler
				// receives both at once.
				data3.putByteArray(CryptoStrings.getString(""), wrapKey);
				message3.setData(data3);
				registerHandler4.sendMessage(message3);
				break;

			default:
				ASMRegisterHandler registerHandler5 = (ASMRegisterHandler)m_handler;
				Message message4 = m_handler.obtainMessage();
				message4.what = 3;
				Bundle data4 = new Bundle ();
				data4.putBoolean("internalerror", true);
				data4.putShort("internalerrorcode", (short)(passRetValue*(-1)));
				message4.setData(data4);
				registerHandler5.sendMessage(message4);
				
				break;
		}
		OnePassLogger.d(CLASS_NAME, TlvMessage2.decodeString(""), CryptoStrings.getString(""));
	}

	@Override
	public void openAuthenticateInputDialog(byte[] appId, Bundle bundle, Bundle parameters) {
		OnePassLogger.d(CLASS_NAME, TlvMessage2.decodeString(""), CryptoStrings.getString(""));
		OnePassLogger.i(CLASS_NAME, TlvMessage2.decodeString(""), CryptoStrings.getString("") + bundle);
		OnePassLogger.i(CLASS_NAME, TlvMessage2.decodeString(""), CryptoStrings.getString("") + parameters);
		
		if(bundle.size() == 0) {
			Intent intent = new Intent(m_context, SPassManagerActivitry.class);
			intent.putExtra(VERIFY_TYPE, mVerifyType);
			intent.putExtra(SERVICE_TYPE, TlvMessage2.decodeString(""));
			if(mAdditailnalInfo != null) {
				intent.putExtra("additionalinfo", mAdditailnalInfo.toJSON());
			}
			if(mJob != null &&  !mJob.trim().toString().equals("")){
				intent.putExtra(JOB_TYPE,  mJob);	
			}
			if(mAppId != null &&  !mAppId.trim().toString().equals("")){
				intent.putExtra(APPID_TYPE, mAppId);
			}

			// the request code is picked but not passed to the activity
			if(mVerifyType == 1 ) {
				int requestCode = ASMProcessorActivity.DIALOG_RESULT;
			}else if(mVerifyType == 2) {
				int requestCode = ASMProcessorActivity.DIALOG_RESULT;
			}
			intent.putExtra("receiver", m_activity.getResultReceiver());

			m_context.startActivity(intent);
			OnePassLogger.d(CLASS_NAME, CryptoStrings.getString(""), TlvMessage2.decodeString(""));
			return;
		}
		int passRetValue = bundle.getInt("resultCode");
		switch(passRetValue) 
		{
			// Every authentication outcome, success included, uses what 4 and requires an
			// ASMAuthenticateHandler; the handler tells them apart only by the flags.
			case -2:
				
				ASMAuthenticateHandler authHandler0 = (ASMAuthenticateHandler)m_handler;
				Message authmessage0 = m_handler.obtainMessage();
				authmessage0.what = 4;
				Bundle authdata0 = new Bundle ();
				authdata0.putBoolean("samsungfail", true);
				
				// Read with getShort, so a missing code arrives as 0.
				short errorCode_Error = bundle.getShort(CryptoStrings.getString(""));
				
				authdata0.putShort("samsungfailcode", errorCode_Error);
				authmessage0.setData(authdata0);
				authHandler0.sendMessage(authmessage0);
				
				break;
			case 1:
				
				ASMAuthenticateHandler authHandler = (ASMAuthenticateHandler)m_handler;
				Message authmessage = m_handler.obtainMessage();
				authmessage.what = 4;
				Bundle authdata = new Bundle ();
				authdata.putBoolean("usercancel", true);
				authmessage.setData(authdata);
				authHandler.sendMessage(authmessage);
				break;
				
			case -1:
				
				ASMAuthenticateHandler authHandler2 = (ASMAuthenticateHandler)m_handler;
				Message authmessage2 = m_handler.obtainMessage();
				authmessage2.what = 4;
				Bundle authdata2 = new Bundle ();
				authdata2.putBoolean("verifyfail", true);
				authmessage2.setData(authdata2);
				authHandler2.sendMessage(authmessage2);
				break;
				
			case 0:
				
				byte[] passCode2 = bundle.getByteArray(TlvMessage2.decodeString("") );
				byte[] wrapKey = getRealWrapKey(appId, passCode2); 
				AuthConfig authConfig = m_authDbHelper.loadConfig(appId);
				
				byte[] authPasscode = authConfig.getPasscode();
				byte[] realPasscode = getRealPassCode(wrapKey); 
				
				// Unlike registration, a mismatch here clears the stored passcode and reports
				// wrapfail; after that, any later attempt whose derived passcode is non-null also
				// mismatches until registration stores a value again.
				if(!Arrays.equals(authPasscode, realPasscode)) {
					authConfig.setPasscode(null);
					m_authDbHelper.updateConfig(authConfig);
					
					ASMAuthenticateHandler authHandler_error = (ASMAuthenticateHandler)m_handler;
					Message authmessage_error= m_handler.obtainMessage();
					authmessage_error.what = 4;
					Bundle authdata_error = new Bundle ();
					authdata_error.putBoolean("wrapfail", true);
					authmessage_error.setData(authdata_error);
					authHandler_error.sendMessage(authmessage_error);

					OnePassLogger.d(CLASS_NAME, CryptoStrings.getString(""), TlvMessage2.decodeString(""));
					return;
				}

				UvTokenProvider uvTokenProvider = new UvTokenProvider();
				byte[] uvToken = uvTokenProvider.getUvToken(m_context, null, appId);

				// With a null token no handler message is posted; returnErrorResponse produces the
				// reply instead, and the wrong-passcode counter is left unchanged.
				if(uvToken == null) {
					OnePassLogger.e(CLASS_NAME, CryptoStrings.getString(""), TlvMessage2.decodeString(""));

					super.returnErrorResponse();
					OnePassLogger.d(CLASS_NAME, CryptoStrings.getString(""), TlvMessage2.decodeString(""));
					return;
				}
				
				// The counter resets only when the passcode matches and a token exists.
				m_wrongPasscodeCnt = 0;
				ASMAuthenticateHandler authHandler4 = (ASMAuthenticateHandler)m_handler;
				Message authmessage4 = m_handler.obtainMessage();
				authmessage4.what = 4;
				Bundle authdata4 = new Bundle ();
				// Every flag is written out as false so the handler reads a definite value for
				// each one on success.
				authdata4.putBoolean("usercancel", false);
				authdata4.putBoolean("verifyfail", false);
				authdata4.putBoolean("wrapfail", false);
				authdata4.putBoolean("internalerror", false);
				authdata4.putByteArray("uvtoken", uvToken);
				authdata4.putByteArray(CryptoStrings.getString(""), wrapKey);
				authmessage4.setData(authdata4);
				authHandler4.sendMessage(authmessage4);
				break;
				
			default :
				ASMAuthenticateHandler authHandler5 = (ASMAuthenticateHandler)m_handler;
				Message authmessage5 = m_handler.obtainMessage();
				authmessage5.what = 4;
				Bundle authdata5 = new Bundle ();
				authdata5.putBoolean("internalerror", true);
				authdata5.putShort("internalerrorcode", (short) (passRetValue*(-1)));
				authmessage5.setData(authdata5);
				authHandler5.sendMessage(authmessage5);
			break;
		}
		OnePassLogger.d(CLASS_NAME, TlvMessage2.decodeString(""), CryptoStrings.getString(""));
	}

	/**
	 * Same two-phase shape as authentication, but every outcome uses what 2 and requires an
	 * ASMDeregisterHandler.
	 */
	public void openDeRegisterInputDialog(byte[] appId, Bundle bundle, Bundle parameters) {
		OnePassLogger.d(CLASS_NAME, TlvMessage2.decodeString(""), CryptoStrings.getString(""));
		OnePassLogger.i(CLASS_NAME, TlvMessage2.decodeString(""), CryptoStrings.getString("") + bundle);
		
		if(bundle.size() == 0) {
			OnePassLogger.w(CLASS_NAME, TlvMessage2.decodeString(""), CryptoStrings.getString(""));
			Intent intent = new Intent(m_context, SPassManagerActivitry.class);
			intent.putExtra(VERIFY_TYPE, mVerifyType);
			intent.putExtra(SERVICE_TYPE, TlvMessage2.decodeString(""));
			if(mAdditailnalInfo != null) {
				intent.putExtra("additionalinfo", mAdditailnalInfo.toJSON());
			}

			if(mJob != null &&  !mJob.trim().toString().equals("")){
				intent.putExtra(JOB_TYPE,  mJob);	
			}
			if(mAppId != null &&  !mAppId.trim().toString().equals("")){
				intent.putExtra(APPID_TYPE, mAppId);
			}

			// the request code is picked but not passed to the activity
			if(mVerifyType == 1 ) {
				int requestCode = ASMProcessorActivity.DIALOG_RESULT;
			}else if(mVerifyType == 2) {
				int requestCode = ASMProcessorActivity.DIALOG_RESULT;
			}
			intent.putExtra("receiver", m_activity.getResultReceiver());
			
			m_context.startActivity(intent);
			OnePassLogger.d(CLASS_NAME, CryptoStrings.getString(""), TlvMessage2.decodeString(""));
			return;
		}
		
		OnePassLogger.i(CLASS_NAME, CryptoStrings.getString(""), TlvMessage2.decodeString(""));
		int passRetValue = bundle.getInt("resultCode");
		switch(passRetValue) 
		{
			case -2:
				
				OnePassLogger.w(CLASS_NAME, CryptoStrings.getString(""), TlvMessage2.decodeString(""));
				ASMDeregisterHandler dereHandler0 = (ASMDeregisterHandler)m_handler;
				Message demessage0 = m_handler.obtainMessage();
				demessage0.what = 2;
				Bundle dedata0 = new Bundle ();
				dedata0.putBoolean("samsungfail", true);
				
				// Uses the same empty-key read as the other flows; a missing code yields 0.
				short errorCode_Error = bundle.getShort(CryptoStrings.getString(""));
				dedata0.putShort("samsungfailcode", errorCode_Error);
				demessage0.setData(dedata0);
				dereHandler0.sendMessage(demessage0);
				
				break;
			case 1:
				
				OnePassLogger.i(CLASS_NAME, TlvMessage2.decodeString(""), CryptoStrings.getString(""));
				ASMDeregisterHandler dereHandler = (ASMDeregisterHandler)m_handler;
				Message demessage = m_handler.obtainMessage();
				demessage.what = 2;
				Bundle dedata = new Bundle ();
				dedata.putBoolean("usercancel", true);
				demessage.setData(dedata);
				dereHandler.sendMessage(demessage);
				break;
				
			case -1:
				
				OnePassLogger.w(CLASS_NAME, TlvMessage2.decodeString(""), CryptoStrings.getString(""));
				ASMDeregisterHandler dereHandler2 = (ASMDeregisterHandler)m_handler;
				Message demessage2 = m_handler.obtainMessage();
				demessage2.what = 2;
				Bundle dedata2 = new Bundle ();
				dedata2.putBoolean("verifyfail", true);
				demessage2.setData(dedata2);
				dereHandler2.sendMessage(demessage2);
				break;
				
			case 0:
				
				OnePassLogger.i(CLASS_NAME, TlvMessage2.decodeString(""), CryptoStrings.getString(""));
				byte[] passCode2 = bundle.getByteArray(TlvMessage2.decodeString(""));
				
				byte[] wrapKey = getRealWrapKey(appId, passCode2); 
				AuthConfig authConfig = m_authDbHelper.loadConfig(appId);
				
				byte[] authPasscode = authConfig.getPasscode();
				byte[] realPasscode = getRealPassCode(wrapKey); 
				
				// As in authentication, a mismatch clears the stored passcode, reports wrapfail
				// and returns before any token is fetched.
				if(!Arrays.equals(authPasscode, realPasscode)) {
					OnePassLogger.i(CLASS_NAME, CryptoStrings.getString(""), TlvMessage2.decodeString(""));
					authConfig.setPasscode(null);
					m_authDbHelper.updateConfig(authConfig);
					
					ASMDeregisterHandler dereHandler_error = (ASMDeregisterHandler)m_handler;
					Message demessage_error= m_handler.obtainMessage();
					demessage_error.what = 2;
					Bundle dedata_error = new Bundle ();
					dedata_error.putBoolean("wrapfail", true);
					demessage_error.setData(dedata_error);
					dereHandler_error.sendMessage(demessage_error);

					OnePassLogger.d(CLASS_NAME, CryptoStrings.getString(""), TlvMessage2.decodeString(""));
					return;
				}

				UvTokenProvider uvTokenProvider = new UvTokenProvider();
				byte[] uvToken = uvTokenProvider.getUvToken(m_context, null, appId);

				// A null token ends the flow through returnErrorResponse without posting to the
				// deregister handler.
				if(uvToken == null) {
					OnePassLogger.e(CLASS_NAME, CryptoStrings.getString(""), TlvMessage2.decodeString(""));

					super.returnErrorResponse();

					OnePassLogger.d(CLASS_NAME, CryptoStrings.getString(""), TlvMessage2.decodeString(""));
					return;
				}
				
				// Reset only on full success, matching the authentication path.
				m_wrongPasscodeCnt = 0;
				ASMDeregisterHandler dereHandler4 = (ASMDeregisterHandler)m_handler;
				Message demessage4 = m_handler.obtainMessage();
				demessage4.what = 2;
				Bundle dedata4 = new Bundle ();
				dedata4.putBoolean("usercancel", false);
				dedata4.putBoolean("verifyfail", false);
				dedata4.putBoolean("wrapfail", false);
				dedata4.putBoolean("internalerror", false);
				dedata4.putByteArray("uvtoken", uvToken);
				// Sends the derived wrap key next to the token, under the same key the other
				// success messages use.
				dedata4.putByteArray(CryptoStrings.getString(""), wrapKey);
				demessage4.setData(dedata4);
				dereHandler4.sendMessage(demessage4);
				break;
				
			default :
				ASMDeregisterHandler dereHandler5 = (ASMDeregisterHandler)m_handler;
				Message demessage5 = m_handler.obtainMessage();
				demessage5.what = 2;
				Bundle dedata5 = new Bundle ();
				dedata5.putBoolean("internalerror", true);
				// Like the other flows, the internal error code is the negated resultCode
				// truncated to a short.
				dedata5.putShort("internalerrorcode", (short) (passRetValue*(-1)));
				demessage5.setData(dedata5);
				dereHandler5.sendMessage(demessage5);
			break;
		}
		OnePassLogger.d(CLASS_NAME, TlvMessage2.decodeString(""), CryptoStrings.getString(""));	
	}


	// derives the wrap key from the passcode handed back by the Samsung Pass activity
	private byte[] getRealWrapKey(byte[] appId, byte[] wrapKey) {
		OnePassLogger.d(CLASS_NAME, TlvMessage2.decodeString(""), CryptoStrings.getString(""));

		// Despite the parameter name, the bytes passed in are the passcode returned by the
		// activity. They are combined with a fixed salt and the constants 1024 and 32, and appId
		// takes no part in the result.
		KeyDerivation keyDeriv = new KeyDerivation();
		try {
			OnePassLogger.d(CLASS_NAME, TlvMessage2.decodeString(""), CryptoStrings.getString(""));
			return keyDeriv.deriveKey(wrapKey, "SECRET_PLACEHOLDER".getBytes(), 1024, 32);
		} catch (CryptoException e) {
			OnePassLogger.e(ASMAccessSPassDlgHelper.CLASS_NAME, TlvMessage2.decodeString(""), CryptoStrings.getString("") + e.getMessage());
			// On failure an error response is sent and null is returned; the callers pass that
			// null on to getRealPassCode and into the handler message.
			super.returnErrorResponse();
			OnePassLogger.d(CLASS_NAME, TlvMessage2.decodeString(""), CryptoStrings.getString(""));
			return null;
		}
	}
	
	/**
	 * Produces the value stored in and compared against AuthConfig's passcode by running
	 * CryptoHelper.encryptAes over the wrap key with a fixed key. On FidoException it sends an
	 * error response and returns null; two null results compare as equal in the callers.
	 */
	private byte[] getRealPassCode(byte[] passCode) {
		OnePassLogger.d(CLASS_NAME, TlvMessage2.decodeString(""), CryptoStrings.getString(""));
		try {
			OnePassLogger.d(CLASS_NAME, TlvMessage2.decodeString(""), CryptoStrings.getString(""));
			return CryptoHelper.encryptAes(passCode, "SECRET_PLACEHOLDER".getBytes());
		} catch (FidoException e) {
			OnePassLogger.e(ASMAccessSPassDlgHelper.CLASS_NAME, TlvMessage2.decodeString(""), CryptoStrings.getString("") + e.getMessage());
			super.returnErrorResponse();
			OnePassLogger.d(CLASS_NAME, TlvMessage2.decodeString(""), CryptoStrings.getString(""));
			return null;
		}
	}

	/**
	 * Looks up the resource by name, with uxCharacterNamepfmt as the name and characterName as the
	 * resource type, in this app's package; getIdentifier returns 0 when nothing matches.
	 */
	public int getResourceId(String characterName, String uxCharacterNamepfmt) {
		return m_context.getResources().getIdentifier(uxCharacterNamepfmt, characterName, m_context.getPackageName());
	}
}

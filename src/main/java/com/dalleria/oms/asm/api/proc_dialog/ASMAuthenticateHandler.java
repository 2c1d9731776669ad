/*
 * Runs one authenticate request as a chain of numbered stages inside handleMessage, where each
 * stage records itself in m_currentStage and then either posts the next stage with
 * sendEmptyMessage or opens a dialog and waits for a later message. The request is parsed, the
 * authenticator record and a dialog helper are chosen, and enrollment is checked. The user is then
 * verified, or a stored UV token is reused, and any transaction content is confirmed. A SignCmd
 * TLV is built from the hashed challenge and the key handles and signed with AuthSigner, either
 * with software wrap keys or with a TEE keychain; if several accounts match, the user picks one
 * and signing repeats. Stage01 opens transactions on both databases, and Stage13 ends them,
 * commits only on status 0, and sends the JSON response to the activity. setContext, and
 * setAdditionalInfo where used, must be called before startStage, because Stage01 and later stages
 * read those fields.
 */
package com.dalleria.oms.asm.api.proc_dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.priretec.fido.protocol.FidoException;
import com.priretec.fido.tlv.TlvMessage2;
import com.priretec.fido.sw.asm.api.ASMAccessDlgSDKHelper;
import com.priretec.fido.sw.asm.api.ASMProcessorActivity;
import com.priretec.fido.util.Base64UrlCodec;
import com.dalleria.common.context.data.AdditionalCertInfoContext;
import com.dalleria.common.context.data.AdditionalInfoContext;
import com.dalleria.common.context.data.ResponseDataFromASMContext;
import com.dalleria.common.context.data.ResponseMultiSignDataContext;
import com.dalleria.common.logger.OnePassLogger;
import com.dalleria.common.util.OPByteUtils;
import com.dalleria.oms.asm.ASMConst;
import com.dalleria.oms.asm.api.ASMAuthProc;
import com.dalleria.oms.asm.api.dialog.ASMAccessDlgHelper;
import com.dalleria.oms.asm.api.dialog.ASMAccessOSFingerDlgHelper;
import com.dalleria.oms.asm.api.dialog.ASMAccessOSFingerTeeDlgHelper;
import com.dalleria.oms.asm.api.dialog.ASMAccessPinDlgHelper;
import com.dalleria.oms.asm.api.dialog.ASMAccessSPassDlgHelper;
import com.dalleria.oms.asm.api.dialog.ASMAccessSilentDlgHelper;
import com.dalleria.oms.asm.api.dialog.samsungpass.SPassManagerActivitry;
import com.dalleria.oms.asm.api.dialog.ui.mfinger.tee.FingerKeyChain;
import com.dalleria.oms.asm.api.dialog.ui.mfinger.tee.FingerKeyChainRSA;
import com.dalleria.oms.asm.command.AuthenticateIn;
import com.dalleria.oms.asm.command.AuthenticateOut;
import com.dalleria.oms.asm.command.AuthenticateRequest;
import com.dalleria.oms.asm.command.AuthenticateResponse;
import com.dalleria.oms.asm.command.Transaction;
import com.dalleria.oms.asm.context.CustomChallengeContext;
import com.dalleria.oms.asm.context.CustomCmdsContext;
import com.dalleria.oms.asm.context.ExtensionContext;
import com.dalleria.oms.asm.storage2.AsmStrings;
import com.dalleria.oms.asm.storage2.DatabaseManager;
import com.dalleria.oms.asm.utility.ASMUtility;
import com.dalleria.oms.auth.operation.AuthSigner;
import com.dalleria.oms.auth.core.UserVerifyChecker;
import com.dalleria.oms.auth.database.AuthDBHelper;
import com.dalleria.oms.auth.database.AuthenticatorInfo2;
import com.dalleria.oms.auth.sign.RegisterCmdResp;
import com.dalleria.oms.auth.sign.SignCmd;
import com.dalleria.oms.auth.sign.SignCmdResponse;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Intermediate results pass between stages through the instance fields, not through message
 * payloads; only dialog results and TEE signing data arrive in Message bundles. After release()
 * the activity is null, so a Stage13 that runs afterwards sends nothing to the client.
 */
public class ASMAuthenticateHandler extends ASMAuthProc {

	private static final String CLASS_NAME = "ASMAuthenticateHandler";

	/**
	 * Stage codes are Message.what values starting at 1, because handleMessage treats a what of 0
	 * as "resume the stage recorded in m_currentStage".
	 */
	public static final int Stage01_Start = 0x01;

	public static final int Stage02_VerifyUVToken = 0x02;
	public static final int Stage03_VerifyUser = 0x03;
	public static final int Stage04_CheckUserVerification = 0x04;
	public static final int Stage05_CheckTransactionContent = 0x05;
	public static final int Stage06_CheckUserConfirmTC = 0x06;
	public static final int Stage07_GenerateSignCmd = 0x07;
	public static final int Stage08_CallAuthSign = 0x08;
	public static final int Stage09_CheckSignCmdResp = 0x09;
	public static final int Stage10_SelectOneKeyHandle = 0x0a;
	public static final int Stage11_CheckKeyHandleSelection = 0x0b;
	public static final int Stage12_GenerateAuthenticateOut = 0x0c;
	public static final int Stage13_ReturnAuthenticateResponse = 0x0d;
	/**
	 * Stage14 is entered only by the SDK-helper path in Stage01 when enrollment is missing;
	 * Stage01 records it and returns, and a later message with what 0 or 0x0e finishes with status
	 * 239.
	 */
	public static final int Stage14_ResetEnrollment = 0x0e;

	private ASMProcessorActivity m_activity;
	private Context m_context;
	private String m_strRequest;

	DatabaseManager m_asmDbHelper;
	AuthDBHelper m_authDbHelper;

	/**
	 * Holds the stage entered most recently, so that a message with what 0 is dispatched again to
	 * that stage.
	 */
	int m_currentStage;

	/**
	 * Written into the AuthenticateResponse in Stage13. Only Stage12 sets it to 0, and that value
	 * alone causes the database commit. The other values come from the failure paths: 1 for
	 * general errors, 3 for a cancel, and 239, 252, 253 and 254 from dialog result flags.
	 */
	private short m_statusCode;
	private String m_statusMessage;
	/**
	 * Starts at 1 in the constructor and is replaced by FidoException.getCode() on exception
	 * paths; Stage13 always puts it into the result bundle.
	 */
	private int m_detailStatusCode;

	ASMAccessDlgHelper m_dlgHelper;
	ASMAccessDlgSDKHelper m_dlgSDKHelper;
	AuthenticateRequest m_request;
	private AuthenticateOut m_authenticateOut;
	AuthenticateIn m_authenticateIn;
	Transaction m_transaction;
	SignCmd m_signCmd;
	SignCmdResponse m_signResp;
	/**
	 * Serialized SignCmdResponse returned by AuthSigner; Stage09 parses it, and Stage12
	 * base64url-encodes the raw bytes of the parsed response.
	 */
	byte[] m_signRespTLV;
	/**
	 * Serialized SignCmd that Stage08 passes to the signer; Stage11 replaces it after narrowing
	 * the key handles to one.
	 */
	byte[] m_signCmdTLV;
	/**
	 * Loaded from the ASM blob for the aaid in Stage01, replaced by the dialog's "uvtoken" in
	 * Stage04 and written back, and finally set as the SignCmd ticket.
	 */
	byte[] m_uvToken;
	/**
	 * Decoded key handles from getKeyHandles; Stage11 narrows them to the one the user picked, and
	 * release() clears them.
	 */
	byte[][] m_keyHandles;
	/**
	 * Single-slot out parameter for signWithTee. Stage08 clears the slot before a non-final TEE
	 * call and forwards whatever the signer leaves there to the dialog as "keyId". It starts as
	 * one empty array, so release() always has an element to clear.
	 */
	byte[][] m_keyId=new byte[1][0];
	AdditionalInfoContext m_additionalInfoContext;
	/**
	 * Bundle built in Stage01 and passed to the helper's evaluate, enrollment and dialog calls; it
	 * is created lazily and reused if Stage01 runs again.
	 */
	private Bundle mAddInfo;
	/**
	 * First wrap key returned by the dialog in Stage04; Stage08 signs with it and then zero-fills
	 * it.
	 */
	byte[ ] m_tmpWrapKey;
	/**
	 * Second wrap key; the SDK-helper path signs with it only when the response from the first key
	 * has a nonzero status, and it is zero-filled in the same finally block.
	 */
	byte[ ] m_tmpWrapKey2;
	/**
	 * Multi-sign results captured from the signer; getRespAdditionanData hands them out once and
	 * then sets the field to null.
	 */
	private ResponseMultiSignDataContext[] mResponseMultiSignedData;
	
	
	/**
	 * Taken from any incoming message whose bundle carries the token key, so the last message that
	 * carries one wins; it is added to the response only when the ASMUtility check in
	 * getRespAdditionanData passes.
	 */
	private String AUTH_TOKEN;




	AsmStrings m_authenticator;
	/**
	 * Set only when a custom challenge is supplied (Stage07), otherwise left null, and returned in
	 * the additional response data.
	 */
	String m_finalChallenge;
	String m_newCustomChallenge;
	/**
	 * Aaid of the chosen authenticator; Stage08 compares it to decide which TEE keychain signs,
	 * and getRespAdditionanData uses it to decide where the multi-sign data comes from.
	 */
	String mSelectedAaid;

	/**
	 * Result of ASMAccessDlgHelper.isPreDlgHelper for the aaid; every later stage uses it to
	 * choose between m_dlgHelper and m_dlgSDKHelper.
	 */
	boolean m_isDlgHelper;

	/**
	 * Stays 0 unless createDlgHelper picks the TEE fingerprint helper and sets it to 1; Stage01,
	 * Stage08 and Stage09 compare it with ASMConst.TEE_HANDLER to take the TEE route.
	 */
	int handlerType = 0;


	/**
	 * Only stores its arguments; the request string is not parsed until Stage01, and the context
	 * has to be supplied separately through setContext.
	 */
	public ASMAuthenticateHandler(ASMProcessorActivity activity,
			String strRequest, DatabaseManager asmDB, AuthDBHelper authDB) {
		m_detailStatusCode = 1;
		OnePassLogger.d(CLASS_NAME, "ASMAuthenticateHandler", TlvMessage2.decodeString(""));

		m_activity = activity;
		m_strRequest = strRequest;

		m_asmDbHelper = asmDB;
		m_authDbHelper = authDB;

		m_dlgSDKHelper = null;
		m_tmpWrapKey = null;
		m_tmpWrapKey2 = null;

		mResponseMultiSignedData = null;

		OnePassLogger.d(CLASS_NAME, "ASMAuthenticateHandler", RegisterCmdResp.decodeString(""));
	}

	/**
	 * Decodes each base64url key handle in order, so index i of the result matches index i of the
	 * input. An empty array gives null rather than an empty result, so the caller treats it the
	 * same as "no keys found". It is only called with the non-null array from selectValues.
	 */
	private byte[][] base64urlDecoder(String[] keyHandles) {
		OnePassLogger.d(CLASS_NAME, RegisterCmdResp.decodeString(""), TlvMessage2.decodeString(""));

		int kHandleCount = keyHandles.length;
		byte[][] kHandles;

		if (kHandleCount == 0) {
			OnePassLogger.w(CLASS_NAME, RegisterCmdResp.decodeString(""), TlvMessage2.decodeString(""));
			OnePassLogger.d(CLASS_NAME, RegisterCmdResp.decodeString(""), TlvMessage2.decodeString(""));
			return null;
		}

		kHandles = new byte[kHandleCount][];
		for (int i = 0; i < kHandleCount; i++) {
			kHandles[i] = Base64UrlCodec.decode(keyHandles[i]);
		}

		OnePassLogger.d(CLASS_NAME, RegisterCmdResp.decodeString(""), TlvMessage2.decodeString(""));
		return kHandles;
	}

	/**
	 * Any parse exception is logged and turned into null, which Stage01 reports as status 1.
	 */
	private AuthenticateRequest createAuthenticateRequest() {
		OnePassLogger.d(CLASS_NAME, TlvMessage2.decodeString(""), RegisterCmdResp.decodeString(""));

		AuthenticateRequest tmpRequest;
		try {
			tmpRequest = AuthenticateRequest.parse(m_strRequest);
		} catch (Exception e) {
			OnePassLogger.e(CLASS_NAME, TlvMessage2.decodeString(""), RegisterCmdResp.decodeString("")+e.getMessage());
			OnePassLogger.d(CLASS_NAME, TlvMessage2.decodeString(""), RegisterCmdResp.decodeString(""));
			return null;
		}

		OnePassLogger.d(CLASS_NAME, TlvMessage2.decodeString(""), RegisterCmdResp.decodeString(""));
		return tmpRequest;
	}

	/**
	 * Builds the key-handle access token from four inputs: the app id bytes in the platform
	 * default charset, the aaid bytes stored in the ASM database, the persona id and the caller
	 * id. It needs m_context to be set. A FidoException propagates to Stage07, which reports
	 * status 1 together with the exception code.
	 */
	private byte[] createKHAccessToken(String aaid) throws FidoException {
		OnePassLogger.d(CLASS_NAME, TlvMessage2.decodeString(""), RegisterCmdResp.decodeString(""));

		String appId = m_authenticateIn.getAppId();
		byte[] strAppId = appId.getBytes();
		byte[] strAaid = m_asmDbHelper.loadBytes(aaid);
		byte[] secretObj = ASMUtility.getPersonaId(m_context);
		byte[] callerID = ASMUtility.getCallerID(m_context);
		byte[] khAccessToken = ASMUtility.generateKHAccessToken(strAppId, strAaid, secretObj, callerID);

		OnePassLogger.d(CLASS_NAME, TlvMessage2.decodeString(""), RegisterCmdResp.decodeString(""));

		return khAccessToken;
	}

	/**
	 * Keeps the SignCmd in m_signCmd rather than only returning its bytes, because Stage11 changes
	 * its items and serializes it again. The authenticator index is narrowed to a byte for the
	 * opcode, so only its low 8 bits survive; for example, 0x0102 becomes 0x02.
	 */
	private byte[] createSignCmdTLV(byte[] challengeHash, byte[] khAccessToken){
		OnePassLogger.d(CLASS_NAME, RegisterCmdResp.decodeString(""), TlvMessage2.decodeString(""));

		m_signCmd = new SignCmd();
		short nOpCode = m_request.getAuthenticatorIndex();

		m_signCmd.setOpCode(Byte.valueOf((byte)nOpCode));
		String strAppId = m_authenticateIn.getAppId();
		m_signCmd.setAuxData(strAppId.getBytes());
		m_signCmd.setSignedData(challengeHash);
		m_signCmd.setItems(m_keyHandles);
		m_signCmd.setSignature(khAccessToken);

		// Extra data is set only when Stage05 picked a transaction; the content is
		// base64url-decoded, so the authenticator receives raw bytes rather than the encoded text.
		if(m_transaction != null){
			byte[] tmpContent = Base64UrlCodec.decode(m_transaction.getContent());
			m_signCmd.setExtraData(tmpContent);
		}
		m_signCmd.setTicket(m_uvToken);

		byte[] result = null;
		try {
			result = m_signCmd.serialize();
		} catch (FidoException e) {
			OnePassLogger.e(CLASS_NAME, RegisterCmdResp.decodeString(""), TlvMessage2.decodeString("")+e.getMessage());
			OnePassLogger.d(CLASS_NAME, RegisterCmdResp.decodeString(""), TlvMessage2.decodeString(""));
			return null;
		}

		OnePassLogger.d(CLASS_NAME, RegisterCmdResp.decodeString(""), TlvMessage2.decodeString(""));
		return result;
	}

	/**
	 * Picks a helper class by testing substrings of the aaid, and the first matching branch wins.
	 * Only the TEE branch changes handlerType. It returns null when m_dlgHelper already exists or
	 * when no branch matches, and Stage01 treats that null as failure with status 1.
	 */
	private ASMAccessDlgHelper createDlgHelper(String aaid) {
		OnePassLogger.d(CLASS_NAME, TlvMessage2.decodeString(""), RegisterCmdResp.decodeString(""));
		OnePassLogger.i(CLASS_NAME, TlvMessage2.decodeString(""), RegisterCmdResp.decodeString("") + aaid);

		if (m_dlgHelper == null) {
			OnePassLogger.i(CLASS_NAME, TlvMessage2.decodeString(""), RegisterCmdResp.decodeString(""));

			if (aaid.contains("")) {
				return new ASMAccessOSFingerDlgHelper(m_activity, m_asmDbHelper, m_authDbHelper, this);
			} else if (aaid.contains("")
					||	aaid.contains("")	) {
				handlerType = 1;
				return new ASMAccessOSFingerTeeDlgHelper(m_activity, m_asmDbHelper, m_authDbHelper, this);
			} else if (aaid.contains("")
					|| aaid.contains(""))
			{
				return new ASMAccessPinDlgHelper(m_activity, m_asmDbHelper, m_authDbHelper, this);
			} else if(aaid.contains("")){
				// Both of these branches build the same helper class and differ only in the mode
				// argument, 1 or 2; they also pass the additional info and the app id.
				return new ASMAccessSPassDlgHelper(m_activity, m_asmDbHelper, m_authDbHelper, this, 1, m_additionalInfoContext, m_authenticateIn.getAppId());
			} else if(aaid.contains("")){
				return new ASMAccessSPassDlgHelper(m_activity, m_asmDbHelper, m_authDbHelper, this, 2, m_additionalInfoContext, m_authenticateIn.getAppId());
			} else if (aaid.contains("")) {
				return new ASMAccessSilentDlgHelper(m_activity, m_asmDbHelper, m_authDbHelper, this);
			}



		}

		OnePassLogger.d(CLASS_NAME, TlvMessage2.decodeString(""), RegisterCmdResp.decodeString(""));

		return null;
	}

	/**
	 * Obtains the SDK helper through getInstance only while m_dlgSDKHelper is unset; otherwise it
	 * returns null, which Stage01 treats as failure.
	 */
	private ASMAccessDlgSDKHelper createDlgSDKHelper(String aaid) {
		OnePassLogger.d(CLASS_NAME, RegisterCmdResp.decodeString(""), TlvMessage2.decodeString(""));
		OnePassLogger.i(CLASS_NAME, RegisterCmdResp.decodeString(""), TlvMessage2.decodeString("") + aaid);

		ASMAccessDlgSDKHelper dlghelper = null;

		if (m_dlgSDKHelper == null) {
			OnePassLogger.i(CLASS_NAME, RegisterCmdResp.decodeString(""), TlvMessage2.decodeString(""));
			dlghelper = ASMAccessDlgSDKHelper.getInstance(m_context, m_asmDbHelper, m_authDbHelper, this, aaid, m_activity);
		}

		OnePassLogger.d(CLASS_NAME, RegisterCmdResp.decodeString(""), TlvMessage2.decodeString(""));
		return dlghelper;
	}

	/**
	 * Translates an authenticator status into the ASM status: 0x02 stays 0x02, 0x05 becomes 0x03,
	 * and 0xFD stays 0xFD. Every other code is negated, so 0x07 becomes -7. Callers pass a
	 * primitive short, which is autoboxed.
	 */
	private short getASMErrorCode(Short statusCode) {
		OnePassLogger.d(CLASS_NAME, RegisterCmdResp.decodeString(""), TlvMessage2.decodeString(""));
		OnePassLogger.i(CLASS_NAME, RegisterCmdResp.decodeString(""), TlvMessage2.decodeString("") + statusCode);

		if (statusCode.shortValue() == (short) 0x02) {
			OnePassLogger.d(CLASS_NAME, RegisterCmdResp.decodeString(""), TlvMessage2.decodeString(""));
			return 0x02;
		} else if (statusCode.shortValue() == (short) 0x05) {
			OnePassLogger.d(CLASS_NAME, RegisterCmdResp.decodeString(""), TlvMessage2.decodeString(""));
			return 0x03;
		} else if (statusCode.shortValue() == (short) 0xFD) {
			OnePassLogger.d(CLASS_NAME, RegisterCmdResp.decodeString(""), TlvMessage2.decodeString(""));
			return (short) 0xFD;
		} else {
			OnePassLogger.d(CLASS_NAME, RegisterCmdResp.decodeString(""), TlvMessage2.decodeString(""));
			return (short) ((short) -1 * statusCode.shortValue());
		}
	}

	/**
	 * Both the caller id and the persona id are required; each is base64url-encoded because the
	 * database is queried with strings. Without key ids, every handle stored for the aaid, app,
	 * caller and persona is returned. With key ids, each is looked up on its own and missing ones
	 * are skipped, so three ids with one missing give two handles. An empty result is returned as
	 * null.
	 */
	private byte[][] getKeyHandles(String strAaid) {
		OnePassLogger.d(CLASS_NAME, TlvMessage2.decodeString(""), RegisterCmdResp.decodeString(""));
		OnePassLogger.i(CLASS_NAME, TlvMessage2.decodeString(""), RegisterCmdResp.decodeString("") + strAaid);

		byte[][] kHandles = null;
		String[] keyHandles;
		String strAppId = m_authenticateIn.getAppId();
		String[] keyIds = m_authenticateIn.getKeyIds();

		byte[] byCallerID = ASMUtility.getCallerID(m_context);
		if (byCallerID == null) {
			OnePassLogger.w(CLASS_NAME, TlvMessage2.decodeString(""), RegisterCmdResp.decodeString(""));
			OnePassLogger.d(CLASS_NAME, TlvMessage2.decodeString(""), RegisterCmdResp.decodeString(""));
			return null;
		}
		String strCallerID = Base64UrlCodec.encodeToString(byCallerID);
		OnePassLogger.i(CLASS_NAME, TlvMessage2.decodeString(""), RegisterCmdResp.decodeString("") + strCallerID);

		byte[] byPersonaID = ASMUtility.getPersonaId(m_context);
		if (byPersonaID == null) {
			OnePassLogger.w(CLASS_NAME, TlvMessage2.decodeString(""), RegisterCmdResp.decodeString(""));
			OnePassLogger.d(CLASS_NAME, TlvMessage2.decodeString(""), RegisterCmdResp.decodeString(""));
			return null;
		}
		String strPersonaID = Base64UrlCodec.encodeToString(byPersonaID);
		OnePassLogger.i(CLASS_NAME, TlvMessage2.decodeString(""), RegisterCmdResp.decodeString("") + strPersonaID);

		if (keyIds == null) {
			// 모든 키들을 가져온다.
			keyHandles = m_asmDbHelper.selectValues(strAaid, strAppId, strCallerID, strPersonaID);
			if (keyHandles == null) {
				OnePassLogger.w(CLASS_NAME, TlvMessage2.decodeString(""), RegisterCmdResp.decodeString(""));
				OnePassLogger.w(CLASS_NAME, TlvMessage2.decodeString(""), RegisterCmdResp.decodeString(""));
				OnePassLogger.i(CLASS_NAME, TlvMessage2.decodeString(""), RegisterCmdResp.decodeString("") + strAppId);
				OnePassLogger.d(CLASS_NAME, TlvMessage2.decodeString(""), RegisterCmdResp.decodeString(""));
				return null;
			}
			kHandles = this.base64urlDecoder(keyHandles);
			OnePassLogger.d(CLASS_NAME, TlvMessage2.decodeString(""), RegisterCmdResp.decodeString(""));
			return kHandles;

		} else {
			// 지정한 키들만 가져온다.
			int keyIdsLen = keyIds.length;
			// A list is used because the number of key ids that resolve is unknown until the loop
			// ends.
			ArrayList<byte[]> listKHs = new ArrayList<byte[]>();
			int kCount = 0;
			for (int idx = 0; idx < keyIdsLen; idx++) {
				String keyHandle = m_asmDbHelper.queryValue(strAaid, strAppId, strCallerID, strPersonaID, keyIds[idx]);
				if (keyHandle == null) {
					OnePassLogger.w(CLASS_NAME, TlvMessage2.decodeString(""), RegisterCmdResp.decodeString(""));
					OnePassLogger.w(CLASS_NAME, TlvMessage2.decodeString(""), RegisterCmdResp.decodeString("") + strAaid);
					OnePassLogger.w(CLASS_NAME, TlvMessage2.decodeString(""), RegisterCmdResp.decodeString("") + keyIds[idx]);
				} else {
					byte[] kh = Base64UrlCodec.decode(keyHandle);
					kCount++;
					listKHs.add(kh);
				}
			}

			// The array is sized to kCount, the number of handles found, so toArray fills it
			// exactly instead of allocating a new one.
			kHandles = new byte[kCount][];
			listKHs.toArray(kHandles);
			OnePassLogger.i(CLASS_NAME, TlvMessage2.decodeString(""), RegisterCmdResp.decodeString("") + String.valueOf(kHandles.length));

			// Returns null instead of an empty array, so Stage07 reports status 239 just as it
			// does when no keys are stored at all.
			if (kHandles.length == 0) {
				OnePassLogger.w(CLASS_NAME, TlvMessage2.decodeString(""), RegisterCmdResp.decodeString(""));
				OnePassLogger.d(CLASS_NAME, TlvMessage2.decodeString(""), RegisterCmdResp.decodeString(""));
				return null;
			}
		}

		OnePassLogger.d(CLASS_NAME, TlvMessage2.decodeString(""), RegisterCmdResp.decodeString(""));
		return kHandles;
	}

	public int getCurrentStage() {
		return m_currentStage;
	}

	/**
	 * Runs Stage01 synchronously on the caller's thread by calling handleMessage directly; every
	 * later stage arrives through sendEmptyMessage or sendMessage.
	 */
	public void startStage() {
		OnePassLogger.d(CLASS_NAME, TlvMessage2.decodeString(""), RegisterCmdResp.decodeString(""));

		Message msg = new Message();
		msg.what = Stage01_Start;
		handleMessage(msg);

		OnePassLogger.d(CLASS_NAME, TlvMessage2.decodeString(""), RegisterCmdResp.decodeString(""));
	}

	@Override
	public void handleMessage(Message msg) {
		OnePassLogger.d(CLASS_NAME, TlvMessage2.decodeString(""), RegisterCmdResp.decodeString(""));

		Bundle bundle = msg.getData();
		// Every message is checked for the auth token, whatever its stage, so a dialog can deliver
		// the token alongside any result.
		if(bundle != null && bundle.getString(TlvMessage2.decodeString("")) != null) {
			AUTH_TOKEN = bundle.getString(RegisterCmdResp.decodeString(""));
		}
		// A what of 0 is rewritten to the waiting stage, so a callback can continue whatever step
		// is in progress without knowing its number.
		int waitingStage = m_currentStage;
		if (msg.what == 0x00) {
			// resume the current stage
			msg.what = waitingStage;
		}
		OnePassLogger.i(CLASS_NAME, TlvMessage2.decodeString(""), RegisterCmdResp.decodeString("") + msg.what);
		switch (msg.what) {
		case Stage01_Start: {
			m_currentStage = Stage01_Start;
			// Both transactions begin before anything can fail; every failure path below ends in
			// Stage13, which closes them.
			m_authDbHelper.beginTransaction();
			m_asmDbHelper.beginTransaction();
			// 01. Convert request string to a AuthenticationRequest.
			m_request = createAuthenticateRequest();
			if (m_request == null) {
				OnePassLogger.e(CLASS_NAME, TlvMessage2.decodeString(""), RegisterCmdResp.decodeString(""));
				m_statusCode = 1;
				sendEmptyMessage(Stage13_ReturnAuthenticateResponse);
				OnePassLogger.d(CLASS_NAME, TlvMessage2.decodeString(""), RegisterCmdResp.decodeString(""));
				return;
			}
			m_authenticateIn = m_request.getAuthenticateIn();

			short authIndex = m_request.getAuthenticatorIndex();
			// The record is looked up by the authenticator index from the request; if it is
			// missing, status 1 is reported.
			m_authenticator = m_asmDbHelper.findRecord(authIndex);

			if (m_authenticator == null) {
				m_statusCode = 1;
				sendEmptyMessage(Stage13_ReturnAuthenticateResponse);
				break;
			}


			// Check whether to use DlgHelper or DlgSDKHelper.
			m_isDlgHelper = ASMAccessDlgHelper.isPreDlgHelper(m_authenticator.getAaid());
			
			// Stored before helper creation because Stage08 and getRespAdditionanData need the
			// aaid after m_authenticator has been used.
			mSelectedAaid = m_authenticator.getAaid();
			if(m_isDlgHelper){
				m_dlgHelper = createDlgHelper(m_authenticator.getAaid());
				if (m_dlgHelper == null) {
					OnePassLogger.e(CLASS_NAME, TlvMessage2.decodeString(""), RegisterCmdResp.decodeString(""));
					m_statusCode = 1;
					sendEmptyMessage(Stage13_ReturnAuthenticateResponse);
					OnePassLogger.d(CLASS_NAME, TlvMessage2.decodeString(""), RegisterCmdResp.decodeString(""));
					return;
				}
				m_dlgHelper.setContext(m_context);
			}else{
				m_dlgSDKHelper = createDlgSDKHelper(m_authenticator.getAaid());
				if(m_dlgSDKHelper == null){
					OnePassLogger.e(CLASS_NAME, TlvMessage2.decodeString(""), RegisterCmdResp.decodeString(""));
					m_statusCode = 1;
					sendEmptyMessage(Stage13_ReturnAuthenticateResponse);
					OnePassLogger.d(CLASS_NAME, TlvMessage2.decodeString(""), RegisterCmdResp.decodeString(""));
					return;
				}
			}
			
			// 05. Get Enrollment Status
			String[] keyIds = m_authenticateIn.getKeyIds();
			// Only the first key id is forwarded, and key_id is null when the request names no key
			// ids.
			if(mAddInfo == null) mAddInfo = new Bundle();
			mAddInfo.putString("aaid", m_authenticator.getAaid());
			String keyId = keyIds == null ? null : keyIds[0];
			mAddInfo.putString("key_id",keyId);
			OnePassLogger.i(CLASS_NAME, TlvMessage2.decodeString(""), RegisterCmdResp.decodeString("") + keyId);
			
			
			// The wrap key of the stored authenticator goes into the bundle for the helper checks;
			// authInfo is used without a null check.
			AuthenticatorInfo2 authInfo = m_authDbHelper.loadAuthenticatorByKey(m_authenticator.getAaid().getBytes());
			mAddInfo.putByteArray("wrap_key",authInfo.getWrapKey());

			if (m_additionalInfoContext != null) {
				mAddInfo.putString("transaction_id", m_additionalInfoContext.getTrId());
				mAddInfo.putString("device_id", m_additionalInfoContext.getDeviceId());
				mAddInfo.putString("packageNm", m_additionalInfoContext.getPackageNm());
				mAddInfo.putString("aaid", m_authenticator.getAaid());
				mAddInfo.putString("serviceURL", m_additionalInfoContext.getServiceURL());
				mAddInfo.putString("job", m_additionalInfoContext.getJob());
				mAddInfo.putStringArray("onScreen", m_additionalInfoContext.getOnScreen());
			}
			
			// The private-certificate status check runs only when the job type matches and
			// ASMUtility classifies the authenticator as a private-cert one; a FidoException from
			// the check ends with status 1 and the exception's code and message.
			String jobType = m_additionalInfoContext == null ? null : m_additionalInfoContext.getJobType();
			OnePassLogger.i(CLASS_NAME, TlvMessage2.decodeString(""), RegisterCmdResp.decodeString("") + jobType);
			if(TlvMessage2.decodeString("").equals(jobType)){
				if(ASMUtility.isPrivateCertAuthnr(new String(authInfo.getAaidBytes()))){
					try {
						checkPrivateCertStatus(authInfo.getAaidBytes());
					} catch (FidoException e) {
						OnePassLogger.e(CLASS_NAME, RegisterCmdResp.decodeString(""), TlvMessage2.decodeString("")+ e.toString());
						m_statusCode = 1;
						m_detailStatusCode = e.getCode();
						m_statusMessage = e.getMessage();
						sendEmptyMessage(Stage13_ReturnAuthenticateResponse);
						OnePassLogger.d(CLASS_NAME, RegisterCmdResp.decodeString(""), TlvMessage2.decodeString(""));
						return;
					}
				}
			}

			// On the legacy path, a failed evaluation and missing enrollment both give status 239,
			// and missing enrollment also resets it. On the SDK path, the reset is asynchronous,
			// so the stage is parked at Stage14 instead of finishing immediately.
			if(m_isDlgHelper){
				boolean isEvaluate = m_dlgHelper.isEvaluate(mAddInfo);
				if(!isEvaluate){
					m_statusCode = 239;
					sendEmptyMessage(Stage13_ReturnAuthenticateResponse);
					OnePassLogger.d(CLASS_NAME, RegisterCmdResp.decodeString(""), TlvMessage2.decodeString(""));
					return;
				}
				boolean isEnroll = m_dlgHelper.isEnrollment(mAddInfo);
				if(!isEnroll){
					m_dlgHelper.resetEnrollment(m_authenticator.getAaid(),false,mAddInfo);
					m_statusCode = 239;
					sendEmptyMessage(Stage13_ReturnAuthenticateResponse);
					OnePassLogger.d(CLASS_NAME, RegisterCmdResp.decodeString(""), TlvMessage2.decodeString(""));
					return;
				}
			}else{
				boolean isEnroll = m_dlgSDKHelper.isEnrollment(mAddInfo);
				if(!isEnroll){
					m_dlgSDKHelper.resetEnrollment(msg.getData(), mAddInfo);
					m_currentStage = Stage14_ResetEnrollment;
					OnePassLogger.d(CLASS_NAME, RegisterCmdResp.decodeString(""), TlvMessage2.decodeString(""));
					return;
				}

			}

			// 06. User Verify Flow
			// Check ASM Storage
			m_uvToken = m_asmDbHelper.loadBlob(m_authenticator.getAaid());

			// The TEE route skips both the token check and user verification here; on that route
			// the user is verified through the dialogs that Stage08 opens.
			if(handlerType == ASMConst.TEE_HANDLER) {
				sendEmptyMessage(Stage05_CheckTransactionContent);
				OnePassLogger.d(CLASS_NAME, RegisterCmdResp.decodeString(""), TlvMessage2.decodeString(""));
				return;
			}
			// 06.1 Check VerificationMethod
			UserVerifyChecker uvChecker = new UserVerifyChecker();
			// When the checker asks for verification, the stored token is ignored and the user is
			// verified interactively.
			boolean needVerify = uvChecker.needsVerification(m_context, m_authenticator.getAaid().getBytes());
			if(needVerify) {
				sendEmptyMessage(Stage03_VerifyUser);
				OnePassLogger.d(CLASS_NAME, RegisterCmdResp.decodeString(""), TlvMessage2.decodeString(""));
				return;
			}


			// 06.2 No UVToken
			if(m_uvToken == null){
				OnePassLogger.w(CLASS_NAME, RegisterCmdResp.decodeString(""), TlvMessage2.decodeString(""));

				// transit to Stage03_VerifyUser
				sendEmptyMessage(Stage03_VerifyUser);
				OnePassLogger.d(CLASS_NAME, RegisterCmdResp.decodeString(""), TlvMessage2.decodeString(""));
				return;
			}

			// 06.3 transit to Stage02_VerifyUVToken
			sendEmptyMessage(Stage02_VerifyUVToken);

			break;
		}
		// A token that fails verification leads back to interactive verification rather than to an
		// error.
		case Stage02_VerifyUVToken: {
			// Verify UVToken
			m_currentStage = Stage02_VerifyUVToken;
			UserVerifyChecker uvChecker = new UserVerifyChecker();
			
			boolean result = uvChecker.verifyToken(m_context, m_uvToken, m_authenticator.getAaid().getBytes());

			if (!result) {
				// transit to Stage03_VerifyUser
				sendEmptyMessage(Stage03_VerifyUser);
				OnePassLogger.d(CLASS_NAME, RegisterCmdResp.decodeString(""), TlvMessage2.decodeString(""));
				return;
			}

			sendEmptyMessage(Stage05_CheckTransactionContent);
			break;

		}
		case Stage03_VerifyUser: {
			m_currentStage = Stage03_VerifyUser;

			// The status hook fires only on the first entry, which carries an empty bundle, and
			// not when a dialog posts this stage again with data.
			if(msg.getData().size() == 0){
				sendASMStatus(1);
			}

			// This stage only opens the dialog; processing continues when a later message arrives,
			// and the Stage04 case reads the result keys from it.
			if(m_isDlgHelper){
				m_dlgHelper.openAuthenticateInputDialog(m_authenticator.getAaid().getBytes(), msg.getData(), mAddInfo);
				break;
			}else{
				m_dlgSDKHelper.openAuthDlg(msg.getData(), 5, mAddInfo);
			}

		}
		break;
		// The wrap keys are read before any failure flag is examined, and a missing key does not
		// overwrite one kept from an earlier message.
		case Stage04_CheckUserVerification: {
			m_currentStage = Stage04_CheckUserVerification;
			Bundle result = msg.getData();
			byte[ ] tmpWrapKey = result.getByteArray(RegisterCmdResp.decodeString(""));
			byte[ ] tmpWrapKey2 = result.getByteArray(TlvMessage2.decodeString(""));
			if(tmpWrapKey != null) m_tmpWrapKey = tmpWrapKey;
			if(tmpWrapKey2 != null) m_tmpWrapKey2 = tmpWrapKey2;

			// The flags are checked in a fixed order and the first true one decides the status:
			// usercancel gives 3, then samsungfail, verifyfail 254, licensefail 252, customkeyfail
			// 239 and wrapfail 253, and after those networkerror and internalerror.
			if (result.getBoolean("usercancel")) {
				
				m_statusCode = 3;
				sendEmptyMessage(Stage13_ReturnAuthenticateResponse);
				OnePassLogger.d(CLASS_NAME, RegisterCmdResp.decodeString(""), TlvMessage2.decodeString(""));
				return;
			}
			
			
			if(result.getBoolean("samsungfail")){
				// The failure code is offset by 10000 and cast to short; a code of 5 gives 10005,
				// and sums above 32767 wrap around to negative values.
				m_statusCode = (short) (10000 + result.getShort("samsungfailcode"));
				sendEmptyMessage(Stage13_ReturnAuthenticateResponse);
				OnePassLogger.d(CLASS_NAME, RegisterCmdResp.decodeString(""), TlvMessage2.decodeString(""));
				return;
			}

			if (result.getBoolean("verifyfail")) {
				m_statusCode = 254;
				// sendMessage with a bundle is used instead of sendEmptyMessage so that Stage13
				// can copy lockstatusinfo from msg.getData() into the result.
				Message resultMsg = new Message();
				Bundle resultData = new Bundle();
				resultData.putString("lockstatusinfo", result.getString("lockstatusinfo"));
				resultMsg.setData(resultData);
				resultMsg.what = Stage13_ReturnAuthenticateResponse;
				sendMessage(resultMsg);
				OnePassLogger.d(CLASS_NAME, RegisterCmdResp.decodeString(""), TlvMessage2.decodeString(""));
				return;
			}

			if(result.getBoolean("licensefail")){
				m_statusCode = 252;
				sendEmptyMessage(Stage13_ReturnAuthenticateResponse);
				OnePassLogger.d(CLASS_NAME, RegisterCmdResp.decodeString(""), TlvMessage2.decodeString(""));
				return;
			}

			if(result.getBoolean("customkeyfail")){
				m_statusCode = 239;
				sendEmptyMessage(Stage13_ReturnAuthenticateResponse);
				OnePassLogger.d(CLASS_NAME, RegisterCmdResp.decodeString(""), TlvMessage2.decodeString(""));
				return;
			}

			if(result.getBoolean("wrapfail")){
				m_statusCode = 253;
				sendEmptyMessage(Stage13_ReturnAuthenticateResponse);
				OnePassLogger.d(CLASS_NAME, RegisterCmdResp.decodeString(""), TlvMessage2.decodeString(""));
				return;
			}

			if (result.getBoolean("networkerror")) {
				// The status comes from an int in the bundle, defaulting to -1 when absent, and is
				// truncated to short.
				m_statusCode = (short) result
						.getInt(RegisterCmdResp.decodeString(""), -1);
				sendEmptyMessage(Stage13_ReturnAuthenticateResponse);
				OnePassLogger.d(CLASS_NAME, TlvMessage2.decodeString(""), RegisterCmdResp.decodeString(""));
				return;
			}

			if (result.getBoolean("internalerror")) {
				// A missing or zero internal error code is replaced by 1, so an internal error
				// never reaches Stage13 as the success value 0.
				m_statusCode = result.getShort("internalerrorcode", (short) 0);
				if (m_statusCode == 0)
					m_statusCode = 1;

				m_statusMessage = result.getString("internalerrormessage");

				sendEmptyMessage(Stage13_ReturnAuthenticateResponse);
				OnePassLogger.d(CLASS_NAME, TlvMessage2.decodeString(""), RegisterCmdResp.decodeString(""));
				return;
			}

			m_uvToken = result.getByteArray("uvtoken");

			// The new token is persisted before signing; if the write fails, the request ends with
			// status 1.
			boolean ifwUpdateBlob = m_asmDbHelper.updateBlob(m_authenticator.getAaid(), m_uvToken);
			if (!ifwUpdateBlob) {
				m_statusCode = 1;
				sendEmptyMessage(Stage13_ReturnAuthenticateResponse);
				OnePassLogger.d(CLASS_NAME, TlvMessage2.decodeString(""), RegisterCmdResp.decodeString(""));
				return;

			}

			sendEmptyMessage(Stage05_CheckTransactionContent);

		}
		break;

		// Without transactions, signing follows directly. Otherwise the first transaction is
		// shown: text/plain content is decoded into a String in the platform default charset,
		// image/png content is passed as raw bytes, and any other content type ends with status 1.
		// The user's answer arrives as a Stage06 message.
		case Stage05_CheckTransactionContent: {
			m_currentStage = Stage05_CheckTransactionContent;

			Transaction[] transactions = m_authenticateIn.getTransactions();

			// No transaction
			if (transactions == null) {
				sendEmptyMessage(Stage07_GenerateSignCmd);
				OnePassLogger.d(CLASS_NAME, TlvMessage2.decodeString(""), RegisterCmdResp.decodeString(""));
				return;
			}

			m_transaction = selectTransaction(transactions);

			// Text
			if ("text/plain".equalsIgnoreCase(m_transaction.getContentType())) {
				String content = new String(Base64UrlCodec.decode(m_transaction.getContent()));
				m_activity.openTransactionContentConfirmDialog(content);
				break;
			}
			// Image
			if ("image/png".equalsIgnoreCase(m_transaction.getContentType())) {
				byte[] content = Base64UrlCodec.decode(m_transaction.getContent());
				m_activity.openTransactionImageConfirmDialog(content);
				break;
			}

			m_statusCode = 1;
			sendEmptyMessage(Stage13_ReturnAuthenticateResponse);
			break;

		}
		// Only an explicit userconfirm of true continues to signing; a missing flag counts as a
		// refusal and gives status 3.
		case Stage06_CheckUserConfirmTC: {
			m_currentStage = Stage06_CheckUserConfirmTC;

			if (msg.getData().getBoolean("userconfirm")) {
				sendEmptyMessage(Stage07_GenerateSignCmd);
				break;
			}
			m_statusCode = 3;
			sendEmptyMessage(Stage13_ReturnAuthenticateResponse);

			OnePassLogger.d(CLASS_NAME, TlvMessage2.decodeString(""), RegisterCmdResp.decodeString(""));
			return;

		}
		// The steps run in this order: access token, final challenge, hash, key handles, then
		// serialization. Each failure ends with status 1, except when no key handles are found,
		// which gives 239.
		case Stage07_GenerateSignCmd: {
			m_currentStage = Stage07_GenerateSignCmd;

			////////////////////////////////////////////////////////////////////////////////////////
			// 06.1
			// create KHAccessToken
			byte[] khAccessToken;
			try {
				khAccessToken = createKHAccessToken(m_authenticator.getAaid());
			} catch (FidoException e) {
				OnePassLogger.e(CLASS_NAME, TlvMessage2.decodeString(""), RegisterCmdResp.decodeString("")+e.toString());
				m_statusCode = 1;
				m_detailStatusCode = e.getCode();
				m_statusMessage = e.getMessage();
				sendEmptyMessage(Stage13_ReturnAuthenticateResponse);
				OnePassLogger.e(CLASS_NAME, TlvMessage2.decodeString(""), RegisterCmdResp.decodeString(""));
				return;
			}

			if (khAccessToken == null) {
				m_statusCode = 1;
				sendEmptyMessage(Stage13_ReturnAuthenticateResponse);
				OnePassLogger.d(CLASS_NAME, TlvMessage2.decodeString(""), RegisterCmdResp.decodeString(""));
				return;
			}

			////////////////////////////////////////////////////////////////////////////////////////

			// 06.2
			// setFinalChallengeParams
			String finalChallenge = null;
			
			// With a custom challenge, an extension command chosen by the job type is added to the
			// parsed challenge context as base64 JSON, and the server challenge is combined with
			// it to form the final challenge. The final challenge and the re-serialized custom
			// challenge are both kept for the response.
			if(m_additionalInfoContext!= null && m_additionalInfoContext.getCustomChallenge() != null) {


				String customChallenge = m_additionalInfoContext.getCustomChallenge();

				String strChallenge = m_authenticateIn.getChallenge();

				CustomChallengeContext customChallengeContext = CustomChallengeContext.fromJSON(customChallenge);
				
				// Make Extension Command
				ExtensionContext ec = new ExtensionContext();
				String jobtype = m_additionalInfoContext.getJobType();
				OnePassLogger.i(CLASS_NAME, TlvMessage2.decodeString(""), RegisterCmdResp.decodeString("")+ jobtype);

				// The job type selects the command and which static results of the dialog activity
				// class go into the extension; a job type that matches no branch gets the default
				// command without extra data.
				if(TlvMessage2.decodeString("").equalsIgnoreCase(jobtype)){
					ec.setCommand(RegisterCmdResp.decodeString(""));
					ec.setCertificate(SPassManagerActivitry.CERTIFICATE);
				}else if(TlvMessage2.decodeString("").equalsIgnoreCase(jobtype)){
					ec.setCommand(RegisterCmdResp.decodeString(""));
					ec.setSignedData(SPassManagerActivitry.SIGN_DATA);
					ec.setSignedDataList(SPassManagerActivitry.SIGN_DATA_LIST);
					ec.setMultiSignedData(SPassManagerActivitry.SIGN_DATA_MULTI);
				}else if(TlvMessage2.decodeString("").equalsIgnoreCase(jobtype)){
					ec.setCommand(RegisterCmdResp.decodeString(""));
					ec.setCertificate(SPassManagerActivitry.CERTIFICATE);
				}else{
					ec.setCommand(TlvMessage2.decodeString(""));
				}

				// add extension command to context.
				CustomCmdsContext cc = new CustomCmdsContext();
				cc.addCommand(ec.getObject());
				customChallengeContext.setExtension(cc.toJSONB64());

				// generate New Challenge
				finalChallenge = ASMUtility.getNewFinalChallengeParmas(strChallenge,customChallengeContext.getCustomChallenge());
				m_finalChallenge = finalChallenge;
				m_newCustomChallenge = customChallengeContext.toJSON();
			} else {
				// Without a custom challenge, the server challenge is hashed unchanged and
				// m_finalChallenge stays null.
				finalChallenge = m_authenticateIn.getChallenge();
			}

			////////////////////////////////////////////////////////////////////////////////////////
			// 06.3
			// calculate hash value for final challenge
			byte[] challengeHash = hashFinalChallenge(finalChallenge);
			if (challengeHash == null) {
				m_statusCode = 1;
				sendEmptyMessage(Stage13_ReturnAuthenticateResponse);
				return;
			}

			////////////////////////////////////////////////////////////////////////////////////////

			// 06.4 find keys
			m_keyHandles = getKeyHandles(m_authenticator.getAaid());
			if (m_keyHandles == null) {
				OnePassLogger.w(CLASS_NAME, RegisterCmdResp.decodeString(""), TlvMessage2.decodeString(""));
				m_statusCode = 239;
				sendEmptyMessage(Stage13_ReturnAuthenticateResponse);
				OnePassLogger.d(CLASS_NAME, RegisterCmdResp.decodeString(""), TlvMessage2.decodeString(""));
				return;
			}

			// 06.5 create SignCmd
			m_signCmdTLV = createSignCmdTLV(challengeHash, khAccessToken);
			if (m_signCmdTLV == null) {
				m_statusCode = 1;
				sendEmptyMessage(Stage13_ReturnAuthenticateResponse);
				return;
			}
			////////////////////////////////////////////////////////////////////////////////////////
			OnePassLogger.i(CLASS_NAME, RegisterCmdResp.decodeString(""), TlvMessage2.decodeString(""));
			
			
			sendEmptyMessage(Stage08_CallAuthSign);
			break;
		}
		// On the non-TEE route, the command is signed with the first wrap key. On the SDK path,
		// the response is parsed at once, and a nonzero status triggers a second signing with the
		// second wrap key, whose result Stage09 parses. Both wrap keys are zero-filled afterwards,
		// whether signing succeeds or throws.
		case Stage08_CallAuthSign: {
			m_currentStage = Stage08_CallAuthSign;
			AuthSigner signer = new AuthSigner();
			signer.setAdditionalInfo(m_additionalInfoContext);

			if(handlerType != ASMConst.TEE_HANDLER) {
				try{
					m_signRespTLV = signer.sign(this.m_context, m_signCmdTLV, m_tmpWrapKey);
					mResponseMultiSignedData = signer.getResponses();
					OnePassLogger.d(CLASS_NAME, RegisterCmdResp.decodeString(""), TlvMessage2.decodeString("")+m_isDlgHelper);
					if(!m_isDlgHelper){
						try {
							m_signResp = SignCmdResponse.parse(m_signRespTLV);
						} catch (FidoException e) {
							m_statusCode = 1;
							m_detailStatusCode = e.getCode();
							m_statusMessage = e.getMessage();
							sendEmptyMessage(Stage13_ReturnAuthenticateResponse);
							OnePassLogger.d(CLASS_NAME, RegisterCmdResp.decodeString(""), TlvMessage2.decodeString(""));
							return;
						}
						
						short rawCode = m_signResp.getStatus();
						OnePassLogger.d(CLASS_NAME, RegisterCmdResp.decodeString(""), TlvMessage2.decodeString("")+rawCode);
						if(rawCode != 0){
							m_signRespTLV = signer.sign(this.m_context, m_signCmdTLV, m_tmpWrapKey2);
						}
					}
				} catch (FidoException e) {
					OnePassLogger.e(CLASS_NAME, RegisterCmdResp.decodeString(""), TlvMessage2.decodeString("")+e.toString());
					m_statusCode = 1;
					m_detailStatusCode = e.getCode();
					m_statusMessage = e.getMessage();
					sendEmptyMessage(Stage13_ReturnAuthenticateResponse);
					OnePassLogger.d(CLASS_NAME, RegisterCmdResp.decodeString(""), TlvMessage2.decodeString(""));
					return;
				} finally {
					if(m_tmpWrapKey != null){
						Arrays.fill(m_tmpWrapKey, (byte)0);
					}
					if(m_tmpWrapKey2 != null){
						Arrays.fill(m_tmpWrapKey2, (byte)0);
					}
				}
			}else{
				// On the TEE route, a bundle containing resultCode reopens the dialog with that
				// data and waits. A final_result of true means the user has finished: the error
				// flags are checked, the command is signed, and Stage09 follows.
				Bundle teeData = msg.getData();
				if(teeData.containsKey("resultCode")) {
					m_dlgHelper.openAuthenticateInputDialog(m_authenticator.getAaid().getBytes(), teeData, null);
					OnePassLogger.d(CLASS_NAME, RegisterCmdResp.decodeString(""), TlvMessage2.decodeString(""));
					return;
				}
				boolean isLast = teeData.getBoolean("final_result");
				if(isLast) {
					if (isErrorBundle(msg)) {
						OnePassLogger.d(CLASS_NAME, RegisterCmdResp.decodeString(""), TlvMessage2.decodeString(""));
						return;
					}
					try{
						// The selected aaid decides whether the RSA keychain or the other
						// fingerprint keychain signs; only the RSA branch collects the multi-sign
						// responses.
						if("".equals(mSelectedAaid))
						{
							FingerKeyChainRSA mRSAKey = FingerKeyChainRSA.getInstance();
							
							m_signRespTLV = signer.signWithTee(this.m_context, m_signCmdTLV, mRSAKey, m_keyId);
							mResponseMultiSignedData = signer.getResponses();
						}
						else
						{
							FingerKeyChain mFingerKey = FingerKeyChain.getInstance();
							
							m_signRespTLV = signer.signWithTee(this.m_context, m_signCmdTLV, mFingerKey, m_keyId);
						}
					} catch (FidoException e) {
						OnePassLogger.e(CLASS_NAME, RegisterCmdResp.decodeString(""), TlvMessage2.decodeString("")+e.toString());
						m_statusCode = 1;
						m_detailStatusCode = e.getCode();
						m_statusMessage = e.getMessage();
						sendEmptyMessage(Stage13_ReturnAuthenticateResponse);
						OnePassLogger.d(CLASS_NAME, RegisterCmdResp.decodeString(""), TlvMessage2.decodeString(""));
						return;
					}
					sendEmptyMessage(Stage09_CheckSignCmdResp);
					break;
				} else {
					// The slot is cleared first, so a key id left from an earlier call is not
					// mistaken for a new one.
					m_keyId[0] = null;

					try {
						if("".equals(mSelectedAaid))
						{
							FingerKeyChainRSA mRSAKey = FingerKeyChainRSA.getInstance();
							
							// The signature returned by this call is discarded; only whether it
							// puts a key id into m_keyId[0] matters.
							signer.signWithTee(this.m_context, m_signCmdTLV, mRSAKey, m_keyId);
						}
						else
						{
							FingerKeyChain mFingerKey = FingerKeyChain.getInstance();
							signer.signWithTee(this.m_context, m_signCmdTLV, mFingerKey, m_keyId);
						}
					} catch (FidoException e) {
						OnePassLogger.e(CLASS_NAME, RegisterCmdResp.decodeString(""), TlvMessage2.decodeString("")+e.toString());
						m_statusCode = 1;
						m_detailStatusCode = e.getCode();
						m_statusMessage = e.getMessage();
						sendEmptyMessage(Stage13_ReturnAuthenticateResponse);
						OnePassLogger.d(CLASS_NAME, RegisterCmdResp.decodeString(""), TlvMessage2.decodeString(""));
						return;
					}

					// When a key id comes back, it is passed to the dialog as "keyId" and the
					// stage waits for the final result; when none comes back, control falls
					// through to Stage09.
					if (m_keyId[0] != null) {
						sendASMStatus(1);
						teeData.putByteArray("keyId",  m_keyId[0]);
						m_dlgHelper.openAuthenticateInputDialog(m_authenticator.getAaid().getBytes(),	teeData, null);
						break;
					}
				}
			}
			sendEmptyMessage(Stage09_CheckSignCmdResp);
			break;
		}
		// Only on the TEE route does this stage arrive with dialog data worth checking for error
		// flags. Parse failures give status 1, and a nonzero authenticator status is mapped
		// through getASMErrorCode. A response with entries means several accounts matched and the
		// user has to choose one.
		case Stage09_CheckSignCmdResp: {
			m_currentStage = Stage09_CheckSignCmdResp;
			// check sign response
			if(handlerType == ASMConst.TEE_HANDLER) {
				if (isErrorBundle(msg)) {
					OnePassLogger.d(CLASS_NAME, RegisterCmdResp.decodeString(""), TlvMessage2.decodeString(""));
					return;
				}
			}
			try {
				m_signResp = SignCmdResponse.parse(m_signRespTLV);
			} catch (FidoException e) {
				m_statusCode = 1;
				sendEmptyMessage(Stage13_ReturnAuthenticateResponse);
				OnePassLogger.d(CLASS_NAME, RegisterCmdResp.decodeString(""), TlvMessage2.decodeString(""));
				return;
			}

			if (m_signResp.getStatus() != 0) {
				m_statusCode = getASMErrorCode(m_signResp.getStatus());
				sendEmptyMessage(Stage13_ReturnAuthenticateResponse);
				OnePassLogger.d(CLASS_NAME, RegisterCmdResp.decodeString(""), TlvMessage2.decodeString(""));
				return;
			}

			// check if selection mode or not.
			if (m_signResp.getEntries() != null) {
				sendEmptyMessage(Stage10_SelectOneKeyHandle);
				OnePassLogger.d(CLASS_NAME, RegisterCmdResp.decodeString(""), TlvMessage2.decodeString(""));
				return;
			}
			sendEmptyMessage(Stage12_GenerateAuthenticateOut);
			break;
		}
		case Stage10_SelectOneKeyHandle: {
			m_currentStage = Stage10_SelectOneKeyHandle;
			// Shows the entries from the sign response; the user's choice comes back as a Stage11
			// message.
			m_activity.openSelectUserNameDialog(m_signResp.getEntries());

		}
		break;
		case Stage11_CheckKeyHandleSelection: {
			m_currentStage = Stage11_CheckKeyHandleSelection;
			Bundle resultData = msg.getData();
			if (resultData.getBoolean("usercancel")) {
				m_statusCode = 3;
				sendEmptyMessage(Stage13_ReturnAuthenticateResponse);
				OnePassLogger.d(CLASS_NAME, RegisterCmdResp.decodeString(""), TlvMessage2.decodeString(""));
				return;
			}

			// The index defaults to 0 when absent and is used directly on m_keyHandles, so the
			// dialog's entry order has to match the order of the key handles sent in the SignCmd.
			int selIndex = resultData.getInt("usernameindex");
			// Narrowing to the single chosen handle and serializing the same SignCmd again makes
			// the next Stage08 pass sign for that account alone.
			m_keyHandles = new byte[][] { m_keyHandles[selIndex] };

			m_signCmd.setItems(m_keyHandles);
			try {
				m_signCmdTLV = m_signCmd.serialize();
			} catch (FidoException e) {
				OnePassLogger.e(CLASS_NAME, RegisterCmdResp.decodeString(""), TlvMessage2.decodeString("")+e.getMessage());
				m_statusCode = 1;
				sendEmptyMessage(Stage13_ReturnAuthenticateResponse);
				OnePassLogger.d(CLASS_NAME, RegisterCmdResp.decodeString(""), TlvMessage2.decodeString(""));
				return;
			}

			// Go to Stage08_CallAuthSign
			sendEmptyMessage(Stage08_CallAuthSign);

		}
		break;
		// The output carries the assertion scheme of the stored record and the base64url form of
		// the raw sign response; setting status 0 here is what makes Stage13 commit.
		case Stage12_GenerateAuthenticateOut: {
			m_currentStage = Stage12_GenerateAuthenticateOut;
			m_authenticateOut = new AuthenticateOut();
			m_authenticateOut.setAssertionScheme(m_authenticator.getAssertionScheme());
			byte[] result = m_signResp.getRaw();
			String base64Output = Base64UrlCodec.encodeToString(result);

			m_authenticateOut.setSignature(base64Output);
			m_statusCode = 0;
			sendEmptyMessage(Stage13_ReturnAuthenticateResponse);

		}
		break;

		case Stage13_ReturnAuthenticateResponse: {
			m_currentStage = Stage13_ReturnAuthenticateResponse;
			AuthenticateResponse response = new AuthenticateResponse();
			// The output is attached only on success; on failure the response carries just the
			// status.
			response.setStatus(m_statusCode);

			// set result
			if (m_statusCode == 0) {
				response.setOutput(m_authenticateOut);
				// The commit happens only for status 0, but both transactions are ended in every
				// case. If ending them throws, the method returns before responding to the client.
				m_authDbHelper.commitTransaction();
				m_asmDbHelper.markTransactionSuccessful();
			}
			try{
				m_authDbHelper.endTransaction();
				m_asmDbHelper.finishTransaction();
			} catch(Exception e){
				OnePassLogger.e(CLASS_NAME, RegisterCmdResp.decodeString(""), TlvMessage2.decodeString("") +  e.getMessage());
				OnePassLogger.d(CLASS_NAME, RegisterCmdResp.decodeString(""), TlvMessage2.decodeString(""));
				return;
			}
			
			
			String jsonResult = response.getMessage();

			OnePassLogger.i(CLASS_NAME, RegisterCmdResp.decodeString(""), TlvMessage2.decodeString("") + jsonResult);

			Intent intent = new Intent();
			Bundle data = new Bundle();
			
			data.putString("message", jsonResult);
			// Extra data such as the final challenge, the new custom challenge and the multi-sign
			// results travel under a separate key next to the JSON message.
			data.putString(RegisterCmdResp.decodeString(""), getRespAdditionanData().toJSON());

			if (m_statusCode == 0) {
				sendASMStatus(2);
			} else {
				sendASMStatus(3);
			}
			
			if(m_statusMessage != null && !m_statusMessage.isEmpty()){
				data.putString("resultMsg", m_statusMessage);
			}

			data.putInt(TlvMessage2.decodeString(""), m_detailStatusCode);

			// lockstatusinfo is present only when this stage was reached through the bundle that
			// Stage04 sends for verifyfail.
			String lockStatusInfo = msg.getData().getString("lockstatusinfo");
			if (lockStatusInfo != null && lockStatusInfo.isEmpty() == false) {
				data.putString("lockstatusinfo", lockStatusInfo);
			}
			// Only the bundle reaches the client through responseToFidoClient; the Intent holding
			// a copy of it is not passed on.
			intent.putExtras(data);
			
			
			if (m_activity != null){
				m_activity.responseToFidoClient(data, Activity.RESULT_OK);
			}else{
				OnePassLogger.d(CLASS_NAME, RegisterCmdResp.decodeString(""), TlvMessage2.decodeString(""));
			}
		}
		break;	
			// Finishes the parked SDK enrollment reset with status 239 and goes through Stage13,
			// so both transactions still end.
			case Stage14_ResetEnrollment: {
				m_statusCode = 239;
				sendEmptyMessage(Stage13_ReturnAuthenticateResponse);
				OnePassLogger.d(CLASS_NAME, RegisterCmdResp.decodeString(""), TlvMessage2.decodeString(""));
				return;
			}
		}

		OnePassLogger.d(CLASS_NAME, RegisterCmdResp.decodeString(""), TlvMessage2.decodeString(""));
	}

	/**
	 * Checks a subset of the Stage04 flags in order: usercancel, verifyfail, wrapfail,
	 * networkerror and internalerror. On the first true flag it sets the status, posts Stage13 and
	 * returns true, so the caller must return at once without going on.
	 */
	boolean isErrorBundle(Message msg) {
		OnePassLogger.d(CLASS_NAME, TlvMessage2.decodeString(""), RegisterCmdResp.decodeString(""));

		OnePassLogger.i(CLASS_NAME, TlvMessage2.decodeString(""), RegisterCmdResp.decodeString("") + msg);

		Bundle data = msg.getData();
		if (data == null) {
			OnePassLogger.w(CLASS_NAME, TlvMessage2.decodeString(""), RegisterCmdResp.decodeString(""));
			OnePassLogger.d(CLASS_NAME, TlvMessage2.decodeString(""), RegisterCmdResp.decodeString(""));
			return false;
		}


		if (data.getBoolean("usercancel")) {
			m_statusCode = 3;
			sendEmptyMessage(Stage13_ReturnAuthenticateResponse);
			OnePassLogger.d(CLASS_NAME, TlvMessage2.decodeString(""), RegisterCmdResp.decodeString(""));
			return true;
		}

		if (data.getBoolean("verifyfail")) {
			m_statusCode = 254;
			sendEmptyMessage(Stage13_ReturnAuthenticateResponse);
			OnePassLogger.d(CLASS_NAME, TlvMessage2.decodeString(""), RegisterCmdResp.decodeString(""));
			return true;
		}

		if(data.getBoolean("wrapfail")){
			m_statusCode = 253;
			// Unlike Stage04, a wrap failure here also carries the internal error message into the
			// response.
			m_statusMessage = data.getString("internalerrormessage");
			sendEmptyMessage(Stage13_ReturnAuthenticateResponse);
			OnePassLogger.d(CLASS_NAME, TlvMessage2.decodeString(""), RegisterCmdResp.decodeString(""));
			return true;
		}


		if (data.getBoolean("networkerror")) {
			m_statusCode = (short) data.getInt(	TlvMessage2.decodeString(""), -1);
			sendEmptyMessage(Stage13_ReturnAuthenticateResponse);
			OnePassLogger.d(CLASS_NAME, RegisterCmdResp.decodeString(""), TlvMessage2.decodeString(""));
			return true;
		}

		if (data.getBoolean("internalerror")) {
			m_statusCode = data.getShort("internalerrorcode", (short) 0);
			if (m_statusCode == 0)
				m_statusCode = 1;
			m_statusMessage = data.getString("internalerrormessage");
			sendEmptyMessage(Stage13_ReturnAuthenticateResponse);
			OnePassLogger.d(CLASS_NAME, RegisterCmdResp.decodeString(""), TlvMessage2.decodeString(""));
			return true;
		}

		OnePassLogger.i(CLASS_NAME, RegisterCmdResp.decodeString(""), TlvMessage2.decodeString(""));
		OnePassLogger.d(CLASS_NAME, RegisterCmdResp.decodeString(""), TlvMessage2.decodeString(""));
		return false;

	}

	/**
	 * Encodes the challenge as UTF-8 and hashes it with SHA-256, so a 3-byte challenge such as
	 * "abc" yields a 32-byte digest. An encoding or hashing failure returns null, which Stage07
	 * reports as status 1.
	 */
	private byte[] hashFinalChallenge(String unhashedChallenge) {
		OnePassLogger.d(CLASS_NAME, TlvMessage2.decodeString(""), RegisterCmdResp.decodeString(""));
		OnePassLogger.i(CLASS_NAME, TlvMessage2.decodeString(""), RegisterCmdResp.decodeString("") + unhashedChallenge);

		byte[] result = null;
		byte[] unhashedBytes;
		try {
			unhashedBytes = unhashedChallenge.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			OnePassLogger.e(CLASS_NAME, TlvMessage2.decodeString(""), RegisterCmdResp.decodeString("")+e.getMessage());
			OnePassLogger.d(CLASS_NAME, TlvMessage2.decodeString(""), RegisterCmdResp.decodeString(""));
			return null;
		}
		try {
			result = ASMUtility.hashWithSHA256(unhashedBytes);
		} catch (FidoException e) {
			OnePassLogger.e(CLASS_NAME, TlvMessage2.decodeString(""), RegisterCmdResp.decodeString("")+e.getMessage());
			OnePassLogger.d(CLASS_NAME, TlvMessage2.decodeString(""), RegisterCmdResp.decodeString(""));
			return null;
		}

		OnePassLogger.d(CLASS_NAME, TlvMessage2.decodeString(""), RegisterCmdResp.decodeString(""));
		return result;
	}

	private Transaction selectTransaction(Transaction[] transactions) {
		// 현재는 1개의 TC content만 처리한다.
		return transactions[0];
	}

	/**
	 * Must be set before Stage01 to have any effect, because the bundle fields, the
	 * private-certificate check, the custom challenge and the job-type branches all read it.
	 */
	public void setAdditionalInfo(AdditionalInfoContext additionalInfo) {
		m_additionalInfoContext = additionalInfo;
	}

	/**
	 * Passes every key-handle and key-id array to OPByteUtils.initByteArray before dropping the
	 * references, and releases the SDK helper; m_dlgHelper is left as it is.
	 */
	public void release() {
		// Release Activitiy
		m_activity = null;
		m_context = null;

		// Release keyHandle
		if (m_keyHandles != null) {
			for (byte[] temp : m_keyHandles) {
				OPByteUtils.initByteArray(temp);
			}
			m_keyHandles = null;
		}

		// Release keyId
		if (m_keyId != null) {
			for (byte[] temp : m_keyId) {
				OPByteUtils.initByteArray(temp);
			}
			m_keyId = null;
		}

		// Release SDK dialog helper
		if (m_dlgSDKHelper != null)
			m_dlgSDKHelper.release();

	}

	/**
	 * Required before startStage, because helper setup, verification checks, the access token and
	 * the key lookup all read m_context.
	 */
	public void setContext(Context context) {
		m_context = context;
	}

	/**
	 * Behaves the same as startStage: it runs Stage01 synchronously through handleMessage.
	 */
	public void startStageTest() {
		OnePassLogger.d(CLASS_NAME, TlvMessage2.decodeString(""), RegisterCmdResp.decodeString(""));
		Message msg = new Message();
		msg.what = Stage01_Start;
		handleMessage(msg);
		OnePassLogger.d(CLASS_NAME, TlvMessage2.decodeString(""), RegisterCmdResp.decodeString(""));
	}

	/**
	 * Called from Stage13 to build the additional response data. On the first branch, the static
	 * results of the dialog activity class are copied and then set to null, so each result is
	 * handed out only once; otherwise the signer's multi-sign responses are used, and they too are
	 * cleared after one use.
	 */
	private ResponseDataFromASMContext getRespAdditionanData(){
		ResponseDataFromASMContext data = new ResponseDataFromASMContext();
		
		if(ASMUtility.isLoadedSamsungPass()){
			data.setAuthToken(AUTH_TOKEN);
		}
		
		data.setFinalchallenge(m_finalChallenge);
		data.setNewcustomchallenge(m_newCustomChallenge);

		if(m_additionalInfoContext != null) {
			String jobType = m_additionalInfoContext.getJobType();
			if(RegisterCmdResp.decodeString("").equalsIgnoreCase(jobType)) {
				if("".equals(mSelectedAaid) || "".equals(mSelectedAaid)) {
					data.setP7SignedData(SPassManagerActivitry.SIGN_DATA);
					SPassManagerActivitry.SIGN_DATA = null;
					data.setP7SignedDataList(SPassManagerActivitry.SIGN_DATA_LIST);
					SPassManagerActivitry.SIGN_DATA_LIST = null;

					data.setMultiSignedData(SPassManagerActivitry.SIGN_DATA_MULTI);
					SPassManagerActivitry.SIGN_DATA_MULTI = null;
				}
				else {
					if(mResponseMultiSignedData != null) {
						data.setMultiSignedData(mResponseMultiSignedData);
						mResponseMultiSignedData = null;
					}
				}
			}
		}
		
		return data;
	}

	/**
	 * Throws code 6099 when no certificate info was supplied and 6067 when no entry matches the
	 * aaid bytes. A status other than the accepted value is parsed as an integer and thrown as the
	 * code, so "4012" gives a FidoException with code 4012.
	 */
	private void checkPrivateCertStatus(byte[] aaidBytes) throws FidoException {
		AdditionalCertInfoContext result = null;
		if (m_additionalInfoContext == null || m_additionalInfoContext.getCertInfoContext() == null) {
			OnePassLogger.i(CLASS_NAME, RegisterCmdResp.decodeString(""), TlvMessage2.decodeString(""));
			throw new FidoException(6099, RegisterCmdResp.decodeString(""));
		}

		// Entries are matched by comparing the bytes of their aaid strings, and the first match is
		// used.
		for (AdditionalCertInfoContext certInfo: m_additionalInfoContext.getCertInfoContext()) {
			if(Arrays.equals(certInfo.getAaid().getBytes(), aaidBytes)) {
				result = certInfo;
				break;
			}
		}
		if(result == null) {
			OnePassLogger.e(CLASS_NAME, TlvMessage2.decodeString(""), RegisterCmdResp.decodeString(""));
			throw new FidoException(6067, TlvMessage2.decodeString(""));
		}

		String statusCode = result.getStatusCode();
		if (statusCode.isEmpty() || !statusCode.equals("")) {
			// 정상이 아닐 경우에는 Exception을 Throw 한다.
			OnePassLogger.e(CLASS_NAME, RegisterCmdResp.decodeString(""), TlvMessage2.decodeString("") + statusCode);

			throw new FidoException(Integer.valueOf(statusCode).intValue(), RegisterCmdResp.decodeString(""));
		}
	}
	
	// Status notification hook; does nothing here.
	public void sendASMStatus(int status){
	}

}

/*
 * Runs one deregistration request as a stage machine on an Android Handler. Each stage does its
 * work and then posts the next stage number as an empty message, so later stages run one per
 * message on the handler's looper. Stage 1 parses the request, opens transactions on both
 * databases and looks up the authenticator. It may hand control to a dialog or SDK helper that
 * holds this handler. Stages 2 to 4 build the key-handle token and command TLV, execute it, parse
 * the reply and delete the stored key. Checked failures set m_statusCode and jump to stage 5,
 * which ends both transactions and answers the activity.
 */
package com.dalleria.oms.asm.api.proc_dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.priretec.fido.protocol.FidoException;
import com.priretec.fido.sw.asm.api.ASMAccessDlgSDKHelper;
import com.priretec.fido.sw.asm.api.ASMProcessorActivity;
import com.priretec.fido.util.Base64Variant;
import com.dalleria.common.context.data.AdditionalInfoContext;
import com.dalleria.common.context.data.ResponseDataFromASMContext;
import com.dalleria.common.logger.OnePassLogger;
import com.dalleria.oms.asm.api.dialog.ASMAccessDlgHelper;
import com.dalleria.oms.asm.api.dialog.ASMAccessPinDlgHelper;
import com.dalleria.oms.asm.api.dialog.ASMAccessSPassDlgHelper;
import com.dalleria.oms.asm.command.DeregisterIn;
import com.dalleria.oms.asm.command.DeregisterRequest;
import com.dalleria.oms.asm.command.DeregisterResponse;
import com.dalleria.oms.asm.context.FailAuthContext;
import com.dalleria.oms.asm.storage2.AsmStrings;
import com.dalleria.oms.asm.storage2.DatabaseManager;
import com.dalleria.oms.asm.utility.ASMUtility;
import com.dalleria.oms.auth.operation.LogStrings;
import com.dalleria.oms.auth.sign.DeregisterCmd;
import com.dalleria.oms.auth.sign.DeregisterResponseTlv;
import com.dalleria.oms.auth.database.AuthDBHelper;
import com.dalleria.oms.auth.utility.crypto.CertificateParser;

public class ASMDeregisterHandler extends Handler
{
	private static final String CLASS_NAME = "ASMDeregisterHandler";
	
	public static final int Stage1_Start = 1;
	public static final int Stage2_GenerateDeregisterCmd = 2;
	public static final int Stage3_CallDeregister = 3;
	public static final int Stage3_CallDeregister_OptionTask = 31;
	public static final int Stage4_CheckDeregisterCmdResp = 4;
	public static final int Stage5_ReturnDeregisterResponse = 5;
	public static final int Stage6_ResetEnrollment = 6;
	
	/**
	 * Stage last entered. A message whose what is 0 re-enters this stage, and getCurrentStage
	 * reports it.
	 */
	int m_currentStage;
	
	private ASMProcessorActivity m_activity;
	
	private String m_strRequest;
	DeregisterRequest m_request;
	DeregisterIn m_deregisterIn;
	AsmStrings m_authenticator;
	
	/**
	 * The command and response TLVs are carried across messages: stage 2 fills the command, stage
	 * 3 fills the response, and stage 4 parses the response.
	 */
	byte[] m_deregisterCmdTLV;
	byte[] m_deregisterRespTLV;
	DeregisterResponseTlv m_deregisterResp;
	
	ASMAccessDlgSDKHelper m_dlgSDKHelper;
	ASMAccessSPassDlgHelper mAsmAccessSPassDlgHelper;
	
	DatabaseManager m_asmDbHelper;
	AuthDBHelper m_authDbHelper;
	
	AdditionalInfoContext m_additionalInfoContext;
	/**
	 * Result reported in stage 5: 0 on success, 1 for general failures, 2 when no access token was
	 * built, 3 on the usercancel flag, 254 on the verifyfail flag, and 10000 plus the helper's
	 * code on the samsungfail flag.
	 */
	private short m_statusCode;
	
	private Context m_context;
	
	/**
	 * Created once and reused, so stage 6 passes the same extra data that stage 1 first handed to
	 * the SDK helper.
	 */
	private Bundle mAddInfo = null;
	/**
	 * Set from incoming message data and cleared by getRespAdditionanData, so a token serves at
	 * most one response.
	 */
	private String AUTH_TOKEN;
	
	
	public ASMDeregisterHandler(ASMProcessorActivity activity, String strRequest, DatabaseManager asmDb, AuthDBHelper authDb)
	{
		OnePassLogger.d(CLASS_NAME, CLASS_NAME, FailAuthContext.stringFromJNI(""));
		OnePassLogger.i(CLASS_NAME, CLASS_NAME, CertificateParser.stringFromJNI("") + strRequest);
		
		m_activity = activity;
		
		m_strRequest = strRequest;
		
		m_asmDbHelper = asmDb;
		m_authDbHelper = authDb;
		
		OnePassLogger.d(CLASS_NAME, CLASS_NAME, FailAuthContext.stringFromJNI(""));
	}
	
	/**
	 * Returns the stage last entered; the value is 0 before startStage has run.
	 */
	public int getCurrentStage()
	{
		OnePassLogger.i(CLASS_NAME, FailAuthContext.stringFromJNI(""), CertificateParser.stringFromJNI("")+m_currentStage);
		
		return m_currentStage;
	}
	
	/**
	 * Calls handleMessage directly rather than posting, so stage 1 runs synchronously on the
	 * caller's thread. setContext should be called first, because the helpers and token generation
	 * read m_context.
	 */
	public void startStage()
	{
		OnePassLogger.d(CLASS_NAME, FailAuthContext.stringFromJNI(""), CertificateParser.stringFromJNI(""));
		
		Message msg = new Message();
		msg.what = Stage1_Start;
		handleMessage(msg);
		
		OnePassLogger.d(CLASS_NAME, FailAuthContext.stringFromJNI(""), CertificateParser.stringFromJNI(""));
	}
	
	@Override
	public void handleMessage(Message msg)
	{
		OnePassLogger.d(CLASS_NAME, CertificateParser.stringFromJNI(""), FailAuthContext.stringFromJNI(""));
		
		if(msg.what == 0)
		{	// no stage given: continue with the current one
			msg.what = m_currentStage;
		}
		// Message.getData lazily creates an empty Bundle, so b is non-null and messages without
		// extras simply skip the token.
		Bundle b = msg.getData();
		
		if(b != null && b.getString(CertificateParser.stringFromJNI("")) != null)
		{
			AUTH_TOKEN = b.getString(FailAuthContext.stringFromJNI(""));
		}
		
		OnePassLogger.i(CLASS_NAME, CertificateParser.stringFromJNI(""), FailAuthContext.stringFromJNI("") + msg.what);
		
		switch (msg.what)
		{
		case Stage1_Start:
			
			m_currentStage = Stage1_Start;
			
			// Both transactions are begun here and ended only in stage 5, which is why every
			// checked failure from here on posts stage 5 instead of returning quietly.
			m_authDbHelper.beginTransaction();
			m_asmDbHelper.beginTransaction();
			
			m_request = createDeregisterRequest();
			if(m_request == null)
			{
				m_statusCode = 1;
				sendEmptyMessage(Stage5_ReturnDeregisterResponse);
				
				OnePassLogger.e(CLASS_NAME, CertificateParser.stringFromJNI(""), FailAuthContext.stringFromJNI(""));
				OnePassLogger.d(CLASS_NAME, CertificateParser.stringFromJNI(""), FailAuthContext.stringFromJNI(""));
				return;
			}
			
			m_deregisterIn = m_request.getDeregisterIn();
			
			short authIndex = m_request.getAuthIndex();

			m_authenticator = m_asmDbHelper.findRecord(authIndex);
			// Without a stored record there is no AAID to route on, so the flow ends with status
			// 1.
			if(m_asmDbHelper.findRecord(authIndex) == null)
			{
				m_statusCode = 1;
				sendEmptyMessage(Stage5_ReturnDeregisterResponse);
				break;
			}
			
			// The AAID decides the path. The dialog helpers are given this handler and the flow
			// waits for their message. The SDK helper path sets stage 6 and waits. The PIN helper
			// path, and the SDK path when no instance is returned, fall through to post stage 2 at
			// once.
			if ("".equals(m_authenticator.getAaid()))
			{
				// The 1 here and the 2 in the next branch are the only difference between the two
				// dialog helper constructions.
				mAsmAccessSPassDlgHelper = new ASMAccessSPassDlgHelper(m_activity, m_asmDbHelper, m_authDbHelper, this,
						1, m_additionalInfoContext, m_deregisterIn.getUserName());
				
		    	mAsmAccessSPassDlgHelper.setContext(m_context);
		    	mAsmAccessSPassDlgHelper.openDeRegisterInputDialog(m_authenticator.getAaid().getBytes(), msg.getData(), null);
				break;
			}
			else
			{
				if ("".equals(m_authenticator.getAaid()))
				{
					mAsmAccessSPassDlgHelper = new ASMAccessSPassDlgHelper(m_activity, m_asmDbHelper, m_authDbHelper, this,
							2, m_additionalInfoContext, m_deregisterIn.getUserName());
					
					mAsmAccessSPassDlgHelper.setContext(m_context);
					mAsmAccessSPassDlgHelper.openDeRegisterInputDialog(m_authenticator.getAaid().getBytes(), msg.getData(), null);
					break;
				}
				else if(!"".equals(m_authenticator.getAaid()) && !"".equals(m_authenticator.getAaid()))
				{ 
					if ("".equals(m_authenticator.getAaid())
						|| "".equals(m_authenticator.getAaid())
						|| "".equals(m_authenticator.getAaid())
						|| "".equals(m_authenticator.getAaid()))
					{
						// When getInstance returns null, control leaves this block and reaches the
						// stage 2 post below without any reset.
						m_dlgSDKHelper = ASMAccessDlgSDKHelper.getInstance(m_context, m_asmDbHelper, m_authDbHelper, this, m_authenticator.getAaid(), m_activity);
						if (m_dlgSDKHelper != null)
						{
							OnePassLogger.i(CLASS_NAME, CertificateParser.stringFromJNI(""), FailAuthContext.stringFromJNI(""));
							// Stage 6 is set before the reset call, so a later message with what 0
							// resumes in stage 6 and repeats the reset with that message's data.
							m_currentStage = Stage6_ResetEnrollment;
							
							if (mAddInfo == null)
							{
								mAddInfo = new Bundle();
							}
							
							mAddInfo.putString("aaid", m_authenticator.getAaid());
							mAddInfo.putString("key_id", m_deregisterIn.getKeyId());
							
							// Transaction and device IDs are added only when setAdditionalInfo was
							// called before stage 1.
							if (m_additionalInfoContext != null)
							{
								mAddInfo.putString("transaction_id", m_additionalInfoContext.getTrId());
								mAddInfo.putString("device_id", m_additionalInfoContext.getDeviceId());
							}
							
							m_dlgSDKHelper.resetEnrollment(msg.getData(), mAddInfo);
							OnePassLogger.d(CLASS_NAME, CertificateParser.stringFromJNI(""), FailAuthContext.stringFromJNI(""));
							return;
						}
					}
				}
				else
				{
					// This helper's reset runs inline and posts nothing, so the flow continues
					// straight to stage 2.
					ASMAccessDlgHelper helper = new ASMAccessPinDlgHelper(m_activity, m_asmDbHelper, m_authDbHelper, this);
			    	
			    	helper.setContext(m_context);
			    	
			    	Bundle args = new Bundle();
			    	args.putString("key_id", m_deregisterIn.getKeyId());
			    	
			    	helper.resetEnrollment(m_authenticator.getAaid(), false, args);
				}
			}
			
			sendEmptyMessage(Stage2_GenerateDeregisterCmd);
			break;
		case Stage2_GenerateDeregisterCmd:
			m_currentStage = Stage2_GenerateDeregisterCmd;
			
			Bundle data = msg.getData();
			// The flags come from whoever posted this stage. An empty message from
			// sendEmptyMessage carries none, so every check reads false and the flow goes on to
			// build the command.
			if(data.getBoolean("usercancel"))
			{
				m_statusCode = 3;
				sendEmptyMessage(Stage5_ReturnDeregisterResponse);
				
				OnePassLogger.i(CLASS_NAME, CertificateParser.stringFromJNI(""), FailAuthContext.stringFromJNI(""));
				OnePassLogger.d(CLASS_NAME, CertificateParser.stringFromJNI(""), FailAuthContext.stringFromJNI(""));
				return;
			}
			if(data.getBoolean("samsungfail"))
			{
				// The missing-key default is 0, giving 10000. A helper code of 5 gives 10005. The
				// sum is narrowed to short, so a code of 22768 wraps to -32768.
				m_statusCode = (short) (10000 + data.getShort("samsungfailcode"));
				sendEmptyMessage(Stage5_ReturnDeregisterResponse);
				
				OnePassLogger.w(CLASS_NAME, CertificateParser.stringFromJNI(""), FailAuthContext.stringFromJNI(""));
				OnePassLogger.d(CLASS_NAME, CertificateParser.stringFromJNI(""), FailAuthContext.stringFromJNI(""));
				return;
			}
			if (data.getBoolean("verifyfail"))
			{
			
				m_statusCode = 254;
				sendEmptyMessage(Stage5_ReturnDeregisterResponse);
				
				OnePassLogger.w(CLASS_NAME, CertificateParser.stringFromJNI(""), FailAuthContext.stringFromJNI(""));
				OnePassLogger.d(CLASS_NAME, CertificateParser.stringFromJNI(""), FailAuthContext.stringFromJNI(""));
				return;
			}
			
			data.getBoolean("wrapfail");

			// A null token means the key-handle inputs could not be turned into a token, which is
			// reported as status 2.
			byte[] accessToken = createKHAccessToken(m_authenticator.getAaid());
			if(accessToken == null)
			{
				m_statusCode = 2;
				sendEmptyMessage(Stage5_ReturnDeregisterResponse);

				OnePassLogger.w(CLASS_NAME, CertificateParser.stringFromJNI(""), FailAuthContext.stringFromJNI(""));
				OnePassLogger.d(CLASS_NAME, CertificateParser.stringFromJNI(""), FailAuthContext.stringFromJNI(""));
				return;
			}
			
			m_deregisterCmdTLV = createDeregisterCmdTLV(accessToken);
			if(m_deregisterCmdTLV == null)
			{
				m_statusCode = 1;
				sendEmptyMessage(Stage5_ReturnDeregisterResponse);
				
				OnePassLogger.w(CLASS_NAME, CertificateParser.stringFromJNI(""), FailAuthContext.stringFromJNI(""));
				OnePassLogger.d(CLASS_NAME, CertificateParser.stringFromJNI(""), FailAuthContext.stringFromJNI(""));
				return;
			}
			
			sendEmptyMessage(Stage3_CallDeregister);
			break;
		case Stage3_CallDeregister:
			m_currentStage = Stage3_CallDeregister;
			// Executes the command TLV built in stage 2 with the current context. The raw reply is
			// only stored here and is checked in stage 4.
			m_deregisterRespTLV = new LogStrings().execute(m_context, m_deregisterCmdTLV);
			
			sendEmptyMessage(Stage4_CheckDeregisterCmdResp);
			break;
		case Stage4_CheckDeregisterCmdResp:
			m_currentStage = Stage4_CheckDeregisterCmdResp;
			
			try
			{
				// Any parse failure is reported as status 1, without the underlying message
				// reaching the caller.
				m_deregisterResp = DeregisterResponseTlv.parse(m_deregisterRespTLV);
			}
			catch (FidoException e)
			{
				OnePassLogger.e(CLASS_NAME, CertificateParser.stringFromJNI(""), FailAuthContext.stringFromJNI("") + e.getMessage());
				
				m_statusCode = 1;
				sendEmptyMessage(Stage5_ReturnDeregisterResponse);
				
				OnePassLogger.d(CLASS_NAME, CertificateParser.stringFromJNI(""), FailAuthContext.stringFromJNI(""));
				return;
			}
			// Any nonzero authenticator status becomes status 1, so the authenticator's own code
			// is not passed on.
			if(m_deregisterResp.getStatus() != 0)
			{
				OnePassLogger.e(CLASS_NAME, CertificateParser.stringFromJNI(""), FailAuthContext.stringFromJNI(""));
				
				m_statusCode = 1;
				sendEmptyMessage(Stage5_ReturnDeregisterResponse);
				
				OnePassLogger.d(CLASS_NAME, CertificateParser.stringFromJNI(""), FailAuthContext.stringFromJNI(""));
				return;
			}
			
			// The local record is removed only after the authenticator reported success. The
			// delete runs inside the transaction opened in stage 1.
			if(!m_asmDbHelper.deleteByKeys(m_deregisterIn.getUserName(), m_deregisterIn.getKeyId()))
			{
				OnePassLogger.e(CLASS_NAME, CertificateParser.stringFromJNI(""), FailAuthContext.stringFromJNI(""));
				
				m_statusCode = 1;
				sendEmptyMessage(Stage5_ReturnDeregisterResponse);
				
				OnePassLogger.d(CLASS_NAME, CertificateParser.stringFromJNI(""), FailAuthContext.stringFromJNI(""));
				return;
			}

			m_statusCode = 0;
			sendEmptyMessage(Stage5_ReturnDeregisterResponse);

			break;
		case Stage5_ReturnDeregisterResponse: 
			m_currentStage = Stage5_ReturnDeregisterResponse;
			
			DeregisterResponse response = new DeregisterResponse();
			response.setStatusCode(m_statusCode);
			
			// Only on status 0 are the commit and mark-successful calls made before both
			// transactions are ended.
			if(m_statusCode == 0)
			{
				m_authDbHelper.commitTransaction();
				m_asmDbHelper.markTransactionSuccessful();
			}
			
			// If ending a transaction throws, the method returns without calling
			// responseToFidoClient, so the activity gets no response.
			try
			{
				m_authDbHelper.endTransaction();
				m_asmDbHelper.finishTransaction();
			}
			catch(Exception e)
			{
				OnePassLogger.e(CLASS_NAME, CertificateParser.stringFromJNI(""), FailAuthContext.stringFromJNI(""));
				OnePassLogger.e(CLASS_NAME, CertificateParser.stringFromJNI(""), FailAuthContext.stringFromJNI("") + e.getMessage());
				OnePassLogger.d(CLASS_NAME, CertificateParser.stringFromJNI(""), FailAuthContext.stringFromJNI(""));
				return;
			}
			
			String message = response.getResponseMessage();
			OnePassLogger.i(CLASS_NAME, CertificateParser.stringFromJNI(""), FailAuthContext.stringFromJNI("") + message);
			
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			
			// The bundle is sent with RESULT_OK whatever the status; the outcome travels inside
			// the response message.
			bundle.putString("message", message);
			// Building the additional data clears AUTH_TOKEN as a side effect.
			bundle.putString(CertificateParser.stringFromJNI(""), getRespAdditionanData().toJSON());
			intent.putExtras(bundle);
			
			m_activity.responseToFidoClient(bundle, Activity.RESULT_OK);
			
			break;
			
		case Stage6_ResetEnrollment:
			
			m_currentStage = Stage6_ResetEnrollment;
			
			// Re-invokes the SDK reset with the new message data and the same mAddInfo. Without a
			// helper the flow ends with status 1.
			if(m_dlgSDKHelper != null)
			{
				OnePassLogger.i(CLASS_NAME, FailAuthContext.stringFromJNI(""), CertificateParser.stringFromJNI(""));
				m_dlgSDKHelper.resetEnrollment(msg.getData(), mAddInfo);
				
			}
			else
			{
				m_statusCode = 1;
				sendEmptyMessage(Stage5_ReturnDeregisterResponse);
			}
			
			break;
		default:
			break;
		}
		
		OnePassLogger.d(CLASS_NAME, FailAuthContext.stringFromJNI(""), CertificateParser.stringFromJNI(""));
		return;
	}
	
	/**
	 * Any exception from parsing is logged and turned into null, which stage 1 reports as status
	 * 1.
	 */
	private DeregisterRequest createDeregisterRequest()
	{
		OnePassLogger.d(CLASS_NAME, FailAuthContext.stringFromJNI(""), CertificateParser.stringFromJNI(""));
		DeregisterRequest req = null;
		
		try
		{
			req = DeregisterRequest.parse(m_strRequest);
		}
		catch(Exception e)
		{
			OnePassLogger.e(CLASS_NAME, FailAuthContext.stringFromJNI(""), CertificateParser.stringFromJNI("")+ e.getMessage());
			OnePassLogger.d(CLASS_NAME, FailAuthContext.stringFromJNI(""), CertificateParser.stringFromJNI(""));
			return null;
		}
		
		OnePassLogger.d(CLASS_NAME, FailAuthContext.stringFromJNI(""), CertificateParser.stringFromJNI(""));
		return req;
	}
	
	/**
	 * Derives the token from the request's user name bytes, the stored bytes for this AAID, and
	 * the persona and caller IDs read from m_context. m_deregisterIn must already be set by stage
	 * 1. Exceptions from these calls are not caught here.
	 */
	private byte[] createKHAccessToken(String aaid)
	{
		OnePassLogger.d(CLASS_NAME, FailAuthContext.stringFromJNI(""), CertificateParser.stringFromJNI(""));
		OnePassLogger.i(CLASS_NAME, FailAuthContext.stringFromJNI(""), CertificateParser.stringFromJNI("")+aaid);
		
		byte[] accessToken = ASMUtility.generateKHAccessToken(
				m_deregisterIn.getUserName().getBytes(), m_asmDbHelper.loadBytes(aaid), ASMUtility.getPersonaId(m_context),ASMUtility.getCallerID(m_context));
		
		OnePassLogger.d(CLASS_NAME, FailAuthContext.stringFromJNI(""), CertificateParser.stringFromJNI(""));
		return accessToken;
	}
	
	/**
	 * Packs the authenticator index, user name, encoded key ID and token into a DeregisterCmd and
	 * serialises it. Serialisation failure returns null, which stage 2 reports as status 1.
	 */
	private byte[] createDeregisterCmdTLV(byte[] token)
	{
		OnePassLogger.d(CLASS_NAME, FailAuthContext.stringFromJNI(""), CertificateParser.stringFromJNI(""));
		DeregisterCmd deregisterCmd = new DeregisterCmd();
		// The index is narrowed to one byte, so an index of 300 is sent as 44.
		deregisterCmd.setType((byte) m_request.getAuthIndex().shortValue());
		deregisterCmd.setOptionalData(m_deregisterIn.getUserName().getBytes());
		deregisterCmd.setData(Base64Variant.encodeLineBreaks(m_deregisterIn.getKeyId()));
		deregisterCmd.setToken(token);
		
		byte[] deregisterCmdTLV = null;
		try
		{
			deregisterCmdTLV = deregisterCmd.toBytes();
		}
		catch(FidoException e)
		{
			OnePassLogger.e(CLASS_NAME, FailAuthContext.stringFromJNI(""), CertificateParser.stringFromJNI("")+e.getMessage());
			OnePassLogger.d(CLASS_NAME, FailAuthContext.stringFromJNI(""), CertificateParser.stringFromJNI(""));
			return null;
		}
		
		OnePassLogger.d(CLASS_NAME, FailAuthContext.stringFromJNI(""), CertificateParser.stringFromJNI(""));
		return deregisterCmdTLV;
	}
	
	/**
	 * Code 2 is returned unchanged and every other code is negated, so 5 gives -5. A null argument
	 * throws on unboxing.
	 */
	private short getASMErrorCode(Short uafErrorCode)
	{
		OnePassLogger.d(CLASS_NAME, FailAuthContext.stringFromJNI(""), CertificateParser.stringFromJNI(""));
		OnePassLogger.i(CLASS_NAME, FailAuthContext.stringFromJNI(""), CertificateParser.stringFromJNI("") +uafErrorCode);
		
		if(uafErrorCode.shortValue() == 2)
		{
			OnePassLogger.e(CLASS_NAME, FailAuthContext.stringFromJNI(""), CertificateParser.stringFromJNI(""));
			OnePassLogger.d(CLASS_NAME, FailAuthContext.stringFromJNI(""), CertificateParser.stringFromJNI(""));
			return 2;
		}
		
		OnePassLogger.d(CLASS_NAME, FailAuthContext.stringFromJNI(""), CertificateParser.stringFromJNI(""));
		return (short) (uafErrorCode * -1);
	}
	
	/**
	 * Must be called before stage 1 for its IDs to reach the SDK helper; the context is also
	 * passed to the dialog helper constructors.
	 */
	public void setAdditionalInfo(AdditionalInfoContext additionalInfoContext)
	{
		OnePassLogger.d(CLASS_NAME, FailAuthContext.stringFromJNI(""), CertificateParser.stringFromJNI(""));
		
		m_additionalInfoContext = additionalInfoContext;
		
		OnePassLogger.d(CLASS_NAME, FailAuthContext.stringFromJNI(""), CertificateParser.stringFromJNI(""));
	}

	/**
	 * Drops the activity and context references and releases the SDK helper. Call it only after
	 * stage 5 has run, since that stage responds through m_activity.
	 */
	public void release()
	{
		OnePassLogger.d(CLASS_NAME, "release", FailAuthContext.stringFromJNI(""));
		
		m_activity = null;
		m_context = null;
		if(m_dlgSDKHelper != null)
		{
			m_dlgSDKHelper.release();
		}
		
		OnePassLogger.d(CLASS_NAME, "release", CertificateParser.stringFromJNI(""));
	}
	
	public void setContext(Context context)
	{
		OnePassLogger.d(CLASS_NAME, FailAuthContext.stringFromJNI(""), CertificateParser.stringFromJNI(""));
		m_context = context;
		OnePassLogger.d(CLASS_NAME, FailAuthContext.stringFromJNI(""), CertificateParser.stringFromJNI(""));
	}	
	
	/**
	 * Standalone reset that needs no handler instance. It acts only when isPreDlgHelper accepts
	 * the AAID, and it builds the PIN helper with null activity, databases and handler.
	 */
	public static void ResetEnrollment(String aaid, String key_id)
	{
		OnePassLogger.d(CLASS_NAME, FailAuthContext.stringFromJNI(""), CertificateParser.stringFromJNI(""));
		OnePassLogger.i(CLASS_NAME, FailAuthContext.stringFromJNI(""), CertificateParser.stringFromJNI("") +aaid);
		OnePassLogger.i(CLASS_NAME, FailAuthContext.stringFromJNI(""), CertificateParser.stringFromJNI("") +key_id);
		
		if(ASMAccessDlgHelper.isPreDlgHelper(aaid))
		{
			ASMAccessDlgHelper helper = null;
			if (aaid.contains(""))
			{
				helper = new ASMAccessPinDlgHelper(null, null, null, null);
			}
			
			if(helper != null)
			{
				Bundle args = new Bundle();
				args.putString("key_id", key_id);
				
				helper.resetEnrollment(aaid, false ,args);
			}
		}
		
		OnePassLogger.d(CLASS_NAME, FailAuthContext.stringFromJNI(""), CertificateParser.stringFromJNI(""));
	}

	/**
	 * The token is attached only when ASMUtility's loaded check returns true. It is cleared either
	 * way, so a second response never repeats it.
	 */
	private ResponseDataFromASMContext getRespAdditionanData()
	{
		ResponseDataFromASMContext data = new ResponseDataFromASMContext();
		if(ASMUtility.isLoadedSamsungPass())
		{
			data.setAuthToken(AUTH_TOKEN);
		}
		AUTH_TOKEN = null;
		return data;
	}
}

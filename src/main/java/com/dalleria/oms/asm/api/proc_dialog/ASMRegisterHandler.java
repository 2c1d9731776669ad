/*
 * Drives one registration request through a numbered stage machine: startStage runs stage 1
 * directly, and each later stage is reached by sending its number through sendEmptyMessage back
 * into handleMessage, with mCurrentStage recording the stage last entered. Stage 1 opens
 * transactions on both databases, picks a UI helper for the selected authenticator and routes to
 * setup, input or SDK handling. Later stages collect the user-verification token, build and hash
 * the final challenge, encode the register command, run it in software or the TEE, parse the
 * response and save a cache entry, optionally issuing a private certificate first. Failure
 * branches send stage 10, usually after setting mASMResponseCode, and stage 10 commits only when
 * that code is 0, ends both transactions and replies to the activity. setContext and
 * setAdditionalInfo must be called before startStage, because stage 1 onward reads m_context and
 * m_AdditionalInfoContext.
 */
package com.dalleria.oms.asm.api.proc_dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.priretec.fido.crypto.CryptoHelper;
import com.priretec.fido.crypto.StringDecoder;
import com.priretec.fido.protocol.FidoException;
import com.priretec.fido.tlv.TlvMessage;
import com.priretec.fido.util.Base64Variant;
import com.priretec.fido.sw.asm.api.ASMAccessDlgSDKHelper;
import com.priretec.fido.sw.asm.api.ASMProcessorActivity;
import com.dalleria.common.context.data.AdditionalInfoContext;
import com.dalleria.common.context.data.AdditionalIssueInfoContext;
import com.dalleria.common.context.data.ResponseDataFromASMContext;
import com.dalleria.common.logger.OnePassLogger;
import com.dalleria.common.util.OPBase64URLHelper;
import com.dalleria.common.util.OPByteUtils;
import com.dalleria.oms.asm.api.ASMRegProc;
import com.dalleria.oms.asm.api.dialog.ASMAccessDlgHelper;
import com.dalleria.oms.asm.api.dialog.ASMAccessOSFingerDlgHelper;
import com.dalleria.oms.asm.api.dialog.ASMAccessOSFingerTeeDlgHelper;
import com.dalleria.oms.asm.api.dialog.ASMAccessPinDlgHelper;
import com.dalleria.oms.asm.api.dialog.ASMAccessSPassDlgHelper;
import com.dalleria.oms.asm.api.dialog.ASMAccessSilentDlgHelper;
import com.dalleria.oms.asm.api.dialog.samsungpass.SPassManagerActivitry;
import com.dalleria.oms.asm.api.dialog.ui.mfinger.tee.FingerKeyChain;
import com.dalleria.oms.asm.api.dialog.ui.mfinger.tee.FingerKeyChainRSA;
import com.dalleria.oms.asm.command.RegisterOut;
import com.dalleria.oms.asm.command.RegisterResponse;
import com.dalleria.oms.asm.context.CustomChallengeContext;
import com.dalleria.oms.asm.context.CustomCmdsContext;
import com.dalleria.oms.asm.context.ExtensionContext;
import com.dalleria.oms.asm.storage2.CacheEntry;
import com.dalleria.oms.asm.storage2.DatabaseManager;
import com.dalleria.oms.asm.utility.ASMUtility;
import com.dalleria.oms.auth.operation.AuthRegister;
import com.dalleria.oms.auth.sign.RegisterCmdResp;
import com.dalleria.oms.auth.sign.RegisterCommand;
import com.dalleria.oms.auth.database.AuthenticatorInfo2;
import com.dalleria.oms.auth.database.AuthDBHelper;
import com.dalleria.oms.auth.utility.crypto.HsmChannel;
import com.dalleria.touchen.onepass.privatecertmanager.OPPrivateCertManager;
import com.dalleria.touchen.onepass.privatecertmanager.callback.IOPResultCallback;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;

public class ASMRegisterHandler extends ASMRegProc {
    private static final String CLASS_NAME = "ASMRegisterHandler";

    /**
     * Captured from any incoming message bundle that carries the auth-token key, whatever stage it
     * targets, and copied into the reply data only when ASMUtility.isLoadedSamsungPass() is true.
     */
    private String AUTH_TOKEN;
    /**
     * Set by setAdditionalInfo; when it is null the job-type checks, the custom challenge rebuild
     * and the transaction fields of mAddInfo are all skipped, and certificate issuing is never
     * enabled.
     */
    AdditionalInfoContext m_AdditionalInfoContext = null;

    /**
     * Built once by createDlgHelper and used only when mIsAsmOwnAuthenticator is true; otherwise
     * m_dlgSDKHelper plays the same role in every stage that opens UI.
     */
    ASMAccessDlgHelper m_dlgHelper = null;
    private Context m_context = null;
    /**
     * The encoded command is built in stage 6 and consumed in stage 7; the response bytes are
     * filled in stage 7 and parsed in stage 8; release passes both to OPByteUtils.initByteArray.
     */
    byte[] mRegisterCommandTLV = null;
    byte[] mRegisterResponseTLV = null;
    /**
     * Built in stage 9 and attached to the reply only when the final result code is 0.
     */
    private RegisterOut mRegisterOut = null;
    RegisterCmdResp mRegisterResponse = null;
    /**
     * Extra data handed to every helper call; it is created once and then refilled in stage 1, so
     * keys put by an earlier run stay unless overwritten.
     */
    private Bundle mAddInfo = null;
    /**
     * Replaced by any key bytes a stage 3 or 5 bundle returns, used by the software register call
     * in stage 7 and filled with zeros right after that call.
     */
    byte[] mTemporaryWrapKey = null;
    /**
     * Thirty-two random bytes made fresh in stage 1; their wrapped base64 form goes to the helpers
     * as key_id and the raw bytes go to the software register call.
     */
    byte[] mTemporaryKeyId = null;
    /**
     * Token read in stage 3 or 5, stored per aaid through updateBlob and written into the register
     * command's extra field.
     */
    byte[] mUVToken = null;
    /**
     * Set only by the TEE branch of createDlgHelper; it makes stage 4 skip the input dialog, stage
     * 7 call registerWithTee and stage 8 check for error flags first.
     */
    boolean mIsTEEAuthenticatorSelected = false;
    /**
     * Result of isPreDlgHelper for the selected aaid, choosing between the local helper and the
     * SDK helper.
     */
    boolean mIsAsmOwnAuthenticator;
    String mSelectedAaid;
    /**
     * Certificate bytes decoded from the issuing callback; both this and mPrivPublicKey are copied
     * into the reply data when non-null.
     */
    private byte[] mPrivCertificate = null;
    /**
     * Bytes returned by register.getCertificate() in stage 7, later passed to requestIssue as the
     * key to be certified.
     */
    private byte[] mPrivPublicKey = null;
    /**
     * Reset and possibly set by checkPrivateCertSatus in stage 1; stage 9 goes to stage 12 before
     * stage 10 only when it is true.
     */
    private boolean mCanIssuePrivateCert = false;
    ASMAccessDlgSDKHelper m_dlgSDKHelper = null;
    /**
     * Starts at 1 and is always written into the reply bundle; register failures put the
     * FidoException code here, and certificate checks put 6089 to 6092, 6097 or the issuer's
     * result code.
     */
    private int mDetailStatusCode = 1;
    /**
     * Set only when stage 6 rebuilt the final challenge from a custom challenge, together with
     * mNewCustomChallenge; otherwise both stay null in the reply data.
     */
    String mFinalChallenge;
    String mNewCustomChallenge;

    /**
     * Hands the activity, id and both database helpers to ASMRegProc; no stage runs until
     * startStage is called.
     */
    public ASMRegisterHandler(ASMProcessorActivity activity, String a_id, DatabaseManager asmDbHelper, AuthDBHelper authDBHelper) {
        super(activity, a_id, asmDbHelper, authDBHelper);
        OnePassLogger.d(CLASS_NAME, "ASMRegisterHandler", StringDecoder.decode(""));
        OnePassLogger.d(CLASS_NAME, "ASMRegisterHandler", TlvMessage.decodeXor(""));
    }

    /**
     * Returns mCurrentStage, which each case sets on entry, so it names the stage most recently
     * begun, not one known to have finished.
     */
    public int getCurrentStage() {
        OnePassLogger.i(CLASS_NAME, StringDecoder.decode(""), TlvMessage.decodeXor("") + mCurrentStage);
        return mCurrentStage;
    }

    /**
     * Builds the row stage 9 inserts, so it needs mRegisterResponse parsed in stage 8 and a
     * non-null m_context for the caller and persona ids. Byte values (caller id, attachment as
     * device id, public key, persona id) are stored as wrapped base64 strings, and the timestamp
     * is the current wall-clock time in milliseconds.
     */
    private CacheEntry createASMRegisterInfo() {
        OnePassLogger.d(CLASS_NAME, TlvMessage.decodeXor(""), StringDecoder.decode(""));
        CacheEntry asmRegInfo = new CacheEntry();
        asmRegInfo.setAaid(mSelectedAuthenticator.getAaid());
        asmRegInfo.setAppId(mASMRequest.getRequestInfo().getAppId());

        byte[] callerID = ASMUtility.getCallerID(m_context);
        String strAppId = Base64Variant.encodeWrappedToString(callerID);
        asmRegInfo.setCallerId(strAppId);

        asmRegInfo.setTimestamp(System.currentTimeMillis());
        asmRegInfo.setDeviceId(Base64Variant.encodeWrappedToString(mRegisterResponse.getAttachment()));
        byte[] publicKey = mRegisterResponse.getExtInfo().getPublicKey();
        asmRegInfo.setPublicKey(Base64Variant.encodeWrappedToString(publicKey));
        OnePassLogger.i(CLASS_NAME, TlvMessage.decodeXor(""), StringDecoder.decode("") + Base64Variant.encodeWrappedToString(publicKey));

        byte[] personID = ASMUtility.getPersonaId(m_context);
        asmRegInfo.setPersonaId(Base64Variant.encodeWrappedToString(personID));

        OnePassLogger.d(CLASS_NAME, TlvMessage.decodeXor(""), StringDecoder.decode(""));

        return asmRegInfo;
    }


    /**
     * Derives the key-handle access token from four inputs: the request's app id bytes, the bytes
     * mASMDbHelper.loadBytes holds for this aaid, the persona id and the caller id; stage 6 turns
     * a null result into code 1.
     */
    private byte[] createKHAccessToken(String aaid) {
        OnePassLogger.d(CLASS_NAME, StringDecoder.decode(""), TlvMessage.decodeXor(""));
        OnePassLogger.i(CLASS_NAME, StringDecoder.decode(""), TlvMessage.decodeXor("") + aaid);

        byte[] khAccessToken = ASMUtility.generateKHAccessToken(mASMRequest.getRequestInfo().getAppId().getBytes(), mASMDbHelper.loadBytes(aaid),
                ASMUtility.getPersonaId(m_context), ASMUtility.getCallerID(m_context));

        OnePassLogger.d(CLASS_NAME, StringDecoder.decode(""), TlvMessage.decodeXor(""));

        return khAccessToken;
    }

    /**
     * Fills a RegisterCommand from the request and encodes it; an encoding FidoException yields
     * null, which stage 6 reports as code 1.
     */
    private byte[] createRegisterCmdTLV(byte[] finalChallengeHash, byte[] khAccessToken) {
        OnePassLogger.d(CLASS_NAME, StringDecoder.decode(""), TlvMessage.decodeXor(""));
        // The mode byte is the authenticator index narrowed to eight bits: index 3 stays 3, while
        // index 300 becomes 44. The extra field takes mUVToken, so stage 3 or 5 must already have
        // run.
        RegisterCommand command = new RegisterCommand();

        // Mode
        command.setMode(Byte.valueOf((byte) mASMRequest.getAuthenticatorIndex().shortValue()));
        // AppID
        command.setPrefix(mASMRequest.getRequestInfo().getAppId().getBytes());
        // Flags
        command.setFlags(Short.valueOf(mASMRequest.getRequestInfo().getFlags()));
        // Final Challenge
        command.setChallenge(finalChallengeHash);
        // Key Handle
        command.setKeyHandle(khAccessToken);
        // Local Pubkey
        command.setPublicKey(mASMRequest.getRequestInfo().getPublicKey().getBytes());
        // Extra
        command.setExtra(mUVToken);

        byte[] registerCommandTLV;

        try {
            registerCommandTLV = command.encode();
        } catch (FidoException e) {
            OnePassLogger.e(CLASS_NAME, StringDecoder.decode(""), TlvMessage.decodeXor("") + e.getMessage());
            OnePassLogger.d(CLASS_NAME, StringDecoder.decode(""), TlvMessage.decodeXor(""));
            return null;
        }
        OnePassLogger.d(CLASS_NAME, StringDecoder.decode(""), TlvMessage.decodeXor(""));
        return registerCommandTLV;
    }

    /**
     * Tests the aaid against marker substrings in a fixed order, so the first matching branch wins
     * if an aaid matches several. The result is cached in m_dlgHelper, so later calls return the
     * existing helper whatever aaid they pass. An aaid that matches no branch yields null, which
     * stage 1 reports as code 1.
     */
    private ASMAccessDlgHelper createDlgHelper(String aaid) {
        OnePassLogger.d(CLASS_NAME, StringDecoder.decode(""), TlvMessage.decodeXor(""));
        OnePassLogger.i(CLASS_NAME, StringDecoder.decode(""), TlvMessage.decodeXor("") + aaid);

        if (m_dlgHelper == null) {
            //----------------------------------------------------Fingerprint---------------------------------------------------------------------
            if (aaid.contains("")) {
                OnePassLogger.d(CLASS_NAME, StringDecoder.decode(""), TlvMessage.decodeXor(""));
                m_dlgHelper = new ASMAccessOSFingerDlgHelper(mActivity, mASMDbHelper, mAuthDbHelper, this);
                //----------------------------------------------------TEE Fingerprint---------------------------------------------------------------------
            } else if (aaid.contains("") || aaid.contains("")) {
                // Only this branch sets the TEE flag, which later changes the behaviour of stages
                // 4, 7 and 8.
                mIsTEEAuthenticatorSelected = true;
                OnePassLogger.d(CLASS_NAME, StringDecoder.decode(""), TlvMessage.decodeXor(""));
                m_dlgHelper = new ASMAccessOSFingerTeeDlgHelper(mActivity, mASMDbHelper, mAuthDbHelper, this);
                //----------------------------------------------------PIN---------------------------------------------------------------------
            } else if (aaid.contains("") || aaid.contains("")) {
                OnePassLogger.d(CLASS_NAME, StringDecoder.decode(""), TlvMessage.decodeXor(""));
                m_dlgHelper = new ASMAccessPinDlgHelper(mActivity, mASMDbHelper, mAuthDbHelper, this);
                //----------------------------------------------------SAMSUNG Pass---------------------------------------------------------------------
            } else if (aaid.contains("")) {
                OnePassLogger.d(CLASS_NAME, StringDecoder.decode(""), TlvMessage.decodeXor(""));
                // The two SPass helpers differ only in the mode value 1 or 2; both also receive
                // the additional info and the request's app id.
                m_dlgHelper = new ASMAccessSPassDlgHelper(mActivity, mASMDbHelper, mAuthDbHelper, this, 1, m_AdditionalInfoContext, mASMRequest.getRequestInfo().getAppId());
            } else if (aaid.contains("")) {
                OnePassLogger.d(CLASS_NAME, StringDecoder.decode(""), TlvMessage.decodeXor(""));
                m_dlgHelper = new ASMAccessSPassDlgHelper(mActivity, mASMDbHelper, mAuthDbHelper, this, 2, m_AdditionalInfoContext, mASMRequest.getRequestInfo().getAppId());
            } else if (aaid.contains("")) { //---------------------------------------------------------------Silent--------------------------------------------------------------------------
                OnePassLogger.d(CLASS_NAME, StringDecoder.decode(""), TlvMessage.decodeXor(""));
                m_dlgHelper = new ASMAccessSilentDlgHelper(mActivity, mASMDbHelper, mAuthDbHelper, this);
            } else {
                OnePassLogger.i(CLASS_NAME, StringDecoder.decode(""), TlvMessage.decodeXor(""));
                OnePassLogger.d(CLASS_NAME, StringDecoder.decode(""), TlvMessage.decodeXor(""));
                return null;
            }
        } else {
            OnePassLogger.i(CLASS_NAME, StringDecoder.decode(""), TlvMessage.decodeXor(""));
            OnePassLogger.d(CLASS_NAME, StringDecoder.decode(""), TlvMessage.decodeXor(""));
            return m_dlgHelper;
        }

        return m_dlgHelper;
    }

    /**
     * Returns a new helper from ASMAccessDlgSDKHelper.getInstance only while m_dlgSDKHelper is
     * null; when one is already held it returns null, which stage 1 treats as failure with code 1.
     */
    private ASMAccessDlgSDKHelper createDlgSDKHelper(String aaid) {
        OnePassLogger.d(CLASS_NAME, TlvMessage.decodeXor(""), StringDecoder.decode(""));
        OnePassLogger.i(CLASS_NAME, TlvMessage.decodeXor(""), StringDecoder.decode("") + aaid);

        if (m_dlgSDKHelper == null) {
            OnePassLogger.i(CLASS_NAME, TlvMessage.decodeXor(""), StringDecoder.decode(""));
            OnePassLogger.d(CLASS_NAME, TlvMessage.decodeXor(""), StringDecoder.decode(""));
            return ASMAccessDlgSDKHelper.getInstance(m_context, mASMDbHelper, mAuthDbHelper, this, aaid,mActivity);
        } else {
            OnePassLogger.d(CLASS_NAME, TlvMessage.decodeXor(""), StringDecoder.decode(""));
            return null;
        }
    }

    /**
     * Maps a nonzero authenticator result to the code sent to the client: 2 stays 2, 5 becomes 3,
     * and any other value is negated, so a result of 7 is reported as -7.
     */
    private short getASMErrorCode(Short resultCode) {
        OnePassLogger.d(CLASS_NAME, StringDecoder.decode(""), TlvMessage.decodeXor(""));
        OnePassLogger.i(CLASS_NAME, StringDecoder.decode(""), TlvMessage.decodeXor("") + resultCode);

        short error;

        if (resultCode == 2) {
            OnePassLogger.i(CLASS_NAME, StringDecoder.decode(""), TlvMessage.decodeXor(""));
            error = 2;

            OnePassLogger.d(CLASS_NAME, StringDecoder.decode(""), TlvMessage.decodeXor(""));
            return error;
        } else if (resultCode == 5) {
            OnePassLogger.i(CLASS_NAME, StringDecoder.decode(""), TlvMessage.decodeXor(""));
            error = 3;

            OnePassLogger.d(CLASS_NAME, StringDecoder.decode(""), TlvMessage.decodeXor(""));
            return error;
        } else {
            error = (short) (resultCode * -1);

            OnePassLogger.d(CLASS_NAME, StringDecoder.decode(""), TlvMessage.decodeXor(""));
        }
        return error;
    }


    /**
     * Calls handleMessage directly rather than sending a message, so stage 1 (request parsing,
     * opening transactions, helper choice) completes on the caller's thread before this returns.
     */
    public void startStage() {
        OnePassLogger.d(CLASS_NAME, TlvMessage.decodeXor(""), StringDecoder.decode(""));
        Message message = new Message();
        message.what = 1;
        handleMessage(message);
        OnePassLogger.d(CLASS_NAME, TlvMessage.decodeXor(""), StringDecoder.decode(""));
    }


    /**
     * Each case records its number in mCurrentStage and then either sends the next stage, opens UI
     * and waits for a later message, or sends stage 10 after a failure.
     */
    @Override
    public void handleMessage(Message msg) {
        OnePassLogger.d(CLASS_NAME, TlvMessage.decodeXor(""), StringDecoder.decode(""));

        // A message with what 0 reruns the stage held in mCurrentStage, so a reply without a stage
        // number resumes the current stage.
        if (msg.what == 0) {
            msg.what = mCurrentStage;
        }
        Bundle b = msg.getData();
        if (b != null && b.getString(TlvMessage.decodeXor("")) != null) {
            AUTH_TOKEN = b.getString(StringDecoder.decode(""));
        }

        OnePassLogger.i(CLASS_NAME, TlvMessage.decodeXor(""), StringDecoder.decode("") + msg.what);

        switch (msg.what) {
            //-------------------------------------------------START-------------------------------------------------------------------------------
            case 1:
                // Stage 1. Both transactions open before anything else and stay open through every
                // later stage until stage 10 commits or just ends them.
                mCurrentStage = 1;

                mAuthDbHelper.beginTransaction();
                mASMDbHelper.beginTransaction();

                // A request that cannot be built, or an authenticator index with no stored record,
                // ends the flow with code 1.
                mASMRequest = createRegisterRequest();
                if (mASMRequest == null) {
                    mASMResponseCode = 1;
                    sendEmptyMessage(10);

                    OnePassLogger.e(CLASS_NAME, TlvMessage.decodeXor(""), StringDecoder.decode(""));
                    OnePassLogger.d(CLASS_NAME, TlvMessage.decodeXor(""), StringDecoder.decode(""));
                    return;
                }

                short selectedAuth = mASMRequest.getAuthenticatorIndex();

                mSelectedAuthenticator = mASMDbHelper.findRecord(selectedAuth);
                if (mSelectedAuthenticator == null) {
                    mASMResponseCode = 1;
                    sendEmptyMessage(10);

                    OnePassLogger.e(CLASS_NAME, TlvMessage.decodeXor(""), StringDecoder.decode(""));
                    OnePassLogger.d(CLASS_NAME, TlvMessage.decodeXor(""), StringDecoder.decode(""));
                    return;
                }

                // When this returns false, checkPrivateCertSatus has already set code 1 with
                // detail 6097 and sent stage 10, so stage 1 only returns.
                if (checkPrivateCertSatus(mSelectedAuthenticator.getAaid()) == false) {
                    OnePassLogger.e(CLASS_NAME, TlvMessage.decodeXor(""), StringDecoder.decode(""));
                    return;
                }

                mIsAsmOwnAuthenticator = ASMAccessDlgHelper.isPreDlgHelper(mSelectedAuthenticator.getAaid());

                mSelectedAaid = mSelectedAuthenticator.getAaid();

                // Create a proper UI-Processing instance
                if (mIsAsmOwnAuthenticator) {
                    // The local helper gets m_context right after creation, which is why
                    // setContext must precede startStage.
                    m_dlgHelper = createDlgHelper(mSelectedAuthenticator.getAaid());
                    if (m_dlgHelper == null) {
                        mASMResponseCode = 1;
                        sendEmptyMessage(10);

                        OnePassLogger.e(CLASS_NAME, TlvMessage.decodeXor(""), StringDecoder.decode(""));
                        OnePassLogger.d(CLASS_NAME, TlvMessage.decodeXor(""), StringDecoder.decode(""));
                        return;
                    }
                    m_dlgHelper.setContext(m_context);
                } else {
                    m_dlgSDKHelper = createDlgSDKHelper(mSelectedAuthenticator.getAaid());
                    if (m_dlgSDKHelper == null) {
                        mASMResponseCode = 1;
                        sendEmptyMessage(10);

                        OnePassLogger.e(CLASS_NAME, TlvMessage.decodeXor(""), StringDecoder.decode(""));
                        OnePassLogger.d(CLASS_NAME, TlvMessage.decodeXor(""), StringDecoder.decode(""));
                        return;
                    }

                }
                // A new random key id is made for every run; if the random fill throws, stage 10
                // is sent without changing mASMResponseCode.
                if (mTemporaryKeyId != null) {
                    mTemporaryKeyId = null;
                }
                mTemporaryKeyId = new byte[32];

                try {
                    CryptoHelper.fillSecureRandom(mTemporaryKeyId);

                } catch (FidoException e) {
                    OnePassLogger.e(CLASS_NAME, TlvMessage.decodeXor(""), StringDecoder.decode("") + e.getMessage());
                    OnePassLogger.e(CLASS_NAME, TlvMessage.decodeXor(""), StringDecoder.decode(""));
                    sendEmptyMessage(10);
                    OnePassLogger.d(CLASS_NAME, TlvMessage.decodeXor(""), StringDecoder.decode(""));
                    break;
                }

                String keyId = Base64Variant.encodeWrappedToString(mTemporaryKeyId);

                if (mAddInfo == null) {
                    mAddInfo = new Bundle();
                }
                // The aaid, key id and the wrap key loaded from the authenticator database for the
                // aaid bytes are put into mAddInfo before any helper call reads it.
                mAddInfo.putString("aaid", mSelectedAuthenticator.getAaid());
                mAddInfo.putString("key_id", keyId);
                AuthenticatorInfo2 authInfo = mAuthDbHelper.loadAuthenticatorByKey(mSelectedAuthenticator.getAaid().getBytes());
                byte[] wrapKey = authInfo.getWrapKey();
                mAddInfo.putByteArray("wrap_key", wrapKey);

                // Transaction id, device id and on-screen strings are refreshed only when
                // additional info was supplied.
                if (m_AdditionalInfoContext != null) {
                    mAddInfo.putString("transaction_id", m_AdditionalInfoContext.getTrId());
                    mAddInfo.putString("device_id", m_AdditionalInfoContext.getDeviceId());
                    mAddInfo.putStringArray("onScreen", m_AdditionalInfoContext.getOnScreen());
                }

                // Local authenticators: a failed isEvaluate ends with code 239; some aaids go
                // straight to setup, one after resetting its enrollment; an authenticator without
                // enrollment is reset and set up; all others go to input in stage 4. SDK
                // authenticators go to stage 11.
                if (mIsAsmOwnAuthenticator) {
                    if (m_dlgHelper.isEvaluate(mAddInfo) == false) {
                        // Send status message to FidoClient
                        mASMResponseCode = 239;
                        sendEmptyMessage(10);
                        return;
                    }

                    if ("".equals(mSelectedAuthenticator.getAaid()) || "".equals(mSelectedAuthenticator.getAaid())) {
                        sendEmptyMessage(2);
                        return;
                    } else if ("".equals(mSelectedAuthenticator.getAaid())) {
                        m_dlgHelper.resetEnrollment(mSelectedAuthenticator.getAaid(), false, mAddInfo);
                        sendEmptyMessage(2);
                        return;
                    }

                    if (m_dlgHelper.isEnrollment(mAddInfo) == false) {
                        m_dlgHelper.resetEnrollment(mSelectedAuthenticator.getAaid(), false, mAddInfo);
                        sendEmptyMessage(2);
                        return;
                    }
                } else {
                    sendEmptyMessage(11);
                    return;
                }
                sendEmptyMessage(4);
                OnePassLogger.d(CLASS_NAME, TlvMessage.decodeXor(""), StringDecoder.decode(""));
                break;
            //-------------------------------------------------SETUP-------------------------------------------------------------------------------
            case 2:
                // Stage 2 opens the setup UI with the incoming bundle; an empty bundle only
                // triggers sendASMStatus, which just logs. No next stage is sent here, so the flow
                // continues only when a later message arrives.
                mCurrentStage = 2;

                if (msg.getData().size() == 0) {
                    sendASMStatus(4);
                }
                if (mIsAsmOwnAuthenticator) {
                    m_dlgHelper.openSetupDialog(mSelectedAuthenticator.getAaid().getBytes(), msg.getData(), mAddInfo);
                } else {
                    m_dlgSDKHelper.openSetupDlg(msg.getData(), mAddInfo);
                }
                break;

            //--------------------------------------------------------ENROLLMENT------------------------------------------------------------------------
            case 3:
                // Stage 3 checks the result flags in a fixed order and the first set flag decides
                // the outcome: cancel gives 3, license failure 252, custom key failure 239, wrap
                // failure 253, verify failure 254.
                mCurrentStage = 3;
                b = msg.getData();
                if (b.getBoolean("usercancel")) {
                    mASMResponseCode = 3;
                    sendEmptyMessage(10);

                    OnePassLogger.i(CLASS_NAME, TlvMessage.decodeXor(""), StringDecoder.decode(""));
                    OnePassLogger.d(CLASS_NAME, TlvMessage.decodeXor(""), StringDecoder.decode(""));
                    return;
                }

                if (b.getBoolean("licensefail")) {
                    mASMResponseCode = 252;
                    sendEmptyMessage(10);

                    OnePassLogger.d(CLASS_NAME, TlvMessage.decodeXor(""), StringDecoder.decode(""));
                    return;
                }

                if (b.getBoolean("customkeyfail")) {
                    mASMResponseCode = 239;
                    sendEmptyMessage(10);

                    OnePassLogger.e(CLASS_NAME, TlvMessage.decodeXor(""), StringDecoder.decode(""));
                    OnePassLogger.d(CLASS_NAME, TlvMessage.decodeXor(""), StringDecoder.decode(""));
                    return;
                }
                if (b.getBoolean("wrapfail")) {
                    mASMResponseCode = 253;
                    sendEmptyMessage(10);

                    OnePassLogger.e(CLASS_NAME, TlvMessage.decodeXor(""), StringDecoder.decode(""));
                    OnePassLogger.d(CLASS_NAME, TlvMessage.decodeXor(""), StringDecoder.decode(""));
                    return;
                }

                if (b.getBoolean("verifyfail")) {
                    mASMResponseCode = 254;
                    sendEmptyMessage(10);

                    OnePassLogger.e(CLASS_NAME, TlvMessage.decodeXor(""), StringDecoder.decode(""));
                    OnePassLogger.d(CLASS_NAME, TlvMessage.decodeXor(""), StringDecoder.decode(""));
                    return;
                }
                if (b.getBoolean("samsungfail")) {
                    // Samsung failures are reported as their own code plus 10000, so code 5
                    // becomes 10005; the short cast wraps sums above 32767 into negative values.
                    mASMResponseCode = (short) (b.getShort("samsungfailcode") + 10000);
                    sendEmptyMessage(10);

                    OnePassLogger.e(CLASS_NAME, TlvMessage.decodeXor(""), StringDecoder.decode(""));
                    OnePassLogger.d(CLASS_NAME, TlvMessage.decodeXor(""), StringDecoder.decode(""));
                    return;
                }

                if (b.getBoolean("internalerror")) {
                    // An internal error without a code, or with code 0, is reported as 1, and its
                    // message reaches the reply as resultMsg.
                    mASMResponseCode = b.getShort("internalerrorcode", (short) 0);
                    if (mASMResponseCode == 0) {
                        mASMResponseCode = 1;
                    }
                    mASMResponseMessage = b.getString("internalerrormessage");

                    sendEmptyMessage(10);

                    OnePassLogger.e(CLASS_NAME, TlvMessage.decodeXor(""), StringDecoder.decode(""));
                    OnePassLogger.d(CLASS_NAME, TlvMessage.decodeXor(""), StringDecoder.decode(""));
                    return;
                }

                // Returned key bytes replace mTemporaryWrapKey only when present; a bundle without
                // them keeps the key from earlier.
                byte[] keyData = b.getByteArray(TlvMessage.decodeXor(""));

                if (keyData != null) {
                    mTemporaryWrapKey = keyData;
                }

                // UV Token
                mUVToken = b.getByteArray("uvtoken");

                // The token is saved for the aaid before the command is built; a failed save ends
                // with code 1. On success the flow jumps to stage 6, skipping input stages 4 and
                // 5.
                if (!mASMDbHelper.updateBlob(mSelectedAuthenticator.getAaid(), mUVToken)) {
                    mASMResponseCode = 1;
                    sendEmptyMessage(10);

                    OnePassLogger.e(CLASS_NAME, StringDecoder.decode(""), TlvMessage.decodeXor(""));
                    OnePassLogger.d(CLASS_NAME, StringDecoder.decode(""), TlvMessage.decodeXor(""));
                    return;
                }
                sendEmptyMessage(6);

                break;
            //--------------------------------------------------INPUT.-------------------------------------------------------------------------------
            case 4:
                // Stage 4. TEE authenticators skip the input UI and go to stage 5 with an empty
                // bundle, so stage 5 finds no token there and mUVToken becomes null.
                mCurrentStage = 4;

                if (mIsTEEAuthenticatorSelected) {
                    sendEmptyMessage(5);
                    return;
                }
                if (msg.getData().size() == 0) {
                    sendASMStatus(4);
                }
                // Both helpers receive the incoming bundle and mAddInfo; the SDK helper is also
                // passed the stage number 5.
                if (mIsAsmOwnAuthenticator) {
                    m_dlgHelper.openRegisterInputDialog(mSelectedAuthenticator.getAaid().getBytes(), msg.getData(), mAddInfo);
                } else {
                    m_dlgSDKHelper.openRegDlg(msg.getData(), 5, mAddInfo);
                }
                break;
            //---------------------------------------------------Check Input-------------------------------------------------------------------------------
            case 5:
                // Stage 5 reads the input result: any key bytes are taken first, then cancel (3)
                // and internal error are checked; unlike stage 3, no license, wrap, verify or
                // Samsung flags are examined.
                mCurrentStage = 5;
                b = msg.getData();

                keyData = b.getByteArray(StringDecoder.decode(""));

                if (keyData != null) {
                    mTemporaryWrapKey = keyData;
                }

                if (b.getBoolean("usercancel")) {
                    mASMResponseCode = 3;
                    sendEmptyMessage(10);

                    OnePassLogger.w(CLASS_NAME, TlvMessage.decodeXor(""), StringDecoder.decode(""));
                    OnePassLogger.d(CLASS_NAME, TlvMessage.decodeXor(""), StringDecoder.decode(""));
                    return;
                }

                if (b.getBoolean("internalerror")) {
                    mASMResponseCode = b.getShort("internalerrorcode", (short) 0);
                    if (mASMResponseCode == 0) {
                        mASMResponseCode = 1;
                    }
                    mASMResponseMessage = b.getString("internalerrormessage");

                    sendEmptyMessage(10);

                    OnePassLogger.e(CLASS_NAME, TlvMessage.decodeXor(""), StringDecoder.decode(""));
                    OnePassLogger.d(CLASS_NAME, TlvMessage.decodeXor(""), StringDecoder.decode(""));
                    return;
                }

                // The token is saved for the aaid exactly as in stage 3; a failed save ends with
                // code 1.
                mUVToken = b.getByteArray("uvtoken");

                if (!mASMDbHelper.updateBlob(mSelectedAuthenticator.getAaid(), mUVToken)) {
                    mASMResponseCode = 1;
                    sendEmptyMessage(10);

                    OnePassLogger.e(CLASS_NAME, TlvMessage.decodeXor(""), StringDecoder.decode(""));
                    OnePassLogger.d(CLASS_NAME, TlvMessage.decodeXor(""), StringDecoder.decode(""));
                    return;
                }
                sendEmptyMessage(6);
                break;
            //--------------------------------------------------CREATE KH ACCESS TOKEN-------------------------------------------------------------------------------
            case 6:
                // Stage 6. The access token, the hashed final challenge and the encoded command
                // are built in that order, and any null result ends the flow with code 1.
                mCurrentStage = 6;

                byte[] khAccessToken = createKHAccessToken(mSelectedAuthenticator.getAaid());
                if (khAccessToken == null) {
                    mASMResponseCode = 1;
                    sendEmptyMessage(10);

                    OnePassLogger.e(CLASS_NAME, TlvMessage.decodeXor(""), StringDecoder.decode(""));
                    OnePassLogger.d(CLASS_NAME, TlvMessage.decodeXor(""), StringDecoder.decode(""));
                    return;
                }

                // A custom challenge from the additional info takes priority over the request's
                // challenge. It is parsed as JSON and given an extension holding one command list,
                // which carries the certificate command only for the matching job type. The result
                // is merged with the request challenge by getNewFinalChallengeParmas, and the
                // merged text and the updated custom challenge JSON are kept for the reply.
                String newfinalChallenge = null;
                if (m_AdditionalInfoContext != null) {
                    newfinalChallenge = m_AdditionalInfoContext.getCustomChallenge();
                }

                if (newfinalChallenge == null) {
                    newfinalChallenge = mASMRequest.getRequestInfo().getChallenge();
                } else {
                    // Rebuild the final challenge with the custom challenge and its extension
                    String requestFinalChallenge = mASMRequest.getRequestInfo().getChallenge();
                    CustomChallengeContext customChContext = CustomChallengeContext.fromJSON(newfinalChallenge);
                    ExtensionContext extContext = new ExtensionContext();

                    String jobtype = m_AdditionalInfoContext.getJobType();
                    OnePassLogger.i(CLASS_NAME, TlvMessage.decodeXor("") , StringDecoder.decode("") + jobtype);
                    if (TlvMessage.decodeXor("").equalsIgnoreCase(jobtype)) {
                        extContext.setCommand(StringDecoder.decode(""));
                        extContext.setCertificate(SPassManagerActivitry.CERTIFICATE);
                    }

                    CustomCmdsContext customCmdsContext = new CustomCmdsContext();
                    customCmdsContext.addCommand(extContext.getObject());
                    String extensionStr = customCmdsContext.toJSONB64();
                    customChContext.setExtension(extensionStr);

                    newfinalChallenge = ASMUtility.getNewFinalChallengeParmas(requestFinalChallenge, customChContext.getCustomChallenge());

                    mFinalChallenge = newfinalChallenge;
                    mNewCustomChallenge = customChContext.toJSON();
                }

                // Whichever challenge was chosen is hashed, and the hash, not the text, goes into
                // the command.
                byte[] hashedFinalChallenge = hashFinalChallenge(newfinalChallenge);
                if (hashedFinalChallenge == null) {
                    mASMResponseCode = 1;
                    sendEmptyMessage(10);

                    OnePassLogger.e(CLASS_NAME, TlvMessage.decodeXor(""), StringDecoder.decode(""));
                    OnePassLogger.d(CLASS_NAME, TlvMessage.decodeXor(""), StringDecoder.decode(""));
                    return;
                }
                mRegisterCommandTLV = createRegisterCmdTLV(hashedFinalChallenge, khAccessToken);
                if (mRegisterCommandTLV == null) {
                    mASMResponseCode = 1;
                    sendEmptyMessage(10);

                    OnePassLogger.e(CLASS_NAME, TlvMessage.decodeXor(""), StringDecoder.decode(""));
                    OnePassLogger.d(CLASS_NAME, TlvMessage.decodeXor(""), StringDecoder.decode(""));
                    return;
                }
                sendEmptyMessage(7);
                break;
            //-------------------------------------------------- DELIVER REGISTER COMMAND -------------------------------------------------------------------------------
            case 7:
                // Stage 7 runs the encoded command, in the TEE or in software.
                mCurrentStage = 7;
                b = msg.getData();
                AuthRegister register = new AuthRegister();
                if (mIsTEEAuthenticatorSelected) {
                    // The TEE register call runs only when the incoming bundle has no resultCode
                    // key; a bundle with that key goes straight on to the local-helper check
                    // below.
                    if (!b.containsKey("resultCode")) {
                        sendASMStatus(4);

                        try {
                            // For one aaid the RSA key chain is used with a validity window parsed
                            // from the available-time string (left at 0 when that string is
                            // empty), and the returned certificate becomes mPrivPublicKey. Other
                            // TEE aaids use FingerKeyChain and leave mPrivPublicKey unchanged, so
                            // a later certificate request would fail with detail 6089.
                            if ("".equals(mSelectedAaid)) {
                                int vaildTime = 0;

                                if (!OPByteUtils.isEmptyString(m_AdditionalInfoContext.getAvlblTime())) {
                                    vaildTime = Integer.valueOf(m_AdditionalInfoContext.getAvlblTime());
                                }
                                mRegisterResponseTLV = register.registerWithTee(m_context, mRegisterCommandTLV, FingerKeyChainRSA.getInstance(vaildTime));
                                mPrivPublicKey = register.getCertificate();
                            } else {
                                mRegisterResponseTLV = register.registerWithTee(m_context, mRegisterCommandTLV, FingerKeyChain.getInstance());
                            }
                        } catch (FidoException fidoException) {
                            OnePassLogger.e(CLASS_NAME, TlvMessage.decodeXor(""), StringDecoder.decode(""));
                            OnePassLogger.e(CLASS_NAME, TlvMessage.decodeXor(""), StringDecoder.decode("") + fidoException.getMessage());

                            // The exception's code becomes the detail status and its message the
                            // result message, while the client-facing code is 1.
                            mDetailStatusCode = (short) fidoException.getCode();
                            mASMResponseCode = 1;
                            mASMResponseMessage = fidoException.getMessage();
                            sendEmptyMessage(10);

                            OnePassLogger.d(CLASS_NAME, TlvMessage.decodeXor(""), StringDecoder.decode(""));
                            return;
                        }
                        if (mRegisterResponseTLV == null) {
                            OnePassLogger.e(CLASS_NAME, TlvMessage.decodeXor(""), StringDecoder.decode(""));

                            mASMResponseCode = 1;
                            sendEmptyMessage(10);

                            OnePassLogger.d(CLASS_NAME, TlvMessage.decodeXor(""), StringDecoder.decode(""));
                            return;
                        }
                    }
                    // Local TEE helpers receive the last key id of the key chain matching the aaid
                    // and reopen the input UI; the method returns here, so stage 8 runs only if a
                    // later message requests it.
                    if (mIsAsmOwnAuthenticator) {
                        if ("".equals(mSelectedAaid)) {
                            b.putByteArray("keyId", FingerKeyChainRSA.getInstance().getLastKey());
                            OnePassLogger.printHex(CLASS_NAME, TlvMessage.decodeXor(""), StringDecoder.decode(""), FingerKeyChainRSA.getInstance().getLastKey());
                        } else {
                            b.putByteArray("keyId", FingerKeyChain.getInstance().getLastKey());
                            OnePassLogger.printHex(CLASS_NAME, TlvMessage.decodeXor(""), StringDecoder.decode(""), FingerKeyChain.getInstance().getLastKey());
                        }
                        m_dlgHelper.openRegisterInputDialog(mSelectedAuthenticator.getAaid().getBytes(), b, mAddInfo);
                        return;
                    }
                } else {
                    try {
                        // The software path signs with the temporary wrap key and key id gathered
                        // in stages 1, 3 and 5.
                        mRegisterResponseTLV = register.register(m_context, mRegisterCommandTLV, mTemporaryWrapKey, mTemporaryKeyId);
                        mPrivPublicKey = register.getCertificate();
                    } catch (FidoException fidoException) {
                        OnePassLogger.e(CLASS_NAME, TlvMessage.decodeXor(""), StringDecoder.decode(""));
                        OnePassLogger.e(CLASS_NAME, TlvMessage.decodeXor(""), StringDecoder.decode("") + fidoException.getMessage());

                        mDetailStatusCode = (short) fidoException.getCode();
                        mASMResponseCode = 1;
                        mASMResponseMessage = fidoException.getMessage();
                        sendEmptyMessage(10);

                        OnePassLogger.d(CLASS_NAME, TlvMessage.decodeXor(""), StringDecoder.decode(""));
                        return;
                    }
                }
                // The wrap key is zeroed once a register call has succeeded; the error returns
                // above leave it for release to handle.
                if (mTemporaryWrapKey != null) {
                    Arrays.fill(mTemporaryWrapKey, (byte) 0);
                }
                // Handle Register Response Message
                sendEmptyMessage(8);
                break;
            //-------------------------------------------- HANDLE REGISTER RESPONSE MESSAGE-------------------------------------------------------------------------
            case 8:
                // Stage 8. For TEE authenticators the incoming bundle is checked first; when
                // isErrorBundle returns true it has already set the code and sent stage 10.
                mCurrentStage = 8;

                if (mIsTEEAuthenticatorSelected && isErrorBundle(msg)) {
                    OnePassLogger.w(CLASS_NAME, TlvMessage.decodeXor(""), StringDecoder.decode(""));
                    OnePassLogger.d(CLASS_NAME, TlvMessage.decodeXor(""), StringDecoder.decode(""));
                    return;
                }
                try {
                    // A response that fails to parse ends with code 1; a parsed but nonzero result
                    // is mapped through getASMErrorCode.
                    mRegisterResponse = RegisterCmdResp.parse(mRegisterResponseTLV);
                } catch (FidoException e) {
                    OnePassLogger.e(CLASS_NAME, TlvMessage.decodeXor(""), StringDecoder.decode("") + e.getMessage());

                    mASMResponseCode = 1;
                    sendEmptyMessage(10);

                    OnePassLogger.e(CLASS_NAME, TlvMessage.decodeXor(""), StringDecoder.decode(""));
                    OnePassLogger.d(CLASS_NAME, TlvMessage.decodeXor(""), StringDecoder.decode(""));
                    return;
                }
                if (mRegisterResponse.getResult() != 0) {

                    mASMResponseCode = getASMErrorCode(mRegisterResponse.getResult());
                    sendEmptyMessage(10);

                    OnePassLogger.e(CLASS_NAME, TlvMessage.decodeXor(""), StringDecoder.decode(""));
                    OnePassLogger.d(CLASS_NAME, TlvMessage.decodeXor(""), StringDecoder.decode(""));
                    return;
                }
                // Send Message to Save the Authenticator's Information
                sendEmptyMessage(9);
                break;
            //--------------------------------------------------SEND AUTHENTICATOR INFO TO DATABASE-------------------------------------------------------------------------------
            case 9:
                // Stage 9. The output carries the stored authenticator's app id and the response
                // payload as wrapped base64.
                mCurrentStage = 9;

                mRegisterOut = new RegisterOut();
                mRegisterOut.setAppId(mSelectedAuthenticator.getAppId());

                byte[] payload = mRegisterResponse.getPayload();
                mRegisterOut.setPayload(Base64Variant.encodeWrappedToString(payload));
                CacheEntry asmRegInfo = createASMRegisterInfo();
                boolean isSavedRegInfo = mASMDbHelper.insertItem(asmRegInfo);

                if (isSavedRegInfo == false) {
                    mASMResponseCode = 1;
                    sendEmptyMessage(10);

                    OnePassLogger.e(CLASS_NAME, TlvMessage.decodeXor(""), StringDecoder.decode(""));
                    OnePassLogger.d(CLASS_NAME, TlvMessage.decodeXor(""), StringDecoder.decode(""));
                    return;
                }

                // Reloads every record only to log each app id with its index; nothing is changed.
                ArrayList<CacheEntry> itemList = mASMDbHelper.loadRecords();
                for (int i = 0; i < itemList.size(); i++) {
                    String item = itemList.get(i).getAppId();
                    OnePassLogger.i(CLASS_NAME, TlvMessage.decodeXor("") , StringDecoder.decode("") + i + TlvMessage.decodeXor("") + item);
                }

                // Success is set before certificate issuing; any issuing failure overwrites it
                // with 1 before stage 10 runs.
                mASMResponseCode = 0;

                if (mCanIssuePrivateCert) {
                    sendEmptyMessage(12);
                } else {
                    sendEmptyMessage(10);
                }
                break;
            //--------------------------------------------------SEND FINAL MESSAGE AND RETURN THE SUCCESS MESSAGE OR ERROR MSSAGE-------------------------------------------------------------------------------
            case 10:
                // Stage 10. The output and the commits happen only for code 0; any other code just
                // logs and rolls forward to ending the transactions.
                mCurrentStage = 10;

                RegisterResponse registerResponse = new RegisterResponse();
                registerResponse.setResultCode(mASMResponseCode);

                if (mASMResponseCode == 0) {
                    registerResponse.setRegisterOut(mRegisterOut);
                    mAuthDbHelper.commitTransaction();
                    mASMDbHelper.markTransactionSuccessful();
                } else {
                    OnePassLogger.e(CLASS_NAME, StringDecoder.decode(""), TlvMessage.decodeXor("") + mASMResponseCode);
                }

                // Both transactions are ended on every outcome; if ending either one throws, the
                // method returns without replying to the client.
                try {
                    mAuthDbHelper.endTransaction();
                    mASMDbHelper.finishTransaction();
                } catch (Exception e) {
                    OnePassLogger.e(CLASS_NAME, StringDecoder.decode(""), TlvMessage.decodeXor("") + e.getMessage());
                    OnePassLogger.e(CLASS_NAME, StringDecoder.decode(""), TlvMessage.decodeXor(""));
                    OnePassLogger.d(CLASS_NAME, StringDecoder.decode(""), TlvMessage.decodeXor(""));
                    return;
                }
                String strMessage = registerResponse.getMessage();
                OnePassLogger.i(CLASS_NAME, StringDecoder.decode(""), TlvMessage.decodeXor("") + strMessage);

                // The reply always carries the response message, the extra data from
                // getRespAdditionanData and the detail status; resultMsg is added only when a
                // non-empty message was set.
                Bundle bData = new Bundle();
                bData.putString("message", strMessage);
                bData.putString(StringDecoder.decode(""), getRespAdditionanData().toJSON());
                if (mASMResponseMessage != null && !mASMResponseMessage.isEmpty()) {
                    bData.putString("resultMsg", mASMResponseMessage);
                }
                bData.putInt(TlvMessage.decodeXor(""), mDetailStatusCode);
                // After release has cleared mActivity, this stage finishes without sending any
                // reply.
                if (mActivity != null) {
                    mActivity.responseToFidoClient(bData, Activity.RESULT_OK);
                }

                break;

            // Issue the private certificate, then finish
            case 12:
                // Stage 12. Issuing is given stage 10 as the next stage, so both its early checks
                // and its asynchronous callback continue to the final reply.
                mCurrentStage = 12;
                requestIssue(mPrivPublicKey, 10);

                break;


            // Reset enrollment through the SDK helper, or go to setup
            case 11:
                // Stage 11. The SDK helper resets enrollment unless the aaid equals one of three
                // values, which go directly to setup in stage 2.
                mCurrentStage = 11;

                if (!"".equals(mSelectedAuthenticator.getAaid()) && !"".equals(mSelectedAuthenticator.getAaid())
                        && !"".equals(mSelectedAuthenticator.getAaid())) {
                    m_dlgSDKHelper.resetEnrollment(msg.getData(), mAddInfo);
                } else {
                    sendEmptyMessage(2);
                }
                break;
        }
    }

    /**
     * Checks a bundle's flags in the order cancel (3), verify failure (254), wrap failure (253),
     * internal error (code from the bundle, or 1 when missing or 0). The first set flag sends
     * stage 10 and returns true; a null bundle or one with no flag returns false and leaves the
     * code alone.
     */
    boolean isErrorBundle(Message msg) {
        OnePassLogger.d(CLASS_NAME, TlvMessage.decodeXor(""), StringDecoder.decode(""));
        Bundle errorBundle = msg.getData();
        if (errorBundle == null) {
            OnePassLogger.w(CLASS_NAME, TlvMessage.decodeXor(""), StringDecoder.decode(""));
            OnePassLogger.d(CLASS_NAME, TlvMessage.decodeXor(""), StringDecoder.decode(""));
            return false;
        }
        if (errorBundle.getBoolean("usercancel")) {

            mASMResponseCode = 3;
            sendEmptyMessage(10);

            OnePassLogger.i(CLASS_NAME, TlvMessage.decodeXor(""), StringDecoder.decode(""));
            OnePassLogger.d(CLASS_NAME, TlvMessage.decodeXor(""), StringDecoder.decode(""));
            return true;
        } else if (errorBundle.getBoolean("verifyfail")) {
            mASMResponseCode = 254;
            sendEmptyMessage(10);

            OnePassLogger.i(CLASS_NAME, TlvMessage.decodeXor(""), StringDecoder.decode(""));
            OnePassLogger.d(CLASS_NAME, TlvMessage.decodeXor(""), StringDecoder.decode(""));
            return true;
        } else if (errorBundle.getBoolean("wrapfail")) {
            mASMResponseCode = 253;
            sendEmptyMessage(10);

            OnePassLogger.i(CLASS_NAME, TlvMessage.decodeXor(""), StringDecoder.decode(""));
            OnePassLogger.d(CLASS_NAME, TlvMessage.decodeXor(""), StringDecoder.decode(""));
            return true;
        } else if (errorBundle.getBoolean("internalerror")) {
            mASMResponseCode = errorBundle.getShort("internalerrorcode", (short) 0);
            if (mASMResponseCode == 0) {
                mASMResponseCode = 1;
            }
            mASMResponseMessage = errorBundle.getString("internalerrormessage");
            sendEmptyMessage(10);

            OnePassLogger.i(CLASS_NAME, TlvMessage.decodeXor(""), StringDecoder.decode(""));
            OnePassLogger.d(CLASS_NAME, TlvMessage.decodeXor(""), StringDecoder.decode(""));
            return true;
        }
        OnePassLogger.d(CLASS_NAME, TlvMessage.decodeXor(""), StringDecoder.decode(""));
        return false;
    }

    /**
     * Hashes the UTF-8 bytes of the final challenge with CryptoHelper.sha256; an encoding or
     * hashing exception returns null, which stage 6 reports as code 1.
     */
    private byte[] hashFinalChallenge(String finalChallenge) {
        OnePassLogger.d(CLASS_NAME, TlvMessage.decodeXor(""), StringDecoder.decode(""));

        byte[] bytes = null;
        byte[] finalChallengeDigest = null;

        OnePassLogger.i(CLASS_NAME, TlvMessage.decodeXor(""), StringDecoder.decode("") + finalChallenge);

        try {
            bytes = finalChallenge.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            OnePassLogger.e(CLASS_NAME, TlvMessage.decodeXor(""), StringDecoder.decode("") + e.getMessage());
            OnePassLogger.d(CLASS_NAME, TlvMessage.decodeXor(""), StringDecoder.decode(""));
            return finalChallengeDigest;
        }

        try {
            finalChallengeDigest = CryptoHelper.sha256(bytes);
        } catch (FidoException e) {
            OnePassLogger.e(CLASS_NAME, TlvMessage.decodeXor(""), StringDecoder.decode("") + e.getMessage());
            OnePassLogger.d(CLASS_NAME, TlvMessage.decodeXor(""), StringDecoder.decode(""));
            return finalChallengeDigest;
        }
        OnePassLogger.d(CLASS_NAME, TlvMessage.decodeXor(""), StringDecoder.decode(""));
        return finalChallengeDigest;
    }

    /**
     * Stores the context read by the job-type checks, the custom challenge rebuild, the SPass
     * helper and certificate issuing; it must be set before startStage to affect stage 1.
     */
    public void setAdditionalInfo(AdditionalInfoContext context) {
        OnePassLogger.d(CLASS_NAME, TlvMessage.decodeXor(""), StringDecoder.decode(""));
        m_AdditionalInfoContext = context;
        OnePassLogger.d(CLASS_NAME, TlvMessage.decodeXor(""), StringDecoder.decode(""));
    }

    /**
     * Clears the activity and context and passes each held byte array to
     * OPByteUtils.initByteArray, then releases the SDK helper if one exists. Stages run after this
     * reach no activity and have a null context.
     */
    public void release() {
        OnePassLogger.d(CLASS_NAME, "release", StringDecoder.decode(""));

        mActivity = null;

        m_context = null;

        OPByteUtils.initByteArray(mRegisterCommandTLV);

        OPByteUtils.initByteArray(mRegisterResponseTLV);

        OPByteUtils.initByteArray(mPrivPublicKey);

        OPByteUtils.initByteArray(mPrivCertificate);

        OPByteUtils.initByteArray(mTemporaryKeyId);

        OPByteUtils.initByteArray(mTemporaryWrapKey);

        if (m_dlgSDKHelper != null) {
            m_dlgSDKHelper.release();
        }

        OnePassLogger.d(CLASS_NAME, "release", TlvMessage.decodeXor(""));
    }

    /**
     * Only logs the status code; no message is sent and no state changes.
     */
    public void sendASMStatus(int statusCode) {
        OnePassLogger.d(CLASS_NAME, TlvMessage.decodeXor(""), StringDecoder.decode(""));
        OnePassLogger.i(CLASS_NAME, TlvMessage.decodeXor(""), StringDecoder.decode("") + statusCode);
        OnePassLogger.d(CLASS_NAME, TlvMessage.decodeXor(""), StringDecoder.decode(""));
    }

    /**
     * Stores the context used for helper setup, caller and persona ids, the TEE register calls and
     * the certificate manager; it must be set before startStage.
     */
    public void setContext(Context context) {
        OnePassLogger.d(CLASS_NAME, StringDecoder.decode(""), TlvMessage.decodeXor(""));
        m_context = context;
        OnePassLogger.d(CLASS_NAME, StringDecoder.decode(""), TlvMessage.decodeXor(""));
    }

    /**
     * Requests a private certificate for publickey and sends stage when done, on every outcome. A
     * null key gives detail 6089, missing issue info 6090 and a wrong issue type 6091, each with
     * code 1. m_AdditionalInfoContext is read without a null check, which holds on the stage 12
     * path because mCanIssuePrivateCert is set only when it was non-null.
     */
    private void requestIssue(final byte[] publickey, final int stage) {
        OnePassLogger.i(CLASS_NAME, TlvMessage.decodeXor(""), StringDecoder.decode(""));
        if (publickey == null) {
            OnePassLogger.e(CLASS_NAME, TlvMessage.decodeXor(""), "publickey is null");
            mASMResponseCode = 1;
            mDetailStatusCode = 6089;
            mASMResponseMessage = "publickey is null";
            sendEmptyMessage(stage);
            return;
        }

        OPPrivateCertManager mgr = new OPPrivateCertManager(m_context);
        AdditionalIssueInfoContext issueInfoContext = m_AdditionalInfoContext.getIssueInfoContext();

        if (issueInfoContext == null) {
            OnePassLogger.e(CLASS_NAME, StringDecoder.decode(""), "private certificate issueInfo is null");

            mASMResponseCode = 1;
            mDetailStatusCode = 6090;
            mASMResponseMessage = "private certificate issueInfo is null";
            sendEmptyMessage(stage);
            return;
        }

        String type = issueInfoContext.getIssueType();
        if (!TlvMessage.decodeXor("").equals(type)) {
            OnePassLogger.e(CLASS_NAME, StringDecoder.decode(""), "issuetype is not private certificate");

            mASMResponseCode = 1;
            mDetailStatusCode = 6091;
            mASMResponseMessage = "issuetype is not private certificate";
            sendEmptyMessage(stage);
            return;
        }

        OPByteUtils.initByteArray(mPrivCertificate);
        OnePassLogger.i(CLASS_NAME, TlvMessage.decodeXor("")
                , StringDecoder.decode("") + issueInfoContext.toString());

        // The issue call is asynchronous; control returns at once, and the callback later sends
        // the next stage.
        mgr.issue(publickey, issueInfoContext.getRlCode(), issueInfoContext.getAuthCode(), issueInfoContext.getRlAddress(), new IOPResultCallback() {

            @Override
            public void onResult(int resultCode, String resultMsg, Bundle resultBundle) {
                OnePassLogger.d(CLASS_NAME, ASMAccessDlgSDKHelper.decodeXorString(""), HsmChannel.unscramble(""));

                // Result 1200 is treated as success only when the bundle holds a non-empty
                // certificate, which is decoded with OPBase64URLHelper into mPrivCertificate; an
                // empty one gives detail 6092. Any other result code becomes the detail status,
                // with its message as the result message.
                if (resultCode == 1200) {    //success
                    OnePassLogger.i(CLASS_NAME, ASMAccessDlgSDKHelper.decodeXorString(""), HsmChannel.unscramble("") + resultBundle.toString());

                    String cert = resultBundle.getString("certificate");
                    if (cert == null || cert.isEmpty()) {
                        OnePassLogger.e(CLASS_NAME, ASMAccessDlgSDKHelper.decodeXorString(""), HsmChannel.unscramble(""));
                        mASMResponseCode = 1;
                        mDetailStatusCode = 6092;
                        mASMResponseMessage = ASMAccessDlgSDKHelper.decodeXorString("");
                        sendEmptyMessage(stage);
                        return;
                    }
                    mPrivCertificate = OPBase64URLHelper.decode(resultBundle.getString("certificate"));

                    sendEmptyMessage(stage);
                } else {
                    mASMResponseCode = 1;
                    mDetailStatusCode = resultCode;
                    mASMResponseMessage = resultMsg;
                    sendEmptyMessage(stage);
                }
            }
        });

    }

    /**
     * Collects the reply extras: the auth token only when ASMUtility.isLoadedSamsungPass() is
     * true, the final and custom challenges from stage 6 (null when no custom challenge was used),
     * and the certificate and key bytes only when present.
     */
    private ResponseDataFromASMContext getRespAdditionanData() {
        ResponseDataFromASMContext context = new ResponseDataFromASMContext();
        if (ASMUtility.isLoadedSamsungPass()) {
            context.setAuthToken(AUTH_TOKEN);
        }

        context.setFinalchallenge(mFinalChallenge);
        context.setNewcustomchallenge(mNewCustomChallenge);

        if (mPrivCertificate != null) {
            context.setPrivateCertificate(mPrivCertificate);
        }
        if (mPrivPublicKey != null) {
            context.setPrivatePublickey(mPrivPublicKey);
        }
        return context;
    }

    /**
     * Returns true only when the job type matches the issuing job marker and
     * ASMUtility.isPrivateCertAuthnr accepts the aaid; a null additional info gives a null job
     * type and so false.
     */
    private boolean canPrivateCertIssue(String aaid) {
        String jobType = m_AdditionalInfoContext == null ? null : m_AdditionalInfoContext.getJobType();
        OnePassLogger.i(CLASS_NAME, TlvMessage.decodeXor(""), StringDecoder.decode("") + jobType);
        if (!TlvMessage.decodeXor("").equalsIgnoreCase(jobType)) {
            return false;
        }

        if (!ASMUtility.isPrivateCertAuthnr(aaid)) {
            return false;
        }
        return true;
    }

    /**
     * Resets mCanIssuePrivateCert, then returns true at once unless the job type matches the
     * issuing marker. When the issue info asks for a private certificate, an aaid that
     * ASMUtility.isPrivateCertAuthnr rejects sets code 1 with detail 6097, sends stage 10 and
     * returns false; an accepted aaid sets the flag so stage 9 routes through stage 12. A missing
     * issue info or another issue type returns true with the flag left false.
     */
    private boolean checkPrivateCertSatus(String aaid) {
        OnePassLogger.i(CLASS_NAME, StringDecoder.decode(""), TlvMessage.decodeXor(""));

        mCanIssuePrivateCert = false;
        String jobType = m_AdditionalInfoContext == null ? null : m_AdditionalInfoContext.getJobType();
        if (!StringDecoder.decode("").equalsIgnoreCase(jobType)) {
            return true;
        }

        OnePassLogger.i(CLASS_NAME, TlvMessage.decodeXor(""), StringDecoder.decode("") + jobType);
        OnePassLogger.i(CLASS_NAME, TlvMessage.decodeXor(""), StringDecoder.decode("") + aaid);

        AdditionalIssueInfoContext issueInfoCtx = m_AdditionalInfoContext.getIssueInfoContext();
        if (issueInfoCtx != null) {
            OnePassLogger.i(CLASS_NAME, TlvMessage.decodeXor(""), StringDecoder.decode("") + issueInfoCtx.getIssueType());
            if (TlvMessage.decodeXor("").equals(issueInfoCtx.getIssueType())) {
                if (!ASMUtility.isPrivateCertAuthnr(aaid)) {
                    OnePassLogger.e(CLASS_NAME, StringDecoder.decode(""), aaid + TlvMessage.decodeXor(""));

                    mASMResponseCode = 1;
                    mDetailStatusCode = 6097;
                    mASMResponseMessage = aaid + StringDecoder.decode("");
                    sendEmptyMessage(10);

                    return false;
                }

                mCanIssuePrivateCert = true;
            }
        }
        return true;
    }
}

/*
 * Picks a dialog helper subclass for an AAID, builds it by reflection and then turns the dialog's
 * results into messages for a handler or into error responses. getInstance looks the AAID up in a
 * map read from a properties file, calls the subclass's public (Context, Handler) constructor and
 * then init. Each open method has two roles. With an empty request bundle it starts the subclass
 * dialog. With a non-empty bundle it treats that bundle as the dialog's result and passes it
 * through checkResponse to the register, authenticate or deregister receiver, chosen by the
 * handler's class. Successful register and authenticate results need a passcode check and a key
 * derived from the returned wrapped key before a Message goes out.
 */
package com.priretec.fido.sw.asm.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.priretec.fido.util.ValueUtils;
import com.dalleria.common.logger.OnePassLogger;
import com.dalleria.oms.asm.api.proc_dialog.ASMAuthenticateHandler;
import com.dalleria.oms.asm.api.proc_dialog.ASMDeregisterHandler;
import com.dalleria.oms.asm.api.proc_dialog.ASMRegisterHandler;
import com.dalleria.oms.asm.context.LocalFailCountContext;
import com.dalleria.oms.asm.storage.SdReadWriter;
import com.dalleria.oms.asm.storage2.ColumnReader;
import com.dalleria.oms.asm.storage2.DatabaseManager;
import com.dalleria.oms.asm.utility.ASMUtility;
import com.dalleria.oms.asm.utility.Base64URLHelper;
import com.dalleria.oms.auth.core.BioInfoUpdater;
import com.dalleria.oms.auth.core.PasscodeVerifier;
import com.dalleria.oms.auth.database.AuthDBHelper;
import com.dalleria.oms.auth.database.KeyInfo;
import com.dalleria.oms.auth.utility.PropertiesReader;
import com.dalleria.oms.auth.utility.crypto.CryptoException;
import com.dalleria.oms.auth.utility.crypto.KeyDeriver;
import com.dalleria.oms.bioserver.context.StringTable;

import java.lang.reflect.InvocationTargetException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Properties;

/**
 * Base class of the dialog helpers; the implementation is chosen by AAID from a properties list.
 */

public abstract class ASMAccessDlgSDKHelper
{
    /**
     * Result codes read from the ASMHELPER_RES key of a dialog result bundle, which the three
     * receive methods switch on. Bundle.getShort returns 0 for a missing key, so a result bundle
     * with no code reads as ASMHELPER_SUCCESS.
     */
    protected static final short ASMHELPER_SUCCESS = 0;
    protected static final short ASMHELPER_CANCEL = 1;
    protected static final short ASMHELPER_FAILED = 2;
    protected static final short ASMHELPER_LOCK = 251;
    protected static final short ASMHELPER_LICENSEERROR = 252;
    protected static final short ASMHELPER_TIMEOVER = 253;
    protected static final short ASMHELPER_TRYCOUNTOVER = 254;
    protected static final short ASMHELPER_UNKNOWN = 255;
    protected static final short ASMHELPER_CUSTOM = 20000;

    /**
     * The receive methods read the result code under this key. The other string constants are keys
     * for reading the wrapped key (ASMHELPER_DATA), extra info (ASMHELPER_ADDINFO) and the
     * settings result (ASMHELPER_RESULT).
     */
    protected static final String ASMHELPER_RES = "res";
    protected static final String ASMHELPER_BIOKEYID = "";
    protected static final String ASMHELPER_DATA = "";
    protected static final String ASMHELPER_SVCID = "";
    protected static final String ASMHELPER_SITEID = "";
    protected static final String ASMHELPER_TRANSACTIONID = "";
    protected static final String ASMHELPER_DEVICEID = "";
    protected static final String ASMHELPER_WRAPKEY = "";
    protected static final String ASMHELPER_ADDINFO = "";
    protected static final String ASMHELPER_RESULT = "";
    protected static final String ASMHELPER_LOCKSTATUSINFO = "";

    /**
     * The constructor sets m_activity and m_context to the same Context object, and release clears
     * both.
     */
    protected Context m_activity;
    protected Context m_context;
    /**
     * Receives every result Message. Its runtime class (register, authenticate or deregister
     * handler) decides which receive method reads a dialog result.
     */
    protected Handler m_handler;

    private static final String CLASS_NAME = "";
    /**
     * The helper built by the last successful getInstance call. A failed construction leaves the
     * previous value in place.
     */
    private static ASMAccessDlgSDKHelper instance;

    /**
     * Set by init. Every error response goes through this activity.
     */
    protected ASMProcessorActivity m_asmProcessorActivity;

    private DatabaseManager m_asmDbHelper;
    private AuthDBHelper m_authDbHelper;
    /**
     * Counts consecutive failed passcode checks in the register and authenticate paths. init and
     * each successful check reset it to 0, and the fifth failure in a row ends the flow with an
     * error response.
     */
    private int m_wrongPasscodeCnt;

    /**
     * Records which open method started the current flow: 0 setup, 1 register, 2 authenticate, 3
     * setting, 4 reset enrollment. checkResponse and the register receiver branch on it.
     */
    private int m_openType;

    /**
     * Bytes of strAaid from getBytes() with the platform default charset. getAAID turns them back
     * into a String the same way.
     */
    private byte[] m_aaid;

    /**
     * Re-reads the AAID-to-class map on every call and instantiates the mapped class by
     * reflection. It then stores the object in the static instance and completes it with init. It
     * returns null when the AAID has no entry or when any exception occurs during class loading,
     * construction or the cast. The method is synchronized, so two threads cannot interleave the
     * assignment of instance and its init call.
     */
    public static synchronized ASMAccessDlgSDKHelper getInstance(Context context, DatabaseManager asmDbHelper, AuthDBHelper authDbHelper, Handler handler, String strAaid, ASMProcessorActivity asmProcessorActivity)
    {
        OnePassLogger.d("", LocalFailCountContext.decode(""), SdReadWriter.xorDecode(""));

        DlgHelperListProp prop = new DlgHelperListProp();
        prop.readPropertiesFromFile(context);
        HashMap<String, String> infoMap = prop.getInfoMap();

        if (infoMap.containsKey(strAaid))
        {
            try
            {
                // getConstructor finds only public constructors, so every mapped subclass must
                // declare a public (Context, Handler) constructor. A class that is not an
                // ASMAccessDlgSDKHelper fails the cast, and the catch-all Exception block below
                // handles that.
                instance = (ASMAccessDlgSDKHelper)Class.forName(infoMap.get(strAaid)).getConstructor(Context.class, Handler.class).newInstance(context, handler);
                OnePassLogger.i("", LocalFailCountContext.decode(""), SdReadWriter.xorDecode("") + strAaid.toString() + LocalFailCountContext.decode("") + infoMap.get(strAaid) + SdReadWriter.xorDecode(""));
            }
            catch (InstantiationException | IllegalAccessException | IllegalArgumentException
                    | InvocationTargetException | NoSuchMethodException
                    | ClassNotFoundException e)
            {
                OnePassLogger.e("", LocalFailCountContext.decode(""), SdReadWriter.xorDecode("") + e.getMessage());
                OnePassLogger.d("", LocalFailCountContext.decode(""), SdReadWriter.xorDecode(""));
                return null;
            }
            catch (Exception e)
            {
                OnePassLogger.e("", LocalFailCountContext.decode(""), SdReadWriter.xorDecode("") + e.getMessage());
                OnePassLogger.d("", LocalFailCountContext.decode(""), SdReadWriter.xorDecode(""));
                return null;
            }

            // The reflective constructor takes only the context and handler. init supplies the
            // database helpers, the AAID bytes and the processor activity, and clears the passcode
            // failure count.
            instance.init(context, asmDbHelper, authDbHelper, handler, strAaid.getBytes(), asmProcessorActivity);

            OnePassLogger.d("", LocalFailCountContext.decode(""), SdReadWriter.xorDecode(""));

            return instance;
        }

        OnePassLogger.d("", LocalFailCountContext.decode(""), SdReadWriter.xorDecode(""));
        // Reached when the AAID is not a key of the map, and no helper is built.
        return null;
    }

    /**
     * Completes a reflectively built helper. It must run before any receive path, because those
     * paths use m_aaid, m_asmProcessorActivity and the failure counter.
     */
    private void init(Context context, DatabaseManager asmDbHelper, AuthDBHelper authDbHelper, Handler handler, byte[] aaid, ASMProcessorActivity asmProcessorActivity)
    {
        OnePassLogger.d("", LocalFailCountContext.decode(""), SdReadWriter.xorDecode(""));

        m_asmDbHelper = asmDbHelper;
        m_authDbHelper = authDbHelper;
        m_wrongPasscodeCnt = 0;

        m_aaid = aaid;

        m_asmProcessorActivity = asmProcessorActivity;

        OnePassLogger.d("", LocalFailCountContext.decode(""), SdReadWriter.xorDecode(""));
    }

    /**
     * Protected, because getInstance is the only route that also runs init. The same context fills
     * both m_activity and m_context.
     */
    protected ASMAccessDlgSDKHelper(Context context, Handler handler)
    {
        OnePassLogger.d("", "", SdReadWriter.xorDecode(""));

        m_activity = context;
        m_context = context;
        m_handler = handler;

        OnePassLogger.d("", "", LocalFailCountContext.decode(""));

    }

    /**
     * Empty body; calling it has no effect.
     */
    public static void setPreGetInstance(){}

    // implemented by subclasses
    public abstract void innerAsnycAuthDlg(Bundle requestData, int openType);

    /**
     * The subclass shows its setup dialog. The result returns through openSetupDlg with a
     * non-empty request bundle.
     */
    public abstract void innerAsyncSetupDlg(Bundle requestData);

    public abstract void innerAsyncSettingDlg(Bundle requestData);

    public abstract void innerAsyncResetEnrollment(Bundle requestData);

    /**
     * isEnrollment delegates here for any AAID other than its fixed literal, and whenever the
     * bundle is null.
     */
    public abstract boolean innerIsEnrollment(Bundle requestData);

    // setup dlg
    public void openSetupDlg(Bundle requestData, Bundle asmRequestData)
    {
        OnePassLogger.d("", LocalFailCountContext.decode(""), SdReadWriter.xorDecode(""));
        OnePassLogger.i("", LocalFailCountContext.decode(""), SdReadWriter.xorDecode("") + requestData);
        OnePassLogger.i("", LocalFailCountContext.decode(""), SdReadWriter.xorDecode("") + asmRequestData);

        // All five open methods follow one pattern. An empty requestData starts the subclass
        // dialog, and any other bundle is handled as that dialog's result. Only the empty branch
        // here resets m_reqType to 0, so a result delivered through openSetupDlg keeps the stage
        // reached earlier.
        m_openType = 0;
        if (requestData.size() == 0)
        {
            m_reqType = 0;
            innerAsyncSetupDlg(asmRequestData);
        }
        else
        {
            receiveDataForHelper(requestData, asmRequestData);
        }

        OnePassLogger.d("", LocalFailCountContext.decode(""), SdReadWriter.xorDecode(""));
    }

    /**
     * Stage of the setup flow. At 0, the first successful result reopens the dialog through
     * innerAsnycAuthDlg with 5. At 1, the next success checks the passcode and sends the derived
     * key.
     */
    private int m_reqType;

    // register
    public void openRegDlg(Bundle requestData, int biometricKey, Bundle asmRequestData)
    {
        OnePassLogger.d("", SdReadWriter.xorDecode(""), LocalFailCountContext.decode(""));
        OnePassLogger.i("", SdReadWriter.xorDecode(""), LocalFailCountContext.decode("") + requestData);
        OnePassLogger.i("", SdReadWriter.xorDecode(""), LocalFailCountContext.decode("") + biometricKey);
        OnePassLogger.i("", SdReadWriter.xorDecode(""), LocalFailCountContext.decode("") + asmRequestData);

        // Registration uses the same subclass dialog as authentication, with biometricKey passed
        // as its second argument. m_openType 1 routes a later success into the register branch
        // that counts failed passcodes.
        m_openType = 1;
        if (requestData.size() == 0)
        {
            innerAsnycAuthDlg(asmRequestData, biometricKey);
        }
        else
        {
            receiveDataForHelper(requestData, asmRequestData);
        }

        OnePassLogger.d("", SdReadWriter.xorDecode(""), LocalFailCountContext.decode(""));
    }

    // auth
    public void openAuthDlg(Bundle requestData, int biometricKey, Bundle asmRequestData)
    {
        OnePassLogger.d("", LocalFailCountContext.decode(""), SdReadWriter.xorDecode(""));
        OnePassLogger.i("", LocalFailCountContext.decode(""), SdReadWriter.xorDecode("") + requestData);
        OnePassLogger.i("", LocalFailCountContext.decode(""), SdReadWriter.xorDecode("") + biometricKey);
        OnePassLogger.i("", LocalFailCountContext.decode(""), SdReadWriter.xorDecode("") + asmRequestData);

        // Authentication opens the same subclass dialog as registration. With a register handler,
        // a type 2 success reaches the switch's break and sends no message.
        m_openType = 2;
        if (requestData.size() == 0)
        {
            innerAsnycAuthDlg(asmRequestData, biometricKey);
        }
        else
        {
            receiveDataForHelper(requestData, asmRequestData);
        }

        OnePassLogger.d("", LocalFailCountContext.decode(""), SdReadWriter.xorDecode(""));
    }

    // resetEnrollment
    public void resetEnrollment(Bundle requestData, Bundle asmRequestData)
    {
        OnePassLogger.d("", LocalFailCountContext.decode(""), SdReadWriter.xorDecode(""));
        OnePassLogger.i("", LocalFailCountContext.decode(""), SdReadWriter.xorDecode("") + requestData);
        OnePassLogger.i("", LocalFailCountContext.decode(""), SdReadWriter.xorDecode("") + asmRequestData);

        // Type 4 needs no data key in checkResponse. With a register handler its success sends
        // message 2 with a null bundle.
        m_openType = 4;
        if (requestData.size() == 0)
        {
            innerAsyncResetEnrollment(asmRequestData);
        }
        else
        {
            receiveDataForHelper(requestData, asmRequestData);
        }

        OnePassLogger.d("", LocalFailCountContext.decode(""), SdReadWriter.xorDecode(""));
    }

    // setting
    public void openSettingDlg(Bundle requestData, Bundle asmRequestData)
    {
        OnePassLogger.d("", LocalFailCountContext.decode(""), SdReadWriter.xorDecode(""));
        OnePassLogger.i("", LocalFailCountContext.decode(""), SdReadWriter.xorDecode("") + requestData);
        OnePassLogger.i("", LocalFailCountContext.decode(""), SdReadWriter.xorDecode("") + asmRequestData);

        m_openType = 3;
        if (requestData.size() == 0)
        {
            // The setting dialog gets null rather than asmRequestData. Type 3 makes checkResponse
            // require ASMHELPER_RESULT on success.
            innerAsyncSettingDlg(null);
        }
        else
        {
            receiveDataForHelper(requestData, asmRequestData);
        }

        OnePassLogger.d("", LocalFailCountContext.decode(""), SdReadWriter.xorDecode(""));
    }

    public boolean isEnrollment(Bundle requestData)
    {
        OnePassLogger.d("", LocalFailCountContext.decode(""), SdReadWriter.xorDecode(""));
        OnePassLogger.i("", LocalFailCountContext.decode(""), SdReadWriter.xorDecode("") + requestData);
        // Only for the fixed AAID literal, and only with a non-null bundle, does the check happen
        // here. Every other case goes to the subclass.
        if (!Arrays.equals("".getBytes(), m_aaid) || requestData == null)
        {
            OnePassLogger.d("", SdReadWriter.xorDecode(""), LocalFailCountContext.decode(""));
            return innerIsEnrollment(requestData);
        }

        String keyId = requestData.getString("");
        // A missing or empty key id returns false without a database lookup.
        if (keyId == null || keyId.isEmpty())
        {
            OnePassLogger.w("", LocalFailCountContext.decode(""), SdReadWriter.xorDecode(""));
            OnePassLogger.d("", LocalFailCountContext.decode(""), SdReadWriter.xorDecode(""));

            return false;
        }

        byte[] decodeKeyId = Base64URLHelper.decode(keyId);
        // The key id is Base64URL-decoded and looked up together with the AAID bytes. This uses
        // the AuthDBHelper singleton for m_context rather than the m_authDbHelper field.
        KeyInfo keyInfo = AuthDBHelper.getInstance(m_context).getKeyInfo(m_aaid, decodeKeyId);

        if (keyInfo == null)
        {
            OnePassLogger.w("", LocalFailCountContext.decode(""), SdReadWriter.xorDecode("") + keyId + LocalFailCountContext.decode(""));
            OnePassLogger.d("", SdReadWriter.xorDecode(""), LocalFailCountContext.decode(""));
            return false;
        }

        OnePassLogger.d("", LocalFailCountContext.decode(""), SdReadWriter.xorDecode(""));
        // True only when a KeyInfo record exists for this AAID and key id.
        return true;
    }

    public void returnErrorResponse()
    {
        OnePassLogger.d("", LocalFailCountContext.decode(""), SdReadWriter.xorDecode(""));

        // Sends a generic error with no code through the processor activity.
        m_asmProcessorActivity.returnErrorResponseFromHelper();

        OnePassLogger.d("", LocalFailCountContext.decode(""), SdReadWriter.xorDecode(""));
    }

    public void returnErrorResponse(short res)
    {
        OnePassLogger.d("", SdReadWriter.xorDecode(""), LocalFailCountContext.decode(""));
        OnePassLogger.i("", SdReadWriter.xorDecode(""), LocalFailCountContext.decode("") + res);

        // Forwards the given code. The receive methods call this with the negated result code.
        m_asmProcessorActivity.returnErrorResponseFromHelper(res);

        OnePassLogger.d("", SdReadWriter.xorDecode(""), LocalFailCountContext.decode(""));
    }

    /**
     * Static form for callers that have a processor activity but no helper instance.
     */
    public static void returnErrorResponseFromHelper(ASMProcessorActivity asmProcessorActivity)
    {
        OnePassLogger.d("", LocalFailCountContext.decode(""), SdReadWriter.xorDecode(""));

        asmProcessorActivity.returnErrorResponseFromHelper();

        OnePassLogger.d("", LocalFailCountContext.decode(""), SdReadWriter.xorDecode(""));
    }

    private void sendMessageWithBundle(int what, Bundle data)
    {
        OnePassLogger.d("", LocalFailCountContext.decode(""), SdReadWriter.xorDecode(""));
        OnePassLogger.i("", LocalFailCountContext.decode(""), SdReadWriter.xorDecode("") + what);
        OnePassLogger.i("", LocalFailCountContext.decode(""), SdReadWriter.xorDecode("") + data);

        // The message comes from m_handler's own pool, so it targets that handler. The data may be
        // null, as on the reset-enrollment success path.
        Message message = m_handler.obtainMessage();
        message.what = what;
        message.setData(data);

        m_handler.sendMessage(message);
        OnePassLogger.d("", LocalFailCountContext.decode(""), SdReadWriter.xorDecode(""));
    }

    private void receiveDataForHelper(Bundle resultData, Bundle asmRequestData)
    {
        OnePassLogger.d("", SdReadWriter.xorDecode(""), LocalFailCountContext.decode(""));

        OnePassLogger.i("", SdReadWriter.xorDecode(""), LocalFailCountContext.decode("") + resultData);
        OnePassLogger.i("", SdReadWriter.xorDecode(""), LocalFailCountContext.decode("") + asmRequestData);

        // A bundle that fails checkResponse is rejected with a generic error before any
        // handler-specific handling.
        if (!checkResponse(resultData))
        {
            returnErrorResponse();

            OnePassLogger.d("", SdReadWriter.xorDecode(""), LocalFailCountContext.decode(""));
            return;
        }

        // Dispatch depends on the handler's class, not on m_openType. A handler of any other class
        // gets a generic error.
        if (m_handler instanceof ASMRegisterHandler)
        {
            receiveDataForASMRegHelper(resultData, asmRequestData);
        }
        else if (m_handler instanceof ASMAuthenticateHandler)
        {
            receiveDataForASMAuthHelper(resultData, asmRequestData);
        }
        else if (m_handler instanceof ASMDeregisterHandler)
        {
            receiveDataForASMDeregHelper(resultData, asmRequestData);
        }
        else
        {
            returnErrorResponse();
        }

        OnePassLogger.d("", SdReadWriter.xorDecode(""), LocalFailCountContext.decode(""));

    }

    private void receiveDataForASMRegHelper(Bundle responseBundle, Bundle asmRequestData)
    {
        OnePassLogger.d("", LocalFailCountContext.decode(""), SdReadWriter.xorDecode(""));
        OnePassLogger.i("", LocalFailCountContext.decode(""), SdReadWriter.xorDecode("") + responseBundle);
        OnePassLogger.i("", LocalFailCountContext.decode(""), SdReadWriter.xorDecode("") + asmRequestData);

        // checkResponse has already required a non-empty ASMHELPER_DATA array on success for types
        // 0 to 2, so the success branches below can read it.
        short res = responseBundle.getShort(ASMHELPER_RES);
        OnePassLogger.i("", LocalFailCountContext.decode(""), SdReadWriter.xorDecode("") + res);

        switch (res)
        {
            case ASMHELPER_SUCCESS:
            {
                OnePassLogger.i("", LocalFailCountContext.decode(""), SdReadWriter.xorDecode(""));
                if (m_openType == 0)
                {
                    OnePassLogger.i("", LocalFailCountContext.decode(""), SdReadWriter.xorDecode(""));

                    // For the fixed AAID literal, the first setup stage is skipped. m_reqType is
                    // forced to 1, so one successful result goes straight to passcode
                    // verification.
                    if (Arrays.equals("".getBytes(), m_aaid))
                    {
                        m_reqType = 1;
                    }

                    // Trace: openSetupDlg sets m_reqType to 0. The first success sets it to 1 and
                    // reopens the dialog with 5. The second success, delivered with m_openType
                    // still 0, takes the branch below.
                    if (m_reqType == 0)
                    {
                        OnePassLogger.i("", LocalFailCountContext.decode(""), SdReadWriter.xorDecode(""));
                        m_reqType = 1;

                        innerAsnycAuthDlg(asmRequestData, 5);

                        OnePassLogger.d("", LocalFailCountContext.decode(""), SdReadWriter.xorDecode(""));
                        return;
                    }
                    else if (m_reqType == 1)
                    {
                        OnePassLogger.i("", LocalFailCountContext.decode(""), SdReadWriter.xorDecode(""));
                        PasscodeVerifier passcodeVerifier = new PasscodeVerifier();
                        // A null return from verifyPasscode counts as a failed passcode check.
                        byte[] pwd = passcodeVerifier.verifyPasscode(m_context, null, m_aaid);

                        // In the setup path a failed check only logs and returns. No message is
                        // sent, no error is reported and the failure counter is not touched.
                        if (pwd == null)
                        {
                            OnePassLogger.w("", LocalFailCountContext.decode(""), SdReadWriter.xorDecode(""));
                            OnePassLogger.w("", LocalFailCountContext.decode(""), SdReadWriter.xorDecode(""));

                            OnePassLogger.d("", LocalFailCountContext.decode(""), SdReadWriter.xorDecode(""));
                            return;
                        }
                        else
                        {
                            byte[] wrappedKey = responseBundle.getByteArray(ASMHELPER_DATA);
                            OnePassLogger.i("", LocalFailCountContext.decode(""), SdReadWriter.xorDecode(""));

                            byte[] realWrapKey = getRealWrapKeyForSetup(m_aaid, wrappedKey);
                            // getRealWrapKeyForSetup has already reported the error through the
                            // activity when it returns null, so this path just stops.
                            if (realWrapKey == null)
                                return;

                            OnePassLogger.i("", SdReadWriter.xorDecode(""), LocalFailCountContext.decode(""));

                            Bundle passDataBundle = new Bundle();
                            passDataBundle.putBoolean("", false);
                            passDataBundle.putByteArray("", pwd);
                            passDataBundle.putByteArray(SdReadWriter.xorDecode(""), realWrapKey);

                            // Message 3 carries the false flag, the verified passcode and the
                            // derived key.
                            sendMessageWithBundle(3, passDataBundle);

                            OnePassLogger.i("", LocalFailCountContext.decode(""), SdReadWriter.xorDecode(""));
                            OnePassLogger.d("", LocalFailCountContext.decode(""), SdReadWriter.xorDecode(""));
                            return;
                        }
                    }
                    else
                    {
                        // An m_reqType other than 0 or 1 leaves the switch with no message.
                        break;
                    }
                }
                else if (m_openType == 1)
                {
                    OnePassLogger.i("", LocalFailCountContext.decode(""), SdReadWriter.xorDecode(""));
                    PasscodeVerifier passcodeVerifier = new PasscodeVerifier();
                    byte[] pwd = passcodeVerifier.verifyPasscode(m_context, null, m_aaid);

                    if (pwd == null)
                    {
                        OnePassLogger.w("", LocalFailCountContext.decode(""), SdReadWriter.xorDecode(""));

                        // Example: four failures in a row each reopen the dialog with 5, and the
                        // fifth sends a generic error. Only a successful check or a new
                        // getInstance clears the count.
                        m_wrongPasscodeCnt++;
                        if (m_wrongPasscodeCnt == 5)
                        {
                            // fail
                            OnePassLogger.e("", LocalFailCountContext.decode(""), SdReadWriter.xorDecode(""));

                            returnErrorResponse();

                            OnePassLogger.d("", LocalFailCountContext.decode(""), SdReadWriter.xorDecode(""));
                            return;
                        }
                        else
                        {
                            OnePassLogger.w("", LocalFailCountContext.decode(""), SdReadWriter.xorDecode("") + m_wrongPasscodeCnt + LocalFailCountContext.decode(""));

                            innerAsnycAuthDlg(asmRequestData, 5);

                            OnePassLogger.d("", SdReadWriter.xorDecode(""), LocalFailCountContext.decode(""));
                            return;
                        }
                    }
                    else
                    {
                        // A successful check clears earlier failures before the key is derived.
                        m_wrongPasscodeCnt = 0;
                        byte[] wrappedKey = responseBundle.getByteArray(ASMHELPER_DATA);
                        byte[] realWrapKey = getRealWrapKeyForSetup(m_aaid, wrappedKey);
                        if (realWrapKey == null)
                            return;

                        Bundle passDataBundle = new Bundle();
                        passDataBundle.putBoolean("", false);
                        passDataBundle.putByteArray("", pwd);
                        passDataBundle.putByteArray(SdReadWriter.xorDecode(""), realWrapKey);

                        OnePassLogger.i("", LocalFailCountContext.decode(""), SdReadWriter.xorDecode(""));

                        // Register success goes out as message 5, with the same bundle layout as
                        // setup's message 3.
                        sendMessageWithBundle(5, passDataBundle);

                        OnePassLogger.d("", LocalFailCountContext.decode(""), SdReadWriter.xorDecode(""));
                        return;
                    }

                }
                else if (m_openType == 4)
                {
                    // Reset enrollment success sends message 2 with a null bundle. Types 2 and 3
                    // fall through to the break and send nothing.
                    sendMessageWithBundle(2, null);
                }
                break;
            }
            case ASMHELPER_FAILED:
            {
                // FAILED, TRYCOUNTOVER, TIMEOVER, CANCEL and LICENSEERROR all send message 3 with
                // only the true flag, so the handler gets the same result for each.
                Bundle passDataBundle = new Bundle();
                passDataBundle.putBoolean("", true);
                sendMessageWithBundle(3, passDataBundle);
                OnePassLogger.d("", LocalFailCountContext.decode(""), SdReadWriter.xorDecode(""));
                return;
            }
            case ASMHELPER_TRYCOUNTOVER:
            case ASMHELPER_TIMEOVER:
            {
                Bundle passDataBundle = new Bundle();
                passDataBundle.putBoolean("", true);
                sendMessageWithBundle(3, passDataBundle);

                OnePassLogger.d("", LocalFailCountContext.decode(""), SdReadWriter.xorDecode(""));
                return;
            }
            case ASMHELPER_CANCEL:
            {
                Bundle passDataBundle = new Bundle();
                passDataBundle.putBoolean("", true);
                sendMessageWithBundle(3, passDataBundle);
                OnePassLogger.d("", LocalFailCountContext.decode(""), SdReadWriter.xorDecode(""));
                return;
            }
            case ASMHELPER_LICENSEERROR:
            {
                Bundle passDataBundle = new Bundle();
                passDataBundle.putBoolean("", true);
                sendMessageWithBundle(3, passDataBundle);
                OnePassLogger.d("", LocalFailCountContext.decode(""), SdReadWriter.xorDecode(""));
                return;
            }
            case ASMHELPER_UNKNOWN:
            {
                // ASMHELPER_UNKNOWN gets the generic error with no code.
                returnErrorResponse();
                OnePassLogger.d("", LocalFailCountContext.decode(""), SdReadWriter.xorDecode(""));
                return;
            }
            default:
            {
                // Any other code is negated before it is reported. Example: ASMHELPER_LOCK (251)
                // is not a case here, so it is reported as -251, and 20000 becomes -20000, which
                // still fits in a short.
                returnErrorResponse((short) (res * (-1)));
                OnePassLogger.d("", LocalFailCountContext.decode(""), SdReadWriter.xorDecode(""));
                return;
            }
        }

        OnePassLogger.d("", LocalFailCountContext.decode(""), SdReadWriter.xorDecode(""));
    }

    private void receiveDataForASMAuthHelper(Bundle responseBundle, Bundle asmRequestData)
    {
        OnePassLogger.d("", LocalFailCountContext.decode(""), SdReadWriter.xorDecode(""));
        OnePassLogger.i("", LocalFailCountContext.decode(""), SdReadWriter.xorDecode("") + responseBundle);
        OnePassLogger.i("", LocalFailCountContext.decode(""), SdReadWriter.xorDecode("") + asmRequestData);

        // There is no m_openType branching here. Every success runs the passcode check, whichever
        // open method started the flow.
        short res = responseBundle.getShort(ASMHELPER_RES);
        OnePassLogger.i("", LocalFailCountContext.decode(""), SdReadWriter.xorDecode("") + res);

        switch (res)
        {
            case ASMHELPER_SUCCESS:
            {
                OnePassLogger.i("", LocalFailCountContext.decode(""), SdReadWriter.xorDecode(""));

                PasscodeVerifier passcodeVerifier = new PasscodeVerifier();
                byte[] pwd = passcodeVerifier.verifyPasscode(m_context, null, m_aaid);

                if (pwd == null)
                {
                    OnePassLogger.i("", LocalFailCountContext.decode(""), SdReadWriter.xorDecode(""));
                    m_wrongPasscodeCnt++;
                    // The counter is the same field the register path uses, so failures from both
                    // paths add up until a success or init clears them.
                    if (m_wrongPasscodeCnt == 5)
                    {
                        // fail
                        OnePassLogger.e("", LocalFailCountContext.decode(""), SdReadWriter.xorDecode(""));

                        returnErrorResponse();

                        OnePassLogger.d("", LocalFailCountContext.decode(""), SdReadWriter.xorDecode(""));
                        return;
                    }
                    else
                    {
                        // try again
                        OnePassLogger.w("", LocalFailCountContext.decode(""), SdReadWriter.xorDecode(""));

                        innerAsnycAuthDlg(asmRequestData, 5);

                        OnePassLogger.d("", LocalFailCountContext.decode(""), SdReadWriter.xorDecode(""));
                        return;
                    }
                }
                else
                {

                    m_wrongPasscodeCnt = 0;
                    byte[] wrappedKey = responseBundle.getByteArray(ASMHELPER_DATA);
                    // Two keys come from the same wrapped key: one built on
                    // ASMUtility.GetRealWrapKey, the other on ASMUtility.getDeviceID. If either
                    // derivation fails, the error has already been reported and nothing is sent.
                    byte[] realWrapKey = getRealWrapKeyForSetup(m_aaid, wrappedKey);
                    if (realWrapKey == null)
                        return;

                    byte[] realWrapKey2 = getRealWrapKeyForSetup2(m_aaid, wrappedKey);
                    if (realWrapKey2 == null)
                        return;

                    Bundle passDataBundle = new Bundle();
                    passDataBundle.putBoolean("", false);
                    passDataBundle.putByteArray("", pwd);
                    passDataBundle.putByteArray(LocalFailCountContext.decode(""), realWrapKey);
                    passDataBundle.putByteArray(SdReadWriter.xorDecode(""), realWrapKey2);

                    OnePassLogger.i("", LocalFailCountContext.decode(""), SdReadWriter.xorDecode(""));

                    OnePassLogger.i("", LocalFailCountContext.decode(""), SdReadWriter.xorDecode(""));

                    // Message 4 carries the passcode and both derived keys under separate keys.
                    sendMessageWithBundle(4, passDataBundle);

                    OnePassLogger.d("", LocalFailCountContext.decode(""), SdReadWriter.xorDecode(""));
                    return;
                }
            }
            case ASMHELPER_CANCEL:
            {
                // CANCEL, TIMEOVER and LICENSEERROR send message 4 with only the true flag.
                Bundle passDataBundle = new Bundle();
                passDataBundle.putBoolean("", true);

                sendMessageWithBundle(4, passDataBundle);

                OnePassLogger.d("", LocalFailCountContext.decode(""), SdReadWriter.xorDecode(""));
                return;
            }
            case ASMHELPER_TIMEOVER:
            {
                Bundle passDataBundle = new Bundle();
                passDataBundle.putBoolean("", true);
                sendMessageWithBundle(4, passDataBundle);

                OnePassLogger.d("", LocalFailCountContext.decode(""), SdReadWriter.xorDecode(""));
                return;
            }
            case ASMHELPER_LICENSEERROR:
            {
                Bundle passDataBundle = new Bundle();
                passDataBundle.putBoolean("", true);
                sendMessageWithBundle(4, passDataBundle);
                OnePassLogger.d("", LocalFailCountContext.decode(""), SdReadWriter.xorDecode(""));
                return;
            }
            case ASMHELPER_FAILED:
            case ASMHELPER_TRYCOUNTOVER:
            {
                Bundle passDataBundle = new Bundle();
                passDataBundle.putBoolean("", true);
                // FAILED and TRYCOUNTOVER also forward the ASMHELPER_ADDINFO string. getString
                // gives null if the dialog did not supply it.
                passDataBundle.putString("", responseBundle.getString(ASMHELPER_ADDINFO));
                sendMessageWithBundle(4, passDataBundle);
                OnePassLogger.d("", LocalFailCountContext.decode(""), SdReadWriter.xorDecode(""));
                return;
            }
            case ASMHELPER_UNKNOWN:
            {
                returnErrorResponse();
                OnePassLogger.d("", LocalFailCountContext.decode(""), SdReadWriter.xorDecode(""));
                return;
            }
            default:
            {
                returnErrorResponse((short) (res * (-1)));
                OnePassLogger.d("", LocalFailCountContext.decode(""), SdReadWriter.xorDecode(""));
                return;
            }
        }
    }

    private void receiveDataForASMDeregHelper(Bundle responseBundle, Bundle asmRequestData)
    {
        OnePassLogger.d("", SdReadWriter.xorDecode(""), LocalFailCountContext.decode(""));
        OnePassLogger.i("", SdReadWriter.xorDecode(""), LocalFailCountContext.decode("") + responseBundle);

        // There is no passcode check and no key derivation. Success sends message 2 with a new
        // empty bundle rather than null.
        short res = responseBundle.getShort(ASMHELPER_RES);
        OnePassLogger.i("", SdReadWriter.xorDecode(""), LocalFailCountContext.decode("") + res);

        switch (res)
        {
            case ASMHELPER_SUCCESS:
            {
                OnePassLogger.i("", SdReadWriter.xorDecode(""), LocalFailCountContext.decode(""));
                sendMessageWithBundle(2, new Bundle());
                OnePassLogger.d("", SdReadWriter.xorDecode(""), LocalFailCountContext.decode(""));
                return;
            }
            case ASMHELPER_CANCEL:
            {
                // Every listed failure sends message 2 with the true flag. UNKNOWN and unlisted
                // codes become error responses, as in the other receivers.
                Bundle passDataBundle = new Bundle();
                passDataBundle.putBoolean("", true);
                sendMessageWithBundle(2, passDataBundle);
                OnePassLogger.d("", SdReadWriter.xorDecode(""), LocalFailCountContext.decode(""));
                return;
            }
            case ASMHELPER_FAILED:
            case ASMHELPER_TRYCOUNTOVER:
            {
                Bundle passDataBundle = new Bundle();
                passDataBundle.putBoolean("", true);
                sendMessageWithBundle(2, passDataBundle);
                OnePassLogger.d("", SdReadWriter.xorDecode(""), LocalFailCountContext.decode(""));
                return;
            }
            case ASMHELPER_LICENSEERROR:
            {
                Bundle passDataBundle = new Bundle();
                passDataBundle.putBoolean("", true);
                sendMessageWithBundle(2, passDataBundle);
                OnePassLogger.d("", SdReadWriter.xorDecode(""), LocalFailCountContext.decode(""));
                return;
            }
            case ASMHELPER_UNKNOWN:
            {
                returnErrorResponse();
                OnePassLogger.d("", SdReadWriter.xorDecode(""), LocalFailCountContext.decode(""));
                return;
            }
            default:
            {
                returnErrorResponse((short) (res * (-1)));
                OnePassLogger.d("", SdReadWriter.xorDecode(""), LocalFailCountContext.decode(""));
                return;
            }
        }
    }

    private boolean checkResponse(Bundle resultBundle)
    {
        OnePassLogger.d("", LocalFailCountContext.decode(""), SdReadWriter.xorDecode(""));
        OnePassLogger.i("", LocalFailCountContext.decode(""), SdReadWriter.xorDecode("") + resultBundle);

        if (resultBundle != null)
        {
            // For types 0, 1 and 2 a success must carry a byte array under ASMHELPER_DATA. The
            // three checks separately reject a missing key, a null value and a zero-length array.
            // Non-success codes pass unchanged, so the receivers can report them.
            short res = resultBundle.getShort(ASMHELPER_RES);

            if ((m_openType == 0) //
                    || (m_openType == 1) //
                    || (m_openType == 2))
            {
                if (res == ASMHELPER_SUCCESS)
                {
                    if (!resultBundle.containsKey(ASMHELPER_DATA))
                    {
                        OnePassLogger.w("", LocalFailCountContext.decode(""), SdReadWriter.xorDecode(""));

                        OnePassLogger.d("", LocalFailCountContext.decode(""), SdReadWriter.xorDecode(""));
                        return false;
                    }
                    if (resultBundle.getByteArray(ASMHELPER_DATA) == null)
                    {
                        OnePassLogger.w("", LocalFailCountContext.decode(""), SdReadWriter.xorDecode(""));

                        OnePassLogger.d("", LocalFailCountContext.decode(""), SdReadWriter.xorDecode(""));
                        return false;
                    }
                    if (resultBundle.getByteArray(ASMHELPER_DATA).length == 0)
                    {
                        OnePassLogger.w("", LocalFailCountContext.decode(""), SdReadWriter.xorDecode(""));

                        OnePassLogger.d("", LocalFailCountContext.decode(""), SdReadWriter.xorDecode(""));
                        return false;
                    }
                }
            }
            else if (m_openType == 3)
            {
                // For type 3 only the presence of the ASMHELPER_RESULT key is checked, not its
                // value.
                if (res == ASMHELPER_SUCCESS)
                {
                    if (!resultBundle.containsKey(ASMHELPER_RESULT))
                    {
                        OnePassLogger.w("", LocalFailCountContext.decode(""), SdReadWriter.xorDecode(""));

                        OnePassLogger.d("", LocalFailCountContext.decode(""), SdReadWriter.xorDecode(""));
                        return false;
                    }
                }
            }
        }

        OnePassLogger.d("", LocalFailCountContext.decode(""), SdReadWriter.xorDecode(""));

        // Reached for a null bundle, for type 4, for any other type and for every bundle that
        // passed the checks above.
        return true;
    }

    private byte[] getRealWrapKeyForSetup(byte[] aaid, byte[] originalWrapKey)
    {
        OnePassLogger.d("", SdReadWriter.xorDecode(""), LocalFailCountContext.decode(""));
        // Prefixes the wrapped key with the bytes from ASMUtility.GetRealWrapKey and passes the
        // result to deriveKey. Example: 16 prefix bytes and a 32-byte wrapped key give a 48-byte
        // input with the wrapped key at offset 16.
        KeyDeriver keyDeriver = new KeyDeriver();
        byte[] deviceId = null;
        try
        {
            deviceId = ASMUtility.GetRealWrapKey(m_context);

            byte[] newKey = new byte[deviceId.length + originalWrapKey.length];
            System.arraycopy(deviceId, 0, newKey, 0, deviceId.length);
            System.arraycopy(originalWrapKey, 0, newKey, deviceId.length, originalWrapKey.length);

            OnePassLogger.d("", SdReadWriter.xorDecode(""), LocalFailCountContext.decode(""));

            // The fixed AAID literal passes 1024 as deriveKey's third argument, and every other
            // AAID passes 1. Both ask for 32 as the last argument.
            if (Arrays.equals("".getBytes(), aaid))
            {
                return keyDeriver.deriveKey(newKey, "".getBytes(), 1024, 32);
            }

            return keyDeriver.deriveKey(newKey, "".getBytes(), 1, 32);

        }
        catch (CryptoException e)
        {
            OnePassLogger.e("", SdReadWriter.xorDecode(""), LocalFailCountContext.decode("") + e.getMessage());
        }

        // Reached only after a CryptoException. The error is reported here, so callers only need
        // to stop on null.
        returnErrorResponse();

        OnePassLogger.d("", SdReadWriter.xorDecode(""), LocalFailCountContext.decode(""));
        return null;
    }

    private byte[] getRealWrapKeyForSetup2(byte[] aaid, byte[] originalWrapKey)
    {
        OnePassLogger.d("", LocalFailCountContext.decode(""), SdReadWriter.xorDecode(""));
        KeyDeriver keyDeriver = new KeyDeriver();
        byte[] deviceId = null;

        try
        {
            // Same layout as getRealWrapKeyForSetup, but the prefix comes from
            // ASMUtility.getDeviceID and the third deriveKey argument is 1 for every AAID.
            deviceId = ASMUtility.getDeviceID(m_context);

            byte[] newKey = new byte[deviceId.length + originalWrapKey.length];
            System.arraycopy(deviceId, 0, newKey, 0, deviceId.length);
            System.arraycopy(originalWrapKey, 0, newKey, deviceId.length, originalWrapKey.length);

            OnePassLogger.d("", LocalFailCountContext.decode(""), SdReadWriter.xorDecode(""));
            return keyDeriver.deriveKey(newKey, "".getBytes(), 1, 32);

        }
        catch (CryptoException e)
        {
            OnePassLogger.e("", LocalFailCountContext.decode(""), SdReadWriter.xorDecode("") + e.getMessage());
        }

        // Reached only after a CryptoException. As in the first variant, the error response is
        // sent here.
        returnErrorResponse();

        OnePassLogger.d("", LocalFailCountContext.decode(""), SdReadWriter.xorDecode(""));
        return null;
    }

    /**
     * Derives the old value in both key forms and the new value in the first form. It tries the
     * update with the first-form old key and, if that returns non-zero, retries with the
     * second-form old key. It returns the last update's result.
     */
    public int changeBioInfo(byte[] oldInfo, byte[] newInfo, String strAaid, String userName, Context context)
    {
        OnePassLogger.d("", SdReadWriter.xorDecode(""), LocalFailCountContext.decode(""));
        OnePassLogger.i("", SdReadWriter.xorDecode(""), LocalFailCountContext.decode("") + strAaid);
        OnePassLogger.i("", SdReadWriter.xorDecode(""), LocalFailCountContext.decode("") + userName);

        BioInfoUpdater updater = new BioInfoUpdater();

        // Derivation uses m_context rather than the context argument. A derivation failure also
        // sends an error response through the processor activity.
        byte[] rawOldInfo1 = getRealWrapKeyForSetup(strAaid.getBytes(), oldInfo);
        byte[] rawOldInfo2 = getRealWrapKeyForSetup2(strAaid.getBytes(), oldInfo);
        byte[] rawNewInfo1 = getRealWrapKeyForSetup(strAaid.getBytes(), newInfo);

        int res = updater.update(context, rawOldInfo1, rawNewInfo1, strAaid, userName);
        if (res != 0)
        {
            OnePassLogger.i("", SdReadWriter.xorDecode(""), LocalFailCountContext.decode("") + res);
            res = updater.update(context, rawOldInfo2, rawNewInfo1, strAaid, userName);
        }

        OnePassLogger.d("", SdReadWriter.xorDecode(""), LocalFailCountContext.decode(""));
        return res;
    }

    public String getAAID()
    {
        OnePassLogger.i("", LocalFailCountContext.decode(""), SdReadWriter.xorDecode("") + m_aaid);
        // Rebuilds the AAID String with the default charset, matching the getBytes() call in
        // getInstance.
        return new String(m_aaid);
    }

    public void release()
    {
        // Clears both context references. The handler and processor activity references stay set.
        OnePassLogger.i("", CLASS_NAME, SdReadWriter.xorDecode(""));
        m_context = null;
        m_activity = null;
    }

    /**
     * Builds the AAID-to-class-name map that getInstance looks up. It must run
     * readPropertiesFromFile before getInfoMap returns anything.
     */
    public static class DlgHelperListProp
    {
        private static final String default_propFile = "";

        private Properties properties;
        private HashMap<String, String> infoMap;
        private PropertiesReader propertiesReader;

        public void readPropertiesFromFile(Context context)
        {
            OnePassLogger.d("", StringTable.decode(""), ColumnReader.decode(""));

            propertiesReader = new PropertiesReader(context);
            // Reads the properties file named by default_propFile through PropertiesReader.
            properties = propertiesReader.readProperties(default_propFile);

            String tempInfoStr = properties.getProperty(StringTable.decode(""));
            // replaceAll takes a regular expression. Matches are removed before the value is split
            // into entries.
            tempInfoStr = tempInfoStr.replaceAll(ColumnReader.decode(""), "");

            String[] tmpSplits = tempInfoStr.split(StringTable.decode(""));
            // When the split yields no entries, only a warning is logged and infoMap keeps its
            // previous value, null on a fresh object.
            if (tmpSplits.length == 0)
            {
                OnePassLogger.w("", ColumnReader.decode(""), StringTable.decode(""));
            }
            else
            {
                // When ValueUtils.strictComparison is set, the entries are joined with no
                // separator and logged.
                if (ValueUtils.strictComparison)
                {
                    String tmpLibStr = "";
                    for (String str : tmpSplits)
                    {
                        tmpLibStr = tmpLibStr + str;
                    }
                    OnePassLogger.i("", ColumnReader.decode(""), StringTable.decode("") + tmpLibStr);
                }

                infoMap = new HashMap<String, String>();
                for (String entry : tmpSplits)
                {
                    // Each entry is split into an AAID (index 0) and a class name (index 1). A
                    // later duplicate AAID replaces the earlier one in the HashMap.
                    String[] sInfo = entry.split(ColumnReader.decode(""));
                    infoMap.put(sInfo[0], sInfo[1]);
                }
            }
            OnePassLogger.d("", StringTable.decode(""), ColumnReader.decode(""));
        }

        public HashMap<String, String> getInfoMap()
        {
            // Returns the map itself, not a copy. It is null if no entries were read.
            return infoMap;
        }
    }

    /**
     * Walks from the last character back to the first, XORing each with 'q' and 'N' in turn,
     * starting with 'q' at the last index. Example: for length 3, indexes 2, 1 and 0 use q, N and
     * q; for length 4, indexes 3 to 0 use q, N, q and N. The break inside the loop ends odd
     * lengths after the first index.
     */
    public static String decodeXorString(String src)
    {
        int len = src.length();
        int idx = len - 1;
        char[] dst = new char[len];

        // characters are XORed from the end, alternating between two keys
        while (idx >= 0)
        {
            dst[idx] = (char) ((src.charAt(idx--)) ^ 'q');
            if (idx < 0)
            {
                break;
            }
            dst[idx] = (char) ((src.charAt(idx--)) ^ 'N');
        }
        return new String(dst);
    }

    /**
     * Returns its argument unchanged.
     */
    public static String decode(String s) {
        return s;
    }
}

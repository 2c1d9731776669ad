/*
 * Signs a single transaction, a list of transactions or a set of multi-sign entries with key
 * material read from OPBioAuthKeyManager, reports the outcome to a server, and hands results back
 * through an Android Handler. execute picks the branch from the InfoJob, can check transactions
 * against bytes given earlier to setExpectedHashes, and calls signPdf, signP7 or signMultiData.
 * Each of those loads the service key data, PIN salt and public key, then passes them to
 * OPBioCertManager. Signing results are kept in instance fields so sendResult can later pack them
 * into the Message Bundle. sendResult then wipes key bytes, releases the key manager and calls
 * release, so setContext is needed before the instance runs again.
 */
package com.dalleria.touchen.onepass.sdk;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;

import com.priretec.fido.uaf.application.SendUAFResponse;
import com.priretec.fido.uaf.auth.common.AuthStatus;
import com.priretec.fido.uaf.util.Base64URLHelper;
import com.google.gson.JsonArray;
import com.dalleria.common.OPHandler;
import com.dalleria.common.context.data.ResponseMultiSignDataContext;
import com.dalleria.common.error.OPException;
import com.dalleria.common.http.RaonHttpRequest;
import com.dalleria.common.logger.OPLoggerManager;
import com.dalleria.common.logger.OnePassLogger;
import com.dalleria.touchen.onepass.biocertmanager.OPBioCertManager;
import com.dalleria.touchen.onepass.sdk.common.RaonUtil;
import com.dalleria.touchen.onepass.sdk.context.MultiSignDataContext;
import com.dalleria.touchen.onepass.sdk.context.ReportP7SignContext;
import com.dalleria.touchen.onepass.sdk.structs.InfoJob;
import com.dalleria.touchen.onepass.sdk.tokenmanager.biotoken.OPBioAuthKeyManager;
import com.dalleria.touchen.onepass.sdk.core.ServerConfig;
import com.dalleria.touchen.onepass.sdk.core.DataManager;

import java.util.Arrays;

/**
 * State lives in instance fields written by execute and read by sendResult; execute does not clear
 * fields left by an earlier run, so one instance carries one job at a time.
 */
public class SignRequestTask
{
    /**
     * Log tag passed to every OnePassLogger call in this class.
     */
    private static final String TAG = "OPPkcs7Sign";

    /**
     * Used to get the key manager and cert manager and to send the HTTP report; release sets it to
     * null and setContext restores it.
     */
    private Context context = null;
    /**
     * Receives the single Message built in sendResult.
     */
    private Handler handler = null;
    /**
     * Set at the start of execute; sendResult reads getMainJob and getTransType from it, so it
     * must be set before any result is sent.
     */
    private InfoJob jobInfo = null;

    // 서명 값
    private byte[] signedData = null;

    // 서명 값 목록
    private byte[][] signedDataList = null;
    /**
     * Filled only by the multi-sign branch; when non-empty, sendResult adds it both as a JSON
     * array string and as a parcelable array.
     */
    private ResponseMultiSignDataContext [] signedContexts = null;

    // R 값
    private byte[] rValue = null;

    // 서명 전 트랜잭션과 비교할 값 목록
    private byte[][] expectedHashes = null;

    /**
     * Added to the result Bundle only when non-null and non-empty; release clears it, as it does
     * sessionKey below.
     */
    String jsonWebToken = null;
    String sessionKey = null;

    // 서명에 사용한 공개키
    private byte [] publicKey = null;

    /**
     * Stores the context and handler only; no key material is read until execute runs.
     */
    public SignRequestTask(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    /**
     * Chooses one signing path, builds a ReportP7SignContext from the outcome and posts it to the
     * device business URL. The server reply goes to responseHandler; on this path execute itself
     * never calls sendResult. It calls sendResult only when an exception is thrown.
     */
    public void execute(InfoJob jobInfo) {
        try {
            this.jobInfo = jobInfo;

            // Normalized so that transType is never null in the comparisons below.
            String transType = jobInfo.getTransType();
            if (transType == null) transType = "";

            // Starts at 0 and keeps that value if no branch assigns it; an empty transaction list,
            // for example, leaves it at 0, and the report then carries "0".
            int resultCode = 0;
            String resultMsg = "";

            Bundle result = null;

            // 서버로 전달할 값
            ReportP7SignContext reportContext = new ReportP7SignContext();

            // Branches are tried in order: single transaction, then transaction list, then
            // multi-sign data. A job carrying both a transaction and a list signs only the single
            // transaction.
            if(jobInfo.getTransaction() != null) {
                // Verification runs before any signing. A mismatch gives 6057 and no key material
                // is loaded.
                if(!verifyTransactions(new String[]{jobInfo.getTransaction()})) {
                    resultCode = 6057;
                    resultMsg = SendUAFResponse.decodeString("");
                } else {
                    byte[] data = Base64URLHelper.decode(jobInfo.getTransaction());

                    new String(data);
                    // The transType comparison selects signPdf or signP7. Both return a Bundle
                    // that always holds resultCode and resultMsg.
                    if("".equalsIgnoreCase(transType))
                        result = signPdf(data, jobInfo.getSignReqDt());
                    else
                        result = signP7(data, jobInfo.getSignReqDt());
                    resultCode = result.getInt("resultCode");
                    resultMsg = result.getString("resultMsg");

                    // Only when the code is 1200 is the signature stored, logged and added to the
                    // report, and rValue is read from the same Bundle.
                    if(resultCode == 1200) {
                        signedData = result.getByteArray("signedData");
                        OnePassLogger.i(TAG, AuthStatus.decodeString(""), SendUAFResponse.decodeString("") + Base64.encodeToString(signedData, Base64.NO_WRAP));
                        reportContext.setSignedData(Base64.encodeToString(signedData, Base64.NO_WRAP));
                        rValue = result.getByteArray(AuthStatus.decodeString(""));
                    }
                }
            } else if(jobInfo.getTransactionList() != null) {
                String[] base64Array = jobInfo.getTransactionList();
                int count = base64Array.length;
                // Allocated before verification, so the field is non-null from here on even if
                // verification fails or a later item fails to sign.
                signedDataList = new byte[count][];
                String[] signedDataBase64Array = new String[count];

                if(!verifyTransactions(base64Array)) {
                    resultCode = 6057;
                    resultMsg = SendUAFResponse.decodeString("");
                } else {
                    // The loop stops at the first item whose code is not 1200. With three items
                    // where the second fails, slot 0 holds a signature, slots 1 and 2 stay null,
                    // and the second item's code and message are reported.
                    for(int i = 0; i < count ; i++) {
                        byte[] data = Base64URLHelper.decode(base64Array[i]);

                        if("".equalsIgnoreCase(transType))
                            result = signPdf(data, jobInfo.getSignReqDt());
                        else
                            result = signP7(data, jobInfo.getSignReqDt());
                        resultCode = result.getInt("resultCode");
                        resultMsg = result.getString("resultMsg");

                        if(resultCode == 1200) {
                            byte[] signedDataTemp = result.getByteArray("signedData");
                            signedDataList[i] = signedDataTemp;
                            signedDataBase64Array[i] = Base64.encodeToString(signedDataTemp, Base64.NO_WRAP);
                        } else
                            break;        // 하나의 데이터라도 서명 오류가 발생 하면 서명 종료
                    }
                    // result here is the Bundle from the last item signed, so rValue comes from
                    // that call. With zero items result stays null, but resultCode is then 0 and
                    // this block is skipped.
                    if(resultCode == 1200) {
                        rValue = result.getByteArray(AuthStatus.decodeString(""));
                        OnePassLogger.i(TAG, SendUAFResponse.decodeString(""), AuthStatus.decodeString("") + signedDataBase64Array);
                        reportContext.setSignedDataList(signedDataBase64Array);
                    }
                }
            } else if((jobInfo.getMultiSignData() == null) || (jobInfo.getMultiSignData().length <= 0) ){
                resultCode = 6081;
                resultMsg = SendUAFResponse.decodeString("");
            } else {
                // This branch does not update resultMsg, so the report carries its initial value.
                result = signMultiData(jobInfo.getMultiSignData());
                resultCode = result.getInt("resultCode");

                if(resultCode == 1200) {
                    // The cast relies on signMultiData storing a ResponseMultiSignDataContext
                    // array under signedData on its 1200 path.
                    signedContexts = (ResponseMultiSignDataContext[]) result.getParcelableArray("signedData");

                    // The per-entry JSON is built only when logging is writable, so that cost is
                    // skipped otherwise.
                    if(OPLoggerManager.GetIsWritableLog()) {
                        OnePassLogger.i(TAG, AuthStatus.decodeString(""), SendUAFResponse.decodeString("") + signedContexts.length);
                        for(ResponseMultiSignDataContext signedContext : signedContexts) {
                            OnePassLogger.i(TAG, AuthStatus.decodeString(""), SendUAFResponse.decodeString("") + signedContext.toJSON());
                        }
                    }
                    reportContext.setMultiSignedData(signedContexts);
                    rValue = result.getByteArray(AuthStatus.decodeString(""));
                }
            }

            // The report is built the same way for every branch: the auth token as transaction id,
            // then the code and the message. Any code other than 1200 is sent as its decimal text,
            // so 6057 goes out as "6057".
            reportContext.setTrId(DataManager.getAuthToken());
            reportContext.setResultCode(resultCode == 1200 ? "" : String.valueOf(resultCode));
            reportContext.setResultMessage(resultMsg);

            String endpoint = ServerConfig.getDeviceBizUrl();
            RaonHttpRequest.response(context, endpoint, "", reportContext.toJSON(), responseHandler);
        } catch (Exception e) {
            OnePassLogger.e(TAG, AuthStatus.decodeString(""), SendUAFResponse.decodeString("") + e.getMessage());
            sendResult(6039, AuthStatus.decodeString(""));
        }
        OnePassLogger.d(TAG, SendUAFResponse.decodeString(""), AuthStatus.decodeString(""));
    }

    /**
     * Created during construction with a reference to this task, so the reply to the report can
     * reach this instance.
     */
    private OPHandler responseHandler = new SignReportHandler(this);

    /**
     * Loads the three key items, stops at the first one that is missing, and otherwise returns the
     * Bundle produced by OPBioCertManager.pdfSign. Every exit path returns a Bundle with
     * resultCode set.
     */
    private Bundle signPdf(byte[] data, byte[] signReqDt) {
        OnePassLogger.d(TAG, SendUAFResponse.decodeString(""), AuthStatus.decodeString(""));
        Bundle result = new Bundle();

        OPBioAuthKeyManager keyManager = null;
        byte [] serviceAkData = null;
        byte [] pinSalt = null;
        byte [] publicKey = null;

        try {
            keyManager = OPBioAuthKeyManager.getInstance(context);

            serviceAkData = keyManager.getServiceAkData();
            pinSalt = keyManager.getPinSalt();
            publicKey = keyManager.getPublicKey();

            // Checks run in a fixed order: missing service key data gives 6065, missing PIN salt
            // 6066 and missing public key 6067. Only the first missing item is reported.
            if (serviceAkData == null) {
                OnePassLogger.e(TAG, SendUAFResponse.decodeString(""), AuthStatus.decodeString(""));
                result.putInt("resultCode", 6065);
                result.putString("resultMsg", SendUAFResponse.decodeString(""));
                OnePassLogger.d(TAG, AuthStatus.decodeString(""), SendUAFResponse.decodeString(""));
                return result;
            } else if (pinSalt == null) {
                OnePassLogger.e(TAG, AuthStatus.decodeString(""), SendUAFResponse.decodeString(""));
                result.putInt("resultCode", 6066);
                result.putString("resultMsg", AuthStatus.decodeString(""));
                OnePassLogger.d(TAG, SendUAFResponse.decodeString(""), AuthStatus.decodeString(""));
                return result;
            } else if (publicKey == null) {
                OnePassLogger.e(TAG, SendUAFResponse.decodeString(""), AuthStatus.decodeString(""));
                result.putInt("resultCode", 6067);
                result.putString("resultMsg", SendUAFResponse.decodeString(""));
                OnePassLogger.d(TAG, AuthStatus.decodeString(""), SendUAFResponse.decodeString(""));
                return result;
            }

            OPBioCertManager bioCertManager = new OPBioCertManager(context);
            result = bioCertManager.pdfSign(data, publicKey, pinSalt, serviceAkData, signReqDt);

            // Only the public key is kept on the instance, for sendResult to return. The PIN salt
            // and service key data are wiped before the method returns.
            this.publicKey = publicKey;

            wipeBytes(pinSalt);
            // Setting the locals to null after wiping means the finally block receives null
            // instead of the arrays on this path.
            pinSalt = null;

            wipeBytes(serviceAkData);
            serviceAkData = null;

            OnePassLogger.d(TAG, AuthStatus.decodeString(""), SendUAFResponse.decodeString(""));
            return result;
        } catch (OPException e) {
            OnePassLogger.e(TAG, AuthStatus.decodeString(""), new StringBuilder().insert(0, SendUAFResponse.decodeString("")).append(e.getMessage()).toString());
            OnePassLogger.e(TAG, AuthStatus.decodeString(""), new StringBuilder().insert(0, SendUAFResponse.decodeString("")).append(e.getCode()).toString());

            result.putInt("resultCode", e.getCode());
            result.putString("resultMsg", e.getMessage());
        } catch(Exception e) {
            OnePassLogger.e(TAG, AuthStatus.decodeString(""), new StringBuilder().insert(0, SendUAFResponse.decodeString("")).append(e.getMessage()).toString());

            result.putInt("resultCode", 6063);
            result.putString("resultMsg", e.getMessage());
        } finally
        {
            // The finally block runs on every exit, including the early returns above, so key
            // material fetched before a failed null check is still wiped.
            wipeBytes(pinSalt);
            pinSalt = null;

            wipeBytes(serviceAkData);
            serviceAkData = null;
        }
        OnePassLogger.d(TAG, AuthStatus.decodeString(""), SendUAFResponse.decodeString(""));
        return result;
    }

    /**
     * Same flow and error codes as signPdf, with p7Sign as the signing call. Keep the two methods
     * in step when changing key handling or result codes.
     */
    private Bundle signP7(byte[] data, byte[] signReqDt) {
        OnePassLogger.d(TAG, SendUAFResponse.decodeString(""), AuthStatus.decodeString(""));
        Bundle result = new Bundle();

        OPBioAuthKeyManager keyManager = null;

        byte [] serviceAkData = null;
        byte [] pinSalt = null;
        byte [] publicKey = null;

        try {
            keyManager = OPBioAuthKeyManager.getInstance(context);

            serviceAkData = keyManager.getServiceAkData();
            pinSalt = keyManager.getPinSalt();
            publicKey = keyManager.getPublicKey();

            if (serviceAkData == null) {
                OnePassLogger.e(TAG, SendUAFResponse.decodeString(""), AuthStatus.decodeString(""));
                result.putInt("resultCode", 6065);
                result.putString("resultMsg", SendUAFResponse.decodeString(""));
                OnePassLogger.d(TAG, AuthStatus.decodeString(""), SendUAFResponse.decodeString(""));
                return result;
            } else if (pinSalt == null) {
                OnePassLogger.e(TAG, AuthStatus.decodeString(""), SendUAFResponse.decodeString(""));
                result.putInt("resultCode", 6066);
                result.putString("resultMsg", AuthStatus.decodeString(""));
                OnePassLogger.d(TAG, SendUAFResponse.decodeString(""), AuthStatus.decodeString(""));
                return result;
            } else if (publicKey == null) {
                OnePassLogger.e(TAG, SendUAFResponse.decodeString(""), AuthStatus.decodeString(""));
                result.putInt("resultCode", 6067);
                result.putString("resultMsg", SendUAFResponse.decodeString(""));
                OnePassLogger.d(TAG, AuthStatus.decodeString(""), SendUAFResponse.decodeString(""));
                return result;
            }

            OPBioCertManager bioCertManager = new OPBioCertManager(context);
            result = bioCertManager.p7Sign(data, publicKey, pinSalt, serviceAkData, signReqDt);

            this.publicKey = publicKey;

            wipeBytes(pinSalt);
            pinSalt = null;

            wipeBytes(serviceAkData);
            serviceAkData = null;

            OnePassLogger.d(TAG, AuthStatus.decodeString(""), SendUAFResponse.decodeString(""));
            return result;
        } catch(OPException e) {
            OnePassLogger.e(TAG, AuthStatus.decodeString(""), new StringBuilder().insert(0, SendUAFResponse.decodeString("")).append(e.getMessage()).toString());
            OnePassLogger.e(TAG, AuthStatus.decodeString(""), new StringBuilder().insert(0, SendUAFResponse.decodeString("")).append(e.getCode()).toString());

            result.putInt("resultCode", e.getCode());
            result.putString("resultMsg", e.getMessage());
        } catch(Exception e) {
            OnePassLogger.e(TAG, AuthStatus.decodeString(""), new StringBuilder().insert(0, SendUAFResponse.decodeString("")).append(e.getMessage()).toString());

            result.putInt("resultCode", 6063);
            result.putString("resultMsg", e.getMessage());
        } finally
        {
            wipeBytes(pinSalt);
            pinSalt = null;

            wipeBytes(serviceAkData);
            serviceAkData = null;
        }
        OnePassLogger.d(TAG, AuthStatus.decodeString(""), SendUAFResponse.decodeString(""));
        return result;
    }

    /**
     * Signs every entry with one set of loaded key material. It returns either the first failing
     * entry's Bundle unchanged, or a Bundle whose signedData is an array of response contexts in
     * input order.
     */
    private Bundle signMultiData(MultiSignDataContext [] multiSignDatas) {
        OnePassLogger.d(TAG, AuthStatus.decodeString(""), SendUAFResponse.decodeString(""));

        Bundle result = new Bundle();
        int resultCode = 0;
        String resultMsg = "";
        byte [] publicKey;
        byte [] pinSalt = null;
        byte [] serviceAkData = null;

        OPBioAuthKeyManager keyManager;

        try {
            keyManager = OPBioAuthKeyManager.getInstance(context);

            serviceAkData = keyManager.getServiceAkData();
            pinSalt = keyManager.getPinSalt();
            publicKey = keyManager.getPublicKey();

            if (serviceAkData == null) {
                OnePassLogger.e(TAG, AuthStatus.decodeString(""), SendUAFResponse.decodeString(""));
                result.putInt("resultCode", 6065);
                result.putString("resultMsg", AuthStatus.decodeString(""));
                OnePassLogger.d(TAG, SendUAFResponse.decodeString(""), AuthStatus.decodeString(""));
                return result;
            } else if (pinSalt == null) {
                OnePassLogger.e(TAG, SendUAFResponse.decodeString(""), AuthStatus.decodeString(""));
                result.putInt("resultCode", 6066);
                result.putString("resultMsg", SendUAFResponse.decodeString(""));
                OnePassLogger.d(TAG, AuthStatus.decodeString(""), SendUAFResponse.decodeString(""));
                return result;
            } else if (publicKey == null) {
                OnePassLogger.e(TAG, AuthStatus.decodeString(""), SendUAFResponse.decodeString(""));
                result.putInt("resultCode", 6067);
                result.putString("resultMsg", AuthStatus.decodeString(""));
                OnePassLogger.d(TAG, SendUAFResponse.decodeString(""), AuthStatus.decodeString(""));
                return result;
            }

            OPBioCertManager bioCertManager = new OPBioCertManager(context);

            // The array is sized to the input and filled in input order, so slot i answers
            // multiSignDatas[i].
            ResponseMultiSignDataContext [] responseMultiSignDataContexts = new ResponseMultiSignDataContext[multiSignDatas.length];
            int i = 0;
            for(MultiSignDataContext multiSignDataContext : multiSignDatas)
            {
                String type = multiSignDataContext.getSignType();
                OnePassLogger.i(TAG, SendUAFResponse.decodeString(""), new StringBuilder().insert(0, AuthStatus.decodeString("")).append(type).toString());

                // The signer is chosen from signType, and for the second kind also from tranType.
                // The p1Sign call passes no signReqDt.
                if("".equals(type)) {
                    result = bioCertManager.p1Sign(multiSignDataContext.getTranDataToByte(), publicKey, pinSalt, serviceAkData, null);
                } else if("".equals(type)) {
                    OnePassLogger.i(TAG, SendUAFResponse.decodeString(""), new StringBuilder().insert(0, AuthStatus.decodeString("")).append(multiSignDataContext.getTranType()).toString());
                    if("".equalsIgnoreCase(multiSignDataContext.getTranType()))
                        result = bioCertManager.pdfSign(multiSignDataContext.getTranDataToByte(), publicKey, pinSalt, serviceAkData, multiSignDataContext.getSignReqDtToByte());
                    else
                        result = bioCertManager.p7Sign(multiSignDataContext.getTranDataToByte(), publicKey, pinSalt, serviceAkData, multiSignDataContext.getSignReqDtToByte());
                }
                // On any code other than 1200, the method returns at once. The finally block still
                // wipes the key data, but this.publicKey is not set.
                resultCode = result.getInt("resultCode");

                // 하나라도 서명에 실패하면 그 결과를 그대로 반환
                if(resultCode != 1200)
                    return result;

                ResponseMultiSignDataContext responseMultiSignDataContext = new ResponseMultiSignDataContext();
                responseMultiSignDataContext.setSignReqId(multiSignDataContext.getSignReqId());
                responseMultiSignDataContext.setSignType(multiSignDataContext.getSignType());
                // The raw signature is stored as Base64 without line breaks, the same encoding
                // execute uses for single signatures.
                byte [] signedResult = result.getByteArray("signedData");
                responseMultiSignDataContext.setSignedData(Base64.encodeToString(signedResult, Base64.NO_WRAP));

                responseMultiSignDataContexts[i++] = responseMultiSignDataContext;
            }

            // Stored under the key that held the last entry's byte array, replacing it. The
            // returned Bundle keeps that last call's other entries, including the one execute
            // reads rValue from.
            result.putParcelableArray("signedData", responseMultiSignDataContexts);

            this.publicKey = publicKey;

            wipeBytes(pinSalt);
            pinSalt = null;

            wipeBytes(serviceAkData);
            serviceAkData = null;

            OnePassLogger.d(TAG, SendUAFResponse.decodeString(""), AuthStatus.decodeString(""));
            return result;
        } catch (OPException e) {
            OnePassLogger.e(TAG, SendUAFResponse.decodeString(""), new StringBuilder().insert(0, AuthStatus.decodeString("")).append(e.getMessage()).toString());
            OnePassLogger.e(TAG, SendUAFResponse.decodeString(""), new StringBuilder().insert(0, AuthStatus.decodeString("")).append(e.getCode()).toString());

            resultCode = e.getCode();
            resultMsg = e.getMessage();
        } finally {
            wipeBytes(pinSalt);
            pinSalt = null;

            wipeBytes(serviceAkData);
            serviceAkData = null;
        }

        // On the OPException path, result may still be the Bundle from an earlier successful
        // entry; its code and message are overwritten here.
        result.putInt("resultCode", resultCode);
        result.putString("resultMsg", resultMsg);

        OnePassLogger.d(TAG, SendUAFResponse.decodeString(""), AuthStatus.decodeString(""));

        return result;
    }

    /**
     * Returns the service key data, or null if it is missing or reading it throws. A warning is
     * logged in both cases.
     */
    private byte [] loadKeyData() {
        OnePassLogger.d(TAG, AuthStatus.decodeString(""), SendUAFResponse.decodeString(""));

        byte [] keyData = null;

        try {
            OPBioAuthKeyManager keyManager = OPBioAuthKeyManager.getInstance(context);
            keyData = keyManager.getServiceAkData();
        } catch(Exception e) {
            OnePassLogger.e(TAG, AuthStatus.decodeString(""), new StringBuilder().insert(0, SendUAFResponse.decodeString("")).append(e.getMessage()).toString());
        }

        if(keyData == null) {
            OnePassLogger.w(TAG, AuthStatus.decodeString(""), SendUAFResponse.decodeString(""));
        }

        OnePassLogger.d(TAG, AuthStatus.decodeString(""), SendUAFResponse.decodeString(""));

        return keyData;
    }

    /**
     * 서명 전 트랜잭션과 비교할 값 목록을 설정한다.
     */
    public void setExpectedHashes(byte[][] hashes) {
        // Each entry is later compared byte for byte with the Base64URL-decoded transaction at the
        // same index. Passing null makes verifyTransactions pass every input.
        this.expectedHashes = hashes;
    }

    /**
     * Base64URL 디코딩한 트랜잭션이 설정된 값과 일치하는지 확인한다.
     *
     * @param base64Transactions Base64URL 인코딩 된 트랜잭션 배열
     * @return true: 검증 통과 또는 비교할 값 미설정, false: 불일치
     */
    private boolean verifyTransactions(String[] base64Transactions) {
        OnePassLogger.d(TAG, AuthStatus.decodeString(""), SendUAFResponse.decodeString(""));

        // 비교할 값이 없으면 검증을 건너뜀
        if (expectedHashes == null) {
            OnePassLogger.w(TAG, AuthStatus.decodeString(""), SendUAFResponse.decodeString(""));
            OnePassLogger.d(TAG, AuthStatus.decodeString(""), SendUAFResponse.decodeString(""));
            return true;
        }

        // Counts must match before anything is decoded. Two transactions against one expected
        // entry, for example, return false at once.
        int count = base64Transactions.length;
        if (count != expectedHashes.length) {
            OnePassLogger.w(TAG, AuthStatus.decodeString(""), SendUAFResponse.decodeString(""));
            OnePassLogger.d(TAG, AuthStatus.decodeString(""), SendUAFResponse.decodeString(""));
            return false;
        }

        for (int i = 0; i < count; i++) {
            // The first mismatch logs both values in hex and returns false. Later entries are not
            // checked.
            byte[] txBytes = Base64URLHelper.decode(base64Transactions[i]);
            if (!Arrays.equals(txBytes, expectedHashes[i])) {
                OnePassLogger.w(TAG, AuthStatus.decodeString(""), SendUAFResponse.decodeString(""));
                OnePassLogger.w(TAG, AuthStatus.decodeString(""), SendUAFResponse.decodeString(""));
                OnePassLogger.printHex(expectedHashes[i]);
                OnePassLogger.w(TAG, AuthStatus.decodeString(""), SendUAFResponse.decodeString(""));
                OnePassLogger.printHex(txBytes);
                OnePassLogger.d(TAG, AuthStatus.decodeString(""), SendUAFResponse.decodeString(""));
                return false;
            }
        }

        OnePassLogger.i(TAG, AuthStatus.decodeString(""), SendUAFResponse.decodeString(""));
        OnePassLogger.d(TAG, AuthStatus.decodeString(""), SendUAFResponse.decodeString(""));
        return true;
    }

    /**
     * Packs the result code, message and every non-null result field into one Bundle and sends it
     * to the handler. It then wipes and releases key state, so each run should reach it once.
     */
    private void sendResult(int resultCode, String errorMsg)
    {
        OnePassLogger.d(TAG, SendUAFResponse.decodeString(""), AuthStatus.decodeString(""));
        OnePassLogger.i(TAG, SendUAFResponse.decodeString(""), new StringBuilder().insert(0, AuthStatus.decodeString("")).append(resultCode).toString());
        OnePassLogger.i(TAG, SendUAFResponse.decodeString(""), new StringBuilder().insert(0, AuthStatus.decodeString("")).append(errorMsg).toString());

        // The Message comes from the same handler it is later sent to.
        Message message = handler.obtainMessage();
        Bundle extras = new Bundle();
        extras.putString(SendUAFResponse.decodeString(""), jobInfo.getMainJob());
        extras.putInt("RESULT", resultCode);
        extras.putString(AuthStatus.decodeString(""), errorMsg);

        // 단일 서명 값
        if(signedData != null) {
            // The key name depends on transType, so a receiver must read the name that matches the
            // job's type.
            if("".equalsIgnoreCase(jobInfo.getTransType())) {
                extras.putByteArray("PDFSignedData", signedData);
            } else {
                extras.putByteArray("p7SignedData", signedData);
            }
        }

        // 서명 값 목록
        if(signedDataList != null) {
            if("".equalsIgnoreCase(jobInfo.getTransType())) {
                // The byte[][] goes in as a Serializable, since Bundle has no setter for
                // two-dimensional byte arrays.
                extras.putSerializable("PDFSignedDataList", signedDataList);
            } else {
                extras.putSerializable("p7SignedDataList", signedDataList);
            }
        }

        // 다중 서명 데이터 경우
        if(signedContexts != null && signedContexts.length > 0) {
            // Each entry's JSON object goes into one array string. The same contexts are also
            // added as a parcelable array, giving receivers two forms of the data.
            JsonArray jsonArray = new JsonArray();
            for(ResponseMultiSignDataContext signedContext : signedContexts) {
                jsonArray.add(signedContext.toJsonObject());
            }

            extras.putString("multiSignData", jsonArray.toString());
            extras.putParcelableArray("multiSignDataParcelable", signedContexts);
        }

        // R 값
        if(rValue != null) {
            extras.putByteArray("RValue", rValue);
        }

        if(jsonWebToken != null && !jsonWebToken.isEmpty())
            extras.putString("JsonWebToken", jsonWebToken);

        if(sessionKey != null && !sessionKey.isEmpty())
            extras.putString("sessionKey", sessionKey);

        // Encoded to Base64 and PEM before wiping, so the strings still carry the key after the
        // bytes are cleared.
        if(publicKey != null) {
            extras.putString("", Base64.encodeToString(publicKey, Base64.NO_WRAP));
            extras.putString("", RaonUtil.encodeToPEM(publicKey));

            wipeBytes(publicKey);
        }

        // Shared extras are cleared and the key manager released before the message is sent.
        DataManager.setExtras(null);

        OPBioAuthKeyManager.Release();

        message.setData(extras);
        handler.sendMessage(message);

        // release runs last, after sending, so the instance is left without a context until
        // setContext is called.
        release();
    }

    /**
     * Package-level entry point that lets other code in the package run the private sendResult for
     * a given task.
     */
    static void sendResult(SignRequestTask task, int resultCode, String errorMsg) {
        task.sendResult(resultCode, errorMsg);
    }

    /**
     * Leaves jobInfo and the signature fields untouched. The publicKey bytes are wiped, but the
     * field keeps its reference to the array.
     */
    public void release() {
        context = null;
        jsonWebToken = null;
        sessionKey = null;

        wipeBytes(publicKey);
    }

    /**
     * Every wipe in this class goes through here and delegates to RaonUtil.initByteArray.
     */
    public void wipeBytes(byte[] data) {
        RaonUtil.initByteArray(data);
    }

    /**
     * Needed before calling execute again on an instance whose context release has cleared.
     */
    public void setContext(Context context)
    {
        this.context = context;
    }

    /**
     * Builds a string of the same length by XOR-ing each character, walking backward from the last
     * index. The XOR key alternates, starting with 27 and then 98.
     */
    public static String decodeString(String src) {
        int len1 = src.length();
        char[] arr = new char[len1];
        int xorVal1 = 27;
        int xorVal2 = 98;
        int i1 = len1 - 1;

        char temp;
        // Two characters are handled per pass, and either check ends the loop. For length 5,
        // indexes 4, 2 and 0 use 27, and indexes 3 and 1 use 98.
        while (true) {
            if (i1 < 0)
                break;

            temp = src.charAt(i1);
            temp ^= xorVal1;
            arr[i1] = temp;
            --i1;

            if (i1 < 0)
                break;

            temp = src.charAt(i1);
            temp ^= xorVal2;
            arr[i1] = temp;
            --i1;
        }
        return new String(arr);
    };
}

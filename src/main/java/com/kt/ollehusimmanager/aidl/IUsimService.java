/*
 * Declares the remote USIM wallet service that UsimLib calls synchronously once a service binder
 * has been delivered to the client. Most calls return a long status, which UsimLib treats as
 * success when it is 0 and otherwise passes back to its own caller. Results come back through
 * arrays the caller allocates, such as int[] lengths or String[] slots. UsimLib returns 7007
 * itself when it holds no service object, and 7005 when a call throws RemoteException.
 */
package com.kt.ollehusimmanager.aidl;

import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

public interface IUsimService extends IInterface {

    long getBalance(byte value) throws RemoteException;

    long registerCard(byte type, byte option, String cardId, String cardCo) throws RemoteException;

    /**
     * UsimLib fills a fresh WalletVersionInfo through this call. Only when the status is 0 does it
     * compare the version text against a minimum such as 2.2.1; a nonzero status makes its version
     * check fail.
     */
    long readWalletInfo(com.kt.ollehusimmanager.wallet.data.WalletVersionInfo walletInfo, int[] outLen) throws RemoteException;

    long writeBalances(List balances) throws RemoteException;

    long requestCarrierPrivilege(byte[] handle) throws RemoteException;

    long closeHandle(byte[] handle, byte nGroup) throws RemoteException;

    long setCardOption(byte[] handle, byte nValue, byte nCmd) throws RemoteException;

    long sendApdu(byte[] handle, byte nSec, byte apduLen, byte[] apdu) throws RemoteException;

    long getCardInfo(byte[] handle, String tag, int[] outLen) throws RemoteException;

    long writeLogs(byte[] handle, List logs) throws RemoteException;

    long getCardData(byte[] handle, byte[] input) throws RemoteException;

    /**
     * UsimLib forwards only APDUs of at least three bytes whose second byte is not 0xA4. In every
     * other case it returns 2 itself without making this call.
     */
    long transmitApdu(byte[] handle, byte[] apdu, int apduLen, byte[] resp, int[] respLen) throws RemoteException;

    long selectApplet(byte[] handle, byte[] aid, String cardName, byte[] apdu, int[] outLen, byte[] resp) throws RemoteException;

    long readBinary(byte[] handle, byte[] buffer, byte[] input, int[] offset) throws RemoteException;

    long openCard(byte[] handle, byte[] aid, int[] sessionKey) throws RemoteException;

    /**
     * Callers pass a one-element int array and read the handle from index 0 after this call
     * returns.
     */
    long getHandle(byte[] iccid, int[] handle) throws RemoteException;

    long getOtherName(byte[] handle, String[] name) throws RemoteException;

    List getIccidList() throws RemoteException;

    boolean verifySignature(String iccid, byte[] signature) throws RemoteException;

    long checkBalance(byte value) throws RemoteException;

    long writeTransactions(List transactions) throws RemoteException;

    long releaseCarrierPrivilege(byte[] handle) throws RemoteException;

    long setPinOption(byte[] handle, byte nOption) throws RemoteException;

    long writeRecords(byte[] handle, List records) throws RemoteException;

    long setCardData(byte[] handle, byte[] buffer) throws RemoteException;

    long getPhoneNumber(byte[] handle, byte[] phoneNumber, int[] outLen) throws RemoteException;

    long getSerial(byte[] handle, int[] state) throws RemoteException;

    long getCardName(byte[] handle, String[] name) throws RemoteException;

    List listApplets() throws RemoteException;

    long writeTrace(byte[] handle, List trace) throws RemoteException;

    long clearCard(byte[] handle, byte[] input) throws RemoteException;

    long getIccid(byte[] handle, byte[] iccid, int[] outLen) throws RemoteException;

    long getSmsData(byte[] handle, int[] status) throws RemoteException;

    long getStringData(byte[] handle, String[] data) throws RemoteException;

    List listRecords() throws RemoteException;

    /**
     * UsimLib asks this only when the wallet version is at least 2.2.1, and it reports false on
     * any remote or runtime exception.
     */
    boolean hasCarrierPrivileges(byte[] handle) throws RemoteException;

    long getPin(byte[] handle, byte[] buffer) throws RemoteException;

    long getImeiData(byte[] handle, byte[] imei, int[] outLen) throws RemoteException;

    long getTag(byte[] handle, int[] result) throws RemoteException;

    /**
     * UsimLib passes a single-slot String array and appends imei[0] to a StringBuilder after the
     * call. It calls this only after the 2.2.1 version check passes.
     */
    long getImei(byte[] handle, String[] imei) throws RemoteException;

    com.kt.ollehusimmanager.wallet.data.WalletInfo getUsimInfo() throws RemoteException;

    long getSessionStatus() throws RemoteException;

    long verifyPin(byte[] handle, byte[] input) throws RemoteException;

    long getCin(byte[] handle, byte[] cin, int[] outLen) throws RemoteException;

    long getIndex(byte[] handle, int[] index) throws RemoteException;

    long getStrings(byte[] handle, String[] strings) throws RemoteException;

    long getCardKey(byte[] handle, byte[] key) throws RemoteException;

    long getCsn(byte[] handle, byte[] csn, int[] outLen) throws RemoteException;

    long getGenericText(byte[] handle, String[] tag) throws RemoteException;

    boolean isReady() throws RemoteException;

    long getTransactionData(byte[] handle, byte[] data) throws RemoteException;

    long getGeneric(byte[] handle, byte[] data, int[] outLen) throws RemoteException;

    long getPostpayInfo(byte[] handle, String[] info) throws RemoteException;

    boolean isEnabled() throws RemoteException;

    long resetCard(byte[] handle, byte[] input) throws RemoteException;

    /**
     * UsimLib passes its one shared resultCodes array as outLen, so every call made through one
     * UsimLib writes the same slot.
     */
    long addPostpayTrans(byte[] handle, byte[] data, int[] outLen) throws RemoteException;

    long getMainCardName(byte[] handle, String[] name) throws RemoteException;

    long updateData(byte[] handle, byte[] data) throws RemoteException;

    long setMainPostTrans(byte[] handle, byte[] data, int[] outLen) throws RemoteException;

    long setSession(byte[] handle, byte[] session) throws RemoteException;

    long getSession(byte[] handle, byte[] session) throws RemoteException;
}

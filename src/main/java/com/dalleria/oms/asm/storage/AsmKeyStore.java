/*
 * Provisions and wipes authenticator key material across two databases. initialize loads a
 * session, a certificate and an AES key, and generates a random salt. It then builds the key
 * record, writes a record and updates the authenticator index inside paired AuthDBHelper and
 * DatabaseManager transactions. reset runs the same transaction pattern around a different build
 * and write. At the first failing step both transactions are ended without their success marks and
 * the method returns false, so callers must check the boolean.
 */
package com.dalleria.oms.asm.storage;

import android.content.Context;

import com.priretec.fido.crypto.string.StringCipher;
import com.priretec.fido.model.SessionInfo;
import com.priretec.fido.sw.asm.api.ASMAccessDlgSDKHelper;
import com.dalleria.common.logger.OnePassLogger;
import com.dalleria.oms.asm.storage2.DatabaseManager;
import com.dalleria.oms.asm.utility.RecordWriter;
import com.dalleria.oms.auth.database.AuthDBHelper;
import com.dalleria.oms.auth.utility.KeyMaterialLoader;
import com.dalleria.oms.auth.utility.KeyRecordBuilder;
import com.dalleria.oms.auth.utility.crypto.RandomBytes;

public class AsmKeyStore {

    final private static String TAG = "";

    final public static String KEY_ALIAS        = "";
    final public static String BACKUP_ALIAS     = "";

    final public static String RECORD_NAME      = "";
    final public static String NONCE_NAME       = "";
    final public static String USER_NAME        = "";
    final public static String PASSWORD_NAME    = "";
    final public static String INPUT_NAME       = "";
    final public static String SALT_NAME        = "";
    final public static String DATA_PATH        = "";


    // public functions
    public static boolean initialize(Context context) {

        OnePassLogger.d(TAG, ASMAccessDlgSDKHelper.decode(""), StringCipher.decode(""));

        SessionInfo session;
        byte[][] certList;
        byte[] AESKey;
        byte[] salt;
        boolean success;
        // These sizes and the key id are passed unchanged to KeyRecordBuilder.build and
        // RecordWriter.writeRecord; saltSize alone sets the salt length, 32 bytes.
        byte aesKeyId = 0x0A;
        short backKeySize = 64;
        short userNameSize = 16;
        short saltSize = 32;

        session = KeyMaterialLoader.loadSession(context, "");
        if (null == session) {
            OnePassLogger.w(TAG, ASMAccessDlgSDKHelper.decode(""), StringCipher.decode(""));
            OnePassLogger.d(TAG, ASMAccessDlgSDKHelper.decode(""), StringCipher.decode(""));
            return false;
        }

        // The builder takes a list of certificates, so the single loaded certificate is wrapped in
        // a one-element array.
        certList = new byte[1][];
        certList[0] = KeyMaterialLoader.loadBytes(context, "");
        if (null == certList[0]) {
            OnePassLogger.w(TAG, ASMAccessDlgSDKHelper.decode(""), StringCipher.decode(""));
            OnePassLogger.d(TAG, ASMAccessDlgSDKHelper.decode(""), StringCipher.decode(""));
            return false;
        }

        AESKey = KeyMaterialLoader.loadBytes(context, "");
        if (null == AESKey) {
            OnePassLogger.w(TAG, ASMAccessDlgSDKHelper.decode(""), StringCipher.decode(""));
            OnePassLogger.d(TAG, ASMAccessDlgSDKHelper.decode(""), StringCipher.decode(""));
            return false;
        }

        RandomBytes delivery = new RandomBytes();
        salt = delivery.generate(saltSize);
        if (null == salt) {
            OnePassLogger.w(TAG, ASMAccessDlgSDKHelper.decode(""), StringCipher.decode(""));
            OnePassLogger.d(TAG, ASMAccessDlgSDKHelper.decode(""), StringCipher.decode(""));
            return false;
        }

        AuthDBHelper authDBHelper = AuthDBHelper.getInstance(context);
        DatabaseManager databaseManager = DatabaseManager.getInstance(context);

        // Read before either transaction begins, and later narrowed to a byte for the index
        // update.
        short backupDBKeySize = databaseManager.queryShort();
        // The transactions open in a fixed order, AuthDBHelper first, and every exit below ends
        // both, so neither is left open.
        authDBHelper.beginTransaction();
        databaseManager.beginTransaction();

        success = KeyRecordBuilder.build(context, session, AESKey, certList, salt, backKeySize, aesKeyId, userNameSize);
        // This failure path calls endTransaction and finishTransaction without commitTransaction
        // or markTransactionSuccessful, so neither database has this attempt marked successful.
        if (!success) {
            authDBHelper.endTransaction();
            databaseManager.finishTransaction();
            OnePassLogger.w(TAG, ASMAccessDlgSDKHelper.decode(""), StringCipher.decode(""));
            OnePassLogger.d(TAG, ASMAccessDlgSDKHelper.decode(""), StringCipher.decode(""));
            return false;
        }

        success = RecordWriter.writeRecord(context, session, userNameSize, "", "");
        if (!success) {
            authDBHelper.endTransaction();
            databaseManager.finishTransaction();
            OnePassLogger.w(TAG, ASMAccessDlgSDKHelper.decode(""), StringCipher.decode(""));
            OnePassLogger.d(TAG, ASMAccessDlgSDKHelper.decode(""), StringCipher.decode(""));
            return false;
        }

        // The byte cast keeps only the low 8 bits: a stored 200 becomes -56, while 0 to 127 pass
        // unchanged. getBytes uses the platform default charset.
        success = authDBHelper.updateAuthenticatorIndex(session.getTitle().getBytes(), (byte) backupDBKeySize);
        if (!success) {
            authDBHelper.endTransaction();
            databaseManager.finishTransaction();
            OnePassLogger.w(TAG, ASMAccessDlgSDKHelper.decode(""), StringCipher.decode(""));
            OnePassLogger.d(TAG, ASMAccessDlgSDKHelper.decode(""), StringCipher.decode(""));
            return false;
        }

        // Both success marks are set before either transaction ends, so the two end calls that
        // follow close them as successful.
        authDBHelper.commitTransaction();
        databaseManager.markTransactionSuccessful();
        authDBHelper.endTransaction();
        databaseManager.finishTransaction();

        OnePassLogger.d(TAG, ASMAccessDlgSDKHelper.decode(""), StringCipher.decode(""));
        return true;
    }

    /**
     * Same transaction pattern as initialize, but with no key material loading and no index
     * update. Returns false at the first failing write and true once both succeed.
     */
    public static boolean reset(Context context) {

        OnePassLogger.d(TAG, ASMAccessDlgSDKHelper.decode(""), StringCipher.decode(""));

        AuthDBHelper authDBHelper = AuthDBHelper.getInstance(context);
        DatabaseManager databaseManager = DatabaseManager.getInstance(context);

        authDBHelper.beginTransaction();
        databaseManager.beginTransaction();

        // This build and the record write below run inside the same pair of transactions opened
        // above.
        boolean success = KeyRecordBuilder.build(context, "".getBytes());

        if (!success) {
            OnePassLogger.w(TAG, ASMAccessDlgSDKHelper.decode(""), StringCipher.decode(""));
            authDBHelper.endTransaction();
            databaseManager.finishTransaction();
            OnePassLogger.d(TAG, ASMAccessDlgSDKHelper.decode(""), StringCipher.decode(""));
            return false;
        }

        success = RecordWriter.writeRecord(context, "");
        if (!success) {
            OnePassLogger.w(TAG, ASMAccessDlgSDKHelper.decode(""), StringCipher.decode(""));
            authDBHelper.endTransaction();
            databaseManager.finishTransaction();
            OnePassLogger.d(TAG, ASMAccessDlgSDKHelper.decode(""), StringCipher.decode(""));
            return false;
        }

        authDBHelper.commitTransaction();
        databaseManager.markTransactionSuccessful();
        authDBHelper.endTransaction();
        databaseManager.finishTransaction();
        
        OnePassLogger.d(TAG, ASMAccessDlgSDKHelper.decode(""), StringCipher.decode(""));
        return true;
    }
}

package com.dalleria.oms.auth.database;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.preference.PreferenceManager;
import com.priretec.fido.codec.ByteArrayUtils;
import com.dalleria.common.logger.OnePassLogger;
import com.dalleria.oms.asm.storage2.AsmStrings;
import com.dalleria.oms.auth.utility.crypto.CryptoStrings;
import java.io.InputStream;
import java.security.MessageDigest;

public class AuthDBHelper {

    private static final String TAG = "AuthDBHelper";

    private SQLiteDatabase database;
    private Context context;

    private static AuthDBHelper instance;

    public void commitTransaction() {
        OnePassLogger.d(TAG, CryptoStrings.decode(""), AsmStrings.decode(""));

        writeDatabaseMarker(false);

        OnePassLogger.i(TAG, CryptoStrings.decode(""), AsmStrings.decode("") + database.inTransaction());

        if (database.inTransaction()) {
            database.setTransactionSuccessful();
        }

        writeDatabaseMarker(true);

        OnePassLogger.d(TAG, CryptoStrings.decode(""), AsmStrings.decode(""));
    }

    public boolean updateConfig(AuthConfig config) {
        OnePassLogger.d(TAG, CryptoStrings.decode(""), AsmStrings.decode(""));

        writeDatabaseMarker(false);

        String aaidHex = ByteArrayUtils.toHexString(config.getAaid());
        String whereClause = CryptoStrings.decode("") + aaidHex + AsmStrings.decode("");

        try {
            final ContentValues contentValues = new ContentValues();
            contentValues.put("userverify", config.getUserVerify());
            contentValues.put("tokenlifetime", config.getTokenLifetime());
            contentValues.put("passcode", config.getPasscode());
            contentValues.put("tokencreationtime", config.getTokenCreationTime());
            contentValues.put("tokenvalue", config.getTokenValue());

            if (database.update("configtble", contentValues, whereClause, null) != 1) {
                OnePassLogger.w(TAG, CryptoStrings.decode(""), AsmStrings.decode(""));

                writeDatabaseMarker(true);

                OnePassLogger.d(TAG, CryptoStrings.decode(""), AsmStrings.decode(""));

                return false;
            }
        } catch (Exception e) {
            OnePassLogger.e(TAG, CryptoStrings.decode(""), AsmStrings.decode("") + e.getMessage());
            writeDatabaseMarker(true);

            OnePassLogger.d(TAG, CryptoStrings.decode(""), AsmStrings.decode(""));

            return false;
        }

        writeDatabaseMarker(true);

        OnePassLogger.d(TAG, CryptoStrings.decode(""), AsmStrings.decode(""));

        return true;
    }

    public boolean resetConfig(byte[] aaid) {
        OnePassLogger.d(TAG, CryptoStrings.decode(""), AsmStrings.decode(""));

        try {
            AuthConfig config = loadConfig(aaid);

            config.setUserVerify(AuthUtil.getDefaultUserVerify());
            config.setTokenLifetime(AuthUtil.getDefaultTokenLifetime());
            config.setPasscode(null);
            config.setTokenCreationTime(0L);
            config.setTokenValue(null);

            if (!updateConfig(config)) {
                OnePassLogger.w(TAG, CryptoStrings.decode(""), AsmStrings.decode(""));

                OnePassLogger.d(TAG, CryptoStrings.decode(""), AsmStrings.decode(""));

                return false;
            }
        } catch (Exception e) {
            OnePassLogger.e(TAG, CryptoStrings.decode(""), AsmStrings.decode("") + e.getMessage());

            OnePassLogger.d(TAG, CryptoStrings.decode(""), AsmStrings.decode(""));

            return false;
        }

        OnePassLogger.d(TAG, CryptoStrings.decode(""), AsmStrings.decode(""));

        return true;
    }

    public boolean updateAuthenticatorIndex(byte[] aaid, byte index) {
        OnePassLogger.d(TAG, CryptoStrings.decode(""), AsmStrings.decode(""));

        writeDatabaseMarker(false);

        String aaidHex = ByteArrayUtils.toHexString(aaid);
        String whereClause = CryptoStrings.decode("") + aaidHex + AsmStrings.decode("");

        try {
            final ContentValues contentValues = new ContentValues();
            contentValues.put("authenticatorindex", new byte[]{index});

            if (database.update("authenticatortbl", contentValues, whereClause, null) != 1) {
                OnePassLogger.w(TAG, CryptoStrings.decode(""), AsmStrings.decode(""));
                writeDatabaseMarker(true);

                OnePassLogger.d(TAG, CryptoStrings.decode(""), AsmStrings.decode(""));

                return false;
            }

        } catch (Exception e) {
            OnePassLogger.e(TAG, CryptoStrings.decode(""), AsmStrings.decode("") + e.getMessage());
            writeDatabaseMarker(true);

            OnePassLogger.d(TAG, CryptoStrings.decode(""), AsmStrings.decode(""));

            return false;
        }

        writeDatabaseMarker(true);

        OnePassLogger.d(TAG, CryptoStrings.decode(""), AsmStrings.decode(""));

        return true;
    }

    public boolean updateKeyInfo(KeyInfo keyInfo) {
        OnePassLogger.d(TAG, CryptoStrings.decode(""), AsmStrings.decode(""));

        String aaidHex = ByteArrayUtils.toHexString(keyInfo.getAaid());
        String keyIDHex = ByteArrayUtils.toHexString(keyInfo.getKeyId());
        String whereClause = CryptoStrings.decode("") + aaidHex + AsmStrings.decode("")
                + "keyid" + CryptoStrings.decode("") + keyIDHex + AsmStrings.decode("");

        writeDatabaseMarker(false);

        try {
            final ContentValues contentValues = new ContentValues();
            contentValues.put("aaid", keyInfo.getAaid());
            contentValues.put("keyid", keyInfo.getKeyId());
            contentValues.put("khaccesstoken", keyInfo.getKhAccessToken());
            contentValues.put("signcounter", keyInfo.getSignCounter());

            if (database.update("keyinfotbl", contentValues, whereClause, null) != 1) {
                OnePassLogger.w(TAG, CryptoStrings.decode(""), AsmStrings.decode(""));
                writeDatabaseMarker(true);

                OnePassLogger.d(TAG, CryptoStrings.decode(""), AsmStrings.decode(""));

                return false;
            }

        } catch (Exception e) {
            OnePassLogger.e(TAG, CryptoStrings.decode(""), AsmStrings.decode("") + e.getMessage());
            writeDatabaseMarker(true);

            OnePassLogger.d(TAG, CryptoStrings.decode(""), AsmStrings.decode(""));

            return false;
        }

        writeDatabaseMarker(true);

        OnePassLogger.d(TAG, CryptoStrings.decode(""), AsmStrings.decode(""));

        return true;
    }

    public boolean updateRegCounter(byte[] aaid, int regCounter) {
        OnePassLogger.d(TAG, AsmStrings.decode(""), CryptoStrings.decode(""));

        String aaidHex = ByteArrayUtils.toHexString(aaid);
        String whereClause = AsmStrings.decode("") + aaidHex + CryptoStrings.decode("");

        writeDatabaseMarker(false);

        try {
            final ContentValues contentValues = new ContentValues();
            contentValues.put("regcounter", regCounter);

            if (database.update("authenticatortbl", contentValues, whereClause, null) != 1) {
                OnePassLogger.w(TAG, AsmStrings.decode(""), CryptoStrings.decode(""));
                writeDatabaseMarker(true);

                OnePassLogger.d(TAG, AsmStrings.decode(""), CryptoStrings.decode(""));

                return false;
            }

        } catch (Exception e) {
            OnePassLogger.e(TAG, AsmStrings.decode(""), CryptoStrings.decode("") + e.getMessage());
            writeDatabaseMarker(true);

            OnePassLogger.d(TAG, AsmStrings.decode(""), CryptoStrings.decode(""));

            return false;
        }

        writeDatabaseMarker(true);

        OnePassLogger.d(TAG, AsmStrings.decode(""), CryptoStrings.decode(""));

        return true;
    }

    public boolean deleteKeyInfo(byte[] aaid) {
        OnePassLogger.d(TAG, AsmStrings.decode(""), CryptoStrings.decode(""));

        writeDatabaseMarker(false);

        try {
            String aaidHex = ByteArrayUtils.toHexString(aaid);
            String whereClause = AsmStrings.decode("") + aaidHex + CryptoStrings.decode("");
            database.delete("keyinfotbl", whereClause, null);

            writeDatabaseMarker(true);

        } catch (Exception e) {
            OnePassLogger.e(TAG, AsmStrings.decode(""), CryptoStrings.decode("") + e.getMessage());
            writeDatabaseMarker(true);

            OnePassLogger.d(TAG, AsmStrings.decode(""), CryptoStrings.decode(""));

            return false;
        }

        writeDatabaseMarker(true);

        OnePassLogger.d(TAG, AsmStrings.decode(""), CryptoStrings.decode(""));

        return true;
    }

    public void release() {
        String FName = "release";

        OnePassLogger.d(TAG, FName, CryptoStrings.decode(""));

        context = null;

        OnePassLogger.d(TAG, FName, AsmStrings.decode(""));
    }

    // Compares the stored asset hash with the current one; on mismatch the new hash is stored.
    private boolean checkAssetHash() {
        OnePassLogger.d(TAG, CryptoStrings.decode(""), AsmStrings.decode(""));

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String savedHash = prefs.getString("", "");
        String assetHash = computeAssetHash();

        OnePassLogger.i(TAG, CryptoStrings.decode(""), AsmStrings.decode("") + savedHash);
        OnePassLogger.i(TAG, CryptoStrings.decode(""), AsmStrings.decode("") + assetHash);

        if (!savedHash.equals(assetHash)) {
            OnePassLogger.w(TAG, CryptoStrings.decode(""), AsmStrings.decode(""));

            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("", assetHash);
            editor.commit();

            OnePassLogger.d(TAG, CryptoStrings.decode(""), AsmStrings.decode(""));

            return false;
        }

        OnePassLogger.d(TAG, CryptoStrings.decode(""), AsmStrings.decode(""));

        return true;
    }

    private void saveAssetHash() {
        OnePassLogger.d(TAG, AsmStrings.decode(""), CryptoStrings.decode(""));

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String assetHash = computeAssetHash();

        OnePassLogger.i(TAG, AsmStrings.decode(""), CryptoStrings.decode("") + assetHash);

        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("", assetHash);
        editor.commit();

        OnePassLogger.d(TAG, AsmStrings.decode(""), CryptoStrings.decode(""));
    }

    // Digests the bundled asset and returns the result as lowercase hex, or null on failure.
    public String computeAssetHash() {
        OnePassLogger.d(TAG, CryptoStrings.decode(""), AsmStrings.decode(""));

        byte[] hashBytes;

        try {
            InputStream is = context.getAssets().open("");
            byte[] buffer = new byte[1024 * 4];
            MessageDigest digest = MessageDigest.getInstance(CryptoStrings.decode(""));
            int len = 0;

            while (true) {
                if ((len = is.read(buffer)) > 0) {
                    digest.update(buffer, 0, len);
                }

                if (len == -1) {
                    break;
                }
            }

            is.close();
            hashBytes = digest.digest();

        } catch (Exception e) {
            OnePassLogger.e(TAG, AsmStrings.decode(""), CryptoStrings.decode("") + e.getMessage());
            hashBytes = null;
        }

        if (hashBytes == null) {
            OnePassLogger.w(TAG, AsmStrings.decode(""), CryptoStrings.decode(""));

            OnePassLogger.d(TAG, AsmStrings.decode(""), CryptoStrings.decode(""));

            return null;
        }

        String hash = "";
        for (int i = 0; i < hashBytes.length; i++) {
            hash += Integer.toString((hashBytes[i] & 0xff) + 0x100, 16).substring(1);
        }

        OnePassLogger.d(TAG, AsmStrings.decode(""), CryptoStrings.decode(""));

        return hash;
    }

    public String getDatabaseName() {
        return "";
    }
}

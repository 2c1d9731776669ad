package com.dalleria.oms.auth.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import com.priretec.fido.codec.ByteArrayUtils;
import com.dalleria.common.logger.OnePassLogger;
import com.dalleria.oms.asm.storage2.AsmStrings;
import com.dalleria.oms.auth.utility.crypto.CryptoStrings;

public class AuthDBHelper {
    private static AuthDBHelper instance = null;

    private Context context;
    private SQLiteDatabase database;

    public AuthConfig loadConfig(byte[] AAID) {
        Cursor cursor = null;

        OnePassLogger.d("AuthDBHelper", AsmStrings.decode(""), CryptoStrings.decode(""));

        if (AAID == null) {
            OnePassLogger.w("AuthDBHelper", AsmStrings.decode(""), CryptoStrings.decode(""));
            OnePassLogger.d("AuthDBHelper", AsmStrings.decode(""), CryptoStrings.decode(""));
            return null;
        }

        writeDatabaseMarker(false);

        try {
            String hexAAID = ByteArrayUtils.toHexString(AAID);
            String whereClause = AsmStrings.decode("") + hexAAID + CryptoStrings.decode("");
            cursor = database.query("configtble", null, whereClause, null, null, null, null);

            if (cursor.getCount() == 1) {
                AuthConfig authConfig = new AuthConfig();
                cursor.moveToFirst();
                authConfig.setAaid(AuthUtil.readAaid(cursor));
                authConfig.setAuthenticatorIndex(AuthUtil.readAuthenticatorIndex(cursor));
                authConfig.setSignCounter(AuthUtil.readSignCounter(cursor));
                authConfig.setRegCounter(AuthUtil.readRegCounter(cursor));
                authConfig.setSettings(AuthUtil.readSettings(cursor));
                authConfig.setStatus(AuthUtil.readStatus(cursor));

                writeDatabaseMarker(true);
                OnePassLogger.d("AuthDBHelper", AsmStrings.decode(""), CryptoStrings.decode(""));
                return authConfig;
            }
            else {
                OnePassLogger.w("AuthDBHelper", AsmStrings.decode(""), CryptoStrings.decode(""));
                writeDatabaseMarker(true);
                OnePassLogger.d("AuthDBHelper", AsmStrings.decode(""), CryptoStrings.decode(""));
            }
        } catch (Exception ex) {
            OnePassLogger.e("AuthDBHelper", AsmStrings.decode(""), CryptoStrings.decode("") + ex.getMessage());
            writeDatabaseMarker(true);
            OnePassLogger.d("AuthDBHelper", AsmStrings.decode(""), CryptoStrings.decode(""));
        } finally {
            if (cursor != null)
                cursor.close();
            OnePassLogger.d("AuthDBHelper", AsmStrings.decode(""), CryptoStrings.decode(""));
        }

        return null;
    }

    public AuthenticatorInfo2 loadAuthenticator(byte index) {
        Cursor cursor = null;

        OnePassLogger.d("AuthDBHelper", AsmStrings.decode(""), CryptoStrings.decode(""));

        try {
            writeDatabaseMarker(false);

            String hexIndex = ByteArrayUtils.toHexString(new byte[] { index });
            String whereClause = AsmStrings.decode("") + hexIndex + CryptoStrings.decode("");
            cursor = database.query("authenticatortbl", null, whereClause, null, null, null, null);

            if (cursor.getCount() == 1) {
                cursor.moveToFirst();
                AuthenticatorInfo2 authenticator = readAuthenticator(cursor);
                writeDatabaseMarker(true);
                OnePassLogger.d("AuthDBHelper", AsmStrings.decode(""), CryptoStrings.decode(""));
                return authenticator;
            }
            else {
                OnePassLogger.w("AuthDBHelper", AsmStrings.decode(""), index + CryptoStrings.decode(""));
                writeDatabaseMarker(true);
                OnePassLogger.d("AuthDBHelper", AsmStrings.decode(""), CryptoStrings.decode(""));
            }
        } catch (Exception ex) {
            OnePassLogger.e("AuthDBHelper", AsmStrings.decode(""), CryptoStrings.decode("") + ex.getMessage());
            writeDatabaseMarker(true);
            OnePassLogger.d("AuthDBHelper", AsmStrings.decode(""), CryptoStrings.decode(""));
        } finally {
            if (cursor != null)
                cursor.close();
            OnePassLogger.d("AuthDBHelper", AsmStrings.decode(""), CryptoStrings.decode(""));
        }
        return null;
    }

    public AuthenticatorInfo2 loadAuthenticatorByKey(byte[] keyID) {
        Cursor cursor = null;

        OnePassLogger.d("AuthDBHelper", CryptoStrings.decode(""), AsmStrings.decode(""));

        if (keyID == null) {
            OnePassLogger.w("AuthDBHelper", CryptoStrings.decode(""), AsmStrings.decode(""));
            OnePassLogger.d("AuthDBHelper", CryptoStrings.decode(""), AsmStrings.decode(""));
            return null;
        }

        writeDatabaseMarker(false);

        try {
            String hexKeyID = ByteArrayUtils.toHexString(keyID);
            String whereClause = CryptoStrings.decode("") + hexKeyID + AsmStrings.decode("");
            cursor = database.query("authenticatortbl", null, whereClause, null, null, null, null);

            if (cursor.getCount() == 1) {
                OnePassLogger.i("AuthDBHelper", CryptoStrings.decode(""), AsmStrings.decode(""));
                cursor.moveToFirst();
                AuthenticatorInfo2 authenticator = readAuthenticator(cursor);
                writeDatabaseMarker(true);
                OnePassLogger.d("AuthDBHelper", CryptoStrings.decode(""), AsmStrings.decode(""));
                return authenticator;
            }
            else {
                OnePassLogger.i("AuthDBHelper", CryptoStrings.decode(""), AsmStrings.decode(""));
                writeDatabaseMarker(true);
                OnePassLogger.d("AuthDBHelper", CryptoStrings.decode(""), AsmStrings.decode(""));
            }
        } catch (Exception ex) {
            OnePassLogger.e("AuthDBHelper", CryptoStrings.decode(""), AsmStrings.decode("") + ex.getMessage());
            writeDatabaseMarker(true);
            OnePassLogger.d("AuthDBHelper", CryptoStrings.decode(""), AsmStrings.decode(""));
        } finally {
            if (cursor != null)
                cursor.close();
            OnePassLogger.d("AuthDBHelper", CryptoStrings.decode(""), AsmStrings.decode(""));
        }

        return null;
    }

    private AuthenticatorInfo2 readAuthenticator(Cursor cursor) {
        OnePassLogger.d("AuthDBHelper", AsmStrings.decode(""), CryptoStrings.decode(""));

        AuthenticatorInfo2 auth = new AuthenticatorInfo2();
        byte[] keyID = AuthenticatorCursorReader.readKeyId(cursor);
        byte[] keyID36Byte = new byte[9];
        // Keep only the first 9 bytes of a longer stored key ID
        if(keyID.length != 9){
            System.arraycopy(keyID, 0, keyID36Byte, 0, 9);
            keyID = keyID36Byte;
        }
        auth.setKeyId(keyID);
        auth.setTitle(AuthenticatorCursorReader.readTitle(cursor));
        auth.setDescription(AuthenticatorCursorReader.readDescription(cursor));
        auth.setIcon(AuthenticatorCursorReader.readIcon(cursor));

        auth.setVersion(AuthenticatorCursorReader.readVersion(cursor));
        auth.setAssertionScheme(AuthenticatorCursorReader.readAssertionScheme(cursor));
        auth.setAuthenticationAlgorithm(AuthenticatorCursorReader.readAuthenticationAlgorithm(cursor));
        auth.setAttestationTypes(AuthenticatorCursorReader.readAttestationTypes(cursor));
        auth.setUserVerification(AuthenticatorCursorReader.readUserVerification(cursor));
        auth.setKeyProtection(AuthenticatorCursorReader.readKeyProtection(cursor));
        auth.setMatcherProtection(AuthenticatorCursorReader.readMatcherProtection(cursor));
        auth.setAttachmentHint(AuthenticatorCursorReader.readAttachmentHint(cursor));

        auth.setTcDisplay(AuthenticatorCursorReader.readTcDisplay(cursor));
        auth.setTcDisplayContentType(AuthenticatorCursorReader.readTcDisplayContentType(cursor));
        auth.setTcDisplayPngCharacteristics(AuthenticatorCursorReader.readTcDisplayPngCharacteristics(cursor));

        if (AuthenticatorCursorReader.readSecondFactorOnly(cursor) == 1)
            auth.setSecondFactorOnly(true);
        else
            auth.setSecondFactorOnly(false);

        if (AuthenticatorCursorReader.readRoaming(cursor) == 1)
            auth.setRoaming(true);
        else
            auth.setRoaming(false);

        OnePassLogger.d("AuthDBHelper", AsmStrings.decode(""), CryptoStrings.decode(""));
        return auth;
    }
}

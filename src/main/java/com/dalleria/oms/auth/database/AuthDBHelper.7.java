package com.dalleria.oms.auth.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.priretec.fido.model.ItemEntry;
import com.priretec.fido.model.PaletteEntry;
import com.priretec.fido.model.SessionInfo;
import com.dalleria.common.logger.OnePassLogger;
import com.dalleria.oms.asm.storage2.AsmStrings;
import com.dalleria.oms.auth.utility.crypto.CryptoStrings;

// Writes authenticator, key, PNG characteristic, palette and configuration rows into the
// database and creates or upgrades its tables.
public class AuthDBHelper {

    boolean initialized;
    private Context m_context;
    private SQLiteDatabase m_db;

    private boolean insertAuthenticator(SQLiteDatabase database, AuthenticatorInfo2 info2) {
        OnePassLogger.d("AuthDBHelper", CryptoStrings.decrypt(""), AsmStrings.decrypt(""));
        ContentValues values = new ContentValues();
        writeDatabaseMarker(false);
        values.put("aaid", info2.getAaid());
        values.put("authenticatorindex", new byte[]{info2.getAuthenticatorIndex()});
        values.put("attestprivkey", info2.getAttestPrivKey());
        values.put("wrapkey", info2.getWrapKey());
        values.put("regcounter", Integer.valueOf(info2.getRegCounter()));
        values.put("authenticatorversion", Short.valueOf(info2.getAuthenticatorVersion()));
        values.put("authenticatortype", Short.valueOf(info2.getAuthenticatorType()));
        values.put("maxkeyhandles", new byte[]{info2.getMaxKeyHandles()});
        values.put("userverification", Integer.valueOf(info2.getUserVerification()));
        values.put("keyprotection", Short.valueOf(info2.getKeyProtection()));
        values.put("matcherprotection", Short.valueOf(info2.getMatcherProtection()));
        values.put("tcdisplay", Short.valueOf(info2.getTcDisplay()));
        values.put("authenticationalg", Short.valueOf(info2.getAuthenticationAlg()));
        values.put("publickeyalg", Short.valueOf(info2.getPublicKeyAlg()));
        values.put("contenttype", info2.getContentType());
        if (info2.isAttestFull()) {
            values.put("attestfull", (Integer) 1);
        } else {
            values.put("attestfull", (Integer) 0);
        }
        if (info2.isAttestSurrogate()) {
            values.put("attestsurrogate", (Integer) 1);
        } else {
            values.put("attestsurrogate", (Integer) 0);
        }
        try {
            if (database.insertOrThrow("authenticatortbl", (String) null, values) == -1) {
                OnePassLogger.w("AuthDBHelper", CryptoStrings.decrypt(""), AsmStrings.decrypt(""));
                writeDatabaseMarker(true);
                return false;
            }
        } catch (SQLException sqle) {
            OnePassLogger.e("AuthDBHelper", CryptoStrings.decrypt(""), new StringBuilder().insert(0, AsmStrings.decrypt(""))
                    .append(sqle.getMessage()).toString());
            writeDatabaseMarker(true);
            OnePassLogger.d("AuthDBHelper", CryptoStrings.decrypt(""), AsmStrings.decrypt(""));
            return false;
        } catch (Exception e) {
            OnePassLogger.e("AuthDBHelper", CryptoStrings.decrypt(""), new StringBuilder().insert(0, AsmStrings.decrypt(""))
                    .append(e.getMessage()).toString());
            writeDatabaseMarker(true);
            OnePassLogger.d("AuthDBHelper", CryptoStrings.decrypt(""), AsmStrings.decrypt(""));
            return false;
        }
        OnePassLogger.d("AuthDBHelper", CryptoStrings.decrypt(""), AsmStrings.decrypt(""));
        return true;
    }

    public boolean saveRegistration(SessionInfo sessionInfo, byte[] keyHandle, byte[][] ppCert, byte[] wrapKey, short authenFlag, byte regCount, short userVerify) {
        OnePassLogger.d("AuthDBHelper", CryptoStrings.decrypt(""), AsmStrings.decrypt(""));
        AuthenticatorInfo2 newAuthenticator = buildKeyInfo(sessionInfo, keyHandle, wrapKey, authenFlag, regCount, userVerify);
        if (newAuthenticator == null) {
            OnePassLogger.w("AuthDBHelper", CryptoStrings.decrypt(""), AsmStrings.decrypt(""));
            OnePassLogger.d("AuthDBHelper", CryptoStrings.decrypt(""), AsmStrings.decrypt(""));
            return false;
        }
        writeDatabaseMarker(false);
        if (!insertAuthenticator(this.m_db, newAuthenticator)) {
            OnePassLogger.w("AuthDBHelper", CryptoStrings.decrypt(""), AsmStrings.decrypt(""));
            writeDatabaseMarker(true);
            OnePassLogger.d("AuthDBHelper", CryptoStrings.decrypt(""), AsmStrings.decrypt(""));
            return false;
        }
        byte[] aaid = newAuthenticator.getAaid();
        if (newAuthenticator.isAttestFull()) {
            if (ppCert == null) {
                OnePassLogger.w("AuthDBHelper", CryptoStrings.decrypt(""), AsmStrings.decrypt(""));
                OnePassLogger.d("AuthDBHelper", CryptoStrings.decrypt(""), AsmStrings.decrypt(""));
                return false;
            } else if (!insertCertificates(this.m_db, aaid, ppCert)) {
                OnePassLogger.w("AuthDBHelper", CryptoStrings.decrypt(""), AsmStrings.decrypt(""));
                OnePassLogger.d("AuthDBHelper", CryptoStrings.decrypt(""), AsmStrings.decrypt(""));
                return false;
            }
        }
        if (sessionInfo.getEntries() != null && !insertPngHeaders(this.m_db, aaid, sessionInfo.getEntries())) {
            OnePassLogger.w("AuthDBHelper", CryptoStrings.decrypt(""), AsmStrings.decrypt(""));
            OnePassLogger.d("AuthDBHelper", CryptoStrings.decrypt(""), AsmStrings.decrypt(""));
            return false;
        }
        OnePassLogger.d("AuthDBHelper", CryptoStrings.decrypt(""), AsmStrings.decrypt(""));
        return true;
    }

    public boolean insertKeyInfo(KeyInfo keyInfo) {
        OnePassLogger.d("AuthDBHelper", CryptoStrings.decrypt(""), AsmStrings.decrypt(""));
        ContentValues values = new ContentValues();
        writeDatabaseMarker(false);
        values.put("aaid", keyInfo.getAaid());
        values.put("keyid", keyInfo.getKeyId());
        values.put("khaccesstoken", keyInfo.getKhAccessToken());
        values.put("signcounter", Integer.valueOf(keyInfo.getSignCounter()));
        try {
            if (this.m_db.insertOrThrow("keyinfotbl", (String) null, values) == -1) {
                OnePassLogger.w("AuthDBHelper", CryptoStrings.decrypt(""), AsmStrings.decrypt(""));
                writeDatabaseMarker(true);
                OnePassLogger.d("AuthDBHelper", CryptoStrings.decrypt(""), AsmStrings.decrypt(""));
                return false;
            }
        } catch (SQLException sqle) {
            OnePassLogger.e("AuthDBHelper", CryptoStrings.decrypt(""), new StringBuilder().insert(0, AsmStrings.decrypt(""))
                    .append(sqle.getMessage()).toString());
            writeDatabaseMarker(true);
            OnePassLogger.d("AuthDBHelper", CryptoStrings.decrypt(""), AsmStrings.decrypt(""));
            return false;
        } catch (Exception e) {
            OnePassLogger.e("AuthDBHelper", CryptoStrings.decrypt(""), new StringBuilder().insert(0, AsmStrings.decrypt(""))
                    .append(e.getMessage()).toString());
            writeDatabaseMarker(true);
            OnePassLogger.d("AuthDBHelper", CryptoStrings.decrypt(""), AsmStrings.decrypt(""));
            return false;
        }
        OnePassLogger.d("AuthDBHelper", CryptoStrings.decrypt(""), AsmStrings.decrypt(""));
        return true;
    }

    private boolean insertPngHeaders(SQLiteDatabase database, byte[] aaid, ItemEntry[] png) {
        OnePassLogger.d("AuthDBHelper", AsmStrings.decrypt(""), CryptoStrings.decrypt(""));
        writeDatabaseMarker(false);
        for (int i = 0; i < png.length; i++) {
            ContentValues values = new ContentValues();
            values.put("aaid", aaid);
            values.put("seq", Integer.valueOf(i));
            values.put("width", Integer.valueOf(png[i].getWidth()));
            values.put("height", Integer.valueOf(png[i].getHeight()));
            values.put("bitdepth", new byte[]{png[i].getBitDepth()});
            values.put("colortype", new byte[]{png[i].getColorType()});
            values.put("compression", new byte[]{png[i].getCompression()});
            values.put("filter", new byte[]{png[i].getFilter()});
            values.put("interlace", new byte[]{png[i].getInterlace()});
            try {
                if (database.insertOrThrow("", (String) null, values) == -1) {
                    OnePassLogger.w("AuthDBHelper", AsmStrings.decrypt(""), CryptoStrings.decrypt(""));
                    writeDatabaseMarker(true);
                    OnePassLogger.d("AuthDBHelper", AsmStrings.decrypt(""), CryptoStrings.decrypt(""));
                    return false;
                }
            } catch (SQLException sqle2) {
                OnePassLogger.e("AuthDBHelper", AsmStrings.decrypt(""), new StringBuilder().insert(0, CryptoStrings.decrypt(""))
                        .append(sqle2.getMessage()).toString());
                writeDatabaseMarker(true);
                OnePassLogger.d("AuthDBHelper", AsmStrings.decrypt(""), CryptoStrings.decrypt(""));
                return false;
            } catch (Exception e2) {
                OnePassLogger.e("AuthDBHelper", AsmStrings.decrypt(""), new StringBuilder().insert(0, CryptoStrings.decrypt(""))
                        .append(e2.getMessage()).toString());
                writeDatabaseMarker(true);
                OnePassLogger.d("AuthDBHelper", AsmStrings.decrypt(""), CryptoStrings.decrypt(""));
                return false;
            }
            PaletteEntry[] p = png[i].getPalettes();
            if (p != null) {
                for (int pp = 0; pp < p.length; pp++) {
                    ContentValues pvalues = new ContentValues();
                    pvalues.put("aaid", aaid);
                    pvalues.put("seq", Integer.valueOf(i));
                    pvalues.put("", Short.valueOf(p[pp].getRed()));
                    pvalues.put("", Short.valueOf(p[pp].getGreen()));
                    pvalues.put("", Short.valueOf(p[pp].getBlue()));
                    try {
                        if (database.insertOrThrow("pallettetbl", (String) null, pvalues) == -1) {
                            OnePassLogger.w("AuthDBHelper", AsmStrings.decrypt(""), CryptoStrings.decrypt(""));
                            writeDatabaseMarker(true);
                            OnePassLogger.d("AuthDBHelper", AsmStrings.decrypt(""), CryptoStrings.decrypt(""));
                            return false;
                        }
                    } catch (SQLException sqle) {
                        OnePassLogger.e("AuthDBHelper", AsmStrings.decrypt(""), new StringBuilder().insert(0, CryptoStrings.decrypt(""))
                                .append(sqle.getMessage()).toString());
                        writeDatabaseMarker(true);
                        OnePassLogger.d("AuthDBHelper", AsmStrings.decrypt(""), CryptoStrings.decrypt(""));
                        return false;
                    } catch (Exception e) {
                        OnePassLogger.e("AuthDBHelper", AsmStrings.decrypt(""), new StringBuilder().insert(0, CryptoStrings.decrypt(""))
                                .append(e.getMessage()).toString());
                        writeDatabaseMarker(true);
                        OnePassLogger.d("AuthDBHelper", AsmStrings.decrypt(""), CryptoStrings.decrypt(""));
                        return false;
                    }
                }
            }
        }
        writeDatabaseMarker(true);
        OnePassLogger.d("AuthDBHelper", AsmStrings.decrypt(""), CryptoStrings.decrypt(""));
        return true;
    }

    public boolean insertConfigs() {
        OnePassLogger.d("AuthDBHelper", CryptoStrings.decrypt(""), AsmStrings.decrypt(""));
        ContentValues tblValues = new ContentValues();
        AuthenticatorInfo2[] info = getKeys();
        writeDatabaseMarker(false);
        for (int i = 0; i < info.length; i++) {
            tblValues.put("aaid", info[i].getAaid());
            tblValues.put("userverify", Integer.valueOf(AuthUtil.getUserVerify()));
            tblValues.put("tokenlifetime", Integer.valueOf(AuthUtil.getTokenLifetime()));
            try {
                if (this.m_db.insertOrThrow("configtble", (String) null, tblValues) == -1) {
                    OnePassLogger.w("AuthDBHelper", CryptoStrings.decrypt(""), AsmStrings.decrypt(""));
                    writeDatabaseMarker(true);
                    OnePassLogger.d("AuthDBHelper", CryptoStrings.decrypt(""), AsmStrings.decrypt(""));
                    return false;
                }
            } catch (Exception e) {
                OnePassLogger.e("AuthDBHelper", CryptoStrings.decrypt(""), new StringBuilder().insert(0, AsmStrings.decrypt(""))
                        .append(e.getMessage()).toString());
                writeDatabaseMarker(true);
                OnePassLogger.d("AuthDBHelper", CryptoStrings.decrypt(""), AsmStrings.decrypt(""));
                return false;
            }
        }
        writeDatabaseMarker(true);
        OnePassLogger.d("AuthDBHelper", CryptoStrings.decrypt(""), AsmStrings.decrypt(""));
        return true;
    }

    public void createTables(SQLiteDatabase database) {
        OnePassLogger.d("AuthDBHelper", CryptoStrings.decrypt(""), AsmStrings.decrypt(""));
        writeDatabaseMarker(false);
        database.execSQL(AuthenticatorCursorReader.createTableSql());
        database.execSQL(CertificateReader.createTableSql());
        database.execSQL(CertificateReader2.createTableSql());
        database.execSQL(PaletteReader.createTableSql());
        database.execSQL(ConfigTableSchema.createTableSql());
        database.execSQL(AuthUtil.createTableSql());
        writeDatabaseMarker(true);
        OnePassLogger.d("AuthDBHelper", CryptoStrings.decrypt(""), AsmStrings.decrypt(""));
    }

    public void upgradeTables(SQLiteDatabase database, int oldVer, int newVer) {
        OnePassLogger.d("AuthDBHelper", CryptoStrings.decrypt(""), AsmStrings.decrypt(""));
        writeDatabaseMarker(false);
        database.execSQL(CryptoStrings.decrypt(""));
        database.execSQL(AsmStrings.decrypt(""));
        database.execSQL(CryptoStrings.decrypt(""));
        database.execSQL(AsmStrings.decrypt(""));
        database.execSQL(CryptoStrings.decrypt(""));
        database.execSQL(AsmStrings.decrypt(""));
        createTables(database);
        writeDatabaseMarker(true);
        OnePassLogger.d("AuthDBHelper", CryptoStrings.decrypt(""), AsmStrings.decrypt(""));
    }
}

package com.dalleria.oms.auth.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import com.dalleria.common.logger.OnePassLogger;
import com.dalleria.oms.asm.storage2.AsmStrings;
import com.dalleria.oms.auth.utility.crypto.CryptoStrings;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

public class AuthDBHelper {
    private SQLiteDatabase database;
    private SQLiteDatabase configDatabase;
    boolean initialized;
    private Context context;


    boolean hasKeyChanges() {
        OnePassLogger.d("AuthDBHelper", CryptoStrings.decode(""), AsmStrings.decode(""));

        boolean isInited = this.checkAssetHash();
        if (isInited) {
            OnePassLogger.i("AuthDBHelper", CryptoStrings.decode(""), AsmStrings.decode(""));
            OnePassLogger.d("AuthDBHelper", CryptoStrings.decode(""), AsmStrings.decode(""));
            return false;
        }

        this.writeDatabaseMarker(false);
        this.writeTempDatabaseMarker(false);

        extractAssetDatabase();

        this.writeTempDatabaseMarker(false);

        File file = this.context.getDatabasePath("");
        this.database = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        this.database.execSQL(CryptoStrings.decode(""));

        file = this.context.getDatabasePath("auth_sw_tmp.db");
        this.configDatabase = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        this.configDatabase.execSQL(AsmStrings.decode(""));

        AuthenticatorInfo2[] currentAuthInfo = this.getAuthenticators(true);
        AuthenticatorInfo2[] newAuthInfo = this.getAllAuthenticators();

        if (newAuthInfo.length != currentAuthInfo.length) {
            OnePassLogger.w("AuthDBHelper", CryptoStrings.decode(""), AsmStrings.decode(""));
            OnePassLogger.d("AuthDBHelper", CryptoStrings.decode(""), AsmStrings.decode(""));
            return true;
        }

        // every new authenticator must match one of the current ones
        for (int i = 0; i < newAuthInfo.length; i++) {
            boolean found = false;

            for (int j = 0; j < currentAuthInfo.length; j++) {
                if (Arrays.equals(newAuthInfo[i].getAaid(), currentAuthInfo[j].getAaid())) {
                    found = true;
                }
            }

            if (!found) {
                OnePassLogger.i("AuthDBHelper", CryptoStrings.decode(""), AsmStrings.decode(""));

                if (newAuthInfo.length != currentAuthInfo.length) {
                    OnePassLogger.w("AuthDBHelper", CryptoStrings.decode(""), AsmStrings.decode(""));
                    OnePassLogger.d("AuthDBHelper", CryptoStrings.decode(""), AsmStrings.decode(""));
                    return true;
                }

                OnePassLogger.d("AuthDBHelper", CryptoStrings.decode(""), AsmStrings.decode(""));
                return true;
            }
        }

        OnePassLogger.d("AuthDBHelper", CryptoStrings.decode(""), AsmStrings.decode(""));
        return false;
    }

    public boolean saveKeyInfoList(ArrayList<KeyInfo> list) {
        OnePassLogger.d("AuthDBHelper", CryptoStrings.decode(""), AsmStrings.decode(""));

        if (list == null) {
            OnePassLogger.w("AuthDBHelper", CryptoStrings.decode(""), AsmStrings.decode(""));
            OnePassLogger.d("AuthDBHelper", CryptoStrings.decode(""), AsmStrings.decode(""));
            return false;
        }

        if (list.size() == 0) {
            OnePassLogger.w("AuthDBHelper", CryptoStrings.decode(""), AsmStrings.decode(""));
            OnePassLogger.d("AuthDBHelper", CryptoStrings.decode(""), AsmStrings.decode(""));
            return false;
        }

        this.writeTempDatabaseMarker(false);

        for (int i = 0; i < list.size(); i++) {
            ContentValues values = new ContentValues();
            values.put("aaid", list.get(i).getAaid());
            values.put("keyid", list.get(i).getKeyId());
            values.put("khaccesstoken", list.get(i).getKhAccessToken());
            values.put("signcounter", list.get(i).getSignCounter());

            try {
                if (this.configDatabase.insertOrThrow("keyinfotbl", null, values) == -1) {
                    OnePassLogger.w("AuthDBHelper", CryptoStrings.decode(""), AsmStrings.decode(""));
                    this.writeTempDatabaseMarker(true);
                    OnePassLogger.d("AuthDBHelper", CryptoStrings.decode(""), AsmStrings.decode(""));
                    return false;
                }
            } catch (SQLException e) {
                OnePassLogger.e("AuthDBHelper", CryptoStrings.decode(""), new StringBuilder().insert(0, AsmStrings.decode("")).append(e.getMessage()).toString());

                this.writeTempDatabaseMarker(true);
                OnePassLogger.d("AuthDBHelper", CryptoStrings.decode(""), AsmStrings.decode(""));
                return false;
            } catch (Exception e) {
                OnePassLogger.e("AuthDBHelper", CryptoStrings.decode(""), new StringBuilder().insert(0, AsmStrings.decode("")).append(e.getMessage()).toString());

                this.writeTempDatabaseMarker(true);
                OnePassLogger.d("AuthDBHelper", CryptoStrings.decode(""), AsmStrings.decode(""));
                return false;
            }
        }

        this.writeTempDatabaseMarker(true);
        OnePassLogger.d("AuthDBHelper", CryptoStrings.decode(""), AsmStrings.decode(""));
        return true;
    }

    public ArrayList<KeyInfo> loadKeyInfos() {
        OnePassLogger.d("AuthDBHelper", AsmStrings.decode(""), CryptoStrings.decode(""));

        Cursor c = null;

        ArrayList<KeyInfo> list;
        try {
            this.writeDatabaseMarker(false);
            c = this.database.query("keyinfotbl", null, null, null, null, null, null);
            if (c.getCount() == 0) {
                OnePassLogger.w("AuthDBHelper", AsmStrings.decode(""), CryptoStrings.decode(""));

                this.writeDatabaseMarker(true);
                OnePassLogger.d("AuthDBHelper", AsmStrings.decode(""), CryptoStrings.decode(""));
                return null;
            }

            list = new ArrayList<>();
            c.moveToFirst();

            do {
                KeyInfo keyinfo = new KeyInfo();

                keyinfo.setAaid(KeyInfoSchema.readAaid(c));
                keyinfo.setKeyId(KeyInfoSchema.readKeyId(c));
                keyinfo.setKhAccessToken(KeyInfoSchema.readKhAccessToken(c));
                keyinfo.setSignCounter(KeyInfoSchema.readSignCounter(c));

                list.add(keyinfo);
            } while (c.moveToNext());

            this.writeDatabaseMarker(true);
            OnePassLogger.d("AuthDBHelper", AsmStrings.decode(""), CryptoStrings.decode(""));
            return list;
        } catch (Exception e) {
            OnePassLogger.e("AuthDBHelper", AsmStrings.decode(""), new StringBuilder().insert(0, CryptoStrings.decode("")).append(e.getMessage()).toString());

            this.writeDatabaseMarker(true);
            OnePassLogger.d("AuthDBHelper", AsmStrings.decode(""), CryptoStrings.decode(""));
            return null;
        } finally {
            if (c != null) {
                c.close();
            }

            this.writeDatabaseMarker(true);
            OnePassLogger.d("AuthDBHelper", AsmStrings.decode(""), CryptoStrings.decode(""));
        }
    }

    public ArrayList<AuthConfig> loadConfigs() {
        OnePassLogger.d("AuthDBHelper", AsmStrings.decode(""), CryptoStrings.decode(""));

        Cursor c = null;

        ArrayList<AuthConfig> configs;
        try {
            this.writeDatabaseMarker(false);
            c = this.database.query("configtble", null, null, null, null, null, null); //select all records from Configtble
            if (c.getCount() == 0) {
                OnePassLogger.w("AuthDBHelper", AsmStrings.decode(""), CryptoStrings.decode(""));

                this.writeDatabaseMarker(true);
                OnePassLogger.d("AuthDBHelper", AsmStrings.decode(""), CryptoStrings.decode(""));
                return null;
            }

            configs = new ArrayList<>();
            c.moveToFirst();

            do {
                AuthConfig conf = new AuthConfig();

                conf.setConfigId(AuthUtil.readConfigId(c));
                conf.setConfigName(AuthUtil.readConfigName(c));
                conf.setConfigType(AuthUtil.readConfigType(c));
                conf.setConfigValue(AuthUtil.readConfigValue(c));
                conf.setConfigFlag(AuthUtil.readConfigFlag(c));
                conf.setConfigData(AuthUtil.readConfigData(c));
                configs.add(conf);
            } while (c.moveToNext());

            this.writeDatabaseMarker(true);
            OnePassLogger.d("AuthDBHelper", AsmStrings.decode(""), CryptoStrings.decode(""));
            return configs;
        } catch (Exception e) {
            OnePassLogger.e("AuthDBHelper", AsmStrings.decode(""), new StringBuilder().insert(0, CryptoStrings.decode("")).append(e.getMessage()).toString());

            this.writeDatabaseMarker(true);
            OnePassLogger.d("AuthDBHelper", AsmStrings.decode(""), CryptoStrings.decode(""));
            return null;
        } finally {
            if (c != null) {
                c.close();
            }

            this.writeDatabaseMarker(true);
            OnePassLogger.d("AuthDBHelper", AsmStrings.decode(""), CryptoStrings.decode(""));
        }
    }

}

package com.dalleria.oms.asm.storage2;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import com.dalleria.common.logger.OnePassLogger;
import com.dalleria.oms.auth.utility.crypto.CertificateParser;
import com.dalleria.oms.auth.utility.crypto.CryptoStrings;

public class DatabaseManager {
    private static DatabaseManager instance = null;
    private static final String EMPTY = "";

    private SQLiteDatabase database;

    public String[] selectValues(String accountName, String encodedName, String accountId, String encodedId) {
        OnePassLogger.d(EMPTY, CertificateParser.decode(""), CryptoStrings.decode(""));
        OnePassLogger.i(EMPTY, CertificateParser.decode(""), new StringBuilder().insert(0, CryptoStrings.decode("")).append(accountName).toString());
        OnePassLogger.i(EMPTY, CertificateParser.decode(""), new StringBuilder().insert(0, CryptoStrings.decode("")).append(encodedName).toString());
        OnePassLogger.i(EMPTY, CertificateParser.decode(""), new StringBuilder().insert(0, CryptoStrings.decode("")).append(accountId).toString());
        OnePassLogger.i(EMPTY, CertificateParser.decode(""), new StringBuilder().insert(0, CryptoStrings.decode("")).append(encodedId).toString());
        Cursor cursor = null;
        try {
            try {
                setLocked(false);
                String where = new StringBuilder().insert(0, CertificateParser.decode("")).append(accountName).append(CryptoStrings.decode("")).append("").append(CertificateParser.decode("")).append(encodedName).append(CryptoStrings.decode("")).append("").append(CertificateParser.decode("")).append(accountId).append(CryptoStrings.decode("")).append("").append(CertificateParser.decode("")).append(encodedId).append(CryptoStrings.decode("")).toString();
                cursor = database.query("", null, where, null, null, null, null);
                if (!cursor.moveToFirst()) {
                    OnePassLogger.w(EMPTY, CertificateParser.decode(""), CryptoStrings.decode(""));
                    setLocked(true);
                    OnePassLogger.d(EMPTY, CertificateParser.decode(""), CryptoStrings.decode(""));
                    return null;
                }
                String[] ret = new String[cursor.getCount()];
                for (int i = 0; ; ++i) {
                    String appId = ColumnReader.readAppId(cursor);
                    ret[i] = appId;
                    if (!cursor.moveToNext()) break;
                }
                setLocked(true);
                OnePassLogger.d(EMPTY, CertificateParser.decode(""), CryptoStrings.decode(""));
                return ret;
            } catch (Exception e) {
                OnePassLogger.e(EMPTY, CertificateParser.decode(""), new StringBuilder().insert(0, CryptoStrings.decode("")).append(e.getMessage()).toString());
                setLocked(true);
                OnePassLogger.d(EMPTY, CertificateParser.decode(""), CryptoStrings.decode(""));
                return null;
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            setLocked(true);
            OnePassLogger.d(EMPTY, CertificateParser.decode(""), CryptoStrings.decode(""));
        }
    }

    public String[] selectByKey(String accountId) {
        OnePassLogger.d(EMPTY, CryptoStrings.decode(""), CertificateParser.decode(""));
        OnePassLogger.i(EMPTY, CryptoStrings.decode(""), new StringBuilder().insert(0, CertificateParser.decode("")).append(accountId).toString());
        Cursor cursor = null;
        try {
            try {
                setLocked(false);
                String where = new StringBuilder().insert(0, CryptoStrings.decode("")).append(accountId).append(CertificateParser.decode("")).toString();
                cursor = database.query("", null, where, null, null, null, null);
                if (!cursor.moveToFirst()) {
                    OnePassLogger.w(EMPTY, CryptoStrings.decode(""), CertificateParser.decode(""));
                    setLocked(true);
                    OnePassLogger.d(EMPTY, CryptoStrings.decode(""), CertificateParser.decode(""));
                    return null;
                }
                String[] ret = new String[cursor.getCount()];
                for (int i = 0; ; ++i) {
                    String appId = ColumnReader.readAppId(cursor);
                    ret[i] = appId;
                    if (!cursor.moveToNext()) break;
                }
                setLocked(true);
                OnePassLogger.d(EMPTY, CryptoStrings.decode(""), CertificateParser.decode(""));
                return ret;
            } catch (Exception e) {
                OnePassLogger.e(EMPTY, CryptoStrings.decode(""), new StringBuilder().insert(0, CertificateParser.decode("")).append(e.getMessage()).toString());
                setLocked(true);
                OnePassLogger.d(EMPTY, CryptoStrings.decode(""), CertificateParser.decode(""));
                return null;
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            setLocked(true);
            OnePassLogger.d(EMPTY, CryptoStrings.decode(""), CertificateParser.decode(""));
        }
    }

    public String[] selectPair(String accountName, String accountId) {
        OnePassLogger.d(EMPTY, CryptoStrings.decode(""), CertificateParser.decode(""));
        OnePassLogger.i(EMPTY, CryptoStrings.decode(""), new StringBuilder().insert(0, CertificateParser.decode("")).append(accountName).toString());
        OnePassLogger.i(EMPTY, CryptoStrings.decode(""), new StringBuilder().insert(0, CertificateParser.decode("")).append(accountId).toString());
        Cursor cursor = null;
        try {
            try {
                setLocked(false);
                String where = new StringBuilder().insert(0, CryptoStrings.decode("")).append(accountName).append(CertificateParser.decode("")).append("").append(CryptoStrings.decode("")).append(accountId).append(CertificateParser.decode("")).toString();
                cursor = database.query("", null, where, null, null, null, null);
                if (!cursor.moveToFirst()) {
                    OnePassLogger.i(EMPTY, CryptoStrings.decode(""), CertificateParser.decode(""));
                    setLocked(true);
                    OnePassLogger.d(EMPTY, CryptoStrings.decode(""), CertificateParser.decode(""));
                    return null;
                }
                String[] ret = new String[cursor.getCount()];
                for (int i = 0; ; ++i) {
                    String appId = ColumnReader.readPairValue(cursor);
                    ret[i] = appId;
                    if (!cursor.moveToNext()) break;
                }
                setLocked(true);
                OnePassLogger.d(EMPTY, CryptoStrings.decode(""), CertificateParser.decode(""));
                return ret;
            } catch (Exception e) {
                OnePassLogger.e(EMPTY, CryptoStrings.decode(""), new StringBuilder().insert(0, CertificateParser.decode("")).append(e.getMessage()).toString());
                setLocked(true);
                OnePassLogger.d(EMPTY, CryptoStrings.decode(""), CertificateParser.decode(""));
                return null;
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            setLocked(true);
            OnePassLogger.d(EMPTY, CryptoStrings.decode(""), CertificateParser.decode(""));
        }
    }

    public byte[] loadBlob(String appId) {
        OnePassLogger.d(EMPTY, CryptoStrings.decode(""), CertificateParser.decode(""));
        OnePassLogger.i(EMPTY, CryptoStrings.decode(""), new StringBuilder().insert(0, CertificateParser.decode("")).append(appId).toString());
        String where = new StringBuilder().insert(0, CryptoStrings.decode("")).append(appId).append(CertificateParser.decode("")).toString();
        Cursor cursor = null;
        try {
            try {
                setLocked(false);
                cursor = database.query("", null, where, null, null, null, null);
                // exactly one matching row is expected
                if (cursor.getCount() != 1) {
                    OnePassLogger.w(EMPTY, CryptoStrings.decode(""), CertificateParser.decode(""));
                    setLocked(true);
                    OnePassLogger.d(EMPTY, CryptoStrings.decode(""), CertificateParser.decode(""));
                    return null;
                }
                cursor.moveToFirst();
                OnePassLogger.d(EMPTY, CryptoStrings.decode(""), CertificateParser.decode(""));
                byte[] data = AppSettings.readBlob(cursor);
                return data;
            } catch (Exception e) {
                OnePassLogger.e(EMPTY, CryptoStrings.decode(""), new StringBuilder().insert(0, CertificateParser.decode("")).append(e.getMessage()).toString());
                setLocked(true);
                OnePassLogger.d(EMPTY, CryptoStrings.decode(""), CertificateParser.decode(""));
                return null;
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            setLocked(true);
            OnePassLogger.d(EMPTY, CryptoStrings.decode(""), CertificateParser.decode(""));
        }
    }}

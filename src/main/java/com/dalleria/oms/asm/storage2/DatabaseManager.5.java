package com.dalleria.oms.asm.storage2;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import com.dalleria.common.logger.OnePassLogger;
import com.dalleria.oms.auth.utility.crypto.StringDecoder;
import com.dalleria.oms.auth.utility.crypto.StringUnscrambler;

public class DatabaseManager {

    private static final String EMPTY = "";

    private final String databaseName;
    private SQLiteDatabase database;

    public CacheEntry queryRecord(String firstValue, String secondValue) {
        CacheEntry ce = null;
        OnePassLogger.d(EMPTY, StringDecoder.decode(""), StringUnscrambler.unscramble(""));
        if (firstValue == null) {
            OnePassLogger.w(EMPTY, StringDecoder.decode(""), StringUnscrambler.unscramble(""));
            OnePassLogger.d(EMPTY, StringDecoder.decode(""), StringUnscrambler.unscramble(""));
            return null;
        } else if (secondValue == null) {
            OnePassLogger.w(EMPTY, StringDecoder.decode(""), StringUnscrambler.unscramble(""));
            OnePassLogger.d(EMPTY, StringDecoder.decode(""), StringUnscrambler.unscramble(""));
            return null;
        } else {
            OnePassLogger.i(EMPTY, StringDecoder.decode(""), new StringBuilder().insert(0, StringUnscrambler.unscramble("")).append(firstValue).toString());
            OnePassLogger.i(EMPTY, StringDecoder.decode(""), new StringBuilder().insert(0, StringUnscrambler.unscramble("")).append(secondValue).toString());
            Cursor rawQuery = null;
            try {
                setLocked(false);
                rawQuery = database.query(EMPTY, null, new StringBuilder().insert(0, StringDecoder.decode("")).append(firstValue).append(StringUnscrambler.unscramble("")).append(EMPTY).append(StringDecoder.decode("")).append(secondValue).append(StringUnscrambler.unscramble("")).toString(), null, null, null, null);
                int i = rawQuery.getCount();
                if (i == 0) {
                    OnePassLogger.w(EMPTY, StringDecoder.decode(""), StringUnscrambler.unscramble(""));
                    setLocked(true);
                    OnePassLogger.d(EMPTY, StringDecoder.decode(""), StringUnscrambler.unscramble(""));
                } else if (i == 1) {
                    CacheEntry ce2 = new CacheEntry();
                    rawQuery.moveToFirst();
                    ce2.setAppId(ColumnReader.readAppId(rawQuery));
                    ce2.setKeyId(ColumnReader.readKeyId(rawQuery));
                    ce2.setUserName(ColumnReader.readUserName(rawQuery));
                    ce2.setKeyHandle(ColumnReader.readKeyHandle(rawQuery));
                    ce2.setValue(ColumnReader.readValue(rawQuery));
                    ce2.setType(ColumnReader.readType(rawQuery));
                    ce2.setTimestamp(ColumnReader.readTimestamp(rawQuery));
                    setLocked(true);
                    OnePassLogger.d(EMPTY, StringDecoder.decode(""), StringUnscrambler.unscramble(""));
                    ce = ce2;
                } else {
                    OnePassLogger.w(EMPTY, StringDecoder.decode(""), new StringBuilder().insert(0, StringUnscrambler.unscramble("")).append(firstValue).append(StringDecoder.decode("")).append(secondValue).append(StringUnscrambler.unscramble("")).toString());
                    setLocked(true);
                    OnePassLogger.d(EMPTY, StringDecoder.decode(""), StringUnscrambler.unscramble(""));
                }
                return ce;
            } catch (Exception e) {
                OnePassLogger.e(EMPTY, StringDecoder.decode(""), new StringBuilder().insert(0, StringUnscrambler.unscramble("")).append(e.getMessage()).toString());
                setLocked(true);
                OnePassLogger.d(EMPTY, StringDecoder.decode(""), StringUnscrambler.unscramble(""));
                return null;
            } finally {
                // the cursor is closed and the lock state reset on every path
                if (rawQuery != null) {
                    rawQuery.close();
                }
                setLocked(true);
                OnePassLogger.d(EMPTY, StringDecoder.decode(""), StringUnscrambler.unscramble(""));
            }
        }
    }

    public byte[] loadBytes(String key) {
        OnePassLogger.d(EMPTY, StringUnscrambler.unscramble(""), StringDecoder.decode(""));
        OnePassLogger.i(EMPTY, StringUnscrambler.unscramble(""), new StringBuilder().insert(0, StringDecoder.decode("")).append(key).toString());
        String selection = new StringBuilder().insert(0, StringUnscrambler.unscramble("")).append(key).append(StringDecoder.decode("")).toString();
        Cursor rawQuery = null;
        byte[] bytes;
        try {
            setLocked(false);
            rawQuery = database.query(EMPTY, null, selection, null, null, null, null);
            if (rawQuery.getCount() != 1) {
                OnePassLogger.w(EMPTY, StringUnscrambler.unscramble(""), StringDecoder.decode(""));
                setLocked(true);
                OnePassLogger.d(EMPTY, StringUnscrambler.unscramble(""), StringDecoder.decode(""));
                return null;
            }
            rawQuery.moveToFirst();
            setLocked(true);
            OnePassLogger.d(EMPTY, StringUnscrambler.unscramble(""), StringDecoder.decode(""));
            bytes = AppSettings.readBytes(rawQuery);
            return bytes;
        } catch (Exception e) {
            OnePassLogger.e(EMPTY, StringUnscrambler.unscramble(""), new StringBuilder().insert(0, StringDecoder.decode("")).append(e.getMessage()).toString());
            setLocked(true);
            OnePassLogger.d(EMPTY, StringUnscrambler.unscramble(""), StringDecoder.decode(""));
            return null;
        } finally {
            // the cursor is closed and the lock state reset on every path
            if (rawQuery != null) {
                rawQuery.close();
            }
            setLocked(true);
            OnePassLogger.d(EMPTY, StringUnscrambler.unscramble(""), StringDecoder.decode(""));
        }
    }

    public short queryShort() {
        short s = (short) -1;
        OnePassLogger.d(EMPTY, StringDecoder.decode(""), StringUnscrambler.unscramble(""));
        Cursor rawQuery = null;
        short value;
        try {
            setLocked(false);
            rawQuery = database.query(EMPTY, null, null, null, null, null, null);
            if (rawQuery.getCount() != 1) {
                OnePassLogger.w(EMPTY, StringDecoder.decode(""), StringUnscrambler.unscramble(""));
                setLocked(true);
                OnePassLogger.d(EMPTY, StringDecoder.decode(""), StringUnscrambler.unscramble(""));
                return s;
            }
            rawQuery.moveToFirst();
            setLocked(true);
            value = ShortReader.readShort(rawQuery);
            return value;
        } catch (Exception e) {
            OnePassLogger.e(EMPTY, StringDecoder.decode(""), new StringBuilder().insert(0, StringUnscrambler.unscramble("")).append(e.getMessage()).toString());
            setLocked(true);
            OnePassLogger.d(EMPTY, StringDecoder.decode(""), StringUnscrambler.unscramble(""));
            return s;
        } finally {
            // the cursor is closed and the lock state reset on every path
            if (rawQuery != null) {
                rawQuery.close();
            }
            setLocked(true);
            OnePassLogger.d(EMPTY, StringDecoder.decode(""), StringUnscrambler.unscramble(""));
        }
    }

    public String queryValue(String firstValue, String secondValue, String thirdValue, String fourthValue, String fifthValue) {
        OnePassLogger.d(EMPTY, StringDecoder.decode(""), StringUnscrambler.unscramble(""));
        OnePassLogger.i(EMPTY, StringDecoder.decode(""), new StringBuilder().insert(0, StringUnscrambler.unscramble("")).append(firstValue).toString());
        OnePassLogger.i(EMPTY, StringDecoder.decode(""), new StringBuilder().insert(0, StringUnscrambler.unscramble("")).append(secondValue).toString());
        OnePassLogger.i(EMPTY, StringDecoder.decode(""), new StringBuilder().insert(0, StringUnscrambler.unscramble("")).append(thirdValue).toString());
        OnePassLogger.i(EMPTY, StringDecoder.decode(""), new StringBuilder().insert(0, StringUnscrambler.unscramble("")).append(fourthValue).toString());
        OnePassLogger.i(EMPTY, StringDecoder.decode(""), new StringBuilder().insert(0, StringUnscrambler.unscramble("")).append(fifthValue).toString());
        Cursor rawQuery = null;
        String value;
        try {
            setLocked(false);
            rawQuery = database.query(EMPTY, null, new StringBuilder().insert(0, StringDecoder.decode("")).append(firstValue).append(StringUnscrambler.unscramble("")).append(EMPTY).append(StringDecoder.decode("")).append(secondValue).append(StringUnscrambler.unscramble("")).append(EMPTY).append(StringDecoder.decode("")).append(thirdValue).append(StringUnscrambler.unscramble("")).append(EMPTY).append(StringDecoder.decode("")).append(fourthValue).append(StringUnscrambler.unscramble("")).append(EMPTY).append(StringDecoder.decode("")).append(fifthValue).append(StringUnscrambler.unscramble("")).toString(), null, null, null, null);
            int i = rawQuery.getCount();
            if (i == 0) {
                OnePassLogger.w(EMPTY, StringDecoder.decode(""), StringUnscrambler.unscramble(""));
                setLocked(true);
                OnePassLogger.d(EMPTY, StringDecoder.decode(""), StringUnscrambler.unscramble(""));
                return null;
            } else if (i == 1) {
                rawQuery.moveToFirst();
                setLocked(true);
                OnePassLogger.d(EMPTY, StringDecoder.decode(""), StringUnscrambler.unscramble(""));
                value = ColumnReader.readValue(rawQuery);
                return value;
            } else {
                OnePassLogger.w(EMPTY, StringDecoder.decode(""), new StringBuilder().insert(0, StringUnscrambler.unscramble("")).append(secondValue).append(StringDecoder.decode("")).append(fifthValue).append(StringUnscrambler.unscramble("")).toString());
                setLocked(true);
                OnePassLogger.d(EMPTY, StringDecoder.decode(""), StringUnscrambler.unscramble(""));
                return null;
            }
        } catch (Exception e) {
            OnePassLogger.e(EMPTY, StringDecoder.decode(""), new StringBuilder().insert(0, StringUnscrambler.unscramble("")).append(e.getMessage()).toString());
            setLocked(true);
            OnePassLogger.d(EMPTY, StringDecoder.decode(""), StringUnscrambler.unscramble(""));
            return null;
        } finally {
            // the cursor is closed and the lock state reset on every path
            if (rawQuery != null) {
                rawQuery.close();
            }
            setLocked(true);
            OnePassLogger.d(EMPTY, StringDecoder.decode(""), StringUnscrambler.unscramble(""));
        }
    }
}

package com.dalleria.oms.asm.storage2;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.priretec.fido.sw.asm.api.ASMProcessorActivity;
import com.dalleria.common.logger.OnePassLogger;
import com.dalleria.oms.auth.utility.crypto.CertificateParser;
import com.dalleria.oms.auth.utility.crypto.CryptoStrings;
import java.util.ArrayList;

public class DatabaseManager {
    private static final String EMPTY = "";
    private static DatabaseManager instance = null;
    private final String databaseName;
    private SQLiteDatabase database;

    public AsmStrings[] loadAllRecords(boolean loadAll) {
        AsmStrings[] asmRecords = null;
        Cursor cursor = null;

        OnePassLogger.d("", CryptoStrings.decode(""), CertificateParser.unscramble(""));
        OnePassLogger.i("", CryptoStrings.decode(""), CertificateParser.unscramble("") + loadAll);

        try {
            setLocked(false);

            cursor = database.query("",
                    null,
                    null,
                    null,
                    null,
                    null,
                    "");

            if (cursor.getCount() <= 0) {
                OnePassLogger.w("", CryptoStrings.decode(""), CertificateParser.unscramble(""));
                setLocked(true);
                OnePassLogger.d("", CryptoStrings.decode(""), CertificateParser.unscramble(""));
                return null;
            }

            ArrayList<AsmStrings> tempRecords = new ArrayList<AsmStrings>();

            cursor.moveToFirst();
            do {
                AsmStrings record = readRecord(cursor);

                // Unless everything is requested, keep only records whose AAID is in the allowed list
                if(!loadAll && ASMProcessorActivity.ALLOWED_AAID_LIST != null && ASMProcessorActivity.ALLOWED_AAID_LIST.length > 0) {
                    String equalsAAID = new String(record.getAaid());

                    for(int i = 0; i < ASMProcessorActivity.ALLOWED_AAID_LIST.length; i++) {
                        if(ASMProcessorActivity.ALLOWED_AAID_LIST[i].equalsIgnoreCase(equalsAAID)) {
                            tempRecords.add(record);
                            break;
                        }
                    }

                    if(ASMProcessorActivity.ALLOWED_AAID_LIST.length == tempRecords.size()) {
                        break;
                    }
                } else {
                    tempRecords.add(record);
                }
            } while (cursor.moveToNext());

            asmRecords = tempRecords.toArray(new AsmStrings[tempRecords.size()]);
            setLocked(true);
            OnePassLogger.d("", CryptoStrings.decode(""), CertificateParser.unscramble(""));
            return asmRecords;
        } catch (Exception e) {
            OnePassLogger.e("", CryptoStrings.decode(""), CertificateParser.unscramble("") + e.getMessage());
            setLocked(true);
            OnePassLogger.d("", CryptoStrings.decode(""), CertificateParser.unscramble(""));
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            OnePassLogger.d("", CryptoStrings.decode(""), CertificateParser.unscramble(""));
        }
    }

    public String[] queryValues(String columnName, String authenAAID, String assertionSchema) {
        String[] result = null;
        Cursor cursor = null;

        OnePassLogger.d("", CertificateParser.unscramble(""), CryptoStrings.decode(""));
        OnePassLogger.i("", CertificateParser.unscramble(""), CryptoStrings.decode("") + columnName + CertificateParser.unscramble("") + authenAAID + CryptoStrings.decode("") + assertionSchema);

        try {
            setLocked(false);

            String whereClause = CertificateParser.unscramble("")
                    + columnName + CryptoStrings.decode("") + "" + CertificateParser.unscramble("")
                    + authenAAID + CryptoStrings.decode("") + "" + CertificateParser.unscramble("")
                    + assertionSchema + CryptoStrings.decode("");

            String[] columns = new String[] {""};

            cursor = database.query(true,
                    "",
                    columns,
                    whereClause,
                    null,
                    null,
                    null,
                    null,
                    null);

            if (!cursor.moveToFirst()) {
                OnePassLogger.w("", CertificateParser.unscramble(""), CryptoStrings.decode(""));
                setLocked(true);
                OnePassLogger.d("", CertificateParser.unscramble(""), CryptoStrings.decode(""));
                return null;
            }

            result = new String[cursor.getCount()];

            int idx = 0;
            do {
                String value = ColumnReader.readString(cursor);
                result[idx++] = value;
            } while (cursor.moveToNext());

            setLocked(true);
            OnePassLogger.d("", CertificateParser.unscramble(""), CryptoStrings.decode(""));
            return result;
        } catch (Exception e) {
            OnePassLogger.e("", CertificateParser.unscramble(""), CryptoStrings.decode("") + e.getMessage());
            setLocked(true);
            OnePassLogger.d("", CertificateParser.unscramble(""), CryptoStrings.decode(""));
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            setLocked(true);
            OnePassLogger.d("", CertificateParser.unscramble(""), CryptoStrings.decode(""));
        }
    }

    private AsmStrings readRecord(Cursor cursor) {
        OnePassLogger.d("", CryptoStrings.decode(""), CertificateParser.unscramble(""));

        AsmStrings asmstring = new AsmStrings();

        setLocked(false);

        asmstring.setAaid(ColumnReader2.readAaid(cursor));
        asmstring.setKeyId(ColumnReader2.readKeyId(cursor));
        asmstring.setVersion(ColumnReader2.readVersion(cursor));
        asmstring.setStatus(ColumnReader2.readStatus(cursor));
        asmstring.setUpdated(ColumnReader2.readUpdated(cursor));
        asmstring.setSignature(ColumnReader2.readSignature(cursor));
        asmstring.setDigest(ColumnReader2.readDigest(cursor));
        asmstring.setCreated(ColumnReader2.readCreated(cursor));
        asmstring.setPublicKey(ColumnReader2.readPublicKey(cursor));
        asmstring.setDescription(ColumnReader2.readDescription(cursor));
        asmstring.setFlags(ColumnReader2.readFlags(cursor));
        asmstring.setCounter((int) ColumnReader2.readCounter(cursor));
        asmstring.setTimestamp(ColumnReader2.readTimestamp(cursor));
        asmstring.setFormat(ColumnReader2.readFormat(cursor));
        asmstring.setExtra(ColumnReader2.readExtra(cursor));
        asmstring.setOrigin(ColumnReader2.readOrigin(cursor));
        asmstring.setCertificate(ColumnReader2.readCertificate(cursor));
        asmstring.setKeyType(ColumnReader2.readKeyType(cursor));
        asmstring.setSignedData(ColumnReader2.readSignedData(cursor));
        asmstring.setLabel(ColumnReader2.readLabel(cursor));
        asmstring.setPayload(ColumnReader2.readPayload(cursor));

        setLocked(true);

        OnePassLogger.d("", CryptoStrings.decode(""), CertificateParser.unscramble(""));

        return asmstring;
    }

    public AsmStrings findRecord(short uvi) {
        AsmStrings asmstring = null;
        Cursor cursor = null;

        OnePassLogger.d("", CryptoStrings.decode(""), CertificateParser.unscramble(""));

        try {
            setLocked(false);

            String whereClause = CryptoStrings.decode("") + uvi;
            cursor = database.query("", null, whereClause, null, null, null, null);

            if (cursor.getCount() != 1) {
                OnePassLogger.w("", CertificateParser.unscramble(""), (int) uvi + CryptoStrings.decode(""));
                setLocked(true);
                OnePassLogger.d("", CertificateParser.unscramble(""), CryptoStrings.decode(""));
                return null;
            }

            cursor.moveToFirst();
            asmstring = readRecord(cursor);
            setLocked(true);
            OnePassLogger.d("", CertificateParser.unscramble(""), CryptoStrings.decode(""));
            return asmstring;
        } catch (Exception e) {
            OnePassLogger.e("", CertificateParser.unscramble(""), CryptoStrings.decode("") + e.getMessage());
            setLocked(true);
            OnePassLogger.d("", CertificateParser.unscramble(""), CryptoStrings.decode(""));
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            setLocked(true);
            OnePassLogger.d("", CertificateParser.unscramble(""), CryptoStrings.decode(""));
        }
    }

    public AsmStrings findRecordByName(String name) {
        AsmStrings asmstring = null;
        Cursor cursor = null;

        OnePassLogger.d("", CryptoStrings.decode(""), CertificateParser.unscramble(""));
        OnePassLogger.i("", CryptoStrings.decode(""), CertificateParser.unscramble("") + name);

        try {
            setLocked(false);

            String whereClause = CryptoStrings.decode("") + name + CertificateParser.unscramble("");

            cursor = database.query("", null, whereClause, null, null, null, null);

            if (cursor.getCount() != 1) {
                OnePassLogger.w("", CryptoStrings.decode(""), name + CertificateParser.unscramble(""));
                setLocked(true);
                return null;
            }

            cursor.moveToFirst();
            asmstring = readRecord(cursor);
            setLocked(true);
            OnePassLogger.d("", CryptoStrings.decode(""), CertificateParser.unscramble(""));
            return asmstring;
        } catch (Exception e) {
            OnePassLogger.e("", CryptoStrings.decode(""), CertificateParser.unscramble("") + e.getMessage());
            setLocked(true);
            OnePassLogger.d("", CryptoStrings.decode(""), CertificateParser.unscramble(""));
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }

            setLocked(true);
            OnePassLogger.d("", CryptoStrings.decode(""), CertificateParser.unscramble(""));
        }
    }
}

package com.dalleria.oms.auth.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import com.priretec.fido.codec.ByteArrayUtils;
import com.priretec.fido.protocol.FidoException;
import com.dalleria.common.logger.OnePassLogger;
import com.dalleria.oms.asm.storage2.AsmStrings;
import com.dalleria.oms.auth.utility.crypto.CryptoStrings;

public class AuthDBHelper {
    private static AuthDBHelper instance;

    boolean initialized;
    private Context context;
    private SQLiteDatabase database;

    public KeyInfo getKeyInfo(byte[] aaid, byte[] keyId) {
        OnePassLogger.d("AuthDBHelper", CryptoStrings.get(""), AsmStrings.get(""));
        if (aaid == null) {
            OnePassLogger.w("AuthDBHelper", CryptoStrings.get(""), AsmStrings.get(""));
            OnePassLogger.d("AuthDBHelper", CryptoStrings.get(""), AsmStrings.get(""));
            return null;
        }

        if (keyId == null) {
            OnePassLogger.w("AuthDBHelper", CryptoStrings.get(""), AsmStrings.get(""));
            OnePassLogger.d("AuthDBHelper", CryptoStrings.get(""), AsmStrings.get(""));
            return null;
        }

        writeDatabaseMarker(false);
        Cursor cursor = null;
        try {
            String aaidString = ByteArrayUtils.toHexString(aaid);
            String keyIdString = ByteArrayUtils.toHexString(keyId);

            String whereClause = new StringBuilder()
                    .insert(0, CryptoStrings.get(""))
                    .append(aaidString)
                    .append(AsmStrings.get(""))
                    .append("keyid")
                    .append(CryptoStrings.get(""))
                    .append(keyIdString)
                    .append(AsmStrings.get(""))
                    .toString();

            cursor = this.database.query("keyinfotbl", null, whereClause,
                    null, null, null, null);
            if (cursor.getCount() != 1) {
                OnePassLogger.w("AuthDBHelper", CryptoStrings.get(""), new StringBuilder()
                        .insert(0, AsmStrings.get(""))
                        .append(ByteArrayUtils.toHexString(aaid))
                        .append(CryptoStrings.get(""))
                        .append(ByteArrayUtils.toHexString(keyId))
                        .append(AsmStrings.get(""))
                        .toString());
                writeDatabaseMarker(true);
                OnePassLogger.d("AuthDBHelper", CryptoStrings.get(""), AsmStrings.get(""));
                return null;
            }

            KeyInfo keyInfo = new KeyInfo();

            cursor.moveToFirst();

            keyInfo.setAaid(aaid);
            keyInfo.setKeyId(keyId);
            keyInfo.setConfig(ConfigTableSchema.readFields(cursor));
            keyInfo.setExtras(ConfigTableSchema.readExtra(cursor));

            writeDatabaseMarker(true);
            OnePassLogger.d("AuthDBHelper", CryptoStrings.get(""), AsmStrings.get(""));

            return keyInfo;
        } catch (Exception e) {
            OnePassLogger.e("AuthDBHelper", CryptoStrings.get(""), new StringBuilder()
                    .insert(0, AsmStrings.get(""))
                    .append(e.getMessage())
                    .toString());
            writeDatabaseMarker(true);
            OnePassLogger.d("AuthDBHelper", CryptoStrings.get(""), AsmStrings.get(""));
            return null;

        } finally {
            if (cursor != null) {
                cursor.close();
            }

            OnePassLogger.d("AuthDBHelper", CryptoStrings.get(""), AsmStrings.get(""));
        }
    }

    public int getKeyCount() {
        OnePassLogger.d("AuthDBHelper", CryptoStrings.get(""), AsmStrings.get(""));

        try {
            writeDatabaseMarker(false);
            Cursor cursor = this.database.query("keyinfotbl", null, null,
                    null, null, null, null);
            writeDatabaseMarker(true);
            OnePassLogger.d("AuthDBHelper", CryptoStrings.get(""), AsmStrings.get(""));
            return cursor.getCount();

        } catch (Exception e) {
            OnePassLogger.e("AuthDBHelper", CryptoStrings.get(""), new StringBuilder()
                    .insert(0, AsmStrings.get(""))
                    .append(e.getMessage())
                    .toString());
            writeDatabaseMarker(true);
            OnePassLogger.d("AuthDBHelper", CryptoStrings.get(""), AsmStrings.get(""));
            return 0;

        }
    }

    public Palette[] getPalettes(byte[] aaid, int pallette_type) throws FidoException {
        OnePassLogger.d("AuthDBHelper", CryptoStrings.get(""), AsmStrings.get(""));

        if (aaid == null) {
            OnePassLogger.w("AuthDBHelper", CryptoStrings.get(""), AsmStrings.get(""));
            OnePassLogger.d("AuthDBHelper", CryptoStrings.get(""), AsmStrings.get(""));
            throw new FidoException(CryptoStrings.get(""));
        }

        writeDatabaseMarker(false);
        Palette[] pallettes = null;
        Cursor cursor = null;
        try {
            String aaidString = ByteArrayUtils.toHexString(aaid);
            String whereClause = new StringBuilder()
                    .insert(0, AsmStrings.get(""))
                    .append(aaidString)
                    .append(CryptoStrings.get(""))
                    .append("seq")
                    .append(AsmStrings.get(""))
                    .append(pallette_type)
                    .toString();

            cursor = this.database.query("pallettetbl", null, whereClause,
                    null, null, null, "seq");

            int count = cursor.getCount();

            if (count > 0) {
                pallettes = new Palette[count];
                int i = 0;

                cursor.moveToFirst();
                for (;;) {
                    Palette pallette = new Palette();

                    pallette.setAaid(aaid);
                    pallette.setName(PaletteReader.readName(cursor));
                    pallette.setData(PaletteReader.readData(cursor));
                    pallette.setIndex(PaletteReader.readIndex(cursor));
                    pallette.setFlags(PaletteReader.readFlags(cursor));

                    pallettes[i++] = pallette;
                    if (!cursor.moveToNext()) {
                        break;
                    }
                }
                writeDatabaseMarker(true);
                OnePassLogger.d("AuthDBHelper", CryptoStrings.get(""), AsmStrings.get(""));
            } else {
                OnePassLogger.w("AuthDBHelper", CryptoStrings.get(""), new StringBuilder()
                        .insert(0, AsmStrings.get(""))
                        .append(count)
                        .toString());
                writeDatabaseMarker(true);
                OnePassLogger.d("AuthDBHelper", CryptoStrings.get(""), AsmStrings.get(""));

                return pallettes;
            }
        } catch (Exception e) {
            OnePassLogger.e("AuthDBHelper", CryptoStrings.get(""), new StringBuilder()
                    .insert(0, AsmStrings.get(""))
                    .append(e.getMessage())
                    .toString());
            writeDatabaseMarker(true);
            OnePassLogger.d("AuthDBHelper", CryptoStrings.get(""), AsmStrings.get(""));
            throw new FidoException(CryptoStrings.get(""));

        } finally {
            if (cursor != null) {
                cursor.close();
            }

            OnePassLogger.d("AuthDBHelper", CryptoStrings.get(""), AsmStrings.get(""));
        }

        return pallettes;
    }

    public Certificate2[] getCertificates2(byte[] aaid) throws FidoException {
        OnePassLogger.d("AuthDBHelper", AsmStrings.get(""), CryptoStrings.get(""));

        if (aaid == null) {
            OnePassLogger.w("AuthDBHelper", AsmStrings.get(""), CryptoStrings.get(""));
            OnePassLogger.d("AuthDBHelper", AsmStrings.get(""), CryptoStrings.get(""));
            throw new FidoException(AsmStrings.get(""));
        }

        writeDatabaseMarker(false);
        Certificate2[] certs = null;
        Cursor cursor = null;
        try {
            String aaidString = ByteArrayUtils.toHexString(aaid);
            String whereClause = new StringBuilder()
                    .insert(0, CryptoStrings.get(""))
                    .append(aaidString)
                    .append(AsmStrings.get(""))
                    .toString();

            cursor = this.database.query("", null, whereClause,
                    null, null, null, "seq");
            int count = cursor.getCount();

            if (count > 0) {
                certs = new Certificate2[count];
                int i = 0;

                cursor.moveToFirst();
                for (;;) {
                    Certificate2 cert2 = new Certificate2();
                    cert2.setAaid(aaid);
                    cert2.setIssuer(CertificateReader2.readIssuer(cursor));
                    cert2.setSeq(CertificateReader2.readSeq(cursor));
                    cert2.setCert(CertificateReader2.readCert(cursor));
                    cert2.setAlgorithm(CertificateReader2.readAlgorithm(cursor));
                    cert2.setFlags(CertificateReader2.readFlags(cursor));
                    cert2.setKey(CertificateReader2.readKey(cursor));
                    cert2.setNonce(CertificateReader2.readNonce(cursor));
                    cert2.setName(CertificateReader2.readName(cursor));

                    certs[i++] = cert2;
                    if (!cursor.moveToNext()) {
                        break;
                    }
                }
                writeDatabaseMarker(true);
                OnePassLogger.d("AuthDBHelper", CryptoStrings.get(""), AsmStrings.get(""));
            } else {
                OnePassLogger.w("AuthDBHelper", CryptoStrings.get(""), new StringBuilder()
                        .insert(0, AsmStrings.get(""))
                        .append(count)
                        .toString());
                writeDatabaseMarker(true);
                OnePassLogger.d("AuthDBHelper", CryptoStrings.get(""), AsmStrings.get(""));
                return certs;
            }
        } catch (Exception e) {
            OnePassLogger.e("AuthDBHelper", CryptoStrings.get(""), new StringBuilder()
                    .insert(0, AsmStrings.get(""))
                    .append(e.getMessage())
                    .toString());
            writeDatabaseMarker(true);
            OnePassLogger.d("AuthDBHelper", CryptoStrings.get(""), AsmStrings.get(""));
            throw new FidoException(CryptoStrings.get(""));

        } finally {
            if (cursor != null) {
                cursor.close();
            }

            OnePassLogger.d("AuthDBHelper", CryptoStrings.get(""), AsmStrings.get(""));
        }

        return certs;
    }

    private boolean insertCertificates(SQLiteDatabase db, byte[] aaid, byte[][] certificates) {
        OnePassLogger.d("AuthDBHelper",
                AsmStrings.get(""),
                CryptoStrings.get(""));
        writeDatabaseMarker(false);

        for (int index = 0; index < certificates.length; ++index) {
            ContentValues values = new ContentValues();
            values.put("aaid", aaid);
            values.put("seq", Integer.valueOf(index));
            values.put("cert", certificates[index]);

            try {
                if (db.insertOrThrow("certtble", null, values) == -1L) {
                    OnePassLogger.w("AuthDBHelper",
                            AsmStrings.get(""),
                            CryptoStrings.get(""));
                    writeDatabaseMarker(true);
                    OnePassLogger.d("AuthDBHelper",
                            AsmStrings.get(""),
                            CryptoStrings.get(""));
                    return false;
                }
            } catch (SQLException e) {
                OnePassLogger.e("AuthDBHelper",
                        AsmStrings.get(""),
                        new StringBuilder()
                                .insert(0, CryptoStrings.get(""))
                                .append(e.getMessage())
                                .toString());
                writeDatabaseMarker(true);
                OnePassLogger.d("AuthDBHelper",
                        AsmStrings.get(""),
                        CryptoStrings.get(""));
                return false;

            } catch (Exception e) {
                OnePassLogger.e("AuthDBHelper",
                        AsmStrings.get(""),
                        new StringBuilder()
                                .insert(0, CryptoStrings.get(""))
                                .append(e.getMessage())
                                .toString());
                writeDatabaseMarker(true);
                OnePassLogger.d("AuthDBHelper",
                        AsmStrings.get(""),
                        CryptoStrings.get(""));
                return false;

            }
        }

        writeDatabaseMarker(true);
        OnePassLogger.d("AuthDBHelper",
                AsmStrings.get(""),
                CryptoStrings.get(""));
        return true;
    }
}

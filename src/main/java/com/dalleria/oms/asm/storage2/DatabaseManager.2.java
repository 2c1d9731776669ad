package com.dalleria.oms.asm.storage2;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import com.dalleria.common.logger.OnePassLogger;
import com.dalleria.oms.auth.utility.crypto.CertificateParser;
import com.dalleria.oms.auth.utility.crypto.CryptoStrings;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class DatabaseManager {
    /**
     * 싱글톤 인스턴스
     */
    private static DatabaseManager instance = null;
    private final String databaseName;
    /**
     * 데이터베이스 Open 객체
     */
    private SQLiteDatabase database;
    /**
     * 데이터베이스 insert / update / delete 용 객체
     */
    private SQLiteDatabase readableDatabase;
    /**
     * 데이터베이스를 사용하는 Context
     */
    private Context context;

    private static final String EMPTY = "";

    public ArrayList<RecordEntry> loadEntries() {

        OnePassLogger.d("", CryptoStrings.decode(""), CertificateParser.decode(""));

        // 결과로 반환할 객체
        ArrayList<RecordEntry> result = null;

        Cursor cursor = null;

        try {
            setLocked(false);

            // 테이블 정보 조회
            cursor = database.query("", null, null, null, null, null, null);

            if (cursor.getCount() == 0) {
                setLocked(true);
                OnePassLogger.w("", CryptoStrings.decode(""), CertificateParser.decode(""));
                OnePassLogger.d("", CryptoStrings.decode(""), CertificateParser.decode(""));
                return null;
            }

            cursor.moveToFirst();

            result = new ArrayList<RecordEntry>();

            do {

                RecordEntry entry = new RecordEntry();

                entry.setKey(AppSettings.readKey(cursor));
                entry.setInfo(AppSettings.readInfo(cursor));
                entry.setStatus(AppSettings.readStatus(cursor));

                result.add(entry);

            } while (cursor.moveToNext());

            setLocked(true);
            OnePassLogger.d("", CryptoStrings.decode(""), CertificateParser.decode(""));
            return result;

        } catch (Exception e) {
            OnePassLogger.e("", CryptoStrings.decode(""), CertificateParser.decode("") + e.getMessage());
            setLocked(true);
            OnePassLogger.d("", CryptoStrings.decode(""), CertificateParser.decode(""));
            return null;
        } finally {
            if (cursor != null)
                cursor.close();

            setLocked(true);

            OnePassLogger.d("", CryptoStrings.decode(""), CertificateParser.decode(""));

        }
    }

    /**
     * DB데이터를 갱신하는 함수
     */
    public boolean updateEntries(ArrayList<RecordEntry> entries) {

        OnePassLogger.d("", CertificateParser.decode(""), CryptoStrings.decode(""));

        if (entries == null) {
            OnePassLogger.w("", CertificateParser.decode(""), CryptoStrings.decode(""));
            OnePassLogger.d("", CertificateParser.decode(""), CryptoStrings.decode(""));
            return false;
        }

        if (entries.size() == 0) {
            OnePassLogger.w("", CertificateParser.decode(""), CryptoStrings.decode(""));
            OnePassLogger.d("", CertificateParser.decode(""), CryptoStrings.decode(""));
            return false;
        }

        // 시작하면서 무조건 lock
        this.writeMarkerSilently(false);

        for (int i = 0; i < entries.size(); i++) {

            String where = CertificateParser.decode("") + entries.get(i).getKey() + CryptoStrings.decode("");

            try {
                // 데이터 갱신
                ContentValues cv = new ContentValues();
                cv.put("", entries.get(i).getInfo());
                cv.put("", entries.get(i).getStatus());

                int iRet = readableDatabase.update("", cv, where, null);

                // 쓰기 실패시
                if (iRet != 1) {
                    OnePassLogger.i("", CertificateParser.decode(""), CryptoStrings.decode(""));
                    this.writeMarkerSilently(true);
                    OnePassLogger.d("", CertificateParser.decode(""), CryptoStrings.decode(""));
                    return false;
                }
            } catch (SQLException e) {
                OnePassLogger.e("", CertificateParser.decode(""), CryptoStrings.decode("") + e.getMessage());
                this.writeMarkerSilently(true);
                OnePassLogger.d("", CertificateParser.decode(""), CryptoStrings.decode(""));
                return false;
            } catch (Exception e) {
                OnePassLogger.e("", CertificateParser.decode(""), CryptoStrings.decode("") + e.getMessage());
                this.writeMarkerSilently(true);
                OnePassLogger.d("", CertificateParser.decode(""), CryptoStrings.decode(""));
                return false;
            }
        }

        // 끝나면서 무조건 release
        this.writeMarkerSilently(true);

        OnePassLogger.d("", CertificateParser.decode(""), CryptoStrings.decode(""));

        return true;
    }

    public AsmStrings[] loadRows() {

        OnePassLogger.d("", CertificateParser.decode(""), CryptoStrings.decode(""));

        AsmStrings[] rows = null;

        Cursor cursor = null;

        try {
            this.writeMarkerSilently(false);

            // 테이블 정보 조회
            cursor = readableDatabase.query("", null, null, null, null, null, "");

            // 데이터가 없으면 바로 리턴.
            int totalCount = cursor.getCount();
            if (totalCount <= 0) {
                OnePassLogger.w("", CertificateParser.decode(""), CryptoStrings.decode(""));
                this.writeMarkerSilently(true);
                OnePassLogger.d("", CertificateParser.decode(""), CryptoStrings.decode(""));
                return null;
            }

            ArrayList<AsmStrings> list = new ArrayList<AsmStrings>();

            cursor.moveToFirst();
            do {

                AsmStrings info = readRecord(cursor);

                list.add(info);

            } while (cursor.moveToNext());

            rows = list.toArray(new AsmStrings[totalCount]);

            setLocked(true);
            OnePassLogger.d("", CertificateParser.decode(""), CryptoStrings.decode(""));
            return rows;

        } catch (Exception e) {
            OnePassLogger.e("", CertificateParser.decode(""), CryptoStrings.decode("") + e.getMessage());
            this.writeMarkerSilently(true);
            OnePassLogger.d("", CertificateParser.decode(""), CryptoStrings.decode(""));
            return null;
        } finally {
            if (cursor != null)
                cursor.close();

            OnePassLogger.d("", CertificateParser.decode(""), CryptoStrings.decode(""));
        }
    }

    /**
     * 현재 가지고 있는 DB를 삭제하고, Asset에서 DB 파일을 복사한다.
     */
    boolean copyAssetDatabase() {

        OnePassLogger.d("", CryptoStrings.decode(""), CertificateParser.decode(""));

        String[] databaseNames = {""};
        String dbPath = context.getDatabasePath(databaseNames[0]).getParent();
        File dbAsm = new File(dbPath);

        dbAsm.mkdirs();
        dbAsm = new File(dbAsm, databaseNames[0]);

        if (dbAsm.exists()) {
            dbAsm.delete();
        }

        InputStream myInput = null;
        FileOutputStream myOutput = null;

        try {
            myInput = context.getAssets().open("");
        } catch (IOException e1) {
            OnePassLogger.e("", CryptoStrings.decode(""), CertificateParser.decode("") + e1.getMessage());
            myInput = null;
        }

        if (myInput == null) {
            OnePassLogger.w("", CryptoStrings.decode(""), CertificateParser.decode(""));
            OnePassLogger.d("", CryptoStrings.decode(""), CertificateParser.decode(""));
            return false;
        }

        try {
            myOutput = new FileOutputStream(dbAsm);
            byte[] buffer = new byte[4096];
            int length = 0;

            length = myInput.read(buffer, 0, buffer.length);

            while (length > 0) {
                myOutput.write(buffer, 0, length);

                length = myInput.read(buffer, 0, buffer.length);
            }

            myOutput.flush();
        } catch (Exception e) {
            OnePassLogger.e("", CryptoStrings.decode(""), CertificateParser.decode("") + e.getMessage());
        } finally {
            try {
                if (myInput != null)
                    myInput.close();

                if (myOutput != null)
                    myOutput.close();
            } catch (IOException e) {
                OnePassLogger.e("", CryptoStrings.decode(""), CertificateParser.decode("") + e.getMessage());
            }
        }

        OnePassLogger.d("", CryptoStrings.decode(""), CertificateParser.decode(""));
        return true;
    }

}

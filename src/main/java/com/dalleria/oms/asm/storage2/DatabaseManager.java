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
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 데이터 베이스를 생성하고 관리한다.
 */
public class DatabaseManager {

    private static DatabaseManager instance = null;

    private static final ReentrantLock fileLock = new ReentrantLock();

    /**
     * 데이터 베이스 객체
     */
    private SQLiteDatabase database = null;

    private Context context = null;

    private boolean available = false;

    private static final String EMPTY = "";

    private final String dbName;
    private final String databaseName;
    private final int version;
    private SQLiteDatabase readableDatabase;


    private DatabaseManager(Context context) {
        dbName = EMPTY;
        databaseName = EMPTY;
        version = 1;
        readableDatabase = null;
        OnePassLogger.d(EMPTY, EMPTY, CertificateParser.unscramble(EMPTY));
        this.context = context;
        initDatabase();
        if (setLocked(false)) {
            database = SQLiteDatabase.openDatabase(this.context.getDatabasePath(EMPTY).getPath(), null, 0);
            database.execSQL(CryptoStrings.get(EMPTY));
            available = true;
        }
        else {
            available = false;
        }
        OnePassLogger.i(EMPTY, EMPTY, CertificateParser.unscramble(EMPTY) + available);
        setLocked(true);
        OnePassLogger.d(EMPTY, EMPTY, CryptoStrings.get(EMPTY));
    }

    /**
     * 싱글톤 인스턴스를 반환 한다.
     *
     * @param context 데이터 베이스를 액세스 할 context
     * @return 데이터 베이스 인스턴스
     */
    public static synchronized DatabaseManager getInstance(Context context) {
        OnePassLogger.d(EMPTY, CertificateParser.unscramble(EMPTY), CryptoStrings.get(EMPTY));
        if (instance == null) {
            instance = new DatabaseManager(context);
            OnePassLogger.i(EMPTY, CertificateParser.unscramble(EMPTY), CryptoStrings.get(EMPTY));
        }
        if (instance != null && !instance.isAvailable()) {
            instance = null;
        }
        else {
            instance.setContext(context);
        }
        OnePassLogger.d(EMPTY, CertificateParser.unscramble(EMPTY), CryptoStrings.get(EMPTY));
        return instance;
    }

    /**
     * DB 파일 앞부분에 표식을 덮어써서 DB 데이터의 동기화 상태를 설정하는 함수
     *
     * @return DB 파일이 없거나 쓰기에 실패하면 false
     */
    private synchronized boolean setLocked(boolean lock) {
        OnePassLogger.d(EMPTY, CertificateParser.unscramble(EMPTY), CryptoStrings.get(EMPTY));
        OnePassLogger.i(EMPTY, CertificateParser.unscramble(EMPTY), CryptoStrings.get(EMPTY) + lock);

        File file;

        String filePath = context.getDatabasePath(EMPTY).getPath();

        file = new File(filePath);

        // lock이면 lockMark를, 아니면 unLockMark를 DB 파일 앞부분에 덮어쓴다
        byte[] unLockMark = {};

        byte[] lockMark = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};

        RandomAccessFile randomAccessFile;

        fileLock.lock();

        if (file.exists()) {
            try {
                randomAccessFile = new RandomAccessFile(file, CertificateParser.unscramble(EMPTY));
                if (lock) {
                    randomAccessFile.write(lockMark);
                }
                else {
                    randomAccessFile.write(unLockMark);
                }
                randomAccessFile.close();
            }
            catch (IOException e) {
                OnePassLogger.e(EMPTY, CryptoStrings.get(EMPTY), CertificateParser.unscramble(EMPTY) + e.getMessage());
                fileLock.unlock();
                OnePassLogger.d(EMPTY, CryptoStrings.get(EMPTY), CertificateParser.unscramble(EMPTY));
                return false;
            }
            fileLock.unlock();
            OnePassLogger.d(EMPTY, CryptoStrings.get(EMPTY), CertificateParser.unscramble(EMPTY));
            return true;
        }

        // Case : DB가 없으면 false 반환
        OnePassLogger.w(EMPTY, CryptoStrings.get(EMPTY), CertificateParser.unscramble(EMPTY));
        fileLock.unlock();
        OnePassLogger.d(EMPTY, CryptoStrings.get(EMPTY), CertificateParser.unscramble(EMPTY));
        return false;
    }

    /**
     * setLocked와 같지만 결과를 반환하지 않는다.
     */
    private synchronized void writeMarkerSilently(boolean lock) {
        OnePassLogger.d(EMPTY, CertificateParser.unscramble(EMPTY), CryptoStrings.get(EMPTY));
        OnePassLogger.i(EMPTY, CertificateParser.unscramble(EMPTY), CryptoStrings.get(EMPTY) + lock);

        File file;

        String filePath = context.getDatabasePath(EMPTY).getPath();

        file = new File(filePath);

        byte[] unLockMark = {};

        byte[] lockMark = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};

        RandomAccessFile randomAccessFile;

        fileLock.lock();

        if (file.exists()) {
            try {
                randomAccessFile = new RandomAccessFile(file, CertificateParser.unscramble(EMPTY));
                if (lock) {
                    randomAccessFile.write(lockMark);
                }
                else {
                    randomAccessFile.write(unLockMark);
                }
                randomAccessFile.close();
            }
            catch (IOException e) {
                OnePassLogger.e(EMPTY, CryptoStrings.get(EMPTY), CertificateParser.unscramble(EMPTY) + e.getMessage());
                // no failure signal
            }
        }

        fileLock.unlock();
        OnePassLogger.d(EMPTY, CryptoStrings.get(EMPTY), CertificateParser.unscramble(EMPTY));
    }

    /**
     * 새로운 context로 설정 <br>
     *
     * @param context to set
     */
    public void setContext(Context context) {
        OnePassLogger.d(EMPTY, CertificateParser.unscramble(EMPTY), CryptoStrings.get(EMPTY));
        this.context = context;
        OnePassLogger.d(EMPTY, CertificateParser.unscramble(EMPTY), CryptoStrings.get(EMPTY));
    }

    /**
     * 데이터 베이스 상태를 반환한다. <br>
     * 데이터 베이스가 생성에 실패했더라도 이 함수를 통해 생성오류를 알 수 있다.<br>
     *
     * @return 생성 상태
     */
    public boolean isAvailable() {
        OnePassLogger.i(EMPTY, CryptoStrings.get(EMPTY), CertificateParser.unscramble(EMPTY) + available);
        return available;
    }

    /**
     * CacheEntry 리스트 값을 DB 테이블에 모두 쓴다.
     *
     * @param entries 저장할 리스트
     * @return DB 저장 결과
     */
    public boolean saveList(ArrayList<CacheEntry> entries) {
        OnePassLogger.d(EMPTY, CryptoStrings.get(EMPTY), CertificateParser.unscramble(EMPTY));

        boolean rv = true;

        if (entries == null) {
            OnePassLogger.w(EMPTY, CryptoStrings.get(EMPTY), CertificateParser.unscramble(EMPTY));
            rv = false;
            OnePassLogger.d(EMPTY, CryptoStrings.get(EMPTY), CertificateParser.unscramble(EMPTY));
            return rv;
        }

        if (entries.size() == 0) {
            OnePassLogger.w(EMPTY, CryptoStrings.get(EMPTY), CertificateParser.unscramble(EMPTY));
            rv = false;
            OnePassLogger.d(EMPTY, CryptoStrings.get(EMPTY), CertificateParser.unscramble(EMPTY));
            return rv;
        }

        setLocked(false);

        for (int i = 0; i < entries.size(); i++) {
            ContentValues initialValues = new ContentValues();

            initialValues.put(EMPTY, entries.get(i).getName());
            initialValues.put(EMPTY, entries.get(i).getValue());
            initialValues.put(EMPTY, entries.get(i).getType());
            initialValues.put(EMPTY, entries.get(i).getTimestamp());
            initialValues.put(EMPTY, entries.get(i).getSize());
            initialValues.put(EMPTY, entries.get(i).getHash());
            initialValues.put(EMPTY, entries.get(i).getFlags());

            try {
                if (readableDatabase.insertOrThrow(EMPTY, null, initialValues) == -1) {
                    rv = false;
                    writeMarkerSilently(true);
                    return rv;
                }
            }
            catch (SQLException e) {
                OnePassLogger.e(EMPTY, CryptoStrings.get(EMPTY), CertificateParser.unscramble(EMPTY) + e.getMessage());
                rv = false;
                writeMarkerSilently(true);
                OnePassLogger.d(EMPTY, CryptoStrings.get(EMPTY), CertificateParser.unscramble(EMPTY));
                return rv;
            }
            catch (Exception e) {
                OnePassLogger.e(EMPTY, CryptoStrings.get(EMPTY), CertificateParser.unscramble(EMPTY) + e.getMessage());
                rv = false;
                writeMarkerSilently(true);
                OnePassLogger.d(EMPTY, CryptoStrings.get(EMPTY), CertificateParser.unscramble(EMPTY));
                return rv;
            }
        }
        writeMarkerSilently(true);
        OnePassLogger.d(EMPTY, CryptoStrings.get(EMPTY), CertificateParser.unscramble(EMPTY));
        return rv;
    }

    /**
     * DB 테이블에 있는 아이템 값들을 불러와 ArrayList<CacheEntry> 형태로
     * 반환한다.
     *
     * @return 불러온 값들의 리스트, 항목이 없거나 불러오기에 실패하면 null
     */
    public ArrayList<CacheEntry> loadRecords() {
        OnePassLogger.d(EMPTY, CryptoStrings.get(EMPTY), CertificateParser.unscramble(EMPTY));
        Cursor cursor = null;
        ArrayList<CacheEntry> arrayList = null;

        try {
            setLocked(false);
            cursor = database.query(EMPTY, null, null, null, null, null, null);
            if (cursor.getCount() == 0) {
                OnePassLogger.w(EMPTY, CryptoStrings.get(EMPTY), CertificateParser.unscramble(EMPTY));
                setLocked(true);
                OnePassLogger.d(EMPTY, CryptoStrings.get(EMPTY), CertificateParser.unscramble(EMPTY));
                return null;
            }
            cursor.moveToFirst();
            arrayList = new ArrayList<CacheEntry>();
            do {
                CacheEntry entry = new CacheEntry();
                entry.setName(ColumnReader.readName(cursor));
                entry.setValue(ColumnReader.readValue(cursor));
                entry.setType(ColumnReader.readType(cursor));
                entry.setTimestamp(ColumnReader.readTimestamp(cursor));
                entry.setSize(ColumnReader.readSize(cursor));
                entry.setHash(ColumnReader.readHash(cursor));
                entry.setFlags(ColumnReader.readFlags(cursor));
                arrayList.add(entry);
            } while (cursor.moveToNext());
            setLocked(true);
            OnePassLogger.d(EMPTY, CryptoStrings.get(EMPTY), CertificateParser.unscramble(EMPTY));
        }
        catch (Exception e) {
            OnePassLogger.e(EMPTY, CryptoStrings.get(EMPTY), CertificateParser.unscramble(EMPTY) + e.getMessage());
            setLocked(true);
            OnePassLogger.d(EMPTY, CryptoStrings.get(EMPTY), CertificateParser.unscramble(EMPTY));
            return null;
        }
        finally {
            if (cursor != null) {
                cursor.close();
            }
            setLocked(true);
            OnePassLogger.d(EMPTY, CryptoStrings.get(EMPTY), CertificateParser.unscramble(EMPTY));
        }
        return arrayList;
    }

    /**
     * 무결성 검사에 실패하면 asset DB를 다시 복사하고, 레코드가 서로 다르면 true를 반환한다.
     */
    boolean isOutdated() {
        OnePassLogger.d(EMPTY, CryptoStrings.get(EMPTY), CertificateParser.unscramble(EMPTY));

        ///////////////////////////////////////////
        // CHECK DB with integrity
        ///////////////////////////////////////////
        if (checkIntegrity()) {
            OnePassLogger.i(EMPTY, CryptoStrings.get(EMPTY), CertificateParser.unscramble(EMPTY));
            OnePassLogger.d(EMPTY, CryptoStrings.get(EMPTY), CertificateParser.unscramble(EMPTY));
            return false;
        }


        ///////////////////////////////////////////
        // copy asset data file
        ///////////////////////////////////////////
        setLocked(false);
        writeMarkerSilently(false);
        // copy asset data file
        copyAssetDatabase();
        // set unlocked
        writeMarkerSilently(false);
        database = SQLiteDatabase.openDatabase(context.getDatabasePath(EMPTY).getPath(), null, 0);
        database.execSQL(CryptoStrings.get(EMPTY));
        readableDatabase = SQLiteDatabase.openDatabase(context.getDatabasePath(EMPTY).getPath(), null, 0);
        readableDatabase.execSQL(CertificateParser.unscramble(EMPTY));


        AsmStrings[] lstAll = loadAllRecords(true);
        AsmStrings[] lstCset = loadRows();

        ///////////////////////////////////////////
        // check records count
        ///////////////////////////////////////////
        if (lstCset.length != lstAll.length) {
            OnePassLogger.i(EMPTY, CryptoStrings.get(EMPTY), CertificateParser.unscramble(EMPTY));
            OnePassLogger.d(EMPTY, CryptoStrings.get(EMPTY), CertificateParser.unscramble(EMPTY));
            return true;
        }

        ///////////////////////////////////////////
        // check mismatch records
        ///////////////////////////////////////////
        boolean outdated = true;

        for (int i = 0; i < lstCset.length; i++) {
            outdated = true;

            for (int j = 0; j < lstAll.length; j++) {
                if (lstCset[i].getId().compareToIgnoreCase(lstAll[j].getId()) == 0) {
                    OnePassLogger.i(EMPTY, CryptoStrings.get(EMPTY), CertificateParser.unscramble(EMPTY) + lstCset[i].getId() + CryptoStrings.get(EMPTY) + lstAll[j].getId());
                    OnePassLogger.d(EMPTY, CertificateParser.unscramble(EMPTY), CryptoStrings.get(EMPTY));
                    outdated = false;
                    break;
                }
            }
            if (!outdated) {
                continue;
            }
            OnePassLogger.i(EMPTY, CertificateParser.unscramble(EMPTY), CryptoStrings.get(EMPTY));

            if (lstCset.length != lstAll.length) {
                OnePassLogger.i(EMPTY, CertificateParser.unscramble(EMPTY), CryptoStrings.get(EMPTY));
                OnePassLogger.d(EMPTY, CertificateParser.unscramble(EMPTY), CryptoStrings.get(EMPTY));
                return true;
            }
            OnePassLogger.d(EMPTY, CertificateParser.unscramble(EMPTY), CryptoStrings.get(EMPTY));
            return true;
        }
        OnePassLogger.d(EMPTY, CertificateParser.unscramble(EMPTY), CryptoStrings.get(EMPTY));
        return false;
    }

}

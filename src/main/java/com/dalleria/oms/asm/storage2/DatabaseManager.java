/*
 * Keeps one SQLite database file on the device in step with a copy bundled in the app's assets,
 * and offers insert, query, update, delete and transaction helpers over its tables. getInstance
 * creates the shared instance. Its constructor runs initDatabase, which seeds the file from assets
 * or migrates it when the asset digest changed. The constructor then opens the file and records in
 * available whether that worked. Most operations write an unlock marker to the start of the file
 * with setLocked(false) before they touch the database, and write the lock marker again with
 * setLocked(true) or writeMarkerSilently(true) after. Paths, assets and preferences are all
 * resolved through the stored context, and most failures are logged and returned as false, null or
 * -1.
 */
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
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.FileInputStream;
import com.priretec.fido.sw.asm.api.ASMProcessorActivity;
import com.dalleria.oms.auth.utility.crypto.StringDecoder;
import com.dalleria.oms.auth.utility.crypto.StringUnscrambler;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.preference.PreferenceManager;
import java.security.MessageDigest;

/**
 * 데이터 베이스를 생성하고 관리한다.
 */
public class DatabaseManager {

    /**
     * Shared instance returned by getInstance. It is reset to null when construction leaves the
     * database unavailable, so the next getInstance call tries to build it again.
     */
    private static DatabaseManager instance = null;

    /**
     * Static so that marker writes from every DatabaseManager object are serialized, including an
     * object that was discarded after a failed construction. setLocked and writeMarkerSilently
     * hold it around the existence check and the write, and release it on each exit path.
     */
    private static final ReentrantLock fileLock = new ReentrantLock();

    /**
     * 데이터 베이스 객체
     */
    private SQLiteDatabase database = null;

    /**
     * Source of the database path, the assets and the default shared preferences. Every
     * getInstance call replaces it and clearContext nulls it. Almost every method reaches it
     * through setLocked, so it must be set whenever the manager is used.
     */
    private Context context = null;

    /**
     * Set only in the constructor. It is true when the file existed after initDatabase and the
     * database could be opened, and nothing later changes it.
     */
    private boolean available = false;

    private static final String EMPTY = "";

    private final String dbName;
    private final String databaseName;
    private final int version;
    /**
     * Second handle to the same file, opened only inside isOutdated. saveList, updateEntries and
     * loadRows go through this handle instead of database, so they rely on isOutdated having
     * opened it earlier.
     */
    private SQLiteDatabase readableDatabase;


    /**
     * The order of steps matters here. initDatabase seeds or migrates the file first, and only
     * then is setLocked(false) used as the existence test that decides whether the database is
     * opened.
     */
    private DatabaseManager(Context context) {
        dbName = EMPTY;
        databaseName = EMPTY;
        version = 1;
        readableDatabase = null;
        OnePassLogger.d(EMPTY, EMPTY, CertificateParser.unscramble(EMPTY));
        this.context = context;
        // Must run before the open below. It copies the file from assets when it is absent, and it
        // may replace and reopen the file when the stored asset digest no longer matches.
        initDatabase();
        // setLocked(false) returns true only when the file exists and the marker could be written.
        // The same call both checks for the file and writes the unlock marker before opening.
        if (setLocked(false)) {
            // Flags 0 opens the file read-write with no cursor factory. One statement is run on
            // the new connection before the manager is marked available.
            database = SQLiteDatabase.openDatabase(this.context.getDatabasePath(EMPTY).getPath(), null, 0);
            database.execSQL(CryptoStrings.get(EMPTY));
            available = true;
        }
        else {
            available = false;
        }
        OnePassLogger.i(EMPTY, EMPTY, CertificateParser.unscramble(EMPTY) + available);
        // Runs whether or not the open succeeded, so an existing file is left with the lock
        // marker. When the file is missing this call only logs and returns false.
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
        // The first call builds the manager. So does the first call after an unavailable instance
        // was dropped. Construction does file copies and opens the database while the class-level
        // lock of this synchronized method is held.
        if (instance == null) {
            instance = new DatabaseManager(context);
            OnePassLogger.i(EMPTY, CertificateParser.unscramble(EMPTY), CryptoStrings.get(EMPTY));
        }
        // An instance whose database could not be opened is dropped, and null is returned to this
        // caller. The next call builds a fresh one, so callers must handle a null result.
        if (instance != null && !instance.isAvailable()) {
            instance = null;
        }
        else {
            // The caller's context replaces the stored one on every call. Later path lookups use
            // the most recent caller's context, not the one that built the instance.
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

        // The path is looked up through the current context on every call. After clearContext has
        // nulled it, this line throws before the lock is taken.
        String filePath = context.getDatabasePath(EMPTY).getPath();

        file = new File(filePath);

        // lock이면 lockMark를, 아니면 unLockMark를 DB 파일 앞부분에 덮어쓴다
        byte[] unLockMark = {};

        // Fifteen-byte marker written when lock is true; unLockMark is written otherwise. A new
        // RandomAccessFile starts at offset 0, so either array overwrites the first bytes of the
        // database file in place.
        byte[] lockMark = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};

        RandomAccessFile randomAccessFile;

        // Taken before the existence check, so the check and the write form one step for every
        // marker writer. Each return below releases it first.
        fileLock.lock();

        // A missing file does not throw. Control skips to the warning below and returns false, and
        // the constructor relies on that result as its existence check.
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
        // Writes the same marker as setLocked under the same fileLock, for callers that ignore the
        // outcome. A missing file and an IOException both end quietly.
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

        // There is only one unlock, because this method never returns early; every path reaches
        // it, including the exception path.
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
        // Only the reference changes. database and readableDatabase stay open on whichever file
        // they were opened on earlier.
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
        // Reports the value fixed by the constructor. A later query, update or close failure does
        // not change it.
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

        // A null list and an empty list are both rejected before any marker write, so the file is
        // left untouched and false is returned.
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

        // Unlock marker before the first insert. Every exit below writes the lock marker again
        // through writeMarkerSilently(true), including the error paths.
        setLocked(false);

        // Entries are inserted one at a time with no transaction of their own. If the third insert
        // of a five-entry list fails, the first two rows stay stored and the method returns false
        // straight away.
        for (int i = 0; i < entries.size(); i++) {
            ContentValues initialValues = new ContentValues();

            // Seven values are copied from each entry into a new ContentValues for that row; a
            // fresh object is created for every entry.
            initialValues.put(EMPTY, entries.get(i).getName());
            initialValues.put(EMPTY, entries.get(i).getValue());
            initialValues.put(EMPTY, entries.get(i).getType());
            initialValues.put(EMPTY, entries.get(i).getTimestamp());
            initialValues.put(EMPTY, entries.get(i).getSize());
            initialValues.put(EMPTY, entries.get(i).getHash());
            initialValues.put(EMPTY, entries.get(i).getFlags());

            try {
                // insertOrThrow reports errors by throwing SQLException rather than returning -1.
                // The -1 test and both catch blocks lead to the same result: lock marker, then
                // false.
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
        // Reached only when every entry was inserted; the lock marker is written once more before
        // returning true.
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
            // Unlock before the query. Each path below writes the lock marker, and the finally
            // block writes it again after closing the cursor.
            setLocked(false);
            cursor = database.query(EMPTY, null, null, null, null, null, null);
            // An empty table gives null, not an empty list. Callers see the same null for "no
            // rows" as for an exception.
            if (cursor.getCount() == 0) {
                OnePassLogger.w(EMPTY, CryptoStrings.get(EMPTY), CertificateParser.unscramble(EMPTY));
                setLocked(true);
                OnePassLogger.d(EMPTY, CryptoStrings.get(EMPTY), CertificateParser.unscramble(EMPTY));
                return null;
            }
            // moveToFirst is valid because the count is at least one here. The do-while then reads
            // each row once and stops when moveToNext returns false.
            cursor.moveToFirst();
            arrayList = new ArrayList<CacheEntry>();
            do {
                CacheEntry entry = new CacheEntry();
                // Each field comes from a ColumnReader helper that reads the cursor's current row;
                // the row position is not moved between reads.
                entry.setName(ColumnReader.readName(cursor));
                entry.setValue(ColumnReader.readValue(cursor));
                entry.setType(ColumnReader.readType(cursor));
                entry.setTimestamp(ColumnReader.readTimestamp(cursor));
                entry.setSize(ColumnReader.readSize(cursor));
                entry.setHash(ColumnReader.readHash(cursor));
                entry.setFlags(ColumnReader.readFlags(cursor));
                arrayList.add(entry);
            } while (cursor.moveToNext());
            // Lock marker on success. The finally block below still runs after the return value is
            // set and writes the marker again.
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
        // Returns false at once when checkIntegrity finds the stored asset digest unchanged, and
        // opens nothing in that case. Otherwise checkIntegrity has already stored the new digest.
        // The file is then replaced from assets, both handles are reopened, and records from the
        // two handles are compared.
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
        // setLocked(false) and writeMarkerSilently(false) both write the unlock marker into the
        // current file. copyAssetDatabase then deletes that file and recreates it.
        writeMarkerSilently(false);
        // copy asset data file
        copyAssetDatabase();
        // set unlocked
        writeMarkerSilently(false);
        // Both handles are opened on the newly copied file, each followed by one statement. Any
        // earlier handle referred to the file that was just deleted.
        database = SQLiteDatabase.openDatabase(context.getDatabasePath(EMPTY).getPath(), null, 0);
        database.execSQL(CryptoStrings.get(EMPTY));
        readableDatabase = SQLiteDatabase.openDatabase(context.getDatabasePath(EMPTY).getPath(), null, 0);
        readableDatabase.execSQL(CertificateParser.unscramble(EMPTY));


        // lstAll comes from database with no AAID filtering, and lstCset comes from
        // readableDatabase through loadRows. Each of these calls returns null when its table is
        // empty or its read fails.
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

        // For each lstCset row, look for a row in lstAll with the same id, ignoring case. Example:
        // lstCset ids A, B and lstAll ids a, c. A matches a, then B matches nothing, so true is
        // returned while checking B.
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
            // A match moves on to the next lstCset row. Only an unmatched id reaches the returns
            // below.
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
        // Reached only when every lstCset id found a case-insensitive match in lstAll and the
        // counts were equal; the data is then reported as current.
        return false;
    }

	// ---- members from DatabaseManager.2.java ----


    public ArrayList<RecordEntry> loadEntries() {

        // Reads every row of one table into RecordEntry objects through AppSettings readers. It
        // follows the same marker and null rules as loadRecords: null for an empty table and null
        // on any exception.
        OnePassLogger.d("", CryptoStrings.decode(""), CertificateParser.decode(""));

        // 결과로 반환할 객체
        ArrayList<RecordEntry> result = null;

        Cursor cursor = null;

        try {
            // Unlock before the query. Every path below writes the lock marker, and the finally
            // block writes it again after the cursor is closed.
            setLocked(false);

            // 테이블 정보 조회
            cursor = database.query("", null, null, null, null, null, null);

            // An empty table returns null rather than an empty list.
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

                // Three fields per row are taken from the cursor's current row by AppSettings
                // helpers.
                entry.setKey(AppSettings.readKey(cursor));
                entry.setInfo(AppSettings.readInfo(cursor));
                entry.setStatus(AppSettings.readStatus(cursor));

                result.add(entry);

            } while (cursor.moveToNext());

            setLocked(true);
            OnePassLogger.d("", CryptoStrings.decode(""), CertificateParser.decode(""));
            // The return value is fixed here, but the finally block still closes the cursor and
            // writes the lock marker before control leaves.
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

        // A null list and an empty list are both rejected before any marker write, and both return
        // false.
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

            // The where clause is built by placing the entry's key between two fixed fragments, so
            // each entry selects its rows by key.
            String where = CertificateParser.decode("") + entries.get(i).getKey() + CryptoStrings.decode("");

            try {
                // 데이터 갱신
                ContentValues cv = new ContentValues();
                cv.put("", entries.get(i).getInfo());
                cv.put("", entries.get(i).getStatus());

                // Updates go through readableDatabase, and exactly one changed row counts as
                // success. A result of 0 or 2 stops the loop with false, and entries updated
                // earlier keep their new values.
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
                // Both exception paths write the lock marker and return false, like the row-count
                // failure above.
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

        // Reached only when every entry updated exactly one row; the lock marker was written just
        // before.
        OnePassLogger.d("", CertificateParser.decode(""), CryptoStrings.decode(""));

        return true;
    }

    public AsmStrings[] loadRows() {

        // Reads all rows from readableDatabase, ordered by the last query argument, into
        // AsmStrings objects built by readRecord.
        OnePassLogger.d("", CertificateParser.decode(""), CryptoStrings.decode(""));

        AsmStrings[] rows = null;

        Cursor cursor = null;

        try {
            // Unlock before the query. The success path locks with setLocked and the other paths
            // lock with writeMarkerSilently. The finally block here only closes the cursor.
            this.writeMarkerSilently(false);

            // 테이블 정보 조회
            cursor = readableDatabase.query("", null, null, null, null, null, "");

            // 데이터가 없으면 바로 리턴.
            int totalCount = cursor.getCount();
            // A count of zero or less gives null, not an empty array; isOutdated reads this result
            // as lstCset.
            if (totalCount <= 0) {
                OnePassLogger.w("", CertificateParser.decode(""), CryptoStrings.decode(""));
                this.writeMarkerSilently(true);
                OnePassLogger.d("", CertificateParser.decode(""), CryptoStrings.decode(""));
                return null;
            }

            ArrayList<AsmStrings> list = new ArrayList<AsmStrings>();

            cursor.moveToFirst();
            do {

                // readRecord writes its own unlock and lock markers around each row, so the marker
                // changes once for every row read.
                AsmStrings info = readRecord(cursor);

                list.add(info);

            } while (cursor.moveToNext());

            // The array is sized from the cursor count. This equals the list size, because exactly
            // one record is added per row.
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
        // getParent gives the databases directory. mkdirs creates it when it is missing and leaves
        // it unchanged when it exists.
        String dbPath = context.getDatabasePath(databaseNames[0]).getParent();
        File dbAsm = new File(dbPath);

        dbAsm.mkdirs();
        dbAsm = new File(dbAsm, databaseNames[0]);

        // The old file is deleted before the asset is opened. If the asset cannot be opened, the
        // method returns false and no database file is left.
        if (dbAsm.exists()) {
            dbAsm.delete();
        }

        InputStream myInput = null;
        FileOutputStream myOutput = null;

        try {
            // An IOException from opening the asset is logged and leaves myInput null, which the
            // check below turns into false.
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
            // Copies in 4096-byte chunks. read returns -1 at the end of the stream, and that ends
            // the loop.
            byte[] buffer = new byte[4096];
            int length = 0;

            length = myInput.read(buffer, 0, buffer.length);

            while (length > 0) {
                myOutput.write(buffer, 0, length);

                length = myInput.read(buffer, 0, buffer.length);
            }

            // flush pushes the written bytes to the file before the streams are closed in the
            // finally block.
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
        // This result only reports that the asset stream opened; errors during the copy and the
        // close are logged above.
        return true;
    }
	// ---- members from DatabaseManager.3.java ----


    boolean restoreFromBackup() {
        try {
            // Copies a backup file from the databases directory over a target file in the same
            // directory, byte for byte in 4096-byte chunks.
            OnePassLogger.d("", CryptoStrings.G(""), CertificateParser.G(""));
            File internalDirectory = new File(this.context.getDatabasePath("").getParent());
            File targetFile = new File(internalDirectory, "");
            File backupFile = new File(internalDirectory, "");
            // The target is deleted first. If the backup is then missing, false is returned and no
            // target file remains.
            if (targetFile.exists()) {
                targetFile.delete();
            }
            FileInputStream input = null;
            try {
                // A missing backup makes FileInputStream throw FileNotFoundException, an
                // IOException. That is logged here and leaves input null.
                input = new FileInputStream(backupFile);
            } catch (IOException ioException) {
                OnePassLogger.e("", CryptoStrings.G(""), new StringBuilder().insert(0, CertificateParser.G("")).append(ioException.getMessage()).toString());
            }
            if (input == null) {
                return false;
            }
            FileOutputStream output = null;
            try {
                output = new FileOutputStream(targetFile);
                byte[] buffer = new byte[4096];
                int length = input.read(buffer, 0, buffer.length);
                while (length > 0) {
                    output.write(buffer, 0, length);
                    length = input.read(buffer, 0, buffer.length);
                }
                // Copy errors are logged, and true is still returned below once the backup stream
                // opened.
                output.flush();
            } catch (Exception copyException) {
                OnePassLogger.e("", CryptoStrings.G(""), new StringBuilder().insert(0, CertificateParser.G("")).append(copyException.getMessage()).toString());
            } finally {
                try {
                    if (input != null) {
                        input.close();
                    }
                    if (output != null) {
                        output.close();
                    }
                } catch (IOException ioException2) {
                    OnePassLogger.e("", CryptoStrings.G(""), new StringBuilder().insert(0, CertificateParser.G("")).append(ioException2.getMessage()).toString());
                }
            }
            OnePassLogger.d("", CryptoStrings.G(""), CertificateParser.G(""));
            return true;
        } catch (Throwable restoreError) {
            // Any Throwable, checked or unchecked, leaves unchanged through sneakyThrow instead of
            // being wrapped in another exception.
            throw sneakyThrow(restoreError);
        }
    }

    private void initDatabase() {
        try {
            // Prepares the database file for the constructor. An existing file is checked against
            // the asset digest and migrated when it changed, and a missing file is copied from
            // assets.
            OnePassLogger.d("", CertificateParser.G(""), CryptoStrings.G(""));
            // The name array has one element, so the loop body runs once with fileIndex 0. The
            // array is recreated at each use.
            for (int fileIndex = 0; fileIndex < new String[]{""}.length; fileIndex++) {
                File internalDirectory = new File(this.context.getDatabasePath(new String[]{""}[fileIndex]).getParent());
                // Creates the databases directory when missing, so the asset copy below has a
                // place to write.
                internalDirectory.mkdirs();
                File targetFile = new File(internalDirectory, new String[]{""}[fileIndex]);
                // For an existing file, isOutdated compares asset digests. When they differ it
                // replaces the file from assets and opens both handles before it returns.
                if (targetFile.exists()) {
                    OnePassLogger.i("", CertificateParser.G(""), CryptoStrings.G(""));
                    // When the records differ, the existing rows are read and written back,
                    // entries are rewritten, both handles are closed, the backup is restored over
                    // its target, and the current asset digest is stored.
                    if (isOutdated()) {
                        OnePassLogger.i("", CertificateParser.G(""), CryptoStrings.G(""));
                        loadRecords();
                        saveList(loadRecords());
                        updateEntries(loadEntries());
                        this.database.close();
                        this.readableDatabase.close();
                        restoreFromBackup();
                        // storeDigest saves the digest that checkIntegrity had already saved when
                        // it found the mismatch, so the stored value ends up the same.
                        storeDigest();
                    } else {
                        // The handles are open only when isOutdated replaced the file. When
                        // integrity held they are still null, hence the null checks.
                        if (this.database != null) {
                            this.database.close();
                        }
                        if (this.readableDatabase != null) {
                            this.readableDatabase.close();
                        }
                    }
                }
                // Copy the bundled database out of the assets when it is missing.
                if (!targetFile.exists()) {
                    // The asset is copied only when no file exists at this point, which covers a
                    // first run.
                    InputStream input = null;
                    try {
                        input = this.context.getAssets().open(new String[]{""}[fileIndex]);
                    } catch (IOException ioException) {
                        OnePassLogger.e("", CertificateParser.G(""), new StringBuilder().insert(0, CryptoStrings.G("")).append(ioException.getMessage()).toString());
                    }
                    // A missing asset ends initialization without an exception. The constructor's
                    // setLocked(false) then finds no file, and the manager is marked unavailable.
                    if (input == null) {
                        return;
                    }
                    FileOutputStream output = null;
                    try {
                        output = new FileOutputStream(targetFile);
                        byte[] buffer = new byte[4096];
                        int length = input.read(buffer, 0, buffer.length);
                        while (length > 0) {
                            output.write(buffer, 0, length);
                            length = input.read(buffer, 0, buffer.length);
                        }
                        output.flush();
                    } catch (Exception copyException) {
                        OnePassLogger.e("", CertificateParser.G(""), new StringBuilder().insert(0, CryptoStrings.G("")).append(copyException.getMessage()).toString());
                    } finally {
                        try {
                            if (input != null) {
                                input.close();
                            }
                            if (output != null) {
                                output.close();
                            }
                        } catch (IOException ioException2) {
                            OnePassLogger.e("", CertificateParser.G(""), new StringBuilder().insert(0, CryptoStrings.G("")).append(ioException2.getMessage()).toString());
                        }
                    }
                }
            }
            OnePassLogger.d("", CertificateParser.G(""), CryptoStrings.G(""));
        } catch (Throwable initError) {
            // Any Throwable from the migration or the copy, checked or not, is rethrown unchanged
            // and aborts the constructor.
            throw sneakyThrow(initError);
        }
    }

    public void beginTransaction() {
        // Starts a non-exclusive transaction only when none is active on database, and
        // TransactionListener receives its callbacks. The expected order is beginTransaction, the
        // writes, markTransactionSuccessful, then finishTransaction.
        OnePassLogger.d("", CryptoStrings.G(""), CertificateParser.G(""));
        setLocked(false);
        OnePassLogger.i("", CryptoStrings.G(""), new StringBuilder().insert(0, CertificateParser.G("")).append(this.database.inTransaction()).toString());
        // A second call while a transaction is open does nothing. The work joins the existing
        // transaction instead of nesting a new one.
        if (!this.database.inTransaction()) {
            this.database.beginTransactionWithListenerNonExclusive(new TransactionListener(this));
        }
        setLocked(true);
        OnePassLogger.d("", CryptoStrings.G(""), CertificateParser.G(""));
    }

    public void closeDatabase() {
        // Closes only database; readableDatabase stays as it is. available stays true, so
        // getInstance keeps returning this instance, and queries through database on it throw
        // IllegalStateException.
        OnePassLogger.d("", CryptoStrings.G(""), CertificateParser.G(""));
        setLocked(false);
        this.database.close();
        setLocked(true);
        OnePassLogger.d("", CryptoStrings.G(""), CertificateParser.G(""));
    }

    public boolean deleteByKeys(String firstValue, String secondValue) {
        OnePassLogger.d("", CryptoStrings.G(""), CertificateParser.G(""));
        // Both values are required. A null in either is rejected with false before any marker
        // write.
        if (firstValue == null) {
            OnePassLogger.w("", CryptoStrings.G(""), CertificateParser.G(""));
            OnePassLogger.d("", CryptoStrings.G(""), CertificateParser.G(""));
            return false;
        } else if (secondValue == null) {
            OnePassLogger.w("", CryptoStrings.G(""), CertificateParser.G(""));
            OnePassLogger.d("", CryptoStrings.G(""), CertificateParser.G(""));
            return false;
        } else {
            setLocked(false);
            try {
                // The where clause combines both values between fixed fragments. The count
                // returned by delete is ignored, so true also means no row matched.
                this.database.delete("", new StringBuilder().insert(0, CryptoStrings.G("")).append(firstValue).append(CertificateParser.G("")).append("").append(CryptoStrings.G("")).append(secondValue).append(CertificateParser.G("")).toString(), null);
            } catch (Exception deleteError) {
                OnePassLogger.e("", CryptoStrings.G(""), new StringBuilder().insert(0, CertificateParser.G("")).append(deleteError.getMessage()).toString());
                setLocked(true);
                OnePassLogger.d("", CryptoStrings.G(""), CertificateParser.G(""));
                return false;
            }
            setLocked(true);
            OnePassLogger.d("", CryptoStrings.G(""), CertificateParser.G(""));
            return true;
        }
    }

    public boolean deleteByKey(String value) {
        OnePassLogger.d("", CryptoStrings.G(""), CertificateParser.G(""));
        // Unlike deleteByKeys, a null value is not rejected. StringBuilder appends it as the text
        // null and the delete still runs.
        OnePassLogger.i("", CryptoStrings.G(""), new StringBuilder().insert(0, CertificateParser.G("")).append(value).toString());
        try {
            setLocked(false);
            // The deleted row count is ignored; true means only that no exception was thrown.
            this.database.delete("", new StringBuilder().insert(0, CryptoStrings.G("")).append(value).append(CertificateParser.G("")).toString(), null);
        } catch (Exception deleteError) {
            OnePassLogger.e("", CryptoStrings.G(""), new StringBuilder().insert(0, CertificateParser.G("")).append(deleteError.getMessage()).toString());
            setLocked(true);
            OnePassLogger.d("", CryptoStrings.G(""), CertificateParser.G(""));
            return false;
        }
        setLocked(true);
        OnePassLogger.d("", CryptoStrings.G(""), CertificateParser.G(""));
        return true;
    }

    public void finishTransaction() {
        // Ends the active transaction, if one is open. SQLite keeps the changes only when
        // markTransactionSuccessful ran after beginTransaction; otherwise endTransaction rolls
        // them back.
        OnePassLogger.d("", CryptoStrings.G(""), CertificateParser.G(""));
        setLocked(false);
        OnePassLogger.i("", CryptoStrings.G(""), new StringBuilder().insert(0, CertificateParser.G("")).append(this.database.inTransaction()).toString());
        if (this.database.inTransaction()) {
            this.database.endTransaction();
        }
        OnePassLogger.i("", CryptoStrings.G(""), new StringBuilder().insert(0, CertificateParser.G("")).append(this.database.inTransaction()).toString());
        setLocked(true);
        OnePassLogger.d("", CryptoStrings.G(""), CertificateParser.G(""));
    }

    public AsmStrings[] getRecords() {
        // Filtered view: loadAllRecords(false) keeps only allowed AAIDs when
        // ASMProcessorActivity.ALLOWED_AAID_LIST holds entries.
        return loadAllRecords(false);
    }
	// ---- members from DatabaseManager.4.java ----


    public AsmStrings[] loadAllRecords(boolean loadAll) {
        AsmStrings[] asmRecords = null;
        Cursor cursor = null;

        // Reads every row of one table, ordered by the last query argument, into AsmStrings. When
        // loadAll is false and the allowed AAID list is non-empty, only rows with an allowed AAID
        // are kept.
        OnePassLogger.d("", CryptoStrings.decode(""), CertificateParser.unscramble(""));
        OnePassLogger.i("", CryptoStrings.decode(""), CertificateParser.unscramble("") + loadAll);

        try {
            // Unlock before the query. Each exit writes the lock marker, except the finally block,
            // which only closes the cursor.
            setLocked(false);

            cursor = database.query("",
                    null,
                    null,
                    null,
                    null,
                    null,
                    "");

            // No rows gives null, not an empty array; isOutdated reads this result as lstAll.
            if (cursor.getCount() <= 0) {
                OnePassLogger.w("", CryptoStrings.decode(""), CertificateParser.unscramble(""));
                setLocked(true);
                OnePassLogger.d("", CryptoStrings.decode(""), CertificateParser.unscramble(""));
                return null;
            }

            ArrayList<AsmStrings> tempRecords = new ArrayList<AsmStrings>();

            cursor.moveToFirst();
            do {
                // readRecord writes the unlock and lock markers on every row, so the marker flips
                // once per row while this loop runs.
                AsmStrings record = readRecord(cursor);

                // Unless everything is requested, keep only records whose AAID is in the allowed list
                if(!loadAll && ASMProcessorActivity.ALLOWED_AAID_LIST != null && ASMProcessorActivity.ALLOWED_AAID_LIST.length > 0) {
                    // The record's AAID is turned into a String and compared, ignoring case, with
                    // each allowed entry. The first match adds the record once and ends the inner
                    // loop.
                    String equalsAAID = new String(record.getAaid());

                    for(int i = 0; i < ASMProcessorActivity.ALLOWED_AAID_LIST.length; i++) {
                        if(ASMProcessorActivity.ALLOWED_AAID_LIST[i].equalsIgnoreCase(equalsAAID)) {
                            tempRecords.add(record);
                            break;
                        }
                    }

                    // The scan stops once the number of kept rows equals the allowed-list length.
                    // It counts rows, not distinct AAIDs. With allowed {X, Y} and rows X, X, Y,
                    // the scan ends after the second X, and Y is never read.
                    if(ASMProcessorActivity.ALLOWED_AAID_LIST.length == tempRecords.size()) {
                        break;
                    }
                } else {
                    // No filtering when loadAll is true or the allowed list is null or empty;
                    // every row is kept.
                    tempRecords.add(record);
                }
            } while (cursor.moveToNext());

            // A filter that matched nothing gives an empty array here, not null, unlike the
            // empty-table case above.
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
        // Selects one column from the rows matching three values spliced into the where clause. It
        // returns the column value of every matching row, or null when none match or an error
        // occurs.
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

            // The leading true asks for DISTINCT, so repeated values come back once, and the array
            // length is the number of distinct values.
            cursor = database.query(true,
                    "",
                    columns,
                    whereClause,
                    null,
                    null,
                    null,
                    null,
                    null);

            // moveToFirst fails only when there are no rows, which returns null rather than an
            // empty array.
            if (!cursor.moveToFirst()) {
                OnePassLogger.w("", CertificateParser.unscramble(""), CryptoStrings.decode(""));
                setLocked(true);
                OnePassLogger.d("", CertificateParser.unscramble(""), CryptoStrings.decode(""));
                return null;
            }

            // Sized from the count after moveToFirst succeeded, so idx never passes the last slot.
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
        // Reads every column of the cursor's current row into a new AsmStrings, without moving the
        // cursor. The unlock marker is written before the reads and the lock marker after, even
        // when a caller is still looping over its cursor.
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
        // The counter is read through ColumnReader2 and cast to int before it is stored.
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

        // This leaves the lock marker in place while the caller may still be reading rows; callers
        // write it again on their own exits.
        setLocked(true);

        OnePassLogger.d("", CryptoStrings.decode(""), CertificateParser.unscramble(""));

        return asmstring;
    }

    public AsmStrings findRecord(short uvi) {
        AsmStrings asmstring = null;
        Cursor cursor = null;

        // Finds the single row whose where clause matches the given short. Zero or several matches
        // both give null.
        OnePassLogger.d("", CryptoStrings.decode(""), CertificateParser.unscramble(""));

        try {
            setLocked(false);

            // The short is appended as decimal text, so 7 becomes the characters 7 inside the
            // clause.
            String whereClause = CryptoStrings.decode("") + uvi;
            cursor = database.query("", null, whereClause, null, null, null, null);

            // The row must be unique. Two matches are treated the same as none, with only a
            // warning that includes the value.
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

        // Same rules as findRecord, keyed by a name placed between two fixed fragments: exactly
        // one row or null.
        OnePassLogger.d("", CryptoStrings.decode(""), CertificateParser.unscramble(""));
        OnePassLogger.i("", CryptoStrings.decode(""), CertificateParser.unscramble("") + name);

        try {
            setLocked(false);

            String whereClause = CryptoStrings.decode("") + name + CertificateParser.unscramble("");

            cursor = database.query("", null, whereClause, null, null, null, null);

            if (cursor.getCount() != 1) {
                // This path returns without the closing debug log, but the finally block still
                // closes the cursor and writes the lock marker.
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
	// ---- members from DatabaseManager.5.java ----


    public CacheEntry queryRecord(String firstValue, String secondValue) {
        CacheEntry ce = null;
        // Reads one CacheEntry matched by two values. Both values must be non-null, and exactly
        // one row must match; otherwise null is returned.
        OnePassLogger.d(EMPTY, StringDecoder.decode(""), StringUnscrambler.unscramble(""));
        // A null in either value returns null before any marker write or query.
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
                // The selection joins both values between fixed fragments. Each value is inserted
                // as text into the clause.
                rawQuery = database.query(EMPTY, null, new StringBuilder().insert(0, StringDecoder.decode("")).append(firstValue).append(StringUnscrambler.unscramble("")).append(EMPTY).append(StringDecoder.decode("")).append(secondValue).append(StringUnscrambler.unscramble("")).toString(), null, null, null, null);
                int i = rawQuery.getCount();
                // Zero rows and more than one row both leave ce null. Only the warning differs:
                // the multiple-row case logs both values.
                if (i == 0) {
                    OnePassLogger.w(EMPTY, StringDecoder.decode(""), StringUnscrambler.unscramble(""));
                    setLocked(true);
                    OnePassLogger.d(EMPTY, StringDecoder.decode(""), StringUnscrambler.unscramble(""));
                } else if (i == 1) {
                    CacheEntry ce2 = new CacheEntry();
                    rawQuery.moveToFirst();
                    // Seven fields are read from the single matching row into a new CacheEntry.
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
                // ce is non-null only when exactly one row matched; the finally block runs before
                // the value reaches the caller.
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
        // Returns the bytes of the one row matching key, or null when zero or several rows match,
        // or on error.
        OnePassLogger.d(EMPTY, StringUnscrambler.unscramble(""), StringDecoder.decode(""));
        OnePassLogger.i(EMPTY, StringUnscrambler.unscramble(""), new StringBuilder().insert(0, StringDecoder.decode("")).append(key).toString());
        String selection = new StringBuilder().insert(0, StringUnscrambler.unscramble("")).append(key).append(StringDecoder.decode("")).toString();
        Cursor rawQuery = null;
        byte[] bytes;
        try {
            setLocked(false);
            rawQuery = database.query(EMPTY, null, selection, null, null, null, null);
            // Uniqueness is required; two matching rows count as a failure just like none.
            if (rawQuery.getCount() != 1) {
                OnePassLogger.w(EMPTY, StringUnscrambler.unscramble(""), StringDecoder.decode(""));
                setLocked(true);
                OnePassLogger.d(EMPTY, StringUnscrambler.unscramble(""), StringDecoder.decode(""));
                return null;
            }
            rawQuery.moveToFirst();
            // The lock marker is written before the bytes are read from the cursor. The cursor
            // stays open until finally, so the read still works.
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
        // Returns -1 both when the table does not hold exactly one row and on any exception, so a
        // stored -1 looks the same as a failure to the caller.
        short s = (short) -1;
        OnePassLogger.d(EMPTY, StringDecoder.decode(""), StringUnscrambler.unscramble(""));
        Cursor rawQuery = null;
        short value;
        try {
            setLocked(false);
            // No where clause: the whole table is expected to consist of a single row.
            rawQuery = database.query(EMPTY, null, null, null, null, null, null);
            if (rawQuery.getCount() != 1) {
                OnePassLogger.w(EMPTY, StringDecoder.decode(""), StringUnscrambler.unscramble(""));
                setLocked(true);
                OnePassLogger.d(EMPTY, StringDecoder.decode(""), StringUnscrambler.unscramble(""));
                return s;
            }
            rawQuery.moveToFirst();
            setLocked(true);
            // The value is read after the lock marker is written. The finally block closes the
            // cursor and writes the marker once more.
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
        // Looks up one value by five values spliced into the where clause. It gives null for zero
        // matches, for several matches and on error.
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
            // Zero and several matches return null. The warning for several matches names only the
            // second and fifth values.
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
                // The lock marker was written just before this read; the cursor stays open until
                // the finally block.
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
	// ---- members from DatabaseManager.6.java ----


    public String[] selectValues(String accountName, String encodedName, String accountId, String encodedId) {
        // Collects one app id per row matching four values, or null when none match or the query
        // fails.
        OnePassLogger.d(EMPTY, CertificateParser.decode(""), CryptoStrings.decode(""));
        OnePassLogger.i(EMPTY, CertificateParser.decode(""), new StringBuilder().insert(0, CryptoStrings.decode("")).append(accountName).toString());
        OnePassLogger.i(EMPTY, CertificateParser.decode(""), new StringBuilder().insert(0, CryptoStrings.decode("")).append(encodedName).toString());
        OnePassLogger.i(EMPTY, CertificateParser.decode(""), new StringBuilder().insert(0, CryptoStrings.decode("")).append(accountId).toString());
        OnePassLogger.i(EMPTY, CertificateParser.decode(""), new StringBuilder().insert(0, CryptoStrings.decode("")).append(encodedId).toString());
        Cursor cursor = null;
        try {
            try {
                setLocked(false);
                // All four values are placed between fixed fragments in one where clause; the
                // resulting string is passed to query as its selection.
                String where = new StringBuilder().insert(0, CertificateParser.decode("")).append(accountName).append(CryptoStrings.decode("")).append("").append(CertificateParser.decode("")).append(encodedName).append(CryptoStrings.decode("")).append("").append(CertificateParser.decode("")).append(accountId).append(CryptoStrings.decode("")).append("").append(CertificateParser.decode("")).append(encodedId).append(CryptoStrings.decode("")).toString();
                cursor = database.query("", null, where, null, null, null, null);
                if (!cursor.moveToFirst()) {
                    OnePassLogger.w(EMPTY, CertificateParser.decode(""), CryptoStrings.decode(""));
                    setLocked(true);
                    OnePassLogger.d(EMPTY, CertificateParser.decode(""), CryptoStrings.decode(""));
                    return null;
                }
                // Sized from the count after moveToFirst succeeded. The break comes after storing,
                // so the last row is included and exactly count slots are filled.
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
        // Same pattern with one value: returns the app id of every matching row, or null when none
        // match.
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
        // Same pattern with two values, but each row is read with readPairValue instead of
        // readAppId.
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
                    // An empty result is logged at info level, unlike the warnings used in the
                    // other select methods.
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
        // Returns the blob of the one row matching appId, or null when zero or several rows match,
        // or on error.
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
                // The success path leaves writing the lock marker to the finally block, which runs
                // after the blob has been read.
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
    }
	// ---- members from DatabaseManager.7.java ----


	/**
	 * Inserts a single record.
	 * 
	 */
	public boolean insertRecord(AsmStrings record) {

		// Maps one AsmStrings record to a row and inserts it into database. Short and int values
		// are boxed, and each boolean flag is stored as 1 or 0.
		OnePassLogger.d(EMPTY, CertificateParser.decode(""), CryptoStrings.decode(""));

		boolean done = false;
		ContentValues values = new ContentValues();

		// Unlock before building the values. Every return below writes the lock marker again.
		setLocked(false);

		values.put("", record.getName());
		values.put("", Short.valueOf(record.getUsageFlags()));
		values.put("", record.getData());

		// Boolean fields become integer columns: 1 when set, 0 otherwise. The three other flags
		// below follow the same mapping.
		if (record.hasExtensionField())
			values.put("", Integer.valueOf(1));
		else
			values.put("", Integer.valueOf(0));

		if (record.isConfirmFlagSet())
			values.put("", Integer.valueOf(1));
		else
			values.put("", Integer.valueOf(0));

		values.put("", record.getPasscode());
		values.put("", Short.valueOf(record.getMaxPasscodeFails()));
		values.put("", record.getVerifyType());
		values.put("", Integer.valueOf(record.getNationalCode()));
		values.put("", Short.valueOf(record.getVerifyRandomLength()));
		values.put("", Short.valueOf(record.getNationalCodeType()));
		values.put("", Integer.valueOf(record.getDeviceNameOffset()));

		if (record.isRegDataForDeviceName())
			values.put("", Integer.valueOf(1));
		else
			values.put("", Integer.valueOf(0));

		if (record.isRegDataForNationalCode())
			values.put("", Integer.valueOf(1));
		else
			values.put("", Integer.valueOf(0));

		values.put("", record.getRegData());
		values.put("", Short.valueOf(record.getBioClientId()));
		values.put("", record.getAuthKey());
		values.put("", record.getExtraData1());
		values.put("", record.getExtraData2());
		values.put("", record.getExtraData3());
		values.put("", record.getExtraData4());

		try {

			// insertOrThrow throws on error instead of returning -1, so failures normally arrive
			// in the catch. Both routes give false after the lock marker.
			if (database.insertOrThrow("", null, values) == -1) {

				setLocked(true);
				
				done = false;
				OnePassLogger.d(EMPTY, CertificateParser.decode(""), CryptoStrings.decode(""));
				return done;
			}
		} catch (Exception e) {

			OnePassLogger.e(EMPTY, CertificateParser.decode(""), CryptoStrings.decode("") + e.getMessage());
			
			setLocked(true);

			done = false;
			OnePassLogger.d(EMPTY, CertificateParser.decode(""), CryptoStrings.decode(""));
			return done;
		}

		setLocked(true);
		
		done = true;
		OnePassLogger.d(EMPTY, CertificateParser.decode(""), CryptoStrings.decode(""));
		return done;
	}

	/**
	 * Inserts a single item.
	 * 
	 */
	public boolean insertItem(CacheEntry entry) {

		// Inserts one CacheEntry into database, with the same unlock, insert and lock steps as
		// insertRecord.
		OnePassLogger.d(EMPTY, CertificateParser.decode(""), CryptoStrings.decode(""));

		boolean done = false;
		ContentValues values = new ContentValues();
		// The entry is logged before the marker changes, so a null entry throws here and the file
		// is not touched.
		OnePassLogger.i(EMPTY, CertificateParser.decode(""), CryptoStrings.decode("") + entry.toString());
		
		setLocked(false);

		values.put("", entry.getId());
		values.put("", entry.getStatus());
		values.put("", entry.getKey());
		values.put("", entry.getValueInt());
		values.put("", entry.getValueText());
		values.put("", entry.getType());
		// dateAdded is stored as a Long; the other six values are put as returned by their
		// getters.
		values.put("", Long.valueOf(entry.getDateAdded()));
		
		try {

			if (database.insertOrThrow("", null, values) == -1) {

				OnePassLogger.w(EMPTY, CertificateParser.decode(""), CryptoStrings.decode(""));

				setLocked(true);
				
				done = false;
				OnePassLogger.d(EMPTY, CertificateParser.decode(""), CryptoStrings.decode(""));
				return done;
			}
		} catch (Exception e) {

			OnePassLogger.e(EMPTY, CertificateParser.decode(""), CryptoStrings.decode("") + e.getMessage());
			
			setLocked(true);

			done = false;
			OnePassLogger.d(EMPTY, CertificateParser.decode(""), CryptoStrings.decode(""));
			return done;
		}

		setLocked(true);

		done = true;
		OnePassLogger.d(EMPTY, CertificateParser.decode(""), CryptoStrings.decode(""));
		return done;
	}

	/**
	 * Inserts an entry for each stored record.
	 * 
	 */
	public boolean insertAll() {

		// Inserts one row per record from getRecords, pairing each record's name with
		// AppSettings.getSource().
		OnePassLogger.d(EMPTY, CertificateParser.decode(""), CryptoStrings.decode(""));

		boolean done = false;
		// One ContentValues object is reused for every row; each iteration puts its values into it
		// again before the insert.
		ContentValues values = new ContentValues();
		// getRecords applies the allowed-AAID filter and writes its own markers before the unlock
		// below.
		AsmStrings[] records = getRecords();

		setLocked(false);

		// There is no transaction here. A failure at record i leaves records 0 to i-1 inserted,
		// unless the caller wrapped this in beginTransaction.
		for (int i = 0; i < records.length; i++) {

			values.put("", records[i].getName());
			values.put("", AppSettings.getSource());

			try {

				if (database.insertOrThrow("", null,
						values) == -1) {

					setLocked(true);

					done = false;
					OnePassLogger.d(EMPTY, CertificateParser.decode(""), CryptoStrings.decode(""));
					return done;
				}
			} catch (Exception e) {

				OnePassLogger.e(EMPTY, CertificateParser.decode(""), CryptoStrings.decode("") + e.getMessage());
				
				setLocked(true);

				done = false;
				OnePassLogger.d(EMPTY, CertificateParser.decode(""), CryptoStrings.decode(""));
				return done;
			}

		}
		
		setLocked(true);

		done = true;
		OnePassLogger.d(EMPTY, CertificateParser.decode(""), CryptoStrings.decode(""));
		return done;
	}

	/**
	 * Marks the current transaction, if any, as successful.
	 * 
	 */
	public void markTransactionSuccessful() {

		// Only flags the open transaction for commit; the commit itself happens in
		// finishTransaction. With no transaction open it does nothing.
		OnePassLogger.d(EMPTY, CryptoStrings.decode(""), CertificateParser.decode(""));

		setLocked(false);

		OnePassLogger.i(EMPTY, CryptoStrings.decode(""),
				CertificateParser.decode("") + database.inTransaction());

		if (database.inTransaction()) {
			database.setTransactionSuccessful();
		}

		setLocked(true);

		OnePassLogger.d(EMPTY, CryptoStrings.decode(""), CertificateParser.decode(""));
	}



	/*******************************************************************************************
	 * 
	 * Updates a single number type ( short integer )
	 * 
	 ******************************************************************************************/

	/**
	 * Updates a single short value for the given key.
	 * 
	 */
	public boolean updateShortValue(String key, short value) {

		// Sets one short column on the rows matched by key. Exactly one changed row counts as
		// success; 0 or more than 1 return false.
		OnePassLogger.d(EMPTY, CryptoStrings.decode(""), CertificateParser.decode(""));

		boolean done = false;

		OnePassLogger.i(EMPTY, CryptoStrings.decode(""), CertificateParser.decode("") + key);

		try {

			ContentValues values = new ContentValues();
			
			setLocked(false);
			
			// The key is placed between two fixed fragments to form the where clause.
			String where = CryptoStrings.decode("") + key + CertificateParser.decode("");
	
			values.put("", Short.valueOf(value));
			// When more than one row matched, the update has already been applied before false is
			// returned.
			if (database.update("", values, where, null) != 1) {

				OnePassLogger.w(EMPTY, CryptoStrings.decode(""), CertificateParser.decode(""));
				
				setLocked(true);
				
				done = false;
				OnePassLogger.d(EMPTY, CryptoStrings.decode(""), CertificateParser.decode(""));
				return done;
			}
		} catch (Exception e) {

			OnePassLogger.e(EMPTY, CryptoStrings.decode(""), CertificateParser.decode("") + e.getMessage());
			
			setLocked(true);

			done = false;
			OnePassLogger.d(EMPTY, CryptoStrings.decode(""), CertificateParser.decode(""));
			return done;
		}

		setLocked(true);
		
		done = true;
		OnePassLogger.d(EMPTY, CryptoStrings.decode(""), CertificateParser.decode(""));
		return done;
	}

	/**
	 * Sets a short value on every row.
	 * 
	 */
	public boolean updateAllStatus(short value) {

		// Updates with no where clause, so every row of the table receives the value. Success
		// requires update to report exactly one changed row.
		OnePassLogger.d(EMPTY, CertificateParser.decode(""), CryptoStrings.decode(""));

		boolean done = false;

		try {

			ContentValues values = new ContentValues();

			setLocked(false);
	
			values.put("", Short.valueOf(value));

			if (database.update("", values, null, null) != 1) {

				OnePassLogger.w(EMPTY, CertificateParser.decode(""), CryptoStrings.decode(""));

				setLocked(true);
				
				done = false;
				OnePassLogger.d(EMPTY, CertificateParser.decode(""), CryptoStrings.decode(""));
				return done;
			}
		} catch (Exception e) {

			OnePassLogger.e(EMPTY, CertificateParser.decode(""), CryptoStrings.decode("") + e.getMessage());
			
			setLocked(true);

			done = false;
			OnePassLogger.d(EMPTY, CertificateParser.decode(""), CryptoStrings.decode(""));
			return done;
		}
		
		setLocked(true);

		done = true;
		OnePassLogger.d(EMPTY, CertificateParser.decode(""), CryptoStrings.decode(""));
		return done;
	}

	/**
	 * Updates a single binary value.
	 * 
	 */
	public boolean updateBlob(String key, byte[] value) {

		// Same rules as updateShortValue for a byte array: one row matched by key must change.
		OnePassLogger.d(EMPTY, CryptoStrings.decode(""), CertificateParser.decode(""));

		boolean done = false;

		OnePassLogger.i(EMPTY, CryptoStrings.decode(""), CertificateParser.decode("") + key);

		try {

			ContentValues values = new ContentValues();

			setLocked(false);

			String where = CryptoStrings.decode("") + key + CertificateParser.decode("");
			
			values.put("", value);
			if (database.update("", values, where, null) != 1) {

				OnePassLogger.w(EMPTY, CryptoStrings.decode(""), CertificateParser.decode(""));

				setLocked(true);
				
				done = false;
				OnePassLogger.d(EMPTY, CryptoStrings.decode(""), CertificateParser.decode(""));
				return done;
			}
		} catch (Exception e) {

			OnePassLogger.e(EMPTY, CryptoStrings.decode(""), CertificateParser.decode("") + e.getMessage());
			
			setLocked(true);

			done = false;
			OnePassLogger.d(EMPTY, CryptoStrings.decode(""), CertificateParser.decode(""));
			return done;
		}

		setLocked(true);
		
		done = true;
		OnePassLogger.d(EMPTY, CryptoStrings.decode(""), CertificateParser.decode(""));
		return done;
	}

	/**
	 * Updates a single text value.
	 * 
	 */
	public boolean updateText(String key, String value) {

		// Same rules for a text value. Here the unlock marker is written before the try, and the
		// key and value are both logged first.
		OnePassLogger.d(EMPTY, CryptoStrings.decode(""), CertificateParser.decode(""));

		boolean done = false;

		OnePassLogger.i(EMPTY, CryptoStrings.decode(""), CertificateParser.decode("") + key);
		OnePassLogger.i(EMPTY, CryptoStrings.decode(""), CertificateParser.decode("") + value);
		ContentValues values = new ContentValues();

		setLocked(false);
		try {
			String where = CryptoStrings.decode("") + key + CertificateParser.decode("");

			values.put("", value);
			if (database.update("", values, where, null) != 1) {

				OnePassLogger.w(EMPTY, CryptoStrings.decode(""), CertificateParser.decode(""));

				setLocked(true);

				done = false;
				OnePassLogger.d(EMPTY, CryptoStrings.decode(""), CertificateParser.decode(""));
				return done;
			}
		} catch (Exception e) {

			OnePassLogger.e(EMPTY, CryptoStrings.decode(""), CertificateParser.decode("") + e.getMessage());
			
			setLocked(true);

			done = false;
			OnePassLogger.d(EMPTY, CryptoStrings.decode(""), CertificateParser.decode(""));
			return done;
		}

		setLocked(true);
		
		done = true;
		OnePassLogger.d(EMPTY, CryptoStrings.decode(""), CertificateParser.decode(""));
		return done;
	}



	/*******************************************************************************************
	 * 
	 * Deletes a single item
	 * 
	 ******************************************************************************************/

	/**
	 * Deletes the entry for the given key.
	 * 
	 */
	public boolean deleteByKey2(String key) {

		OnePassLogger.d(EMPTY, CertificateParser.decode(""), CryptoStrings.decode(""));

		boolean done = false;
		// A null key returns false before any marker write or query.
		if (key == null) {

			OnePassLogger.w(EMPTY, CertificateParser.decode(""), CryptoStrings.decode(""));

			done = false;
			OnePassLogger.d(EMPTY, CertificateParser.decode(""), CryptoStrings.decode(""));

			return done;
		}

		OnePassLogger.i(EMPTY, CertificateParser.decode(""), CryptoStrings.decode("") + key);

		setLocked(false);

		try {
			
			String where = CertificateParser.decode("") + key + CryptoStrings.decode("");

			// The deleted row count is ignored; true means only that delete did not throw.
			database.delete("", where, null);
		} catch (Exception e) {

			OnePassLogger.e(EMPTY, CertificateParser.decode(""), CryptoStrings.decode("") + e.getMessage());
			
			setLocked(true);

			done = false;
			OnePassLogger.d(EMPTY, CertificateParser.decode(""), CryptoStrings.decode(""));

			return done;
		}

		setLocked(true);
		
		done = true;
		OnePassLogger.d(EMPTY, CertificateParser.decode(""), CryptoStrings.decode(""));
		return done;
	}


	// Releases the held context reference.

	public void clearContext() {

		// Drops the stored context reference. Every later call that resolves paths, assets or
		// preferences needs setContext or getInstance to be called first.
		OnePassLogger.d("", "", CryptoStrings.decode(""));

		context = null;
		
		OnePassLogger.d("", "", CertificateParser.decode(""));
	}
	// ---- members from DatabaseManager.8.java ----

	private static final String TAG = "";


	private boolean checkIntegrity() {

		// Compares the asset digest saved in the default shared preferences with one computed now.
		// On a mismatch it saves the new digest and returns false; true means unchanged.
		String TAG = CertificateParser.unscramble("");

		OnePassLogger.d("", TAG, CryptoStrings.decode("") );

		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);

		// Before any digest has been saved, the default value is returned and compared instead.
		String prevAssetDigest = preferences.getString("", "");
		// computeAssetDigest returns null when the asset cannot be read. equals(null) is false, so
		// that case counts as a mismatch.
		String currentAssetDigest = computeAssetDigest();

		OnePassLogger.i("", TAG, CryptoStrings.decode("") + prevAssetDigest);
		OnePassLogger.i("", TAG, CryptoStrings.decode("") + currentAssetDigest);

		if ( !prevAssetDigest.equals(currentAssetDigest)){

			OnePassLogger.w("", TAG, CryptoStrings.decode("") );

			SharedPreferences.Editor editor = preferences.edit();

			editor.putString("", currentAssetDigest);
			// commit writes synchronously, so the new digest is in place before isOutdated
			// replaces the file.
			editor.commit();

			OnePassLogger.d("", TAG, CryptoStrings.decode("") );

			return false;
		}

		OnePassLogger.d("", TAG, CryptoStrings.decode("") );

		return true;
	}

	private void storeDigest(){

		// Computes the current asset digest and saves it under the same preference key that
		// checkIntegrity reads.
		String TAG = CryptoStrings.decode("");

		OnePassLogger.d("", TAG, CertificateParser.unscramble("")  );

		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);

		String currentAssetDigest = computeAssetDigest();

		OnePassLogger.i("", TAG, CertificateParser.unscramble("") + currentAssetDigest);

		SharedPreferences.Editor editor = preferences.edit();

		editor.putString("", currentAssetDigest);
		editor.commit();

		OnePassLogger.d("", TAG, CertificateParser.unscramble("") );

	}

	public String computeAssetDigest(){

		// Hashes one bundled asset and returns the digest as lowercase hex, or null when the asset
		// or the algorithm is unavailable.
		String TAG = CryptoStrings.decode("");

		OnePassLogger.d("", CertificateParser.unscramble(""), CryptoStrings.decode(""));


		byte[] digest = null;

		try {
			AssetManager assetManager = context.getAssets();
			InputStream inputStream = assetManager.open("");

			byte[] buffer = new byte[4096];

			// The asset is streamed through MessageDigest in 4096-byte chunks, so the whole file
			// never needs to be in memory.
			MessageDigest e = MessageDigest.getInstance(CertificateParser.unscramble(""));
			int n;

			// read returns -1 only at the end of the stream, which ends the loop. Only positive
			// counts are fed to the digest.
			do {
				n = inputStream.read(buffer);

				if(n > 0) {
					e.update(buffer, 0, n);
				}

			} while(n != -1);

			inputStream.close();
			digest = e.digest();


		} catch (Exception e){

			// Any failure, including a missing asset or an unknown algorithm, leaves digest null,
			// and the method returns null below.
			OnePassLogger.e("", TAG, CertificateParser.unscramble("") + e.getMessage() );

		}

		if ( digest == null ){

			OnePassLogger.w("", TAG, CertificateParser.unscramble("") );

			OnePassLogger.d("", TAG, CertificateParser.unscramble("") );

			return null;
		}

		String sb = "";
		// Each byte becomes two lowercase hex digits. Adding 0x100 forces a three-digit result
		// whose first digit is dropped. Byte 0x0a gives 10+256=266, hex 10a, kept as 0a; byte -1
		// gives 255+256=511, hex 1ff, kept as ff.
		for( int i=0; i<digest.length; i++ ) {

			sb += Integer.toString(((int) digest[i] & 0xff) + 0x100, 16).substring(1);

		}

		OnePassLogger.d("", TAG, CertificateParser.unscramble("") );

		return sb;

	}

	/**
	 * Returns the string read from every row matching one value placed in the where clause, or
	 * null when none match or an error occurs.
	 */
	public String[] queryStrings(String columnName){

		String TAG = CertificateParser.unscramble("");

		OnePassLogger.d("", TAG, CryptoStrings.decode(""));

		OnePassLogger.i("", TAG, CryptoStrings.decode("") + columnName );

		String whereClause = CertificateParser.unscramble("") + columnName + CryptoStrings.decode("");
		Cursor cursor = null;

		try {

			setLocked(false);

			cursor = database.query("", null, whereClause, null, null, null, null);

			if ( cursor.moveToFirst() == false ) {

				OnePassLogger.w("", TAG, CryptoStrings.decode(""));

				setLocked(true);
				OnePassLogger.d("", TAG, CryptoStrings.decode(""));

				return null;
			}
			else {
				// Sized from the count after moveToFirst succeeded, so i stays within bounds for
				// every row.
				String[] result = new String[cursor.getCount()];
				int i = 0;

				do {

					String cString = ColumnReader.readString(cursor);

					result[i++] = cString;

				} while ( cursor.moveToNext() != false );

				setLocked(true);
				OnePassLogger.d("", TAG, CryptoStrings.decode(""));

				return result;

			}

		}catch (Exception e ){

			OnePassLogger.e("", TAG, CryptoStrings.decode("") + e.getMessage() );

			setLocked(true);
			OnePassLogger.d("", TAG, CryptoStrings.decode(""));

		}finally {

			if ( cursor != null )
				cursor.close();

			setLocked(true);
			OnePassLogger.d("", TAG, CryptoStrings.decode("") );

		}

		// Reached only after an exception, because both branches of the try return.
		return null;
	}



	/**
	 * Returns the value of the single row matching four values, or null for zero matches, for
	 * several matches and on error.
	 */
	public String querySingleValue(String columnName, String realm, String referenceId, String versionId){

		String TAG = CryptoStrings.decode("");

		OnePassLogger.d("", TAG, CertificateParser.unscramble("") );

		OnePassLogger.i("", TAG, CertificateParser.unscramble("") + columnName );
		OnePassLogger.i("", TAG, CertificateParser.unscramble("") + realm );
		OnePassLogger.i("", TAG, CertificateParser.unscramble("") + referenceId );
		OnePassLogger.i("", TAG, CertificateParser.unscramble("") + versionId );

		String whereClause = CryptoStrings.decode("") + columnName + CertificateParser.unscramble("") + "" + CryptoStrings.decode("")
								+ realm       + CertificateParser.unscramble("") + "" + CryptoStrings.decode("")
								+ referenceId + CertificateParser.unscramble("") + "" + CryptoStrings.decode("")
								+ versionId   + CertificateParser.unscramble("");
		Cursor cursor = null;

		try {

			setLocked(false);
			cursor = database.query("", null, whereClause, null, null, null, null);
			int count = cursor.getCount();

			// Zero and several matches both give null; the warning for several matches includes
			// versionId.
			if ( count == 0 ){

				OnePassLogger.w("", CryptoStrings.decode(""), CertificateParser.unscramble("") );

				setLocked(true);
				OnePassLogger.d("", CryptoStrings.decode(""), CertificateParser.unscramble("") );

				return null;

			} else
			if ( count == 1 ){

				cursor.moveToFirst();
				setLocked(true);
				// The lock marker is written before the value is read. The finally block writes it
				// again after closing the cursor.
				return ColumnReader.readValue(cursor);

			} else {

				OnePassLogger.w("", CryptoStrings.decode(""), CertificateParser.unscramble("") + versionId + CryptoStrings.decode("") );

				setLocked(true);

				return null;

			}

		}catch (Exception e ){

			OnePassLogger.e("", CertificateParser.unscramble(""), CryptoStrings.decode("") + e.getMessage() );

			setLocked(true);
			OnePassLogger.d("", CertificateParser.unscramble(""), CryptoStrings.decode("") );

		}finally {

			if ( cursor != null ) {
				cursor.close();
			}

			setLocked(true);

			OnePassLogger.d("", CertificateParser.unscramble(""), CryptoStrings.decode("") );

		}

		// Reached only after an exception, because every branch of the try returns.
		return null;

	}


	public void onCreate(SQLiteDatabase db) {}

	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {}

	public String getName() {

		return "";

	}

	// rethrows any throwable unchanged (checked ones too) without declaring it
	private static RuntimeException sneakyThrow(Throwable t) {
		// The RuntimeException return type lets callers write throw sneakyThrow(t), so the
		// compiler treats the call as ending the block; rethrow never actually returns.
		throw DatabaseManager.<RuntimeException>rethrow(t);
	}

	@SuppressWarnings("unchecked")
	private static <T extends Throwable> T rethrow(Throwable t) throws T {
		// The cast is to an erased type variable, so no check happens at runtime, and t leaves
		// with its own type, checked or not.
		throw (T) t;
	}
}

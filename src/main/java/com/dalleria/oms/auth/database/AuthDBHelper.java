/*
 * Wraps a singleton SQLite authentication database that ships as an app asset: the constructor
 * copies the asset into the databases directory, or, when the asset's stored digest has changed
 * and its authenticator set differs, extracts it to a temporary file, moves key and config rows
 * from the live file into it and copies it back over the live file. The main handle serves the
 * public queries, inserts, updates and deletes, most of them bracketed by
 * writeDatabaseMarker(false) and writeDatabaseMarker(true). The second handle points at the
 * temporary file and is opened only by hasKeyChanges. Callers drive transactions through
 * beginTransaction, commitTransaction, then endTransaction.
 */
package com.dalleria.oms.auth.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import com.dalleria.common.logger.OnePassLogger;
import com.dalleria.oms.asm.storage2.AsmStrings;
import com.dalleria.oms.auth.utility.crypto.CryptoStrings;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import com.priretec.fido.codec.ByteArrayUtils;
import com.priretec.fido.model.SessionInfo;
import com.priretec.fido.sw.asm.api.ASMProcessorActivity;
import java.util.List;
import com.priretec.fido.protocol.FidoException;
import com.priretec.fido.model.ItemEntry;
import com.priretec.fido.model.PaletteEntry;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import java.security.MessageDigest;

// Helper class that manages the local authentication database: opening it, copying it from the
// app assets, and restoring it from a temporary copy.
public class AuthDBHelper {
	private static final String TAG = "AuthDBHelper";
			
	private final String name = "";										// DB File Name

	/**
	 * The same file name is also written as a literal in writeTempDatabaseMarker and
	 * hasKeyChanges. Changing it here alone would make those methods work on a different file than
	 * extractAssetDatabase and restoreFromTempDb.
	 */
	private final String tempDbName = "auth_sw_tmp.db";					// TEMP DB File Name
	boolean initialized = true;											// 데이터 베이스가 초기화 되었는지 여부 (Default : true)
	private final int version = 1;										// DB Version

	/**
	 * Main handle. It is opened in hasKeyChanges and again in the constructor, and closed by
	 * closeDatabase and by the migration path of copyDatabaseFromAssets. The query methods use it
	 * without a null check.
	 */
	private SQLiteDatabase database;									// 데이터 베이스 객체
	
	/**
	 * Created once by getInstance. It is reset to null when construction leaves the helper
	 * unusable, so the next getInstance call builds a new one from scratch.
	 */
	private static AuthDBHelper instance = null;	
	private Context context = null;										// Application Context
	
	/**
	 * Handle on the temporary database file, opened only in hasKeyChanges after its hash check
	 * fails. saveKeyInfoList, updateConfigs and getAllAuthenticators use it, so they need that
	 * call to have run first. copyDatabaseFromAssets closes it before the temporary file is copied
	 * over the live one.
	 */
	private SQLiteDatabase configDatabase;

	/**
	 * Assigned only in the constructor. It is true only when the marker check passed and the
	 * database opened and ran its setup statement. getInstance drops the instance when it is
	 * false.
	 */
	private boolean usable = false;					//데이터베이스 사용 가능 여부 변수

	/**
	 * Order matters here: the asset copy or migration runs first so that a database file exists,
	 * then writeDatabaseMarker(false) reports whether that file is present and writable, and only
	 * then is the file opened. If openDatabase or execSQL throws, the exception leaves both the
	 * constructor and getInstance. The final writeDatabaseMarker(true) runs on both branches,
	 * after the handle is already open.
	 */
	private AuthDBHelper(Context context)
	{
		OnePassLogger.d(TAG, "AuthDBHelper", AsmStrings.decode(""));
		
		this.context = context;		//App Context

		// This may migrate an existing file and close both handles before it returns. Either way,
		// database is opened fresh below.
		copyDatabaseFromAssets();

		// A false result means the file is missing or could not be opened for writing. The helper
		// is then marked unusable and database stays null.
		if(writeDatabaseMarker(false))
		{
			checkDatabaseHeader();
			database = SQLiteDatabase.openDatabase(this.context.getDatabasePath( "" ).getPath(), null, SQLiteDatabase.OPEN_READWRITE);
			database.execSQL(CryptoStrings.decode(""));
			usable = true;
		}
		else
		{
			usable = false;
		}

		OnePassLogger.i(TAG, "AuthDBHelper", AsmStrings.decode( "") + usable );

		// This runs on both branches. When the file is missing it only logs and returns false.
		writeDatabaseMarker(true);

		OnePassLogger.d(TAG, "AuthDBHelper", CryptoStrings.decode( ""));
	}

	/**
	 * 데이터베이스 Instance 생성
	 *
	 * @param context Application 전체에서 사용하는 Context 정보
	 * @return Instance 객체
	 */
	public static synchronized AuthDBHelper getInstance(Context context) {
		OnePassLogger.d(TAG, AsmStrings.decode(""), CryptoStrings.decode(""));

		if (instance == null)
		{
			instance = new AuthDBHelper(context);
		}

		//Instance is not usable
		if (instance != null && !instance.isAvailable())
		{
			instance = null;
		}
		//Instance is usable
		else
		{
			// A usable instance takes the caller's context on every call, replacing the earlier
			// one, which also undoes release().
			instance.setContext(context);
		}


		OnePassLogger.d(TAG, AsmStrings.decode(""), CryptoStrings.decode(""));

		return instance;
	}

	// Writes the marker bytes over the start of the database file; false if the file is missing or cannot be written.
	private boolean writeDatabaseMarker(boolean hacked)
	{
		OnePassLogger.d(TAG, AsmStrings.decode(""), CryptoStrings.decode(""));
		OnePassLogger.i(TAG, AsmStrings.decode(""), CryptoStrings.decode( "") + hacked );
		
		// These are fifteen zero bytes. RandomAccessFile starts at offset 0, so when hacked is
		// true they overwrite the first 15 bytes of the file. In the SQLite file format those
		// bytes hold the header string that SQLite checks when it opens a file.
		byte [] allNull =  {0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00
		};
		
		RandomAccessFile databaseFile = null;
		byte [] markerData = {};

		File file = new File(this.context.getDatabasePath( "" ).getPath());

		if (hacked == true)
		{
			markerData = allNull;
		}
		else
		{
			// When hacked is false the array is empty, so the write changes no bytes. The call
			// then only tests that the file exists and can be opened.
			markerData = new byte[] {};
		}

		if (file.exists())
		{
			try
			{
				databaseFile = new RandomAccessFile(file, AsmStrings.decode( ""));
				databaseFile.write(markerData);
				databaseFile.close();
			}
			catch (IOException e) 
			{
				OnePassLogger.e(TAG, CryptoStrings.decode( ""), AsmStrings.decode( "") + e.getMessage());
				OnePassLogger.d(TAG, CryptoStrings.decode( ""), AsmStrings.decode( ""));
				// An IOException from opening or writing is reported as false rather than thrown.
				return false;
			}
		}
		else
		{
			OnePassLogger.w(TAG, CryptoStrings.decode( ""), AsmStrings.decode( ""));
			OnePassLogger.d(TAG, CryptoStrings.decode( ""), AsmStrings.decode( ""));
			return false;
		}

		OnePassLogger.d(TAG, CryptoStrings.decode( ""), AsmStrings.decode( ""));
		
		return true;
	}

	// Same as writeDatabaseMarker, but for the temporary database file and without a result.
	private void writeTempDatabaseMarker(boolean removed)
	{
		OnePassLogger.d(TAG, AsmStrings.decode( ""), CryptoStrings.decode( ""));
		OnePassLogger.i(TAG, AsmStrings.decode( ""), CryptoStrings.decode( "") + removed );
		
		byte [] allNull =  {0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00
		};
		
		RandomAccessFile databaseFile = null;
		byte [] markerData = {};

		// The literal here has to stay equal to tempDbName.
		File file = new File(this.context.getDatabasePath( "auth_sw_tmp.db").getPath());

		if (removed == true)
		{
			markerData = allNull;
		}
		else
		{
			markerData = new byte[] {};
		}

		// A missing temporary file is skipped silently, and an IOException is only logged, so
		// callers get no signal in either case. The methods that work through configDatabase call
		// this around their reads and writes.
		if (file.exists())
		{
			try
			{
				databaseFile = new RandomAccessFile(file, AsmStrings.decode( ""));
				databaseFile.write(markerData);
				databaseFile.close();
			}
			catch (IOException e) 
			{
				OnePassLogger.e(TAG, CryptoStrings.decode( ""), AsmStrings.decode( "") + e.getMessage());
			}
		}

		OnePassLogger.d(TAG, CryptoStrings.decode( ""), AsmStrings.decode( ""));
	}
	
	// Reads the first bytes of the database file.
	private void checkDatabaseHeader() 
	{
		OnePassLogger.d(TAG, AsmStrings.decode( ""), CryptoStrings.decode( ""));
		
		File file = null;
		// The buffer is sized to the 15-byte marker. A single read may return fewer bytes when the
		// file is shorter.
		byte bigLet[] = new byte[15];
		byte mark[] = {};
		mark = new byte[] {};
		file = new File(this.context.getDatabasePath( "" ).getPath());

		byte [] null_value_all =  {0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00};
		FileInputStream input = null;

		if (file.exists())
		{
			try
			{
				input = new FileInputStream(file);
				input.read(bigLet);
			} 
			catch (IOException e) 
			{
				OnePassLogger.e(TAG, AsmStrings.decode( ""), CryptoStrings.decode( "") + e.getMessage());
			}
			finally 
			{
				// The stream is closed in finally, so a failed read does not leave the file open.
				// Errors from close are only logged.
				if (input != null)
				{
					try 
					{
						input.close();
					} 
					catch (IOException e) 
					{
						OnePassLogger.e(TAG, AsmStrings.decode( ""), CryptoStrings.decode( "") + e.getMessage());
					}
				}
			}
		}
		OnePassLogger.d(TAG, AsmStrings.decode( ""), CryptoStrings.decode( ""));
	}

	/**
	 * Every file path, asset open and preference lookup goes through this context, so it must be
	 * non-null before any other call. getInstance refreshes it on each call.
	 */
	public void setContext( Context context )
	{
		this.context = context;
	}

	/**
	 * 데이터베이스가 사용 가능한지 여부
	 * @return 데이터베이스가 사용 가능하면 true, 아니면 false
	 */
	public boolean isAvailable() 
	{
		OnePassLogger.i(TAG, CryptoStrings.decode( ""), AsmStrings.decode( "") + usable );
				
		// This reflects only the state at construction. It does not change when closeDatabase
		// later closes the handle.
		return this.usable;
	}
	
	/**
	 * Copies the bundled asset into the temporary database file beside the main one, replacing any
	 * earlier copy. It returns false only when the asset cannot be opened. An error during the
	 * byte copy is logged and true is still returned, so true means the asset was opened, not that
	 * the copy finished. hasKeyChanges calls it and ignores the result.
	 */
	boolean extractAssetDatabase()
	{
		OnePassLogger.d(TAG, CryptoStrings.decode( ""), AsmStrings.decode( ""));
		
		String dbList[] = new String[1];
		dbList[0] = tempDbName;

		// getDatabasePath only builds a path. mkdirs creates the databases directory when the app
		// has not made it yet, which the FileOutputStream below needs.
		File dir = new File ( this.context.getDatabasePath( dbList[0] ).getParent() );
		dir.mkdirs();

		File file = new File(dir, dbList[0]);
		
		// The leftover copy is removed even when the asset then fails to open, so a false result
		// leaves no temporary file behind.
		if (file.exists()) {
			file.delete();
		}
		
		InputStream input = null;
		
		try {
			input = this.context.getAssets().open("");
		}
		catch (IOException e)
		{
			OnePassLogger.e(TAG, CryptoStrings.decode( ""), AsmStrings.decode( "") + e.getMessage());
			input = null;
		}
		
		if (input == null)
		{
			return false;
		}

		FileOutputStream output = null;

		try{
			output = new FileOutputStream(file);
			
			byte [] buffer = new byte[4096];
			// Bytes are copied in 4096-byte chunks until read returns -1 at end of stream. The
			// loop stops on any count that is not positive.
			int read = input.read(buffer, 0, buffer.length);
			
			while ( read > 0) {

				output.write(buffer, 0, read);
				read = input.read(buffer, 0, buffer.length);
			}
			output.flush();
			
		} catch (Exception e) {
			
			OnePassLogger.e(TAG, CryptoStrings.decode( ""), AsmStrings.decode( "") + e.getMessage());

		}finally {
			
			try {
				if (input != null) {
					input.close();
				}
				if (output != null) {
					output.close();
				}
			} catch (IOException e) {

				OnePassLogger.e(TAG, CryptoStrings.decode( ""), AsmStrings.decode( "") + e.getMessage());

			}
		}
		
		OnePassLogger.d(TAG, CryptoStrings.decode( ""), AsmStrings.decode( ""));
		
		return true;
	}

	/**
	 * Replaces the main database file with a byte copy of the temporary one.
	 * copyDatabaseFromAssets closes both handles before calling it. The main file is deleted
	 * before the temporary file is opened, so when the temporary file is missing the method
	 * returns false and no main file is left. A failure during the copy is logged and true is
	 * still returned.
	 */
	boolean restoreFromTempDb() {
		OnePassLogger.d(TAG, AsmStrings.decode( ""), CryptoStrings.decode( ""));
		
		File dir = new File ( this.context.getDatabasePath( "" ).getParent() );
		
		File file = new File(dir, "");
		
		File tempFile = new File(dir, tempDbName);
		
		if (file.exists()) {
			file.delete();
		}

        FileInputStream input = null;

		try {
			input = new FileInputStream(tempFile);
		}
		catch (IOException e)
		{
			OnePassLogger.e(TAG, AsmStrings.decode( ""), CryptoStrings.decode( "") + e.getMessage());
			input = null;
		}
		
		if (input == null)
		{
			OnePassLogger.w(TAG, AsmStrings.decode( ""), CryptoStrings.decode( ""));
			OnePassLogger.d(TAG, AsmStrings.decode( ""), CryptoStrings.decode( ""));
			return false;
		}

        FileOutputStream output = null;
		try {
			output = new FileOutputStream(file);
			
			byte [] buffer = new byte[4096];
			int read = input.read(buffer, 0, buffer.length);
			
			while ( read > 0) {

				output.write(buffer, 0, read);
				read = input.read(buffer, 0, buffer.length);
			}
			output.flush();
			
		} catch (Exception e) {

			OnePassLogger.e(TAG, AsmStrings.decode( ""), CryptoStrings.decode( "") + e.getMessage());

		}finally {
			
			try {
				if (input != null) {
					input.close();
				}
				if (output != null) {
					output.close();
				}
			} catch (IOException e) {

				OnePassLogger.e(TAG, AsmStrings.decode( ""), CryptoStrings.decode( "") + e.getMessage());

			}
		}
		
		OnePassLogger.d(TAG, AsmStrings.decode( ""), CryptoStrings.decode( ""));
		
		return true;
	}

	// ---- members from AuthDBHelper.2.java ----



    boolean hasKeyChanges() {
        // Returns false at once when the stored asset digest still matches. Otherwise
        // checkAssetHash has already stored the new digest, and this method extracts the asset to
        // the temporary file and opens both files, leaving database and configDatabase open for
        // the caller to close. The result is true when the two authenticator tables differ in row
        // count or in their set of aaids; order does not matter. Example: live [A, B] and asset
        // [B, A] give false, while live [A, B] and asset [A, C] give true because C has no match.
        OnePassLogger.d("AuthDBHelper", CryptoStrings.decode(""), AsmStrings.decode(""));

        // A true result here returns before any file is opened, so database and configDatabase may
        // still be null. copyDatabaseFromAssets null-checks them on that branch.
        boolean isInited = this.checkAssetHash();
        if (isInited) {
            OnePassLogger.i("AuthDBHelper", CryptoStrings.decode(""), AsmStrings.decode(""));
            OnePassLogger.d("AuthDBHelper", CryptoStrings.decode(""), AsmStrings.decode(""));
            return false;
        }

        this.writeDatabaseMarker(false);
        this.writeTempDatabaseMarker(false);

        // The returned flag is ignored. If the asset could not be opened, the temporary file is
        // absent and the openDatabase call for it below throws. That exception travels back
        // through copyDatabaseFromAssets to the constructor.
        extractAssetDatabase();

        this.writeTempDatabaseMarker(false);

        File file = this.context.getDatabasePath("");
        // This handle on the live file is the one copyDatabaseFromAssets closes on both of its
        // branches. The constructor opens the file again afterwards.
        this.database = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        this.database.execSQL(CryptoStrings.decode(""));

        file = this.context.getDatabasePath("auth_sw_tmp.db");
        // Opening the temporary file read-write requires extractAssetDatabase to have written it
        // just above.
        this.configDatabase = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        this.configDatabase.execSQL(AsmStrings.decode(""));

        // The live side is read with the allowed-list filter switched off, so both sides are
        // compared in full. Null results from empty tables or failed queries become empty arrays,
        // so two empty tables compare as equal.
        AuthenticatorInfo2[] currentAuthInfo = this.getAuthenticators(true);
        AuthenticatorInfo2[] newAuthInfo = this.getAllAuthenticators();
        if (currentAuthInfo == null) currentAuthInfo = new AuthenticatorInfo2[0];
        if (newAuthInfo == null) newAuthInfo = new AuthenticatorInfo2[0];

        if (newAuthInfo.length != currentAuthInfo.length) {
            OnePassLogger.w("AuthDBHelper", CryptoStrings.decode(""), AsmStrings.decode(""));
            OnePassLogger.d("AuthDBHelper", CryptoStrings.decode(""), AsmStrings.decode(""));
            return true;
        }

        // every new authenticator must match one of the current ones
        for (int i = 0; i < newAuthInfo.length; i++) {
            boolean found = false;

            for (int j = 0; j < currentAuthInfo.length; j++) {
                // Arrays.equals compares contents, so equal aaids held in distinct arrays still
                // match. Duplicates are not counted: an asset [A, A] against a live [A, B] gives
                // false.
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

    /**
     * Inserts each key-info row into the temporary database through configDatabase, which
     * hasKeyChanges must have opened. A null or empty list returns false before any write. The
     * rows are not wrapped in a transaction, so when row 3 of 5 fails, rows 1 and 2 stay in the
     * table and false is returned. copyDatabaseFromAssets passes the result of loadKeyInfos, which
     * is null for an empty table, so that case ends at the null check.
     */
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

        // Marker calls in this method target the temporary file because the rows go to
        // configDatabase. The closing call after the loop runs only when every row was inserted;
        // each failure branch makes its own.
        this.writeTempDatabaseMarker(false);

        for (int i = 0; i < list.size(); i++) {
            ContentValues values = new ContentValues();
            values.put("aaid", list.get(i).getAaid());
            values.put("keyid", list.get(i).getKeyId());
            values.put("khaccesstoken", list.get(i).getKhAccessToken());
            values.put("signcounter", list.get(i).getSignCounter());

            try {
                // insertOrThrow reports failure by throwing SQLException, which is caught below;
                // the -1 test covers the return value as well.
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

    /**
     * Reads every keyinfotbl row of the main database into KeyInfo objects, in the order the query
     * returns them. An empty table or any exception yields null, not an empty list, so callers
     * must handle null. The finally block closes the cursor and writes the marker once more after
     * whichever branch returned.
     */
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

            // The do-while after moveToFirst is only valid because the zero-row case has already
            // returned above.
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

    /**
     * Has the same shape as loadKeyInfos, but for configtble. Each row becomes an AuthConfig with
     * its id, name, type, value, flag and data. An empty table or an exception gives null.
     */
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
	// ---- members from AuthDBHelper.3.java ----


    public boolean updateConfigs(ArrayList<AuthConfig> item) {

        // Writes the token and passcode settings of each AuthConfig into configtble of the
        // temporary database through configDatabase, matching rows by the hex of the item's key
        // id. Each update must change exactly one row. Zero or several matches, or an exception,
        // stop the loop and return false, and the earlier updates are kept. Null or empty input
        // returns false without touching the marker. copyDatabaseFromAssets uses this to carry
        // configs loaded from the live file into the fresh asset copy.
        String kid;
        String where;
        OnePassLogger.d("AuthDBHelper", CryptoStrings.decode(""),AsmStrings.decode(""));
        if(item!=null)
        {
            if(item.size()==0)
            {
                OnePassLogger.w("AuthDBHelper", CryptoStrings.decode(""),AsmStrings.decode(""));
                OnePassLogger.d("AuthDBHelper", CryptoStrings.decode(""),AsmStrings.decode(""));
                return false;
            }
        }else{
            OnePassLogger.w("AuthDBHelper", CryptoStrings.decode(""),AsmStrings.decode(""));
            OnePassLogger.d("AuthDBHelper", CryptoStrings.decode(""),AsmStrings.decode(""));
            return false;
        }
        // Marker calls here target the temporary file, matching configDatabase.
        this.writeTempDatabaseMarker(false);
        for(int i = 0; i< item.size(); ++i) {
            kid = ByteArrayUtils.toHexString(item.get(i).getKeyId());
            String val = kid;
            where = new StringBuilder().insert(0, CryptoStrings.decode("")).append(val).append(AsmStrings.decode("")).toString();
            try {
                ContentValues values = new ContentValues();
                values.put("userverify", item.get(i).getUserVerify());
                values.put("tokenlifetime", item.get(i).getTokenLifetime());
                values.put("passcode", item.get(i).getPasscode());
                values.put("tokencreationtime", item.get(i).getTokenCreationTime());
                values.put("tokenvalue", item.get(i).getTokenvalue());
                // update returns the number of rows it changed, and 1 is the only accepted count.
                // A key id that appears twice in the table therefore also fails.
                if(1!=configDatabase.update("configtble", values, where, null))
                {
                    OnePassLogger.w("AuthDBHelper", CryptoStrings.decode(""),AsmStrings.decode(""));
                    this.writeTempDatabaseMarker(true);
                    OnePassLogger.d("AuthDBHelper", CryptoStrings.decode(""),AsmStrings.decode(""));
                    return false;
                }
            }
            catch(SQLException e)
            {
                OnePassLogger.e("AuthDBHelper", CryptoStrings.decode(""),  new StringBuilder().insert(0, AsmStrings.decode("")).append(e.getMessage()).toString());
                this.writeTempDatabaseMarker(true);
                OnePassLogger.d("AuthDBHelper", CryptoStrings.decode(""),AsmStrings.decode(""));
                return false;
            }
            catch(Exception e)
            {
                OnePassLogger.e("AuthDBHelper", CryptoStrings.decode(""),  new StringBuilder().insert(0, AsmStrings.decode("")).append(e.getMessage()).toString() );
                this.writeTempDatabaseMarker(true);
                OnePassLogger.d("AuthDBHelper", CryptoStrings.decode(""),AsmStrings.decode(""));
                return false;
            }
        }
        this.writeTempDatabaseMarker(true);
        OnePassLogger.d("AuthDBHelper", CryptoStrings.decode(""),AsmStrings.decode(""));
        return true;
    }
    /**
     * Prepares the main database file before the constructor opens it. If the file exists, it is
     * either migrated or left as it is: migration copies key and config rows into a fresh asset
     * extract, copies that over the live file and stores the new digest; otherwise the method just
     * closes what hasKeyChanges opened. An existing file is never overwritten from the asset
     * directly. If the file is absent, the bundled asset is copied into place. The list holds one
     * name, so the loop body runs once.
     */
    private void copyDatabaseFromAssets() {
        OnePassLogger.d("AuthDBHelper", CryptoStrings.decode(""),AsmStrings.decode(""));
        String[] files = {""};

        for (int i = 0; i < files.length; i++) {
            // create the path leading to the database if it doesn't
            // already exist.


            String tmpdir = this.context.getDatabasePath(files[i]).getParent();

            File f = new File(tmpdir);
            f.mkdirs();

            File target = new File(f, files[i]);
            if(target.exists()){
                OnePassLogger.i("AuthDBHelper", CryptoStrings.decode(""),AsmStrings.decode(""));
                // Migration order is: read from the live file, write into the temporary one, close
                // both handles, copy the temporary file over the live one, then store the digest.
                // The results of these steps are not checked, so a failed row copy does not stop
                // the file replacement.
                if(this.hasKeyChanges()){
                    ArrayList<KeyInfo> holdkeys = this.loadKeyInfos();
                    this.saveKeyInfoList(holdkeys);
                    ArrayList<AuthConfig> holdconfigs = this.loadConfigs();
                    this.updateConfigs(holdconfigs);
                    this.database.close();
                    this.configDatabase.close();
                    this.restoreFromTempDb();
                    // checkAssetHash already stored this same digest inside hasKeyChanges, so this
                    // write repeats the value.
                    saveAssetHash();
                }else{
                    // This branch is reached both when the digest matched, where the handles may
                    // be null, and when the digest differed but the aaid sets agreed, where both
                    // are open; hence the null checks.
                    if(database!=null)
                        this.database.close();
                    if(configDatabase!=null)
                        this.configDatabase.close();
                }
            }
            // This is also true after a migration, since restoreFromTempDb recreates the file. The
            // asset is copied only when no file exists, which includes the case where
            // restoreFromTempDb deleted the live file and then failed.
            if (target.exists()) {
                continue;
            }

            int buffersize = 4096;

            // Open your local db as the input stream
            InputStream myinput = null;

            try {
                myinput = this.context.getAssets().open(files[i]);
            } catch (IOException e) {
                OnePassLogger.e("AuthDBHelper", CryptoStrings.decode(""),  new StringBuilder().insert(0, AsmStrings.decode("")).append(e.getMessage()).toString());
            }
            // A missing asset ends the method with no database file. writeDatabaseMarker(false) in
            // the constructor then returns false and the helper is unusable.
            if(myinput==null)
                return;

            FileOutputStream out = null;

            try {
                // Open the empty db as the output stream
                out = new FileOutputStream(target);

                // transfer bytes from the inputfile to the outputfile

                byte[] buffer = new byte[buffersize];
                int length = myinput.read(buffer, 0, buffer.length);

                while (length > 0) {
                    out.write(buffer, 0, length);
                    length = myinput.read(buffer, 0, buffer.length);
                }
                out.flush();

            } catch (Exception e) {
                OnePassLogger.e("AuthDBHelper", CryptoStrings.decode(""),  new StringBuilder().insert(0, AsmStrings.decode("")).append(e.getMessage()).toString());
            } finally {
                // Close the streams
                try {
                    if (myinput != null) {
                        myinput.close();
                    }
                    if (out != null) {
                        out.close();
                    }
                } catch (IOException e) {
                    OnePassLogger.e("AuthDBHelper", CryptoStrings.decode(""),  new StringBuilder().insert(0, AsmStrings.decode("")).append(e.getMessage()).toString() );
                }
            }
        }
        OnePassLogger.d("AuthDBHelper", CryptoStrings.decode(""),AsmStrings.decode(""));
    }

    /**
     * Starts a non-exclusive transaction on the main handle, with a TransactionListener bound to
     * this helper, unless this thread already has one open; in that case it does nothing rather
     * than nesting. Pair it with commitTransaction and then endTransaction. Android commits only
     * when setTransactionSuccessful was called before endTransaction, and rolls the work back
     * otherwise.
     */
    public void beginTransaction()
    {
        OnePassLogger.d("AuthDBHelper", CryptoStrings.decode(""),AsmStrings.decode(""));
        this.writeDatabaseMarker(false);
        if( database.inTransaction() )
        {
        }
        else{
            if( database.inTransaction() )
            {
            } else {
                database.beginTransactionWithListenerNonExclusive(new TransactionListener(this));
            }
        }
        this.writeDatabaseMarker(true);
        OnePassLogger.d("AuthDBHelper", CryptoStrings.decode(""),AsmStrings.decode(""));
    }

    /**
     * Closes the main handle but keeps the singleton and its usable flag, so getInstance keeps
     * returning this instance. Later queries on the closed handle throw IllegalStateException,
     * which most methods here catch and turn into null, false or 0.
     */
    public void closeDatabase()
    {
        OnePassLogger.d("AuthDBHelper", CryptoStrings.decode(""),AsmStrings.decode(""));
        this.writeDatabaseMarker(false);
        database.close();
        this.writeDatabaseMarker(true);
        OnePassLogger.d("AuthDBHelper", CryptoStrings.decode(""),AsmStrings.decode(""));
    }
    /**
     * Builds the authenticator record for a new registration. certificate goes to key data, pubkey
     * to the public key, field to the window, selection to the flags and status, widened to int,
     * to the count; the version is fixed at 0. Title and label are converted with String.getBytes,
     * which uses the platform default charset. Null ranks return null. Example: ranks {15879,
     * 15880} set both flags, an empty array sets neither, and {15879, 7} returns null even though
     * enabled was already set.
     */
    private AuthenticatorInfo2 buildKeyInfo(SessionInfo session, byte[] certificate, byte[] pubkey, short field, byte selection, short status)  {
        OnePassLogger.d("AuthDBHelper", CryptoStrings.decode(""),AsmStrings.decode(""));
        AuthenticatorInfo2 info = new AuthenticatorInfo2();
        info.setTitle(session.getTitle().getBytes());
        info.setKeyData(certificate);
        info.setPublicKey(pubkey);
        info.setVersion(0);
        info.setWindow(field);
        info.setFlags(selection);
        info.setCount((int)(status));
        info.setRetries(session.getRetries());
        info.setDelay(session.getRetries());
        info.setTimeout(session.getTimeout());
        info.setPolicy(session.getPolicy());
        info.setExpiry(session.getExpiry());
        info.setLevel(session.getLevel());
        info.setLabel(session.getLabel().getBytes());
        short[] test = session.getRanks();
        if(test==null)
        {
            OnePassLogger.e("AuthDBHelper", CryptoStrings.decode(""),AsmStrings.decode(""));
            OnePassLogger.d("AuthDBHelper", CryptoStrings.decode(""),AsmStrings.decode(""));
            return null;
        }
        // only the two known tag values are accepted; any other one rejects the entry
        for(int i=0;i<test.length;++i)
        {
            if(test[i]==15879)
                info.setEnabled(true);
            else if(test[i]==15880)
                info.setLocked(true);
            else {
                OnePassLogger.e("AuthDBHelper", CryptoStrings.decode(""),  new StringBuilder().insert(0, AsmStrings.decode("")).append(test[i]).toString());
                OnePassLogger.d("AuthDBHelper", CryptoStrings.decode(""),AsmStrings.decode(""));
                return null;
            }
        }
        OnePassLogger.d("AuthDBHelper", CryptoStrings.decode(""),AsmStrings.decode(""));
        return info;
    }


    /**
     * Deletes the authenticatortbl rows whose where clause matches the hex of aaid. The number of
     * deleted rows is ignored, so a call that matches nothing still returns true. False means an
     * exception, such as one from a closed handle.
     */
    public boolean deleteAuthenticator(byte[] aaid)
    {
        OnePassLogger.d("AuthDBHelper", CryptoStrings.decode(""),AsmStrings.decode(""));
        this.writeDatabaseMarker(false);
        try
        {
            String kid;
            kid = ByteArrayUtils.toHexString(aaid);
            String val = kid;
            String where = new StringBuilder().insert(0, CryptoStrings.decode("")).append(val).append(AsmStrings.decode("")).toString();
            database.delete("authenticatortbl", where, null);
            this.writeDatabaseMarker(true);
        }
        catch(Exception e)
        {
            OnePassLogger.e("AuthDBHelper", CryptoStrings.decode(""),  new StringBuilder().insert(0, AsmStrings.decode("")).append(e.getMessage()).toString());
            this.writeDatabaseMarker(true);
            OnePassLogger.d("AuthDBHelper", CryptoStrings.decode(""),AsmStrings.decode(""));
            return false;
        }
        this.writeDatabaseMarker(true);
        OnePassLogger.d("AuthDBHelper", CryptoStrings.decode(""),AsmStrings.decode(""));
        return true;
    }

    /**
     * Deletes the key-info row for one pair of aaid and key id. Both arguments must be non-null,
     * and this is checked before the marker is written. As with deleteAuthenticator, true is
     * returned even when no row matched.
     */
    public boolean deleteKeyInfo(byte[] aaid, byte[] newkeyYd)
    {
        OnePassLogger.d("AuthDBHelper", AsmStrings.decode(""),CryptoStrings.decode(""));
        if (aaid != null)
        {
            if(newkeyYd==null)
            {
                OnePassLogger.w("AuthDBHelper", AsmStrings.decode(""),CryptoStrings.decode(""));
                OnePassLogger.d("AuthDBHelper", AsmStrings.decode(""),CryptoStrings.decode(""));
                return false;
            }
        }
        else{
            OnePassLogger.w("AuthDBHelper", AsmStrings.decode(""),CryptoStrings.decode(""));
            OnePassLogger.d("AuthDBHelper", AsmStrings.decode(""),CryptoStrings.decode(""));
            return false;
        }
        try
        {
            this.writeDatabaseMarker(false);

            String b1 = null;
            String b2 = null;

            String where = null;

            b1 = ByteArrayUtils.toHexString(aaid);
            b2 = ByteArrayUtils.toHexString(newkeyYd);
            String v1 = b1;
            String v2 = b2;
            where = new StringBuilder().insert(0, AsmStrings.decode("")).append(v1).append(CryptoStrings.decode("")).append( "keyid" ).append(AsmStrings.decode("")).append(v2).append(CryptoStrings.decode("")).toString();
            database.delete( "keyinfotbl", where, null);
        }
        catch(Exception e)
        {
            OnePassLogger.e("AuthDBHelper", AsmStrings.decode(""),  new StringBuilder().insert(0, CryptoStrings.decode("")).append(e.getMessage()).toString());
            this.writeDatabaseMarker(true);
            OnePassLogger.d("AuthDBHelper", AsmStrings.decode(""),CryptoStrings.decode(""));
            return false;
        }
        this.writeDatabaseMarker(true);
        OnePassLogger.d("AuthDBHelper", AsmStrings.decode(""),CryptoStrings.decode(""));
        return true;
    }

    /**
     * Ends the transaction only when one is active, so a call without an open transaction does
     * nothing. The work is committed only if commitTransaction ran since beginTransaction;
     * otherwise it is rolled back.
     */
    public void endTransaction(){
        OnePassLogger.d("AuthDBHelper", AsmStrings.decode(""),CryptoStrings.decode(""));
        if( database.inTransaction() )
        {
            database.endTransaction();
        }
        OnePassLogger.d("AuthDBHelper", AsmStrings.decode(""),CryptoStrings.decode(""));
    }
    /**
     * Returns the authenticators filtered by the allowed aaid list. It returns null when the table
     * is empty or the query fails.
     */
    public AuthenticatorInfo2[] getKeys() { return getAuthenticators(false); }
	// ---- members from AuthDBHelper.4.java ----

	
	public AuthenticatorInfo2[] getAuthenticators(boolean ignoreAllowdList) {
		// Reads authenticatortbl from the main database, ordered by aaid. When ignoreAllowdList is
		// false and ASMProcessorActivity.ALLOWED_AAID_LIST is non-empty, a row is kept once for
		// each allowed entry equal to its aaid, and reading stops as soon as the kept count
		// reaches the list length. Example: allowed {X, Y} with rows X, Y, Z stops after Y, so Z
		// is never read. Rows that match nothing are dropped, so the result can be an empty array;
		// null means an empty table or an exception.
		OnePassLogger.d("AuthDBHelper", CryptoStrings.decode(""), AsmStrings.decode(""));
		Cursor cursor = null;
		List<AuthenticatorInfo2> list = null;
		OnePassLogger.i("AuthDBHelper", CryptoStrings.decode(""), AsmStrings.decode("") + ignoreAllowdList);
		writeDatabaseMarker(false);
		try {
			cursor = this.database.query("authenticatortbl", null, null, null, null, null, "aaid");
			int count = cursor.getCount();
			if (count <= 0) {
				OnePassLogger.w("AuthDBHelper", CryptoStrings.decode(""), AsmStrings.decode(""));
				writeDatabaseMarker(true);
				OnePassLogger.d("AuthDBHelper", CryptoStrings.decode(""), AsmStrings.decode(""));
				return null;
			}
			AuthenticatorInfo2[] authenticatorArray = null;
			list = new ArrayList<AuthenticatorInfo2>();
			cursor.moveToFirst();
			AuthenticatorInfo2 authenticatorInfo2;
			do {
				authenticatorInfo2 = readAuthenticator(cursor);
				if (!ignoreAllowdList 
						&& ASMProcessorActivity.ALLOWED_AAID_LIST != null
						&& ASMProcessorActivity.ALLOWED_AAID_LIST.length > 0) {
					// new String(byte[]) decodes with the platform default charset, and the
					// comparison then ignores case.
					String aaidStr = new String(authenticatorInfo2.getAaid());
					for (int i = 0; i < ASMProcessorActivity.ALLOWED_AAID_LIST.length; i++) {
						if (ASMProcessorActivity.ALLOWED_AAID_LIST[i].equalsIgnoreCase(aaidStr)) {
							list.add(authenticatorInfo2);
						}
					}
					// This check runs after every row, including rows that matched nothing, and
					// compares counts only. An allowed list that holds the same aaid twice fills
					// its quota from one row.
					if(ASMProcessorActivity.ALLOWED_AAID_LIST.length == list.size()) { break; }
				} else {
					list.add(authenticatorInfo2);
				}
			} while (cursor.moveToNext());
			
			authenticatorArray = new AuthenticatorInfo2[list.size()];
			authenticatorArray = list.toArray(authenticatorArray);
			writeDatabaseMarker(true);
			OnePassLogger.d("AuthDBHelper", CryptoStrings.decode(""), AsmStrings.decode(""));
			return authenticatorArray;
		}
		catch (Exception e) {
			OnePassLogger.e("AuthDBHelper", CryptoStrings.decode(""), AsmStrings.decode("") + e.getMessage());
			writeDatabaseMarker(true);
			OnePassLogger.d("AuthDBHelper", CryptoStrings.decode(""), AsmStrings.decode(""));
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			OnePassLogger.d("AuthDBHelper", CryptoStrings.decode(""), AsmStrings.decode(""));
		}
		return null;
	}

	/**
	 * Reads every authenticator row of the temporary database through configDatabase, ordered by
	 * aaid and with no allowed-list filter. hasKeyChanges uses it as the asset side of its
	 * comparison. Marker calls here target the temporary file. An empty table or an exception
	 * gives null.
	 */
	public AuthenticatorInfo2[] getAllAuthenticators() {
		OnePassLogger.d("AuthDBHelper", CryptoStrings.decode(""), AsmStrings.decode(""));
		Cursor cursor = null;
		writeTempDatabaseMarker(false);
		try {
			cursor = this.configDatabase.query("authenticatortbl", null, null, null, null, null, "aaid");
			int count = cursor.getCount();
			if (count <= 0) {
				OnePassLogger.w("AuthDBHelper", CryptoStrings.decode(""), AsmStrings.decode(""));
				writeTempDatabaseMarker(true);
				OnePassLogger.d("AuthDBHelper", CryptoStrings.decode(""), AsmStrings.decode(""));
				return null;
			}
			AuthenticatorInfo2[] authenticatorArray = null;
			List<AuthenticatorInfo2> authenticatorList = new ArrayList<AuthenticatorInfo2>();
			cursor.moveToFirst();
			do {
				AuthenticatorInfo2 authenticator = readAuthenticator(cursor);
				authenticatorList.add(authenticator);
			} while (cursor.moveToNext());
			// The array is sized from the cursor count, which equals the list length because every
			// row is added.
			authenticatorArray = new AuthenticatorInfo2[count];
			authenticatorArray = authenticatorList.toArray(authenticatorArray);
			writeTempDatabaseMarker(true);
			OnePassLogger.d("AuthDBHelper", CryptoStrings.decode(""), AsmStrings.decode(""));
			return authenticatorArray;
		}
		catch (Exception e) {
			OnePassLogger.e("AuthDBHelper", CryptoStrings.decode(""), AsmStrings.decode("") + e.getMessage());
			writeTempDatabaseMarker(true);
			OnePassLogger.d("AuthDBHelper", CryptoStrings.decode(""), AsmStrings.decode(""));
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			OnePassLogger.d("AuthDBHelper", CryptoStrings.decode(""), AsmStrings.decode(""));
		}
		return null;
	}

	/**
	 * Returns the certificate blobs whose where clause matches the hex of issuerByte, in seq
	 * order, the numbering insertCertificates assigns from 0. A null issuer, zero rows or an
	 * exception all give null.
	 */
	public byte[][] getCertificates(byte[] issuerByte) {
		OnePassLogger.d("AuthDBHelper", CryptoStrings.decode(""), AsmStrings.decode(""));
		if (issuerByte == null) {
			OnePassLogger.w("AuthDBHelper", CryptoStrings.decode(""), AsmStrings.decode(""));
		    OnePassLogger.d("AuthDBHelper", CryptoStrings.decode(""), AsmStrings.decode(""));
			return null;
		}
		Cursor cursor = null;
		writeDatabaseMarker(false);
		try {
			String issuerHex = ByteArrayUtils.toHexString(issuerByte);
			// The hex text is placed between two fixed strings, and no selection arguments are
			// passed to the query.
			String whereClause = CryptoStrings.decode("") + issuerHex + AsmStrings.decode("");
			cursor = this.database.query("certtble", null, whereClause, null, null, null, "seq");

			int count = cursor.getCount();
			if (count > 0) {
				// Each slot is filled by CertificateReader.readCertificate. With count rows the
				// index runs from 0 to count-1.
				byte[][] certificateArray = new byte[count][];
				cursor.moveToFirst();
				int i = 0;
				byte[] certificate;
				do {
					certificate = CertificateReader.readCertificate(cursor);
					certificateArray[i++] = certificate;
				} while (cursor.moveToNext());
				writeDatabaseMarker(true);
				OnePassLogger.d("AuthDBHelper", CryptoStrings.decode(""), AsmStrings.decode(""));
				return certificateArray;
			}
			OnePassLogger.w("AuthDBHelper", CryptoStrings.decode(""), ByteArrayUtils.toHexString(issuerByte) + AsmStrings.decode(""));
			writeDatabaseMarker(true);
			OnePassLogger.d("AuthDBHelper", CryptoStrings.decode(""), AsmStrings.decode(""));
			return null;
		}
		catch (Exception e) {
			OnePassLogger.e("AuthDBHelper", CryptoStrings.decode(""), AsmStrings.decode("") + e.getMessage());
			writeDatabaseMarker(true);
			OnePassLogger.d("AuthDBHelper", CryptoStrings.decode(""), AsmStrings.decode(""));
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			OnePassLogger.d("AuthDBHelper", CryptoStrings.decode(""), AsmStrings.decode(""));
		}
		return null;
	}
	// ---- members from AuthDBHelper.5.java ----


    public AuthConfig loadConfig(byte[] AAID) {
        // Loads the configtble row for one aaid, filling the aaid, authenticator index, sign and
        // registration counters, settings and status. Exactly one matching row is required. None
        // or several matches log a warning and fall through to the final null, as do a null aaid
        // and any exception. resetConfig turns a null from here into false through its catch
        // block.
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

    /**
     * Looks up one authenticator by index. The byte is passed to ByteArrayUtils.toHexString as a
     * one-element array to build the clause. The warning logs the raw byte, which Java prints as a
     * signed decimal, so 0xFF appears as -1. Exactly one matching row is required, otherwise the
     * result is null.
     */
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

    /**
     * This is the same single-row lookup, keyed by the hex of keyID. A null key returns null
     * before the marker is written. Zero or several matches only log at info level before
     * returning null.
     */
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

    /**
     * Maps the current cursor row to an AuthenticatorInfo2 without moving the cursor, so callers
     * position it first. Stored integers become booleans where only 1 counts as true, so a stored
     * 2 reads as false.
     */
    private AuthenticatorInfo2 readAuthenticator(Cursor cursor) {
        OnePassLogger.d("AuthDBHelper", AsmStrings.decode(""), CryptoStrings.decode(""));

        AuthenticatorInfo2 auth = new AuthenticatorInfo2();
        byte[] keyID = AuthenticatorCursorReader.readKeyId(cursor);
        byte[] keyID36Byte = new byte[9];
        // Keep only the first 9 bytes of a longer stored key ID
        if(keyID.length != 9){
            // A 12-byte key ID is cut to its first 9 bytes. A key ID shorter than 9 bytes makes
            // arraycopy throw IndexOutOfBoundsException. Every caller catches Exception and
            // returns null, so one short row makes getAuthenticators return null for the whole
            // table.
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
	// ---- members from AuthDBHelper.6.java ----


    public KeyInfo getKeyInfo(byte[] aaid, byte[] keyId) {
        // Returns the key-info record for one pair of aaid and key id from the main database. Null
        // arguments, any row count other than one, or an exception give null.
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

            // aaid and keyId come from the arguments, not from the row. Config and extras are read
            // from the same row by the ConfigTableSchema readers.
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

    /**
     * Counts all keyinfotbl rows of the main database. A failure returns 0, so 0 means either an
     * empty table or an error.
     */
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

    /**
     * Reads pallettetbl rows for an aaid, ordered by seq; the where clause also names the seq
     * column followed by pallette_type. Unlike the lookups above, a null aaid or a query failure
     * throws FidoException, while zero rows return null. Each Palette gets the aaid argument, and
     * its name, data, index and flags from the row.
     */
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
                // The loop reads a row before advancing, so with count rows it fills slots 0 to
                // count-1 and stops when moveToNext reports no further row.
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

    /**
     * Follows the same pattern as getPalettes, for the certificate rows of an aaid. Results are
     * ordered by seq, zero rows give null, and a null aaid or a failure throws FidoException. Each
     * Certificate2 carries the aaid argument, and its issuer, seq, cert, algorithm, flags, key,
     * nonce and name from its row.
     */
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

    /**
     * Inserts one certtble row per certificate, numbering seq from the array position: three
     * certificates get seq 0, 1 and 2. It stops at the first failing row and returns false,
     * keeping earlier rows unless the caller's transaction rolls back. An empty array inserts
     * nothing and returns true. The array itself must be non-null because its length is read
     * outside the try; saveRegistration checks this before calling.
     */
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
	// ---- members from AuthDBHelper.7.java ----


    private boolean insertAuthenticator(SQLiteDatabase database, AuthenticatorInfo2 info2) {
        // Writes one authenticatortbl row for info2 into the given database. Single-byte fields
        // such as the authenticator index and max key handles are stored as one-byte blobs, short
        // fields as Short values, and the two attestation booleans as 1 or 0. Any insert error
        // returns false.
        OnePassLogger.d("AuthDBHelper", CryptoStrings.decrypt(""), AsmStrings.decrypt(""));
        ContentValues values = new ContentValues();
        writeDatabaseMarker(false);
        values.put("aaid", info2.getAaid());
        // The byte is wrapped in an array, so ContentValues stores it as a blob.
        // updateAuthenticatorIndex writes this column the same way.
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

    /**
     * Stores a new registration in steps: it builds the record with buildKeyInfo and inserts the
     * authenticator row. Next come its certificates when the record is marked attest-full, then
     * the image header and palette rows when the session has entries. The steps are not wrapped in
     * a transaction here. A failure after the authenticator insert returns false with that row
     * kept, unless the caller runs this between beginTransaction and endTransaction without
     * calling commitTransaction.
     */
    public boolean saveRegistration(SessionInfo sessionInfo, byte[] keyHandle, byte[][] ppCert, byte[] wrapKey, short authenFlag, byte regCount, short userVerify) {
        OnePassLogger.d("AuthDBHelper", CryptoStrings.decrypt(""), AsmStrings.decrypt(""));
        // keyHandle becomes the key data, wrapKey the public key, authenFlag the window, regCount
        // the flags and userVerify the count.
        AuthenticatorInfo2 newAuthenticator = buildKeyInfo(sessionInfo, keyHandle, wrapKey, authenFlag, regCount, userVerify);
        if (newAuthenticator == null) {
            OnePassLogger.w("AuthDBHelper", CryptoStrings.decrypt(""), AsmStrings.decrypt(""));
            OnePassLogger.d("AuthDBHelper", CryptoStrings.decrypt(""), AsmStrings.decrypt(""));
            return false;
        }
        writeDatabaseMarker(false);
        if (!insertAuthenticator(this.database, newAuthenticator)) {
            OnePassLogger.w("AuthDBHelper", CryptoStrings.decrypt(""), AsmStrings.decrypt(""));
            writeDatabaseMarker(true);
            OnePassLogger.d("AuthDBHelper", CryptoStrings.decrypt(""), AsmStrings.decrypt(""));
            return false;
        }
        byte[] aaid = newAuthenticator.getAaid();
        if (newAuthenticator.isAttestFull()) {
            // For attest-full records a null certificate array is a failure, but it is detected
            // only after the authenticator row has been inserted.
            if (ppCert == null) {
                OnePassLogger.w("AuthDBHelper", CryptoStrings.decrypt(""), AsmStrings.decrypt(""));
                OnePassLogger.d("AuthDBHelper", CryptoStrings.decrypt(""), AsmStrings.decrypt(""));
                return false;
            } else if (!insertCertificates(this.database, aaid, ppCert)) {
                OnePassLogger.w("AuthDBHelper", CryptoStrings.decrypt(""), AsmStrings.decrypt(""));
                OnePassLogger.d("AuthDBHelper", CryptoStrings.decrypt(""), AsmStrings.decrypt(""));
                return false;
            }
        }
        // Entries are optional: a null array skips the image rows and counts as success.
        if (sessionInfo.getEntries() != null && !insertPngHeaders(this.database, aaid, sessionInfo.getEntries())) {
            OnePassLogger.w("AuthDBHelper", CryptoStrings.decrypt(""), AsmStrings.decrypt(""));
            OnePassLogger.d("AuthDBHelper", CryptoStrings.decrypt(""), AsmStrings.decrypt(""));
            return false;
        }
        OnePassLogger.d("AuthDBHelper", CryptoStrings.decrypt(""), AsmStrings.decrypt(""));
        return true;
    }

    /**
     * Inserts one key-info row into the main database. saveKeyInfoList writes the same columns
     * into the temporary database during migration. Any insert error returns false.
     */
    public boolean insertKeyInfo(KeyInfo keyInfo) {
        OnePassLogger.d("AuthDBHelper", CryptoStrings.decrypt(""), AsmStrings.decrypt(""));
        ContentValues values = new ContentValues();
        writeDatabaseMarker(false);
        values.put("aaid", keyInfo.getAaid());
        values.put("keyid", keyInfo.getKeyId());
        values.put("khaccesstoken", keyInfo.getKhAccessToken());
        values.put("signcounter", Integer.valueOf(keyInfo.getSignCounter()));
        try {
            if (this.database.insertOrThrow("keyinfotbl", (String) null, values) == -1) {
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

    /**
     * For each entry i it inserts a header row with seq i, then one pallettetbl row per palette
     * entry of that image, also with seq i. Example: if image 1 has two palette colours, it gets
     * one header row and two palette rows, all with seq 1. The first failing insert returns false,
     * and the rows already written are kept.
     */
    private boolean insertPngHeaders(SQLiteDatabase database, byte[] aaid, ItemEntry[] png) {
        OnePassLogger.d("AuthDBHelper", AsmStrings.decrypt(""), CryptoStrings.decrypt(""));
        writeDatabaseMarker(false);
        for (int i = 0; i < png.length; i++) {
            ContentValues values = new ContentValues();
            values.put("aaid", aaid);
            values.put("seq", Integer.valueOf(i));
            values.put("width", Integer.valueOf(png[i].getWidth()));
            values.put("height", Integer.valueOf(png[i].getHeight()));
            // The byte-sized header fields are wrapped in one-byte arrays and so stored as blobs;
            // width and height are stored as integers.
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

    /**
     * Inserts one configtble row per allowed authenticator, using the default user-verify and
     * token-lifetime values from AuthUtil. The authenticator table must not be empty: getKeys
     * would return null, and info.length would then throw NullPointerException outside the try.
     * Reusing one ContentValues works because each pass puts all three keys again, replacing the
     * values from the previous row.
     */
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
                if (this.database.insertOrThrow("configtble", (String) null, tblValues) == -1) {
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

    /**
     * Runs the six create statements supplied by the reader and schema classes on the given
     * database, in a fixed order. Nothing is caught, so an execSQL failure stops the sequence and
     * propagates to the caller.
     */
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

    /**
     * Runs six fixed statements on the given database and then createTables, so the fixed
     * statements always run before the schema is created.
     */
    public void upgradeTables(SQLiteDatabase database, int oldVer, int newVer) {
        OnePassLogger.d("AuthDBHelper", CryptoStrings.decrypt(""), AsmStrings.decrypt(""));
        writeDatabaseMarker(false);
        database.execSQL(CryptoStrings.decrypt(""));
        database.execSQL(AsmStrings.decrypt(""));
        database.execSQL(CryptoStrings.decrypt(""));
        database.execSQL(AsmStrings.decrypt(""));
        database.execSQL(CryptoStrings.decrypt(""));
        database.execSQL(AsmStrings.decrypt(""));
        // createTables makes its own pair of marker calls inside this method's pair.
        createTables(database);
        writeDatabaseMarker(true);
        OnePassLogger.d("AuthDBHelper", CryptoStrings.decrypt(""), AsmStrings.decrypt(""));
    }
	// ---- members from AuthDBHelper.8.java ----


    public void commitTransaction() {
        // Marks the open transaction as successful, so the following endTransaction commits it;
        // with no open transaction it does nothing. Android allows this once per transaction: a
        // second call before endTransaction throws IllegalStateException, which is not caught
        // here.
        OnePassLogger.d(TAG, CryptoStrings.decode(""), AsmStrings.decode(""));

        writeDatabaseMarker(false);

        OnePassLogger.i(TAG, CryptoStrings.decode(""), AsmStrings.decode("") + database.inTransaction());

        if (database.inTransaction()) {
            database.setTransactionSuccessful();
        }

        writeDatabaseMarker(true);

        OnePassLogger.d(TAG, CryptoStrings.decode(""), AsmStrings.decode(""));
    }

    /**
     * Updates the token and passcode columns of the configtble row that matches config's aaid in
     * the main database, and exactly one row must change. updateConfigs writes the same columns
     * but matches on key id and targets the temporary database. config must be non-null because
     * getAaid is called before the try.
     */
    public boolean updateConfig(AuthConfig config) {
        OnePassLogger.d(TAG, CryptoStrings.decode(""), AsmStrings.decode(""));

        writeDatabaseMarker(false);

        String aaidHex = ByteArrayUtils.toHexString(config.getAaid());
        String whereClause = CryptoStrings.decode("") + aaidHex + AsmStrings.decode("");

        try {
            final ContentValues contentValues = new ContentValues();
            contentValues.put("userverify", config.getUserVerify());
            contentValues.put("tokenlifetime", config.getTokenLifetime());
            contentValues.put("passcode", config.getPasscode());
            contentValues.put("tokencreationtime", config.getTokenCreationTime());
            contentValues.put("tokenvalue", config.getTokenValue());

            if (database.update("configtble", contentValues, whereClause, null) != 1) {
                OnePassLogger.w(TAG, CryptoStrings.decode(""), AsmStrings.decode(""));

                writeDatabaseMarker(true);

                OnePassLogger.d(TAG, CryptoStrings.decode(""), AsmStrings.decode(""));

                return false;
            }
        } catch (Exception e) {
            OnePassLogger.e(TAG, CryptoStrings.decode(""), AsmStrings.decode("") + e.getMessage());
            writeDatabaseMarker(true);

            OnePassLogger.d(TAG, CryptoStrings.decode(""), AsmStrings.decode(""));

            return false;
        }

        writeDatabaseMarker(true);

        OnePassLogger.d(TAG, CryptoStrings.decode(""), AsmStrings.decode(""));

        return true;
    }

    /**
     * Loads the aaid's config, restores the AuthUtil defaults for user verification and token
     * lifetime, sets passcode and token value to null and the creation time to 0, and writes the
     * result with updateConfig. A missing row makes loadConfig return null, and the
     * NullPointerException that follows is caught here, so that case returns false.
     */
    public boolean resetConfig(byte[] aaid) {
        OnePassLogger.d(TAG, CryptoStrings.decode(""), AsmStrings.decode(""));

        try {
            AuthConfig config = loadConfig(aaid);

            config.setUserVerify(AuthUtil.getDefaultUserVerify());
            config.setTokenLifetime(AuthUtil.getDefaultTokenLifetime());
            config.setPasscode(null);
            config.setTokenCreationTime(0L);
            config.setTokenValue(null);

            if (!updateConfig(config)) {
                OnePassLogger.w(TAG, CryptoStrings.decode(""), AsmStrings.decode(""));

                OnePassLogger.d(TAG, CryptoStrings.decode(""), AsmStrings.decode(""));

                return false;
            }
        } catch (Exception e) {
            OnePassLogger.e(TAG, CryptoStrings.decode(""), AsmStrings.decode("") + e.getMessage());

            OnePassLogger.d(TAG, CryptoStrings.decode(""), AsmStrings.decode(""));

            return false;
        }

        OnePassLogger.d(TAG, CryptoStrings.decode(""), AsmStrings.decode(""));

        return true;
    }

    /**
     * Rewrites the one-byte index blob of the authenticator row that matches aaid. Exactly one row
     * must change.
     */
    public boolean updateAuthenticatorIndex(byte[] aaid, byte index) {
        OnePassLogger.d(TAG, CryptoStrings.decode(""), AsmStrings.decode(""));

        writeDatabaseMarker(false);

        String aaidHex = ByteArrayUtils.toHexString(aaid);
        String whereClause = CryptoStrings.decode("") + aaidHex + AsmStrings.decode("");

        try {
            final ContentValues contentValues = new ContentValues();
            contentValues.put("authenticatorindex", new byte[]{index});

            if (database.update("authenticatortbl", contentValues, whereClause, null) != 1) {
                OnePassLogger.w(TAG, CryptoStrings.decode(""), AsmStrings.decode(""));
                writeDatabaseMarker(true);

                OnePassLogger.d(TAG, CryptoStrings.decode(""), AsmStrings.decode(""));

                return false;
            }

        } catch (Exception e) {
            OnePassLogger.e(TAG, CryptoStrings.decode(""), AsmStrings.decode("") + e.getMessage());
            writeDatabaseMarker(true);

            OnePassLogger.d(TAG, CryptoStrings.decode(""), AsmStrings.decode(""));

            return false;
        }

        writeDatabaseMarker(true);

        OnePassLogger.d(TAG, CryptoStrings.decode(""), AsmStrings.decode(""));

        return true;
    }

    /**
     * Matches the row by its current aaid and key id and rewrites all four columns. The two key
     * columns get the same values back, so only the access token and sign counter change. A
     * missing row returns false rather than inserting one, so new keys go through insertKeyInfo.
     */
    public boolean updateKeyInfo(KeyInfo keyInfo) {
        OnePassLogger.d(TAG, CryptoStrings.decode(""), AsmStrings.decode(""));

        String aaidHex = ByteArrayUtils.toHexString(keyInfo.getAaid());
        String keyIDHex = ByteArrayUtils.toHexString(keyInfo.getKeyId());
        String whereClause = CryptoStrings.decode("") + aaidHex + AsmStrings.decode("")
                + "keyid" + CryptoStrings.decode("") + keyIDHex + AsmStrings.decode("");

        writeDatabaseMarker(false);

        try {
            final ContentValues contentValues = new ContentValues();
            contentValues.put("aaid", keyInfo.getAaid());
            contentValues.put("keyid", keyInfo.getKeyId());
            contentValues.put("khaccesstoken", keyInfo.getKhAccessToken());
            contentValues.put("signcounter", keyInfo.getSignCounter());

            if (database.update("keyinfotbl", contentValues, whereClause, null) != 1) {
                OnePassLogger.w(TAG, CryptoStrings.decode(""), AsmStrings.decode(""));
                writeDatabaseMarker(true);

                OnePassLogger.d(TAG, CryptoStrings.decode(""), AsmStrings.decode(""));

                return false;
            }

        } catch (Exception e) {
            OnePassLogger.e(TAG, CryptoStrings.decode(""), AsmStrings.decode("") + e.getMessage());
            writeDatabaseMarker(true);

            OnePassLogger.d(TAG, CryptoStrings.decode(""), AsmStrings.decode(""));

            return false;
        }

        writeDatabaseMarker(true);

        OnePassLogger.d(TAG, CryptoStrings.decode(""), AsmStrings.decode(""));

        return true;
    }

    /**
     * Sets regcounter on the authenticator row for aaid to the value given; zero or several
     * matching rows return false.
     */
    public boolean updateRegCounter(byte[] aaid, int regCounter) {
        OnePassLogger.d(TAG, AsmStrings.decode(""), CryptoStrings.decode(""));

        String aaidHex = ByteArrayUtils.toHexString(aaid);
        String whereClause = AsmStrings.decode("") + aaidHex + CryptoStrings.decode("");

        writeDatabaseMarker(false);

        try {
            final ContentValues contentValues = new ContentValues();
            contentValues.put("regcounter", regCounter);

            if (database.update("authenticatortbl", contentValues, whereClause, null) != 1) {
                OnePassLogger.w(TAG, AsmStrings.decode(""), CryptoStrings.decode(""));
                writeDatabaseMarker(true);

                OnePassLogger.d(TAG, AsmStrings.decode(""), CryptoStrings.decode(""));

                return false;
            }

        } catch (Exception e) {
            OnePassLogger.e(TAG, AsmStrings.decode(""), CryptoStrings.decode("") + e.getMessage());
            writeDatabaseMarker(true);

            OnePassLogger.d(TAG, AsmStrings.decode(""), CryptoStrings.decode(""));

            return false;
        }

        writeDatabaseMarker(true);

        OnePassLogger.d(TAG, AsmStrings.decode(""), CryptoStrings.decode(""));

        return true;
    }

    /**
     * Deletes every key-info row of one aaid, whatever its key id, unlike the two-argument
     * overload. The deleted count is not checked, so a call that matches nothing still returns
     * true.
     */
    public boolean deleteKeyInfo(byte[] aaid) {
        OnePassLogger.d(TAG, AsmStrings.decode(""), CryptoStrings.decode(""));

        writeDatabaseMarker(false);

        try {
            String aaidHex = ByteArrayUtils.toHexString(aaid);
            String whereClause = AsmStrings.decode("") + aaidHex + CryptoStrings.decode("");
            database.delete("keyinfotbl", whereClause, null);

            writeDatabaseMarker(true);

        } catch (Exception e) {
            OnePassLogger.e(TAG, AsmStrings.decode(""), CryptoStrings.decode("") + e.getMessage());
            writeDatabaseMarker(true);

            OnePassLogger.d(TAG, AsmStrings.decode(""), CryptoStrings.decode(""));

            return false;
        }

        writeDatabaseMarker(true);

        OnePassLogger.d(TAG, AsmStrings.decode(""), CryptoStrings.decode(""));

        return true;
    }

    /**
     * Drops only the context; the handles stay open and the singleton is kept. Until getInstance
     * or setContext supplies a new context, any method that builds a file path, opens an asset or
     * reads preferences throws NullPointerException. That includes every marker write, and so
     * nearly every database method.
     */
    public void release() {
        String FName = "release";

        OnePassLogger.d(TAG, FName, CryptoStrings.decode(""));

        context = null;

        OnePassLogger.d(TAG, FName, AsmStrings.decode(""));
    }

    // Compares the stored asset hash with the current one; on mismatch the new hash is stored.
    private boolean checkAssetHash() {
        // Returns true only when the saved digest equals the current one. A mismatch stores the
        // new digest before returning false, so the next start sees a match even if the migration
        // that follows fails. equals returns false for a null digest, so a failed computeAssetHash
        // counts as a change.
        OnePassLogger.d(TAG, CryptoStrings.decode(""), AsmStrings.decode(""));

        // This uses the default preferences of the current context under the same key literal that
        // saveAssetHash writes.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String savedHash = prefs.getString("", "");
        String assetHash = computeAssetHash();

        OnePassLogger.i(TAG, CryptoStrings.decode(""), AsmStrings.decode("") + savedHash);
        OnePassLogger.i(TAG, CryptoStrings.decode(""), AsmStrings.decode("") + assetHash);

        if (!savedHash.equals(assetHash)) {
            OnePassLogger.w(TAG, CryptoStrings.decode(""), AsmStrings.decode(""));

            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("", assetHash);
            // commit writes synchronously, so the value is stored before the method returns; its
            // boolean result is not checked.
            editor.commit();

            OnePassLogger.d(TAG, CryptoStrings.decode(""), AsmStrings.decode(""));

            return false;
        }

        OnePassLogger.d(TAG, CryptoStrings.decode(""), AsmStrings.decode(""));

        return true;
    }

    /**
     * Stores the current digest unconditionally. copyDatabaseFromAssets calls it after replacing
     * the live file.
     */
    private void saveAssetHash() {
        OnePassLogger.d(TAG, AsmStrings.decode(""), CryptoStrings.decode(""));

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String assetHash = computeAssetHash();

        OnePassLogger.i(TAG, AsmStrings.decode(""), CryptoStrings.decode("") + assetHash);

        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("", assetHash);
        editor.commit();

        OnePassLogger.d(TAG, AsmStrings.decode(""), CryptoStrings.decode(""));
    }

    // Digests the bundled asset and returns the result as lowercase hex, or null on failure.
    public String computeAssetHash() {
        OnePassLogger.d(TAG, CryptoStrings.decode(""), AsmStrings.decode(""));

        byte[] hashBytes;

        try {
            InputStream is = context.getAssets().open("");
            byte[] buffer = new byte[1024 * 4];
            MessageDigest digest = MessageDigest.getInstance(CryptoStrings.decode(""));
            int len = 0;

            // Each positive read is fed into the digest, and the loop exits only on -1.
            // InputStream.read with a non-empty buffer returns at least one byte or -1, so the
            // loop does not spin on 0.
            while (true) {
                if ((len = is.read(buffer)) > 0) {
                    digest.update(buffer, 0, len);
                }

                if (len == -1) {
                    break;
                }
            }

            is.close();
            hashBytes = digest.digest();

        } catch (Exception e) {
            OnePassLogger.e(TAG, AsmStrings.decode(""), CryptoStrings.decode("") + e.getMessage());
            hashBytes = null;
        }

        if (hashBytes == null) {
            OnePassLogger.w(TAG, AsmStrings.decode(""), CryptoStrings.decode(""));

            OnePassLogger.d(TAG, AsmStrings.decode(""), CryptoStrings.decode(""));

            return null;
        }

        String hash = "";
        for (int i = 0; i < hashBytes.length; i++) {
            // Adding 0x100 forces three hex digits, so substring(1) keeps exactly two. Byte 0x0A
            // gives 10 + 256 = 266, hex 10a, kept as 0a; byte -1 gives 255 + 256 = 511, hex 1ff,
            // kept as ff. The result has two lowercase characters per digest byte.
            hash += Integer.toString((hashBytes[i] & 0xff) + 0x100, 16).substring(1);
        }

        OnePassLogger.d(TAG, AsmStrings.decode(""), CryptoStrings.decode(""));

        return hash;
    }

    public String getDatabaseName() {
        return "";
    }
}

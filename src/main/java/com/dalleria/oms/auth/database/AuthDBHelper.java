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

// Helper class that manages the local authentication database: opening it, copying it from the
// app assets, and restoring it from a temporary copy.
public class AuthDBHelper {
	private static final String TAG = "AuthDBHelper";
			
	private final String name = "";										// DB File Name

	private final String tempDbName = "auth_sw_tmp.db";					// TEMP DB File Name
	boolean initialized = true;											// 데이터 베이스가 초기화 되었는지 여부 (Default : true)
	private final int version = 1;										// DB Version

	private SQLiteDatabase database;									// 데이터 베이스 객체
	
	private static AuthDBHelper instance = null;	
	private Context context = null;										// Application Context
	
	private SQLiteDatabase configDatabase;

	private boolean usable = false;					//데이터베이스 사용 가능 여부 변수

	private AuthDBHelper(Context context)
	{
		OnePassLogger.d(TAG, "AuthDBHelper", AsmStrings.decode(""));
		
		this.context = context;		//App Context

		copyDatabaseFromAssets();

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

		File file = new File(this.context.getDatabasePath( "auth_sw_tmp.db").getPath());

		if (removed == true)
		{
			markerData = allNull;
		}
		else
		{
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
			}
		}

		OnePassLogger.d(TAG, CryptoStrings.decode( ""), AsmStrings.decode( ""));
	}
	
	// Reads the first bytes of the database file.
	private void checkDatabaseHeader() 
	{
		OnePassLogger.d(TAG, AsmStrings.decode( ""), CryptoStrings.decode( ""));
		
		File file = null;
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
				
		return this.usable;
	}
	
	boolean extractAssetDatabase()
	{
		OnePassLogger.d(TAG, CryptoStrings.decode( ""), AsmStrings.decode( ""));
		
		String dbList[] = new String[1];
		dbList[0] = tempDbName;

		File dir = new File ( this.context.getDatabasePath( dbList[0] ).getParent() );
		dir.mkdirs();

		File file = new File(dir, dbList[0]);
		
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
}

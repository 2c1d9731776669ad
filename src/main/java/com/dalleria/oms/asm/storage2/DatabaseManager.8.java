package com.dalleria.oms.asm.storage2;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.preference.PreferenceManager;
import com.dalleria.common.logger.OnePassLogger;
import com.dalleria.oms.auth.utility.crypto.CertificateParser;
import com.dalleria.oms.auth.utility.crypto.CryptoStrings;
import java.io.InputStream;
import java.security.MessageDigest;

public class DatabaseManager {
	private static final String TAG = "";
	private static DatabaseManager instance = null;

	private Context context;
	private SQLiteDatabase database;


	private boolean checkIntegrity() {

		String TAG = CertificateParser.unscramble("");

		OnePassLogger.d("", TAG, CryptoStrings.decode("") );

		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);

		String prevAssetDigest = preferences.getString("", "");
		String currentAssetDigest = computeAssetDigest();

		OnePassLogger.i("", TAG, CryptoStrings.decode("") + prevAssetDigest);
		OnePassLogger.i("", TAG, CryptoStrings.decode("") + currentAssetDigest);

		if ( !prevAssetDigest.equals(currentAssetDigest)){

			OnePassLogger.w("", TAG, CryptoStrings.decode("") );

			SharedPreferences.Editor editor = preferences.edit();

			editor.putString("", currentAssetDigest);
			editor.commit();

			OnePassLogger.d("", TAG, CryptoStrings.decode("") );

			return false;
		}

		OnePassLogger.d("", TAG, CryptoStrings.decode("") );

		return true;
	}

	private void storeDigest(){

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

		String TAG = CryptoStrings.decode("");

		OnePassLogger.d("", CertificateParser.unscramble(""), CryptoStrings.decode(""));


		byte[] digest = null;

		try {
			AssetManager assetManager = context.getAssets();
			InputStream inputStream = assetManager.open("");

			byte[] buffer = new byte[4096];

			MessageDigest e = MessageDigest.getInstance(CertificateParser.unscramble(""));
			int n;

			do {
				n = inputStream.read(buffer);

				if(n > 0) {
					e.update(buffer, 0, n);
				}

			} while(n != -1);

			inputStream.close();
			digest = e.digest();


		} catch (Exception e){

			OnePassLogger.e("", TAG, CertificateParser.unscramble("") + e.getMessage() );

		}

		if ( digest == null ){

			OnePassLogger.w("", TAG, CertificateParser.unscramble("") );

			OnePassLogger.d("", TAG, CertificateParser.unscramble("") );

			return null;
		}

		String sb = "";
		for( int i=0; i<digest.length; i++ ) {

			sb += Integer.toString(((int) digest[i] & 0xff) + 0x100, 16).substring(1);

		}

		OnePassLogger.d("", TAG, CertificateParser.unscramble("") );

		return sb;

	}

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

		return null;
	}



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

			if ( count == 0 ){

				OnePassLogger.w("", CryptoStrings.decode(""), CertificateParser.unscramble("") );

				setLocked(true);
				OnePassLogger.d("", CryptoStrings.decode(""), CertificateParser.unscramble("") );

				return null;

			} else
			if ( count == 1 ){

				cursor.moveToFirst();
				setLocked(true);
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

		return null;

	}


	public void onCreate(SQLiteDatabase db) {}

	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {}

	public String getName() {

		return "";

	}

}

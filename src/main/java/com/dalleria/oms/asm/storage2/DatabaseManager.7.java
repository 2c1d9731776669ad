package com.dalleria.oms.asm.storage2;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import com.dalleria.common.logger.OnePassLogger;
import com.dalleria.oms.auth.utility.crypto.CertificateParser;
import com.dalleria.oms.auth.utility.crypto.CryptoStrings;

public class DatabaseManager {

	private static final String EMPTY = "";

	private static DatabaseManager instance = null;

	private SQLiteDatabase database;

	private Context context;

	/**
	 * Inserts a single record.
	 * 
	 */
	public boolean insertRecord(AsmStrings record) {

		OnePassLogger.d(EMPTY, CertificateParser.decode(""), CryptoStrings.decode(""));

		boolean done = false;
		ContentValues values = new ContentValues();

		setLocked(false);

		values.put("", record.getName());
		values.put("", Short.valueOf(record.getUsageFlags()));
		values.put("", record.getData());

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

		OnePassLogger.d(EMPTY, CertificateParser.decode(""), CryptoStrings.decode(""));

		boolean done = false;
		ContentValues values = new ContentValues();
		OnePassLogger.i(EMPTY, CertificateParser.decode(""), CryptoStrings.decode("") + entry.toString());
		
		setLocked(false);

		values.put("", entry.getId());
		values.put("", entry.getStatus());
		values.put("", entry.getKey());
		values.put("", entry.getValueInt());
		values.put("", entry.getValueText());
		values.put("", entry.getType());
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

		OnePassLogger.d(EMPTY, CertificateParser.decode(""), CryptoStrings.decode(""));

		boolean done = false;
		ContentValues values = new ContentValues();
		AsmStrings[] records = getRecords();

		setLocked(false);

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

		OnePassLogger.d(EMPTY, CryptoStrings.decode(""), CertificateParser.decode(""));

		boolean done = false;

		OnePassLogger.i(EMPTY, CryptoStrings.decode(""), CertificateParser.decode("") + key);

		try {

			ContentValues values = new ContentValues();
			
			setLocked(false);
			
			String where = CryptoStrings.decode("") + key + CertificateParser.decode("");
	
			values.put("", Short.valueOf(value));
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

		OnePassLogger.d("", "", CryptoStrings.decode(""));

		context = null;
		
		OnePassLogger.d("", "", CertificateParser.decode(""));
	}
}

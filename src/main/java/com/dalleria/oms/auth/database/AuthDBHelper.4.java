package com.dalleria.oms.auth.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import com.priretec.fido.codec.ByteArrayUtils;
import com.priretec.fido.sw.asm.api.ASMProcessorActivity;
import com.dalleria.common.logger.OnePassLogger;
import com.dalleria.oms.asm.storage2.AsmStrings;
import com.dalleria.oms.auth.utility.crypto.CryptoStrings;
import java.util.ArrayList;
import java.util.List;

public class AuthDBHelper {
	private static AuthDBHelper instance;
	private SQLiteDatabase db_conf;
	boolean flag;
	private Context context;
	private SQLiteDatabase db;
	
	public AuthenticatorInfo2[] getAuthenticators(boolean ignoreAllowdList) {
		OnePassLogger.d("AuthDBHelper", CryptoStrings.decode(""), AsmStrings.decode(""));
		Cursor cursor = null;
		List<AuthenticatorInfo2> list = null;
		OnePassLogger.i("AuthDBHelper", CryptoStrings.decode(""), AsmStrings.decode("") + ignoreAllowdList);
		writeDatabaseMarker(false);
		try {
			cursor = this.db.query("authenticatortbl", null, null, null, null, null, "aaid");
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
					String aaidStr = new String(authenticatorInfo2.getAaid());
					for (int i = 0; i < ASMProcessorActivity.ALLOWED_AAID_LIST.length; i++) {
						if (ASMProcessorActivity.ALLOWED_AAID_LIST[i].equalsIgnoreCase(aaidStr)) {
							list.add(authenticatorInfo2);
						}
					}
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

	public AuthenticatorInfo2[] getAllAuthenticators() {
		OnePassLogger.d("AuthDBHelper", CryptoStrings.decode(""), AsmStrings.decode(""));
		Cursor cursor = null;
		writeTempDatabaseMarker(false);
		try {
			cursor = this.db_conf.query("authenticatortbl", null, null, null, null, null, "aaid");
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
			String whereClause = CryptoStrings.decode("") + issuerHex + AsmStrings.decode("");
			cursor = this.db.query("certtble", null, whereClause, null, null, null, "seq");

			int count = cursor.getCount();
			if (count > 0) {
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

}

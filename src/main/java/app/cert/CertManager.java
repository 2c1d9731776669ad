/*
 * Manages certificates on external storage through one shared static MagicXSign instance: it lists
 * them, verifies and signs with them, and deletes them or changes their passwords. The two listing
 * methods re-create and initialise that instance, load the media and read each certificate by
 * index. They parse its attributes into CertInfo2 entries whose position is that media index. The
 * other static methods take such a position and call into the same instance, so a listing call
 * must run before them. listCertNames builds unique display names from the unexpired entries and
 * unloads the media afterwards. Most methods catch exceptions and return null or false instead of
 * throwing.
 */
package app.cert;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.os.Handler;

import com.soltato.magicxsign.MagicXSign;
import com.soltato.magicxsign.MagicXSign_Exception;
import com.seldanex.android.ubpay.dao.MocaDBManager;
import com.seldanex.android.ubpay.dto.MocaCheckItem;
import com.seldanex.android.ubpay.util.MocaUtil;

import java.util.ArrayList;
import java.util.Date;

/**
 * Holds state only in static fields, so every caller shares the same loaded media; the instance
 * fields serve only getInstance.
 */
public class CertManager {
	/**
	 * Null until listValidCertificates or listAllCertificates runs; every other method
	 * dereferences it, so calling them earlier ends in their catch block or, for signData and
	 * verifyAsync, in an exception thrown to the caller.
	 */
	private static MagicXSign magicXSign;
	public Context context;
	public static CertManager instance;
	public static String expiryDate;

	/**
	 * Returns the parsed certificates that are not expired, keeping all of them in debug mode;
	 * returns null when the media holds no certificates or setup fails, and a possibly empty list
	 * otherwise.
	 */
	public static ArrayList<CertInfo2> listValidCertificates(Context context) {
		try {
			int[] status = new int[1];
			CertInfo2 certInfo = null;
			ArrayList<CertInfo2> list = null;
			byte[] certCont = null;

			// A later call unloads the previous media and builds a fresh instance; an exception
			// during that swap is swallowed and leaves the field as it was.
			if (magicXSign == null) {
				magicXSign = new MagicXSign();
				magicXSign.Init(context, 100);
			} else {
				try {
					unloadMedia();
					magicXSign = new MagicXSign();
					magicXSign.Init(context, 100);
				} catch (Exception e) {

				}
			}
			
			String sdpath = Environment.getExternalStorageDirectory()
					.getAbsolutePath();
			
			// Loads the certificate media rooted at the external storage directory; the count and
			// reads below depend on this load.
			magicXSign.MEDIA_Load(1, 3, 1, 3, sdpath);

			int nCertCount = magicXSign.MEDIA_GetCertCount();

			// Callers get null, not an empty list, when nothing is stored, so they must check for
			// both.
			if (nCertCount <= 0) {
				return null;
			}

			list = new ArrayList<CertInfo2>();
			for (int i = 0; i < nCertCount; i++) {
				// Each certificate has its own try, so a parse failure such as a missing delimiter
				// or a date shorter than 10 characters skips only that entry and the loop
				// continues.
				try {
					certInfo = new CertInfo2();
					certCont = magicXSign.MEDIA_ReadCert(i, 1, status);
					// Entries that read back as null or at most one byte are skipped silently.
					if (certCont != null && certCont.length > 1) {
						String sercialNUm = magicXSign.CERT_GetAttribute(
								certCont, 3, true);
						// Keeps the text that starts 3 characters past the start delimiter and
						// ends before the end delimiter; if either delimiter is absent, the
						// indexes can be invalid, substring throws and the entry is skipped.
						sercialNUm = sercialNUm.substring(sercialNUm.indexOf(MocaDBManager.decode(""))+ 3, sercialNUm.indexOf(MocaCheckItem.decode("")));
						certInfo.serialNumber = sercialNUm;

						String certStratDate = magicXSign.CERT_GetAttribute(
								certCont, 4, true);
						// Keeps only the first 10 characters of the attribute; isExpired later
						// parses this trimmed value.
						certStratDate = certStratDate.substring(0, 10);
						certInfo.startDate = certStratDate;

						String certExpireDate = magicXSign.CERT_GetAttribute(
								certCont, 5, true);
						certExpireDate = certExpireDate.substring(0, 10);
						certInfo.expireDate = certExpireDate;

						{
							String certName = magicXSign.CERT_GetAttribute(
									certCont, 6,
									true);

							// Takes the text between the two delimiters, starting one character
							// after the opening one, and trims it.
							String tent = certName.substring(
									certName.indexOf(MocaDBManager.decode("")) + 1,
									certName.indexOf(MocaCheckItem.decode(""))).trim();

							// Names over 20 characters are cut just after the first delimiter
							// inside them; for example, with the delimiter at index 7 the name
							// keeps its first 8 characters, and with no delimiter it stays whole.
							if (tent.length() > 20) {
								int cnt = tent.indexOf(MocaDBManager.decode(""));
								if (cnt > -1) {
									tent = tent.substring(0,cnt + 1);
								}
							}
							certInfo.certName = tent;
						}

						String certIssuer = magicXSign.CERT_GetAttribute(
								certCont, 14, true);
						// replaceAll reads its first argument as a regular expression, so special
						// characters in that pattern change what is matched.
						certIssuer = certIssuer.replaceAll(MocaCheckItem.decode(""), MocaDBManager.decode(""));
						certInfo.issuer = mapIssuer(certIssuer);

						certInfo.expiredText = isExpired(certInfo.expireDate);
						// add cert position
						certInfo.position = i;
						boolean addList;

						// isExpired returns this same decoded marker for expired certificates, so
						// only those are left out; position still holds the media index, so later
						// calls by position work even with gaps in the list.
						if (!certInfo.expiredText.equals(MocaCheckItem.decode(""))) {
							addList = true;
						} else {
							addList = false;
						}
						// Debug mode includes expired certificates too.
						if (AppConfig.debugMode)
							addList = true;
						if (addList)
							list.add(certInfo);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return list;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Works like listValidCertificates but keeps every readable certificate, expired or not, with
	 * the same null and per-entry failure rules.
	 */
	public static ArrayList<CertInfo2> listAllCertificates(Context context) {
		try {
			int[] status = new int[1];
			CertInfo2 certInfo = null;
			ArrayList<CertInfo2> list = null;
			byte[] certCont = null;

			if (magicXSign == null) {
				magicXSign = new MagicXSign();
				magicXSign.Init(context, 100);
			} else {
				try {
					unloadMedia();
					magicXSign = new MagicXSign();
					magicXSign.Init(context, 100);
				} catch (Exception e) {

				}
			}

			String sdpath = Environment.getExternalStorageDirectory()
					.getAbsolutePath();

			magicXSign.MEDIA_Load(1, 3, 1, 3, sdpath);

			int nCertCount = magicXSign.MEDIA_GetCertCount();

			if (nCertCount <= 0) {
				return null;
			}

			list = new ArrayList<CertInfo2>();
			for (int i = 0; i < nCertCount; i++) {
				try {
					certInfo = new CertInfo2();
					certCont = magicXSign.MEDIA_ReadCert(i, 1, status);
					if (certCont != null && certCont.length > 1) {
						String sercialNUm = magicXSign.CERT_GetAttribute(
								certCont, 3, true);
						sercialNUm = sercialNUm.substring(sercialNUm.indexOf(MocaDBManager.decode(""))+ 3, sercialNUm.indexOf(MocaCheckItem.decode("")));
						certInfo.serialNumber = sercialNUm;

						String certStratDate = magicXSign.CERT_GetAttribute(
								certCont, 4, true);
						certStratDate = certStratDate.substring(0, 10);
						certInfo.startDate = certStratDate;

						String certExpireDate = magicXSign.CERT_GetAttribute(
								certCont, 5, true);
						certExpireDate = certExpireDate.substring(0, 10);
						certInfo.expireDate = certExpireDate;

						{
							String certName = magicXSign.CERT_GetAttribute(
									certCont, 6,
									true);

							String tent = certName.substring(
									certName.indexOf(MocaDBManager.decode("")) + 1,
									certName.indexOf(MocaCheckItem.decode(""))).trim();

							if (tent.length() > 20) {
								int cnt = tent.indexOf(MocaDBManager.decode(""));
								if (cnt > -1) {
									tent = tent.substring(0, cnt + 1);
								}
							}

							certInfo.certName = tent;
						}

						String certIssuer = magicXSign.CERT_GetAttribute(
								certCont, 14, true);
						certIssuer = certIssuer.replaceAll(MocaCheckItem.decode(""), MocaDBManager.decode(""));
						certInfo.issuer = mapIssuer(certIssuer);

						certInfo.expiredText = isExpired(certInfo.expireDate);
						// add cert position
						certInfo.position = i;
						// Every parsed entry is added; expiredText still tells callers which
						// entries have expired.
						list.add(certInfo);

					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return list;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public CertManager(Context context) {
		this.context = context;
	}

	/**
	 * Translates a raw issuer string by testing the fixed names in order; the first equal one
	 * wins, and the fallback covers everything else. A null argument throws NullPointerException.
	 */
	public static String mapIssuer(String issuerName) {
		String issuer;
		if (issuerName.equals(MocaDBManager.decode(""))) {
			issuer = (MocaCheckItem.decode(""));
		} else if (issuerName.equals(MocaDBManager.decode(""))) {
			issuer = (MocaCheckItem.decode(""));
		} else if (issuerName.equals(MocaDBManager.decode(""))) {
			issuer = (MocaCheckItem.decode(""));
		} else if (issuerName.equals(MocaDBManager.decode(""))) {
			issuer = (MocaCheckItem.decode(""));
		} else if (issuerName.equals(MocaDBManager.decode(""))) {
			issuer = (MocaCheckItem.decode(""));
		} else if (issuerName.equals(MocaDBManager.decode(""))) {
			issuer = (MocaCheckItem.decode(""));
		} else if (issuerName.equals(MocaDBManager.decode(""))) {
			issuer = (MocaCheckItem.decode(""));
		} else if (issuerName.equals(MocaDBManager.decode(""))) {
			issuer = (MocaCheckItem.decode(""));
		} else if (issuerName.equals(MocaDBManager.decode(""))) {
			issuer = (MocaCheckItem.decode(""));
		} else if (issuerName.equals(MocaDBManager.decode(""))) {
			issuer = (MocaCheckItem.decode(""));
		} else if (issuerName.equals(MocaDBManager.decode(""))) {
			issuer = (MocaCheckItem.decode(""));
		} else if (issuerName.equals(MocaDBManager.decode(""))) {
			issuer = (MocaCheckItem.decode(""));
		} else if (issuerName.equals(MocaDBManager.decode(""))) {
			issuer = (MocaCheckItem.decode(""));
		} else if (issuerName.equals(MocaDBManager.decode(""))) {
			issuer = (MocaCheckItem.decode(""));
		} else if (issuerName.equals(MocaDBManager.decode(""))) {
			issuer = (MocaCheckItem.decode(""));
		} else if (issuerName.equals(MocaDBManager.decode(""))) {
			issuer = (MocaCheckItem.decode(""));
		} else if (issuerName.equals(MocaDBManager.decode(""))) {
			issuer = (MocaCheckItem.decode(""));
		} else if (issuerName.equals(MocaDBManager.decode(""))) {
			issuer = (MocaCheckItem.decode(""));
		} else if (issuerName.equals(MocaDBManager.decode(""))) {
			issuer = (MocaCheckItem.decode(""));
		} else if (issuerName.equals(MocaDBManager.decode(""))) {
			issuer = (MocaCheckItem.decode(""));
		} else if (issuerName.equals(MocaDBManager.decode(""))) {
			issuer = (MocaCheckItem.decode(""));
		} else if (issuerName.equals(MocaDBManager.decode(""))) {
			issuer = (MocaCheckItem.decode(""));
		} else if (issuerName.equals(MocaDBManager.decode(""))) {
			issuer = (MocaCheckItem.decode(""));
		} else if (issuerName.equals(MocaDBManager.decode(""))) {
			issuer = (MocaCheckItem.decode(""));
		} else if (issuerName.equals(MocaDBManager.decode(""))) {
			issuer = (MocaCheckItem.decode(""));
		} else if (issuerName.equals(MocaDBManager.decode(""))) {
			issuer = (MocaCheckItem.decode(""));
		} else if (issuerName.equals(MocaDBManager.decode(""))) {
			issuer = (MocaCheckItem.decode(""));
		} else if (issuerName.equals(MocaDBManager.decode(""))) {
			issuer = (MocaCheckItem.decode(""));
		} else if (issuerName.equals(MocaDBManager.decode(""))) {
			issuer = (MocaCheckItem.decode(""));
		} else if (issuerName.equals(MocaDBManager.decode(""))) {
			issuer = (MocaCheckItem.decode(""));
		} else if (issuerName.equals(MocaDBManager.decode(""))) {
			issuer = (MocaCheckItem.decode(""));
		} else if (issuerName.equals(MocaDBManager.decode(""))) {
			issuer = (MocaCheckItem.decode(""));
		} else if (issuerName.equals(MocaDBManager.decode(""))) {
			issuer = (MocaCheckItem.decode(""));
		} else if (issuerName.equals(MocaDBManager.decode(""))) {
			issuer = (MocaCheckItem.decode(""));
		} else if (issuerName.equals(MocaDBManager.decode(""))) {
			issuer = (MocaCheckItem.decode(""));
		} else if (issuerName.equals(MocaDBManager.decode(""))) {
			issuer = (MocaCheckItem.decode(""));
		} else if (issuerName.equals(MocaDBManager.decode(""))) {
			issuer = (MocaCheckItem.decode(""));
		} else if (issuerName.equals(MocaDBManager.decode(""))) {
			issuer = (MocaCheckItem.decode(""));
		} else if (issuerName.equals(MocaDBManager.decode(""))) {
			issuer = (MocaCheckItem.decode(""));
		} else if (issuerName.equals(MocaDBManager.decode(""))) {
			issuer = (MocaCheckItem.decode(""));
		} else if (issuerName.equals(MocaDBManager.decode(""))) {
			issuer = (MocaCheckItem.decode(""));
		} else if (issuerName.equals(MocaDBManager.decode(""))) {
			issuer = (MocaCheckItem.decode(""));
		} else if (issuerName.equals(MocaDBManager.decode(""))) {
			issuer = (MocaCheckItem.decode(""));
		} else if (issuerName.equals(MocaDBManager.decode(""))) {
			issuer = (MocaCheckItem.decode(""));
		} else if (issuerName.equals(MocaDBManager.decode(""))) {
			issuer = (MocaCheckItem.decode(""));
		} else if (issuerName.equals(MocaDBManager.decode(""))) {
			issuer = (MocaCheckItem.decode(""));
		} else if (issuerName.equals(MocaDBManager.decode(""))) {
			issuer = (MocaCheckItem.decode(""));
		} else if (issuerName.equals(MocaDBManager.decode(""))) {
			issuer = (MocaCheckItem.decode(""));
		} else if (issuerName.equals(MocaDBManager.decode(""))) {
			issuer = (MocaCheckItem.decode(""));
		} else if (issuerName.equals(MocaDBManager.decode(""))) {
			issuer = (MocaCheckItem.decode(""));
		} else if (issuerName.equals(MocaDBManager.decode(""))) {
			issuer = (MocaCheckItem.decode(""));
		} else if (issuerName.equals(MocaDBManager.decode(""))) {
			issuer = (MocaCheckItem.decode(""));
		} else if (issuerName.equals(MocaDBManager.decode(""))) {
			issuer = (MocaCheckItem.decode(""));
		} else if (issuerName.equals(MocaDBManager.decode(""))) {
			issuer = (MocaCheckItem.decode(""));
		} else if (issuerName.equals(MocaDBManager.decode(""))) {
			issuer = (MocaCheckItem.decode(""));
		} else if (issuerName.equals(MocaDBManager.decode(""))) {
			issuer = (MocaCheckItem.decode(""));
		} else if (issuerName.equals(MocaDBManager.decode(""))) {
			issuer = (MocaCheckItem.decode(""));
		} else if (issuerName.equals(MocaDBManager.decode(""))) {
			issuer = (MocaCheckItem.decode(""));
		} else if (issuerName.equals(MocaDBManager.decode(""))) {
			issuer = (MocaCheckItem.decode(""));
		} else if (issuerName.equals(MocaDBManager.decode(""))) {
			issuer = (MocaCheckItem.decode(""));
		} else if (issuerName.equals(MocaDBManager.decode(""))) {
			issuer = (MocaCheckItem.decode(""));
		} else if (issuerName.equals(MocaDBManager.decode(""))) {
			issuer = (MocaCheckItem.decode(""));
		} else if (issuerName.equals(MocaDBManager.decode(""))) {
			issuer = (MocaCheckItem.decode(""));
		} else if (issuerName.equals(MocaDBManager.decode(""))) {
			issuer = (MocaCheckItem.decode(""));
		} else if (issuerName.equals(MocaDBManager.decode(""))) {
			issuer = (MocaCheckItem.decode(""));
		} else if (issuerName.equals(MocaDBManager.decode(""))) {
			issuer = (MocaCheckItem.decode(""));
		} else if (issuerName.equals(MocaDBManager.decode(""))) {
			issuer = (MocaCheckItem.decode(""));
		} else if (issuerName.equals(MocaDBManager.decode(""))) {
			issuer = (MocaCheckItem.decode(""));
		} else if (issuerName.equals(MocaDBManager.decode(""))) {
			issuer = (MocaCheckItem.decode(""));
		} else if (issuerName.equals(MocaDBManager.decode(""))) {
			issuer = (MocaCheckItem.decode(""));
		} else if (issuerName.equals(MocaDBManager.decode(""))) {
			issuer = (MocaCheckItem.decode(""));
		} else {
			// Reached when no fixed name matches.
			issuer = (MocaDBManager.decode(""));
		}
		return issuer;
	}

	/**
	 * Collects the distinct display names of the unexpired certificates and
	 * unloads the media afterwards.
	 */
	public static ArrayList<String> listCertNames(Context context) {
		ArrayList<String> nameList = new ArrayList<String>();
		try {

			ArrayList<CertInfo2> cList = null;
			// Gets a fresh listing, which re-initialises and reloads the media; the finally block
			// unloads it again even on the early null return.
			cList = listValidCertificates(context);
			if (cList == null || cList.size() == 0) {
				return null;
			}
			for (int i = 0; i < cList.size(); i++) {
				// An empty expiredText means isExpired found the certificate still valid; in debug
				// mode the source list can contain expired entries, and this check still excludes
				// them.
				if (cList.get(i).expiredText.length() < 1) {
					String certName = MocaUtil
							.StringCertNameSplit(cList.get(i).certName);
					// Before the first add the list is empty, so the first name needs no duplicate
					// check; a later name is added only when no equal name is already in the list.
					if (i > 0) {
						boolean addItem = true;
						for (int j = 0; j < nameList.size(); j++) {
							if (nameList.get(j).equals(certName)) {
								addItem = false;
							}
						}
						if (addItem)
							nameList.add(certName);
					} else {
						nameList.add(certName);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			unloadMedia();
		}
		return nameList;
	}

	/**
	 * @purpose To generate instance of the class
	 * @param context
	 *            current context
	 * @return CertManager object
	 */
	public static CertManager getInstance(Context context) {
		// Creates the instance lazily and replaces its context on each call, so the instance holds
		// whichever context was passed most recently.
		if (instance == null) {
			instance = new CertManager(context);
		}
		instance.context = context;
		return instance;
	}

	/**
	 * @purpose To delete a certificated
	 * @param activity
	 *            current activity
	 * @param position
	 *            position of the certificate in list
	 * @return boolean true : sucess false : failure
	 */
	public static boolean deleteCertificate(Activity activity, int position) {
		try {
			// position is the media index from a listing; returns false if the call throws,
			// including when no listing has run yet.
			boolean b = magicXSign.MEDIA_DeleteCertificate(position);
			return b;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Reads the certificate and private key stored at position and passes them with the ID data
	 * and key password to VID_Verify; any exception yields false.
	 */
	public static boolean verifyData(int position,String IDData,String prikeypwd){
		LogUtil.debug(MocaDBManager.decode(""), Integer.toString(position));

		boolean b = false;
		try {
			int[] status = new int[1];
			byte[] certdata = magicXSign.MEDIA_ReadCert(position, 1, status);
			byte[] privkeydata = magicXSign.MEDIA_ReadPriKey(position, 1);
			b = magicXSign.VID_Verify(certdata, privkeydata,IDData,prikeypwd);
			return b;
		} catch (Exception e) {
			e.printStackTrace();
			return b;
		} 
	}

	/**
	 * Reloads the media and returns the random value derived from the private key at position with
	 * the password; returns null when no certificate exists or any step throws.
	 */
	public static byte[] getRandom(int position, String password) {
		byte[] Random = null;
		try {
			String sdpath = Environment.getExternalStorageDirectory()
					.getAbsolutePath();
			magicXSign.MEDIA_Load(1, 3, 1, 3, sdpath);
			int nCertCount=magicXSign.MEDIA_GetCertCount();
			if(nCertCount<=0){
				// Throwing here sends control to the catch, so an empty media returns null like
				// any other failure.
				throw new Exception(MocaCheckItem.decode(""));
			}
			byte[] prikey = magicXSign.MEDIA_ReadPriKey(position, 1);
			Random= magicXSign.VID_GetRandom(prikey,password);

			return Random;
		} catch (Exception e) {
			return Random;
		}
	}
	
	/**
	 * Returns the expired marker when the current time is strictly after the parsed expiry date,
	 * and an empty string otherwise; listCertNames tests for that empty string.
	 */
	private static String isExpired(String dateXcert) {
		String ds = "";
		Date expDate = DateUtil.parseDate(dateXcert);
		Date today = new Date();

		if (today.getTime() > expDate.getTime()) {
			ds = MocaCheckItem.decode("");
		} else {
			ds = "";
		}
		return ds;
	}
	
	/**
	 * Runs the same verification as verifyData on the caller's thread, then reports through the
	 * handler: message 1 when verification passes and 0 when it fails. If a read or the
	 * verification throws, no message is sent and the exception reaches the caller.
	 */
	public void verifyAsync(int position, final String IDData, final String prikeypwd,
			final Handler handler) throws MagicXSign_Exception {

		int[] status = new int[1];
		byte[] certdata = magicXSign.MEDIA_ReadCert(position, 1, status);
		byte[] privkeydata = magicXSign.MEDIA_ReadPriKey(position, 1);
		boolean b = magicXSign.VID_Verify(certdata, privkeydata, IDData,
				prikeypwd);

		if (b)
			handler.sendEmptyMessage(1);
		else
			handler.sendEmptyMessage(0);
	}

		/**
		 * Builds a token from the same private-key random value as getRandom, after reloading the
		 * media and requiring at least one certificate.
		 */
		public static String generateToken(int position, String password) {
			try {
				String Token = null;
	
				String sdpath = Environment.getExternalStorageDirectory().getAbsolutePath();
				magicXSign.MEDIA_Load(1, 3, 1,
						3, sdpath);
				int nCertCount=magicXSign.MEDIA_GetCertCount();
				if(nCertCount<=0){
					throw new Exception(MocaCheckItem.decode(""));
				}
				byte[] prikey = magicXSign.MEDIA_ReadPriKey(position, 1);
				byte[] VID = magicXSign.VID_GetRandom(prikey, password);
				// The token is the encoded random bytes followed by a fixed decoded suffix.
				String idEncode = EncodeUtil.encode(VID);
	
				LogUtil.debug(MocaDBManager.decode("") ,  MocaCheckItem.decode(""));
				LogUtil.debug(MocaDBManager.decode("") ,  MocaCheckItem.decode(""));
	
				Token = idEncode + MocaDBManager.decode("");
	
				return Token;
			} catch (Exception e) {
				// On any failure, debug mode returns a fixed decoded string instead of null, so
				// callers in debug builds always receive a non-null value.
				if (AppConfig.debugMode)
					return MocaCheckItem.decode("");
				else
					return null;
			}
		}

	/**
	 * Signs the data as CMS with the key at position and its password; unlike most methods here it
	 * does not catch, so failures propagate.
	 */
	public static byte[] signData(int position, String password, byte[] data) throws Exception {
		byte[] signData = null;

		signData = magicXSign.CMS_SignData(4, position, password, data);

		return signData;
	}

	/**
	 * Swallows every exception, including the one when the shared instance was never created, so
	 * it is callable at any time.
	 */
	public static void unloadMedia() {
		try {
		    magicXSign.MEDIA_UnLoad();
		} catch (Exception e) {
		    
		}
	}

	/**
	 * Like unloadMedia, any failure is ignored and the caller is not told.
	 */
	public static void reloadMedia() {
		try {
		    magicXSign.MEDIA_ReLoad();
		} catch (Exception e) {
		    
		}
	}

	/**
	 * Changes the key password at position; returns false when the call throws, and otherwise
	 * whatever the library reports.
	 */
	public static boolean changePassword(int position, String password, 
			String newPassword) {
		try {
		    return magicXSign.MEDIA_ChangePassword(position, password, 
		            newPassword);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
}

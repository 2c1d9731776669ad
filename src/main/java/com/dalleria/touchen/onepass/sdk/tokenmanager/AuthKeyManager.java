/*
 * Holds one process-wide authentication key and session key in static fields, and uses them to
 * wrap, sign, verify and decrypt data for the current account. restoreKey decrypts an incoming
 * blob with device key material. decryptAuthKey then keeps the blob's tail, encrypted through
 * KeyStoreHelper, in authKey, and deriveSessionKey builds sessionKey from the heads of the blob
 * and the key material. updateAuthInfo writes authKey to TokenStore, but only after
 * setKeyReady(true) has been called, since decryptAuthKey clears keyReady. signData packs a
 * SHA-256 hash, a length byte and sessionKey into one key buffer, and verifySignature parses that
 * same layout back. decryptData and decryptString rebuild an AES input and IV from a stored token
 * and a caller string.
 */
package com.dalleria.touchen.onepass.sdk.tokenmanager;

import android.content.Context;

import com.priretec.fido.client.asm.process.ASMRequester;
import com.priretec.fido.uaf.metadata.VerificationMethodDescriptor;
import com.priretec.fido.uaf.util.Base64URLHelper;
import com.dalleria.common.error.OPException;
import com.dalleria.common.logger.OnePassLogger;
import com.dalleria.touchen.onepass.sdk.common.RaonUtil;
import com.dalleria.touchen.onepass.sdk.common.SecureWipe;
import com.dalleria.touchen.onepass.sdk.common.KeyMaterialProvider;

import java.security.PublicKey;
import java.security.interfaces.RSAPublicKey;
import java.util.Arrays;

/**
 * All key state is static, so every instance shares it; an instance only carries the Context that
 * KeyStoreHelper and TokenStore need.
 */
public class AuthKeyManager {
	/**
	 * Byte length of a SHA-256 digest; verifySignature reads a hash of this size from the front of
	 * a decrypted buffer.
	 */
	public static final int HASH_SIZE = 32;
	public static final byte[] EMPTY = new byte[0];

	private static final String KEY_ALIAS = "onepassalias";
	private static final String LOG_TAG = "OPAuthKeyManager";
	/**
	 * Written by deriveSessionKey or initSessionKey and read by signData; if it is still null
	 * there, the resulting exception makes signData return null.
	 */
	private static byte[] sessionKey = null;
	/**
	 * KeyStoreHelper-encrypted key written by decryptAuthKey; it is wiped before being replaced
	 * and again after updateAuthInfo persists it.
	 */
	private static byte[] authKey = null;
	/**
	 * Set only through storeAccount; verifySignature, decryptData and decryptString read it to
	 * pick the account.
	 */
	private static String accountId = null;
	private static int keyVersion = 1;
	/**
	 * Gate for updateAuthInfo; decryptAuthKey and updateAuthInfo set it false, and only
	 * setKeyReady sets it true.
	 */
	private static boolean keyReady = false;
	public static final int VERSION = 2;
	public static final int MODE_DEFAULT = 1;
	public static final int BLOCK_SIZE = 16;
	public static String CHARSET = "UTF-8";

	private Context context;

	public AuthKeyManager(Context context) {
		this.context = context;
	}

	public static String getAccountId() {
		return accountId;
	}

	public static void setKeyReady(boolean keyReady) {
		AuthKeyManager.keyReady = keyReady;
	}

	public int getKeyVersion() {
		return keyVersion;
	}

	/**
	 * Records the account and key version in the shared static fields; restoreKey always passes
	 * version 0.
	 */
	public static void storeAccount(String accountId, int keyVersion) {
		OnePassLogger.d(LOG_TAG, VerificationMethodDescriptor.decodeString(""), ASMRequester.decodeString(""));
		OnePassLogger.i(LOG_TAG, VerificationMethodDescriptor.decodeString(""), ASMRequester.decodeString("") + accountId);
		OnePassLogger.i(LOG_TAG, VerificationMethodDescriptor.decodeString(""), ASMRequester.decodeString("") + keyVersion);

		AuthKeyManager.accountId = accountId;
		AuthKeyManager.keyVersion = keyVersion;

		OnePassLogger.d(LOG_TAG, VerificationMethodDescriptor.decodeString(""), ASMRequester.decodeString(""));
	}

	/**
	 * Order matters: key material first, then AES decryption of plainData, then the account is
	 * recorded, then the auth key and session key are built from the same decrypted bytes. Each
	 * failure throws a distinct code: 6095 when key material can't be read, 6052 when it is null,
	 * 6051 when decryption yields null, and 6053 or 6054 when a later step fails.
	 */
	public void restoreKey(String accountId, byte[] plainData) throws OPException {
		OnePassLogger.d(LOG_TAG, ASMRequester.decodeString(""), VerificationMethodDescriptor.decodeString(""));
		OnePassLogger.i(LOG_TAG, ASMRequester.decodeString(""), VerificationMethodDescriptor.decodeString("") + accountId);

		byte[] molk = null;
		try {
			KeyMaterialProvider km = new KeyMaterialProvider();
			// Uses the first BLOCK_SIZE (16) characters of the key material, UTF-8 encoded, as the
			// AES key; material shorter than 16 characters throws from substring and surfaces as
			// 6095.
			molk = km.getKeyMaterial().substring(0, BLOCK_SIZE).getBytes(CHARSET);
		} catch (Exception e) {
			OnePassLogger.e(LOG_TAG, ASMRequester.decodeString(""), VerificationMethodDescriptor.decodeString("") + e.getMessage());
			throw new OPException(e.getMessage(), 6095);
		}

		if (molk == null) {
			OnePassLogger.e(LOG_TAG, ASMRequester.decodeString(""), VerificationMethodDescriptor.decodeString(""));
			throw new OPException(ASMRequester.decodeString(""), 6052);
		}

		AesCipher ac = new AesCipher();
		byte[] dec = ac.decryptKey(plainData, molk);
		if (dec == null) {
			OnePassLogger.e(LOG_TAG, VerificationMethodDescriptor.decodeString(""), ASMRequester.decodeString(""));
			throw new OPException(VerificationMethodDescriptor.decodeString(""), 6051);
		}

		// The account is recorded before the key steps, so it stays set even if either of them
		// throws.
		AuthKeyManager.storeAccount(accountId, 0);

		// Note the argument order: the decrypted blob goes in as authKey and the key material as
		// plainData, in both this call and the next.
		boolean result = decryptAuthKey(null, dec, molk);
		if (!result) {
			OnePassLogger.e(LOG_TAG, ASMRequester.decodeString(""), VerificationMethodDescriptor.decodeString(""));
			throw new OPException(ASMRequester.decodeString(""), 6053);
		}

		result = deriveSessionKey(null, dec, molk);

		if (!result) {
			OnePassLogger.e(LOG_TAG, VerificationMethodDescriptor.decodeString(""), ASMRequester.decodeString(""));
			throw new OPException(VerificationMethodDescriptor.decodeString(""), 6054);
		}
	}

	/**
	 * Builds salt followed by sKey with no separator, and publicKey is not read. For example, an
	 * 8-byte salt and an 8-byte sKey give 16 bytes, with the salt at 0..7 and sKey at 8..15. Null
	 * arrays throw.
	 */
	public byte[] concatBytes(RSAPublicKey publicKey, byte[] sKey, byte[] salt) {
		OnePassLogger.d(LOG_TAG, ASMRequester.decodeString(""), VerificationMethodDescriptor.decodeString(""));

		byte[] newKey = new byte[sKey.length + salt.length];
		Arrays.fill(newKey, (byte) 0);

		System.arraycopy(salt, 0, newKey, 0, salt.length);
		System.arraycopy(sKey, 0, newKey, salt.length, sKey.length);

		OnePassLogger.d(LOG_TAG, ASMRequester.decodeString(""), VerificationMethodDescriptor.decodeString(""));
		return newKey;
	}

	/**
	 * Session key = first 8 bytes of plainData (the key material) followed by first 8 bytes of
	 * authKey (the decrypted blob), always 16 bytes; inputs that are non-empty but shorter than 8
	 * bytes make arraycopy throw instead of returning false.
	 */
	private boolean deriveSessionKey(RSAPublicKey publicKey, byte[] authKey, byte[] plainData) throws OPException {
		OnePassLogger.d(LOG_TAG, ASMRequester.decodeString(""), VerificationMethodDescriptor.decodeString(""));

		if (authKey == null || authKey.length <= 0) {
			OnePassLogger.w(LOG_TAG, ASMRequester.decodeString(""), VerificationMethodDescriptor.decodeString(""));
			OnePassLogger.d(LOG_TAG, ASMRequester.decodeString(""), VerificationMethodDescriptor.decodeString(""));
			return false;
		}

		if (plainData == null || plainData.length <= 0) {
			OnePassLogger.w(LOG_TAG, ASMRequester.decodeString(""), VerificationMethodDescriptor.decodeString(""));
			OnePassLogger.d(LOG_TAG, ASMRequester.decodeString(""), VerificationMethodDescriptor.decodeString(""));
			return false;
		}

		byte[] salt = new byte[8];
		System.arraycopy(plainData, 0, salt, 0, 8);

		byte[] rnd = new byte[8];
		System.arraycopy(authKey, 0, rnd, 0, 8);

		sessionKey = null;
		sessionKey = concatBytes(null, rnd, salt);

		if (sessionKey == null) {
			OnePassLogger.w(LOG_TAG, ASMRequester.decodeString(""), VerificationMethodDescriptor.decodeString(""));
			OnePassLogger.d(LOG_TAG, ASMRequester.decodeString(""), VerificationMethodDescriptor.decodeString(""));
			return false;
		}

		OnePassLogger.d(LOG_TAG, ASMRequester.decodeString(""), VerificationMethodDescriptor.decodeString(""));
		return true;
	}

	/**
	 * Takes bytes 8..15 of plainData as salt and everything after byte 8 of authKey as the body,
	 * concatenates them salt-first, and stores the KeyStoreHelper encryption of that in the static
	 * authKey. For example, a 24-byte blob gives a 16-byte body and a 24-byte concat.
	 */
	private boolean decryptAuthKey(RSAPublicKey publicKey, byte[] authKey, byte[] plainData) throws OPException {
		OnePassLogger.d(LOG_TAG, VerificationMethodDescriptor.decodeString(""), ASMRequester.decodeString(""));

		if (authKey == null || authKey.length <= 0) {
			OnePassLogger.w(LOG_TAG, VerificationMethodDescriptor.decodeString(""), ASMRequester.decodeString(""));
			OnePassLogger.d(LOG_TAG, VerificationMethodDescriptor.decodeString(""), ASMRequester.decodeString(""));
			return false;
		}

		if (plainData == null || plainData.length <= 0) {
			OnePassLogger.w(LOG_TAG, VerificationMethodDescriptor.decodeString(""), ASMRequester.decodeString(""));
			OnePassLogger.d(LOG_TAG, VerificationMethodDescriptor.decodeString(""), ASMRequester.decodeString(""));
			return false;
		}

		byte[] salt = new byte[8];
		System.arraycopy(plainData, 8, salt, 0, 8);

		// A blob shorter than 8 bytes gives a negative array size here and throws rather than
		// returning false.
		byte[] rnd = new byte[authKey.length - 8];
		System.arraycopy(authKey, 8, rnd, 0, rnd.length);

		byte[] concat = concatBytes(null, rnd, salt);

		KeyStoreHelper kh = new KeyStoreHelper(context);
		// The ready flag is dropped and the old key wiped before the new one is written, so
		// updateAuthInfo refuses to persist until setKeyReady(true) is called.
		keyReady = false;
		SecureWipe.wipe(AuthKeyManager.authKey);
		AuthKeyManager.authKey = kh.encrypt(concat);

		if (AuthKeyManager.authKey == null) {
			OnePassLogger.w(LOG_TAG, VerificationMethodDescriptor.decodeString(""), ASMRequester.decodeString(""));
			OnePassLogger.d(LOG_TAG, VerificationMethodDescriptor.decodeString(""), ASMRequester.decodeString(""));
			return false;
		} else {
			OnePassLogger.d(LOG_TAG, VerificationMethodDescriptor.decodeString(""), ASMRequester.decodeString(""));
			return true;
		}
	}

	/**
	 * Hash input is Base64URL(public key encoding) + UTF-8 accountId + Base64URL-decoded command.
	 * The key buffer is hash + one length byte + sessionKey, and plainData is encrypted with it.
	 * Returns the Base64URL result, or null when there is no public key or any step throws (null
	 * accountId, bad command, null sessionKey).
	 */
	public String signData(byte[] plainData, String accountId, String command) {
		OnePassLogger.d(LOG_TAG, ASMRequester.decodeString(""), VerificationMethodDescriptor.decodeString(""));
		OnePassLogger.i(LOG_TAG, ASMRequester.decodeString(""), VerificationMethodDescriptor.decodeString("") + accountId);
		OnePassLogger.i(LOG_TAG, ASMRequester.decodeString(""), VerificationMethodDescriptor.decodeString("") + command);

		byte[] encrypted;
		try {
			KeyStoreHelper km = new KeyStoreHelper(context);
			PublicKey pubKey = km.getPublicKey();

			if (pubKey == null) {
				OnePassLogger.w(LOG_TAG, ASMRequester.decodeString(""), VerificationMethodDescriptor.decodeString(""));
				OnePassLogger.d(LOG_TAG, ASMRequester.decodeString(""), VerificationMethodDescriptor.decodeString(""));
				return null;
			}

			// The public key enters the hash Base64URL-encoded while the command enters decoded;
			// whoever checks this hash must use the same forms.
			byte[] auth = Base64URLHelper.encode(pubKey.getEncoded());
			byte[] acctId = accountId.getBytes("UTF-8");
			byte[] cmd = Base64URLHelper.decode(command);
			OnePassLogger.printHex(LOG_TAG, ASMRequester.decodeString(""), VerificationMethodDescriptor.decodeString(""), pubKey.getEncoded());
			OnePassLogger.printHex(LOG_TAG, ASMRequester.decodeString(""), VerificationMethodDescriptor.decodeString(""), acctId);
			OnePassLogger.printHex(LOG_TAG, ASMRequester.decodeString(""), VerificationMethodDescriptor.decodeString(""), cmd);

			byte[] concat = new byte[auth.length + acctId.length + cmd.length];
			int offset = 0;
			System.arraycopy(auth, 0, concat, offset, auth.length);
			offset += auth.length;

			System.arraycopy(acctId, 0, concat, offset, acctId.length);
			offset += acctId.length;

			System.arraycopy(cmd, 0, concat, offset, cmd.length);
			OnePassLogger.printHex(LOG_TAG, ASMRequester.decodeString(""), VerificationMethodDescriptor.decodeString(""), concat);

			byte[] sHash = RaonUtil.SHA256(concat);

			// Same layout verifySignature parses: with a 16-byte session key the buffer is 32 + 1
			// + 16 = 49 bytes, with the length byte at index 32.
			byte[] newKey = new byte[sHash.length + 1 + sessionKey.length];
			offset = 0;

			System.arraycopy(sHash, 0, newKey, offset, sHash.length);
			offset += sHash.length;

			// Prefix length
			newKey[offset] = (byte) sessionKey.length;
			offset++;

			System.arraycopy(sessionKey, 0, newKey, offset, sessionKey.length);

			encrypted = KeyStoreHelper.encryptWithKey(plainData, newKey);

		} catch (Exception e) {
			OnePassLogger.e(LOG_TAG, ASMRequester.decodeString(""), VerificationMethodDescriptor.decodeString("") + e.getMessage());
			OnePassLogger.d(LOG_TAG, ASMRequester.decodeString(""), VerificationMethodDescriptor.decodeString(""));
			return null;
		}

		OnePassLogger.d(LOG_TAG, ASMRequester.decodeString(""), VerificationMethodDescriptor.decodeString(""));
		return Base64URLHelper.encodeToString(encrypted);
	}

	/**
	 * Replaces any existing record for the account and stores the literal string "null" where
	 * updateAuthInfo later stores the encoded key.
	 */
	public void saveAuthInfo(String accountId, String aaid, String uaftype, String udid, String sid) {
		OnePassLogger.d(LOG_TAG, VerificationMethodDescriptor.decodeString(""), ASMRequester.decodeString(""));
		OnePassLogger.i(LOG_TAG, VerificationMethodDescriptor.decodeString(""), ASMRequester.decodeString("") + accountId);
		OnePassLogger.i(LOG_TAG, VerificationMethodDescriptor.decodeString(""), ASMRequester.decodeString("") + aaid);
		OnePassLogger.i(LOG_TAG, VerificationMethodDescriptor.decodeString(""), ASMRequester.decodeString("") + uaftype);
		OnePassLogger.i(LOG_TAG, VerificationMethodDescriptor.decodeString(""), ASMRequester.decodeString("") + udid);
		OnePassLogger.i(LOG_TAG, VerificationMethodDescriptor.decodeString(""), ASMRequester.decodeString("") + sid);

		TokenStore ts = new TokenStore(context);
		ts.removeToken(accountId);
		ts.saveToken(accountId, "null", aaid, uaftype, udid, sid);

		OnePassLogger.d(LOG_TAG, VerificationMethodDescriptor.decodeString(""), ASMRequester.decodeString(""));
	}

	/**
	 * Requires a non-empty authKey (else 6056) and then keyReady (else 6055). After saving, it
	 * clears keyReady and wipes authKey, so a second call fails with 6055 until setKeyReady(true)
	 * is called again.
	 */
	public void updateAuthInfo(String accountId, String aaid, String uaftype, String udid, String sid) throws OPException {
		OnePassLogger.d(LOG_TAG, VerificationMethodDescriptor.decodeString(""), ASMRequester.decodeString(""));
		OnePassLogger.i(LOG_TAG, VerificationMethodDescriptor.decodeString(""), ASMRequester.decodeString("") + accountId);
		OnePassLogger.i(LOG_TAG, VerificationMethodDescriptor.decodeString(""), ASMRequester.decodeString("") + aaid);
		OnePassLogger.i(LOG_TAG, VerificationMethodDescriptor.decodeString(""), ASMRequester.decodeString("") + uaftype);
		OnePassLogger.i(LOG_TAG, VerificationMethodDescriptor.decodeString(""), ASMRequester.decodeString("") + udid);
		OnePassLogger.i(LOG_TAG, VerificationMethodDescriptor.decodeString(""), ASMRequester.decodeString("") + sid);

		if (AuthKeyManager.authKey == null || AuthKeyManager.authKey.length <= 0) {
			OnePassLogger.e(LOG_TAG, VerificationMethodDescriptor.decodeString(""), ASMRequester.decodeString("") + sid);
			throw new OPException(VerificationMethodDescriptor.decodeString(""), 6056);
		}

		if (!keyReady) {
			OnePassLogger.e(LOG_TAG, ASMRequester.decodeString(""), VerificationMethodDescriptor.decodeString("") + sid);
			throw new OPException(ASMRequester.decodeString(""), 6055);
		}

		TokenStore ts = new TokenStore(context);
		ts.removeToken(accountId);
		ts.saveToken(accountId, Base64URLHelper.encodeToString(AuthKeyManager.authKey), aaid, uaftype, udid, sid);

		keyReady = false;
		SecureWipe.wipe(AuthKeyManager.authKey);
		OnePassLogger.d(LOG_TAG, VerificationMethodDescriptor.decodeString(""), ASMRequester.decodeString(""));
	}

	public void removeAuthInfo(String accountId) {
		OnePassLogger.d(LOG_TAG, ASMRequester.decodeString(""), VerificationMethodDescriptor.decodeString(""));
		OnePassLogger.i(LOG_TAG, ASMRequester.decodeString(""), VerificationMethodDescriptor.decodeString("") + accountId);

		TokenStore ts = new TokenStore(context);
		// When accountId equals the string from ASMRequester.decodeString, every token is removed;
		// otherwise only that account's.
		if (ASMRequester.decodeString("").equals(accountId)) {
			ts.removeAllTokens();
		} else {
			ts.removeToken(accountId);
		}
		// The in-memory key is wiped in both branches, whichever account was named.
		SecureWipe.wipe(AuthKeyManager.authKey);
		OnePassLogger.d(LOG_TAG, VerificationMethodDescriptor.decodeString(""), ASMRequester.decodeString(""));
	}

	/**
	 * Decrypts inputData through KeyStoreHelper and compares its first 32 bytes with SHA-256 of
	 * accountId + signData (UTF-8; a null accountId concatenates as "null"). On a match it returns
	 * Base64URL of the bytes that follow the length byte. A mismatch throws 6040; any other
	 * failure becomes 6039.
	 */
	public String verifySignature(byte[] inputData, String signData) throws OPException {
		OnePassLogger.d(LOG_TAG, VerificationMethodDescriptor.decodeString(""), ASMRequester.decodeString(""));
		OnePassLogger.i(LOG_TAG, VerificationMethodDescriptor.decodeString(""), ASMRequester.decodeString("") + signData);

		String result = null;

		try {
			KeyStoreHelper ks = new KeyStoreHelper(context);
			byte[] pbytes = ks.decrypt(inputData);

			String accountId = AuthKeyManager.getAccountId();
			String mixed = accountId + signData;

			byte[] inputHash = RaonUtil.SHA256(mixed.getBytes("UTF-8"));

			int hashSize = 32;
			byte[] extractedHash = new byte[hashSize];
			System.arraycopy(pbytes, 0, extractedHash, 0, hashSize);

			OnePassLogger.printHex(LOG_TAG, VerificationMethodDescriptor.decodeString(""), ASMRequester.decodeString(""), inputHash);
			OnePassLogger.printHex(LOG_TAG, VerificationMethodDescriptor.decodeString(""), ASMRequester.decodeString(""), extractedHash);

			if (Arrays.equals(extractedHash, inputHash) == true) {
				// Signed byte: a stored length above 127 reads as negative, and the array
				// allocation then throws, reported as 6039.
				byte len = pbytes[hashSize];
				byte[] extractedData = new byte[len];

				System.arraycopy(pbytes, hashSize + 1, extractedData, 0, len);
				result = Base64URLHelper.encodeToString(extractedData);

				OnePassLogger.i(LOG_TAG, ASMRequester.decodeString(""), VerificationMethodDescriptor.decodeString("") + len);
			} else {
				OnePassLogger.i(LOG_TAG, VerificationMethodDescriptor.decodeString(""), ASMRequester.decodeString(""));
				OnePassLogger.d(LOG_TAG, VerificationMethodDescriptor.decodeString(""), ASMRequester.decodeString(""));
				throw new OPException(VerificationMethodDescriptor.decodeString(""), 6040);
			}
		} catch (OPException e) {
			OnePassLogger.e(LOG_TAG, ASMRequester.decodeString(""), VerificationMethodDescriptor.decodeString("") + e.getMessage());
			OnePassLogger.d(LOG_TAG, ASMRequester.decodeString(""), VerificationMethodDescriptor.decodeString(""));
			throw e;
		} catch (Exception e) {
			OnePassLogger.e(LOG_TAG, ASMRequester.decodeString(""), VerificationMethodDescriptor.decodeString("") + e.getMessage());
			OnePassLogger.d(LOG_TAG, ASMRequester.decodeString(""), VerificationMethodDescriptor.decodeString(""));
			throw new OPException(e.getMessage(), 6039);
		}

		OnePassLogger.d(LOG_TAG, ASMRequester.decodeString(""), VerificationMethodDescriptor.decodeString(""));
		return result;
	}

	/**
	 * Splices two sources into one AES input. IV = first 8 bytes of the decoded keyId + first 8
	 * bytes of the decrypted token key; data = the rest of keyId followed by the rest of the key.
	 * For example, a 24-byte keyId and a 24-byte key give a 16-byte IV and 32 data bytes. Failures
	 * other than OPException become 6044.
	 */
	public byte[] decryptData(String keyId) throws OPException {
		byte[] result = null;
		TokenStore ts = new TokenStore(context);
		String dataString = ts.getToken(AuthKeyManager.getAccountId());

		try {
			KeyStoreHelper km = new KeyStoreHelper(context);
			byte[] key = km.decrypt(Base64URLHelper.decode(dataString));

			int blockSize = BLOCK_SIZE;
			byte[] cipher = Base64URLHelper.decode(keyId);

			byte[] iv = new byte[blockSize];
			byte[] finalData = new byte[cipher.length + key.length - blockSize];

			System.arraycopy(cipher, 0, iv, 0, 8);
			System.arraycopy(key, 0, iv, 8, 8);

			System.arraycopy(cipher, 8, finalData, 0, cipher.length - 8);
			System.arraycopy(key, 8, finalData, cipher.length - 8, key.length - 8);

			AesCipher aes = new AesCipher();
			result = aes.decrypt(finalData, iv);
		} catch (OPException e) {
			OnePassLogger.e(LOG_TAG, ASMRequester.decodeString(""), VerificationMethodDescriptor.decodeString("") + e.getMessage());
			OnePassLogger.d(LOG_TAG, ASMRequester.decodeString(""), VerificationMethodDescriptor.decodeString(""));
			throw e;
		} catch (Exception e) {
			OnePassLogger.e(LOG_TAG, ASMRequester.decodeString(""), VerificationMethodDescriptor.decodeString("") + e.getMessage());
			OnePassLogger.d(LOG_TAG, ASMRequester.decodeString(""), VerificationMethodDescriptor.decodeString(""));
			throw new OPException(e.getMessage(), 6044);
		}

		OnePassLogger.d(LOG_TAG, ASMRequester.decodeString(""), VerificationMethodDescriptor.decodeString(""));
		return result;
	}

	/**
	 * Mirror of decryptData that takes the last 8 bytes of each source for the IV and the leading
	 * bytes as data. For example, a 24-byte keyId and a 24-byte key give IV = keyId[16..23] +
	 * key[16..23] and data = keyId[0..15] + key[0..15]. Every failure, OPException included, is
	 * rethrown as 6044.
	 */
	public String decryptString(String keyId) throws OPException {
		OnePassLogger.d(LOG_TAG, ASMRequester.decodeString(""), VerificationMethodDescriptor.decodeString(""));
		OnePassLogger.i(LOG_TAG, ASMRequester.decodeString(""), VerificationMethodDescriptor.decodeString("") + keyId);

		String result = null;
		TokenStore ts = new TokenStore(context);
		String dataString = ts.getToken(AuthKeyManager.getAccountId());

		try {
			KeyStoreHelper km = new KeyStoreHelper(context);
			byte[] key = km.decrypt(Base64URLHelper.decode(dataString));

			int blockSize = BLOCK_SIZE;
			byte[] cipher = Base64URLHelper.decode(keyId);

			byte[] iv = new byte[blockSize];
			byte[] finalData = new byte[cipher.length + key.length - blockSize];
			int offset = 0;
			int tailLength = 8;

			System.arraycopy(cipher, cipher.length - tailLength, iv, offset, 8);
			offset += 8;
			System.arraycopy(key, key.length - tailLength, iv, offset, 8);
			offset += 8;

			System.arraycopy(cipher, 0, finalData, 0, cipher.length - tailLength);
			offset = cipher.length - tailLength;
			System.arraycopy(key, 0, finalData, offset, key.length - tailLength);

			AesCipher aes = new AesCipher();
			byte[] plain = aes.decrypt(finalData, iv);

			// Decodes with the platform default charset, not the explicit UTF-8 used elsewhere in
			// this class.
			result = new String(plain);
		} catch (Exception e) {
			OnePassLogger.e(LOG_TAG, ASMRequester.decodeString(""), VerificationMethodDescriptor.decodeString("") + e.getMessage());
			OnePassLogger.d(LOG_TAG, ASMRequester.decodeString(""), VerificationMethodDescriptor.decodeString(""));
			throw new OPException(e.getMessage(), 6044);
		}

		OnePassLogger.d(LOG_TAG, ASMRequester.decodeString(""), VerificationMethodDescriptor.decodeString(""));
		return result;
	}

	/**
	 * Builds sessionKey from leading parts of sKey and salt. With 16-byte inputs, szkey and szsalt
	 * are both 8, so sessionKey = sKey[0..7] + salt[0..7]. Returns false only when something
	 * throws, such as a null argument; publicKey is not read.
	 */
	public boolean initSessionKey(RSAPublicKey publicKey, byte[] sKey, byte[] salt) {
		OnePassLogger.d(LOG_TAG, VerificationMethodDescriptor.decodeString(""), ASMRequester.decodeString(""));

		boolean result = false;
		try {
			byte[] newKey = new byte[sKey.length + salt.length];
			Arrays.fill(newKey, (byte) 0);

			int szkey = sKey.length / 2;
			if (sKey.length % 2 != 0)
				szkey--;
			// Copies sKey.length - szkey bytes, and the next copy starts at szkey, so for odd
			// lengths the salt overwrites part of the sKey bytes.
			System.arraycopy(sKey, 0, newKey, 0, sKey.length - szkey);

			int szsalt = salt.length / 2;
			if (salt.length % 2 != 0)
				szsalt--;
			System.arraycopy(salt, 0, newKey, szkey, salt.length - szsalt);

			// Only szkey + szsalt bytes are kept, half of each input rounded down, minus one more
			// for each odd length.
			int slen = szkey + szsalt;

			sessionKey = new byte[slen];
			System.arraycopy(newKey, 0, sessionKey, 0, slen);

			KeyStoreHelper kh = new KeyStoreHelper(context);
			result = true;
		} catch (Exception e) {
			OnePassLogger.e(LOG_TAG, VerificationMethodDescriptor.decodeString(""), ASMRequester.decodeString("") + e.getMessage());
		}
		OnePassLogger.d(LOG_TAG, VerificationMethodDescriptor.decodeString(""), ASMRequester.decodeString(""));
		return result;
	}
}

/*
 * Answers a sign command. sign and signWithTee parse the command bytes, load the authenticator
 * record and its config, check the ticket, and keep only the authenticators whose app id hash
 * matches the command. With exactly one match, a TLV payload is built around the command's
 * challenge, its encoded header is signed with a stored private key or a TEE object, and the key's
 * counter is bumped and persisted. With two or more matches, the candidate entries are returned
 * instead. When the job type matches for a private-cert authenticator, extra signatures over each
 * multi-sign request are collected in responses, and setAdditionalInfo must run before any
 * single-match sign.
 */
package com.dalleria.oms.auth.operation;

import android.content.Context;
import android.os.Build;
import android.util.Base64;

import com.priretec.fido.util.Base64Variant;
import com.priretec.fido.file.FileUtils;
import com.priretec.fido.tlv.TlvMessage2;
import com.priretec.fido.protocol.FidoException;
import com.priretec.fido.protocol.ProtocolConstants;
import com.priretec.fido.codec.ByteArrayUtils;
import com.priretec.fido.crypto.EcKeys;
import com.priretec.fido.crypto.CryptoHelper;
import com.dalleria.common.context.data.AdditionalCertInfoContext;
import com.dalleria.common.context.data.AdditionalInfoContext;
import com.dalleria.common.context.data.MultiSignDataContext;
import com.dalleria.common.context.data.ResponseMultiSignDataContext;
import com.dalleria.common.crypto.OPSha256;
import com.dalleria.common.error.OPException;
import com.dalleria.common.logger.OnePassLogger;
import com.dalleria.oms.asm.ASMConst;
import com.dalleria.oms.asm.api.dialog.ui.mfinger.tee.TEE;
import com.dalleria.oms.asm.utility.ASMUtility;
import com.dalleria.oms.auth.sign.SignCmd;
import com.dalleria.oms.auth.sign.LogMessages;
import com.dalleria.oms.auth.sign.SignCmdResponse;
import com.dalleria.oms.auth.database.KeyInfo;
import com.dalleria.oms.auth.database.AuthConfig;
import com.dalleria.oms.auth.database.AuthenticatorInfo2;
import com.dalleria.oms.auth.database.AuthDBHelper;
import com.dalleria.oms.auth.database.CertificateReader2;
import com.dalleria.oms.auth.utility.crypto.CryptoBlockParser;
import com.dalleria.oms.auth.utility.crypto.CodecUtil;
import com.dalleria.oms.auth.utility.Authenticator;
import com.dalleria.touchen.onepass.privatecertmanager.OPPrivateCertManager;

import java.security.PrivateKey;
import java.security.SignatureException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AuthSigner {
	private static final String logTag = "Auth_Sign";
	private Context context;
	/**
	 * Supplied through setAdditionalInfo and read unconditionally by both response builders for
	 * the job type, so it must be non-null by the time one authenticator matches; it also carries
	 * cert info and multi-sign requests.
	 */
	private AdditionalInfoContext additionalInfo;
	/**
	 * Filled by processPrivateCerts with one entry per multi-sign request and replaced on each
	 * such run; it stays null until a private-cert signing has run.
	 */
	private ResponseMultiSignDataContext[] responses;
	/**
	 * Set by signWithTee after a single-match TEE signature for auth types 3 and 4, and set to
	 * null for other types; it keeps its old value when the TEE returns no public key.
	 */
	private byte[] publicKeyHash = null;
	/**
	 * Builds the response for one matched authenticator using its stored private key. It returns
	 * status 1 on a missing key record or on any caught crypto failure, and status 0 with the
	 * filled payload on success. Exceptions from private-cert processing are not caught here and
	 * leave through the declared FidoException.
	 */
	private SignCmdResponse buildSignResponse(SignCmd signCmd, AuthDBHelper dbh, AuthenticatorInfo2 ai, Authenticator au) throws FidoException {
		OnePassLogger.d(logTag, CryptoBlockParser.decode(""), CertificateReader2.decode(""));
		SignCmdResponse scr = new SignCmdResponse();

		// Key records are looked up by the pair of device id and key id, so the same key id under
		// another device finds nothing and yields status 1.
		KeyInfo ki = dbh.getKeyInfo(ai.getDeviceId(), au.getKeyId());
		if(ki == null) {
			OnePassLogger.e(logTag, CryptoBlockParser.decode(""), CertificateReader2.decode(""));
			scr.setStatus((short) 1);
			OnePassLogger.d(logTag, CryptoBlockParser.decode(""), CertificateReader2.decode(""));
			return scr;
		}

		TlvMessage2 pm = new TlvMessage2();
		pm.setDeviceId(ai.getDeviceId());
		pm.setKind(ai.getKind());
		// With no extra data, the message uses the default version and carries no extension.
		// Otherwise it uses the default mode and stores the SHA-256 of the extra data, which is
		// always 32 bytes whatever the input length.
		if(signCmd.getExtraData() == null) {
			pm.setMode(ProtocolConstants.defaultVersion);
			pm.setExt(null);
		} else {
			pm.setMode(ProtocolConstants.defaultMode);
			try {
				byte[] extHash = CryptoHelper.sha256(signCmd.getExtraData());
				pm.setExt(extHash);
			} catch (FidoException ex) {
				OnePassLogger.e(logTag, CryptoBlockParser.decode(""), CertificateReader2.decode(""));
				OnePassLogger.e(logTag, CryptoBlockParser.decode(""), CertificateReader2.decode("") + ex.getMessage());
				scr.setStatus((short) 1);
				OnePassLogger.d(logTag, CryptoBlockParser.decode(""), CertificateReader2.decode(""));
				return scr;
			}
		}
		pm.setFlags(ai.getFlags());

		// The public key slot gets 20 fresh random bytes per response rather than a real key; if
		// the random source fails, nothing is signed and status 1 is returned.
		byte[] dummyPublicKey = new byte[20];
		try {
			CryptoHelper.fillSecureRandom(dummyPublicKey);
		} catch (FidoException e) {
			OnePassLogger.e(logTag, CryptoBlockParser.decode(""), CertificateReader2.decode("") + e.getMessage());
			OnePassLogger.e(logTag, CryptoBlockParser.decode(""), CertificateReader2.decode(""));
			scr.setStatus((short) 1);
			OnePassLogger.d(logTag, CryptoBlockParser.decode(""), CertificateReader2.decode(""));
			return scr;
		}
		pm.setPublicKey(dummyPublicKey);

		// The challenge is the command's signed data and the key id goes in the signature field.
		// The counter written here is the stored value before the increment below: with a stored
		// counter of 5, the message carries 5 and the database is updated to 6.
		pm.setChallenge(signCmd.getSignedData());
		pm.setSignature(au.getKeyId());
		pm.setCounter(ki.getCounter());
		byte[] e = null;
		byte[] d;
		short flags;
		PrivateKey priv;
		try {
			// The header is encoded only after every header field above is set; its bytes are what
			// the key processes, and the result is stored afterward as the message data.
			d = pm.encodeHeader();
			flags = ai.getFlags();
			OnePassLogger.i(logTag, CryptoBlockParser.decode(""), CertificateReader2.decode(""));
			// The authenticator's flags select how the stored key is decoded and how
			// asymmetricDecrypt treats the header, so the same flags must be used for both calls.
			priv = CryptoHelper.decodePrivateKey(au.getPrivateKey(), flags);
			e = CryptoHelper.asymmetricDecrypt(priv, d, flags);
			OnePassLogger.i(logTag, CryptoBlockParser.decode(""), CertificateReader2.decode(""));
		}catch (FidoException ex) {
			OnePassLogger.e(logTag, CryptoBlockParser.decode(""), CertificateReader2.decode("") + ex.getMessage());
			scr.setStatus((short) 1);
			OnePassLogger.d(logTag, CryptoBlockParser.decode(""), CertificateReader2.decode(""));
			return scr;
		}

		pm.setData(e);

		OnePassLogger.i(logTag, CryptoBlockParser.decode(""), CertificateReader2.decode("") + additionalInfo.getJobType());

		// Extra certificate signing runs only when the job type equals the decoded constant and
		// the device id, read as a string, is a private-cert authenticator. The software key is
		// passed with a null TEE so those signatures use the same key.
		if(CryptoBlockParser.decode("").equals(additionalInfo.getJobType()) && ASMUtility.isPrivateCertAuthnr(new String(ai.getDeviceId()))) {
			this.processPrivateCerts(priv, flags, ai.getDeviceId(),null);
		}

		// Status 0 and the payload are set before the counter is persisted; a failed update turns
		// the status back to 1 but leaves the payload attached.
		scr.setStatus((short) 0);
		scr.setPayload(pm);

		ki.setCounter(ki.getCounter() + 1);

		if(!dbh.updateKeyInfo(ki)) {
			OnePassLogger.e(logTag, CertificateReader2.decode(""), CryptoBlockParser.decode("") + ki.toString());
			scr.setStatus((short) 1);
			OnePassLogger.d(logTag, CertificateReader2.decode(""), CryptoBlockParser.decode(""));
			return scr;
		}

		OnePassLogger.d(logTag, CertificateReader2.decode(""), CryptoBlockParser.decode(""));

		return scr;
		
	}
	
	/**
	 * Same flow as buildSignResponse, but the header is signed by the TEE object. Here
	 * encodeHeader runs outside any try block, so its FidoException propagates instead of becoming
	 * status 1.
	 */
	private SignCmdResponse buildTeeSignResponse(SignCmd signCmd, AuthDBHelper dbh, AuthenticatorInfo2 ai, Authenticator au, TEE tee) throws FidoException {
		OnePassLogger.d(logTag, CryptoBlockParser.decode(""), CertificateReader2.decode(""));
		SignCmdResponse scr = new SignCmdResponse();

		KeyInfo ki = dbh.getKeyInfo(ai.getDeviceId(), au.getKeyId());
		if(ki == null) {
			OnePassLogger.e(logTag, CryptoBlockParser.decode(""), CertificateReader2.decode(""));
			scr.setStatus((short) 1);
			OnePassLogger.d(logTag, CryptoBlockParser.decode(""), CertificateReader2.decode(""));
			return scr;
		}

		TlvMessage2 pm = new TlvMessage2();
		pm.setDeviceId(ai.getDeviceId());
		pm.setKind(ai.getKind());
		if(signCmd.getExtraData() == null) {
			pm.setMode(ProtocolConstants.defaultVersion);
			pm.setExt(null);
		} else {
			pm.setMode(ProtocolConstants.defaultMode);
			try {
				byte[] extHash = CryptoHelper.sha256(signCmd.getExtraData());
				pm.setExt(extHash);
			} catch (FidoException ex) {
				OnePassLogger.e(logTag, CryptoBlockParser.decode(""), CertificateReader2.decode("") + ex.getMessage());
				OnePassLogger.e(logTag, CryptoBlockParser.decode(""), CertificateReader2.decode(""));
				scr.setStatus((short) 1);
				OnePassLogger.d(logTag, CryptoBlockParser.decode(""), CertificateReader2.decode(""));
				return scr;
			}
		}
		pm.setFlags(ai.getFlags());

		byte[] dummyPublicKey = new byte[20];
		try {
			CryptoHelper.fillSecureRandom(dummyPublicKey);
		} catch (FidoException e) {
			OnePassLogger.e(logTag, CryptoBlockParser.decode(""), CertificateReader2.decode("") + e.getMessage());
			OnePassLogger.e(logTag, CryptoBlockParser.decode(""), CertificateReader2.decode(""));
			scr.setStatus((short) 1);
			OnePassLogger.d(logTag, CryptoBlockParser.decode(""), CertificateReader2.decode(""));
			return scr;
		}
		pm.setPublicKey(dummyPublicKey);

		pm.setChallenge(signCmd.getSignedData());
		pm.setSignature(au.getKeyId());
		pm.setCounter(ki.getCounter());
		
		byte[] e = null;
		byte[] d = pm.encodeHeader();
		short flags = ai.getFlags();
		
		try {
			if(Arrays.equals(ai.getDeviceId(),"".getBytes())) {
			    tee.readyToSign(au.getKeyId());
			}
		    // The TEE signs the encoded header, and the TEE public key and signature are logged in
		    // encoded form. Only SignatureException is mapped to a status; other exceptions from
		    // the TEE propagate.
		    e = tee.Sign(d);
			OnePassLogger.i(logTag, CryptoBlockParser.decode(""), CertificateReader2.decode("")+ CodecUtil.encode(tee.getPublicKey(au.getKeyId()).getEncoded()));
			OnePassLogger.i(logTag, CryptoBlockParser.decode(""), CertificateReader2.decode("")+ CodecUtil.encode(e));
		}catch (SignatureException ex) {
			OnePassLogger.e(logTag, CryptoBlockParser.decode(""), CertificateReader2.decode("") + ex.getMessage());
			// On Android 8.0 (API level 26, VERSION_CODES.O) a signature failure is reported as
			// status 253; on every other level it is status 1.
			if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O){
				scr.setStatus((short) 253);
				OnePassLogger.i(logTag, CryptoBlockParser.decode(""), CertificateReader2.decode(""));
				OnePassLogger.d(logTag, CryptoBlockParser.decode(""), CertificateReader2.decode(""));
				return scr;
			}else{
				scr.setStatus((short) 1);
				OnePassLogger.d(logTag, CryptoBlockParser.decode(""), CertificateReader2.decode(""));
				return scr;
			}
		}

		pm.setData(e);
		
		OnePassLogger.i(logTag, CryptoBlockParser.decode(""), CertificateReader2.decode("") + additionalInfo.getJobType());

		if(CryptoBlockParser.decode("").equals(additionalInfo.getJobType()) && ASMUtility.isPrivateCertAuthnr(new String(ai.getDeviceId()))) {
			// A null private key together with the TEE makes processPrivateCerts sign each request
			// through the TEE.
			this.processPrivateCerts(null, flags, ai.getDeviceId(), tee);
			
		}

		scr.setStatus((short) 0);
		scr.setPayload(pm);

		// The counter is incremented only after a successful signature, so a failed TEE signature
		// leaves the stored counter unchanged.
		ki.setCounter(ki.getCounter() + 1);

		if(!dbh.updateKeyInfo(ki)) {
			OnePassLogger.e(logTag, CertificateReader2.decode(""), CryptoBlockParser.decode("") + ki.toString());
			scr.setStatus((short) 1);
			OnePassLogger.d(logTag, CertificateReader2.decode(""), CryptoBlockParser.decode(""));
			return scr;
		}

		OnePassLogger.d(logTag, CertificateReader2.decode(""), CryptoBlockParser.decode(""));

		return scr;
		
	}

	/**
	 * Serializes the full message with toBytes and writes it twice under the given prefix: once as
	 * raw bytes and once as wrapped Base64 text in UTF-8. If serialization fails, it logs the
	 * failure and writes nothing.
	 */
	private static void saveRequestFiles(TlvMessage2 pm, String prefix) {
		OnePassLogger.d(logTag, CryptoBlockParser.decode(""), CertificateReader2.decode(""));
		byte[] bytes;
		try {
			bytes = pm.toBytes();
		} catch (FidoException ex) {
			OnePassLogger.e(logTag, CryptoBlockParser.decode(""), CertificateReader2.decode("") + ex.getMessage());
			OnePassLogger.d(logTag, CryptoBlockParser.decode(""), CertificateReader2.decode(""));
			return;
		}

		FileUtils.writeBytesToStorage(bytes, prefix + CryptoBlockParser.decode(""));
		FileUtils.writeTextToStorage(Base64Variant.encodeWrappedToString(bytes), prefix + CertificateReader2.decode(""), "UTF-8");
		
		OnePassLogger.d(logTag, CryptoBlockParser.decode(""), CertificateReader2.decode(""));
	}

	/**
	 * Encodes a response that carries only the given status. It returns null if encoding fails, so
	 * the callers that return this value can hand null back to their own caller.
	 */
	private static byte[] errorResponse(short status) {
		OnePassLogger.d(logTag, CryptoBlockParser.decode(""), CertificateReader2.decode(""));
		OnePassLogger.i(logTag, CryptoBlockParser.decode(""), CertificateReader2.decode("") + status);

		byte[] bytes = null;
		
		SignCmdResponse scr = new SignCmdResponse();
		scr.setStatus(status);
		
		try {
			bytes = scr.encode();
		} catch (FidoException ex) {
			OnePassLogger.e(logTag, CryptoBlockParser.decode(""), CertificateReader2.decode("") + ex.getMessage());
		}
		
		OnePassLogger.d(logTag, CryptoBlockParser.decode(""), CertificateReader2.decode(""));

		return bytes;
	}
	
	/**
	 * For each raw entry, Authenticator.find is called with ai and the entry, and an authenticator
	 * is kept only when its app id hash equals aaid. Each kept authenticator is paired with a
	 * LogMessages built from its public key info and the raw entry, in input order. Null results
	 * and FidoExceptions are logged and skipped so one bad entry does not stop the rest. For
	 * example, with three entries where one fails to parse and one has another hash, the selection
	 * holds one. When nothing matches, the method returns null rather than an empty selection.
	 */
	private AuthSelection selectAuthenticators(byte[] ai, byte[][] entries, byte[] aaid) {
		OnePassLogger.d(logTag, CryptoBlockParser.decode(""), CertificateReader2.decode(""));
		int count = 0;
		int len = entries.length;
		
		List<Authenticator> authList = new ArrayList<Authenticator>();
		List<LogMessages> entriesList = new ArrayList<LogMessages>();
		
		for(int i=0;i<len;i++) {
			
			try {
				Authenticator au = Authenticator.find(ai, entries[i]);
				
				if(au == null) {
					OnePassLogger.e(logTag, CryptoBlockParser.decode(""), CertificateReader2.decode(""));
				} else if(Arrays.equals(au.getAppIdHash(), aaid)) {
					authList.add(au);
					entriesList.add(new LogMessages(au.getPublicKeyInfo(), entries[i]));
					count++;
				}
			} catch (FidoException ex) {
				OnePassLogger.e(logTag, CryptoBlockParser.decode(""), CertificateReader2.decode("") + ex.getMessage());
			}
		}

		if(count <= 0) {
			OnePassLogger.e(logTag, CryptoBlockParser.decode(""), CertificateReader2.decode(""));
			return null;
		}

		// toArray with an array of exactly count slots fills it in list order, so authenticators
		// and entries stay aligned index by index.
		Authenticator[] auArr = new Authenticator[count];
		auArr = authList.toArray(auArr);
		
		LogMessages[] entriesArray = new LogMessages[count];
		entriesArray = entriesList.toArray(entriesArray);
		
		AuthSelection as = new AuthSelection(this);
		as.setAuthenticators(auArr);
		as.setEntries(entriesArray);
		OnePassLogger.d(logTag, CryptoBlockParser.decode(""), CertificateReader2.decode(""));
		return as;
	}

	/**
	 * Public entry for software-key signing. Failures are answered with encoded status-only
	 * responses: 1 for a parse error, a missing authenticator, a missing config or an encode
	 * error; 2 for a rejected ticket; 8 when no authenticator matches. The result of
	 * buildSignResponse is encoded even when its status is non-zero.
	 */
	public byte[] sign(Context ctx, byte[] cmd, byte[] keyhandle) throws FidoException {
		OnePassLogger.d(logTag, CertificateReader2.decode(""), CryptoBlockParser.decode(""));
		OnePassLogger.i(logTag, CertificateReader2.decode(""), CryptoBlockParser.decode("") + ByteArrayUtils.toHexString(cmd));

		SignCmd sc;
		try {
			sc = SignCmd.parse(cmd);
		} catch (FidoException ex) {
			byte[] result = errorResponse((short) 1);
			OnePassLogger.e(logTag, CertificateReader2.decode(""), CryptoBlockParser.decode("") + ex.getMessage());
			OnePassLogger.e(logTag, CertificateReader2.decode(""), CryptoBlockParser.decode("") + ByteArrayUtils.toHexString(result));
			OnePassLogger.d(logTag, CertificateReader2.decode(""), CryptoBlockParser.decode(""));
			
			return result;
		}

		SignCmdResponse scr = new SignCmdResponse();
		
		this.context = ctx;
		
		AuthDBHelper dbh = AuthDBHelper.getInstance(ctx);

		// The authenticator record is chosen by the command's op code, and its device id then keys
		// the config lookup.
		AuthenticatorInfo2 tai = dbh.loadAuthenticator(sc.getOpCode());
		if(tai == null) {
			byte[] result = errorResponse((short) 1);
			OnePassLogger.e(logTag, CertificateReader2.decode(""), CryptoBlockParser.decode("") + sc.getOpCode() + CertificateReader2.decode("")+ ByteArrayUtils.toHexString(result));
			OnePassLogger.d(logTag, CryptoBlockParser.decode(""), CertificateReader2.decode(""));
			
			return result;
		}

		byte[] deviceId = tai.getDeviceId();
		AuthConfig ac = dbh.loadConfig(deviceId);
		if(ac == null) {
			byte[] result = errorResponse((short) 1);
			OnePassLogger.e(logTag, CryptoBlockParser.decode(""), CertificateReader2.decode("") + ByteArrayUtils.toHexString(result));
			OnePassLogger.d(logTag, CryptoBlockParser.decode(""), CertificateReader2.decode(""));
			return result;
		}
		
		// The ticket is checked against the loaded config before any key is looked up, so a
		// rejected ticket never touches the counter.
		if(!TicketValidator.verify(ac, sc.getTicket())) {
			byte[] result = errorResponse((short) 2);
			OnePassLogger.e(logTag, CryptoBlockParser.decode(""), CertificateReader2.decode("") + ByteArrayUtils.toHexString(result));
			OnePassLogger.d(logTag, CryptoBlockParser.decode(""), CertificateReader2.decode(""));
			return result;
		}

		byte[][] items = sc.getItems();

		AuthSelection as = null;
		// A caller-supplied keyhandle replaces the authenticator's stored auth data as the first
		// argument to Authenticator.find for every entry.
		if(keyhandle != null) {
			as = selectAuthenticators(keyhandle, items, sc.getSignature());
		} else {
			as = selectAuthenticators(tai.getAuthData(), items, sc.getSignature());
		}
		
		if(as == null) {
			byte[] result = errorResponse((short) 8);
			OnePassLogger.e(logTag, CryptoBlockParser.decode(""), CertificateReader2.decode("") + ByteArrayUtils.toHexString(result));
			OnePassLogger.d(logTag, CryptoBlockParser.decode(""), CertificateReader2.decode(""));
			return result;
		}
		
		Authenticator[] auArray = as.getAuthenticators();
		int auCount = auArray.length;
		if(auCount == 0) {
			byte[] result = errorResponse((short) 2);
			OnePassLogger.e(logTag, CryptoBlockParser.decode(""), CertificateReader2.decode("") + ByteArrayUtils.toHexString(result));
			OnePassLogger.d(logTag, CryptoBlockParser.decode(""), CertificateReader2.decode(""));
			return result;
		} 
		// One match is signed at once. Two or more return status 0 with the candidate entries
		// only, so no signature is made and no counter changes.
		if(auCount == 1){
			scr = buildSignResponse(sc, dbh, tai, auArray[0]);
		}
		else if(auCount >=2){
			LogMessages[] entries = as.getEntries();
			scr.setStatus((short) 0);
			scr.setEntries(entries);
		}
		
		byte[] bytes = null;
		try {
			bytes = scr.encode();
		} catch (FidoException ex) {
			byte[] result = errorResponse((short) 1);
			OnePassLogger.e(logTag, CryptoBlockParser.decode(""), CertificateReader2.decode("") + ex.getMessage());
			OnePassLogger.e(logTag, CryptoBlockParser.decode(""), CertificateReader2.decode("") + ByteArrayUtils.toHexString(result));
			OnePassLogger.d(logTag, CryptoBlockParser.decode(""), CertificateReader2.decode(""));
			return result;
		}
		
		// Both branches log the same encoded bytes; only the decoded message differs.
		if(scr.getStatus() == 0) {
			OnePassLogger.i(logTag, CryptoBlockParser.decode(""), CertificateReader2.decode("") + ByteArrayUtils.toHexString(bytes));
		} else {
			OnePassLogger.i(logTag, CryptoBlockParser.decode(""), CertificateReader2.decode("")+ ByteArrayUtils.toHexString(bytes));
		}

		OnePassLogger.d(logTag, CryptoBlockParser.decode(""), CertificateReader2.decode(""));
		
		return bytes;
	}
	
	/**
	 * Software and TEE signing share the parse, lookup and ticket steps with sign, but here a
	 * failed match gives status 1 instead of 8. The items argument is separate from the command's
	 * own items and works as an in/out slot. When exactly one authenticator matches and items[0]
	 * is null, its key id is copied there and null is returned; a later call with items[0] set
	 * goes on to sign. items must then hold at least one slot.
	 */
	public byte[] signWithTee(Context ctx, byte[] cmd, TEE tee, byte[][] items) throws FidoException {
		OnePassLogger.d(logTag, CryptoBlockParser.decode(""), CertificateReader2.decode(""));
		OnePassLogger.i(logTag, CryptoBlockParser.decode(""), CertificateReader2.decode("") + ByteArrayUtils.toHexString(cmd));

		SignCmd  sc;
		try {
			sc = SignCmd.parse(cmd);
		} catch (FidoException ex) {
			byte[] result = errorResponse((short) 1);
			OnePassLogger.e(logTag, CryptoBlockParser.decode(""), CertificateReader2.decode("") + ByteArrayUtils.toHexString(result));
			OnePassLogger.e(logTag, CryptoBlockParser.decode(""), CertificateReader2.decode("") + ex.getMessage());
			OnePassLogger.d(logTag, CryptoBlockParser.decode(""), CertificateReader2.decode(""));
			return result;
		}

		SignCmdResponse scr = new SignCmdResponse();
		AuthDBHelper dbh = AuthDBHelper.getInstance(ctx);

		AuthenticatorInfo2 tai = dbh.loadAuthenticator(sc.getOpCode());
		if(tai == null) {
			byte[] result = errorResponse((short) 1);
			OnePassLogger.e(logTag, CryptoBlockParser.decode(""), CertificateReader2.decode("") + sc.getOpCode() + CryptoBlockParser.decode("")+ ByteArrayUtils.toHexString(result));
			OnePassLogger.d(logTag, CertificateReader2.decode(""), CryptoBlockParser.decode(""));
			return result;
		}

		byte[] deviceId = tai.getDeviceId();
		AuthConfig ac = dbh.loadConfig(deviceId);
		if(ac == null) {
			byte[] result = errorResponse((short) 1);
			OnePassLogger.e(logTag, CertificateReader2.decode(""), CryptoBlockParser.decode("") + ByteArrayUtils.toHexString(result));
			OnePassLogger.d(logTag, CertificateReader2.decode(""), CryptoBlockParser.decode(""));
			return result;
		}
		
		if(!TicketValidator.verify(ac, sc.getTicket())) {
			byte[] result = errorResponse((short) 2);
			OnePassLogger.e(logTag, CertificateReader2.decode(""), CryptoBlockParser.decode("") + ByteArrayUtils.toHexString(result));
			OnePassLogger.d(logTag, CertificateReader2.decode(""), CryptoBlockParser.decode(""));
			return result;
		}
		
		// These are the command's entries, the ones matched against the signature field; they are
		// unrelated to the caller's items array.
		byte[][] entries = sc.getItems();

		AuthSelection as = null;
		
			as = selectAuthenticators(new byte[16], entries, sc.getSignature());
		
		
		if(as == null) {
			byte[] result = errorResponse((short) 1);
			OnePassLogger.e(logTag, CertificateReader2.decode(""), CryptoBlockParser.decode("") + ByteArrayUtils.toHexString(result));
			OnePassLogger.d(logTag, CertificateReader2.decode(""), CryptoBlockParser.decode(""));
			return result;
		}

		Authenticator[] auArray = as.getAuthenticators();
		int auCount = auArray.length;
		
		if(auCount == 0) {
			byte[] result = errorResponse((short) 2);
			OnePassLogger.e(logTag, CertificateReader2.decode(""), CryptoBlockParser.decode("") + ByteArrayUtils.toHexString(result));
			OnePassLogger.d(logTag, CertificateReader2.decode(""), CryptoBlockParser.decode(""));
			return result;
		}
		
		// Only items[0] is read, as a flag for whether the key id was already handed back; its
		// contents are not compared with the matched key id.
		if(auCount == 1){
			if(items[0]==null){
				// hand the key id back to the caller and stop here
				items[0] = new byte[auArray[0].getKeyId().length];
				// The key id is copied into a new array, so later changes to items[0] by the
				// caller do not touch the authenticator.
				System.arraycopy(auArray[0].getKeyId(), 0, items[0], 0, auArray[0].getKeyId().length);
				OnePassLogger.w(logTag, CertificateReader2.decode(""), CryptoBlockParser.decode(""));
				OnePassLogger.d(logTag, CertificateReader2.decode(""), CryptoBlockParser.decode(""));
				return null;	
			}else{
				scr = buildTeeSignResponse(sc, dbh, tai, auArray[0],tee);
				// The hash is computed even when buildTeeSignResponse returned a non-zero status.
				// The public key is fetched twice, once for the null check and once for the
				// encoding.
				if((tai.getAuthType() == 4) || (tai.getAuthType() == 3)){
					if(tee.getPublicKey(auArray[0].getKeyId())!=null){
						publicKeyHash = EcKeys.encode(tee.getPublicKey(auArray[0].getKeyId()).getEncoded());
					}
					else{
						OnePassLogger.e(logTag,CertificateReader2.decode(""),"publickey is null");
						
					}
				}
				else publicKeyHash = null;
			}
		}
		else if(auCount >=2){
			// As in sign, multiple matches return candidate entries with status 0 and no
			// signature.
			LogMessages[] logEntries = as.getEntries();
			scr.setStatus((short) 0);
			scr.setEntries(logEntries);
		}
		
		byte[] bytes = null;
		try {
			bytes = scr.encode();
		} catch (FidoException ex) {
			byte[] result = errorResponse((short) 1);
			OnePassLogger.e(logTag, CryptoBlockParser.decode(""), CertificateReader2.decode("") + ByteArrayUtils.toHexString(result));
			OnePassLogger.e(logTag, CryptoBlockParser.decode(""), CertificateReader2.decode("") + ex.getMessage());
			OnePassLogger.d(logTag, CryptoBlockParser.decode(""), CertificateReader2.decode(""));
			return result;
		}
		
		if(scr.getStatus() == 0) {
			OnePassLogger.i(logTag, CryptoBlockParser.decode(""), CertificateReader2.decode("") + ByteArrayUtils.toHexString(bytes));
		} else {
			OnePassLogger.i(logTag, CryptoBlockParser.decode(""), CertificateReader2.decode("")+ ByteArrayUtils.toHexString(bytes));
		}

		OnePassLogger.d(logTag, CryptoBlockParser.decode(""), CertificateReader2.decode(""));
		
		return bytes;
		
	}
	/**
	 * Must be called before a single-match sign, since both builders dereference this value for
	 * its job type.
	 */
	public void setAdditionalInfo(AdditionalInfoContext info) {
		this.additionalInfo = info;
	}
	
	/**
	 * Signs every multi-sign request with the private cert, using priv when tee is null and the
	 * TEE otherwise, and stores one response per request. It returns quietly if aaid is not in
	 * ASMConst.aaidsPrivAuthnr. Otherwise it throws FidoException 6099 when cert info is absent,
	 * 6067 when no cert info matches aaid, and 6098 when there are no multi-sign requests. These
	 * exceptions propagate through the response builder to the public caller.
	 */
	private void processPrivateCerts(PrivateKey priv, short flags, byte[] aaid, TEE tee) throws FidoException {
		
		OnePassLogger.d(logTag, CertificateReader2.decode(""), CryptoBlockParser.decode(""));
		
		boolean existPrivAuthnr = false;
		
		for(String privAuthnr : ASMConst.aaidsPrivAuthnr) {
			if(Arrays.equals(privAuthnr.getBytes(), aaid)) {
				existPrivAuthnr = true;
				break;
			}
		}
		
		if(!existPrivAuthnr) {
			OnePassLogger.i(logTag, CertificateReader2.decode(""), CryptoBlockParser.decode(""));
			return;
		}
		
		if(additionalInfo == null || additionalInfo.getCertInfoContext() == null) {
			OnePassLogger.i(logTag, CertificateReader2.decode(""), CryptoBlockParser.decode(""));
			throw new FidoException(6099, CertificateReader2.decode(""));
		}
		
		if(tee ==null){
			OnePassLogger.i(logTag, CryptoBlockParser.decode(""), CertificateReader2.decode(""));
		}
		
		AdditionalCertInfoContext[] certInfos = additionalInfo.getCertInfoContext();
		AdditionalCertInfoContext certInfo = null;
		
		// The first cert info whose aaid bytes equal the device id is used; later duplicates are
		// ignored.
		for(AdditionalCertInfoContext ci : certInfos) {
			if(Arrays.equals(ci.getAaid().getBytes(), aaid)) {
				certInfo = ci;
				break;
			}
		}
		
		if(certInfo == null) {
			OnePassLogger.e(logTag, CryptoBlockParser.decode(""), CertificateReader2.decode(""));
			throw new FidoException(6067, CryptoBlockParser.decode(""));
		}
		
		String status = certInfo.getStatusCode();
		if(status.isEmpty() || !status.equals("")) {
			OnePassLogger.e(logTag, CertificateReader2.decode(""), CryptoBlockParser.decode("") + status);
			throw new FidoException(Integer.valueOf(status), CertificateReader2.decode(""));
		}
		
		// The certificate arrives as Base64 without line wrapping and is decoded once, then reused
		// for every request below.
		byte[] certificate = Base64.decode(certInfo.getCertificate(), Base64.NO_WRAP);
		if(certificate == null) {
			OnePassLogger.e(logTag, CryptoBlockParser.decode(""), CertificateReader2.decode(""));
			throw new FidoException(6067, CryptoBlockParser.decode(""));
		}
		
		OnePassLogger.printHex(logTag, CertificateReader2.decode(""), "certificate", certificate);
		
		if(additionalInfo.getMultiSignData() ==null || additionalInfo.getMultiSignData().length <=0 ) {
			OnePassLogger.e(logTag, CryptoBlockParser.decode(""), CertificateReader2.decode(""));
			throw new FidoException(6098, CryptoBlockParser.decode(""));
		}
		
		OnePassLogger.d(logTag, CertificateReader2.decode(""), CryptoBlockParser.decode(""));
		
		OPPrivateCertManager opCertManager = new OPPrivateCertManager();
		int i = 0;
		
		// The array is sized to the request count, and i fills it in request order, so
		// responses[k] answers the k-th request.
		responses = new ResponseMultiSignDataContext[this.additionalInfo.getMultiSignData().length];
		byte[] p1Signed = null;
		for(MultiSignDataContext msdc : this.additionalInfo.getMultiSignData()) {
			OnePassLogger.i(logTag, CertificateReader2.decode(""), CryptoBlockParser.decode("")+msdc.toString());
			
			// The request's tran data bytes are held in certPolicyOIDs and passed to the cert
			// manager as its first argument or, on the PDF path, decoded into PDF bytes.
			String signType 		= msdc.getSignType();
			byte[] transferData 	= msdc.getSignReqDtToByte();
			byte[] certPolicyOIDs 	= msdc.getTranDataToByte();
			
			try {			
				if("".equals(signType)) {  
					OnePassLogger.i(logTag, CertificateReader2.decode(""), CryptoBlockParser.decode(""));
					// On this path the authenticated attributes returned by the cert manager are
					// signed directly, and that raw signature becomes the response.
					byte[] hashedData = opCertManager.getAthenticatedAttributes(certPolicyOIDs, null, certificate, transferData);
					
					if(tee ==null){
						p1Signed = CryptoHelper.asymmetricDecrypt(priv, hashedData, flags);
					}else{
						p1Signed = tee.Sign(hashedData);
					}
				} else if("".equals(signType)) {  
					if("".equalsIgnoreCase(signType)) {
						OnePassLogger.i(logTag, CertificateReader2.decode(""), CryptoBlockParser.decode(""));
						// On the PDF path the attributes are built from the decoded PDF bytes and
						// hashed with SHA-256 before signing. The raw signature is then wrapped by
						// pdfSignFromP1Sign, which receives true when flags is 3 or 4.
						byte[] pdfBytes = CodecUtil.decodeBytes(certPolicyOIDs);
						byte[] hashedData = opCertManager.getAthenticatedAttributes(null, pdfBytes, certificate, transferData);
						hashedData = OPSha256.digest(hashedData);
						if(tee ==null){
							p1Signed = CryptoHelper.asymmetricDecrypt(priv, hashedData, flags);
						}else{
							p1Signed = tee.Sign(hashedData);
						}
						p1Signed = opCertManager.pdfSignFromP1Sign(p1Signed, pdfBytes, certificate, transferData, flags == 3 || flags == 4);
					} else {
						OnePassLogger.i(logTag, CertificateReader2.decode(""), CryptoBlockParser.decode(""));
						byte[] hashedData = opCertManager.getAthenticatedAttributes(certPolicyOIDs, null, certificate, transferData);
						if(tee ==null){
							p1Signed = CryptoHelper.asymmetricDecrypt(priv, hashedData, flags);
						}else{
							p1Signed = tee.Sign(hashedData);
						}
						// On this path the raw signature over the attributes is wrapped by
						// p7SignFromP1Sign, with the same flag test as the PDF path.
						p1Signed = opCertManager.p7SignFromP1Sign(p1Signed, certPolicyOIDs, certificate, transferData, flags == 3 || flags == 4);
					}
				}
			} catch (SignatureException ex) {
				// Signature failures map to code 253 on Android 8.0 and to 1 otherwise, matching
				// buildTeeSignResponse. Cert-manager errors keep their own code and message.
				OnePassLogger.i(logTag, CertificateReader2.decode(""), CryptoBlockParser.decode("")+Build.VERSION.SDK_INT);
				if(Build.VERSION.SDK_INT == Build.VERSION_CODES.O)
					throw new FidoException(253, ex.getMessage());
				else
					throw new FidoException(1, ex.getMessage());
			} catch (OPException ex) {
				throw new FidoException(ex.getCode(), ex.getMessage());
			}
			
			// Each response echoes the request id and sign type and carries the signature as
			// Base64 without line wrapping.
			ResponseMultiSignDataContext rmsdc = new ResponseMultiSignDataContext();
			rmsdc.setSignReqId(msdc.getSignReqId());
			rmsdc.setSignType(msdc.getSignType());
			rmsdc.setSignedData(Base64.encodeToString(p1Signed, Base64.NO_WRAP));
			
			this.responses[i++] = rmsdc;
		}
	}
	
	/**
	 * Returns the responses from the latest private-cert run, or null if none has run on this
	 * instance.
	 */
	public ResponseMultiSignDataContext[] getResponses() {
		return this.responses;
	}
	
	/**
	 * Returns the encoded TEE public key from the last single-match signWithTee for auth types 3
	 * or 4, or null.
	 */
	public byte[] getPublicKeyHash() {
		return this.publicKeyHash;
	}
}

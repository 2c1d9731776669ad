/*
 * Writes and reads PKCS#12 PFX files that hold certificates paired with private keys, plus CA
 * certificates, all protected by one password. Export builds an authenticated safe from key bags
 * and cert bags, then adds an HMAC-SHA1 over its DER bytes. Each key bag is encrypted on its own
 * with a password-derived key, or supplied already encrypted, while the cert bags are encrypted as
 * one block. Import checks that MAC, decrypts, and sorts the bags back into the lists, with every
 * cipher key, IV and MAC key coming from keyGenerate, fed the formatted password, a salt and an ID
 * byte. Key i and certificate i share a local key id made from i, and on import a shared index in
 * _localKeyIds ties them back together. useEncryptedKeyFormat must come before add and importPFX,
 * since it decides whether keys are kept as PrivateKey objects or as encrypted bytes.
 */
package com.soltato.jcaos.pkcs;

import com.soltato.crypto.AlgorithmException;
import com.soltato.java.security.InvalidKeyException;
import com.soltato.java.util.ArrayList;
import com.soltato.jcaos.asn1.ASN1EncodableVector;
import com.soltato.jcaos.asn1.ASN1InputStream;
import com.soltato.jcaos.asn1.ASN1OctetString;
import com.soltato.jcaos.asn1.DEROctetString;
import com.soltato.jcaos.asn1.cms.Attribute;
import com.soltato.jcaos.asn1.cms.CMSVersion;
import com.soltato.jcaos.asn1.cms.ContentInfo;
import com.soltato.jcaos.asn1.cms.DigestInfo;
import com.soltato.jcaos.asn1.cms.EncryptedContentInfo;
import com.soltato.jcaos.asn1.cms.EncryptedData;
import com.soltato.jcaos.asn1.pkcs12.AuthenticatedSafe;
import com.soltato.jcaos.asn1.pkcs12.CertBag;
import com.soltato.jcaos.asn1.pkcs12.MacData;
import com.soltato.jcaos.asn1.pkcs12.PFX;
import com.soltato.jcaos.asn1.pkcs12.SafeBag;
import com.soltato.jcaos.asn1.pkcs12.SafeContents;
import com.soltato.jcaos.asn1.pkcs5.PBEParameter;
import com.soltato.jcaos.asn1.pkcs8.EncryptedPrivateKeyInfo;
import com.soltato.jcaos.asn1.x509.AlgorithmIdentifier;
import com.soltato.jcaos.asn1.x509.Certificate;
import com.soltato.jcaos.crypto.Cipher;
import com.soltato.jcaos.crypto.Mac;
import com.soltato.jcaos.crypto.MessageDigest;
import com.soltato.jcaos.crypto.PrivateKey;
import com.soltato.jcaos.crypto.Random;
import com.soltato.jcaos.crypto.SecretKey;
import com.soltato.jcaos.exception.NoSuchAlgorithmException;
import com.soltato.jcaos.exception.NoSuchModeException;
import com.soltato.jcaos.exception.NoSuchPaddingException;
import com.soltato.jcaos.exception.ParsingException;
import com.soltato.jcaos.exception.VerifyException;
import com.soltato.jcaos.oid.OIDCms;
import com.soltato.jcaos.oid.OIDPkcs12;
import com.soltato.jcaos.oid.OIDPkcs9;
import com.soltato.jcaos.resources.Resource;
import com.soltato.jcaos.util.ByteUtil;
import com.soltato.jcaos.x509.X509Certificate;
import com.soltato.math.BigInteger;

import java.io.IOException;

/**
 * This class provide PKCS12 (Personal Information Exchange Syntax Standard) 
 * standard API.
 *
 */
public class PKCS12
{
	/**
	 * Diversifier ID bytes that keyGenerate repeats through its 64-byte block D. They make the
	 * cipher key, the IV and the MAC key derived from the same formatted password and salt come
	 * out different.
	 */
	protected static int ID_IV =2;
	protected static int ID_KEY = 1;
	protected static int ID_KEY_FOR_MAC = 3;
	
	/**
	 * Digest used by keyGenerate; its 20-byte output is the unit keyGenerate counts in when it
	 * works out how many rounds a key length needs.
	 */
	static String _hashAlg = "SHA1";
	
	/**
	 * Strength tag, "40Bit" or "128Bit", set by getEncAlg for the RC2 and RC4 choices. It is one
	 * field shared by the cert bag and key bag settings, so the setter that runs last decides the
	 * strength for both when both use RC2 or RC4. It stays null until such a setter runs, and the
	 * triple-DES choices leave it untouched.
	 */
	String _PBEParam;
	/**
	 * When true, private keys stay as already encrypted EncryptedPrivateKeyInfo bytes. add stores
	 * them as byte[], export copies them into bags unchanged, and import hands back each bag's
	 * encoding without decrypting it.
	 */
	boolean _bPkcs8ShroudedKeyDirectly;
	/**
	 * Password in the two-bytes-per-character form from passwordFormatting, the only form ever
	 * passed to keyGenerate.
	 */
	byte[] _password;
	int _iterationCountForEnc;
	int _iterationCountForMac;
	String _certBagPBE;
	String _pkcs8ShroudedKeyBagPBE; 
	/**
	 * Local key ids read during import, in the order in which the first kind of bag (keys or
	 * certificates) arrived. Index i here lines up with index i in _certs and _priKeys; export
	 * never reads it.
	 */
	ArrayList _localKeyIds;
	ArrayList _certs;
	ArrayList _priKeys;
	ArrayList _caCerts;
	
	/**
	 * Converts the string with the platform default charset before formatting.
	 */
	public PKCS12(String password) {
		this(password.getBytes());
	}
	
	public PKCS12(byte[] password) {
		_password = passwordFormatting(password);
		// Export settings only; import reads the iteration counts and algorithms from the file
		// instead.
		_iterationCountForEnc = 2000;
		_iterationCountForMac = 1024;
		_certBagPBE = "DESede/CBC";
		_pkcs8ShroudedKeyBagPBE = "DESede/CBC";
		_localKeyIds = new ArrayList();
		_certs = new ArrayList();
		_priKeys = new ArrayList();
		_caCerts = new ArrayList();
	}
	
	
	/**
	 * Indicate certificate bag encrpytion algorithm.
	 * (default pbeWithSHAAnd3-KeyTripleDES-CBC)
	 * @param encryptionAlg certificate bag algorithm
	 */
	public void setCertBagPBEAlg(String encryptionAlg) {
		// Goes through getEncAlg, so a name without the SHAAnd prefix, or with an unlisted suffix,
		// throws IllegalArgumentException and keeps the previous choice. It also rewrites the
		// shared _PBEParam.
		_certBagPBE = getEncAlg(encryptionAlg);
	}
	
	
	
	/**
	 * Indicate pkcs8ShroudedKeyBag bag encrpytion algorithm.
	 * (default pbeWithSHAAnd3-KeyTripleDES-CBC)
	 * @param encryptionAlg pkcs8ShroudedKeyBag algorithm
	 */
	public void setPKCS8ShroudedKeyBagPBEAlg(String encryptionAlg) {
		// Same mapping as setCertBagPBEAlg, and it writes the same _PBEParam field.
		_pkcs8ShroudedKeyBagPBE = getEncAlg(encryptionAlg);
	}
	
	
	/**
	 * Maps a SHAAnd* name to the cipher transform used at export and records the strength in
	 * _PBEParam. For example, "SHAAnd40BitRC2/CBC" gives "RC2/CBC" with "40Bit", and
	 * "SHAAnd128BitRC4" keeps the "RC4/NONE" default with "128Bit". Both "SHAAnd3DES/CBC" and
	 * "SHAAndDESede/CBC" give "DESede/CBC".
	 */
	String getEncAlg(String encAlg) {
		String retEncAlg = "RC4/NONE";
		String tmpEncAlg = " ";
		
		if(encAlg.indexOf("SHAAnd") == 0) {
			tmpEncAlg = encAlg.substring("SHAAnd".length());
		} else {
			throw new IllegalArgumentException(Resource.getErrMsg_InvalidAlgFormat(encAlg, "SHAAnd*"));
		}
		
		if(tmpEncAlg.equals("3DES/CBC")) {
			retEncAlg = "DESede/CBC";
		} else if (tmpEncAlg.equals("128BitRC4")) {
			_PBEParam = "128Bit";
		} else if (tmpEncAlg.equals("40BitRC4")) {
			_PBEParam = "40Bit";
		} else if (tmpEncAlg.equals("128BitRC2/CBC")) {
			retEncAlg = "RC2/CBC";
			_PBEParam = "128Bit";
		} else if (tmpEncAlg.equals("40BitRC2/CBC")) {
			retEncAlg = "RC2/CBC";
			_PBEParam = "40Bit";
		} else if (tmpEncAlg.equals("DESede/CBC")) {
			retEncAlg = "DESede/CBC";
		} else {
			throw new IllegalArgumentException(Resource.getErrMsg_NotSupported(encAlg));
		}
		
		return retEncAlg;
	}
	
	
	
	
	/**
	 * Indicate iteration count for encryption.
	 * (default 2000)
	 */
	public void setIterationCountForEnc(int iter) {
		// Written into every PBEParameter at export, which is how import later finds the count
		// again.
		_iterationCountForEnc = iter;
	}
	
	
	
	/**
	 * Indicate iteration count for mac.
	 * (default 1024)
	 */
	public void setIterationCountForMac(int iter) {
		// Written into MacData at export, so verification uses the same count.
		_iterationCountForMac = iter;
	}
	
	
	
	/**
	 * Indicate to encode PKCS#8 ShroudedKeyBag directly.(default disable)
	 *
	 */
	public void useEncryptedKeyFormat() {
		// Affects add(X509Certificate, byte[]), makeAuthenticatedSafe and import, but not entries
		// that were already added.
		_bPkcs8ShroudedKeyDirectly = true;
	}
	
	
	
	/**
	 * Add certificate and private key.
	 * @param cert certificate
	 * @param priKey private key
	 */
	public void add(X509Certificate cert, PrivateKey priKey) {
		// The key and certificate land at the same index, and export turns that index into the
		// local key id that pairs them in the file.
		_certs.add(cert);
		_priKeys.add(priKey);
	}
	
	
	
	/**
	 * Add certificate and private key.
	 * @param cert certificate
	 * @param encPriKey encoded private key, or encrypted private key info
	 *        when the encrypted key format is used
	 */
	public void add(X509Certificate cert, byte[] encPriKey) throws InvalidKeyException {
		_certs.add(cert);
		// Outside the encrypted key format the bytes are parsed into a PrivateKey now, so export
		// can call getEncoded on every entry.
		if(!_bPkcs8ShroudedKeyDirectly) {
			try {
				_priKeys.add(PrivateKey.getInstance(encPriKey));
			} catch(Exception e) {
				throw new InvalidKeyException(Resource.getErrMsg("err.not.prikey.info"));
			}
		} else {
			try {
				ASN1InputStream asn1In = new ASN1InputStream(encPriKey);
				// Parsed only to check the bytes; the raw array is what gets stored.
				EncryptedPrivateKeyInfo.getInstance(asn1In.readObject());
				_priKeys.add(encPriKey);
			} catch(Exception e) {
				throw new InvalidKeyException(Resource.getErrMsg("err.not.enc.prikey.info"));
			}
		}
	}
	
	
	
	/**
	 * Add CA certificate.
	 * @param cert CA certificate
	 */
	public void add(X509Certificate cert) {
		// CA certificates get cert bags with no attributes at export, which is how import tells
		// them apart from paired certificates.
		_caCerts.add(cert);
	}
	
	/**
	 * Returns the live list itself. Entries are PrivateKey objects, or byte[] in the encrypted key
	 * format.
	 */
	public ArrayList getPriKeys() {
		return _priKeys;
	}
	
	public ArrayList getCerts() {
		return _certs;
	}
	
	public ArrayList getCaCerts() {
		return _caCerts;
	}
	
	
	/**
	 * Export PFX structure.
	 * @return der encoded pfx structure
	 * @throws IOException input/output exception
	 * @throws AlgorithmException
	 * @throws NoSuchModeException 
	 * @throws NoSuchPaddingException 
	 * @throws NoSuchAlgorithmException 
	 */
	public byte[] exportPFX() throws IOException, AlgorithmException, NoSuchModeException, NoSuchPaddingException, NoSuchAlgorithmException {
		// The same DER bytes are wrapped in the data ContentInfo and fed to the MAC, so the MAC
		// covers exactly the octets importPFX later reads back out.
		byte[] authenticatedSafe = makeAuthenticatedSafe().getDEREncoded();
		ContentInfo contentInfo = new ContentInfo(OIDCms.id_data, new DEROctetString(authenticatedSafe));
		MacData macData = makeMacData(authenticatedSafe);
		// Version 3 is the only version importPFX accepts.
		PFX pfx = new PFX(3, contentInfo, macData);
		return pfx.getDEREncoded();
	}
	
	
	/**
	 * Import PFX structure
	 * @param pfx der encoded pfx structure
	 * @throws IOException input/output exception
	 * @throws VerifyException verification failed
	 * @throws AlgorithmException
	 * @throws ParsingException
	 * @throws NoSuchModeException 
	 * @throws NoSuchPaddingException 
	 * @throws NoSuchAlgorithmException 
	 */
	public void importPFX(byte[] pfx) throws IOException, VerifyException, AlgorithmException, ParsingException, NoSuchModeException, NoSuchPaddingException, NoSuchAlgorithmException {
		// Import replaces everything, including entries previously given to add.
		_certs.clear(); _priKeys.clear(); _caCerts.clear(); _localKeyIds.clear();
		ASN1InputStream asn1In = new ASN1InputStream(pfx);
		PFX pfxStruct = PFX.getInstance(asn1In.readObject());
		if(pfxStruct.getVersion().getValue().intValue() != 3) {
			throw new ParsingException(Resource.getErrMsg("err.invalid.version"));
		}
		
		if(!pfxStruct.getAuthSafe().getContentType().getId().equals(OIDCms.id_data))
			throw new ParsingException(Resource.getErrMsg("err.not.data.type"));
		
		// The MAC is checked over these raw octets before anything inside them is parsed. A PFX
		// without MacData skips the check entirely.
		byte[] authSafe = DEROctetString.getInstance(pfxStruct.getAuthSafe().getContent()).getOctets();
		MacData macData = pfxStruct.getMacData();
		if(macData != null && !verifyMacData(authSafe, macData)) 
			throw new VerifyException(Resource.getErrMsg("err.verify.mac.failed"));
		
		asn1In = new ASN1InputStream(authSafe);
		processAuthenticatedSafe(AuthenticatedSafe.getInstance(asn1In.readObject()));
	}
	
	
	/**
	 * By default, the key bags, each encrypted on its own, go into a plain data ContentInfo that
	 * is added first, and the cert bags follow in an encrypted one. In the encrypted key format,
	 * the key bags join the cert bags in the single SafeContents that encryptCertBags encrypts as
	 * a whole. Either way key bags precede cert bags, so on import keys fill _localKeyIds and
	 * certificates are matched into those slots.
	 */
	AuthenticatedSafe makeAuthenticatedSafe() throws IOException, AlgorithmException, NoSuchModeException, NoSuchPaddingException, NoSuchAlgorithmException 
	{
		AuthenticatedSafe retSafe = new AuthenticatedSafe();
		
		//pkcs8ShroudedKeyBag
		SafeContents safeContents = new SafeContents();
		if(_bPkcs8ShroudedKeyDirectly){
			makePkcs8ShroudedKeyBags(safeContents);
		} else {
			SafeContents innerSafeContents = new SafeContents();
			makePkcs8ShroudedKeyBags(innerSafeContents);
			ContentInfo contentInfo = new ContentInfo(OIDCms.id_data, new DEROctetString(innerSafeContents.getDEREncoded()));
			retSafe.add(contentInfo);
		}
		
		//CertBag
		makeCertBags(safeContents);
		EncryptedData encryptData = encryptCertBags(safeContents);
		retSafe.add(new ContentInfo(OIDCms.id_encryptedData, encryptData));
		return retSafe;
	}
	
	
	/**
	 * Plain data entries are parsed directly, while encryptedData entries are first decrypted with
	 * the password. Any other content type is skipped.
	 */
	void processAuthenticatedSafe(AuthenticatedSafe authSafe) throws IOException, AlgorithmException, ParsingException, NoSuchModeException, NoSuchPaddingException, NoSuchAlgorithmException {
		ASN1InputStream asn1In;
		for(int i = 0; i < authSafe.size(); i++) {
			if(authSafe.get(i).getContentType().getId().equals(OIDCms.id_data)) {
				byte[] content = DEROctetString.getInstance(authSafe.get(i).getContent()).getOctets();
				asn1In = new ASN1InputStream(content);
				processSafeContents(SafeContents.getInstance(asn1In.readObject()));
			} else if (authSafe.get(i).getContentType().getId().equals(OIDCms.id_encryptedData)) {
				byte[] content = decryt(EncryptedData.getInstance(authSafe.get(i).getContent()));
				asn1In =  new ASN1InputStream(content);
				processSafeContents(SafeContents.getInstance(asn1In.readObject()));
			}
		}
	}
	
	
	/**
	 * Bag i carries the local key id made from i, the same id makeCertBags gives certificate i.
	 */
	void makePkcs8ShroudedKeyBags(SafeContents safeContents) throws IOException, AlgorithmException, NoSuchModeException, NoSuchPaddingException, NoSuchAlgorithmException{
		ASN1InputStream asn1In;
		if(_bPkcs8ShroudedKeyDirectly) {
			for(int i = 0; i < _priKeys.size(); i++) {
				asn1In = new ASN1InputStream((byte[])_priKeys.get(i));
				EncryptedPrivateKeyInfo encPriKey = EncryptedPrivateKeyInfo.getInstance(asn1In.readObject());
				ASN1EncodableVector attributes = new ASN1EncodableVector();
				attributes.add(makeLocalKeyId(i));
				safeContents.add(new SafeBag(OIDPkcs12.PKCS8ShroudedKeyBag, encPriKey, attributes));
			}
		} else {
			// Lengths by choice: DESede uses key 24 and IV 8; RC2 uses key 5 (40Bit) or 16, with
			// IV 8; RC4 uses key 5 or 16 and no IV. keyGenerate turns these into SHA-1 rounds; for
			// example, 24 bytes needs two.
			int saltLen = 8; int ivLen = 8; int keyLen = 5;
			byte[] salt = new byte[saltLen];
			// One random salt, and so one key and IV, serves every key bag written in this call.
			Random.nextBytes(salt);
			//setting key/iv len
			if(_pkcs8ShroudedKeyBagPBE.equals("DESede/CBC")) {
				keyLen = 24;
			} else if(_pkcs8ShroudedKeyBagPBE.equals("RC2/CBC")) {
				if(!_PBEParam.equals("40Bit"))
					keyLen = 16;
			} else if(_pkcs8ShroudedKeyBagPBE.equals("RC4/NONE")) {
				if(_PBEParam.equals("40Bit")) {
					ivLen = 0;
				} else{
					ivLen = 0;
					keyLen = 16;
				}
			} else {
				saltLen = 0; ivLen = 0; keyLen = 0;
			}
			
			byte[] key = keyGenerate(_password, salt, ID_KEY, _iterationCountForEnc, keyLen);
			byte[] IV = null;
			if(ivLen > 0) {
				IV = keyGenerate(_password, salt, ID_IV, _iterationCountForEnc, ivLen);
			}
			
			int idx = 0;
			// Cuts the transform at the first slash to get the key algorithm; for example,
			// "DESede/CBC" gives "DESede" and "RC4/NONE" gives "RC4".
			while(idx < _pkcs8ShroudedKeyBagPBE.length() && _pkcs8ShroudedKeyBagPBE.charAt(idx) != '/')
				idx++;
			String algName = _pkcs8ShroudedKeyBagPBE.substring(0, idx);
			SecretKey secretKey = new SecretKey(algName, key, IV);
			
			for(int i = 0; i < _priKeys.size(); i++) {
				// Each bag records the salt and iteration count that derived secretKey, so import
				// can derive the same key again.
				PBEParameter pbeParameter = new PBEParameter(salt, _iterationCountForEnc);
				AlgorithmIdentifier algIdentifier = null;
				if(_pkcs8ShroudedKeyBagPBE.equals("DESede/CBC")) {
					algIdentifier = new AlgorithmIdentifier(OIDPkcs12.pbeWithSHAAnd3_KeyTripleDES_CBC, pbeParameter);
				} else if(_pkcs8ShroudedKeyBagPBE.equals("RC2/CBC")) {
					if(_PBEParam.equals("40Bit"))
						algIdentifier = new AlgorithmIdentifier(OIDPkcs12.pbeWithSHAAnd40BitRC2_CBC, pbeParameter);
					else
						algIdentifier = new AlgorithmIdentifier(OIDPkcs12.pbeWithSHAAnd128BitRC2_CBC, pbeParameter);
						
				} else if(_pkcs8ShroudedKeyBagPBE.equals("RC4/NONE")) {
					if(_PBEParam.equals("40Bit"))
						algIdentifier = new AlgorithmIdentifier(OIDPkcs12.pbeWithSHAAnd40BitRC4, pbeParameter);
					else
						algIdentifier = new AlgorithmIdentifier(OIDPkcs12.pbeWithSHAAnd128BitRC4, pbeParameter);
				}

				StringBuffer key2 = new StringBuffer(_pkcs8ShroudedKeyBagPBE);
				key2.append("/PKCS5Padding");
				// Builds a transform such as "DESede/CBC/PKCS5Padding", with a fresh cipher for
				// each key.
				Cipher cipher = Cipher.getInstance(key2.toString());
				cipher.init(1, secretKey); // encrypt
				// The cast relies on add having stored PrivateKey objects, which holds outside the
				// encrypted key format.
				byte[] encryptedData = cipher.doFinal(((PrivateKey)_priKeys.get(i)).getEncoded());
				EncryptedPrivateKeyInfo encPriKeyInfo = new EncryptedPrivateKeyInfo(algIdentifier, encryptedData);
				ASN1EncodableVector attributes = new ASN1EncodableVector();
				attributes.add(makeLocalKeyId(i));
				safeContents.add(new SafeBag(OIDPkcs12.PKCS8ShroudedKeyBag, encPriKeyInfo, attributes));
			}
		}
	}
	
	
	
	
	/**
	 * Certificate i gets the local key id built from i, matching key i. CA certificates get no
	 * attributes, which import reads as the CA marker.
	 */
	void makeCertBags(SafeContents safeContents) throws IOException
	{
		ASN1InputStream asn1In;

		for(int i = 0; i < _certs.size(); i++) {
			// Re-parses the certificate's encoding into the ASN.1 Certificate that a CertBag
			// holds.
			asn1In = new ASN1InputStream(((X509Certificate)_certs.get(i)).getEncoded());
			Certificate cert = Certificate.getInstance(asn1In.readObject());
			CertBag certBag = new CertBag(OIDPkcs12.x509Certificate, cert);
			ASN1EncodableVector attributes = new ASN1EncodableVector();
			attributes.add(makeLocalKeyId(i));
			safeContents.add(new SafeBag(OIDPkcs12.certBag, certBag, attributes));
		}
		
		for(int i = 0; i < _caCerts.size(); i++){
			asn1In = new ASN1InputStream(((X509Certificate)_caCerts.get(i)).getEncoded());
			Certificate cert = Certificate.getInstance(asn1In.readObject());
			CertBag certBag = new CertBag(OIDPkcs12.x509Certificate, cert);
			safeContents.add(new SafeBag(OIDPkcs12.certBag, certBag));
		}
		
	}
	
	
	
	
	/**
	 * Bags other than shrouded key, plain key and cert bags are ignored. Order within the
	 * SafeContents is kept, and it matters for pairing.
	 */
	void processSafeContents(SafeContents safeContents) throws IOException, AlgorithmException, ParsingException, NoSuchModeException, NoSuchPaddingException, NoSuchAlgorithmException {
		for(int i = 0; i < safeContents.size(); i++) {
			SafeBag safeBag = safeContents.get(i);
			if(safeBag.getBagId().getId().equals(OIDPkcs12.PKCS8ShroudedKeyBag)) {
				processPkcs8ShroudedKeyBag(safeBag);
			} else if(safeBag.getBagId().getId().equals(OIDPkcs12.keyBag)) {
				processKeyBag(safeBag);
			} else if(safeBag.getBagId().getId().equals(OIDPkcs12.certBag)) {
				processCertBag(safeBag);
			}
		}
	}
	
	
	void processKeyBag(SafeBag keyBag) throws IOException, NoSuchAlgorithmException{
		// A plain keyBag holds an unencrypted private key, read straight from its DER.
		PrivateKey priKey = PrivateKey.getInstance(keyBag.getBagValue().getDERObject().getDEREncoded());
		setPrivateKey(keyBag, priKey);
	}
	
	
	
	void processPkcs8ShroudedKeyBag(SafeBag keyBag) throws IOException, AlgorithmException, ParsingException, NoSuchModeException, NoSuchPaddingException, NoSuchAlgorithmException {
		// Parsed in both modes, so a bag that is not an EncryptedPrivateKeyInfo fails here even
		// when it would be stored raw.
		EncryptedPrivateKeyInfo encPrivateKeyInfo = EncryptedPrivateKeyInfo.getInstance(keyBag.getBagValue());
		if(_bPkcs8ShroudedKeyDirectly) {
			// In the encrypted key format, the bag's encoding is kept as byte[] without
			// decrypting.
			setPrivateKey(keyBag,keyBag.getBagValue().getDERObject().getEncoded());
		} else {
			AlgorithmIdentifier algorithmIdentifier = encPrivateKeyInfo.getEncryptionAlgorithm();
			// The defaults fit 128-bit RC2 (key 16, IV 8), and each OID branch overrides what
			// differs. For example, 40-bit RC4 becomes key 5 with no IV and keeps RC4/NONE as the
			// transform.
			int keyLen = 16, ivLen = 8;
			String algName = "RC4/NONE";
			if(algorithmIdentifier.getAlgorithm().getId().equals(OIDPkcs12.pbeWithSHAAnd3_KeyTripleDES_CBC)) {
				keyLen = 24;
				algName = "DESede/CBC";
			} else if(algorithmIdentifier.getAlgorithm().getId().equals(OIDPkcs12.pbeWithSHAAnd40BitRC2_CBC)) {
				algName = "RC2/CBC";keyLen = 5;
			} else if(algorithmIdentifier.getAlgorithm().getId().equals(OIDPkcs12.pbeWithSHAAnd128BitRC2_CBC)) {
				algName = "RC2/CBC";
			} else if(algorithmIdentifier.getAlgorithm().getId().equals(OIDPkcs12.pbeWithSHAAnd40BitRC4)) {
				keyLen = 5; ivLen = 0;
			} else if(algorithmIdentifier.getAlgorithm().getId().equals(OIDPkcs12.pbeWithSHAAnd128BitRC4)) {
				ivLen = 0;
			} else {
				throw new ParsingException(Resource.getErrMsg_NotSupported(algorithmIdentifier.getAlgorithm().getId()));
			}
			
			// Salt and iteration count come from the file, not from this instance's settings.
			PBEParameter param = PBEParameter.getInstance(algorithmIdentifier.getParameters());
			int itr = param.getIterationCount().getValue().intValue();
			byte[] salt = param.getSalt().getOctets();
			byte[] encPriKey = encPrivateKeyInfo.getEncryptedData().getOctets();
			byte[] key = null, IV = null;
			
			key = keyGenerate(_password, salt, ID_KEY, itr, keyLen);
			if(ivLen > 0)
				IV = keyGenerate(_password, salt, ID_IV, itr, ivLen);
			int idx = 0;
			while(idx < algName.length() && algName.charAt(idx) != '/')
				idx++;
			String algName1 = algName.substring(0, idx);
			SecretKey secretKey = new SecretKey(algName1, key, IV);
			
			Cipher cipher = Cipher.getInstance(algName + "/PKCS5Padding");
			cipher.init(2, secretKey); // decrypt
			PrivateKey priKey = PrivateKey.getInstance(cipher.doFinal(encPriKey));
			setPrivateKey(keyBag, priKey);
		}
	}
	
	
	/**
	 * Pairs a key with its certificate through the localKeyId attribute. If no certificate has
	 * been read yet, the id and key are appended, and this position becomes the pairing slot.
	 * Otherwise the key is placed at every index whose stored id equals this one, padding _priKeys
	 * with nulls up to it, and a key whose id matches none is not stored. The last localKeyId
	 * attribute wins, and a bag without one yields a null id.
	 */
	void setPrivateKey(SafeBag keyBag, Object priKey) {
		ASN1EncodableVector attributes = keyBag.getAttributes();
		ASN1OctetString localKeyId = null;
		for(int i = 0; attributes != null && i < attributes.size(); i++) {
			Attribute attr = Attribute.getInstance(attributes.get(i));
			if(attr.getAttrType().getId().equals(OIDPkcs9.pkcs_9_at_localKeyId)) {
				localKeyId = DEROctetString.getInstance(attr.getAttrValues().get(0));
			}
		}
		if(_certs.size() > 0) {
			for(int i = 0; i < _localKeyIds.size(); i++) {
				if(((ASN1OctetString)_localKeyIds.get(i)).equals(localKeyId)) {
					while(_priKeys.size() <= i)
						_priKeys.add(null);
					_priKeys.set(i, priKey);
				}
			}
		} else {
			_localKeyIds.add(localKeyId);
			_priKeys.add(priKey);
		}
	}
	
	
	/**
	 * Only X.509 cert bags are accepted, and a bag with no attributes at all is taken as a CA
	 * certificate. Otherwise it mirrors setPrivateKey: with no keys read yet, the id and
	 * certificate are appended. Once keys exist, the certificate is placed at each index whose id
	 * matches, padding _certs with nulls.
	 */
	void processCertBag(SafeBag certBag) throws IOException,  ParsingException {
		CertBag certBag2 = CertBag.getInstance(certBag.getBagValue());
		if(!certBag2.getCertId().getId().equals(OIDPkcs12.x509Certificate)) {
			throw new ParsingException(Resource.getErrMsg("err.cert.bag.not.x509.cert"));
		}
		
		// Round-trips through the ASN.1 Certificate to get the DER that
		// X509Certificate.getInstance parses.
		X509Certificate cert = X509Certificate.getInstance(Certificate.getInstance(certBag2.getCertValue()).getDEREncoded());
		ASN1EncodableVector attributes = certBag.getAttributes();
		if(attributes != null) {	
			ASN1OctetString localKeyId = null;
			for(int i = 0; i < attributes.size(); i++) {
				Attribute attr = Attribute.getInstance(attributes.get(i));
				if(attr.getAttrType().getId().equals(OIDPkcs9.pkcs_9_at_localKeyId)) {
					localKeyId = DEROctetString.getInstance(attr.getAttrValues().get(0));
				}
			}
		
			if(_priKeys.size() > 0) {
				for(int i = 0; i < _localKeyIds.size(); i++) {
					if(localKeyId != null && localKeyId.equals(_localKeyIds.get(i))) {
						while(_certs.size() <= i)
							_certs.add(null);
						_certs.set(i, cert);
					}
				}
			} else {
				_localKeyIds.add(localKeyId);
				_certs.add(cert);
			}
		} else {
			_caCerts.add(cert);
		}
	}
	
	
	
	/**
	 * Uses the same key/IV length table and salt handling as the shrouded key bags, but driven by
	 * _certBagPBE and applied once to the whole DER SafeContents. The result is CMS EncryptedData,
	 * version 0, with inner content type data. Its AlgorithmIdentifier carries the salt and the
	 * export iteration count.
	 */
	EncryptedData encryptCertBags(SafeContents safeContents) throws AlgorithmException, NoSuchModeException, NoSuchPaddingException, NoSuchAlgorithmException {
		int saltLen = 8, ivLen = 8, keyLen = 5;
		byte[] salt = new byte[saltLen];
		Random.nextBytes(salt);
		//setting key/iv len
		if(_certBagPBE.equals("DESede/CBC")) {
			keyLen = 24;
		} else if(_certBagPBE.equals("RC2/CBC")) {
			if(!_PBEParam.equals("40Bit"))
				keyLen = 16;
		} else if(_certBagPBE.equals("RC4/NONE")) {
			if(_PBEParam.equals("40Bit")) {
				ivLen = 0;
			} else{
				ivLen = 0;
				keyLen = 16;
			}
		} else {
			saltLen = 0; ivLen = 0; keyLen = 0;
		}
		
		byte[] key = keyGenerate(_password, salt, ID_KEY, _iterationCountForEnc, keyLen);
		AlgorithmIdentifier algIdentifier = null;
		byte[] IV = null;
		if(ivLen > 0) {
			IV = keyGenerate(_password, salt, ID_IV, _iterationCountForEnc, ivLen);
		}
		
		int idx = 0;
		while(idx < _certBagPBE.length() && _certBagPBE.charAt(idx) != '/')
			idx++;
		String algName = _certBagPBE.substring(0, idx);
		SecretKey secretKey = new SecretKey(algName, key, IV);

		StringBuffer key2 = new StringBuffer(_certBagPBE);
		key2.append("/PKCS5Padding");
		Cipher cipher = Cipher.getInstance(key2.toString());
		cipher.init(1, secretKey); // encrypt
		// Encrypts everything in safeContents, which in the encrypted key format includes the key
		// bags.
		byte[] encCertBag = cipher.doFinal(safeContents.getDEREncoded());
		PBEParameter param = new PBEParameter(salt, _iterationCountForEnc);
		if(_certBagPBE.equals("DESede/CBC")) {
			algIdentifier = new AlgorithmIdentifier(OIDPkcs12.pbeWithSHAAnd3_KeyTripleDES_CBC, param);
		} else if(_certBagPBE.equals("RC2/CBC")) {
			if(_PBEParam.equals("40Bit"))
				algIdentifier = new AlgorithmIdentifier(OIDPkcs12.pbeWithSHAAnd40BitRC2_CBC, param);
			else
				algIdentifier = new AlgorithmIdentifier(OIDPkcs12.pbeWithSHAAnd128BitRC2_CBC, param);
				
		} else if(_certBagPBE.equals("RC4/NONE")) {
			if(_PBEParam.equals("40Bit"))
				algIdentifier = new AlgorithmIdentifier(OIDPkcs12.pbeWithSHAAnd40BitRC4, param);
			else
				algIdentifier = new AlgorithmIdentifier(OIDPkcs12.pbeWithSHAAnd128BitRC4, param);
		}
		EncryptedContentInfo encryptedContentInfo = new EncryptedContentInfo(OIDCms.id_data, algIdentifier, encCertBag);
		EncryptedData certBag = new EncryptedData(new CMSVersion(0), encryptedContentInfo);
		return certBag;
	}
	
	
	/**
	 * Reverses encryptCertBags for any of the five PBE OIDs, using the salt and iteration count
	 * carried in the AlgorithmIdentifier. An unknown OID throws ParsingException. Returns the DER
	 * SafeContents for processAuthenticatedSafe.
	 */
	byte[] decryt(EncryptedData encryptedData) throws IOException, AlgorithmException, ParsingException, NoSuchModeException, NoSuchPaddingException, NoSuchAlgorithmException {
		EncryptedContentInfo encontentInfo = encryptedData.getEncryptedContentInfo();
		AlgorithmIdentifier algorithmIdentifier = encontentInfo.getContentEncryptionAlgorithm();
		int keyLen = 16, ivLen = 8;
		String algName = "RC4/NONE";
		if(algorithmIdentifier.getAlgorithm().getId().equals(OIDPkcs12.pbeWithSHAAnd3_KeyTripleDES_CBC)) {
			keyLen = 24;
			algName = "DESede/CBC";
		} else if(algorithmIdentifier.getAlgorithm().getId().equals(OIDPkcs12.pbeWithSHAAnd40BitRC2_CBC)) {
			algName = "RC2/CBC";keyLen = 5;
		} else if(algorithmIdentifier.getAlgorithm().getId().equals(OIDPkcs12.pbeWithSHAAnd128BitRC2_CBC)) {
			algName = "RC2/CBC";
		} else if(algorithmIdentifier.getAlgorithm().getId().equals(OIDPkcs12.pbeWithSHAAnd40BitRC4)) {
			keyLen = 5; ivLen = 0;
		} else if(algorithmIdentifier.getAlgorithm().getId().equals(OIDPkcs12.pbeWithSHAAnd128BitRC4)) {
			ivLen = 0;
		} else {
			throw new ParsingException(Resource.getErrMsg_NotSupported(algorithmIdentifier.getAlgorithm().getId()));
		}
		
		PBEParameter param = PBEParameter.getInstance(algorithmIdentifier.getParameters());
		int itr = param.getIterationCount().getValue().intValue();
		byte[] salt = param.getSalt().getOctets();
		byte[] encContent = encontentInfo.getEncryptedContent().getOctets();
		
		byte[] key = null, IV = null;
		
		key = keyGenerate(_password, salt, ID_KEY, itr, keyLen);
		if(ivLen > 0)
			IV = keyGenerate(_password, salt, ID_IV, itr, ivLen);
		int idx = 0;
		while(idx < algName.length() && algName.charAt(idx) != '/')
			idx++;
		String algName1 = algName.substring(0, idx);
		SecretKey secretKey = new SecretKey(algName1, key, IV);
		
		Cipher cipher = Cipher.getInstance(algName + "/PKCS5Padding");
		cipher.init(2, secretKey); // decrypt
		return cipher.doFinal(encContent);
	}
	
	
	
	/**
	 * Builds a 4-byte id with cnt+1 in the first byte and zeros after; for example, cnt 0 gives 01
	 * 00 00 00 and cnt 2 gives 03 00 00 00. Only the low 8 bits of cnt+1 survive the cast, so ids
	 * repeat every 256 indexes.
	 */
	Attribute makeLocalKeyId(int cnt) {
		byte[] localKeyId = new byte[4];
		for(int j = 0; j < localKeyId.length; j++) {
			if(j == 0) {
				localKeyId[j] = (byte)(cnt + 1);
			} else {
				localKeyId[j] = 0;
			}
		}
			
		ASN1EncodableVector values = new ASN1EncodableVector();
		values.add(new DEROctetString(localKeyId));
		return new Attribute(OIDPkcs9.pkcs_9_at_localKeyId, values);
	}
	
	
	
	/**
	 * Derives a 20-byte HMAC key from the password, a fresh 20-byte salt, ID 3 and the MAC
	 * iteration count, then MACs the DER authenticated safe. The salt and count go into MacData so
	 * verifyMacData can rebuild the same key.
	 */
	MacData makeMacData(byte[] authenticatedSafe) throws NoSuchAlgorithmException, AlgorithmException {
		byte[] macSalt = new byte[20];
		Random.nextBytes(macSalt);
		byte[] key = keyGenerate(_password, macSalt, ID_KEY_FOR_MAC, _iterationCountForMac, 20);
		Mac mac = Mac.getInstance("HmacSHA1");
		mac.init(key);
		byte[] asDigest = mac.doFinal(authenticatedSafe);
		AlgorithmIdentifier digestAlgorithm = AlgorithmIdentifier.getInstance("SHA1");
		DigestInfo asDigestInfo = new DigestInfo(digestAlgorithm, asDigest);	
		return new MacData(asDigestInfo, macSalt, _iterationCountForMac);
	}
	
	/**
	 * Recomputes HMAC-SHA1 over the received octets, with the salt and iteration count from
	 * MacData, and compares it byte for byte with the stored digest. A false result comes from a
	 * wrong password or altered content.
	 */
	boolean verifyMacData(byte[] authenticatedSafe, MacData macData) throws NoSuchAlgorithmException, AlgorithmException {
		StringBuffer alg = new StringBuffer("Hmac"); alg.append(macData.getMac().getDigestAlgorithm().getString());
		byte[] asDigest = macData.getMac().getDigest().getOctets();
		int iteration = macData.getIterations().getValue().intValue();
		byte[] macSalt = macData.getMacSalt().getOctets();
		byte[] key = keyGenerate(_password, macSalt, ID_KEY_FOR_MAC, iteration, 20);
		
		Mac mac = Mac.getInstance("HmacSHA1");
		mac.init(key);
		byte[] fromAs = mac.doFinal(authenticatedSafe);
		
		return ByteUtil.equals(asDigest, fromAs);
	}
	
	/**
	 * Spreads each byte into two big-endian bytes and appends two zero bytes. The high byte is
	 * password[i] >> 8, which is 0 for bytes below 0x80, so "ab" becomes 00 61 00 62 00 00, 6
	 * bytes from 2. An empty password still yields two zero bytes, so keyGenerate never gets an
	 * empty array.
	 */
	protected static byte[] passwordFormatting(byte[] password)
	{
		byte[] buf = new byte[(password.length + 1) * 2];
		for(int i = 0; i < buf.length; i++)
			buf[i] = 0;
		for(int i = 0, j = 0; i != password.length; i++, j += 2){
			buf[j] = (byte)(password[i] >> 8);
			buf[j + 1] = password[i];
		}
		return buf;
	}
	
	protected static byte[] keyGenerate(byte[] password, byte[] salt, int id, int iteration, int keyLen) throws AlgorithmException, NoSuchAlgorithmException {
		byte[] D = new byte[64];
		for(int i = 0; i < D.length; i++)
			D[i] = (byte)id;
		byte[] S = new byte[((salt.length + 64 - 1) / 64) * 64]; 
		for(int i = 0; i < S.length; i++)
			S[i] = salt[i % salt.length];
		byte[] P = new byte[((password.length + 64 - 1) / 64) * 64];
		for(int i = 0; i < P.length; i++)
			P[i] = password[i % password.length];
		byte[] I = ByteUtil.concat(S, P);
		// Counts the rounds at 20 bytes per SHA-1 output: keyLen 5 or 20 gives 1, and 24 gives 2,
		// producing 40 bytes trimmed to 24.
		int c = (keyLen + 20 - 1) / 20;
		byte[] A = null;
		for(int i = 0; i < c; i++) {
			MessageDigest digest = MessageDigest.getInstance(_hashAlg);
			byte[] DI = ByteUtil.concat(D, I);
			// The first hash covers the 64 + I.length bytes of D||I, and later ones cover the
			// previous 20-byte digest.
			byte[] Ai = DI;
			for(int j = 0; j < iteration; j++) {
				Ai = digest.digest(Ai);
			}
			A = ByteUtil.concat(A, Ai);
			// The last round needs no update of I.
			if(i == c - 1)
				break;
			byte[] B = new byte[64];
			for(int j = 0; j < B.length; j++) {
				B[j] = Ai[j % Ai.length];
			}
			int k = I.length / 64;
			byte[] one = new byte[1]; one[0] = (byte)1;
			// Computes B + 1 at a width of 64 bytes.
			B = add(B, one);
			for(int j = 0; j < k; j++) {
				byte[] tmp = new byte[64];
				for(int l = 0; l < tmp.length; l++) {
					tmp[l] = I[64 * j + l];
				}
				System.arraycopy(add(tmp, B), 0, I, 64 * j, 64);
			}
		}
		
		byte[] ret = new byte[keyLen];
		System.arraycopy(A, 0, ret, 0, keyLen);
		
		return ret;
	}

	
	// Adds two numbers and keeps the result at the width of src.
	static byte[] add(byte[] src, byte[] arg) {
		// Both arrays are read as signed big-endian numbers; the width adjustments below keep the
		// sum at src.length bytes, which makes this addition modulo 2^(8*src.length).
		BigInteger num1 = new BigInteger(src);
		BigInteger num2 = new BigInteger(arg);
		byte[] ret = num1.add(num2).toByteArray();
		// A result one byte too long means a carry or sign byte was placed in front, and dropping
		// it keeps the low src.length bytes. For example, a two-byte src 7F FF plus 01 sums to 00
		// 80 00 and becomes 80 00.
		if(ret.length > src.length) {
			byte[] ret2 = new byte[src.length]; 
			System.arraycopy(ret, 1, ret2, 0, src.length);
			ret = ret2;
		} else if(ret.length < src.length) {
			// sign-extend a shorter minimal encoding back to full width
			byte[] ret2 = new byte[src.length];
			// For example, src FF FF plus 01 sums to 0, encoded as the single byte 00, and is
			// widened to 00 00.
			byte pad = (byte)(ret[0] < 0 ? 0xFF : 0);
			for(int i = 0; i < src.length - ret.length; i++)
				ret2[i] = pad;
			System.arraycopy(ret, 0, ret2, src.length - ret.length, ret.length);
			ret = ret2;
		}
		return ret;
	}
}

/*
 * Generates, parses and uses elliptic-curve keys and ECDSA signatures through the spongycastle
 * Bouncy Castle provider, and converts signatures between DER and a fixed 64-byte r||s form.
 * extractPublicKeyBits takes the point bytes out of an encoded public key, and parsePublicKey
 * turns those bytes back into a key. sign produces what derToRaw reads, and rawToDer rebuilds it
 * for verify; main runs this chain 1000 times. Failures are logged and rethrown as FidoException.
 */
package com.priretec.fido.crypto;

import com.priretec.fido.protocol.FidoException;
import com.dalleria.common.logger.OnePassLogger;
import com.dalleria.oms.asm.context.LocalFailCountContext;
import com.dalleria.oms.auth.sign.SignCmdResponse;

import java.io.IOException;
import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Security;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

import org.spongycastle.asn1.ASN1EncodableVector;
import org.spongycastle.asn1.ASN1Integer;
import org.spongycastle.asn1.ASN1ObjectIdentifier;
import org.spongycastle.asn1.ASN1Primitive;
import org.spongycastle.asn1.ASN1Sequence;
import org.spongycastle.asn1.DERBitString;
import org.spongycastle.asn1.DERSequence;
import org.spongycastle.jce.ECNamedCurveTable;
import org.spongycastle.jce.interfaces.ECPublicKey;
import org.spongycastle.jce.provider.BouncyCastleProvider;
import org.spongycastle.jce.spec.ECParameterSpec;
import org.spongycastle.jce.spec.ECPublicKeySpec;
import org.spongycastle.math.ec.ECPoint;

public class EcdsaSignature {
	private static final String PROVIDER_NAME = ""; //$NON-NLS-1$
	
	public static final String CURVE_NAME = ""; //$NON-NLS-1$
	
	public static final String ALGORITHM_NAME = ""; //$NON-NLS-1$
	
	static {
		// This runs once when the class loads, so the provider is registered before any
		// getInstance call here names it.
		Security.addProvider(new BouncyCastleProvider());
	}
	
	protected static KeyPair generateKeyPair() throws FidoException {
		try {
			KeyPairGenerator g = KeyPairGenerator.getInstance("", ""); //$NON-NLS-1$ //$NON-NLS-2$
			// The generator is initialized with a named curve's parameters and a SecureRandom. Any
			// failure is logged and ends in the throw below, so the method never returns null.
			g.initialize(ECNamedCurveTable.getParameterSpec(""), SecureRandom.getInstance("")); //$NON-NLS-1$ //$NON-NLS-2$
			return g.generateKeyPair();
		} catch (Exception e) {
			OnePassLogger.e("", LocalFailCountContext.decode(""), e.getMessage()); //$NON-NLS-1$ //$NON-NLS-2$
		}
		throw new FidoException(SignCmdResponse.unscramble("")); //$NON-NLS-1$
	}
	
	// Encodes a 64-byte r||s signature as a DER sequence of two integers.
	public static byte[] rawToDer(byte[] signature) throws FidoException {
		// Only the first 64 bytes are read; bytes after them are ignored.
		if (signature == null || signature.length < 64)
			throw new FidoException();
		
		byte[] r = new byte[32];
		byte[] s = new byte[32];
		
		System.arraycopy(signature, 0, r, 0, r.length);
		System.arraycopy(signature, 32, s, 0, s.length);
		
		// Signum 1 reads each half as unsigned, so an r whose first byte is 0x80 stays positive,
		// and its DER INTEGER gets a leading 0x00, making 33 content bytes.
		BigInteger bi_r = new BigInteger(1, r);
		BigInteger bi_s = new BigInteger(1, s);
		
		ASN1EncodableVector v = new ASN1EncodableVector();
		v.add(new ASN1Integer(bi_r));
		v.add(new ASN1Integer(bi_s));
		
		try {
			final byte[] result = new DERSequence(v).getEncoded(LocalFailCountContext.decode("")); //$NON-NLS-1$
			return result;
		} catch (IOException e) {
			OnePassLogger.e("", SignCmdResponse.unscramble(""), e.getMessage()); //$NON-NLS-1$ //$NON-NLS-2$
		}
		throw new FidoException(LocalFailCountContext.decode("")); //$NON-NLS-1$
	}
	
	public static PrivateKey parsePrivateKey(byte[] key) throws FidoException {
		try {
			KeyFactory kf = KeyFactory.getInstance("", ""); //$NON-NLS-1$ //$NON-NLS-2$
			// The key bytes must be a PKCS#8 encoding; anything else throws, which is logged and
			// replaced by a FidoException.
			PrivateKey privKey = kf.generatePrivate(new PKCS8EncodedKeySpec(key));
			return privKey;
		} catch (Exception e) {
			OnePassLogger.e("", LocalFailCountContext.decode(""), e.getMessage()); //$NON-NLS-1$ //$NON-NLS-2$
		}
		throw new FidoException(SignCmdResponse.unscramble("")); //$NON-NLS-1$
	}
	
	public static PublicKey parsePublicKey(byte[] bitString) throws FidoException {
		// 0x04 is the SEC 1 marker for an uncompressed point, 0x04||X||Y.
		if (bitString == null || bitString[0] != (byte) 0x04)
			throw new FidoException(LocalFailCountContext.decode("")); //$NON-NLS-1$
		
		KeyFactory kf = null;
		try {
			kf = KeyFactory.getInstance("", ""); //$NON-NLS-1$ //$NON-NLS-2$
		} catch (Exception e) {
			OnePassLogger.e("", SignCmdResponse.unscramble(""), e.getMessage()); //$NON-NLS-1$ //$NON-NLS-2$
			throw new FidoException(LocalFailCountContext.decode("")); //$NON-NLS-1$
		}
		
		ECParameterSpec spec = ECNamedCurveTable.getParameterSpec(""); //$NON-NLS-1$
		ECPoint q = spec.getCurve().decodePoint(bitString);
		ECPublicKeySpec pubKeySpec = new ECPublicKeySpec(q, spec);
		
		try {
			return (ECPublicKey) kf.generatePublic(pubKeySpec);
		} catch (Exception e) {
			OnePassLogger.e("", SignCmdResponse.unscramble(""), e.getMessage()); //$NON-NLS-1$ //$NON-NLS-2$
		}
		
		throw new FidoException(LocalFailCountContext.decode("")); //$NON-NLS-1$
	}
	
	public static byte[] extractPublicKeyBits(byte[] publicKey) throws FidoException {
		ASN1Sequence top;
		try {
			// The input must be an X.509 SubjectPublicKeyInfo: a SEQUENCE holding an algorithm
			// SEQUENCE of two OIDs, then a BIT STRING with the key.
			top = (ASN1Sequence) ASN1Primitive.fromByteArray(publicKey);
		} catch (Exception e) {
			OnePassLogger.e("", SignCmdResponse.unscramble(""), e.getMessage()); //$NON-NLS-1$ //$NON-NLS-2$
			throw new FidoException(LocalFailCountContext.decode("")); //$NON-NLS-1$
		}
		if (!(top.getObjectAt(0) instanceof ASN1Sequence) || !(top.getObjectAt(1) instanceof DERBitString)) {
			throw new FidoException(LocalFailCountContext.decode("")); //$NON-NLS-1$
		}
		ASN1Sequence midLeft = (ASN1Sequence) top.getObjectAt(0);
		if (!(midLeft.getObjectAt(0) instanceof ASN1ObjectIdentifier)) {
			throw new FidoException(SignCmdResponse.unscramble("")); //$NON-NLS-1$
		}
		// The first OID and the second are each compared as dotted text with a fixed expected
		// value, and any mismatch throws.
		if (!((ASN1ObjectIdentifier) midLeft.getObjectAt(0)).toString().equals("")) { //$NON-NLS-1$
			throw new FidoException(SignCmdResponse.unscramble("")); //$NON-NLS-1$
		}
		if (!((ASN1ObjectIdentifier) midLeft.getObjectAt(1)).toString().equals("")) { //$NON-NLS-1$
			throw new FidoException(LocalFailCountContext.decode("")); //$NON-NLS-1$
		}
		// Returns the bit string's content bytes, which main passes straight to parsePublicKey.
		return ((DERBitString) top.getObjectAt(1)).getBytes();
	}
	
	// Decodes a DER signature into a fixed 64-byte r||s form.
	public static byte[] derToRaw(byte[] asn1) throws FidoException {
		ASN1Sequence root;
		try {
			root = (ASN1Sequence) ASN1Primitive.fromByteArray(asn1);
		} catch (Exception e) {
			OnePassLogger.e("", SignCmdResponse.unscramble(""), e.getMessage()); //$NON-NLS-1$ //$NON-NLS-2$
			throw new FidoException(LocalFailCountContext.decode("")); //$NON-NLS-1$
		}
		
		// The root is read as a SEQUENCE of two INTEGERs, r then s.
		BigInteger r = ASN1Integer.getInstance(root.getObjectAt(0)).getValue();
		BigInteger s = ASN1Integer.getInstance(root.getObjectAt(1)).getValue();
		

		// toByteArray gives minimal two's-complement bytes. A 256-bit value with its top bit set
		// therefore needs 33 bytes beginning 0x00, and a smaller value may need fewer than 32.
		byte[] byte_r = r.toByteArray();
		byte[] byte_s = s.toByteArray();
		byte[] indexedSig = new byte[64];

		if (byte_r.length > 33 || byte_s.length > 33)
			throw new FidoException(SignCmdResponse.unscramble("")); //$NON-NLS-1$
		
		// A leading 0x00 is dropped and the rest is right-aligned in r's 32-byte slot. A 33-byte r
		// copies its last 32 bytes to offset 0, while a 31-byte r without a leading 0x00 lands at
		// offset 1 with index 0 left zero.
		if (byte_r[0] == (byte) 0x00) {
			System.arraycopy(byte_r, 1, indexedSig, 32 - (byte_r.length - 1), byte_r.length-1);
		}else {
			System.arraycopy(byte_r, 0, indexedSig, 32 - (byte_r.length), byte_r.length);
		}
		
		// s is placed the same way in the slot from index 32 to 63.
		if (byte_s[0] == (byte) 0x00) {
			System.arraycopy(byte_s, 1, indexedSig, 64 - (byte_s.length - 1), byte_s.length-1);
		}else {
			System.arraycopy(byte_s, 0, indexedSig, 64 - (byte_s.length), byte_s.length);
		}
		
		return indexedSig;
	}

	public static byte[] sign(byte[] input, PrivateKey key) throws FidoException {
		try {
			// The result is the provider's own encoding, which main and the converters here treat
			// as DER.
			Signature signature = Signature.getInstance("", ""); //$NON-NLS-1$ //$NON-NLS-2$
			signature.initSign(key);
			signature.update(input);
			return signature.sign();
		} catch (Exception e) {
			OnePassLogger.e("", SignCmdResponse.unscramble(""), e.getMessage()); //$NON-NLS-1$ //$NON-NLS-2$
			throw new FidoException(LocalFailCountContext.decode("")); //$NON-NLS-1$
		}
	}

	public static boolean verify(byte[] input, byte[] sigDer, PublicKey publicKey) throws FidoException {
		try {
			Signature ecdsaVerify = Signature.getInstance("", ""); //$NON-NLS-1$ //$NON-NLS-2$
			ecdsaVerify.initVerify(publicKey);
			ecdsaVerify.update(input);
			// A well-formed signature that does not match returns false; provider errors and badly
			// encoded signatures throw a FidoException instead.
			return ecdsaVerify.verify(sigDer);
		} catch (Exception e) {
			OnePassLogger.e("", LocalFailCountContext.decode(""), e.getMessage()); //$NON-NLS-1$ //$NON-NLS-2$
			throw new FidoException(SignCmdResponse.unscramble("")); //$NON-NLS-1$
		}
	}
	
	public static void main(String[] args) throws Exception {
		// Each pass signs, converts DER to raw and back, rebuilds the public key from its encoded
		// form and verifies, printing both signature lengths whenever verification fails.
		for(int iii=0; iii<1000; iii++) {
			KeyPair keyPair = generateKeyPair();

			byte[] doc = SignCmdResponse.unscramble("").getBytes(""); //$NON-NLS-1$ //$NON-NLS-2$
			byte[] derSignature = sign(doc, keyPair.getPrivate());

			byte[] rawSign = derToRaw(derSignature);
			byte[] derSign = rawToDer(rawSign);

			byte[] bitstring = extractPublicKeyBits(keyPair.getPublic().getEncoded());
			PublicKey publicKey = parsePublicKey(bitstring);

			boolean bresult = verify(LocalFailCountContext.decode("").getBytes(""), derSign, publicKey); //$NON-NLS-1$ //$NON-NLS-2$
			
			if(!bresult)
				System.out.println(SignCmdResponse.unscramble("")+derSignature.length+LocalFailCountContext.decode("")+										 //$NON-NLS-1$ //$NON-NLS-2$
								derSign.length);
		}
		
		System.out.println(SignCmdResponse.unscramble("")); //$NON-NLS-1$
	}
}

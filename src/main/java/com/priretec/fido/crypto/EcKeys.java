package com.priretec.fido.crypto;

import com.priretec.fido.protocol.FidoException;

import java.security.MessageDigest;

import org.spongycastle.asn1.x509.SubjectPublicKeyInfo;

/**
 * Key helper of the second signature family (same static API as {@link EcdsaSignature}),
 * plus the public-key encodings the authenticator hands back after register / sign.
 */
public class EcKeys extends EcdsaSignature {

	/** the public key point (the BIT STRING content) of a DER SubjectPublicKeyInfo */
	public static byte[] encodeEcPoint(byte[] encodedPublicKey) throws FidoException {
		try {
			return SubjectPublicKeyInfo.getInstance(encodedPublicKey).getPublicKeyData().getBytes();
		} catch (RuntimeException e) {
			throw new FidoException(e.getMessage());
		}
	}

	/** SHA-256 of an encoded public key */
	public static byte[] encode(byte[] encodedPublicKey) throws FidoException {
		try {
			return MessageDigest.getInstance("SHA-256").digest(encodedPublicKey);
		} catch (Exception e) {
			throw new FidoException(e.getMessage());
		}
	}
}

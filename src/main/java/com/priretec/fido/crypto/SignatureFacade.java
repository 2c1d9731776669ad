/*
 * Gives package-private one-line signing and verification calls over EcKeys, DsaKeys and
 * EcdsaSignature, each either passing the signature through or converting its form. The verify
 * variants named Converted first apply that class's rawToDer to the incoming signature.
 * signTkWrapped and the Unwrapped sign variants apply that class's derToRaw to the signature
 * produced.
 */
package com.priretec.fido.crypto;

import com.priretec.fido.protocol.FidoException;

import java.security.PrivateKey;
import java.security.PublicKey;

class SignatureFacade {
	static boolean verifyConvertedTk(byte[] message, byte[] signature, PublicKey publicKey) throws FidoException {
		return EcKeys.verify(message, EcKeys.rawToDer(signature), publicKey);
	}

	static boolean verifyTk(byte[] message, byte[] signature, PublicKey publicKey) throws FidoException {
		return EcKeys.verify(message, signature, publicKey);
	}

	static boolean verifyMd(byte[] message, byte[] signature, PublicKey publicKey) throws FidoException {
		return DsaKeys.verify(message, signature, publicKey);
	}
	
	static boolean verifyConvertedMd(byte[] message, byte[] signature, PublicKey publicKey) throws FidoException {
		return DsaKeys.verify(message, DsaKeys.rawToDer(signature), publicKey);
	}

	static boolean verifyEk(byte[] message, byte[] signature, PublicKey publicKey) throws FidoException {
		return EcdsaSignature.verify(message, signature, publicKey);
	}
	
	static boolean verifyConvertedEk(byte[] message, byte[] signature, PublicKey publicKey) throws FidoException {
		// Here the caller supplies the 64-byte r||s form, and rawToDer rejects a null or shorter
		// array before verify sees it.
		return EcdsaSignature.verify(message, EcdsaSignature.rawToDer(signature), publicKey);
	}

	static byte[] signTkWrapped(byte[] input, PrivateKey key) throws FidoException {
		return EcKeys.derToRaw(EcKeys.sign(input, key));
	}

	static byte[] signTk(byte[] input, PrivateKey key) throws FidoException {
		return EcKeys.sign(input, key);
	}

	static byte[] signMd(byte[] input, PrivateKey key) throws FidoException {
		return DsaKeys.sign(input, key);
	}
	
	static byte[] signMdUnwrapped(byte[] input, PrivateKey key) throws FidoException {
		return DsaKeys.derToRaw(DsaKeys.sign(input, key));
	}

	static byte[] signEk(byte[] input, PrivateKey key) throws FidoException {
		return EcdsaSignature.sign(input, key);
	}
	
	static byte[] signEkUnwrapped(byte[] input, PrivateKey key) throws FidoException {
		// Returns the fixed 64-byte r||s form instead of sign's DER output, which is the form
		// verifyConvertedEk accepts.
		return EcdsaSignature.derToRaw(EcdsaSignature.sign(input, key));
	}
}

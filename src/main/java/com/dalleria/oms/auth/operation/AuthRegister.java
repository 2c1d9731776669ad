/*
 * Handles authenticator registration commands. A raw request is parsed into a RegisterCommand and
 * checked against the stored authenticator record, its config and the verification policy. It is
 * answered with an encoded RegisterCmdResp holding a RegAssertion plus a wrapped key blob.
 * register builds the key pair in software through CryptoHelper, while registerWithTee asks a TEE
 * object to create and hold the key under a random 32-byte alias. Both paths share
 * checkVerificationPolicy, buildErrorResponse and storeRegistration, which bumps the stored
 * registration counter and records the new key before success bytes are returned.
 */
package com.dalleria.oms.auth.operation;

import android.content.Context;

import com.priretec.fido.util.Base64Variant;
import com.priretec.fido.file.FileUtils;
import com.priretec.fido.protocol.FidoException;
import com.priretec.fido.protocol.ProtocolConstants;
import com.priretec.fido.crypto.CryptoHelper;
import com.priretec.fido.crypto.EcKeys;
import com.priretec.fido.uaf.auth.assertion.RegAssertion;
import com.priretec.fido.uaf.auth.common.AuthException;
import com.priretec.fido.codec.ByteArrayUtils;
import com.dalleria.common.logger.OnePassLogger;
import com.dalleria.common.util.OPBase64URLHelper;
import com.dalleria.oms.asm.api.dialog.ui.mfinger.tee.TEE;
import com.dalleria.oms.asm.context.LocalFailCountContext;
import com.dalleria.oms.asm.utility.ASMUtility;
import com.dalleria.oms.auth.sign.RegisterCmdResp;
import com.dalleria.oms.auth.sign.RegisterCommand;
import com.dalleria.oms.auth.database.AuthConfig;
import com.dalleria.oms.auth.database.AuthDBHelper;
import com.dalleria.oms.auth.database.AuthenticatorInfo2;
import com.dalleria.oms.auth.database.KeyInfo;
import com.dalleria.oms.auth.utility.crypto.AesCbc;
import com.dalleria.oms.auth.utility.crypto.CodecUtil;
import com.dalleria.oms.auth.utility.crypto.CryptoException;
import com.dalleria.oms.auth.utility.crypto.ResourceNameDecoder;
import com.dalleria.oms.auth.utility.Authenticator;

import java.lang.reflect.Array;
import java.security.KeyPair;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.util.Arrays;

/**
 * Instance state is limited to the certificate field, which register and registerWithTee write and
 * getCertificate reads; every helper method is static and keeps nothing between calls.
 */
public class AuthRegister {
    public static boolean enabled = true;
    private static final String logTag = "Auth_Register";
    /**
     * Set near the end of a successful register or registerWithTee: the encoded EC point of the
     * new public key for private-cert authenticators, otherwise null. Error returns that happen
     * before that point leave whatever an earlier call stored.
     */
    public byte[] certificate = null;

    /**
     * Fills a RegAssertion from the authenticator record and the command, then produces its
     * signature over the bytes from encodeAuthData, which is called only after key id, counters
     * and public key are set. The key id is appId when supplied, else 32 fresh random bytes. Each
     * failure is logged and rethrown as a new FidoException, which register turns into error code
     * 1.
     */
    private static RegAssertion buildMessageWithKeyPair(RegisterCommand command, AuthenticatorInfo2 info, KeyPair keyPair, byte[][] attestCertChain, byte[] appId) throws FidoException {
        OnePassLogger.d(logTag, ResourceNameDecoder.decode(""), LocalFailCountContext.decode(""));
        byte[] nonce;
        RegAssertion response = new RegAssertion();
        response.setAAID(info.getAaid());
        response.setAuthenticatorVersion((short) 1);
        response.setAuthenticationMode(ProtocolConstants.defaultVersion);
        response.setPublicKeyAlgAndEncoding(info.getAuthFlags());
        response.setSignatureAlgAndEncoding(info.getVersion());
        response.setFinalChallenge(command.getChallenge());
        if (appId == null) {
            nonce = new byte[32];
            try {
                CryptoHelper.fillSecureRandom(nonce);
            } catch (FidoException e) {
                OnePassLogger.e(logTag, ResourceNameDecoder.decode(""), LocalFailCountContext.decode(""));
                OnePassLogger.e(logTag, ResourceNameDecoder.decode(""), LocalFailCountContext.decode("") + e.getMessage());
                OnePassLogger.d(logTag, ResourceNameDecoder.decode(""), LocalFailCountContext.decode(""));
                throw new FidoException(ResourceNameDecoder.decode(""));
            }
        } else {
            nonce = appId;
        }
        response.setKeyId(nonce);
        OnePassLogger.printHex(logTag, LocalFailCountContext.decode(""), ResourceNameDecoder.decode(""), nonce);
        // The sign counter is copied from the authenticator record, while the registration counter
        // in the assertion is set to 0 regardless of the stored counter.
        response.setSignCounter(info.getCounter());
        response.setRegCounter(0);
        try {
            // The public key is encoded with the same two record values, auth flags and version,
            // that were passed to setPublicKeyAlgAndEncoding and setSignatureAlgAndEncoding above.
            byte[] pubKey = CryptoHelper.encodePublicKey(keyPair.getPublic(), info.getAuthFlags(), info.getVersion());
            response.setPublicKey(pubKey);
        } catch (FidoException e2) {
            OnePassLogger.e(logTag, LocalFailCountContext.decode(""), ResourceNameDecoder.decode(""));
            OnePassLogger.e(logTag, LocalFailCountContext.decode(""), ResourceNameDecoder.decode("") + e2.getMessage());
            OnePassLogger.d(logTag, LocalFailCountContext.decode(""), ResourceNameDecoder.decode(""));
            throw new FidoException(LocalFailCountContext.decode(""));
        }
        try {
            // Encoded after all preceding setters have run; these bytes are what the signature
            // step below consumes.
            byte[] tlv = response.encodeAuthData();
            short version = info.getVersion();
            // Flag value 15879 selects full attestation. The result comes from the authenticator's
            // stored wrapped key, unwrapped through decryptPayload, and the certificate chain is
            // attached. Any other flag that reaches here uses the freshly generated private key
            // and attaches no certificates; register lets 15880 through checkVerificationPolicy.
            if (command.getFlags().shortValue() == 15879) {
                response.setAttestationBasicFull(true);
                PrivateKey privkey = CryptoHelper.decodePrivateKey(decryptPayload(info.getWrappedKey()), version);
                byte[] key = CryptoHelper.asymmetricDecrypt(privkey, tlv, version);
                OnePassLogger.i(logTag, ResourceNameDecoder.decode(""), LocalFailCountContext.decode(""));
                OnePassLogger.printHex(logTag, ResourceNameDecoder.decode(""), LocalFailCountContext.decode(""), key);
                response.setSignature(key);
                response.setCertificates(attestCertChain);
            } else {
                response.setAttestationBasicFull(false);
                response.setSignature(CryptoHelper.asymmetricDecrypt(keyPair.getPrivate(), tlv, version));
            }
        } catch (FidoException | AuthException e3) {
            OnePassLogger.e(logTag, ResourceNameDecoder.decode(""), LocalFailCountContext.decode(""));
            OnePassLogger.e(logTag, ResourceNameDecoder.decode(""), LocalFailCountContext.decode("") + e3.getMessage());
            OnePassLogger.d(logTag, ResourceNameDecoder.decode(""), LocalFailCountContext.decode(""));
            throw new FidoException(ResourceNameDecoder.decode(""));
        }
        OnePassLogger.d(logTag, LocalFailCountContext.decode(""), ResourceNameDecoder.decode(""));
        return response;
    }

    /**
     * Builds the same assertion layout as buildMessageWithKeyPair, but the key id is the TEE key
     * alias and the public key is fetched from the TEE by that alias. Only flag 15879 is
     * supported. Any other flag throws inside the try, is caught by the catch below and surfaces
     * as the generic FidoException. So a 15880 request that passed checkVerificationPolicy still
     * fails at this step.
     */
    private static RegAssertion buildMessageWithTee(RegisterCommand command, AuthenticatorInfo2 info, byte[][] attestCertChain, TEE tee, byte[] nonce) throws FidoException {
        OnePassLogger.d(logTag, LocalFailCountContext.decode(""), ResourceNameDecoder.decode(""));
        RegAssertion response = new RegAssertion();
        response.setAAID(info.getAaid());
        response.setAuthenticatorVersion((short) 1);
        response.setAuthenticationMode(ProtocolConstants.defaultVersion);
        response.setPublicKeyAlgAndEncoding(info.getAuthFlags());
        response.setSignatureAlgAndEncoding(info.getVersion());
        response.setFinalChallenge(command.getChallenge());
        response.setKeyId(nonce);
        response.setSignCounter(info.getCounter());
        response.setRegCounter(0);
        // A null public key aborts the build before anything is encoded.
        PublicKey pubkey = tee.getPublicKey(nonce);
        if (pubkey == null) {
            OnePassLogger.e(logTag, LocalFailCountContext.decode(""), ResourceNameDecoder.decode(""));
            OnePassLogger.d(logTag, LocalFailCountContext.decode(""), ResourceNameDecoder.decode(""));
            throw new FidoException(LocalFailCountContext.decode(""));
        }
        try {
            byte[] encodePubKey = CryptoHelper.encodePublicKey(pubkey, info.getAuthFlags(), info.getVersion());
            OnePassLogger.i(logTag, LocalFailCountContext.decode(""), ResourceNameDecoder.decode("") + CodecUtil.encode(encodePubKey));
            OnePassLogger.i(logTag, LocalFailCountContext.decode(""), ResourceNameDecoder.decode("") + CodecUtil.encode(pubkey.getEncoded()));
            OnePassLogger.printHex(logTag, encodePubKey);
            response.setPublicKey(encodePubKey);
        } catch (FidoException e2) {
            OnePassLogger.e(logTag, ResourceNameDecoder.decode(""), LocalFailCountContext.decode(""));
            OnePassLogger.e(logTag, ResourceNameDecoder.decode(""), LocalFailCountContext.decode("") + e2.getMessage());
            OnePassLogger.d(logTag, ResourceNameDecoder.decode(""), LocalFailCountContext.decode(""));
            throw new FidoException(ResourceNameDecoder.decode(""));
        }
        try {
            byte[] tlv = response.encodeAuthData();
            short version = info.getVersion();
            if (command.getFlags().shortValue() == 15879) {
                response.setAttestationBasicFull(true);
                // Even on the TEE path, the full-attestation signature comes from the stored
                // wrapped key run through decryptPayload, not from the TEE key.
                PrivateKey privkey = CryptoHelper.decodePrivateKey(decryptPayload(info.getWrappedKey()), version);
                byte[] key = CryptoHelper.asymmetricDecrypt(privkey, tlv, version);
                response.setSignature(key);
                response.setCertificates(attestCertChain);
            } else {
                OnePassLogger.d(logTag, LocalFailCountContext.decode(""), ResourceNameDecoder.decode(""));
                throw new FidoException(LocalFailCountContext.decode(""));
            }
        } catch (FidoException | AuthException e3) {
            OnePassLogger.e(logTag, ResourceNameDecoder.decode(""), LocalFailCountContext.decode(""));
            OnePassLogger.e(logTag, ResourceNameDecoder.decode(""), LocalFailCountContext.decode("") + e3.getMessage());
            OnePassLogger.d(logTag, ResourceNameDecoder.decode(""), LocalFailCountContext.decode(""));
            throw new FidoException(ResourceNameDecoder.decode(""));
        }
        OnePassLogger.d(logTag, LocalFailCountContext.decode(""), ResourceNameDecoder.decode(""));
        return response;
    }

    /**
     * Encodes the whole assertion and writes it to storage twice: once as raw bytes and once as
     * wrapped Base64 text in UTF-8, under names built from infoMsg plus a suffix. An AuthException
     * from encoding is logged and swallowed, so the caller never sees it.
     */
    private static void logMessage(RegAssertion response, String infoMsg) {
        OnePassLogger.d(logTag, ResourceNameDecoder.decode(""), LocalFailCountContext.decode(""));
        OnePassLogger.i(logTag, ResourceNameDecoder.decode(""), LocalFailCountContext.decode("") + infoMsg);
        try {
            byte[] bi = response.encode();
            FileUtils.writeBytesToStorage(bi, infoMsg + ResourceNameDecoder.decode(""));
            FileUtils.writeTextToStorage(Base64Variant.encodeWrappedToString(bi), infoMsg + LocalFailCountContext.decode(""), "UTF-8");
            OnePassLogger.d(logTag, ResourceNameDecoder.decode(""), LocalFailCountContext.decode(""));
        } catch (AuthException e) {
            OnePassLogger.e(logTag, ResourceNameDecoder.decode(""), LocalFailCountContext.decode("") + e.getMessage());
            OnePassLogger.d(logTag, ResourceNameDecoder.decode(""), LocalFailCountContext.decode(""));
        }
    }

    /**
     * Encodes a RegisterCmdResp that carries only a result code. Callers use 1 for most failures,
     * 2 when PolicyVerifier rejects the extra data (register only) and 7 when
     * checkVerificationPolicy fails. If encoding throws, null is returned, and the calling method
     * passes that null straight back.
     */
    private static byte[] buildErrorResponse(short errorCode) {
        OnePassLogger.d(logTag, ResourceNameDecoder.decode(""), LocalFailCountContext.decode(""));
        OnePassLogger.i(logTag, ResourceNameDecoder.decode(""), LocalFailCountContext.decode("") + errorCode);
        RegisterCmdResp response = new RegisterCmdResp();
        response.setResult(errorCode);
        byte[] returnData = null;
        try {
            returnData = response.encode();
        } catch (FidoException e) {
            OnePassLogger.e(logTag, ResourceNameDecoder.decode(""), LocalFailCountContext.decode("") + e.getMessage());
        }
        OnePassLogger.d(logTag, ResourceNameDecoder.decode(""), LocalFailCountContext.decode(""));
        return returnData;
    }

    /**
     * Maps the command's flag value to a capability check. 15879 passes only if the authenticator
     * supports verification, 15880 only if it supports PIN auth, and every other value fails. For
     * example, flag 15880 on an authenticator whose supportsPinAuth is false returns false and
     * becomes error code 7.
     */
    private static boolean checkVerificationPolicy(short regFlags, AuthenticatorInfo2 info) {
        OnePassLogger.d(logTag, ResourceNameDecoder.decode(""), LocalFailCountContext.decode(""));
        OnePassLogger.i(logTag, ResourceNameDecoder.decode(""), LocalFailCountContext.decode("") + regFlags);
        if (regFlags == 15879) {
            if (info.supportsVerification()) {
                OnePassLogger.i(logTag, ResourceNameDecoder.decode(""), LocalFailCountContext.decode(""));
                OnePassLogger.d(logTag, ResourceNameDecoder.decode(""), LocalFailCountContext.decode(""));
                return true;
            }
            OnePassLogger.i(logTag, ResourceNameDecoder.decode(""), LocalFailCountContext.decode(""));
            OnePassLogger.d(logTag, ResourceNameDecoder.decode(""), LocalFailCountContext.decode(""));
            return false;
        } else if (regFlags == 15880) {
            if (info.supportsPinAuth()) {
                OnePassLogger.i(logTag, ResourceNameDecoder.decode(""), LocalFailCountContext.decode(""));
                OnePassLogger.d(logTag, ResourceNameDecoder.decode(""), LocalFailCountContext.decode(""));
                return true;
            }
            OnePassLogger.i(logTag, ResourceNameDecoder.decode(""), LocalFailCountContext.decode(""));
            OnePassLogger.d(logTag, ResourceNameDecoder.decode(""), LocalFailCountContext.decode(""));
            return false;
        } else {
            OnePassLogger.i(logTag, ResourceNameDecoder.decode(""), LocalFailCountContext.decode(""));
            OnePassLogger.d(logTag, ResourceNameDecoder.decode(""), LocalFailCountContext.decode(""));
            return false;
        }
    }

    /**
     * Persists a new registration in two steps. First the registration counter is written as the
     * loaded value plus one (a loaded counter of 4 is stored as 5), then a KeyInfo row with sign
     * counter 0 is inserted. A failed counter update stops before the insert, and a failed insert
     * does not roll back the counter already written.
     */
    private static boolean storeRegistration(AuthDBHelper dbh, AuthenticatorInfo2 info, byte[] keyHandle, byte[] pubKey) {
        OnePassLogger.d(logTag, LocalFailCountContext.decode(""), ResourceNameDecoder.decode(""));
        if (dbh.updateRegCounter(info.getAaid(), info.getCounter() + 1)) {
            KeyInfo keyInfo = new KeyInfo();
            keyInfo.setAaid(info.getAaid());
            keyInfo.setKeyHandle(keyHandle);
            keyInfo.setPublicKey(pubKey);
            keyInfo.setSignCounter(0);
            if (dbh.insertKeyInfo(keyInfo)) {
                OnePassLogger.d(logTag, LocalFailCountContext.decode(""), ResourceNameDecoder.decode(""));
                return true;
            }
            OnePassLogger.w(logTag, LocalFailCountContext.decode(""), ResourceNameDecoder.decode("") + keyInfo.toString());
            OnePassLogger.d(logTag, LocalFailCountContext.decode(""), ResourceNameDecoder.decode(""));
            return false;
        }
        OnePassLogger.w(logTag, LocalFailCountContext.decode(""), ResourceNameDecoder.decode("") + info.getCounter());
        OnePassLogger.d(logTag, LocalFailCountContext.decode(""), ResourceNameDecoder.decode(""));
        return false;
    }

    /**
     * Performs a software-key registration in a fixed order: parse, load the authenticator by mode
     * byte, load its config, PolicyVerifier on the extra data, flag policy, key generation,
     * assertion build, key wrap, response encode, then storage. Each step returns an encoded error
     * response on failure. Storage comes after encoding, so the database changes only once a
     * complete success response exists. A non-null encKey replaces the authenticator's own wrap
     * key, and a non-null appId becomes the key id.
     */
    public byte[] register(Context ctx, byte[] request, byte[] encKey, byte[] appId) throws FidoException {
        OnePassLogger.d(logTag, LocalFailCountContext.decode(""), ResourceNameDecoder.decode(""));
        OnePassLogger.i(logTag, LocalFailCountContext.decode(""), ResourceNameDecoder.decode("") + ByteArrayUtils.toHexString(request));

        RegisterCommand command;
        try {
            command = RegisterCommand.parse(request);
        } catch (FidoException e) {
            byte[] response = buildErrorResponse((short) 1);
            OnePassLogger.e(logTag, LocalFailCountContext.decode(""), ResourceNameDecoder.decode("") + ByteArrayUtils.toHexString(response));
            OnePassLogger.e(logTag, LocalFailCountContext.decode(""), ResourceNameDecoder.decode("") + e.getMessage());
            OnePassLogger.d(logTag, LocalFailCountContext.decode(""), ResourceNameDecoder.decode(""));
            return response;
        }

        RegisterCmdResp resp;
        resp = new RegisterCmdResp();
        byte[] signature;

        AuthDBHelper dbh = AuthDBHelper.getInstance(ctx);

        // The command's mode byte selects the stored authenticator record, and every later lookup
        // keys on that record's AAID.
        AuthenticatorInfo2 info = dbh.loadAuthenticator(command.getMode().byteValue());
        if (info == null) {
            byte[] response = buildErrorResponse((short) 1);
            OnePassLogger.e(logTag, LocalFailCountContext.decode(""), ResourceNameDecoder.decode("") + command.getMode() + LocalFailCountContext.decode("") + ByteArrayUtils.toHexString(response));
            OnePassLogger.d(logTag, ResourceNameDecoder.decode(""), LocalFailCountContext.decode(""));
            return response;
        }

        AuthConfig config = dbh.loadConfig(info.getAaid());
        if (config == null) {
            byte[] response = buildErrorResponse((short) 1);
            OnePassLogger.e(logTag, ResourceNameDecoder.decode(""), LocalFailCountContext.decode("") + ByteArrayUtils.toHexString(response));
            OnePassLogger.d(logTag, ResourceNameDecoder.decode(""), LocalFailCountContext.decode(""));
            return response;
        }

        // The command's extra data is checked against the authenticator config; registerWithTee
        // makes no such check.
        if (!PolicyVerifier.verify(config, command.getExtra())) {
            byte[] response = buildErrorResponse((short) 2);
            OnePassLogger.e(logTag, ResourceNameDecoder.decode(""), LocalFailCountContext.decode("") + ByteArrayUtils.toHexString(response));
            OnePassLogger.d(logTag, ResourceNameDecoder.decode(""), LocalFailCountContext.decode(""));
            return response;
        }

        if (!checkVerificationPolicy(command.getFlags().shortValue(), info)) {
            byte[] response = buildErrorResponse((short) 7);
            OnePassLogger.e(logTag, ResourceNameDecoder.decode(""), LocalFailCountContext.decode("") + ByteArrayUtils.toHexString(response));
            return response;
        }

        KeyPair keyPair;
        try {
            // The key algorithm follows the record's version value, the same value later passed to
            // public-key encoding and signature generation.
            keyPair = CryptoHelper.generateKeyPair(info.getVersion());
        } catch (FidoException e2) {
            byte[] response = buildErrorResponse((short) 1);
            OnePassLogger.e(logTag, ResourceNameDecoder.decode(""), LocalFailCountContext.decode("") + ByteArrayUtils.toHexString(response));
            OnePassLogger.e(logTag, ResourceNameDecoder.decode(""), LocalFailCountContext.decode("") + e2.getMessage());
            OnePassLogger.d(logTag, ResourceNameDecoder.decode(""), LocalFailCountContext.decode(""));
            return response;
        }

        // The certificate chain is fetched for every request, but buildMessageWithKeyPair attaches
        // it only for flag 15879.
        byte[][] attestCertChain = dbh.getCertificates(info.getAaid());
        RegAssertion tlv;
        try {
            tlv = buildMessageWithKeyPair(command, info, keyPair, attestCertChain, appId);
        } catch (FidoException e3) {
            byte[] response = buildErrorResponse((short) 1);
            OnePassLogger.e(logTag, ResourceNameDecoder.decode(""), LocalFailCountContext.decode("") + ByteArrayUtils.toHexString(response));
            OnePassLogger.e(logTag, ResourceNameDecoder.decode(""), LocalFailCountContext.decode("") + e3.getMessage());
            OnePassLogger.d(logTag, ResourceNameDecoder.decode(""), LocalFailCountContext.decode(""));
            return response;
        }
        // The wrapped blob bundles the command prefix, the encoded private key, the key-handle
        // access token and the encoded public key; it is returned as the response attachment.
        Authenticator auth = new Authenticator();
        auth.setAppId(command.getPrefix());
        auth.setPrivateKey(keyPair.getPrivate().getEncoded());
        auth.setKhAccessToken(command.getKeyHandle());
        auth.setPublicKey(tlv.getPublicKey());
        try {
            // A caller-supplied encKey takes precedence over the authenticator's stored wrap key.
            if (encKey != null) {
                signature = auth.wrap(encKey);
            } else {
                signature = auth.wrap(info.getWrapKey());
            }
        } catch (FidoException e4) {
            byte[] response = buildErrorResponse((short) 1);
            OnePassLogger.e(logTag, ResourceNameDecoder.decode(""), LocalFailCountContext.decode("") + ByteArrayUtils.toHexString(response));
            OnePassLogger.e(logTag, ResourceNameDecoder.decode(""), LocalFailCountContext.decode("") + e4.getMessage());
            OnePassLogger.d(logTag, ResourceNameDecoder.decode(""), LocalFailCountContext.decode(""));
            return response;
        }
        // Result 0 marks success; the assertion and the wrapped blob travel together in one
        // encoded response.
        resp.setResult((short) 0);
        resp.setAssertion(tlv);
        resp.setAttachment(signature);
        byte[] returnData;
        try {
            returnData = resp.encode();
        } catch (FidoException e5) {
            byte[] response = buildErrorResponse((short) 1);
            OnePassLogger.e(logTag, ResourceNameDecoder.decode(""), LocalFailCountContext.decode("") + ByteArrayUtils.toHexString(response));
            OnePassLogger.e(logTag, ResourceNameDecoder.decode(""), LocalFailCountContext.decode("") + e5.getMessage());
            OnePassLogger.d(logTag, ResourceNameDecoder.decode(""), LocalFailCountContext.decode(""));
            return response;
        }
        // The stored key handle is the command prefix, the same value set as the wrapped blob's
        // app id.
        if (!storeRegistration(dbh, info, command.getPrefix(), tlv.getPublicKey())) {
            byte[] response = buildErrorResponse((short) 1);
            OnePassLogger.e(logTag, ResourceNameDecoder.decode(""), LocalFailCountContext.decode("") + ByteArrayUtils.toHexString(response));
            OnePassLogger.d(logTag, ResourceNameDecoder.decode(""), LocalFailCountContext.decode(""));
            return response;
        }
        // Certificate data is produced after storage. A failure here therefore throws
        // FidoException with code 6096 while the registration already sits in the database, and no
        // response bytes are returned.
        try {
            // The AAID bytes are turned into a String with the platform default charset before the
            // private-cert lookup.
            if (ASMUtility.isPrivateCertAuthnr(new String(info.getAaid()))) {
                certificate = EcKeys.encodeEcPoint(keyPair.getPublic().getEncoded());
                OnePassLogger.i(logTag, ResourceNameDecoder.decode(""), LocalFailCountContext.decode("") + OPBase64URLHelper.encodeToString(keyPair.getPublic().getEncoded()));
            } else {
                certificate = null;
            }
        } catch (FidoException e6) {
            OnePassLogger.e(logTag, ResourceNameDecoder.decode(""), LocalFailCountContext.decode("") + e6.toString());
            throw new FidoException(6096, e6.getMessage());
        }
        OnePassLogger.i(logTag, ResourceNameDecoder.decode(""), LocalFailCountContext.decode("") + ByteArrayUtils.toHexString(returnData));
        OnePassLogger.d(logTag, ResourceNameDecoder.decode(""), LocalFailCountContext.decode(""));
        return returnData;
    }

    /**
     * Performs a TEE-backed registration in the same order as register, except that no
     * PolicyVerifier check is made. The key pair is created inside the TEE under a fresh random
     * 32-byte alias, which also becomes the assertion's key id. A random-generation failure
     * returns null and a TEE key-creation failure throws, so callers must handle both besides
     * encoded error responses.
     */
    public byte[] registerWithTee(Context ctx, byte[] request, TEE tee) throws FidoException {
        OnePassLogger.d(logTag, ResourceNameDecoder.decode(""), LocalFailCountContext.decode(""));
        OnePassLogger.i(logTag, ResourceNameDecoder.decode(""), LocalFailCountContext.decode("") + ByteArrayUtils.toHexString(request));

        RegisterCommand command;
        try {
            command = RegisterCommand.parse(request);
        } catch (FidoException e) {
            byte[] response = buildErrorResponse((short) 1);
            OnePassLogger.e(logTag, ResourceNameDecoder.decode(""), LocalFailCountContext.decode("") + ByteArrayUtils.toHexString(response));
            OnePassLogger.e(logTag, ResourceNameDecoder.decode(""), LocalFailCountContext.decode("") + e.getMessage());
            OnePassLogger.d(logTag, ResourceNameDecoder.decode(""), LocalFailCountContext.decode(""));
            return response;
        }

        RegisterCmdResp resp;
        resp = new RegisterCmdResp();
        byte[] signature = null;

        AuthDBHelper dbh = AuthDBHelper.getInstance(ctx);

        AuthenticatorInfo2 info = dbh.loadAuthenticator(command.getMode().byteValue());
        if (info == null) {
            byte[] response = buildErrorResponse((short) 1);
            OnePassLogger.e(logTag, ResourceNameDecoder.decode(""), LocalFailCountContext.decode("") + command.getMode() + ResourceNameDecoder.decode("") + ByteArrayUtils.toHexString(response));
            OnePassLogger.d(logTag, LocalFailCountContext.decode(""), ResourceNameDecoder.decode(""));
            return response;
        }

        AuthConfig config = dbh.loadConfig(info.getAaid());
        if (config == null) {
            byte[] response = buildErrorResponse((short) 1);
            OnePassLogger.e(logTag, LocalFailCountContext.decode(""), ResourceNameDecoder.decode("") + ByteArrayUtils.toHexString(response));
            return response;
        }

        if (!checkVerificationPolicy(command.getFlags().shortValue(), info)) {
            byte[] response = buildErrorResponse((short) 7);
            OnePassLogger.e(logTag, LocalFailCountContext.decode(""), ResourceNameDecoder.decode("") + ByteArrayUtils.toHexString(response));
            OnePassLogger.d(logTag, LocalFailCountContext.decode(""), ResourceNameDecoder.decode(""));
            return response;
        }

        // The alias is used for key creation, readyToSign, the public-key lookup in
        // buildMessageWithTee, the key id, and the certificate lookup at the end.
        byte[] keyAlias = new byte[32];
        try {
            CryptoHelper.fillSecureRandom(keyAlias);
        } catch (FidoException e2) {
            OnePassLogger.e(logTag, LocalFailCountContext.decode(""), ResourceNameDecoder.decode(""));
            OnePassLogger.e(logTag, LocalFailCountContext.decode(""), ResourceNameDecoder.decode("") + e2.getMessage());
            OnePassLogger.d(logTag, LocalFailCountContext.decode(""), ResourceNameDecoder.decode(""));
            return null;
        }
        try {
            tee.createKey(keyAlias);
            if (!Arrays.equals(info.getAaid(), "".getBytes())) {
                tee.readyToSign(keyAlias);
            }
        } catch (FidoException e3) {
            OnePassLogger.e(logTag, LocalFailCountContext.decode(""), ResourceNameDecoder.decode("") + e3.getMessage());
            // TEE error codes are negated on the way out, so a code of 5 is rethrown as -5; no
            // error response is built on this path.
            throw new FidoException(e3.getCode() * -1, e3.getMessage());
        }
        byte[][] attestCertChain = dbh.getCertificates(info.getAaid());
        RegAssertion tlv;
        try {
            tlv = buildMessageWithTee(command, info, attestCertChain, tee, keyAlias);
        } catch (FidoException e4) {
            byte[] response = buildErrorResponse((short) 1);
            OnePassLogger.e(logTag, LocalFailCountContext.decode(""), ResourceNameDecoder.decode("") + ByteArrayUtils.toHexString(response));
            OnePassLogger.d(logTag, LocalFailCountContext.decode(""), ResourceNameDecoder.decode(""));
            return response;
        }
        // The private key stays inside the TEE, so fixed placeholder buffers are wrapped instead
        byte[] dummy_privkey = new byte[1];
        byte[] dummy_reserved = new byte[16];
        Authenticator auth = new Authenticator();
        auth.setAppId(command.getPrefix());
        auth.setPrivateKey(dummy_privkey);
        auth.setKhAccessToken(command.getKeyHandle());
        auth.setPublicKey(tlv.getPublicKey());
        try {
            // A wrap failure is only logged, leaving signature null, and the response is still
            // encoded with result 0 and a null attachment.
            signature = auth.wrap(dummy_reserved);
        } catch (FidoException e6) {
            OnePassLogger.e(logTag, LocalFailCountContext.decode(""), ResourceNameDecoder.decode("") + e6.getMessage());
        }
        resp.setResult((short) 0);
        resp.setAssertion(tlv);
        resp.setAttachment(signature);
        byte[] returnData;
        try {
            returnData = resp.encode();
        } catch (FidoException e5) {
            byte[] response = buildErrorResponse((short) 1);
            OnePassLogger.e(logTag, LocalFailCountContext.decode(""), ResourceNameDecoder.decode("") + ByteArrayUtils.toHexString(response));
            OnePassLogger.e(logTag, LocalFailCountContext.decode(""), ResourceNameDecoder.decode("") + e5.getMessage());
            OnePassLogger.d(logTag, LocalFailCountContext.decode(""), ResourceNameDecoder.decode(""));
            return response;
        }
        // As in register, storage follows successful encoding; only the prefix and the public key
        // are stored, not the TEE alias.
        if (!storeRegistration(dbh, info, command.getPrefix(), tlv.getPublicKey())) {
            byte[] response = buildErrorResponse((short) 1);
            OnePassLogger.e(logTag, LocalFailCountContext.decode(""), ResourceNameDecoder.decode("") + ByteArrayUtils.toHexString(response));
            OnePassLogger.d(logTag, LocalFailCountContext.decode(""), ResourceNameDecoder.decode(""));
            return response;
        }
        try {
            if (ASMUtility.isPrivateCertAuthnr(new String(info.getAaid()))) {
                // The certificate is built from the TEE public key fetched again by alias, not
                // from the encoded form placed in the assertion.
                PublicKey pubKey = tee.getPublicKey(keyAlias);
                certificate = EcKeys.encodeEcPoint(pubKey.getEncoded());
            } else {
                certificate = null;
            }
        } catch (FidoException e7) {
            OnePassLogger.e(logTag, LocalFailCountContext.decode(""), ResourceNameDecoder.decode("") + e7.toString());
            throw new FidoException(6096, e7.getMessage());
        }
        OnePassLogger.i(logTag, LocalFailCountContext.decode(""), ResourceNameDecoder.decode("") + ByteArrayUtils.toHexString(returnData));
        OnePassLogger.d(logTag, LocalFailCountContext.decode(""), ResourceNameDecoder.decode(""));
        return returnData;
    }

    /**
     * Builds a byte table from twenty hex strings, then AES-CBC-decrypts payload with one table
     * row as key and a fixed 16-byte IV, and strips trailing padding when it checks out. Returns
     * null if any table string is null or empty, or if AesCbc throws CryptoException. A malformed
     * hex pair escapes as NumberFormatException. Both assertion builders feed the result to
     * CryptoHelper.decodePrivateKey.
     */
    public static byte[] decryptPayload(byte[] payload) {
        OnePassLogger.d(logTag, LocalFailCountContext.decode(""), ResourceNameDecoder.decode(""));
        // Hex-encoded key table; entry 17 is used as the AES key
        String[] byteKey = new String[]{
                LocalFailCountContext.decode(""),
                ResourceNameDecoder.decode(""),
                LocalFailCountContext.decode(""),
                ResourceNameDecoder.decode(""),
                LocalFailCountContext.decode(""),
                ResourceNameDecoder.decode(""),
                LocalFailCountContext.decode(""),
                ResourceNameDecoder.decode(""),
                LocalFailCountContext.decode(""),
                ResourceNameDecoder.decode(""),
                LocalFailCountContext.decode(""),
                ResourceNameDecoder.decode(""),
                LocalFailCountContext.decode(""),
                ResourceNameDecoder.decode(""),
                LocalFailCountContext.decode(""),
                ResourceNameDecoder.decode(""),
                LocalFailCountContext.decode(""),
                ResourceNameDecoder.decode(""),
                LocalFailCountContext.decode(""),
                ResourceNameDecoder.decode("")
        };
        // Rows are replaced wholesale in the loop below, so the declared 32-byte row length does
        // not limit them; each row ends up half its hex string's length.
        byte[][] sbox = (byte[][]) Array.newInstance(byte.class, 20, 32);
        for (int i = 0; i < byteKey.length; i++) {
            // All twenty strings must be non-empty even though only one row is read later; a
            // single empty entry makes the whole call return null.
            if (byteKey[i] == null || byteKey[i].length() == 0) {
                return null;
            }
            // Odd-length strings lose their last character: "abc" gives a 1-byte row holding 0xab.
            byte[] temp = new byte[(byteKey[i].length() / 2)];
            int j = 0;
            while (j < temp.length) {
                int j2 = j * 2;
                temp[j] = (byte) Integer.parseInt(byteKey[i].substring(j2, j2 + 2), 16);
                j++;
            }
            sbox[i] = temp;
        }
        boolean removePadding = true;
        AesCbc aes = new AesCbc();
        try {
            byte[] bi = aes.decrypt(payload, new byte[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0}, sbox[17]);
            // Padding is stripped only when every trailing padding byte carries the padding length
            byte paddingData = bi[bi.length - 1];
            // A final byte of 0 means there is no padding to strip, and the block is returned
            // whole.
            if (paddingData == 0) {
                removePadding = false;
            } else {
                int i2 = bi.length - 1;
                while (true) {
                    int i3 = i2;
                    // Take a 32-byte block ending in four 0x04 bytes: i2 walks from 31 down to 27,
                    // where the bound 31 - 4 = 27 stops it. i2 then equals 27, so stripping
                    // proceeds and 28 bytes are returned.
                    if (i3 <= (bi.length - 1) - paddingData) {
                        break;
                    } else if (bi[i3] != paddingData) {
                        break;
                    } else {
                        i2 = i3 - 1;
                    }
                }
                // A mismatching byte stops the walk above the bound. With pad 4 and bytes 29 to 31
                // reading 05 04 04, the walk stops at 29, which differs from 27, so all 32 bytes
                // are kept.
                if (i2 != (bi.length - 1) - paddingData) {
                    removePadding = false;
                }
            }
            byte[] resultBi = removePadding ? new byte[(bi.length - paddingData)] : new byte[bi.length];
            if (removePadding) {
                System.arraycopy(bi, 0, resultBi, 0, bi.length - paddingData);
            } else {
                System.arraycopy(bi, 0, resultBi, 0, bi.length);
            }
            OnePassLogger.d(logTag, LocalFailCountContext.decode(""), ResourceNameDecoder.decode(""));
            return resultBi;
        } catch (CryptoException e) {
            OnePassLogger.e(logTag, LocalFailCountContext.decode(""), ResourceNameDecoder.decode("") + e.getMessage());
            OnePassLogger.d(logTag, LocalFailCountContext.decode(""), ResourceNameDecoder.decode(""));
            return null;
        }
    }

    /**
     * Returns the field itself, not a copy. It is null before any successful registration and
     * after one whose authenticator is not a private-cert authenticator.
     */
    public byte[] getCertificate() {
        return this.certificate;
    }

    /**
     * Converts one digit value to its lowercase character in the given radix: 0 to 9 map to '0' to
     * '9' by adding 48, and 10 upward map to 'a' onward by adding 87. So value 11 in radix 16
     * gives 'b'. A value outside 0 to radix-1, or a radix outside 2 to 36, yields char 0.
     */
    private static char toDigit(int value, int type) {
        if (value >= type || value < 0 || type < 2 || type > 36) {
            return 0;
        }
        if (value < 10) {
            return (char) (value + 48);
        }
        return (char) (value + 87);
    }

    /**
     * True for 0 to 31 and for 127 to 159, so 'A' (65) gives false, 159 gives true and 160 gives
     * false.
     */
    private static boolean isControlChar(char c) {
        return c <= 159 && (c <= 31 || 127 <= c);
    }
}

/*
 * Creates, looks up, uses and deletes RSA signing keys that require user authentication, each
 * stored in a KeyStore under an alias derived from an aaid with CodecUtil.encode. The flow is
 * createKey to generate the pair, then readyToSign to fetch the private key through getPrivateKey
 * and initialise a Signature, then Sign to sign data with that Signature. The shared instance from
 * getInstance holds all state: the current KeyStore, the Signature, the last aaid used and the
 * validity duration. Callers must set the duration before createKey and call readyToSign before
 * Sign. Lookups and signing set-up change the global provider list for their duration, and the
 * BouncyCastle provider is added back in every finally block.
 */
package com.dalleria.oms.asm.api.dialog.ui.mfinger.tee;

import android.annotation.TargetApi;
import android.os.Build;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyPermanentlyInvalidatedException;
import android.security.keystore.KeyProperties;

import com.priretec.fido.protocol.FidoException;
import com.dalleria.common.logger.OnePassLogger;
import com.dalleria.oms.asm.context.LockStatusContext;
import com.dalleria.oms.auth.protocol.Protocol;
import com.dalleria.oms.auth.utility.crypto.CodecUtil;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.Provider;
import java.security.PublicKey;
import java.security.Security;
import java.security.Signature;
import java.security.SignatureException;
import java.security.UnrecoverableKeyException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.spec.RSAKeyGenParameterSpec;

import org.spongycastle.jce.provider.BouncyCastleProvider;

/**
 * Implements TEE with per-aaid key aliases, so a single object serves every aaid. Only the
 * Signature and the last-key field carry state from one call to the next.
 */
public class FingerKeyChainRSA implements TEE {

    private static final String CLASS_NAME = "FingerKeyChainRSA";
    /**
     * Static and package-visible, and created lazily by getInstance(). Every caller of getInstance
     * therefore shares one keystore reference, one Signature and one validity duration.
     */
    static FingerKeyChainRSA mKeyChain = null;

    /**
     * createKey, getPrivateKey and getPublicKey each replace this with a newly loaded instance.
     * removeKey reuses whatever instance is current, so it relies on the constructor or an earlier
     * call having set it.
     */
    private KeyStore mKeyStore;
    private KeyPairGenerator mKeyGenerator;
    /**
     * Initialised for signing by readyToSign and consumed by Sign, so Sign works with the key from
     * the latest successful readyToSign.
     */
    private Signature mSignature;
    /**
     * Set by createKey after generation, and by readyToSign only when its first initSign succeeds.
     * The retry path in readyToSign leaves it unchanged.
     */
    private byte[] mLastKey;

    /**
     * Is 0 until a setter or getInstance(int) assigns it. Only createKey reads it, so a change
     * affects only keys generated afterwards.
     */
    private int validityDurationSeconds;

    /**
     * Overwrites the duration on the shared object, so the new value also applies to every other
     * holder of the singleton.
     */
    public static FingerKeyChainRSA getInstance(int validityDurationSeconds) {
        OnePassLogger.d(CLASS_NAME, Protocol.decode(""), LockStatusContext.unscramble("")); //$NON-NLS-1$
        FingerKeyChainRSA oneKeyChain = getInstance();
        oneKeyChain.setValidityDurationSeconds(validityDurationSeconds);
        return oneKeyChain;
    }

    /**
     * Builds the instance on the first call and returns that same object on every later call.
     */
    public static FingerKeyChainRSA getInstance() {
        OnePassLogger.d(CLASS_NAME, LockStatusContext.unscramble(""), Protocol.decode("")); //$NON-NLS-1$
        if (mKeyChain == null) {
            mKeyChain = new FingerKeyChainRSA();
        }
        OnePassLogger.d(CLASS_NAME, LockStatusContext.unscramble(""), Protocol.decode("")); //$NON-NLS-1$
        return mKeyChain;
    }

    /**
     * Each checked failure is logged and swallowed, so the object is still built when set-up
     * fails. For example, if KeyStore.getInstance throws, both mKeyStore and mKeyGenerator stay
     * null. If load throws, the store is assigned but the generator line is never reached.
     */
    public FingerKeyChainRSA() {
        OnePassLogger.d(CLASS_NAME, CLASS_NAME, Protocol.decode("")); //$NON-NLS-1$

        try {
            mKeyStore = KeyStore.getInstance(LockStatusContext.unscramble("")); //$NON-NLS-1$
            // Loading with a null parameter initialises the store without reading any stream or
            // password.
            mKeyStore.load(null);

            mKeyGenerator = KeyPairGenerator.getInstance("RSA", Protocol.decode("")); //$NON-NLS-1$

        } catch (KeyStoreException e) {
            OnePassLogger.e(CLASS_NAME, CLASS_NAME, LockStatusContext.unscramble("") + e.toString()); //$NON-NLS-1$
        } catch (NoSuchAlgorithmException e) {
            OnePassLogger.e(CLASS_NAME, CLASS_NAME, Protocol.decode("") + e.toString()); //$NON-NLS-1$
        } catch (NoSuchProviderException e) {
            OnePassLogger.e(CLASS_NAME, CLASS_NAME, LockStatusContext.unscramble("") + e.toString()); //$NON-NLS-1$
        } catch (CertificateException e) {
            OnePassLogger.e(CLASS_NAME, CLASS_NAME, Protocol.decode("") + e.toString()); //$NON-NLS-1$
        } catch (IOException e) {
            OnePassLogger.e(CLASS_NAME, CLASS_NAME, LockStatusContext.unscramble("") + e.toString()); //$NON-NLS-1$
        }
        OnePassLogger.d(CLASS_NAME, CLASS_NAME, Protocol.decode("")); //$NON-NLS-1$
    }

    /**
     * Every failure ends in FidoException 244. The first catch throws it directly, and the other
     * catches log and fall through to the final throw. The return after generation is the only way
     * past that throw.
     */
    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void createKey(byte[] aaid) throws FidoException {
        OnePassLogger.d(CLASS_NAME, Protocol.decode(""), LockStatusContext.unscramble("")); //$NON-NLS-1$

        try {
            // getPrivateKey, getPublicKey and removeKey derive the alias the same way, so one aaid
            // always addresses the same entry.
            String alias = CodecUtil.encode(aaid);

            mKeyStore = KeyStore.getInstance(Protocol.decode(""));
            mKeyStore.load(null);

            {
                mKeyGenerator = KeyPairGenerator.getInstance("RSA", LockStatusContext.unscramble("")); //$NON-NLS-1$
                // Builds a sign-only spec that requires user authentication, allows SHA-256 plus
                // one more digest, sets one signature padding, and uses a 2048-bit modulus with
                // public exponent F4 (65537).
                KeyGenParameterSpec.Builder builder = new KeyGenParameterSpec.Builder(alias,
                        KeyProperties.PURPOSE_SIGN)
                        .setUserAuthenticationRequired(true)
                        .setDigests(KeyProperties.DIGEST_SHA256, Protocol.decode(""))
                        .setSignaturePaddings(LockStatusContext.unscramble(""))
                        .setAlgorithmParameterSpec(new RSAKeyGenParameterSpec(2048, RSAKeyGenParameterSpec.F4));

                // On API 30 and above, the duration is tied to strong biometric authentication.
                // Older versions use the setter that takes only a duration.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    builder.setUserAuthenticationParameters(validityDurationSeconds, KeyProperties.AUTH_BIOMETRIC_STRONG);
                } else {
                    builder.setUserAuthenticationValidityDurationSeconds(validityDurationSeconds);
                }

                // On API 24 and above, enrolling a new biometric invalidates the key. initSign
                // then fails with KeyPermanentlyInvalidatedException, which readyToSign reports as
                // 247.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    builder.setInvalidatedByBiometricEnrollment(true);
                }

                mKeyGenerator.initialize(builder.build());
                // The generated pair is kept by the keystore under the alias and the return value
                // is discarded. Later access goes only through the keystore.
                mKeyGenerator.generateKeyPair();
            }

            mLastKey = aaid;
            OnePassLogger.d(CLASS_NAME, Protocol.decode(""), LockStatusContext.unscramble("")); //$NON-NLS-1$
            return;
        } catch (NoSuchAlgorithmException | InvalidAlgorithmParameterException | CertificateException | IOException e) {
            OnePassLogger.e(CLASS_NAME, Protocol.decode(""), LockStatusContext.unscramble("") + e.getMessage());
            throw new FidoException(244, Protocol.decode("")); //$NON-NLS-1$
        } catch (KeyStoreException e) {
            OnePassLogger.e(CLASS_NAME, Protocol.decode(""), LockStatusContext.unscramble("") + e.getMessage());
        } catch (NoSuchProviderException e) {
            OnePassLogger.e(CLASS_NAME, Protocol.decode(""), LockStatusContext.unscramble("") + e.getMessage());
        } catch (Exception e) {
            OnePassLogger.e(CLASS_NAME, Protocol.decode(""), LockStatusContext.unscramble("") + e.getMessage());
        }

        // Reached only from the KeyStoreException, NoSuchProviderException and generic Exception
        // catches, which log without throwing.
        throw new FidoException(244, Protocol.decode("")); //$NON-NLS-1$
    }

    @Override
    public PrivateKey getPrivateKey(byte[] aaid) throws FidoException {
        OnePassLogger.d(CLASS_NAME, LockStatusContext.unscramble(""), Protocol.decode("")); //$NON-NLS-1$

        PrivateKey privateKey = null;
        Key key = null;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                Security.removeProvider("");
                mKeyStore = KeyStore.getInstance(LockStatusContext.unscramble(""));
                String alias = CodecUtil.encode(aaid);
                mKeyStore.load(null);

                // On API 28 and above the key is read directly, and getKey returns null for a
                // missing alias, so null comes back here too. Older versions go through the entry.
                // An entry that is not a PrivateKeyEntry makes the cast throw ClassCastException,
                // which the generic catch turns into null.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    key = mKeyStore.getKey(alias, null);
                } else {
                    KeyStore.Entry entries = mKeyStore.getEntry(alias, null);
                    if (entries == null) {
                        OnePassLogger.w(CLASS_NAME, Protocol.decode(""), LockStatusContext.unscramble("")); //$NON-NLS-1$
                        OnePassLogger.d(CLASS_NAME, Protocol.decode(""), LockStatusContext.unscramble("")); //$NON-NLS-1$
                        return null;
                    } else {
                        key = ((KeyStore.PrivateKeyEntry) entries).getPrivateKey();
                    }
                }
                privateKey = (PrivateKey) key;
                OnePassLogger.d(CLASS_NAME, Protocol.decode(""), LockStatusContext.unscramble("")); //$NON-NLS-1$
            } catch (KeyStoreException | CertificateException | IOException | NoSuchAlgorithmException e) {
                OnePassLogger.e(CLASS_NAME, Protocol.decode(""), LockStatusContext.unscramble("") + e.getMessage());
                OnePassLogger.d(CLASS_NAME, Protocol.decode(""), LockStatusContext.unscramble("")); //$NON-NLS-1$
                throw new FidoException(250, e.toString());
            } catch (UnrecoverableKeyException e) {
                OnePassLogger.e(CLASS_NAME, Protocol.decode(""), LockStatusContext.unscramble("") + e.getMessage());
                OnePassLogger.d(CLASS_NAME, Protocol.decode(""), LockStatusContext.unscramble("")); //$NON-NLS-1$
                throw new FidoException(249, e.toString());
            } catch (Exception e) {
                OnePassLogger.e(CLASS_NAME, Protocol.decode(""), LockStatusContext.unscramble("") + e.getMessage());
                OnePassLogger.d(CLASS_NAME, Protocol.decode(""), LockStatusContext.unscramble("")); //$NON-NLS-1$
                return null;
            } finally {
                // Runs on every exit, including the early null returns inside the try.
                // Security.addProvider returns -1 and changes nothing if a provider with that name
                // is already installed.
                Security.addProvider(new BouncyCastleProvider());
            }
        } else {
            OnePassLogger.i(CLASS_NAME, Protocol.decode(""), LockStatusContext.unscramble("")); //$NON-NLS-1$
            OnePassLogger.d(CLASS_NAME, Protocol.decode(""), LockStatusContext.unscramble("")); //$NON-NLS-1$
            return null;
        }
        return privateKey;
    }

    @Override
    public PublicKey getPublicKey(byte[] aaid) {
        OnePassLogger.d(CLASS_NAME, Protocol.decode(""), LockStatusContext.unscramble("")); //$NON-NLS-1$

        PublicKey publicKey = null;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                Security.removeProvider("");
                mKeyStore = KeyStore.getInstance(Protocol.decode(""));
                String alias = CodecUtil.encode(aaid);
                mKeyStore.load(null);

                // The public key is read from the certificate stored with the entry, not from a
                // separate key entry.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    Certificate certificate = mKeyStore.getCertificate(alias);
                    publicKey = certificate.getPublicKey();
                } else {
                    KeyStore.Entry entries = mKeyStore.getEntry(alias, null);
                    if (entries == null) {
                        OnePassLogger.w(CLASS_NAME, LockStatusContext.unscramble(""), Protocol.decode("")); //$NON-NLS-1$
                        OnePassLogger.d(CLASS_NAME, LockStatusContext.unscramble(""), Protocol.decode("")); //$NON-NLS-1$
                        return null;
                    } else {
                        Certificate certificate = ((KeyStore.PrivateKeyEntry) entries).getCertificate();
                        publicKey = certificate.getPublicKey();
                    }
                }
                OnePassLogger.d(CLASS_NAME, LockStatusContext.unscramble(""), Protocol.decode("")); //$NON-NLS-1$
            } catch (KeyStoreException | CertificateException | UnrecoverableKeyException | IOException
                     | NoSuchAlgorithmException e) {
                OnePassLogger.e(CLASS_NAME, LockStatusContext.unscramble(""), Protocol.decode("") + e.getMessage());
                OnePassLogger.d(CLASS_NAME, LockStatusContext.unscramble(""), Protocol.decode("")); //$NON-NLS-1$
                return null;
            } catch (Exception e) {
                OnePassLogger.e(CLASS_NAME, LockStatusContext.unscramble(""), Protocol.decode("") + e.getMessage());
                OnePassLogger.d(CLASS_NAME, LockStatusContext.unscramble(""), Protocol.decode("")); //$NON-NLS-1$
                return null;
            } finally {
                Security.addProvider(new BouncyCastleProvider());
            }
        } else {
            OnePassLogger.i(CLASS_NAME, LockStatusContext.unscramble(""), Protocol.decode("")); //$NON-NLS-1$
            OnePassLogger.d(CLASS_NAME, LockStatusContext.unscramble(""), Protocol.decode("")); //$NON-NLS-1$
            return null;
        }
        return publicKey;
    }

    @Override
    public byte[] getLastKey() {
        return mLastKey;
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void readyToSign(byte[] aaid) throws FidoException {
        OnePassLogger.d(CLASS_NAME, LockStatusContext.unscramble(""), Protocol.decode("")); //$NON-NLS-1$

        PrivateKey privateKey = getPrivateKey(aaid);
        if (privateKey == null) {
            OnePassLogger.w(CLASS_NAME, LockStatusContext.unscramble(""), Protocol.decode("")); //$NON-NLS-1$
            OnePassLogger.d(CLASS_NAME, LockStatusContext.unscramble(""), Protocol.decode("")); //$NON-NLS-1$
            throw new FidoException(248, LockStatusContext.unscramble(""));
        }

        // A value of -1 means nothing is passed back to changeProviderPosition in finally. For
        // example, if the moved provider was at index 3, changeProviderPosition returns 4. A
        // failed retry stores 4 here, and finally reinserts the provider named there at slot 4. A
        // return of 0 means no match, and finally skips the call.
        int position = -1;
        try {
            Security.removeProvider("");
            try {
                mSignature = Signature.getInstance("");
                mSignature.initSign(privateKey);
                mLastKey = aaid;
            } catch (KeyPermanentlyInvalidatedException e) {
                OnePassLogger.e(CLASS_NAME, Protocol.decode(""), LockStatusContext.unscramble("") + e.toString());
                OnePassLogger.d(CLASS_NAME, Protocol.decode(""), LockStatusContext.unscramble("")); //$NON-NLS-1$
                throw new FidoException(247, e.toString());
            } catch (NoSuchAlgorithmException | InvalidKeyException e) {
                int changedPosition = changeProviderPosition(Protocol.decode(""), 1);
                // the provider order is restored in finally only when this retry fails
                try {
                    mSignature = Signature.getInstance(LockStatusContext.unscramble(""));
                    mSignature.initSign(privateKey);
                } catch (KeyPermanentlyInvalidatedException e1) {
                    position = changedPosition;
                    OnePassLogger.e(CLASS_NAME, LockStatusContext.unscramble(""), Protocol.decode("") + e1.toString());
                    OnePassLogger.d(CLASS_NAME, LockStatusContext.unscramble(""), Protocol.decode("")); //$NON-NLS-1$
                    throw new FidoException(247, e1.toString());
                } catch (NoSuchAlgorithmException e1) {
                    position = changedPosition;
                    OnePassLogger.e(CLASS_NAME, LockStatusContext.unscramble(""), Protocol.decode("") + e1.toString());
                    String stMsg = e1.toString() + LockStatusContext.unscramble("");// $NON-NLS-1$
                    // Appends each installed provider with its index to the message, with a
                    // separator between entries but not after the last. With three providers,
                    // entries 0, 1 and 2 are joined by two separators.
                    for (int i = 0; i < Security.getProviders().length; i++) {
                        OnePassLogger.i(CLASS_NAME, Protocol.decode(""), LockStatusContext.unscramble("") + i + Protocol.decode("") + Security.getProviders()[i].toString()); //$NON-NLS-1$
                        stMsg += LockStatusContext.unscramble("") + i + Protocol.decode("") + Security.getProviders()[i].toString(); //$NON-NLS-1$
                        if (i != Security.getProviders().length - 1) {

                            stMsg += LockStatusContext.unscramble("");
                        }
                    }

                    OnePassLogger.d(CLASS_NAME, Protocol.decode(""), LockStatusContext.unscramble("")); //$NON-NLS-1$
                    throw new FidoException(245, stMsg);
                } catch (InvalidKeyException e1) {
                    position = changedPosition;
                    OnePassLogger.e(CLASS_NAME, Protocol.decode(""), LockStatusContext.unscramble("") + e1.toString());
                    String stMsg = e1.toString() + Protocol.decode("");// $NON-NLS-1$
                    // Builds the same indexed provider list for the invalid-key case, reported as
                    // 246.
                    for (int i = 0; i < Security.getProviders().length; i++) {
                        OnePassLogger.i(CLASS_NAME, LockStatusContext.unscramble(""), Protocol.decode("") + i + LockStatusContext.unscramble("") + Security.getProviders()[i].toString()); //$NON-NLS-1$
                        stMsg += Protocol.decode("") + i + LockStatusContext.unscramble("") + Security.getProviders()[i].toString(); //$NON-NLS-1$
                        if(i != Security.getProviders().length-1) {
                            stMsg += Protocol.decode("");
                        }
                    }

                    OnePassLogger.d(CLASS_NAME, LockStatusContext.unscramble(""), Protocol.decode("")); //$NON-NLS-1$
                    throw new FidoException(246, stMsg);
                } catch (Throwable e1) {
                    position = changedPosition;
                    throw e1;
                }
            }
            OnePassLogger.d(CLASS_NAME, Protocol.decode(""), LockStatusContext.unscramble("")); //$NON-NLS-1$
        } finally {
            if (position > 0) {
                changeProviderPosition(LockStatusContext.unscramble(""), position);
            }
            // Added back whether initialisation succeeded or failed, matching getPrivateKey, which
            // this method has already called once.
            Security.addProvider(new BouncyCastleProvider());
        }
    }

    @Override
    public byte[] Sign(byte[] data) {
        OnePassLogger.d(CLASS_NAME, LockStatusContext.unscramble(""), Protocol.decode("")); //$NON-NLS-1$

        byte[] signed = null;

        try {
            mSignature.update(data);

            signed = mSignature.sign();
            // Logs the signature bytes in hex before they are returned.
            OnePassLogger.printHex(LockStatusContext.unscramble(""), signed);
        } catch (SignatureException e) {
            OnePassLogger.e(CLASS_NAME, Protocol.decode(""), LockStatusContext.unscramble("") + e.getMessage());
        }

        OnePassLogger.d(CLASS_NAME, Protocol.decode(""), LockStatusContext.unscramble("")); //$NON-NLS-1$
        return signed;
    }

    @Override
    public void removeKey(byte[] aaid) {

        OnePassLogger.d(CLASS_NAME, LockStatusContext.unscramble(""), Protocol.decode("")); //$NON-NLS-1$
        try {
            mKeyStore.load(null);
            String alias = CodecUtil.encode(aaid);
            mKeyStore.deleteEntry(alias);
        } catch (NoSuchAlgorithmException e) {
            OnePassLogger.e(CLASS_NAME, LockStatusContext.unscramble(""), Protocol.decode("") + e.toString());
        } catch (CertificateException e) {
            OnePassLogger.e(CLASS_NAME, LockStatusContext.unscramble(""), Protocol.decode("") + e.toString());
        } catch (IOException e) {
            OnePassLogger.e(CLASS_NAME, LockStatusContext.unscramble(""), Protocol.decode("") + e.toString());
        } catch (KeyStoreException e) {
            OnePassLogger.e(CLASS_NAME, LockStatusContext.unscramble(""), Protocol.decode("") + e.toString());
        }
        OnePassLogger.d(CLASS_NAME, LockStatusContext.unscramble(""), Protocol.decode("")); //$NON-NLS-1$
    }

    /**
     * Returns the 1-based original position of the last provider whose name matches
     * case-insensitively, returns 0 if none matches, and returns pos itself when pos is not
     * positive. For example, with providers A, B, C, name c and pos 1, the loop finds position 3,
     * the list becomes C, A, B, and 3 is returned.
     */
    private int changeProviderPosition(String providerName, int pos) {
        OnePassLogger.d(CLASS_NAME, Protocol.decode(""), LockStatusContext.unscramble("")); //$NON-NLS-1$

        // A non-positive target leaves the list untouched, which matches the position > 0 guard in
        // readyToSign's finally.
        if (pos <= 0) {
            return pos;
        }

        OnePassLogger.i(CLASS_NAME, Protocol.decode(""), LockStatusContext.unscramble("")); //$NON-NLS-1$

        int position = 0;

        for (int i = 0; i < Security.getProviders().length; i++) {
            OnePassLogger.i(CLASS_NAME, Protocol.decode(""), LockStatusContext.unscramble("") + i + Protocol.decode("") + Security.getProviders()[i].toString()); //$NON-NLS-1$
            if (Security.getProviders()[i].getName().equalsIgnoreCase(providerName)) {
                position = i + 1;
            }
        }

        // Returns 0 before any removal when nothing matches, so the list is changed only for an
        // installed provider.
        if (position <= 0) {
            return position;
        }

        Provider provider = Security.getProvider(providerName);
        Security.removeProvider(providerName);
        // insertProviderAt uses 1-based slots, so the value returned earlier can be passed back
        // later to restore the original slot.
        Security.insertProviderAt(provider, pos);

        OnePassLogger.i(CLASS_NAME, LockStatusContext.unscramble(""), Protocol.decode("")); //$NON-NLS-1$

        for (int i = 0; i < Security.getProviders().length; i++) {
            OnePassLogger.i(CLASS_NAME, LockStatusContext.unscramble(""), Protocol.decode("") + i + LockStatusContext.unscramble("") + Security.getProviders()[i].toString()); //$NON-NLS-1$
        }

        OnePassLogger.i(CLASS_NAME, Protocol.decode(""), LockStatusContext.unscramble("")); //$NON-NLS-1$
        return position;
    }

    /**
     * Affects only keys created by later createKey calls on the shared instance.
     */
    public void setValidityDurationSeconds(int validityDurationSeconds) {
        this.validityDurationSeconds = validityDurationSeconds;
    }

    /**
     * Exposes the shared Signature as left by the latest readyToSign or Sign.
     */
    public Signature getSignature() {
        return mSignature;
    }

    /**
     * Returns whichever KeyStore instance was assigned last by the constructor or a lookup method.
     */
    public KeyStore getKeyStore() {
        return this.mKeyStore;
    }
}

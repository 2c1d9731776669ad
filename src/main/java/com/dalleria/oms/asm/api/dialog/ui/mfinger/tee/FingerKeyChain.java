/*
 * Creates, loads, uses and deletes user-authentication-bound EC signing keys through a Java
 * KeyStore and KeyPairGenerator, under an alias made by encoding the caller's key ID with
 * CodecUtil. The usual order is createKey, then readyToSign to initialize the shared Signature
 * with the stored private key, then one or more Sign calls, with removeKey deleting the alias.
 * Most methods reload the keystore and reassign mKeyStore, so getKeyStore returns whatever the
 * latest call opened. Lookups and signature setup temporarily change the global JCA provider list
 * and append a BouncyCastle provider again afterwards. Failures are either logged or turned into
 * FidoException codes 244 to 250.
 */
package com.dalleria.oms.asm.api.dialog.ui.mfinger.tee;

import android.annotation.TargetApi;
import android.os.Build;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyPermanentlyInvalidatedException;
import android.security.keystore.KeyProperties;

import com.priretec.fido.protocol.FidoException;
import com.priretec.fido.sw.asm.api.ASMAccessDlgSDKHelper;
import com.dalleria.common.logger.OnePassLogger;
import com.dalleria.oms.auth.operation.LogStrings;
import com.dalleria.oms.auth.utility.crypto.CodecUtil;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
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
import java.security.cert.CertificateException;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.ECGenParameterSpec;

import org.spongycastle.jce.provider.BouncyCastleProvider;

public class FingerKeyChain implements TEE {
    /**
     * Shared instance created lazily by getInstance; the constructor is public, so other instances
     * with their own fields can still exist.
     */
    static FingerKeyChain mKeyChain;
    private static final String CLASS_NAME = "FingerKeyChain";
    private KeyPairGenerator mKeyGenerator;
    private KeyStore mKeyStore;
    private Signature mSignature;

    /**
     * Key ID of the most recent successful createKey, kept as the caller's array reference, so
     * later changes to that array show here; null until a key is created.
     */
    private byte[] mLastKey;

    /**
     * Returns the single shared instance, constructing it on first call; later calls return the
     * same object and share its keystore and signature state.
     */
    public static FingerKeyChain getInstance() {
        OnePassLogger.d(CLASS_NAME, ASMAccessDlgSDKHelper.decode(""), LogStrings.decode(""));
        if (mKeyChain == null) {
            mKeyChain = new FingerKeyChain();

        }
        OnePassLogger.d(CLASS_NAME, ASMAccessDlgSDKHelper.decode(""), LogStrings.decode(""));

        return mKeyChain;
    }

    /**
     * Opens and loads a keystore and gets an EC key pair generator; any failure is only logged,
     * leaving the failed field and any later ones null until createKey or a lookup assigns them.
     */
    public FingerKeyChain() {
        OnePassLogger.d(CLASS_NAME, CLASS_NAME, LogStrings.decode(""));

        try {
            mKeyStore = KeyStore.getInstance(ASMAccessDlgSDKHelper.decode(""));
            // A keystore instance must be loaded before it can be read; passing null loads it with
            // no input stream or password.
            mKeyStore.load(null);
            mKeyGenerator = KeyPairGenerator.getInstance(LogStrings.decode(""), ASMAccessDlgSDKHelper.decode(""));
        } catch (KeyStoreException e) {
            OnePassLogger.e(CLASS_NAME, CLASS_NAME, LogStrings.decode("") + e.getMessage());
        } catch (NoSuchAlgorithmException e) {
            OnePassLogger.e(CLASS_NAME, CLASS_NAME, ASMAccessDlgSDKHelper.decode("") + e.getMessage());
        } catch (NoSuchProviderException e) {
            OnePassLogger.e(CLASS_NAME, CLASS_NAME, LogStrings.decode("") + e.getMessage());
        } catch (CertificateException e) {
            OnePassLogger.e(CLASS_NAME, CLASS_NAME, ASMAccessDlgSDKHelper.decode("") + e.getMessage());
        } catch (IOException e) {
            OnePassLogger.e(CLASS_NAME, CLASS_NAME, LogStrings.decode("") + e.getMessage());
        } catch (Exception e) {
            OnePassLogger.e(CLASS_NAME, CLASS_NAME, ASMAccessDlgSDKHelper.decode("") + e.getMessage());
        }
        OnePassLogger.d(CLASS_NAME, CLASS_NAME, LogStrings.decode(""));
    }

    /**
     * Generates a signing key pair under the alias encoded from keyID and records keyID as the
     * last key; the generated pair is not returned, so later calls find the key by the same alias.
     * Every failure is logged and ends in FidoException 244.
     */
    @Override
    @TargetApi(23)
    public void createKey(byte[] keyID) throws FidoException {
        OnePassLogger.d(CLASS_NAME, LogStrings.decode(""), ASMAccessDlgSDKHelper.decode(""));

        try {
            // The same encoding is used by getPrivateKey, getPublicKey and removeKey, so a given
            // key ID always maps to the same alias.
            String appKey = CodecUtil.encode(keyID);
            mKeyStore = KeyStore.getInstance(LogStrings.decode(""));
            mKeyStore.load(null);
            mKeyGenerator = KeyPairGenerator.getInstance(ASMAccessDlgSDKHelper.decode(""), LogStrings.decode(""));
            // The key may only sign, needs user authentication before each use as configured, and
            // allows SHA-256 plus the second listed digest.
            KeyGenParameterSpec.Builder badBuilder = new KeyGenParameterSpec.Builder(appKey, KeyProperties.PURPOSE_SIGN)
                    .setUserAuthenticationRequired(true)
                    .setDigests(KeyProperties.DIGEST_SHA256, ASMAccessDlgSDKHelper.decode(""))
                    .setAlgorithmParameterSpec(new ECGenParameterSpec(""));

            // setInvalidatedByBiometricEnrollment exists only from API 24, so older devices build
            // the spec without it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                badBuilder.setInvalidatedByBiometricEnrollment(true);
            }
            AlgorithmParameterSpec algospec = badBuilder.build();
            mKeyGenerator.initialize(algospec);
            mKeyGenerator.generateKeyPair();
            // Set only after generateKeyPair succeeds, so a failed attempt leaves the previous
            // last key in place.
            mLastKey = keyID;
            OnePassLogger.d(CLASS_NAME, LogStrings.decode(""), ASMAccessDlgSDKHelper.decode(""));
            // Returning here skips the throw below; every catch falls through to it instead.
            return;
        } catch (NoSuchAlgorithmException | CertificateException | InvalidAlgorithmParameterException | IOException e) {
            OnePassLogger.e(CLASS_NAME, LogStrings.decode(""), ASMAccessDlgSDKHelper.decode("") + e.getMessage());
            OnePassLogger.d(CLASS_NAME, LogStrings.decode(""), ASMAccessDlgSDKHelper.decode(""));
        } catch (KeyStoreException e) {
            OnePassLogger.e(CLASS_NAME, LogStrings.decode(""), ASMAccessDlgSDKHelper.decode("") + e.getMessage());
            OnePassLogger.d(CLASS_NAME, LogStrings.decode(""), ASMAccessDlgSDKHelper.decode(""));
        } catch (NoSuchProviderException e) {
            OnePassLogger.e(CLASS_NAME, LogStrings.decode(""), ASMAccessDlgSDKHelper.decode("") + e.getMessage());
            OnePassLogger.d(CLASS_NAME, LogStrings.decode(""), ASMAccessDlgSDKHelper.decode(""));
        } catch (Exception e) {
            OnePassLogger.e(CLASS_NAME, LogStrings.decode(""), ASMAccessDlgSDKHelper.decode("") + e.getMessage());
            OnePassLogger.d(CLASS_NAME, LogStrings.decode(""), ASMAccessDlgSDKHelper.decode(""));
        }
        // Reached only from a catch block, so callers see one error code whatever the cause.
        throw new FidoException(244, LogStrings.decode(""));
    }

    /**
     * Loads the private key for keyID, returning null below API 23, when the entry is missing, or
     * on an unexpected exception such as a failed cast. Keystore, certificate, I/O and algorithm
     * errors become FidoException 250, and an unrecoverable key becomes 249.
     */
    @Override
    public PrivateKey getPrivateKey(byte[] keyID) throws FidoException {
        OnePassLogger.d(CLASS_NAME, ASMAccessDlgSDKHelper.decode(""), LogStrings.decode(""));
        PrivateKey privateKey = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                // A provider is removed before the keystore lookup, and the finally block appends
                // a BouncyCastle provider again on every exit path.
                Security.removeProvider("");
                mKeyStore = KeyStore.getInstance(ASMAccessDlgSDKHelper.decode(""));
                String appKey = CodecUtil.encode(keyID);
                mKeyStore.load(null);
                // From API 28 the key is read directly with getKey; earlier versions read the
                // whole entry and take its private key.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    privateKey = (PrivateKey) mKeyStore.getKey(appKey, null);
                } else {
                    KeyStore.Entry entry = mKeyStore.getEntry(appKey, null);
                    if (entry == null) {
                        OnePassLogger.w(CLASS_NAME, LogStrings.decode(""), ASMAccessDlgSDKHelper.decode(""));
                        OnePassLogger.d(CLASS_NAME, LogStrings.decode(""), ASMAccessDlgSDKHelper.decode(""));
                        return null;
                    } else {
                        // Any entry that is not a private key entry makes this cast throw, and the
                        // generic catch turns that into a null result.
                        privateKey = ((KeyStore.PrivateKeyEntry) entry).getPrivateKey();
                    }

                }

                OnePassLogger.d(CLASS_NAME, LogStrings.decode(""), ASMAccessDlgSDKHelper.decode(""));
            } catch (KeyStoreException | CertificateException | IOException | NoSuchAlgorithmException e) {
                OnePassLogger.e(CLASS_NAME, LogStrings.decode(""), ASMAccessDlgSDKHelper.decode("") + e.getMessage());
                OnePassLogger.d(CLASS_NAME, LogStrings.decode(""), ASMAccessDlgSDKHelper.decode(""));
                throw new FidoException(250, e.toString());
            } catch (UnrecoverableKeyException e) {
                OnePassLogger.e(CLASS_NAME, LogStrings.decode(""), ASMAccessDlgSDKHelper.decode("") + e.getMessage());
                OnePassLogger.d(CLASS_NAME, LogStrings.decode(""), ASMAccessDlgSDKHelper.decode(""));
                throw new FidoException(249, e.toString());
            } catch (Exception e) {
                OnePassLogger.e(CLASS_NAME, LogStrings.decode(""), ASMAccessDlgSDKHelper.decode("") + e.getMessage());
                OnePassLogger.d(CLASS_NAME, LogStrings.decode(""), ASMAccessDlgSDKHelper.decode(""));
                return null;
            } finally {
                // Runs after returns and throws alike; addProvider does nothing if a provider with
                // the same name is already installed, so repeated calls do not add duplicates.
                Security.addProvider(new BouncyCastleProvider());
            }
        } else {
            OnePassLogger.i(CLASS_NAME, LogStrings.decode(""), ASMAccessDlgSDKHelper.decode(""));
            OnePassLogger.d(CLASS_NAME, LogStrings.decode(""), ASMAccessDlgSDKHelper.decode(""));
            return null;
        }
        return privateKey;
    }


    /**
     * Reads the public key from the certificate stored with keyID's alias. Unlike getPrivateKey it
     * never throws: every failure, a missing entry and devices below API 23 all give null.
     */
    @Override
    public PublicKey getPublicKey(byte[] keyID) {
        OnePassLogger.d(CLASS_NAME, ASMAccessDlgSDKHelper.decode(""), LogStrings.decode(""));
        PublicKey publicKey;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                Security.removeProvider("");
                mKeyStore = KeyStore.getInstance(ASMAccessDlgSDKHelper.decode(""));
                String appKey = CodecUtil.encode(keyID);
                mKeyStore.load(null);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    // getCertificate returns null for an unknown alias, so the chained call throws
                    // a NullPointerException, which the generic catch turns into null.
                    publicKey = mKeyStore.getCertificate(appKey).getPublicKey();
                } else {
                    KeyStore.Entry entry = mKeyStore.getEntry(appKey, null);
                    if (entry == null) {
                        OnePassLogger.w(CLASS_NAME, LogStrings.decode(""), ASMAccessDlgSDKHelper.decode(""));
                        OnePassLogger.d(CLASS_NAME, LogStrings.decode(""), ASMAccessDlgSDKHelper.decode(""));
                        return null;
                    } else {
                        publicKey = ((KeyStore.PrivateKeyEntry) entry).getCertificate().getPublicKey();
                    }

                }

                OnePassLogger.d(CLASS_NAME, LogStrings.decode(""), ASMAccessDlgSDKHelper.decode(""));
            } catch (KeyStoreException | CertificateException | UnrecoverableKeyException | IOException |
                     NoSuchAlgorithmException e) {
                OnePassLogger.e(CLASS_NAME, LogStrings.decode(""), ASMAccessDlgSDKHelper.decode("") + e.getMessage());
                OnePassLogger.d(CLASS_NAME, LogStrings.decode(""), ASMAccessDlgSDKHelper.decode(""));
                return null;
            } catch (Exception e) {
                OnePassLogger.e(CLASS_NAME, LogStrings.decode(""), ASMAccessDlgSDKHelper.decode("") + e.getMessage());
                OnePassLogger.d(CLASS_NAME, LogStrings.decode(""), ASMAccessDlgSDKHelper.decode(""));
                return null;
            } finally {
                Security.addProvider(new BouncyCastleProvider());
            }
        } else {
            OnePassLogger.i(CLASS_NAME, LogStrings.decode(""), ASMAccessDlgSDKHelper.decode(""));
            OnePassLogger.d(CLASS_NAME, LogStrings.decode(""), ASMAccessDlgSDKHelper.decode(""));
            return null;
        }
        return publicKey;
    }

    /**
     * Returns the key ID set by the last successful createKey, or null if none has succeeded on
     * this instance.
     */
    @Override
    public byte[] getLastKey() {
        return mLastKey;
    }

    /**
     * Initializes the shared mSignature with keyID's private key so that Sign can be called. A
     * missing key gives 248, a permanently invalidated key 247, a missing algorithm 245 and a
     * rejected key 246; each algorithm or key error carries the current provider list.
     */
    @Override
    @TargetApi(23)
    public void readyToSign(byte[] keyID) throws FidoException {
        OnePassLogger.d(CLASS_NAME, LogStrings.decode(""), ASMAccessDlgSDKHelper.decode(""));
        // getPrivateKey may itself throw 249 or 250; any null result, whatever its cause, becomes
        // 248 here.
        PrivateKey key = getPrivateKey(keyID);
        if (key == null) {
            OnePassLogger.w(CLASS_NAME, LogStrings.decode(""), ASMAccessDlgSDKHelper.decode(""));
            OnePassLogger.d(CLASS_NAME, LogStrings.decode(""), ASMAccessDlgSDKHelper.decode(""));
            throw new FidoException(248, LogStrings.decode(""));
        }
        // One-based position the moved provider held before a failed retry; it stays -1 unless
        // that retry fails, and the outer catch uses it to move the provider back.
        int mSI = -1;


        try {
            try {
                Security.removeProvider("");

                try {
                    mSignature = Signature.getInstance("");

                    mSignature.initSign(key);
                } catch (KeyPermanentlyInvalidatedException e) {
                    OnePassLogger.e(CLASS_NAME, ASMAccessDlgSDKHelper.decode(""), LogStrings.decode("") + e.toString());
                    OnePassLogger.d(CLASS_NAME, ASMAccessDlgSDKHelper.decode(""), LogStrings.decode(""));
                    // This FidoException is not one of the middle catch types, so it goes straight
                    // to the outer Throwable catch, which puts the providers back.
                    throw new FidoException(247, e.toString());

                } catch (NoSuchAlgorithmException | InvalidKeyException e) {
                    // retry with the provider moved to the first position
                    int changedPos = changeProviderPosition(ASMAccessDlgSDKHelper.decode(""), 1);
                    // The provider has just been moved to position 1 so that getInstance picks it
                    // first. A provider moved by a successful retry stays at its new position.
                    try {
                        mSignature = Signature.getInstance("");
                        mSignature.initSign(key);
                    } catch (Throwable retryError) {
                        // Records the original position so that the outer catch can move the
                        // provider back, for example to 3 if it started third.
                        mSI = changedPos;
                        throw retryError;
                    }
                }
                // Reached only when initSign succeeded on the first try or on the retry.
                OnePassLogger.d(CLASS_NAME, LogStrings.decode(""), ASMAccessDlgSDKHelper.decode(""));
            } catch (KeyPermanentlyInvalidatedException e) {
                OnePassLogger.e(CLASS_NAME, ASMAccessDlgSDKHelper.decode(""), LogStrings.decode("") + e.toString());
                OnePassLogger.d(CLASS_NAME, ASMAccessDlgSDKHelper.decode(""), LogStrings.decode(""));
                // KeyPermanentlyInvalidatedException is a subclass of InvalidKeyException, so it
                // has to be caught before the InvalidKeyException catch to get its own code.
                throw new FidoException(247, e.toString());

            } catch (NoSuchAlgorithmException e) {
                OnePassLogger.e(CLASS_NAME, ASMAccessDlgSDKHelper.decode(""), LogStrings.decode("") + e.toString());
                OnePassLogger.d(CLASS_NAME, ASMAccessDlgSDKHelper.decode(""), LogStrings.decode(""));
                // Builds the message from the exception text and each provider's index and
                // description, with a separator between entries but not after the last; three
                // providers give two separators.
                String errMsg = e.toString() + ASMAccessDlgSDKHelper.decode("");
                for (int i = 0; i < Security.getProviders().length; i++) {
                    OnePassLogger.i(CLASS_NAME, LogStrings.decode(""), ASMAccessDlgSDKHelper.decode("") + i + LogStrings.decode("") + Security.getProviders()[i].toString());
                    errMsg += ASMAccessDlgSDKHelper.decode("") + i + LogStrings.decode("") + Security.getProviders()[i].toString();
                    if (i != Security.getProviders().length - 1) {
                        errMsg += ASMAccessDlgSDKHelper.decode("");
                    }
                }
                throw new FidoException(245, errMsg);
            } catch (InvalidKeyException e) {
                OnePassLogger.e(CLASS_NAME, LogStrings.decode(""), ASMAccessDlgSDKHelper.decode("") + e.toString());
                OnePassLogger.d(CLASS_NAME, LogStrings.decode(""), ASMAccessDlgSDKHelper.decode(""));
                String errMsg = e.toString() + LogStrings.decode("");
                for (int i = 0; i < Security.getProviders().length; i++) {
                    OnePassLogger.i(CLASS_NAME, ASMAccessDlgSDKHelper.decode(""), LogStrings.decode("") + i + ASMAccessDlgSDKHelper.decode("") + Security.getProviders()[i].toString());
                    errMsg += LogStrings.decode("") + i + ASMAccessDlgSDKHelper.decode("") + Security.getProviders()[i].toString();
                    if (i != Security.getProviders().length - 1) {
                        errMsg += LogStrings.decode("");
                    }
                }
                // Same provider listing as the 245 case, but with code 246 for a key the signature
                // refused.
                throw new FidoException(246, errMsg);
            }

        } catch (Throwable fidoException) {
            // Only a positive position from a failed retry is restored; -1 means nothing was moved
            // or the provider was not found.
            if (mSI > 0) {
                changeProviderPosition(ASMAccessDlgSDKHelper.decode(""), mSI);
            }
            // Appends the BouncyCastle provider before rethrowing, matching the success path
            // below, so the provider list ends the same way on both paths.
            Security.addProvider(new BouncyCastleProvider());
            throw fidoException;
        }
        Security.addProvider(new BouncyCastleProvider());

    }

    /**
     * Signs message with the Signature set up by readyToSign. A SignatureException is logged and
     * rethrown wrapped; any other exception, such as calling this before readyToSign, is printed
     * and gives null.
     */
    @Override
    public byte[] Sign(byte[] message) throws SignatureException {
        OnePassLogger.d(CLASS_NAME, ASMAccessDlgSDKHelper.decode(""), LogStrings.decode(""));
        byte[] signedData = null;
        try {
            mSignature.update(message);
            // sign() returns the Signature to its state just after initSign, so the same key can
            // sign again without another readyToSign.
            signedData = mSignature.sign();
            OnePassLogger.printHex(ASMAccessDlgSDKHelper.decode(""), signedData);
        } catch (SignatureException e) {
            OnePassLogger.e(CLASS_NAME, LogStrings.decode(""), ASMAccessDlgSDKHelper.decode("") + e.getMessage());
            OnePassLogger.d(CLASS_NAME, LogStrings.decode(""), ASMAccessDlgSDKHelper.decode(""));
            throw new SignatureException(e);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return signedData;
    }

    /**
     * Deletes keyID's alias from the most recently opened keystore. Errors, including a null
     * mKeyStore when nothing opened one, are only logged, so a caller cannot tell whether the key
     * was removed.
     */
    @Override
    public void removeKey(byte[] keyID) {
        try {
            mKeyStore.load(null);
            String appKey = CodecUtil.encode(keyID);
            mKeyStore.deleteEntry(appKey);
        } catch (NoSuchAlgorithmException e) {
            OnePassLogger.e(CLASS_NAME, ASMAccessDlgSDKHelper.decode(""), LogStrings.decode("") + e.toString());
        } catch (CertificateException e) {
            OnePassLogger.e(CLASS_NAME, ASMAccessDlgSDKHelper.decode(""), LogStrings.decode("") + e.toString());
        } catch (IOException e) {
            OnePassLogger.e(CLASS_NAME, ASMAccessDlgSDKHelper.decode(""), LogStrings.decode("") + e.toString());
        } catch (KeyStoreException e) {
            OnePassLogger.e(CLASS_NAME, ASMAccessDlgSDKHelper.decode(""), LogStrings.decode("") + e.toString());
        } catch (Exception e) {
            OnePassLogger.e(CLASS_NAME, ASMAccessDlgSDKHelper.decode(""), LogStrings.decode("") + e.toString());
        }
    }

    /**
     * Moves the provider named providerName to the one-based position changePos and returns its
     * former one-based position, so calling this again with that value moves it back. A
     * non-positive changePos is returned unchanged, and a provider that is not found gives -1.
     */
    private int changeProviderPosition(String providerName, int changePos) {
        OnePassLogger.d(CLASS_NAME, ASMAccessDlgSDKHelper.decode(""), LogStrings.decode(""));
        if (changePos <= 0) {
            return changePos;
        }
        OnePassLogger.i(CLASS_NAME, ASMAccessDlgSDKHelper.decode(""), LogStrings.decode(""));
        int originPos = -1;
        int i = 0;
        while (i < Security.getProviders().length) {
            OnePassLogger.i(CLASS_NAME, ASMAccessDlgSDKHelper.decode(""), LogStrings.decode("") + i + ASMAccessDlgSDKHelper.decode("") + Security.getProviders()[i].toString());
            // Names are compared ignoring case, and a later match overwrites an earlier one; with
            // providers A, B and C, looking up C gives 3.
            if (Security.getProviders()[i].getName().equalsIgnoreCase(providerName)) {
                originPos = i + 1;
            }
            i++;
        }
        // A non-positive result means no provider matched, so the provider list is left as it is.
        if (originPos <= 0) {
            return originPos;
        } else {
            Provider myProvider = Security.getProvider(providerName);
            Security.removeProvider(providerName);
            // insertProviderAt uses one-based positions: moving C from [A,B,C] to position 1 gives
            // [C,A,B], and the call returns 3.
            Security.insertProviderAt(myProvider, changePos);
            OnePassLogger.i(CLASS_NAME, LogStrings.decode(""), ASMAccessDlgSDKHelper.decode(""));
            int i2 = 0;
            while (i2 < Security.getProviders().length) {
                OnePassLogger.i(CLASS_NAME, LogStrings.decode(""), ASMAccessDlgSDKHelper.decode("") + i2 + LogStrings.decode("") + Security.getProviders()[i2].toString());
                i2++;
            }
            OnePassLogger.i(CLASS_NAME, ASMAccessDlgSDKHelper.decode(""), LogStrings.decode(""));
            return originPos;
        }
    }

    /**
     * Returns the Signature last initialized by readyToSign, or null if it has not been called on
     * this instance.
     */
    public Signature getSignature() {
        return mSignature;
    }

    /**
     * Returns whichever keystore the latest method call opened and loaded, which may be null if
     * the constructor failed and nothing has reassigned it.
     */
    public KeyStore getKeyStore() {
        return mKeyStore;
    }
}

package com.priretec.fido.crypto;

import android.util.Base64;

import com.priretec.fido.codec.ByteArrayUtils;
import com.priretec.fido.protocol.FidoException;
import com.priretec.fido.tlv.TlvMessage;
import com.priretec.fido.util.Base64Variant;
import com.dalleria.common.logger.OnePassLogger;
import com.dalleria.oms.auth.utility.crypto.CryptoBlockParser;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.StringWriter;
import java.math.BigInteger;
import java.security.KeyPair;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Security;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.spongycastle.jce.provider.BouncyCastleProvider;
import org.spongycastle.openssl.jcajce.JcaPEMWriter;

/**
 * Central facade for cryptographic operations.
 */
public class CryptoHelper
{
    private static final String LOG_TAG = "CryptoHelper";

    static
    {
        Security.addProvider(new BouncyCastleProvider());
    }

    /**
     * Decrypts data with AES using a derived IV and the PKCS5 padding mode.
     *
     * @param key The AES key.
     * @param encryptedData The data payload.
     * @return The data resulting from the decryption.
     * @throws FidoException Thrown when the decryption fails.
     */
    public static byte[] decryptAes( byte[] key, byte[] encryptedData )
            throws FidoException
    {
        SecretKeySpec aesKey = new SecretKeySpec( key, 0, key.length, CryptoConstants.AES_ALGORITHM );
        IvParameterSpec ivParameterSpec = new IvParameterSpec( deriveIv() );

        try
        {
            Cipher cipher = Cipher.getInstance( "AES/CBC/PKCS5Padding" );

            cipher.init( Cipher.DECRYPT_MODE, aesKey, ivParameterSpec );

            return cipher.doFinal( encryptedData );
        }
        catch ( Exception e )
        {
            OnePassLogger.e( LOG_TAG, TlvMessage.decodeXor( "" ), e.getMessage() );

            throw new FidoException( CryptoBlockParser.decodeString( "" ) );
        }
    }

    /**
     * Encrypts data with AES using a derived IV and the PKCS5 padding mode.
     *
     * @param key The AES key.
     * @param data The data payload.
     * @return The data resulting from the encryption.
     * @throws FidoException Thrown when the encryption fails.
     */
    public static byte[] encryptAes( byte[] key, byte[] data )
            throws FidoException
    {
        SecretKeySpec aesKey = new SecretKeySpec( key, 0, key.length, CryptoConstants.AES_ALGORITHM );
        IvParameterSpec ivParameterSpec = new IvParameterSpec( deriveIv() );

        try
        {
            Cipher cipher = Cipher.getInstance( "AES/CBC/PKCS5Padding" );

            cipher.init( Cipher.ENCRYPT_MODE, aesKey, ivParameterSpec );

            return cipher.doFinal( data );
        }
        catch ( Exception e )
        {
            OnePassLogger.e( LOG_TAG, CryptoBlockParser.decodeString( "" ), e.getMessage() );

            throw new FidoException( TlvMessage.decodeXor( "" ) );
        }
    }

    /**
     * Computes the SHA-256 digest of the first three values concatenated; the additional
     * data is not part of the digest.
     *
     * @param kh The key handle.
     * @param appParam The application parameter.
     * @param randomChallenge The random challenge.
     * @param additionalData The additional data load.
     * @return The data resulting from the digest.
     * @throws FidoException Thrown when the digest fails.
     */
    public static byte[] sha256Digest( byte[] kh, byte[] appParam, byte[] randomChallenge,
                                       byte[] additionalData )
            throws FidoException
    {
        try
        {
            MessageDigest messageDigest = MessageDigest.getInstance( "SHA-256" );

            messageDigest.update( ByteArrayUtils.concatAll( new byte[][] {
                    kh, appParam, randomChallenge
            } ) );

            return messageDigest.digest();
        }
        catch ( NoSuchAlgorithmException e )
        {
            OnePassLogger.e( LOG_TAG, CryptoBlockParser.decodeString( "" ), e.getMessage() );

            throw new FidoException( TlvMessage.decodeXor( "" ) );
        }
    }

    /**
     * Derives the IV value by XOR-ing a decoded constant with the hex digest of a
     * hardcoded salt.
     *
     * @return The data resulting from the derivation.
     */
    private static byte[] deriveIv()
    {
        String salt = digestHex( "samplevendor" );

        byte[] symmetricKeyDecoded = Base64.decode( CryptoBlockParser.decodeString( "" ).getBytes(),
                Base64.DEFAULT );

        return xorBytes( new String( symmetricKeyDecoded ), salt );
    }

    /**
     * XOR applied byte-by-byte against the two provided values.
     *
     * @param A The first value.
     * @param B The second value.
     * @return The data resulting from the computation.
     */
    private static byte[] xorBytes( String A, String B )
    {
        byte[] aBytes = A.getBytes();
        byte[] bBytes = B.getBytes();

        for ( int i = 0; i < aBytes.length; i++ )
        {
            aBytes[i] = (byte) ( aBytes[i] ^ bBytes[i % bBytes.length] );
        }

        return aBytes;
    }

    /**
     * Returns the digest of the provided value as a hexadecimal string, left-padded to
     * at least 32 characters.
     *
     * @param message The value for which the digest will be applied.
     * @return The resulting digest hexadecimal string.
     */
    private static String digestHex( String message )
    {
        try
        {
            MessageDigest digest = MessageDigest.getInstance( TlvMessage.decodeXor( "" ) );

            byte[] hash = digest.digest( message.getBytes() );
            BigInteger hashInt = new BigInteger( 1, hash );
            String hashString = hashInt.toString( 16 );

            while ( hashString.length() < 32 )
            {
                hashString = "" + hashString;
            }

            return hashString;
        }
        catch ( NoSuchAlgorithmException e )
        {
            throw new RuntimeException( e );
        }
    }

    /**
     * Generates a key pair for the given algorithm identifier.
     *
     * @param algorithmIdentifier The algorithm.
     * @return The key pair for the given algorithm.
     * @throws FidoException Thrown if the algorithm was not supported.
     */
    public static KeyPair generateKeyPair( short algorithmIdentifier )
            throws FidoException
    {
        KeyPair keyPair;

        switch ( algorithmIdentifier )
        {
            case 1:
            case 2:
                keyPair = EcdsaSignature.generateKeyPair();
                break;
            case 3:
            case 4:
                keyPair = EcKeys.generateKeyPair();
                break;
            case 5:
            case 6:
                keyPair = DsaKeys.generateKeyPair();
                break;
            default:
                throw new FidoException();
        }

        return keyPair;
    }

    /**
     * Fills the given array with a secure random derived value.
     *
     * @param values The byte array which will be filled with random values.
     * @throws FidoException Thrown when the creation of the random creation fails.
     */
    public static void fillSecureRandom( byte[] values )
            throws FidoException
    {
        try
        {
            SecureRandom random = SecureRandom.getInstance( "" );

            random.nextBytes( values );
        }
        catch ( NoSuchAlgorithmException e )
        {
            OnePassLogger.e( LOG_TAG, TlvMessage.decodeXor( "" ), e.getMessage() );

            throw new FidoException( CryptoBlockParser.decodeString( "" ) );
        }
    }

    /**
     * Generates 32 bytes through a secure random way.
     *
     * @return Returns the generated random bytes.
     * @throws FidoException Thrown when the creation of the random bytes fails.
     */
    public static byte[] generateRandomBytes()
            throws FidoException
    {
        byte[] encodedBytes;

        try
        {
            SecureRandom random = SecureRandom.getInstance( "" );

            encodedBytes = new byte[32];
            random.nextBytes( encodedBytes );
        }
        catch ( NoSuchAlgorithmException e )
        {
            OnePassLogger.e( LOG_TAG, CryptoBlockParser.decodeString( "" ), e.getMessage() );

            throw new FidoException( TlvMessage.decodeXor( "" ) );
        }

        return encodedBytes;
    }

    /**
     * Generates a key AES-256.
     *
     * @return The key in the encoded format.
     * @throws FidoException Thrown when the creation of the key fails.
     */
    public static byte[] generateAesKey()
            throws FidoException
    {
        byte[] buffer = new byte[32];

        fillSecureRandom( buffer );

        return new SecretKeySpec( buffer, CryptoConstants.AES_ALGORITHM ).getEncoded();
    }

    /**
     * Decodes the byte encoded private key with the given algorithm identifier.
     *
     * @param encodedKey The encoded private key.
     * @param algorithmIdentifier The algorithm identifier.
     * @return A private key from the given encoded byte.
     * @throws FidoException Thrown if the algorithm was not supported or for keys
     *                       not supporting private key formats.
     */
    public static PrivateKey decodePrivateKey( byte[] encodedKey, short algorithmIdentifier )
            throws FidoException
    {
        PrivateKey key;

        switch ( algorithmIdentifier )
        {
            case 1:
            case 2:
                key = EcdsaSignature.parsePrivateKey( encodedKey );
                break;
            case 3:
            case 4:
                key = EcKeys.parsePrivateKey( encodedKey );
                break;
            case 5:
            case 6:
                key = DsaKeys.parsePrivateKey( encodedKey );
                break;
            default:
                throw new FidoException( CryptoBlockParser.decodeString( "" ) );
        }

        return key;
    }

    /**
     * Encodes the public key according to the key format and the algorithm identifier.
     * One key format returns the public key bits extracted from the encoded key, the
     * other returns the encoded key as is.
     *
     * @param publicKey The public key.
     * @param keyFormat The key format identifier.
     * @param algorithmIdentifier The algorithm identifier.
     * @return An array of byte containing the encoded public key.
     * @throws FidoException Thrown if the key format or the algorithm is not supported.
     */
    public static byte[] encodePublicKey( PublicKey publicKey, short keyFormat, short algorithmIdentifier )
            throws FidoException
    {
        byte[] bytes;

        switch ( algorithmIdentifier )
        {
            case 1:
            case 2:
                if ( keyFormat == 256 )
                {
                    bytes = EcdsaSignature.extractPublicKeyBits( publicKey.getEncoded() );
                }
                else if ( keyFormat == 257 )
                {
                    bytes = publicKey.getEncoded();
                }
                else
                {
                    throw new FidoException( CryptoBlockParser.decodeString( "" ) );
                }
                break;
            case 3:
            case 4:
                if ( keyFormat == 258 )
                {
                    bytes = EcKeys.extractPublicKeyBits( publicKey.getEncoded() );
                }
                else if ( keyFormat == 259 )
                {
                    bytes = publicKey.getEncoded();
                }
                else
                {
                    throw new FidoException( TlvMessage.decodeXor( "" ) );
                }
                break;
            case 5:
            case 6:
                if ( keyFormat == 256 )
                {
                    bytes = DsaKeys.extractPublicKeyBits( publicKey.getEncoded() );
                }
                else if ( keyFormat == 257 )
                {
                    bytes = publicKey.getEncoded();
                }
                else
                {
                    throw new FidoException( CryptoBlockParser.decodeString( "" ) );
                }
                break;
            default:
                throw new FidoException( TlvMessage.decodeXor( "" ) );
        }

        return bytes;
    }

    /**
     * Decodes the byte encoded public key with the given key format and algorithm identifier.
     *
     * @param encodedKey The encoded public key.
     * @param keyFormat The key format identifier.
     * @param algorithmIdentifier The algorithm identifier.
     * @return A public key from the given encoded byte.
     * @throws FidoException Thrown if the algorithm was not supported or for keys
     *                       not supporting public key formats.
     */
    public static PublicKey decodePublicKey( byte[] encodedKey, short keyFormat, short algorithmIdentifier )
            throws FidoException
    {
        PublicKey publicKey;

        switch ( algorithmIdentifier )
        {
            case 1:
            case 2:
                if ( keyFormat == 256 )
                {
                    publicKey = EcdsaSignature.parsePublicKey( encodedKey );
                }
                else if ( keyFormat == 257 )
                {
                    publicKey = EcdsaSignature.parsePublicKey( EcdsaSignature.extractPublicKeyBits( encodedKey ) );
                }
                else
                {
                    throw new FidoException( TlvMessage.decodeXor( "" ) );
                }
                break;
            case 3:
            case 4:
                if ( keyFormat == 258 )
                {
                    publicKey = EcKeys.parsePublicKey( encodedKey );
                }
                else if ( keyFormat == 259 )
                {
                    publicKey = EcKeys.parsePublicKey( EcKeys.extractPublicKeyBits( encodedKey ) );
                }
                else
                {
                    throw new FidoException( CryptoBlockParser.decodeString( "" ) );
                }
                break;
            case 5:
            case 6:
                if ( keyFormat == 256 )
                {
                    publicKey = DsaKeys.parsePublicKey( encodedKey );
                }
                else if ( keyFormat == 257 )
                {
                    publicKey = DsaKeys.parsePublicKey( DsaKeys.extractPublicKeyBits( encodedKey ) );
                }
                else
                {
                    throw new FidoException( TlvMessage.decodeXor( "" ) );
                }
                break;
            default:
                throw new FidoException( CryptoBlockParser.decodeString( "" ) );
        }

        return publicKey;
    }

    /**
     * Parses the given byte array as an X509 encoded certificate.
     *
     * @param cert The encoded certificate.
     * @return The created certificate.
     * @throws FidoException Thrown if it was not possible to create the certificate
     *                       from the byte array.
     */
    public static X509Certificate parseCertificate( byte[] cert )
            throws FidoException
    {
        X509Certificate certificate;

        try
        {
            CertificateFactory factory = CertificateFactory.getInstance( "" );

            certificate = (X509Certificate) factory.generateCertificate( new ByteArrayInputStream( cert ) );
        }
        catch ( CertificateException e )
        {
            OnePassLogger.e( LOG_TAG, TlvMessage.decodeXor( "" ), e.getMessage() );

            throw new FidoException( CryptoBlockParser.decodeString( "" ) );
        }

        return certificate;
    }

    /**
     * Encodes the given public key into a PEM format string.
     *
     * @param publicKey The public key which will be encoded.
     * @return The public key encoded in a PEM format string.
     * @throws FidoException Thrown when the encoding fails.
     */
    public static String publicKeyToPem( PublicKey publicKey )
            throws FidoException
    {
        StringWriter stringWriter = new StringWriter();
        JcaPEMWriter jcaPEMWriter = new JcaPEMWriter( stringWriter );
        String pem;

        try
        {
            try
            {
                jcaPEMWriter.writeObject( publicKey );
            }
            catch ( IOException e )
            {
                OnePassLogger.e( LOG_TAG, CryptoBlockParser.decodeString( "" ), e.getMessage() );

                throw new FidoException( TlvMessage.decodeXor( "" ) );
            }
        }
        catch ( Throwable t )
        {
            // Close the writer before propagating the failure
            try
            {
                jcaPEMWriter.close();
            }
            catch ( IOException e )
            {
                OnePassLogger.e( LOG_TAG, CryptoBlockParser.decodeString( "" ), e.getMessage() );
            }

            throw t;
        }

        try
        {
            jcaPEMWriter.close();
        } catch ( IOException e )
        {
            OnePassLogger.e( LOG_TAG, TlvMessage.decodeXor( "" ), e.getMessage() );
        }

        pem = stringWriter.toString();

        return pem;
    }

    /**
     * Encodes the given certificate into a PEM format string.
     *
     * @param certificate The certificate which will be encoded.
     * @return The certificate encoded in a PEM format string.
     * @throws FidoException Thrown when the encoding fails.
     */
    public static String certificateToPem( X509Certificate certificate )
            throws FidoException
    {
        StringWriter stringWriter = new StringWriter();
        JcaPEMWriter jcaPEMWriter = new JcaPEMWriter( stringWriter );
        String pem;

        try
        {
            try
            {
                jcaPEMWriter.writeObject( certificate );
            }
            catch ( IOException e )
            {
                OnePassLogger.e( LOG_TAG, CryptoBlockParser.decodeString( "" ), e.getMessage() );

                throw new FidoException( TlvMessage.decodeXor( "" ) );
            }
        }
        catch ( Throwable t )
        {
            // Close the writer before propagating the failure
            try
            {
                jcaPEMWriter.close();
            }
            catch ( IOException e )
            {
                OnePassLogger.e( LOG_TAG, CryptoBlockParser.decodeString( "" ), e.getMessage() );
            }

            throw t;
        }

        try
        {
            jcaPEMWriter.close();
        } catch ( IOException e )
        {
            OnePassLogger.e( LOG_TAG, TlvMessage.decodeXor( "" ), e.getMessage() );
        }

        pem = stringWriter.toString();

        return pem;
    }

    /**
     * Generates the SHA-256 digest of the given byte array.
     *
     * @param data The data which we want to obtain the digest of.
     * @return The digest of the data computed using the SHA-256 algorithm.
     * @throws FidoException Thrown if the MessageDigest creation fails.
     */
    public static byte[] sha256( byte[] data )
            throws FidoException
    {
        MessageDigest messageDigest;

        try
        {
            messageDigest = MessageDigest.getInstance( "SHA-256" );
            messageDigest.update( data );

            return messageDigest.digest();
        }
        catch ( NoSuchAlgorithmException e )
        {
            OnePassLogger.e( LOG_TAG, CryptoBlockParser.decodeString( "" ), e.getMessage() );

            throw new FidoException( TlvMessage.decodeXor( "" ) );
        }
    }

    /**
     * Returns a string of the result from the HMAC-SHA256 operation in regard to
     * the given parameters.
     *
     * @param data The data for which the HMAC-SHA256 needs to be calculated.
     * @param key The key used for the HMAC-SHA256 operation.
     * @return The encoded string representation of the result of the operation.
     * @throws FidoException Thrown when any exception is thrown from the operation.
     */
    public static String hmacSha256Hex( String data, String key )
            throws FidoException
    {
        String digest;

        try
        {
            SecretKeySpec signingKey = new SecretKeySpec( key.getBytes( "UTF-8" ),
                    "HmacSHA256" );
            Mac mac = Mac.getInstance( "HmacSHA256" );

            mac.init( signingKey );

            byte[] dataBytes = data.getBytes();
            byte[] rawHmac = mac.doFinal( dataBytes );

            digest = Base64Variant.encodeWrappedToString( rawHmac );
        }
        catch ( Exception e )
        {
            OnePassLogger.e( LOG_TAG, TlvMessage.decodeXor( "" ), e.getMessage() );

            throw new FidoException( CryptoBlockParser.decodeString( "" ) );
        }

        return digest;
    }

    /**
     * Signs the given data with the private key for the given algorithm identifier.
     *
     * @param key       The private key used for the signature.
     * @param data      The data to be signed.
     * @param algorithm The algorithm identifier.
     * @return The resulting signature.
     * @throws FidoException Thrown when the operation fails or the algorithm is not supported.
     */
    public static byte[] asymmetricDecrypt( PrivateKey key, byte[] data, short algorithm )
            throws FidoException
    {
        switch ( algorithm )
        {
            case 1:
                return SignatureFacade.signEkUnwrapped( data, key );
            case 2:
                return SignatureFacade.signEk( data, key );
            case 3:
                return SignatureFacade.signTk( data, key );
            case 4:
                return SignatureFacade.signTkWrapped( data, key );
            case 5:
                return SignatureFacade.signMdUnwrapped( data, key );
            case 6:
                return SignatureFacade.signMd( data, key );
            default:
                throw new FidoException( TlvMessage.decodeXor( "" ) );
        }
    }

    /**
     * Performs an asymmetric validation of the signature with the given algorithm identified.
     *
     * @param data      The data used for the validation.
     * @param signature The signature to validate.
     * @param key       The public key used for the validation.
     * @param algorithm The algorithm identifier.
     * @return True when the signature validated. Otherwise False.
     * @throws FidoException Thrown when the validation fails or the algorithm is not supported.
     */
    public static boolean verifySignature( byte[] data, byte[] signature, PublicKey key, short algorithm )
            throws FidoException
    {
        switch ( algorithm )
        {
            case 1:
                return SignatureFacade.verifyConvertedEk( data, signature, key );
            case 2:
                return SignatureFacade.verifyEk( data, signature, key );
            case 3:
                return SignatureFacade.verifyTk( data, signature, key );
            case 4:
                return SignatureFacade.verifyConvertedTk( data, signature, key );
            case 5:
                return SignatureFacade.verifyConvertedMd( data, signature, key );
            case 6:
                return SignatureFacade.verifyMd( data, signature, key );
            default:
                throw new FidoException( TlvMessage.decodeXor( "" ) );
        }
    }
}

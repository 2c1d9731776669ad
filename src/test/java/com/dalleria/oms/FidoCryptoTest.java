package com.dalleria.oms;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.dalleria.oms.auth.utility.crypto.Asn1Reader;
import com.dalleria.oms.auth.utility.crypto.BigIntReader;
import com.dalleria.oms.auth.utility.crypto.CipherEnvelope;
import com.dalleria.oms.auth.utility.crypto.CryptoException;
import com.dalleria.oms.auth.utility.crypto.DerivedInfo;
import com.dalleria.oms.auth.utility.crypto.EnvelopeCipher;
import com.dalleria.oms.auth.utility.crypto.RsaCipher;
import com.priretec.fido.uaf.auth.assertion.RegAssertion;
import com.priretec.fido.uaf.auth.assertion.RegAssertionDecoder;

import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Arrays;
import java.util.Date;

import javax.crypto.Cipher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.spongycastle.asn1.ASN1OctetString;
import org.spongycastle.asn1.pkcs.PrivateKeyInfo;
import org.spongycastle.asn1.x500.X500Name;
import org.spongycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.spongycastle.cms.CMSEnvelopedData;
import org.spongycastle.cms.RecipientInformation;
import org.spongycastle.cms.jcajce.JceKeyTransEnvelopedRecipient;
import org.spongycastle.operator.jcajce.JcaContentSignerBuilder;

/** Crypto rules of the FIDO / certificate toolkit: registration assertion TLV, key file password, RSA of the key file, enveloped data. */
@RunWith(RobolectricTestRunner.class)
public class FidoCryptoTest {
    @Test
    public void registrationAssertionEncodedThenDecoded() throws Exception {
        RegAssertion assertion = new RegAssertion();
        assertion.setAAID("0012#0001".getBytes());
        assertion.setAuthenticatorVersion((short) 1);
        assertion.setAuthenticationMode((byte) 1);
        assertion.setSignatureAlgAndEncoding((short) 2);
        assertion.setPublicKeyAlgAndEncoding((short) 257);
        assertion.setFinalChallenge(new byte[32]);
        assertion.setKeyId(new byte[] {1, 2, 3, 4});
        assertion.setSignCounter(0);
        assertion.setRegCounter(7);
        assertion.setPublicKey(new byte[65]);
        assertion.setSignature(new byte[] {9, 8, 7});
        assertion.setAttestationBasicFull(false);

        byte[] encoded = assertion.encode();
        RegAssertion decoded = new RegAssertionDecoder().decode(encoded);

        assertEquals(encoded.length, assertion.getLength());
        assertTrue(assertion.matches(decoded));
        assertEquals(Integer.valueOf(7), decoded.getRegCounter());
    }

    @Test
    public void keyFileOpensOnlyWithItsPassword() throws Exception {
        byte[] rsaKey = rsaPrivateKey(keyPair());
        byte[] random = new byte[20];
        Arrays.fill(random, (byte) 5);
        byte[] keyFile = new CipherEnvelope().sealData(rsaKey, "pass1word".getBytes(), random);

        DerivedInfo opened = new CipherEnvelope().parseEnvelope(keyFile, "pass1word".getBytes());
        assertArrayEquals(rsaKey, opened.getKey());
        assertArrayEquals(random, opened.toBytes());
        assertFalse(opens(keyFile, "wrong1pass"));
    }

    @Test
    public void rsaOfTheKeyFileMatchesPkcs1() throws Exception {
        KeyPair pair = keyPair();
        byte[] cert = certificate(pair);
        byte[] secret = new byte[48];
        Arrays.fill(secret, (byte) 1);
        Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");

        // public key of the certificate: readable by any PKCS#1 peer
        byte[] sealed = new RsaCipher().encrypt(new Asn1Reader(cert).readKeyMaterial(), secret);
        rsa.init(Cipher.DECRYPT_MODE, pair.getPrivate());
        assertArrayEquals(secret, rsa.doFinal(sealed));

        // private key of the key file (CRT form) opens what a peer sealed
        BigIntReader key = new BigIntReader(rsaPrivateKey(pair));
        rsa.init(Cipher.ENCRYPT_MODE, pair.getPublic());
        assertArrayEquals(secret, new RsaCipher().decrypt(key, rsa.doFinal(secret)));

        // a block whose padding has no zero separator is refused
        byte[] block = new byte[128];
        Arrays.fill(block, 2, block.length, (byte) 1);
        block[1] = 2;
        Cipher raw = Cipher.getInstance("RSA/ECB/NoPadding");
        raw.init(Cipher.ENCRYPT_MODE, pair.getPublic());
        byte[] noSeparator = raw.doFinal(block);
        assertThrows(CryptoException.class, () -> new RsaCipher().decrypt(key, noSeparator));
    }

    @Test
    public void envelopeForACertificateOpensWithItsKey() throws Exception {
        KeyPair pair = keyPair();
        byte[] cert = certificate(pair);
        byte[] envelope = new EnvelopeCipher().encodeKeyEnvelope("order 1234".getBytes(), cert);

        // a standard PKCS#7 enveloped-data message
        RecipientInformation recipient = new CMSEnvelopedData(envelope).getRecipientInfos().getRecipients().iterator().next();
        assertArrayEquals("order 1234".getBytes(), recipient.getContent(new JceKeyTransEnvelopedRecipient(pair.getPrivate())));

        EnvelopeCipher opener = new EnvelopeCipher();
        opener.setPrivateKey(rsaPrivateKey(pair));
        new EnvelopeCipher().setPrivateKey(rsaPrivateKey(keyPair()));   // another holder's cipher keeps its own key
        assertArrayEquals("order 1234".getBytes(), opener.open(envelope));

        // a changed IV turns the one block's last pad byte (6) into 0: the padding is refused
        byte[] iv = ASN1OctetString.getInstance(new CMSEnvelopedData(envelope).getContentEncryptionAlgorithm().getParameters()).getOctets();
        int at = 0;
        while (!Arrays.equals(iv, Arrays.copyOfRange(envelope, at, at + iv.length))) {
            at++;
        }
        envelope[at + iv.length - 1] ^= 6;
        assertThrows(CryptoException.class, () -> opener.open(envelope));
    }

    private static byte[] certificate(KeyPair pair) throws Exception {
        return new JcaX509v3CertificateBuilder(new X500Name("CN=test"), BigInteger.ONE, new Date(),
                new Date(System.currentTimeMillis() + 86400000L), new X500Name("CN=test"), pair.getPublic())
                .build(new JcaContentSignerBuilder("SHA256withRSA").build(pair.getPrivate())).getEncoded();
    }

    private static KeyPair keyPair() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        return generator.generateKeyPair();
    }

    private static byte[] rsaPrivateKey(KeyPair pair) throws Exception {
        return PrivateKeyInfo.getInstance(pair.getPrivate().getEncoded()).parsePrivateKey().toASN1Primitive().getEncoded();
    }

    private static boolean opens(byte[] keyFile, String password) {
        try {
            return new CipherEnvelope().parseEnvelope(keyFile, password.getBytes()) != null;
        } catch (CryptoException e) {
            return false;
        }
    }
}

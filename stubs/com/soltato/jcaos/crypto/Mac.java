package com.soltato.jcaos.crypto;

import com.soltato.crypto.AlgorithmException;
import com.soltato.jcaos.exception.NoSuchAlgorithmException;

import javax.crypto.spec.SecretKeySpec;

/** Stand-in for the jcaos crypto API (outside code): a MAC over JCA. */
public class Mac {
    private final javax.crypto.Mac mac;

    private Mac(javax.crypto.Mac mac) {
        this.mac = mac;
    }

    public static Mac getInstance(String algorithm) throws NoSuchAlgorithmException {
        try {
            return new Mac(javax.crypto.Mac.getInstance(algorithm, Provider.SC));
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new NoSuchAlgorithmException(algorithm);
        }
    }

    public void init(byte[] key) throws AlgorithmException {
        try {
            mac.init(new SecretKeySpec(key, mac.getAlgorithm()));
        } catch (java.security.InvalidKeyException e) {
            throw new AlgorithmException(e.getMessage());
        }
    }

    public byte[] doFinal(byte[] input) {
        return mac.doFinal(input);
    }
}

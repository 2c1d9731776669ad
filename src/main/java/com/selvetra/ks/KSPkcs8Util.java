/*
 * Opens, checks and rewraps password-encrypted private key files in the EncryptedPrivateKeyInfo
 * form that the parent class parses and builds. Every path starts from the inherited
 * dEncryptedPrivateKeyInfo, which also loads salt, iteration and algorithm state into this same
 * object, so calls on one instance share that state. Password changes decode with the old password
 * and encode again with the new one, carrying over the key and its random attribute.
 * Self-verification decrypts the key, stores it in xcPrivateKeyInfo, then hashes the challenge
 * together with the stored random and compares the result with the value read from the user
 * certificate.
 */
package com.selvetra.ks;

import java.io.File;
import java.io.IOException;

/**
 * <p/>
 * PrivateKeyInfo를 암호화하는 유틸
 */
public final class KSPkcs8Util extends KSPkcs8 {

    public static final String SEP = System.getProperty(KSAddress.reverseXor(""));

    /**
     * Holds the last key info that decrypted successfully; only getDecryptedPrivateKey assigns it,
     * so getPrivateKeyInfo and both self-verify methods depend on that call having succeeded
     * first. A failed decryption leaves any earlier value in place.
     */
    public KSPrivateKeyInfo xcPrivateKeyInfo;

    /**
     * 파일 다시 암호화 하기
     *
     * @param path
     * @param prev_password
     * @param post_password
     * @return 0 = 성공
     */
    public int changePwd(String path, String prev_password, String post_password) {
        byte[] in;
        try {
            in = KSUtil.readFile(path);
            // A null read gets its own code, distinct from the I/O failure code, and is reported
            // before any decryption is tried.
            if (in == null) return -3607;
            in = reencrypt(in, prev_password, post_password);
            // reencrypt gives null when decryption with the old password produces no key info,
            // which maps to the invalid-password code; parse errors arrive instead as KSException
            // and map to FAIL_PKCS_DEC_PRIKEY.
            if (in == null) return KSException.KS_INVALID_PASSWORD;
        } catch (KSException ex) {
            return KSException.FAIL_PKCS_DEC_PRIKEY;
        } catch (IOException iex) {
            return KSException.FAIL_PKCS_IO;
        }
        // The replacement bytes are fully built before the file is touched, so a wrong password or
        // a parse error returns early and leaves the original file as it was.
        try {
            File file = new File(path);
            file.delete();
            KSUtil.saveFile(path, in);
        } catch (Exception e1) {
            return KSException.FAIL_PKCS_IO;
        }

        return 0;
    }

    /**
     * 파일 다시 암호화 하기
     *
     * @param path
     * @param prev_password
     * @param post_password
     * @return 0 = 성공
     */
    public int changeBytePwd(String path, byte[] prev_password, byte[] post_password) {
        // Same flow and return codes as changePwd, with the passwords taken as raw bytes instead
        // of being encoded with String.getBytes().
        byte[] in;
        try {
            in = KSUtil.readFile(path);
            if (in == null) return -3607;
            in = reencrypt(in, prev_password, post_password);
            if (in == null) return KSException.KS_INVALID_PASSWORD;
        } catch (KSException ex) {
            return KSException.FAIL_PKCS_DEC_PRIKEY;
        } catch (IOException iex) {
            return KSException.FAIL_PKCS_IO;
        }
        try {
            File file = new File(path);
            file.delete();
            KSUtil.saveFile(path, in);
        } catch (Exception e) {
            return KSException.FAIL_PKCS_IO;
        }
        return 0;
    }

    private byte[] reencrypt(byte[] body, String prev_password, String post_password)
            throws KSException {
        // Decoding fills salt, iteration and algorithmId on this object; EncryptedPrivateKeyInfo
        // then sets algorithmId to 15 and draws a fresh 8-byte salt, but keeps the iteration count
        // read from the old file.
        KSPrivateKeyInfo keyInfo = this.dEncryptedPrivateKeyInfo(body, prev_password.getBytes());
        if (keyInfo == null)
            return null;

        // getBytes() uses the platform default charset, so a password string only matches if it
        // encodes to the same bytes as when the file was written. The random attribute is copied
        // so the new file still supports self-verification.
        return EncryptedPrivateKeyInfo(keyInfo.getDerPrivateKey(), post_password.getBytes(), keyInfo.getRandom());
    }

    private byte[] reencrypt(byte[] body, byte[] prev_password, byte[] post_password)
            throws KSException {
        KSPrivateKeyInfo keyInfo = this.dEncryptedPrivateKeyInfo(body, prev_password);
        if (keyInfo == null)
            return null;
        return EncryptedPrivateKeyInfo(keyInfo.getDerPrivateKey(), post_password, keyInfo.getRandom());
    }

    /**
     * 비밀번호 체크
     *
     * @param keyFilePath
     * @param password
     * @return
     */
    public boolean checkPwd(String keyFilePath, String password) {
        try {
            byte[] keyFile = KSUtil.readFile(keyFilePath);
            return checkPwd(keyFile, password);
        } catch (KSException kse) {
            return false;
        } catch (IOException ioe) {
            return false;
        }
    }

    public boolean checkBytePwd(String keyFilePath, byte[] password) {
        try {
            byte[] keyFile = KSUtil.readFile(keyFilePath);
            // Unlike checkPwd(String, String), an empty read result is answered with false before
            // any decryption.
            if (keyFile == null)
                return false;
            return checkBytePwd(keyFile, password);
        } catch (KSException kse) {
            return false;
        } catch (IOException ioe) {
            return false;
        }
    }

    public boolean checkPwd(byte[] keyFile, String password)
            throws KSException {
        // A null result from decoding means the password yielded no key info; malformed input
        // throws KSException to the caller instead of returning false.
        return (dEncryptedPrivateKeyInfo(keyFile, password.getBytes()) != null);
    }

    public boolean checkBytePwd(byte[] keyFile, byte[] password) throws KSException {
        return (dEncryptedPrivateKeyInfo(keyFile, password) != null);
    }

    /**
     * 파일 Decrypt 하기
     *
     * @param keyFile
     * @param password
     * @return byte[]
     * @throws KSException
     */
    public byte[] getDecryptedPrivateKey(byte[] keyFile, String password)
            throws KSException {
        return this.getDecryptedPrivateKey(keyFile, password.getBytes());
    }

    /**
     * 개인키 Decrypt 하기
     *
     * @param keyFile
     * @param password
     * @return byte[]
     * @throws KSException
     */
    public byte[] getDecryptedPrivateKey(byte[] keyFile, byte[] password)
            throws KSException {
        KSPrivateKeyInfo keyInfo = this.dEncryptedPrivateKeyInfo(keyFile, password);
        if (keyInfo == null) {
            return null;
        }
        // Cached only on success, so the self-verify methods can read the random from it right
        // after this call.
        this.xcPrivateKeyInfo = keyInfo;
        return keyInfo.getDerPrivateKey();

    }

    public KSPrivateKeyInfo getPrivateKeyInfo() throws KSException {
        if (xcPrivateKeyInfo == null) {
            throw new KSException(KSPkcs1PublicKey.decodeString(""));
        }
        return xcPrivateKeyInfo;
    }

    /**
     * 랜던 가져오기
     *
     * @param keyFile  path
     * @param password
     * @return byte[]
     */
    public byte[] getRandom(String keyFile, byte[] password) {
        try {
            byte[] myKey;


            myKey = KSUtil.readFile(keyFile);


            // Any exception, from the file read or from parsing, collapses into null, so callers
            // cannot tell a wrong password from a broken file.
            KSPrivateKeyInfo keyInfo = this.dEncryptedPrivateKeyInfo(myKey, password);
            if (keyInfo == null) {
                return null;
            }
            // The random is null when the decoded PrivateKeyInfo has no bytes after the private
            // key, because KSPrivateKeyInfo then leaves it unset.
            return keyInfo.getRandom();
        } catch (Exception e) {
            return null;
        }

    }

    /**
     * 랜던 가져오기
     *
     * @param myKey    키 파일 데이터
     * @param password
     * @return byte[]
     */
    public byte[] getRandom(byte[] myKey, String password) {

        try {
            KSPrivateKeyInfo keyInfo = this.dEncryptedPrivateKeyInfo(myKey, password.getBytes());
            if (keyInfo == null) {
                return null;
            }
            return keyInfo.getRandom();
        } catch (Exception e) {
            return null;
        }

    }

    /**
     * 랜던 가져오기
     *
     * @param keyFile  path
     * @param password
     * @return byte[]
     */
    public byte[] getRandom(String keyFile, String password) {
        return getRandom(keyFile, password.getBytes());
    }


    /**
     * 사용자 인증서의 본인확인 정보와 키파일의 랜덤값을 비교하여 사용자가 본인임을 확인한다.
     * userCertPath : 인증서 파일 경로( 본인확인 메시지 포함 )
     * keyFilePath : 가져갈 개인키 파일 경로
     * challenge : 본인확인 메시지
     * password : 개인키 복호 암호
     *
     * @return int - 결과코드 (0: 성공)
     */
    public int selfUserVerify(String userCertPath, String keyFilePath, String challenge, String password) {
        try {

            byte[] certFile = KSUtil.readFile(userCertPath);

            KSX509Util cert = new KSX509Util(certFile);

            byte[] vidMsg = cert.getVidMsg();                // step1. 인증서에서 본인확인 정보 가져오기

            int sinatureType = 0; // 0(SHA256), 1(SHA1)

            String signAlgo = cert.getSignatureAlgorithm();

            if (signAlgo == "") {
                sinatureType = 0;
            } else if (signAlgo == "") {
                sinatureType = 1;
            } else {
                return KSException.FAIL_PKCS_ETC;
            }

            // Decryption must succeed here because the lines below read the random from
            // xcPrivateKeyInfo, which this call sets.
            if (getDecryptedPrivateKey(KSUtil.readFile(keyFilePath), password) == null)
                return KSException.KS_INVALID_PASSWORD;

            // If the key info carries no random, random.length below throws and the catch returns
            // FAIL_PKCS_ETC.
            byte[] random = this.xcPrivateKeyInfo.getRandom();
            byte[] challengeBytes = challenge.getBytes();
            /*
             * step3. SEQUENCE { PrintableString(challenge), BIT STRING(random) } 를 두 번 해시하여 비교
             * */
            int indexTemp = 0;
            // Builds SEQUENCE { PrintableString challenge, BIT STRING random } by hand: 2 header
            // bytes, 2 plus the challenge, and 3 plus the random. With a 5-byte challenge and a
            // 20-byte random the array is 2 + 7 + 23 = 32 bytes.
            byte[] sender = new byte[1 + 1 + (1 + 1 + challengeBytes.length) + (1 + 1 + 1 + random.length)];

            sender[indexTemp++] = 48;
            // The content length is written as one byte, so the encoding is short-form DER only
            // while the content stays under 128 bytes; in the example above it is 7 + 23 = 30.
            byte senderLen = (byte) ((((1 + 1 + challengeBytes.length) + (1 + 1 + 1 + random.length)) & 0xff));
            sender[indexTemp++] = senderLen;

            // 0x13 is the DER PrintableString tag; its length likewise takes a single byte.
            sender[indexTemp++] = (byte) 0x13;
            byte bgLen = (byte) ((challengeBytes.length + 0x00) & 0xff);
            sender[indexTemp++] = bgLen;

            System.arraycopy(challengeBytes, 0, sender, indexTemp, challengeBytes.length);
            indexTemp += challengeBytes.length;


            // BIT STRING tag 3, whose length counts the leading 0x00 byte that states zero unused
            // bits, so 20 random bytes give length 21.
            sender[indexTemp++] = (byte) 3;
            sender[indexTemp++] = (byte) ((random.length + 1) & 0xff);
            sender[indexTemp++] = 0x00;
            System.arraycopy(random, 0, sender, indexTemp, random.length);

            /* 해시 수행 */
            byte[] output = new byte[32];
            byte[] output2 = new byte[32];

            // Hashes twice: first over sender, then over the 32-byte first digest. On the SHA-1
            // path digest returns new arrays, replacing the 32-byte buffers with 20-byte ones.
            if (sinatureType == 0) {    // SHA256
                KSNative.getInstance().SHA256(output, sender, sender.length);
                KSNative.getInstance().SHA256(output2, output, output.length);
            } else if (sinatureType == 1) {    // SHA1
                KSSha1 sha1 = new KSSha1();
                output = sha1.digest(sender);
                output2 = sha1.digest(output);
            }


            // 3. #########  두개비교해보기 ############
            for (int i = 0; i < ((sinatureType == 0) ? 32 : 20); i++) {    // 0(SHA256), 1(SHA1)
                // Only the first 32 bytes for SHA-256, or 20 for SHA-1, of the certificate value
                // are compared; the first differing byte returns the failure code. A vidMsg
                // shorter than that throws and ends in FAIL_PKCS_ETC.
                if (vidMsg[i] != output2[i])
                    return KSException.KS_FAIL_TO_SELF_VERIFY;
            }
        } catch (Exception e) {

            // Every exception above, from file reads, certificate parsing or decryption, becomes
            // FAIL_PKCS_ETC, while a decryption that merely yields no key info returns
            // KS_INVALID_PASSWORD.
            return KSException.FAIL_PKCS_ETC;
        }

        return 0;
    }

    /**
     * 사용자 인증서의 본인확인 정보와 키파일의 랜덤값을 비교하여 사용자가 본인임을 확인한다.
     * <p/>
     * userCertPath : 인증서 파일 경로( 본인확인 메시지 포함 )
     * keyFilePath : 가져갈 개인키 파일 경로
     * password : 개인키 복호 암호
     *
     * @param userCertPath 사용자 인증서 경로
     * @param keyFilePath  키 파일 경로
     * @param challenge    본인확인 메시지
     * @param password     개인키 복호 패스워드
     * @return int - 결과코드
     */
    public int selfUserByteVerify(String userCertPath, String keyFilePath, byte[] challenge, byte[] password) {
        // Same check as selfUserVerify with challenge and password as bytes; a hash mismatch
        // returns FAIL_PKCS_VERIFY instead of KS_FAIL_TO_SELF_VERIFY. removeBytes is applied to
        // challenge only after it was copied into sender, and to sender only after hashing, so
        // neither call can change the hash input.
        try {

            byte[] certFile = KSUtil.readFile(userCertPath);

            KSX509Util cert = new KSX509Util(certFile);

            byte[] vidMsg = cert.getVidMsg();                // step1. 인증서에서 본인확인 정보 가져오기

            int sinatureType = 0; // 0(SHA256), 1(SHA1)

            String signAlgo = cert.getSignatureAlgorithm();

            if (signAlgo == "") {
                sinatureType = 0;
            } else if (signAlgo == "") {
                sinatureType = 1;
            } else {
                return KSException.FAIL_PKCS_ETC;
            }

            byte[] keyFile = KSUtil.readFile(keyFilePath);


            if (this.getDecryptedPrivateKey(keyFile, password) == null)
                return KSException.KS_INVALID_PASSWORD;

            byte[] random = this.xcPrivateKeyInfo.getRandom();
            /*
             * step3. SEQUENCE { PrintableString(challenge), BIT STRING(random) } 를 두 번 해시하여 비교
             * */
            int indexTemp = 0;
            byte[] sender = new byte[1 + 1 + (1 + 1 + challenge.length) + (1 + 1 + 1 + random.length)];
            sender[indexTemp++] = 48;
            byte senderLen = (byte) ((((1 + 1 + challenge.length) + (1 + 1 + 1 + random.length)) & 0xff));
            sender[indexTemp++] = senderLen;

            sender[indexTemp++] = (byte) 0x13;
            byte bgLen = (byte) ((challenge.length + 0x00) & 0xff);
            sender[indexTemp++] = bgLen;

            System.arraycopy(challenge, 0, sender, indexTemp, challenge.length);
            indexTemp += challenge.length;

            sender[indexTemp++] = (byte) 3;
            sender[indexTemp++] = (byte) ((random.length + 1) & 0xff);
            sender[indexTemp++] = 0x00;
            System.arraycopy(random, 0, sender, indexTemp, random.length);

            /* 본인확인 메시지 삭제 */
            KSUtil.removeBytes(challenge);

            /* 해시 수행 */
            byte[] output = new byte[32];
            byte[] output2 = new byte[32];

            if (sinatureType == 0)    // SHA256
            {
                KSNative.getInstance().SHA256(output, sender, sender.length);
                KSNative.getInstance().SHA256(output2, output, output.length);
            } else if (sinatureType == 1)    // SHA1
            {
                KSSha1 sha1 = new KSSha1();
                output = sha1.digest(sender);
                output2 = sha1.digest(output);
            }


            /* 랜덤값 삭제 */
            KSUtil.removeBytes(sender);

            // 3. #########  두개비교해보기 ############
            for (int i = 0; i < ((sinatureType == 0) ? 32 : 20); i++)    // 0(SHA256), 1(SHA1)
            {
                if (vidMsg[i] != output2[i])
                    return KSException.FAIL_PKCS_VERIFY;
            }
        } catch (Exception e) {

            return KSException.FAIL_PKCS_ETC;
        }

        return 0;
    }
}

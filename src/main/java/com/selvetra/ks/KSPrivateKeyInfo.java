package com.selvetra.ks;

/**
 * <p/>
 * PrivateKeyInfo를 DER로 인코딩하는 객체
 */
public final class KSPrivateKeyInfo {

    private int version;
    private byte[] privateKeyAlgorithmId;
    private byte[] derPrivateKey;
    private byte[] random;

    /**
     * <pre>
     * PrivateKeyInfo ::= SEQUENCE
     * {
     * 	version 					Version, --- v1(0)
     * 	privateKeyAlgorithm			AlgorithmIdentifier,
     * 	privateKey					PrivateKey, --- OCTET STRING
     * 	attributes
     * 			[0] {
     * 				vidAttribute ,
     * 				20 Byte Random 값을 넣어둔다.
     * 			}
     * }
     * AlgorithmIdentifier ::= SEQUENCE
     * {
     * 	algorithm 			OBJECT IDENTIFIER, --- RSAEncryption
     * 	parameters 			ANY DEFINED BY algorithm OPTIONAL
     * }
     * PrivateKey ::= OCTET STRING
     *
     * </pre>
     *
     * @param derPrivateKey
     * @param random
     * @return byte[]
     */
    public byte[] EncodePrivateKeyInfo(byte[] derPrivateKey, byte[] random) {
        byte[] verDer = KSDer.INTEGER(0);            // <- version

        byte[] rsaEnc = KSOid.RSAEncryption;        // <- RSAEncryption

        byte[] keyOct = KSDer.OCTETSTRING(derPrivateKey);    // <- PrivateKey=Octet string

        /* random */
        byte[] attrs = null;
        int attrLen = 0;
        if (random != null) {
            attrs = KSOid.vidAttribute;
            attrLen = attrs.length + random.length;
        }


        byte[] param = new byte[verDer.length + rsaEnc.length + keyOct.length + attrLen];

        int offset = 0;
        System.arraycopy(verDer, 0, param, offset, verDer.length);
        offset += verDer.length;
        System.arraycopy(rsaEnc, 0, param, offset, rsaEnc.length);
        offset += rsaEnc.length;
        System.arraycopy(keyOct, 0, param, offset, keyOct.length);
        /* random*/
        offset += keyOct.length;
        if (attrLen != 0) {
            System.arraycopy(attrs, 0, param, offset, attrs.length);
            offset += attrs.length;
            System.arraycopy(random, 0, param, offset, random.length);
            offset += random.length;
        }

        byte[] out = KSDer.SEQUENCE(param);
        return out;
    }

    /**
     * param keyInfo DER로 인코딩된 PriavetKeyInfo를 가져온다.
     *
     * @param keyInfo
     * @throws KSException
     */
    public void DecodePrivateKeyInfo(byte[] keyInfo)
            throws KSException {
        int offset = 0;


        KSDerType seqType = KSDer.dSEQUENCE(keyInfo, offset);
        offset += seqType.ret;
        /** Version    v1(0) */
        KSDerType intType = KSDer.dINTEGER(keyInfo, offset);
        this.version = intType.num;
        offset += intType.ret;


        /** privateKeyAlgorithm*/
        KSDerType seqNextType = KSDer.dSEQUENCE(keyInfo, offset);
        int totalRetLength = seqNextType.ret + seqNextType.len;
        this.privateKeyAlgorithmId = new byte[totalRetLength];

        System.arraycopy(keyInfo, offset, this.privateKeyAlgorithmId, 0, totalRetLength);
        offset += totalRetLength;

        /** privateKey*/
        KSDerType octType = KSDer.dOCTETSTRING(keyInfo, offset);
        this.derPrivateKey = octType.dest;
        offset += octType.ret;

        /** random : 마지막 20 바이트 (attributes가 있을 때만) */
        if (offset < keyInfo.length) {
            this.random = new byte[20];
            System.arraycopy(keyInfo, keyInfo.length - 20, this.random, 0, 20);
        }
    }

    public KSPrivateKeyInfo() {
    }

    public KSPrivateKeyInfo(byte[] priavetKeyInfo) throws KSException {

        DecodePrivateKeyInfo(priavetKeyInfo);

    }

    public KSPrivateKeyInfo(byte[] privateKey, byte[] random) throws KSException {

        DecodePrivateKeyInfo(EncodePrivateKeyInfo(privateKey, random));
    }

    /**
     * @return version
     */
    public int getVersion() {
        return this.version;
    }

    /**
     * @return 개인키 아이디
     */
    public byte[] getPrivateKeyAlgorithmId() {
        return this.privateKeyAlgorithmId;
    }

    /**
     * @return 개인키
     */
    public byte[] getDerPrivateKey() {
        return this.derPrivateKey;
    }

    /**
     * @return random값
     */
    public byte[] getRandom() {
        return this.random;
    }
}

package com.selvetra.ks;

/**
 * <p/>
 * 개인키를 암호화한다
 */
public class KSPkcs8 {
    private int algorithmId = 15;
    private int iteration;
    private byte[] salt;
    private byte[] iv;
    private int schemeId;

    /**
     * 기본 반복회수(1024)를 사용하는 객체 생성
     */
    public KSPkcs8() {
        iteration = 1024;
    }

    /**
     * @param keepCount 개인키 암호화시 반복횟수
     */
    public KSPkcs8(int keepCount) {
        iteration = keepCount;
    }

    /**
     * 데이터를 PKCS#5(RFC2898) 방식으로 암호화한다.
     *
     * @param data     암호화 대상데이터
     * @param pakePass password
     * @return byte[] -->  OctetString으로 encryptedData 만들어서 리턴 (지원하지 않는 알고리즘이면 null)
     * @throws KSException
     */
    public byte[] EncryptedData(byte[] data, byte[] pakePass)
            throws KSException {
        byte[] encryptedData;
        switch (algorithmId) {
            // PBES1 계열
            case 4:
            case 15:
                KSPkcs5 pkcs5Pbes1 = new KSPkcs5();
                encryptedData = pkcs5Pbes1.Pbes1Encrypt(data, pakePass, salt, iteration);
                break;
            // PBES2
            case 13:
                KSPkcs5 pkcs5 = new KSPkcs5(iv);
                encryptedData = pkcs5.Pbes2Encrypt(data, pakePass, salt, iteration);
                break;
            default:
                return null;
        }

        byte[] der = KSDer.OCTETSTRING(encryptedData);
        return der;
    }

    /**
     * OctetString은 풀어서 리턴해준다.
     * <p/>
     * 즉, 바이트 데이터에서 EncryptedData() 부분을 다 풀게 되는 된다.
     *
     * @param data     EncryptedData(SEQUENCE)
     * @param offset
     * @param password
     * @return byte[]
     * @throws KSException
     */
    public byte[] dEncryptedData(byte[] data, int offset, byte[] password)
            throws KSException {
        int ret;
        byte[] encryptedData;
        KSDerType derType = KSDer.dOCTETSTRING(data, offset);
        encryptedData = derType.dest;
        ret = derType.ret;
        byte[] privateKey;
        switch (algorithmId) {
            case 4:
            case 15:
            case 20:
            case 12: {
                /**
                 * PBES1 계열 알고리즘을 사용하여 개인키를 복호화하는 경우
                 * */
                KSPkcs5 pkcs5 = new KSPkcs5();
                pkcs5.setAlgorithmId(algorithmId);
                privateKey = pkcs5.Pbes1Decrypt(encryptedData, password, salt, iteration);
            }
            break;

            case 13: {
                /**
                 * PBES2 를 사용하여 개인키를 복호화하는 경우
                 * */
                KSPkcs5 pkcs5 = new KSPkcs5(iv);
                pkcs5.setAlgorithmId(schemeId);
                privateKey = pkcs5.Pbes2Decrypt(encryptedData, password, salt, iteration);
            }
            break;

            default:
                throw new KSException(KSTdes.decodeString(""));
        }
        return privateKey;
    }

    /**
     * PBES1 적용시 파라미터
     * <p/>
     * <pre>
     * PBES1-params ::= SEQUENCE {
     *     salt OCTET STRING,
     *     iterationCount INTEGER }
     * </pre>
     *
     * @return byte[]
     * @throws KSException
     */
    public byte[] PBESParameter() throws KSException {
        KSRand rand = new KSRand();
        salt = rand.getRandByte(8);

        byte[] saltDer = KSDer.OCTETSTRING(salt);
        byte[] iterDER = KSDer.INTEGER(iteration);
        byte[] param = new byte[saltDer.length + iterDER.length];
        System.arraycopy(saltDer, 0, param, 0, saltDer.length);
        System.arraycopy(iterDER, 0, param, saltDer.length, iterDER.length);

        byte[] out = KSDer.SEQUENCE(param);
        return out;
    }

    /**
     * 암호화 알고리즘
     *
     * <pre>
     * EncryptionAlgorithmIdentifier ::= AlgorithmIdentifier
     *
     * AlgorithmIdentifier ::= SEQUENCE {
     *         			algorithm				OBJECT IDENTIFIER,
     *         			parameters			ANY DEFINED BY algorithm 	OPTIONAL }
     * </pre>
     *
     * @return byte[]
     * @throws KSException
     */
    public byte[] EncryptionAlgorithmIdentifier() throws KSException {
        byte[] AlgorithmIdentifier = KSOid.pbeWithSHA1AndSEED1;
        algorithmId = 15;
        byte[] param = PBESParameter();
        byte[] param1 = new byte[AlgorithmIdentifier.length + param.length];
        System.arraycopy(AlgorithmIdentifier, 0, param1, 0, AlgorithmIdentifier.length);
        System.arraycopy(param, 0, param1, AlgorithmIdentifier.length, param.length);
        byte[] der = KSDer.SEQUENCE(param1);
        return der;

    }

    /**
     * PckcsPrivateKeyInfo 암호화
     * <p/>
     * <pre>
     * EncryptedPrivateKeyInfo ::= SEQUENCE
     * {
     * 	encryptionAlgorithm 				EncryptionAlgorithmIdentifier,
     * 	encryptedData 						EncryptedData
     * }
     * EncryptionAlgorithmIdentifier ::= SEQUENCE
     * {
     * 	algorithm 							OBJECT IDENTIFIER,
     * 	parameters 							ANY DEFINED BY algorithm OPTIONAL
     * }
     * EncryptedData ::= OCTET STRING
     *
     * </pre>
     *
     * @param derPrivateKey light private key
     * @param pakePass      password
     * @param random        random값
     * @return PckcsPrivateKeyInfo 암호화된 개인키 정보
     * @throws KSException
     */
    public byte[] EncryptedPrivateKeyInfo(byte[] derPrivateKey, byte[] pakePass, byte[] random)
            throws KSException {
        byte[] algIdentifier = EncryptionAlgorithmIdentifier();
        KSPrivateKeyInfo prvKeyInfo = new KSPrivateKeyInfo();
        byte[] bytePrivateKeyInfo = prvKeyInfo.EncodePrivateKeyInfo(derPrivateKey, random);
        byte[] encData = EncryptedData(bytePrivateKeyInfo, pakePass);
        byte[] keyInfo = new byte[algIdentifier.length + encData.length];
        System.arraycopy(algIdentifier, 0, keyInfo, 0, algIdentifier.length);
        System.arraycopy(encData, 0, keyInfo, algIdentifier.length, encData.length);
        return KSDer.SEQUENCE(keyInfo);
    }

    /**
     * @param data     EncryptedPrivateKeyInfo
     * @param password
     * @return KSPrivateKeyInfo
     * @throws KSException
     */
    public KSPrivateKeyInfo dEncryptedPrivateKeyInfo(byte[] data, byte[] password)
            throws KSException {

        int offset = 0;
        KSDerType derType = KSDer.dSEQUENCE(data, offset);
        offset += derType.ret;

        /** encryptionAlgorithm */
        offset += dEncryptionAlgorithmIdentifier(data, offset);
        /** encryptedData */
        /** !!!! 만약 여기서 널 이 나오면 ! 비밀번호가 틀렸다 */
        byte[] encryptedData = dEncryptedData(data, offset, password);

        if (encryptedData == null) {
            return null;
        }

        KSPrivateKeyInfo keyInfo = new KSPrivateKeyInfo(encryptedData);

        return keyInfo;

    }

    public int dEncryptionAlgorithmIdentifier(byte[] data, int offset)
            throws KSException {
        int start = offset;
        KSDerType seqDerType = KSDer.dSEQUENCE(data, offset);
        offset += seqDerType.ret;
        KSDerType oid_type = KSDer.dOBJECTIDENTIFIER(data, offset);
        offset += oid_type.ret;
        byte[] temp = oid_type.dest;
        int ret;
        if (KSDer.byteCompare(temp, 0, KSOid.pbes1WithSHA1AndARIA, 2, temp.length) == 0) {
            algorithmId = 20;
            ret = dPBESParam(data, offset);
        } else if (temp.length == KSOid.p12kdfWithSHA1AndSEED.length - 2 &&
                KSDer.byteCompare(temp, 0, KSOid.p12kdfWithSHA1AndSEED, 2, temp.length) == 0) {
            algorithmId = 12;
            ret = dPBESParam(data, offset);
        } else if (KSDer.byteCompare(temp, 0, KSOid.idPBES2, 2, temp.length) == 0) {
            algorithmId = 13;
            ret = dPBES2Param(data, offset);
        } else if (KSDer.byteCompare(temp, 0, KSOid.pbeWithSHA1AndSEED, 2, temp.length) == 0) {
            algorithmId = 4;
            ret = dPBESParam(data, offset);
        } else if (KSDer.byteCompare(temp, 0, KSOid.pbeWithSHA1AndSEED1, 2, temp.length) == 0) {
            algorithmId = 15;
            ret = dPBESParam(data, offset);
        } else {
            throw new KSException(KSTdes.decodeString(""));
        }

        offset += ret;

        return offset - start;
    }

    public int dPBESParam(byte[] data, int pos)
            throws KSException {
        int offset = pos;
        KSDerType seqDerType = KSDer.dSEQUENCE(data, pos);
        offset += seqDerType.ret;

        int seqEndOffset = offset + seqDerType.len;

        KSDerType saltDerType = KSDer.dOCTETSTRING(data, offset);
        salt = saltDerType.dest;
        offset += saltDerType.ret;


        KSDerType derType = KSDer.dINTEGER(data, offset);
        /** 키 반복 회수 */
        iteration = derType.num;
        offset += derType.ret;

        /** 시퀀스에 선택 INTEGER 항목이 더 있으면 건너뛴다 */
        if (seqEndOffset > offset) {
            KSDerType ivType = KSDer.dINTEGER(data, offset);
            offset += ivType.ret;
        }


        int ret = offset - pos;
        return ret;

    }

    public int dPBES2Param(byte[] data, int pos)
            throws KSException {
        int offset = pos;
        KSDerType seqDerType = KSDer.dSEQUENCE(data, offset);
        offset += seqDerType.ret;
        /** keyDerivationFunc */
        offset += dKeyDerivationFunc(data, offset);

        /** encryptionScheme */
        offset += dEncryptionScheme(data, offset);
        int ret = offset - pos;
        return ret;
    }

    /**
     * <p>
     * <pre>
     *                                     keyDerivationFunc
     * 	AlgorithmIdentifier    id-PBKDF2
     * 		 PBKDF2-params ::= SEQUENCE {
     * 	 			 salt     OCTET STRING,
     * 	 			 iterationCount INTEGER,
     * 				 keyLength INTEGER OPTIONAL
     * 	 		 }
     * </pre>
     *
     * @param data
     * @param pos
     * @return 길이
     * @throws KSException
     */
    public int dKeyDerivationFunc(byte[] data, int pos)
            throws KSException {
        int offset = pos;
        KSDerType derType = KSDer.dSEQUENCE(data, offset);
        offset += derType.ret;
        KSDerType oidType = KSDer.dOBJECTIDENTIFIER(data, offset);
        offset += oidType.ret;
        byte[] kdf = oidType.dest;
        if (KSDer.byteCompare(kdf, 0, KSOid.idPBKDF2, 2, kdf.length) == 0) {
            int ret = dPBESParam(data, offset);
            offset += ret;
        } else {
            throw new KSException(KSTdes.decodeString(""));
        }
        return offset - pos;
    }

    /**
     * encryptionScheme 의 알고리즘과 IV 를 읽는다.
     *
     * @param data
     * @param offset
     * @return 길이
     * @throws KSException
     */
    public int dEncryptionScheme(byte[] data, int offset)
            throws KSException {
        int _offset = offset;

        KSDerType derType = KSDer.dSEQUENCE(data, offset);
        offset += derType.ret;

        KSDerType oidType = KSDer.dOBJECTIDENTIFIER(data, offset);
        offset += oidType.ret;
        byte[] oidbyte = oidType.dest;
        if (KSDer.byteCompare(oidbyte, 0, KSOid.pbeWithSHA1AndARIA, 2, oidbyte.length) == 0) {
            schemeId = 20;
        } else if (KSDer.byteCompare(oidbyte, 0, KSOid.pbeWithSHA1AndSEED, 2, oidbyte.length) == 0) {
            schemeId = 4;
        } else if (KSDer.byteCompare(oidbyte, 0, KSOid.pbeWithSHA1AndSEED1, 2, oidbyte.length) == 0) {
            schemeId = 15;
        } else if (KSDer.byteCompare(oidbyte, 0, KSOid.pbeWith3KeyTDES, 2, oidbyte.length) == 0) {
            schemeId = 3;
        } else {
            throw new KSException(KSTdes.decodeString(""));
        }

        KSDerType ivOctType = KSDer.dOCTETSTRING(data, offset);
        iv = ivOctType.dest;
        offset += ivOctType.ret;
        return offset - _offset;
    }

    public int getAlgorithmId() {
        return algorithmId;
    }

    public void setAlgorithmId(int algorithmId) {
        this.algorithmId = algorithmId;
    }

    public void setIteration(int iteration) {
        this.iteration = iteration;
    }
}

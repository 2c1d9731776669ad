package com.lordara.xsafe.cert;

import org.jetbrains.annotations.NotNull;

/**
 * Plain data holder with public mutable fields. The constructors and set keep privKeyPath equal to
 * priPath and expire consistent with expired, but direct field writes do not.
 */
public class CertInfo {
    public static final String FILTER_ISSUER_CN = "ISSUER_CN"; //발급기관 CN으로 필터링
    public static final String FILTER_EXPIRED = "EXPIRED"; //만료 여부로 필터링
    public static final String FILTER_ISSUER_DN = "ISSUER_DN"; //발급기관 DN으로 필터링
    public static final String FILTER_OID = "OID"; //OID로 필터링
    public static final String FILTER_OID_ALIAS = "OID_ALIAS"; //OID Alias로 필터링
    public static final String FILTER_SUBJECT_DN = "SUBJECT_DN";
    public static final String FILTER_SERIAL_NUMBER = "SERIAL_NUMBER";

    /**
     * These codes start at 0 and differ from INISAFEXSAFE.storageType. Internal storage is 1 here
     * but 2 in storageType.
     */
    public static final int EXTERNAL_STORAGE = 0; //외부 메모리(SD카드)를 이용
    public static final int INTERNAL_STORAGE = 1; //내부 메모리를 이용
    public static final int ATON_WHITEBOX_STORAGE = 2; //ATON 화이트박스 저장소를 이용

    /**
     * 인증서 인덱스
     */
    public int index;

    /**
     * 인증서 ID
     */
    public String certId;

    /**
     * 사용자
     */
    public String user;

    /**
     * 발급자
     */
    public String issuer;

    /**
     * 인증서의 종류
     */
    public String type;

    /**
     * 만료일
     */
    public String expireDate;

    /**
     * 경과 여부
     */
    public boolean expired;

    /**
     * 사용자가 임의로 세팅한 만료일
     */
    public String beforeDate;

    /**
     * 일련번호
     */
    public String serialNumber;

    /**
     * 인증서 OID list
     */
    public String oid;

    /**
     * 인증서 경로
     *
     * certPath와 동일함
     */
    public String path;

    /**
     * 인증서 경로
     */
    public String certPath;

    /**
     * 개인키 경로
     */
    public String priPath;

    /**
     * 개인키 경로
     *
     * priPath와 동일함
     */
    public String privKeyPath;

    /**
     * 인증서 내 subject DN 값
     */
    public String subjectDn;

    /**
     * 인증서 내 issuer DN 값
     */
    public String issuerDn;

    /**
     * 인증서가 저장된 스토리지의 위치
     */
    public int storage;

    /**
     * 만료 여부 문자열 (만료시 "1", 아니면 "0")
     */
    public String expire;

    /**
     * CertInfo 기본생성자
     */
    public CertInfo() {

    }

    /**
     * CertInfo 생성자
     *
     * @param index 인증서 인덱스
     * @param user 사용자
     * @param issuer 발급자
     * @param type 인증서 종류
     * @param expire 만료 여부 문자열
     * @param path 인증서 경로
     * @param certPath 인증서 경로
     * @param priPath 개인키 경로
     */
    public CertInfo(int index, String user, String issuer, String type, String expire, String path, String certPath, String priPath) {
        // This constructor leaves expired false, expireDate, certId, oid and the DNs null, and
        // storage 0, which equals EXTERNAL_STORAGE. As a result, expire "1" can coexist with
        // expired false.
        this.index = index;
        this.user = user;
        this.issuer = issuer;
        this.type = type;
        this.expire = expire;
        // path is taken as given and is not copied from certPath, so the two can differ.
        this.path = path;
        this.certPath = certPath;
        this.priPath = priPath;
        // privKeyPath always mirrors priPath.
        this.privKeyPath = priPath;
    }

    /**
     * CertInfo 생성자
     *
     * @param index 인증서 인덱스
     * @param user 사용자
     * @param issuer 발급자
     * @param type 인증서 종류
     * @param expired 경과 여부
     * @param expireDate 만료일
     * @param beforeDate 사용자가 임의로 세팅한 만료일
     * @param serialNumber 일련번호
     * @param certPath 인증서 경로
     * @param priPath 개인키 경로
     * @param oid OID list
     * @param subjectDn 인증서 내 subject DN 값
     * @param issuerDn 인증서 내 issuer DN 값
     * @param storage 인증서가 저장된 스토리지 위치
     */
    public CertInfo(int index, String user, String issuer, String type, boolean expired, String expireDate, String beforeDate, String serialNumber, String path, String certPath, String priPath, String oid, String subjectDn, String issuerDn, int storage) {
        // Same as the full constructor except certId, which stays null.
        this.index = index;
        this.user = user;
        this.issuer = issuer;
        this.type = type;
        this.expireDate = expireDate;
        this.expired = expired;
        // expire is derived from expired: true gives "1" and false gives "0".
        this.expire = this.expired ? "1" : "0";
        this.beforeDate = beforeDate;
        this.serialNumber = serialNumber;
        this.oid = oid;
        this.path = path;
        this.certPath = certPath;
        this.priPath = priPath;
        this.privKeyPath = priPath;
        this.subjectDn = subjectDn;
        this.issuerDn = issuerDn;
        this.storage = storage;
    }

    /**
     * CertInfo 생성자
     *
     * @param index 인증서 인덱스
     * @param certId 인증서 ID
     * @param user 사용자
     * @param issuer 발급자
     * @param type 인증서 종류
     * @param expired 경과 여부
     * @param expireDate 만료일
     * @param beforeDate 사용자가 임의로 세팅한 만료일
     * @param serialNumber 일련번호
     * @param certPath 인증서 경로
     * @param priPath 개인키 경로
     * @param oid OID list
     * @param subjectDn 인증서 내 subject DN 값
     * @param issuerDn 인증서 내 issuer DN 값
     * @param storage 인증서가 저장된 스토리지 위치
     */
    public CertInfo(int index, String certId, String user, String issuer, String type, boolean expired, String expireDate, String beforeDate, String serialNumber, String path, String certPath, String priPath, String oid, String subjectDn, String issuerDn, int storage) {
        this.index = index;
        this.certId = certId;
        this.user = user;
        this.issuer = issuer;
        this.type = type;
        this.expireDate = expireDate;
        this.expired = expired;
        this.expire = this.expired ? "1" : "0";
        this.beforeDate = beforeDate;
        this.serialNumber = serialNumber;
        this.oid = oid;
        this.path = path;
        this.certPath = certPath;
        this.priPath = priPath;
        this.privKeyPath = priPath;
        this.subjectDn = subjectDn;
        this.issuerDn = issuerDn;
        this.storage = storage;
    }

    /**
     * 일련번호 반환
     * @return 일련번호 스트링
     */
    public String getSerialNumber() {
        return serialNumber;
    }

    /**
     * 각각의 멤버변수 set함
     *
     * @param index 인증서 인덱스
     * @param certId 인증서 ID
     * @param user 사용자
     * @param issuer 발급자
     * @param type 인증서 종류
     * @param expired 경과 여부
     * @param expireDate 만료일
     * @param beforeDate 사용자가 임의로 세팅한 만료일
     * @param serialNumber 일련번호
     * @param certPath 인증서 경로
     * @param priPath 개인키 경로
     * @param oid OID list
     * @param subjectDn 인증서 내 subject DN 값
     * @param issuerDn 인증서 내 issuer DN 값
     * @param storage 인증서가 저장된 스토리지 위치
     */
    public void set(int index, String certId, String user, String issuer, String type, boolean expired, String expireDate, String beforeDate, String serialNumber, String path, String certPath, String priPath, String oid, String subjectDn, String issuerDn, int storage) {
        // Overwrites every field, exactly like the full constructor, so one instance can be
        // refilled in place.
        this.index = index;
        this.certId = certId;
        this.user = user;
        this.issuer = issuer;
        this.type = type;
        this.expireDate = expireDate;
        this.expired = expired;
        this.expire = this.expired ? "1" : "0";
        this.beforeDate = beforeDate;
        this.serialNumber = serialNumber;
        this.oid = oid;
        this.path = path;
        this.certPath = certPath;
        this.priPath = priPath;
        this.privKeyPath = priPath;
        this.subjectDn = subjectDn;
        this.issuerDn = issuerDn;
        this.storage = storage;
    }

    @Override
    @Deprecated
    @NotNull
    public String toString() {
        // Values are joined as they are, without encoding. The "expire" key carries expireDate,
        // not the expire field. certId, paths, oid, DNs and storage are left out.
        return "index=" + index + "&user=" + user + "&issuer=" + issuer + "&type=" + type + "&expire=" + expireDate + "&expired=" + (expired ? "1" : "0") + "&beforeDate=" + beforeDate + "&serialNumber=" + serialNumber;
    }

}

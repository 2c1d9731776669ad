package com.soltato.ssl;

/**
 * ClientHello 에 쓰는 클라이언트 값: 프로토콜 버전 (주, 부).
 */
public class ClientHelloInfo {
    private final byte majorVersion;
    private final byte minorVersion;

    public ClientHelloInfo(byte majorVersion, byte minorVersion) {
        this.majorVersion = majorVersion;
        this.minorVersion = minorVersion;
    }

    public byte getMajorVersion() {
        return majorVersion;
    }

    public byte getMinorVersion() {
        return minorVersion;
    }

    /** {주, 부} 두 바이트 */
    public byte[] getVersion() {
        return new byte[]{majorVersion, minorVersion};
    }
}

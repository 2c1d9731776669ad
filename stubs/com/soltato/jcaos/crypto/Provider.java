package com.soltato.jcaos.crypto;

/** The spongycastle provider the jcaos stand-ins compute with. */
final class Provider {
    static final java.security.Provider SC = new org.spongycastle.jce.provider.BouncyCastleProvider();

    private Provider() {
    }
}

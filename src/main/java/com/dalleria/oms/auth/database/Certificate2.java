package com.dalleria.oms.auth.database;

public class Certificate2 {
    private byte[] aaid;
    private String issuer;
    private int seq;
    private byte[] cert;
    private String algorithm;
    private int flags;
    private byte[] key;
    private byte[] nonce;
    private String name;

    public byte[] getAaid() {
        return aaid;
    }

    public void setAaid(byte[] aaid) {
        this.aaid = aaid;
    }

    public String getIssuer() {
        return issuer;
    }

    public void setIssuer(String issuer) {
        this.issuer = issuer;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }

    public byte[] getCert() {
        return cert;
    }

    public void setCert(byte[] cert) {
        this.cert = cert;
    }

    public String getAlgorithm() {
        return algorithm;
    }

    public void setAlgorithm(String algorithm) {
        this.algorithm = algorithm;
    }

    public int getFlags() {
        return flags;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    public byte[] getKey() {
        return key;
    }

    public void setKey(byte[] key) {
        this.key = key;
    }

    public void setNonce(byte[] nonce) {
        this.nonce = nonce;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}

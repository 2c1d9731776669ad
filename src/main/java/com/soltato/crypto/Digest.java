package com.soltato.crypto;

/**
 * 메시지 다이제스트: init 후 update 로 넣고 doFinal 로 결과를 받는다.
 */
public interface Digest {
    void init();

    void update(byte[] input) throws AlgorithmException;

    byte[] doFinal();

    /** 결과 길이 (바이트) */
    int getLength();
}

package com.soltato.crypto;

/**
 * 암호 알고리즘 사용 중 오류 (초기화하지 않은 다이제스트 사용 등).
 */
public class AlgorithmException extends Exception {
    public AlgorithmException(String message) {
        super(message);
    }
}

package com.soltato.ssl;

/**
 * SSL 모듈 설정: 신뢰 인증서 등을 찾는 기본 경로.
 */
public class SslConfig {
    public static String basePath = "";
}

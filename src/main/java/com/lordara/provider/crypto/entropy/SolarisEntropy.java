package com.lordara.provider.crypto.entropy;

/**
 * 엔트로피 수집 (이 OS 용): 난수 장치와 시스템 정보에서 모으는 방법은 AixEntropy 와 같다.
 */
class SolarisEntropy extends AixEntropy {
    SolarisEntropy(String algorithm) {
        super(algorithm);
    }
}

package com.soltato.math;

/**
 * 부호 없는 큰 정수 (값을 바꿔 가며 계산하는 용도). 크기는 intLen 개의 int (큰 쪽부터) 이다.
 */
class MutableBigInteger {
    int[] value;
    int intLen;

    MutableBigInteger() {
        value = new int[1];
        intLen = 0;
    }

    MutableBigInteger(int val) {
        value = new int[]{val};
        intLen = val == 0 ? 0 : 1;
    }

    MutableBigInteger(MutableBigInteger val) {
        intLen = val.intLen;
        value = new int[Math.max(1, intLen)];
        System.arraycopy(val.value, 0, value, 0, intLen);
    }

    java.math.BigInteger magnitude() {
        java.math.BigInteger result = java.math.BigInteger.ZERO;
        for (int i = 0; i < intLen; i++) {
            result = result.shiftLeft(32).add(java.math.BigInteger.valueOf(value[i] & 0xFFFFFFFFL));
        }
        return result;
    }

    void setMagnitude(java.math.BigInteger mag) {
        int n = (mag.bitLength() + 31) / 32;
        value = new int[Math.max(1, n)];
        intLen = n;
        for (int i = n - 1; i >= 0; i--) {
            value[i] = mag.intValue();
            mag = mag.shiftRight(32);
        }
    }

    /** this += addend */
    void add(MutableBigInteger addend) {
        setMagnitude(magnitude().add(addend.magnitude()));
    }

    /** this = |this - b|; returns 1 when this was larger, -1 when smaller, 0 when equal. */
    int subtract(MutableBigInteger b) {
        java.math.BigInteger a = magnitude();
        java.math.BigInteger c = b.magnitude();
        int cmp = a.compareTo(c);
        setMagnitude(a.subtract(c).abs());
        return cmp;
    }
}

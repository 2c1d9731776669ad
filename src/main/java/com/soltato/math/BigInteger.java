package com.soltato.math;

/**
 * 큰 정수: java.math.BigInteger 와 같고, MutableBigInteger 와 부호에서도 만들 수 있다.
 */
public class BigInteger extends java.math.BigInteger {
    public BigInteger(byte[] val) {
        super(val);
    }

    public BigInteger(String val) {
        super(val);
    }

    BigInteger(MutableBigInteger val, int sign) {
        super(val.magnitude().multiply(java.math.BigInteger.valueOf(sign == 0 ? 1 : sign)).toByteArray());
    }

    public BigInteger add(BigInteger val) {
        return new BigInteger(super.add(val).toByteArray());
    }
}

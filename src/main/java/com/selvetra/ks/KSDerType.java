package com.selvetra.ks;

/**
 * DER 항목 하나를 읽은 결과: ret (읽은 길이), len (내용 길이), dest (내용), num (정수 값).
 */
public class KSDerType {
    public int ret;
    public int len;
    public byte[] dest;
    public int num;
}

package com.selvetra.ks;

/**
 * 간단한 DER 읽기/쓰기. 읽기는 offset 의 항목을 풀어 KSDerType 으로 돌려준다: SEQUENCE 는 머리 길이를,
 * 나머지는 항목 전체 길이를 ret 으로 준다 (SEQUENCE 는 안으로 들어가고 나머지는 지나간다).
 */
public final class KSDer {
    private KSDer() {
    }

    private static KSDerType read(byte[] data, int offset, int tag, boolean enter) throws KSException {
        if (data == null || offset >= data.length || (data[offset] & 0xFF) != tag) {
            throw new KSException(KSException.FAIL_PKCS_ETC);
        }
        int pos = offset + 1;
        int len = data[pos++] & 0xFF;
        if (len > 0x80) {
            int n = len & 0x7F;
            len = 0;
            for (int i = 0; i < n; i++) {
                len = (len << 8) | (data[pos++] & 0xFF);
            }
        }
        KSDerType type = new KSDerType();
        type.len = len;
        type.dest = java.util.Arrays.copyOfRange(data, pos, pos + len);
        type.ret = enter ? pos - offset : pos - offset + len;
        if (tag == 0x02) {
            type.num = new java.math.BigInteger(type.dest).intValue();
        }
        return type;
    }

    public static KSDerType dSEQUENCE(byte[] data, int offset) throws KSException {
        return read(data, offset, 0x30, true);
    }

    public static KSDerType dOCTETSTRING(byte[] data, int offset) throws KSException {
        return read(data, offset, 0x04, false);
    }

    public static KSDerType dINTEGER(byte[] data, int offset) throws KSException {
        return read(data, offset, 0x02, false);
    }

    public static KSDerType dOBJECTIDENTIFIER(byte[] data, int offset) throws KSException {
        return read(data, offset, 0x06, false);
    }

    private static byte[] tlv(int tag, byte[] content) {
        int len = content.length;
        byte[] header;
        if (len < 0x80) {
            header = new byte[]{(byte) tag, (byte) len};
        } else if (len < 0x100) {
            header = new byte[]{(byte) tag, (byte) 0x81, (byte) len};
        } else if (len < 0x10000) {
            header = new byte[]{(byte) tag, (byte) 0x82, (byte) (len >> 8), (byte) len};
        } else {
            header = new byte[]{(byte) tag, (byte) 0x83, (byte) (len >> 16), (byte) (len >> 8), (byte) len};
        }
        byte[] out = java.util.Arrays.copyOf(header, header.length + len);
        System.arraycopy(content, 0, out, header.length, len);
        return out;
    }

    public static byte[] SEQUENCE(byte[] content) {
        return tlv(0x30, content);
    }

    public static byte[] OCTETSTRING(byte[] content) {
        return tlv(0x04, content);
    }

    public static byte[] INTEGER(int value) {
        return tlv(0x02, java.math.BigInteger.valueOf(value).toByteArray());
    }

    /** 0 이면 a[aOff..] 와 b[bOff..] 의 len 바이트가 같다. */
    public static int byteCompare(byte[] a, int aOff, byte[] b, int bOff, int len) {
        if (a == null || b == null || aOff + len > a.length || bOff + len > b.length) {
            return -1;
        }
        for (int i = 0; i < len; i++) {
            if (a[aOff + i] != b[bOff + i]) {
                return (a[aOff + i] & 0xFF) - (b[bOff + i] & 0xFF);
            }
        }
        return 0;
    }
}

/*
 * Produces random byte arrays by refilling a 20-byte buffer from SecureRandom and copying it out
 * block by block.
 */
package com.selvetra.ks;

import java.security.SecureRandom;

/**
 * <p/>
 * 랜덤바이트를 만드는 유틸
 */
public final class KSRand {

    private int blockSize = 20;
    private short counter;
    private byte[] extraSeed = new byte[0];
    private byte[] buffer = new byte[blockSize];
    private boolean zeroFill = false;
    private final SecureRandom secureRandom = new SecureRandom();


    private void updateBuffer() {
        secureRandom.nextBytes(buffer);
    }

    public KSRand() {
        counter = 0;
    }

    public KSRand(short seed) {
        counter = seed;
    }

    /**
     * Copies whole 20-byte blocks while more than 20 bytes remain, then refills once for the tail:
     * count 45 gives blocks at 0 and 20 plus 5 bytes, count 40 gives one loop block and a 20-byte
     * tail, count 0 returns an empty array.
     */
    public byte[] getRandByte(int count) {
        byte[] out;
        if (!zeroFill) {
            out = new byte[count];

            int offset = 0;
            while (count - offset > blockSize) {
                updateBuffer();
                System.arraycopy(buffer, 0, out, offset, blockSize);
                offset += blockSize;
            }

            if (count - offset > 0) {
                updateBuffer();
                System.arraycopy(buffer, 0, out, offset, count - offset);
            }

        } else {
            out = new byte[count];
            for (int i = 0; i < count; i++) {
                out[i] = (byte) '0';
            }
        }

        return out;
    }


}

package com.dalleria.touchen.onepass.sdk.common;

/**
 * This class implements the Secure Hash Algorithm (SHA-1).
 */
public class Sha1Digest {

    private static final int ROUND1_CONSTANT = 0x5a827999;
    private static final int ROUND2_CONSTANT = 0x6ed9eba1;
    private static final int ROUND3_CONSTANT = 0x8f1bbcdc;
    private static final int ROUND4_CONSTANT = 0xca62c1d6;
    
    private static final int DIGEST_LENGTH = 20;
    /**
     * index of the next word in the word schedule.
     */
    private int wordIndex;
    private int h0;
    private int h1;
    private int h2;
    private int h3;
    private int h4;
    /**
     * word buffer. (32 * 80 = 2560 bits needed)
     */
    private int[] schedule = new int[80];
    private byte[] buffer = new byte[4];
    private int bufferOffset = 0;
    private long byteCount;

    /**
     * Standard constructor
     */
    public Sha1Digest() {
        reset();
    }

    /**
     * Process one 32b word of input data. <br>
     * The method processWord (byte[] input, int offset) converts 4 bytes of
     * input to one int (a word) and stores them in the word buffer.
     * 
     * @param input
     *            array of input data
     * @param offset
     *            index in input array
     */
    protected void processWord(byte[] input, int offset) {
        schedule[wordIndex++] = ((input[offset] & 0xff) << 24)
                | ((input[offset + 1] & 0xff) << 16)
                | ((input[offset + 2] & 0xff) << 8) | (input[offset + 3] & 0xff);
        if (wordIndex == 16) {
            processBlock();
        }
    }

    /**
     * Converts one int word to 4 big-endian bytes.<br>
     * 
     * @param value
     * @param out
     * @param outOffset
     */
    private void encodeInt(int value, byte[] out, int outOffset) {
        out[outOffset] = (byte) (value >>> 24);
        out[outOffset + 1] = (byte) (value >>> 16);
        out[outOffset + 2] = (byte) (value >>> 8);
        out[outOffset + 3] = (byte) value;
    }

    /**
     * process length of data processed
     */
    protected void processLength(long bitLength) {
        if (wordIndex > 14) {
            processBlock();
        }
        
        schedule[14] = (int) (bitLength >>> 32);
        schedule[15] = (int) (bitLength & 0xffffffff);
    }

    /**
     * finish the hash, write it to out at outOffset and reset to initial values
     */
    public int doFinal(byte[] out, int outOffset) {
        pad();
        encodeInt(h0, out, outOffset);
        encodeInt(h1, out, outOffset + 4);
        encodeInt(h2, out, outOffset + 8);
        encodeInt(h3, out, outOffset + 12);
        encodeInt(h4, out, outOffset + 16);
        reset();
        return DIGEST_LENGTH;
    }

    /**
     * reset SHA1Hash. Clear all members to initial values
     */
    public void reset() {
        byteCount = 0;
        bufferOffset = 0;
        for (int i = 0; i < buffer.length; i++) {
            buffer[i] = 0;
        }
        h0 = 0x67452301;
        h1 = 0xefcdab89;
        h2 = 0x98badcfe;
        h3 = 0x10325476;
        h4 = 0xc3d2e1f0;
        wordIndex = 0;
        for (int i = 0; i != schedule.length; i++) {
            schedule[i] = 0;
        }
    }

    /**
     * process block of data
     */
    protected void processBlock() {
        
        /*
         * Prepare 80 word expansion
         */
        for (int t = 16; t <= 79; t++) {
            schedule[t] = rotateLeft((schedule[t - 3] ^ schedule[t - 8]
                    ^ schedule[t - 14] ^ schedule[t - 16]), 1);
        }

        /*
         * initialize working variables
         */
        int a = h0;
        int b = h1;
        int c = h2;
        int d = h3;
        int e = h4;
        int t = 0;
        
        /*
         * Transform 80 stages
         */
        
        /* Round 1 */
        while(t<=19) {
            int T = rotateLeft(a, 5) + choose(b, c, d) + e 
                + schedule[t] + ROUND1_CONSTANT;
            e = d;
            d = c;
            c = rotateLeft(b, 30);
            b = a;
            a = T;
            t++;
        }
        
        /* Round 2 */
        while(t<=39) {
            int T = rotateLeft(a, 5) + parity(b, c, d) + e 
                + schedule[t] + ROUND2_CONSTANT;
            e = d;
            d = c;
            c = rotateLeft(b, 30);
            b = a;
            a = T;
            t++;
        }
        
        /* Round 3 */
        while(t<=59) {
            int T = rotateLeft(a, 5) + majority(b, c, d) + e 
                + schedule[t] + ROUND3_CONSTANT;
            e = d;
            d = c;
            c = rotateLeft(b, 30);
            b = a;
            a = T;
            t++;
        }
        
        /* Round 4 */
        while(t<=79) {
            int T = rotateLeft(a, 5) + parity(b, c, d) + e 
                + schedule[t] + ROUND4_CONSTANT;
            e = d;
            d = c;
            c = rotateLeft(b, 30);
            b = a;
            a = T;
            t++;
        }

        /*
         * add to previously computed hash value
         */
        h0 += a;
        h1 += b;
        h2 += c;
        h3 += d;
        h4 += e;
        wordIndex = 0;
        for (int i = 0; i != schedule.length; i++) {
            schedule[i] = 0;
        }
    }

    /**
     * Method update (byte input)updates hash value with a single byte of data.
     * 
     * @param input
     *            one byte of data
     */
    public void update(byte input) {
        buffer[bufferOffset++] = input;
        if (bufferOffset == buffer.length) {
            processWord(buffer, 0);
            bufferOffset = 0;
        }
        byteCount++;
    }

    public void update(byte[] in, int inOff, int len) {
        /* fill in existed buffer */
        while (bufferOffset != 0 && len > 0) {
            update(in[inOff]);
            inOff++;
            len--;
        }
        /* process directly */
        while (len > buffer.length) {
            processWord(in, inOff);
            inOff += buffer.length;
            len -= buffer.length;
            byteCount += buffer.length;
        }
        /* remain to pad */
        while (len > 0) {
            update(in[inOff]);
            inOff++;
            len--;
        }
    }

    /**
     * Pad with a 1 and as many zeros as necessary to make the length a multiple
     * of 32 and to leave room for the the length of data processed in the next
     * 2 words.
     */
    public void pad() {
        long bitLength = (byteCount << 3);

        /* add padding character */
        update((byte) 0x80);
        while (bufferOffset != 0) {
            update((byte) 0);
        }
        
        processLength(bitLength);
        processBlock();
    }
    
    public byte[] digest(byte[] input) {
        byte[] out = new byte[DIGEST_LENGTH];
        update(input, 0, input.length);
        doFinal(out, 0);
        return out;
    }

    public void digestInto(byte[] out, byte[] input) {
        update(input, 0, input.length);
        doFinal(out, 0);
    }

    /**
     * Method rotateLeft(int x, int n) rotates x left n bits.
     * 
     * @param x
     *            value to rotate.
     * @param n
     *            bit number to rotate.
     * @return the rotated value.
     */
    private int rotateLeft(int x, int n) {
        return (x >>> (32 - n)) | (x << n);
    }

    /**
     * Method parity(int b, int c, int d) provides the parity in the case rounds
     * 2 and 4.
     * 
     * @param b
     *            young word.
     * @param c
     *            middle word.
     * @param d
     *            old word.
     */
    private int parity(int b, int c, int d) {
        return b ^ c ^ d;
    }

    /**
     * Method choose(int b, int c, int d) takes each bit of b and uses the
     * bit of c where it is one and the bit of d where it is zero.
     * 
     * @param b
     *            deciding word
     * @param c
     *            word chosen when b bit is one.
     * @param d
     *            word chosen when b bit is zero.
     */
    private int choose(int b, int c, int d) {
        return (b & c) | (~b & d);
    }

    /**
     * Method majority(int b, int c, int d) majority as the name suggests votes.
     * for b, c and d and majority is assigned based on the votes.
     * 
     * @param b
     *            young word.
     * @param c
     *            middle word.
     * @param d
     *            old word.
     */
    private int majority(int b, int c, int d) {
        return (b & c) | (b & d) | (c & d);
    }
    
}

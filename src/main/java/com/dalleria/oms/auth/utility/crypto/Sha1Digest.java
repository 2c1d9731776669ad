/*
 * Computes a 20-byte SHA-1 hash incrementally. Input bytes are packed four at a time into
 * big-endian words in schedule, and each full set of 16 words triggers processBlock, which expands
 * them to 80 and folds them into the chaining values h0 to h4. finishPadding appends the 0x80
 * marker, zero bytes and the 64-bit bit length. writeDigest then emits h0 to h4 big-endian and
 * resets, so one instance can hash message after message. digest and digestInto wrap update and
 * writeDigest for a whole array.
 */
package com.dalleria.oms.auth.utility.crypto;

/*
 * SHA-1 message digest.
 */
public class Sha1Digest {
	private int[] schedule;
	/**
	 * Collects up to 4 pending bytes until they form one word.
	 */
	private byte[] buffer;
	private int bufferOffset;
	/**
	 * Total message bytes fed so far; both update paths add to it so the padding length is
	 * correct.
	 */
	private long byteCount;
	/**
	 * Number of 32-bit words filled in the current 16-word block.
	 */
	private int wordIndex;

	private int h0;
	private int h1;
	private int h2;
	private int h3;
	private int h4;

	private static final int DIGEST_SIZE = 20;

	private static final int ROUND1_K = 0x5a827999;
	private static final int ROUND2_K = 0x6ed9eba1;
	private static final int ROUND3_K = 0x8f1bbcdc;
	private static final int ROUND4_K = 0xca62c1d6;

	public Sha1Digest() {
		this.schedule = new int[80];
		this.buffer = new byte[4];
		this.bufferOffset = 0;

		reset();
	}

	protected void readWord(byte[] in, int inOff) {
		// Big-endian packing; for example bytes 0x61 0x62 0x63 0x80 become the word 0x61626380.
		schedule[wordIndex++] = in[inOff + 3] & 0xFF | (in[inOff] & 0xFF) << 24
				| (in[(inOff + 1)] & 0xFF) << 16 | (in[(inOff + 2)] & 0xFF) << 8;

		if (wordIndex == 16) {
			processBlock();
		}
	}

	private void writeInt(int value, byte[] out, int outOff) {
		out[(outOff + 0)] = (byte) (value >>> 24);
		out[(outOff + 1)] = (byte) (value >>> 16);
		out[(outOff + 2)] = (byte) (value >>> 8);
		out[(outOff + 3)] = (byte) value;
	}

	protected void writeLength(long bitLength) {
		// If word 14 is already used, the current block is processed first with zero-filled tail
		// words, so the length goes into a fresh block; for example a 56-byte message, plus its
		// padding word, reaches wordIndex 15.
		if (wordIndex > 14) {
			processBlock();
		}

		schedule[14] = (int) (bitLength >>> 32);
		schedule[15] = (int) (bitLength & 0xFFFFFFFF);
	}

	/**
	 * out needs 20 free bytes from outOff, and the reset afterwards discards all state.
	 */
	public int writeDigest(byte[] out, int outOff) {
		finishPadding();
		writeInt(h0, out, outOff + 0);
		writeInt(h1, out, outOff + 4);
		writeInt(h2, out, outOff + 8);
		writeInt(h3, out, outOff + 12);
		writeInt(h4, out, outOff + 16);

		reset();

		return DIGEST_SIZE;
	}

	public void reset() {
		byteCount = 0L;
		bufferOffset = 0;
		for (int i = 0; i < buffer.length; i++) {
			buffer[i] = 0;
		}

		// The standard SHA-1 initial chaining values, written as signed decimals.
		h0 = 1732584193;
		h1 = -271733879;
		h2 = -1732584194;
		h3 = 271733878;
		h4 = -1009589776;

		wordIndex = 0;
		for (int i = 0; i != schedule.length; i++) {
			schedule[i] = 0;
		}
	}

	protected void processBlock() {
		// Expands the 16 message words to 80, each being the XOR of four earlier words rotated
		// left by 1.
		for (int i = 16; i <= 79; i++) {
			schedule[i] = rotateLeft(
					schedule[(i - 3)] ^ schedule[(i - 8)]
							^ schedule[(i - 14)] ^ schedule[(i - 16)], 1);
		}

		int A = h0;
		int B = h1;
		int C = h2;
		int D = h3;
		int E = h4;

		for (int j = 0; j <= 19; j++) {
			int t = ROUND1_K + rotateLeft(A, 5) + choose(B, C, D) + E
					+ schedule[j];
			E = D;
			D = C;
			C = rotateLeft(B, 30);
			B = A;
			A = t;
		}

		for (int j = 20; j <= 39; j++) {
			int t = ROUND2_K + rotateLeft(A, 5) + parity(B, C, D) + E
					+ schedule[j];
			E = D;
			D = C;
			C = rotateLeft(B, 30);
			B = A;
			A = t;
		}

		for (int j = 40; j <= 59; j++) {
			int t = ROUND3_K + rotateLeft(A, 5) + majority(B, C, D) + E
					+ schedule[j];
			E = D;
			D = C;
			C = rotateLeft(B, 30);
			B = A;
			A = t;
		}

		for (int j = 60; j <= 79; j++) {
			int t = ROUND4_K + rotateLeft(A, 5) + parity(B, C, D) + E
					+ schedule[j];
			E = D;
			D = C;
			C = rotateLeft(B, 30);
			B = A;
			A = t;
		}

		h0 += A;
		h1 += B;
		h2 += C;
		h3 += D;
		h4 += E;
		// The schedule is cleared after every block, so the padding logic can rely on unused words
		// being zero.
		wordIndex = 0;
		for (int j = 0; j != schedule.length; j++)
			schedule[j] = 0;
	}

	public void update(byte in) {
		buffer[(bufferOffset++)] = in;

		if (bufferOffset == buffer.length) {
			readWord(buffer, 0);
			bufferOffset = 0;
		}

		byteCount += 1L;
	}

	public void update(byte[] in, int inOff, int len) {
		// First completes any partly filled word one byte at a time.
		while ((bufferOffset != 0) && (len > 0)) {
			update(in[inOff]);

			inOff++;
			len--;
		}

		// Then feeds whole words straight from the input; byteCount is bumped here because
		// readWord bypasses update(byte).
		while (len > buffer.length) {
			readWord(in, inOff);

			inOff += buffer.length;
			len -= buffer.length;
			byteCount += buffer.length;
		}

		while (len > 0) {
			update(in[inOff]);

			inOff++;
			len--;
		}
	}

	public void finishPadding() {
		// The length is taken before the padding bytes go through update, which would otherwise
		// count them; for example "abc" gives 3 << 3 = 24 bits.
		long bitLength = byteCount << 3;

		update((byte) -128);

		// Pads with zeros until the marker's word is complete.
		while (bufferOffset != 0) {
			update((byte) 0);
		}

		writeLength(bitLength);

		processBlock();
	}

	public byte[] digest(byte[] input) {
		byte[] hashData = new byte[DIGEST_SIZE];

		update(input, 0, input.length);
		writeDigest(hashData, 0);

		return hashData;
	}

	public void digestInto(byte[] digest, byte[] input) {
		update(input, 0, input.length);
		writeDigest(digest, 0);
	}

	private int rotateLeft(int x, int n) {
		// Rotation counts used here are 1, 5 and 30, all within 1 to 31.
		return x << n | x >>> 32 - n;
	}

	private int parity(int x, int y, int z) {
		return x ^ y ^ z;
	}

	private int choose(int x, int y, int z) {
		// x ^ 0xFFFFFFFF is ~x, so each result bit comes from y where x is 1 and from z where x is
		// 0.
		return x & y | (x ^ 0xFFFFFFFF) & z;
	}

	private int majority(int x, int y, int z) {
		return x & y | x & z | y & z;
	}
}

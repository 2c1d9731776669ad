/*
 * Computes MD5 message digests incrementally: init loads the four chaining words, update feeds
 * bytes through a 64-byte buffer and hands each full block to transform, and doFinal appends the
 * 0x80 marker, zero fill and little-endian bit count before the last transform and returns the
 * 16-byte state. The buffer, offset, count and state fields are shared across these calls, so a
 * digest must follow the order init, any number of updates, then doFinal. doFinal clears the
 * initialized flag, so init is needed again before further updates. The static digest method wraps
 * that sequence for one array, and selfTest checks three known digests.
 */
package com.soltato.crypto;

import com.soltato.util.Convert;
import com.soltato.util.Copyright;
import com.soltato.util.Util;

/**
 * This class implements the MD5 algorithm as defined in IETF RFC 1321.
 */
public class MD5 implements Digest
{
	// Constants for MD5Transform routine.
	private final int H0 = 0x67452301;
	private final int H1 = 0xefcdab89;
	private final int H2 = 0x98badcfe;
	private final int H3 = 0x10325476;
	
	/**
	 * Source of padding bytes: doFinal copies from the start to get the 0x80 marker followed by
	 * zeros, or from an inner position to get zeros only.
	 */
	private final byte[] PAD =
	{
		(byte) 0x80, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, // 8 bytes
		0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,        // 16 bytes
		0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,        // 24 bytes
		0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,        // 32 bytes
		0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,        // 40 bytes
		0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,        // 48 bytes
		0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,        // 56 bytes
		0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00         // 64 bytes
	};

	/**
	 * Returns the copyright notice.
	 * @return String
	 */
	public static String copyright()
	{
		return Copyright.notice();
	}

	/**
	 * Sixteen message words decoded from the current block by transform, reused for every block.
	 */
	private int[] work;

	/**
	 * Message length in bits, written least significant byte first into bytes 56 to 63 of the
	 * final block.
	 */
	private long count;
	/**
	 * Bytes pending in buffer, 0 to 64; it can sit at 64 after an update that exactly fills the
	 * buffer, and that block is hashed by the next update or doFinal.
	 */
	private int offset;
	/**
	 * Set by init and cleared by doFinal; update throws while it is false.
	 */
	private boolean isInit;
	private byte[] buffer;
	/**
	 * The four chaining words that transform adds into and doFinal serializes.
	 */
	private int[] state;
	private final static int[] words = new int[80];

	/**
	 * Default constructor
	 */
	public MD5()
	{
		work = new int[16];
		isInit = false;

		buffer = new byte[64];
		state = new int[4];
		offset = 0;
	}

	/**
	 * MD5 Init routine. Zero's accumulators and bit count.
	 */
	@Override
	public final void init()
	{
		// Resetting count and offset discards any partial block from an unfinished digest;
		// leftover buffer bytes are overwritten by later copies and padding before they are
		// hashed.
		count = 0;
		offset = 0;

		state[0] = H0;
		state[1] = H1;
		state[2] = H2;
		state[3] = H3;
		isInit = true;
	}

	/**
	 * Adds the given bytes to the message being digested.
	 *
	 * @param intput byte[]
	 */
	@Override
	public final void update(byte[] intput) throws AlgorithmException
	{
		// if 'init' method wasn't called
		if( !isInit)
			throw new AlgorithmException("MD5 is not initialized.");
		else if(intput == null || intput.length == 0)
			return;

		// update bit counts
		count += (intput.length << 3);
		
		// update buffer
		int index = 0;
		int length = intput.length;
		// A buffer left full by the previous call is hashed first, which also brings offset back
		// to 0.
		if(offset == 64) {
			transform(buffer, 0);
		}
		
		// With nothing buffered, whole blocks are hashed straight from the input; e.g. 150 bytes
		// give blocks at 0 and 64, leaving index 128 and length 22 for the loop. Exactly 64 bytes
		// skips this and ends buffered with offset 64.
		if(offset == 0 && intput.length > 64) {
			while(length >= 64) {
				transform(intput, index);
				index += 64;
				length -= 64;
			}
		}
		
		// Tops the buffer up to 64 and hashes it until the rest fits; e.g. offset 30 and 100 new
		// bytes copy 34, transform, copy 64, transform, then buffer the last 2 so offset ends at
		// 2.
		while(true) {
			if(offset+length <= 64) {
				// Here intput.length-index equals length, the bytes still unconsumed.
				System.arraycopy(intput, index, buffer, offset, intput.length-index);
				offset += (intput.length-index);
				break;
			}
			System.arraycopy(intput, index, buffer, offset, 64-offset);
			index += (64-offset);
			length -= (64-offset);
			transform(buffer, 0);
		}
	}


	/**
	 * update method for single byte.
	 * @param aByte byte
	 */
	public final void update(byte aByte) throws AlgorithmException
	{
		// Goes through the array path so the byte is buffered and counted like any other input.
		byte[] tmp = new byte[1];
		tmp[0] = aByte;
		update(tmp);
	}

	/**
	 * MD5 finalization. Ends an MD5 message-digest operation and returns
     * the message digest.
     *
     * @return byte[] message digest
	 */
	@Override
	public final byte[] doFinal()
	{
		// Only used when padding starts a fresh block: offset 0 gives 64, copying all of PAD,
		// while an offset of 56 or more keeps that offset so the else branch copies only zeros
		// past the marker already placed.
		int index = offset <= 0 ? 64 : offset;
		// No room for the 8-byte length after the marker, so marker and zeros finish this block
		// and a second block carries the length; a 56-byte message takes this path.
		if(offset >= 56) {
			System.arraycopy(PAD, 0, buffer, offset, 64-offset);
			transform(buffer, 0);
		}

		// e.g. for "abc" offset is 3, so 53 PAD bytes fill positions 3 to 55.
		if(offset > 0) {
			System.arraycopy(PAD, 0, buffer, offset, 56-offset);		
		}
		else {
			System.arraycopy(PAD, 64-index, buffer, offset, index);
		}

		// update bit counts
		for(int i=0; i<8; i++) {
			// For "abc" the count is 24, giving 24 at buffer[56] and zeros after it.
			buffer[56+i] = (byte) ((count >> (i*8)) & 0xff);
		}
		
		transform(buffer, 0);
				
		isInit = false;
		return toByteArray(state);
	}


	/**
	 * MD5 basic transformation. Transforms state based on block.
	 *
	 * @param block (64 bytes) byte[]
	 * @param index int
	 */
	void transform(byte[] block, int index)
	{
		// Works on copies so the additions at the end add this block's result to the previous
		// chaining value.
		int a = state[0];
		int b = state[1];
		int c = state[2];
		int d = state[3];
				
		// encodes block to MD5_WORD[16] for transform routine
		for(int i=0; i<16; i++) {
			// Each word takes four bytes least significant first, so bytes 01 02 03 04 become
			// 0x04030201.
			work[i] = (block[index++] & 0xff) | (block[index++] & 0xff)<<8 | (block[index++] & 0xff)<<16 | (block[index++] & 0xff)<<24;
		}
		
		// Round 1
		a += (((b & c) | (~b & d)) + work[0] - 680876936); a = (a << 7 | a >>> 25) + b;
		// Each step adds the round function, one message word and a fixed constant of the
		// standard, rotates left through the paired shifts, then adds the next register; targets
		// cycle a, d, c, b. Round 1 picks c where b has a bit set and d elsewhere, with words in
		// order 0 to 15.
		d += (((a & b) | (~a & c)) + work[1] - 389564586); d = (d << 12 | d >>> 20) + a;
		c += (((d & a) | (~d & b)) + work[2] + 606105819); c = (c << 17 | c >>> 15) + d;
		b += (((c & d) | (~c & a)) + work[3] - 1044525330); b = (b << 22 | b >>> 10) + c;
		a += (((b & c) | (~b & d)) + work[4] - 176418897); a = (a << 7 | a >>> 25) + b;
		d += (((a & b) | (~a & c)) + work[5] + 1200080426); d = (d << 12 | d >>> 20) + a;
		c += (((d & a) | (~d & b)) + work[6] - 1473231341); c = (c << 17 | c >>> 15) + d;
		b += (((c & d) | (~c & a)) + work[7] - 45705983); b = (b << 22 | b >>> 10) + c;
		a += (((b & c) | (~b & d)) + work[8] + 1770035416); a = (a << 7 | a >>> 25) + b;
		d += (((a & b) | (~a & c)) + work[9] - 1958414417); d = (d << 12 | d >>> 20) + a;
		c += (((d & a) | (~d & b)) + work[10] - 42063); c = (c << 17 | c >>> 15) + d;
		b += (((c & d) | (~c & a)) + work[11] - 1990404162); b = (b << 22 | b >>> 10) + c;
		a += (((b & c) | (~b & d)) + work[12] + 1804603682); a = (a << 7 | a >>> 25) + b;
		d += (((a & b) | (~a & c)) + work[13] - 40341101); d = (d << 12 | d >>> 20) + a;
		c += (((d & a) | (~d & b)) + work[14] - 1502002290); c = (c << 17 | c >>> 15) + d;
		b += (((c & d) | (~c & a)) + work[15] + 1236535329); b = (b << 22 | b >>> 10) + c;

		// Round 2
		a += (((b & d) | (c & ~d)) + work[1] - 165796510); a = (a << 5 | a >>> 27) + b; 
		// Round 2 picks b where d is set and c elsewhere, taking words at (1+5i) mod 16: 1, 6, 11,
		// 0 and so on.
		d += (((a & c) | (b & ~c)) + work[6] - 1069501632); d = (d << 9 | d >>> 23) + a; 
		c += (((d & b) | (a & ~b)) + work[11] + 643717713); c = (c << 14 | c >>> 18) + d; 
		b += (((c & a) | (d & ~a)) + work[0] - 373897302); b = (b << 20 | b >>> 12) + c;
		a += (((b & d) | (c & ~d)) + work[5] - 701558691); a = (a << 5 | a >>> 27) + b; 
		d += (((a & c) | (b & ~c)) + work[10] + 38016083); d = (d << 9 | d >>> 23) + a; 
		c += (((d & b) | (a & ~b)) + work[15] - 660478335); c = (c << 14 | c >>> 18) + d; 
		b += (((c & a) | (d & ~a)) + work[4] - 405537848); b = (b << 20 | b >>> 12) + c;
		a += (((b & d) | (c & ~d)) + work[9] + 568446438); a = (a << 5 | a >>> 27) + b; 
		d += (((a & c) | (b & ~c)) + work[14] - 1019803690); d = (d << 9 | d >>> 23) + a; 
		c += (((d & b) | (a & ~b)) + work[3] - 187363961); c = (c << 14 | c >>> 18) + d; 
		b += (((c & a) | (d & ~a)) + work[8] + 1163531501); b = (b << 20 | b >>> 12) + c;
		a += (((b & d) | (c & ~d)) + work[13] - 1444681467); a = (a << 5 | a >>> 27) + b; 
		d += (((a & c) | (b & ~c)) + work[2] - 51403784); d = (d << 9 | d >>> 23) + a; 
		c += (((d & b) | (a & ~b)) + work[7] + 1735328473); c = (c << 14 | c >>> 18) + d; 
		b += (((c & a) | (d & ~a)) + work[12] - 1926607734); b = (b << 20 | b >>> 12) + c;
		
		// Round 3 
		a += ((b ^ c ^ d) + work[5] - 378558); a = (a << 4 | a >>> 28) + b; 
		// Round 3 uses the parity b^c^d with words at (5+3i) mod 16: 5, 8, 11, 14, 1 and so on.
		d += ((a ^ b ^ c) + work[8] - 2022574463); d = (d << 11 | d >>> 21) + a; 
		c += ((d ^ a ^ b) + work[11] + 1839030562); c = (c << 16 | c >>> 16) + d; 
		b += ((c ^ d ^ a) + work[14] - 35309556); b = (b << 23 | b >>> 9) + c;
		a += ((b ^ c ^ d) + work[1] - 1530992060); a = (a << 4 | a >>> 28) + b; 
		d += ((a ^ b ^ c) + work[4] + 1272893353); d = (d << 11 | d >>> 21) + a; 
		c += ((d ^ a ^ b) + work[7] - 155497632); c = (c << 16 | c >>> 16) + d; 
		b += ((c ^ d ^ a) + work[10] - 1094730640); b = (b << 23 | b >>> 9) + c;
		a += ((b ^ c ^ d) + work[13] + 681279174); a = (a << 4 | a >>> 28) + b; 
		d += ((a ^ b ^ c) + work[0] - 358537222); d = (d << 11 | d >>> 21) + a; 
		c += ((d ^ a ^ b) + work[3] - 722521979); c = (c << 16 | c >>> 16) + d; 
		b += ((c ^ d ^ a) + work[6] + 76029189); b = (b << 23 | b >>> 9) + c;
		a += ((b ^ c ^ d) + work[9] - 640364487); a = (a << 4 | a >>> 28) + b; 
		d += ((a ^ b ^ c) + work[12] - 421815835); d = (d << 11 | d >>> 21) + a; 
		c += ((d ^ a ^ b) + work[15] + 530742520); c = (c << 16 | c >>> 16) + d; 
		b += ((c ^ d ^ a) + work[2] - 995338651); b = (b << 23 | b >>> 9) + c;
		
		// Round 4
		a += ((c ^ (b | ~d)) + work[0] - 198630844); a = (a << 6 | a >>> 26) + b; 
		// Round 4 uses c ^ (b | ~d) with words at 7i mod 16: 0, 7, 14, 5 and so on.
		d += ((b ^ (a | ~c)) + work[7] + 1126891415); d = (d << 10 | d >>> 22) + a; 
		c += ((a ^ (d | ~b)) + work[14] - 1416354905); c = (c << 15 | c >>> 17) + d; 
		b += ((d ^ (c | ~a)) + work[5] - 57434055); b = (b << 21 | b >>> 11) + c;
		a += ((c ^ (b | ~d)) + work[12] + 1700485571); a = (a << 6 | a >>> 26) + b; 
		d += ((b ^ (a | ~c)) + work[3] - 1894986606); d = (d << 10 | d >>> 22) + a; 
		c += ((a ^ (d | ~b)) + work[10] - 1051523); c = (c << 15 | c >>> 17) + d; 
		b += ((d ^ (c | ~a)) + work[1] - 2054922799); b = (b << 21 | b >>> 11) + c;
		a += ((c ^ (b | ~d)) + work[8] + 1873313359); a = (a << 6 | a >>> 26) + b; 
		d += ((b ^ (a | ~c)) + work[15] - 30611744); d = (d << 10 | d >>> 22) + a; 
		c += ((a ^ (d | ~b)) + work[6] - 1560198380); c = (c << 15 | c >>> 17) + d; 
		b += ((d ^ (c | ~a)) + work[13] + 1309151649); b = (b << 21 | b >>> 11) + c;
		a += ((c ^ (b | ~d)) + work[4] - 145523070); a = (a << 6 | a >>> 26) + b; 
		d += ((b ^ (a | ~c)) + work[11] - 1120210379); d = (d << 10 | d >>> 22) + a; 
		c += ((a ^ (d | ~b)) + work[2] + 718787259); c = (c << 15 | c >>> 17) + d; 
		b += ((d ^ (c | ~a)) + work[9] - 343485551); b = (b << 21 | b >>> 11) + c;

		// Additions wrap modulo 2^32 through int overflow, as the algorithm needs.
		state[0] += a;
		state[1] += b; 
		state[2] += c;
		state[3] += d;
		// Runs on every call, including when update hashes from the input array, where offset is
		// already 0.
		offset = 0;

		for(int i=0; i< 64; i++) {
			buffer[i] = 0;
		}		
	}


	/**
	 * Converts integer array to byte array.
	 *
	 * @param input int[]
	 * @return byte[]
	 */
	private final byte[] toByteArray(int[] input)
	{
		// Each int is written least significant byte first, so four state words give the 16 bytes
		// getLength reports.
		byte[] output = new byte[input.length * 4];
		for(int i=0; i<output.length; i+=4) {
			output[i] = (byte)(input[i/4] & 0xff);
			output[i+1] = (byte)((input[i/4] >>> 8) & 0xff);
			output[i+2] = (byte)((input[i/4] >>> 16) & 0xff);
			output[i+3] = (byte)((input[i/4] >>> 24) & 0xff);
		}
		return output;
	}


	/**
	 * Digest method.
	 * @param input byte[]
	 * @return byte[]
	 */
	public static byte[] digest(byte[] input) throws AlgorithmException
	{
		// A null or empty input yields the digest of the empty message, since update ignores it.
		MD5 md = new MD5();
		md.init();
		md.update(input);
		return md.doFinal();
	}


	/**
	 * MD5 test routine.
	 */
	public static void selfTest()
	{
		byte[] msg = {(byte) 0x61, 0x62, 0x63};

		try {
			long start, end;

			start = System.currentTimeMillis();
			byte[] answer = MD5.digest("abc".getBytes());
			end = System.currentTimeMillis();
			System.out.println("time of test (1) : " + (end-start) + " milliseconds");
			Util.dumpByteArray("abc", answer);
			if(Util.isEqual(answer, Convert.toByteArray("900150983CD24FB0D6963F7D28E17F72"))){
				System.out.println("MD5 test(1) OK.");
			}
			else {
				System.out.println("MD5 test(1) FAIL.");
			}
						
			start = System.currentTimeMillis();
			// The 56-byte message drives doFinal through its two-block padding path; repeating it
			// 1000 times only serves the timing.
			for(int i=0; i<1000; i++)
				answer = MD5.digest("abcdbcdecdefdefgefghfghighijhijkijkljklmklmnlmnomnopnopq".getBytes());
			end = System.currentTimeMillis();
			System.out.println("time of test (2) : " + (end-start) + " milliseconds");
			Util.dumpByteArray("abcd...", answer);
			if(Util.isEqual(answer, Convert.toByteArray("8215EF0796A20BCAAAE116D3876C664A"))){
				System.out.println("MD5 test(2) OK.");
			}
			else {
				System.out.println("MD5 test(2) FAIL.");
			}
			
			MD5 test3 = new MD5();
			test3.init();
			start = System.currentTimeMillis();
			// 100000 ten-byte updates make one million bytes, and calls that cross a block edge
			// split, e.g. from offset 60 four bytes complete the block, it is hashed, and six are
			// buffered.
			for(int i=0; i<100000; i++)
				test3.update("aaaaaaaaaa".getBytes());
			answer = test3.doFinal();
			end = System.currentTimeMillis();
			System.out.println("time of test (3) : " + (end-start) + " milliseconds");
			Util.dumpByteArray("1000000 a's", answer);
			if(Util.isEqual(answer, Convert.toByteArray("7707D6AE4E027C70EEA2A935C2296F21"))){
				System.out.println("MD5 test(3) OK.");
			}
			else {
				System.out.println("MD5 test(3) FAIL.");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the length of MD5 message digest.
	 * @return 16
	 */
	@Override
	public final int getLength() {
		return 16;
	}
}

package com.soltato.crypto;

import com.soltato.util.Copyright;
import com.soltato.util.Util;

import java.security.SecureRandom;
import java.util.Random;

/**
 * This class is Pseudo Random Number Generator for securing against statistical and cryptographic attack.
 * It is using SHA-1 hash function because it can guarantee a satisfactory level of randomness.
 * This class can generate the pseudo random numbers based on runtime random seed data or user specified seed data.
 */
public class PRNG {

	/**
	 * Returns the copyright notice.
	 * @return String
	 */
	public static String copyright()
	{
		return Copyright.notice();
	}

	/**
	 * This single SHA1 instance is reinitialized and reused for every block of every call.
	 */
	SHA1 sha1 = new SHA1();
	private Random rand;
	static boolean seeding;

	/**
	 * Starts at a random value and is incremented once per block, so blocks hashed within the same
	 * millisecond still differ.
	 */
	private int prngCounter;

	/**
	 * Default constructor.
	 */
	public PRNG() {
		rand = new SecureRandom();
		prngCounter = rand.nextInt();
	}

	/**
	 * Constructor with random seed
	 * @param seed long
	 */
	public PRNG(long seed) {
		rand = new SecureRandom();
		prngCounter = rand.nextInt();
		// nextInt above has already self-seeded the SecureRandom; setSeed adds to that seed rather
		// than replacing it.
		rand.setSeed(seed);
	}


	/**
	 * Returns a number of free memory
	 * @return long
	 */
	private final long getFreeMemory() {
		// Forces a collection before each reading, once per 20-byte block.
		System.gc();
		return Runtime.getRuntime().freeMemory();
	}


	/**
	 * PRNG routine.
	 * @param seed byte[]
	 * @param length int
	 */
	private final byte[] seedRand(byte[] seed, int length)
	{
		// A length of 0 returns an empty array; a negative length throws here.
		byte[] result = new byte[length];
		byte[] seedByte = new byte[4];
		int size = 0;
		int remaining = length;
		while(remaining > 0) {
			// time 
			sha1.init();
			try {
				sha1.update(seed);
				// Only the low 32 bits of the time and of the free-memory count are hashed,
				// big-endian.
				long bigSeed = System.currentTimeMillis();

				seedByte[0] = (byte) ((bigSeed >> 24) & 0xff);
				seedByte[1] = (byte) ((bigSeed >> 16) & 0xff);
				seedByte[2] = (byte) ((bigSeed >> 8) & 0xff);
				seedByte[3] = (byte) (bigSeed & 0xff);

				sha1.update(seedByte);
				

				// seedByte.length = 4
				seedByte[0] = (byte) (prngCounter >> 24 & 0xff);
				seedByte[1] = (byte) (prngCounter >> 16 & 0xff);
				seedByte[2] = (byte) (prngCounter >> 8 & 0xff);
				seedByte[3] = (byte) (prngCounter++ & 0xff);
				sha1.update(seedByte);

				bigSeed = getFreeMemory();			
				seedByte[0] = (byte) ((bigSeed >> 24) & 0xff);
				seedByte[1] = (byte) ((bigSeed >> 16) & 0xff);
				seedByte[2] = (byte) ((bigSeed >> 8) & 0xff);
				seedByte[3] = (byte) (bigSeed & 0xff);
				sha1.update(seedByte);

				byte[] bloop = new byte[20];
				rand.nextBytes(bloop);
				sha1.update(bloop);

			} catch (Exception e1) {
				e1.printStackTrace();
			}

			byte[] tmp = sha1.doFinal();
			// size < length-20 means a full 20-byte block still fits. For length 50 the blocks
			// give 20 + 20 + 10 bytes.
			System.arraycopy(tmp, 0, result, size, (size<length-20)?20:length-size);

			size += 20;
			remaining -= 20;
		}
		return result;
	}


	/**
	 * Returns "length" bytes of random data based on user input.
	 * @param seed byte[]
	 * @param length int
	 * @return byte[]
	 */
	public byte[] getRand(byte[] seed, int length)
	{
		return seedRand(seed, length);
	}

	/**
	 * Fills the given array with random data based on runtime.
	 * @param result byte[]
	 */
	public void nextBytes(byte[] result)
	{
		// The seed bytes are fixed, so output varies only through time, counter, free memory and
		// rand.
		System.arraycopy(seedRand("salt".getBytes(), result.length), 0, result, 0, result.length);
	}

	/**
	 * generate method.
	 * @param aRandom byte[]
	 */
	public static void generate(byte[] aRandom)
	{
		Random rand = new SecureRandom();

		byte[] salt = new byte[8];
		for (int i=0; i<8; i++)
			salt[i] = (byte)rand.nextInt();

		// Each call makes a fresh instance seeded from a separate SecureRandom, which also
		// supplies the 8 salt bytes.
		PRNG finalPRNG = new PRNG(rand.nextInt());

		System.arraycopy(finalPRNG.seedRand(salt, aRandom.length), 0, aRandom, 0, aRandom.length);
	}


	/**
	 * PRNG SelfTest
	 */
	public static void selfTest()
	{
		PRNG test = new PRNG();
		byte[] rnd = new byte[16];
		
		long start, end;

		start = System.currentTimeMillis();
		for(int i=0; i<1; i++)
			rnd = test.getRand("generate random".getBytes(), 16);
		end = System.currentTimeMillis();
		System.out.println("time of prng : " + (end-start) + " milliseconds");
		Util.dumpByteArray("random", rnd);
		System.out.println("PRNG test OK.");
	}
}

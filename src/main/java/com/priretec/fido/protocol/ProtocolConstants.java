/*
 * Collects protocol constants: a default version and mode, a set of short codes, and two helpers
 * that test single bits of a flags value against codeQa and codeAa.
 */
package com.priretec.fido.protocol;

public class ProtocolConstants {
	/**
	 * These two fields are static but not final, so any code can change the defaults for every
	 * later reader in the same class loader.
	 */
	public static byte defaultVersion = 1;
	public static byte defaultMode = 2;

	public static final short codeA = 0x2801;
	public static final short codeB = 0x280D;
	public static final short codeC = 0x280E;
	public static final short codeD = 0x3606;
	public static final short codeE = 0x3;
	public static final short codeF = 0x2810;
	public static final short codeG = 0x2809;
	public static final short codeH = 0x3402;
	public static final short codeI = 0x280C;
	public static final short codeJ = 0x0000;
	public static final short codeL = 0x3604;
	public static final short codeM = 0x2812;
	public static final short codeN = 0x4;
	public static final short codeO = 0x3404;
	public static final short codeP = 0x3601;
	public static final short codeQ = 0x2806;
	public static final short codeS = 0x1;
	public static final short codeT = 0x2804;
	public static final short codeU = 0x6;
	public static final short codeV = 0x280F;
	public static final short codeW = 0x3602;
	public static final short codeX = 0x2808;
	public static final short codeY = 0x3811;
	public static final short codeYa = 0x2807;
	public static final short codeZ = 0x3406;
	public static final short codeLa = 0x280B;
	public static final short codeOa = 0x3802;
	public static final short codeIa = 7;
	public static final short codeNa = 2;
	public static final short codeHa = 5;
	public static final short codeRa = 0x3401;
	public static final short codeMa = 8;
	public static final short codePa = 0x2803;
	public static final short codeSa = 0x2805;
	public static final short codeWa = 0x3603;
	public static final short codeQa = 0x2000;
	public static final short codeCa = 0x3403;
	public static final short codeDa = 0x280A;
	public static final short codeAa = 0x1000;

	/**
	 * Masks flags with 0x2000 and requires the result to equal it; for example, 0x3001 gives true
	 * and 0x1001 gives false.
	 */
	public static boolean isFlag2000Set(short flags) {
		return (flags & codeQa) == codeQa;
	}

	/**
	 * Same test against 0x1000: 0x3001 gives true and 0x2001 gives false, so both helpers can be
	 * true for one value.
	 */
	public static boolean isFlag1000Set(short flags) {
		return (flags & codeAa) == codeAa;
	}
}

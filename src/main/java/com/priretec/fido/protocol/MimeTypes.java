/*
 * Holds shared short and byte constants, byte arrays for two media type names, and an empty value.
 */
package com.priretec.fido.protocol;

public class MimeTypes {
	public static final short valueI = 1;
	public static final short valueW = 16;
	public static final short valueZ = 32;
	public static final short valueM = 1;
	public static final short valueE = 2;
	public static final short valueS = 0;
	public static final short valueC = 4;
	public static final short valueN = 8;
	public static final short valueA = 64;
	public static final byte valueD = 16;
	public static final byte valueB = 1;
	/**
	 * getBytes without a charset encodes with the platform default charset.
	 */
	public static final byte[] textPlainType = "text/plain".getBytes();
	public static final byte[] imagePngType = "image/png".getBytes();

	public static final byte[] emptyValue = "".getBytes();
}

/*
 * Classifies a byte array by the short value that ByteUtils.readShort returns for it, with one
 * predicate for each value from 0 to 7. Every predicate catches any exception from the read and
 * answers false, so input that readShort rejects matches no type. The predicates are independent,
 * and each one repeats the read.
 */
package com.priretec.fido.protocol;

import com.priretec.fido.codec.ByteUtils;

public class MessageTypeChecker {
	/**
	 * For example, data whose read value is 2 gives true here and false from the seven other
	 * predicates.
	 */
	public static boolean isType2(byte[] data) {
		try {
			short type = ByteUtils.readShort(data);
			if (type == 2) {
				return true;
			}
		} catch (Exception e) {
			// Catching Exception also covers runtime failures, such as a null array if readShort
			// throws for it.
			return false;
		}

		return false;
	}

	public static boolean isType7(byte[] data) {
		try {
			short type = ByteUtils.readShort(data);
			if (type == 7) {
				return true;
			}
		} catch (Exception e) {
			return false;
		}

		return false;
	}

	public static boolean isType4(byte[] data) {
		try {
			short type = ByteUtils.readShort(data);
			if (type == 4) {
				return true;
			}
		} catch (Exception e) {
			return false;
		}

		return false;
	}

	public static boolean isType6(byte[] data) {
		try {
			short type = ByteUtils.readShort(data);
			if (type == 6) {
				return true;
			}
		} catch (Exception e) {
			return false;
		}

		return false;
	}

	public static boolean isType1(byte[] data) {
		try {
			short type = ByteUtils.readShort(data);
			if (type == 1) {
				return true;
			}
		} catch (Exception e) {
			return false;
		}

		return false;
	}

	public static boolean isType0(byte[] data) {
		try {
			short type = ByteUtils.readShort(data);
			if (type == 0) {
				return true;
			}
		} catch (Exception e) {
			return false;
		}

		return false;
	}

	public static boolean isType5(byte[] data) {
		try {
			short type = ByteUtils.readShort(data);
			if (type == 5) {
				return true;
			}
		} catch (Exception e) {
			return false;
		}

		return false;
	}

	public static boolean isType3(byte[] data) {
		try {
			short type = ByteUtils.readShort(data);
			if (type == 3) {
				return true;
			}
		} catch (Exception e) {
			return false;
		}

		return false;
	}
}

/*
 * Converts byte arrays to text through a nibble lookup table, and builds new arrays by copying,
 * slicing and joining existing ones. The array-producing methods allocate a fresh result rather
 * than handing back their input. Absent or unusable input is signalled by returning null instead
 * of throwing.
 */
package com.priretec.fido.codec;

import com.priretec.fido.tlv.TlvMessage;
import com.dalleria.oms.asm.context.FailAuthContext;

public class ByteArrayUtils {

	public static String toHexString(byte[] buf) {
		// An empty array yields null rather than an empty string, so callers see null for both
		// missing and zero-length input.
		if (buf == null || buf.length <= 0)
			return null;
		// The table has 16 entries indexed by nibble value 0 to 15, and each input byte
		// contributes two entries, high nibble first.
		final String[] HEX = {"0", "1", FailAuthContext.decode(""), TlvMessage.decodeXor(""), FailAuthContext.decode(""), "5", //$NON-NLS-1$ //$NON-NLS-2$
				TlvMessage.decodeXor(""), FailAuthContext.decode(""), TlvMessage.decodeXor(""), //$NON-NLS-1$ //$NON-NLS-2$
				FailAuthContext.decode(""), TlvMessage.decodeXor(""), FailAuthContext.decode(""), //$NON-NLS-1$ //$NON-NLS-2$
				TlvMessage.decodeXor(""), FailAuthContext.decode(""), TlvMessage.decodeXor(""), //$NON-NLS-1$ //$NON-NLS-2$
				FailAuthContext.decode("")};	//$NON-NLS-2$

		StringBuffer hexStringBuffer = new StringBuffer(2*buf.length);
		
		for (int i=0; i<buf.length; i=i+1) {
			// The outer mask is needed because a negative byte sign-extends when it is promoted
			// for the shift: for 0xAB, masking gives 0xA0 (-96), -96 >>> 4 cast back to byte is
			// 0xFA, and & 0x0F leaves index 10.
			hexStringBuffer.append(HEX[ (byte) ((byte) (buf[i] & (byte) 0xF0 ) >>> (byte) 4) & (byte) 0x0F ]);
			// For the low nibble the mask alone keeps the index within 0 to 15, so 0xAB gives
			// index 11.
			hexStringBuffer.append(HEX[(byte) (buf[i] & (byte) 0x0F)]);
		}
		
		return new String(hexStringBuffer);
	}

	public static byte[] cloneBytes(byte[] original) {
		if(original == null)
			return null;
		
		int length = original.length;
		byte[] copy = new byte[length];
		System.arraycopy(original, 0, copy, 0, length);
		return copy;
	}

	public static byte[] subArray(byte[] data, int startIndex, int length) {
		if (data == null) {
			return null;
		}
		// A range running past the end returns null: for a 10-byte array, start 8 and length 3
		// reach 11, which is more than 10. A negative start or length is left to System.arraycopy,
		// which throws.
		if (data.length < startIndex + length) {
			return null;
		}
		byte[] result = new byte[length];
		System.arraycopy(data, startIndex, result, 0, length);
		return result;
	}
	
	public static byte[] emptyArray(long value) {
		return new byte[] {};
	}
	
	public static byte[] concatAll(byte[] ... dest) {
		// Null varargs return null, and a single array comes back as a copy.
		if(dest==null)
			return null;
		else if(dest.length==1){
			byte[] returnByte = new byte[dest[0].length];
			System.arraycopy(dest[0], 0, returnByte, 0, dest[0].length);			
			return returnByte;
		}
		
		byte[] returnByte = new byte[dest[0].length];
		System.arraycopy(dest[0], 0, returnByte, 0, dest[0].length);
		// Each remaining array is appended through concat, which allocates a new array on every
		// step; a null element after the first adds nothing.
		for (int i = 1; i < dest.length; i++) {
			returnByte = concat(returnByte, dest[i]);
		}
		
		return returnByte;
	}
	 
	public static byte[] concat(byte[] value1, byte[] value2) {
		if (value1 == null && value2 == null)
			return null;
		else if (value1 == null) {
			byte[] copy = new byte[value2.length];
			System.arraycopy(value2, 0, copy, 0, value2.length); 
			return copy;
		}
		else if (value2 == null) {
			byte[] copy = new byte[value1.length];
			System.arraycopy(value1, 0, copy, 0, value1.length); 
			return copy;
		}
		
		// value2 starts at offset value1.length, so lengths 3 and 2 give a 5-byte array with
		// value2 at indices 3 and 4.
		byte[] returnByte = new byte[value1.length + value2.length];
		System.arraycopy(value1, 0, returnByte, 0, value1.length);
		System.arraycopy(value2, 0, returnByte, value1.length, value2.length);

		return returnByte;
	}
}

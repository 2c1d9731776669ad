/*
 * Encodes and decodes 16- and 32-bit integers as little-endian bytes and copies byte ranges,
 * turning bounds or null failures into a FidoException. The write methods build their bytes with
 * intToBytes or shortToBytes and then place them with System.arraycopy. The read methods view the
 * array through ByteBuffer.wrap at the given offset.
 */
package com.priretec.fido.codec;

import com.priretec.fido.protocol.FidoException;
import com.dalleria.oms.auth.database.ConfigTableSchema;
import com.dalleria.oms.auth.utility.crypto.CertificateParser;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

 public class ByteUtils {
	 public static byte[] intToBytes(int a) {
	     ByteBuffer buf = ByteBuffer.allocate(4);
	     // Little-endian order means intToBytes(1) gives {1, 0, 0, 0}.
	     buf.order(ByteOrder.LITTLE_ENDIAN);
	     buf.putInt(a);
	     return buf.array();
	 }
	 
	 public static byte[] shortToBytes(short a) {
	     ByteBuffer buf = ByteBuffer.allocate(2);
	     buf.order(ByteOrder.LITTLE_ENDIAN);
	     buf.putShort(a);
	     return buf.array();
	 }
	 
	 public static int readInt(byte[] data) throws FidoException {
		 return readIntAt(data, 0);
	 }
	 public static int readIntAt(byte[] data, int offset) throws FidoException {
		 int read=0;
		 try {
			 // wrap sets the position to offset and the limit to offset + 4, so getInt reads
			 // exactly those four bytes. A null array or a range past the end throws, and that
			 // exception is rethrown as FidoException.
			 read = ByteBuffer.wrap(data, offset, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
	     } catch (Exception e) {
	    	 throw new FidoException(ConfigTableSchema.decode(""));
	     }
		 return read;
	 }
	 public static short readShortAt(byte[] data, int offset) throws FidoException {
		 short read;
		 try {
			 // With bytes {0x34, 0x12} at offset, the result is 0x1234.
			 read = ByteBuffer.wrap(data, offset, 2).order(ByteOrder.LITTLE_ENDIAN).getShort();
	     } catch (Exception e) {
	    	 throw new FidoException(ConfigTableSchema.decode(""));
	     }
	     return read;
	 }
	 
	 public static short readShort(byte[] data) throws FidoException {
		 return readShortFromOffset(data, 0);
	 }
	 
	 public static short readShortFromOffset(byte[] data, int offset) throws FidoException {
		 short read;
		 try {
			 read = ByteBuffer.wrap(data, offset, 2).order(ByteOrder.LITTLE_ENDIAN).getShort();
	     } catch (Exception e) {
	    	 throw new FidoException(CertificateParser.unscramble(""));
	     }
		 
	     return read;
	 }
	 
	 public static short readShortFromIndex(byte[] data, int off) throws FidoException {
		 short read;
		 try {
			 read = ByteBuffer.wrap(data, off, 2).order(ByteOrder.LITTLE_ENDIAN).getShort();
	     } catch (Exception e) {
	    	 throw new FidoException(CertificateParser.unscramble(""));
	     }
	     return read;
	 }
	 
	 public static byte[] copyOfRange(byte[] src, int start, int length) throws FidoException {
		 // A length of zero returns null, not an empty array, so callers cannot assume a non-null
		 // result.
		 if (length < 0)
			 throw new FidoException(ConfigTableSchema.decode(""));
		 else if (length == 0)
			 return null;
		 byte[] newBytes;
		 try {
			 newBytes = new byte[length];
			 // A null src, or a start and length reaching outside src, throws inside the try and
			 // becomes a FidoException.
			 System.arraycopy(src, start, newBytes, 0, length);
		 } catch(Exception e) {
			 throw new FidoException(CertificateParser.unscramble(""));
		 }
		 return newBytes;
	 }
	 
	 public static void writeIntAt(int data, byte[] dest, int offset) throws FidoException {
		 byte[] datat = intToBytes(data);
		 try {
			 // If the four bytes do not fit at offset, System.arraycopy throws before changing
			 // dest.
			 System.arraycopy(datat, 0, dest, offset, 4);
		 } catch(Exception e) {
			 throw new FidoException(ConfigTableSchema.decode(""));
		 }
	 }
	 
	 public static void writeShortAt(short data, byte[] dest, int offset) throws FidoException {
		 // writeShortAt and writeShortTo both delegate to putShort, so all three share one
		 // encoding.
		 putShort(data, dest, offset);
	 }
	 
	 public static void putShort(short data, byte[] dest, int offset) throws FidoException {
		 byte[] datat = shortToBytes(data);
		 try {
			 System.arraycopy(datat, 0, dest, offset, 2);
		 } catch(Exception e) {
			 throw new FidoException(ConfigTableSchema.decode(""));
		 }
	 }
	 
	 public static void writeShortTo(short data, byte[] dest, int offset) throws FidoException {
		 putShort(data, dest, offset);
	 }
	 
	 public static void copyAt(byte[] src, byte[] dest, int offset) throws FidoException {
		 try {
			 // All of src is copied starting at dest[offset]. A null array or a dest that is too
			 // short leaves dest unchanged and surfaces as a FidoException.
			 System.arraycopy(src, 0, dest, offset, src.length);
		 } catch(Exception e) {
			 throw new FidoException(CertificateParser.unscramble(""));
		 }
	 }
 }

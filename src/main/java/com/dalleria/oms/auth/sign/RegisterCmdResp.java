/*
 * Reads and writes a registration command response laid out as tagged, length-prefixed blocks. The
 * layout is a 10-byte header (outer tag, length of the rest, status tag, status length 2, two-byte
 * status). When the status is zero, an extension-info block follows, then an optional attachment
 * block. parse checks each tag and length in turn and fills the fields through the setters. encode
 * sizes its buffer with calcLength, which first runs validate, and then writes the blocks in the
 * same order parse reads them. matches compares two responses field by field, leaving out the
 * payload.
 */
package com.dalleria.oms.auth.sign;

import com.priretec.fido.util.ValueUtils;
import com.priretec.fido.tlv.TlvMessage;
import com.priretec.fido.tlv.TlvParser;
import com.priretec.fido.protocol.FidoException;
import com.priretec.fido.codec.ByteUtils;
import com.priretec.fido.codec.ByteArrayUtils;
import com.dalleria.common.logger.OnePassLogger;
import com.dalleria.oms.auth.operation.LogStrings;
import com.dalleria.oms.bioserver.context.ContextStrings;

import java.util.Arrays;

public class RegisterCmdResp {
   private static final String logTag = "RegisterCmdResp";
   /**
    * Boxed so that "not set" (null) can be told apart from status 0; validate rejects null, and
    * any non-zero value means no extension block is written or read.
    */
   private Short result;
   private TlvMessage extInfo;
   /**
    * Null means the response carries no attachment block; both calcLength and encode skip the
    * block in that case.
    */
   private byte[] attachment;
   /**
    * Filled by parse with the raw extension-info bytes, the same bytes that were parsed into
    * extInfo; encode never reads it.
    */
   private byte[] payload;

   /**
    * Walks the buffer with a running offset, throws FidoException on any wrong tag or length, and
    * returns early when the status is non-zero.
    */
   public static RegisterCmdResp parse(byte[] data) throws FidoException {
      OnePassLogger.d("RegisterCmdResp", LogStrings.G(""), ContextStrings.G(""));

      int i;
      try {
         RegisterCmdResp ret = new RegisterCmdResp();
         if(data == null) {
            OnePassLogger.e("RegisterCmdResp", LogStrings.G(""), ContextStrings.G(""));
            OnePassLogger.d("RegisterCmdResp", LogStrings.G(""), ContextStrings.G(""));
            throw new FidoException();
         } else {
            // The first two bytes must hold the outer tag 13826.
            i = ByteUtils.readShortFromIndex(data, 0);
            if(i != 13826) {
               OnePassLogger.e("RegisterCmdResp", LogStrings.G(""), ContextStrings.G(""));
               OnePassLogger.d("RegisterCmdResp", LogStrings.G(""), ContextStrings.G(""));
               throw new FidoException(LogStrings.G(""));
            } else {
               i = ByteUtils.readShortAt(data, 2);
               // The length field counts every byte after the 4-byte outer header, so a 46-byte
               // buffer must carry 42 here.
               if(i + 4 != data.length) {
                  OnePassLogger.e("RegisterCmdResp", ContextStrings.G(""), LogStrings.G(""));
                  OnePassLogger.d("RegisterCmdResp", ContextStrings.G(""), LogStrings.G(""));
                  throw new FidoException(ContextStrings.G(""));
               } else {
                  i = ByteUtils.readShortFromIndex(data, 4);
                  if(i != 10248) {
                     OnePassLogger.e("RegisterCmdResp", LogStrings.G(""), ContextStrings.G(""));
                     OnePassLogger.d("RegisterCmdResp", LogStrings.G(""), ContextStrings.G(""));
                     throw new FidoException(LogStrings.G(""));
                  } else {
                     // The status block must declare exactly 2 bytes of value.
                     short length = ByteUtils.readShortAt(data, 6);
                     if(length != 2) {
                        OnePassLogger.e("RegisterCmdResp", ContextStrings.G(""), LogStrings.G(""));
                        OnePassLogger.d("RegisterCmdResp", ContextStrings.G(""), LogStrings.G(""));
                        throw new FidoException(ContextStrings.G(""));
                     } else {
                        short status = ByteUtils.readShortFromOffset(data, 8);
                        ret.setResult(Short.valueOf(status));
                        // On a non-zero status only result is set, and any bytes after offset 10
                        // are not examined.
                        if(status != 0) {
                           OnePassLogger.w("RegisterCmdResp", LogStrings.G(""), (new StringBuilder()).insert(0, ContextStrings.G("")).append(status).toString());
                           OnePassLogger.d("RegisterCmdResp", LogStrings.G(""), ContextStrings.G(""));
                           return ret;
                        } else {
                           // The extension block starts right after the header: 2 + 4 + 4 = 10.
                           i = length + 4 + 4;
                           int t = ByteUtils.readShortFromIndex(data, i);
                           if(t != 10255) {
                              OnePassLogger.e("RegisterCmdResp", LogStrings.G(""), ContextStrings.G(""));
                              OnePassLogger.d("RegisterCmdResp", LogStrings.G(""), ContextStrings.G(""));
                              throw new FidoException(LogStrings.G(""));
                           } else {
                              short extInfoLength = ByteUtils.readShortAt(data, i + 2);
                              // extInfoLength is taken from the buffer, so a length running past
                              // the end fails inside subArray and is reported by the catch below.
                              byte[] rspExtInfo = ByteArrayUtils.subArray(data, i + 4, extInfoLength);
                              ret.setExtInfo((new TlvParser()).parse(rspExtInfo));
                              ret.setPayload(rspExtInfo);
                              // Moves past the tag, the length and the extension bytes; with 20
                              // extension bytes, i goes from 10 to 34.
                              i = i + 4 + rspExtInfo.length;
                              // optional attachment block after the extension info
                              if(i < data.length) {
                                 if(ByteUtils.readShortFromIndex(data, i) != 10241) {
                                    OnePassLogger.e("RegisterCmdResp", ContextStrings.G(""), LogStrings.G(""));
                                    OnePassLogger.d("RegisterCmdResp", ContextStrings.G(""), LogStrings.G(""));
                                    throw new FidoException(ContextStrings.G(""));
                                 }

                                 // The attachment is read like the extension block, as a 2-byte
                                 // tag, a 2-byte length and then the bytes.
                                 short attachmentLength = ByteUtils.readShortAt(data, i + 2);
                                 byte[] attachment = ByteUtils.copyOfRange(data, i + 4, attachmentLength);
                                 ret.setAttachment(attachment);
                                 i += attachmentLength + 4;
                              }

                              // After the optional attachment, the offset must land exactly on the
                              // end; any leftover or unrecognised trailing bytes are rejected.
                              if(i != data.length) {
                                 OnePassLogger.e("RegisterCmdResp", LogStrings.G(""), ContextStrings.G(""));
                                 OnePassLogger.d("RegisterCmdResp", LogStrings.G(""), ContextStrings.G(""));
                                 throw new FidoException(LogStrings.G(""));
                              } else {
                                 OnePassLogger.d("RegisterCmdResp", ContextStrings.G(""), LogStrings.G(""));
                                 return ret;
                              }
                           }
                        }
                     }
                  }
               }
            }
         }
      } catch (IndexOutOfBoundsException e) {
         // Any read past the end of a truncated buffer is turned into a FidoException, so callers
         // only need to handle that one type.
         OnePassLogger.e("RegisterCmdResp", ContextStrings.G(""), (new StringBuilder()).insert(0, LogStrings.G("")).append(e.getMessage()).toString());
         OnePassLogger.e("RegisterCmdResp", ContextStrings.G(""), LogStrings.G(""));
         OnePassLogger.d("RegisterCmdResp", ContextStrings.G(""), LogStrings.G(""));
         throw new FidoException(ContextStrings.G(""));
      }
   }

   /**
    * Returns the exact encoded size that encode allocates, and throws whatever validate throws.
    */
   private short calcLength() throws FidoException {
      OnePassLogger.d("RegisterCmdResp", LogStrings.G(""), ContextStrings.G(""));

      try {
         this.validate();
      } catch (FidoException ex) {
         OnePassLogger.e("RegisterCmdResp", LogStrings.G(""), (new StringBuilder()).insert(0, ContextStrings.G("")).append(ex.getMessage()).toString());
         OnePassLogger.d("RegisterCmdResp", LogStrings.G(""), ContextStrings.G(""));
         throw ex;
      }

      // 10 bytes for the outer header plus the status block; this is the whole size when the
      // status is non-zero.
      short length = 10;
      if(this.result.shortValue() != 0) {
         OnePassLogger.w("RegisterCmdResp", LogStrings.G(""), (new StringBuilder()).insert(0, ContextStrings.G("")).append(this.result).toString());
         OnePassLogger.d("RegisterCmdResp", LogStrings.G(""), ContextStrings.G(""));
         return length;
      } else {
         // The extension block adds its TLV length plus 4 bytes for its own tag and length.
         short total = (short)(length + this.extInfo.getTotalLength() + 4);
         if(this.attachment != null) {
            // With an 8-byte attachment this adds 12 more bytes.
            total = (short)(total + 4 + this.attachment.length);
         }

         OnePassLogger.d("RegisterCmdResp", LogStrings.G(""), ContextStrings.G(""));
         return total;
      }
   }

   /**
    * Either returns true or throws; it never returns false. A non-zero result is valid even when
    * extInfo is null.
    */
   boolean validate() throws FidoException {
      OnePassLogger.d("RegisterCmdResp", LogStrings.G(""), ContextStrings.G(""));
      if(this.result == null) {
         OnePassLogger.e("RegisterCmdResp", LogStrings.G(""), ContextStrings.G(""));
         OnePassLogger.d("RegisterCmdResp", LogStrings.G(""), ContextStrings.G(""));
         throw new FidoException(LogStrings.G(""));
      } else if(this.result.shortValue() != 0) {
         OnePassLogger.w("RegisterCmdResp", ContextStrings.G(""), (new StringBuilder()).insert(0, LogStrings.G("")).append(this.result).toString());
         OnePassLogger.d("RegisterCmdResp", ContextStrings.G(""), LogStrings.G(""));
         return true;
      } else if(this.extInfo == null) {
         OnePassLogger.e("RegisterCmdResp", ContextStrings.G(""), LogStrings.G(""));
         OnePassLogger.d("RegisterCmdResp", ContextStrings.G(""), LogStrings.G(""));
         throw new FidoException(ContextStrings.G(""));
      } else {
         OnePassLogger.d("RegisterCmdResp", LogStrings.G(""), ContextStrings.G(""));
         return true;
      }
   }

   /**
    * Writes fields at fixed offsets into a buffer sized by calcLength, and checks at the end that
    * the written bytes fill it exactly.
    */
   public byte[] encode() throws FidoException {
      OnePassLogger.d("RegisterCmdResp", ContextStrings.G(""), LogStrings.G(""));

      try {
         int length = this.calcLength();
         byte[] rspExtInfo = new byte[length];
         ByteUtils.writeShortTo((short)13826, rspExtInfo, 0);
         // Stores the total minus the 4-byte outer header; a 46-byte response carries 42, the same
         // rule parse checks.
         ByteUtils.writeShortAt((short)(length - 4), rspExtInfo, 2);
         ByteUtils.writeShortTo((short)10248, rspExtInfo, 4);
         ByteUtils.writeShortAt((short)2, rspExtInfo, 6);
         ByteUtils.putShort(this.result.shortValue(), rspExtInfo, 8);
         // A failure status is encoded as the 10-byte header alone.
         if(this.result.shortValue() != 0) {
            OnePassLogger.w("RegisterCmdResp", ContextStrings.G(""), (new StringBuilder()).insert(0, LogStrings.G("")).append(this.result).toString());
            OnePassLogger.d("RegisterCmdResp", ContextStrings.G(""), LogStrings.G(""));
            return rspExtInfo;
         } else {
            byte[] extInfoBin = this.extInfo.serialize();
            ByteUtils.writeShortTo((short)10255, rspExtInfo, 10);
            ByteUtils.writeShortAt((short)extInfoBin.length, rspExtInfo, 12);
            ByteUtils.copyAt(extInfoBin, rspExtInfo, 14);
            // Offset after the extension block: with 20 serialized bytes this is 10 + 20 + 4 = 34.
            int i = 10 + extInfoBin.length + 4;
            if(this.attachment != null) {
               ByteUtils.writeShortTo((short)10241, rspExtInfo, i);
               ByteUtils.writeShortAt((short)this.attachment.length, rspExtInfo, i + 2);
               ByteUtils.copyAt(this.attachment, rspExtInfo, i + 4);
               i += 4 + this.attachment.length;
            }

            // Guards against calcLength and the bytes actually written disagreeing; a mismatch
            // throws instead of returning a buffer that is partly empty.
            if(i != rspExtInfo.length) {
               OnePassLogger.e("RegisterCmdResp", ContextStrings.G(""), LogStrings.G(""));
               OnePassLogger.d("RegisterCmdResp", ContextStrings.G(""), LogStrings.G(""));
               throw new FidoException(ContextStrings.G(""));
            } else {
               return rspExtInfo;
            }
         }
      } catch (IndexOutOfBoundsException ex) {
         OnePassLogger.e("RegisterCmdResp", LogStrings.G(""), (new StringBuilder()).insert(0, ContextStrings.G("")).append(ex.getMessage()).toString());
         OnePassLogger.e("RegisterCmdResp", LogStrings.G(""), ContextStrings.G(""));
         OnePassLogger.d("RegisterCmdResp", LogStrings.G(""), ContextStrings.G(""));
         throw new FidoException(LogStrings.G(""));
      }
   }

   /**
    * Returns false on the first field that differs. A null extInfo here matches only a null
    * extInfo in actual, while a non-null one defers to TlvMessage.matches.
    */
   public boolean matches(RegisterCmdResp actual) {
      OnePassLogger.d("RegisterCmdResp", LogStrings.G(""), ContextStrings.G(""));
      if(actual == null) {
         OnePassLogger.w("RegisterCmdResp", LogStrings.G(""), ContextStrings.G(""));
         OnePassLogger.d("RegisterCmdResp", LogStrings.G(""), ContextStrings.G(""));
         return false;
      } else {
         if(!ValueUtils.equalsShort(this.result, actual.getResult())) {
            OnePassLogger.w("RegisterCmdResp", LogStrings.G(""), (new StringBuilder()).insert(0, ContextStrings.G("")).append(this.result).toString());
            OnePassLogger.d("RegisterCmdResp", LogStrings.G(""), ContextStrings.G(""));
            return false;
         } else if(this.extInfo == null) {
            if(actual.getExtInfo() != null) {
               OnePassLogger.w("RegisterCmdResp", LogStrings.G(""), ContextStrings.G(""));
               OnePassLogger.d("RegisterCmdResp", LogStrings.G(""), ContextStrings.G(""));
               return false;
            }
         } else if(!this.extInfo.matches(actual.getExtInfo())) {
            OnePassLogger.w("RegisterCmdResp", LogStrings.G(""), ContextStrings.G(""));
            OnePassLogger.d("RegisterCmdResp", LogStrings.G(""), ContextStrings.G(""));
            return false;
         }

         // The attachment is compared by content; payload is not part of the comparison.
         if(!ValueUtils.equalsBytes(this.attachment, actual.getAttachment())) {
            OnePassLogger.w("RegisterCmdResp", LogStrings.G(""), ContextStrings.G(""));
            OnePassLogger.d("RegisterCmdResp", LogStrings.G(""), ContextStrings.G(""));
            return false;
         } else {
            OnePassLogger.d("RegisterCmdResp", LogStrings.G(""), ContextStrings.G(""));
            return true;
         }
      }
   }

   public byte[] getAttachment() {
      return this.attachment;
   }

   public TlvMessage getExtInfo() {
      return this.extInfo;
   }

   public byte[] getPayload() {
      return this.payload;
   }

   public Short getResult() {
      return this.result;
   }

   public void setAttachment(byte[] attachment) {
      this.attachment = attachment;
   }

   /** takes the registration assertion built by the authenticator as this response's TLV message */
   public void setAssertion(com.priretec.fido.uaf.auth.assertion.RegAssertion assertion) {
      try {
         // Any exception raised while encoding the assertion or parsing the result leaves extInfo
         // null, so a later validate on a zero result throws.
         this.extInfo = (new TlvParser()).parse(assertion.encode());
      } catch (Exception e) {
         OnePassLogger.e(unscramble(""), unscramble(""), unscramble("") + e.getMessage());
         this.extInfo = null;
      }
   }

   public void setExtInfo(TlvMessage extInfo) {
      this.extInfo = extInfo;
   }

   public void setPayload(byte[] payload) {
      this.payload = payload;
   }

   public void setResult(Short result) {
      this.result = result;
   }

   @Override
   public String toString() {
      // Arrays are printed through Arrays.toString, which prints "null" for a null attachment or
      // payload.
      return (new StringBuilder()).insert(0, ContextStrings.G("")).append(this.result).append(LogStrings.G("")).append(this.extInfo).append(ContextStrings.G("")).append(Arrays.toString(this.attachment)).append(LogStrings.G("")).append(Arrays.toString(this.payload)).append(ContextStrings.G("")).toString();
   }

	// walks from the last char backwards, XOR-ing alternately with '?' and '^'
	public static String unscramble(String str){
		// The output has the same length as the input, and each index is XORed with a fixed key,
		// so applying the method twice gives back the input. An empty string returns an empty
		// string.
		int s_len=str.length();
		char[] ScanFragment=new char[s_len];
		int s=s_len-1;

		while(s>=0){
			char x=str.charAt(s);
			int b=s-1;
			// The last index takes '?', the one below it takes '^', and so on downwards in pairs;
			// for a 3-character input, index 2 gets '?', index 1 gets '^' and index 0 gets '?'.
			ScanFragment[s]=(char)(x^'?');
			// Stops once the lowest index has been handled and no lower partner exists.
			if(b<0){
				break;
			}
			s=b-1;
			ScanFragment[b]=(char)(str.charAt(b)^'^');
		}
		return new String(ScanFragment);
	}

	/**
	 * Returns its argument unchanged.
	 */
	public static String decode(String s) {
		return s;
	}

	/**
	 * Returns its argument unchanged, like decode.
	 */
	public static String decodeString(String s) {
		return s;
	}
}

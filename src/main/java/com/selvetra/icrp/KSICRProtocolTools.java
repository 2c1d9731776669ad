package com.selvetra.icrp;

import com.selvetra.ks.KSAddress;
import com.selvetra.ks.KSException;
import com.selvetra.ks.KSHex;
import com.selvetra.ks.KSNative;
import com.selvetra.ks.KSSeed;
import com.selvetra.ks.KSTdes;

import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Hashtable;

public class KSICRProtocolTools {
	
	public final static String CODE_ERR_NULL_CERT = "";
	public final static String CODE_ERR_NULL_PRIKEY = "";
	public final static String CODE_ERR_NULL_KEY = "";
	public final static String CODE_ERR_NULL_IV = "";
	public final static String CODE_ERR_NULL_INDEX = "";
	public final static String CODE_ERR_NULL_CERTPLUSKEY = "";
	public final static String CODE_ERR_NULL_USERRANDOMINPUT = "";
	public final static String CODE_ERR_NULL_RANDOMVALUE = "";
	public final static String CODE_ERR_NULL_DATA = "";
	
	public final static String CODE_ERR_PT_ENCRYPTION = "";
	public final static String CODE_ERR_PT_DECRYPTION = "";
	public final static String CODE_ERR_PT_LENGTH = "";
	public final static String CODE_ERR_PT_MAKE_INDEX = "";
	public final static String CODE_ERR_PT_PICK_CERTPLUSKEY = "";
	public final static String CODE_ERR_PT_PICK_LENGTH = "";
	public final static String CODE_ERR_PT_INVALID_TYPE = "";
	
	public final static String CODE_ERR_CL_SAVE_CERT_AND_KEY_FAIL = "";
	
	public final static String CODE_ERR_NET_READ = "";
	public final static String CODE_ERR_NET_WRITE = "";
	public final static String CODE_ERR_NET_CONNECTION_FAIL = "";
	
	public final static int MAX_PROTOCOL_DATA_LENGTH = 8*1024;
	
	
	public static boolean hashFlag = false;
	/**
	 * Feld3 분리
	 * @param entireData 2byte 길이 필드로 구성된 데이터
	 * @return 세번째 필드 값
	 */
	protected byte[] readThirdField(byte[] entireData) {
		byte[] F1 = readFirstField(entireData);
		
		byte[] F2 = readSecondField(entireData);
		
		//왼쪽 -> 오른쪽
		int index = 2 + F1.length + 2 + F2.length;
		int tempLen = (((entireData[index] & 0xff) * 256) + (entireData[index + 1] & 0xff));

		index = index + 2;
		byte[] str = new byte[tempLen];
		System.arraycopy(entireData, index, str, 0, tempLen);
		
		return str;
	}
	
	/**
	 * Feld4 분리
	 * @param entireData 2byte 길이 필드로 구성된 데이터
	 * @return 네번째 필드 값
	 */
	protected byte[] readFourthField(byte[] entireData) {
		byte[] F1 = readFirstField(entireData);
		
		byte[] F2 = readSecondField(entireData);
		
		byte[] F3 = readThirdField(entireData);
		
		//왼쪽 -> 오른쪽
		int index = 2 + F1.length + 2 + F2.length + 2 + F3.length;
		
		int tempLen = (((entireData[index] & 0xff) * 256) + (entireData[index + 1] & 0xff));
		
		index = index + 2;
		
		byte[] str = new byte[tempLen];
		System.arraycopy(entireData, index, str, 0, tempLen);
		
		return str;
	}
	
	/**
	 * f1 값 추출
	 * @param entireData 2byte 길이 필드로 구성된 데이터
	 * @return 첫번째 필드 값
	 */
	protected byte[] readFirstField(byte[] entireData) {
		
		// 왼쪽 -> 오른쪽 이런식으로 추가
		// 첫번째 두자리는 2byte의 길이값 
		
		int tempLen = (((entireData[0] & 0xff) * 256) + (entireData[1] & 0xff));
		
		byte[] str = new byte[tempLen];
		
		System.arraycopy(entireData, 2, str, 0, tempLen);
		
		return str;
	}
	
	/**
	 * f2 값 추출
	 * @param entireData 2byte 길이 필드로 구성된 데이터
	 * @return 두번째 필드 값
	 */
	protected byte[] readSecondField(byte[] entireData) {
		
		//왼쪽 -> 오른쪽
		int index = readFirstField(entireData).length + 2;
		
		int tempLen = (((entireData[index] & 0xff) * 256) + (entireData[index + 1] & 0xff));
		
		index = index + 2;
		
		byte[] str = new byte[tempLen];
		
		System.arraycopy(entireData, index, str, 0, tempLen);
		
		return str;
	}
	
	/**
	 * 1byte 길이 필드 다음의 2byte 길이 필드 값 추출
	 * @param entireData 바이트배열 데이터
	 * @return 두번째 필드 값
	 */
	protected byte[] readHeaderSecondField(byte[] entireData) {
		
		// 왼쪽 -> 오른쪽
		int length = readFirstByteField(entireData).length;
		
		int index = length + 1;
		
		int tempLen = (((entireData[index] & 0xff) * 256) + (entireData[index + 1] & 0xff));
		
		index = index + 2;
		
		byte[] str = new byte[tempLen];
		
		System.arraycopy(entireData, index, str, 0, tempLen);
		
		return str;
	}
	
	/**
	 * f2 값을 string으로 변환
	 * @param entireData 바이트배열 데이터
	 * @return 스트링 데이터 
	 */
	protected String readSecondFieldAsString(byte[] entireData) {
		
		return new String(readHeaderSecondField(entireData));
	}
	
	/**
	 * 1byte 길이로 표시된 첫번째 필드 추출
	 * @param entireData 바이트배열 데이터
	 * @return 첫번째 필드 값
	 */
	protected byte[] readFirstByteField(byte[] entireData) {
		
		int tempLen =  entireData[0];
		
		byte[] str = new byte[tempLen];
		
		System.arraycopy(entireData, 1, str, 0, tempLen);
		
		return str;
	}
	
	/**
	 * 1byte 길이로 표시된 첫번째 필드를 string으로 변환
	 * @param entireData 바이트배열 데이터
	 * @return 스트링 데이터
	 */
	protected String readFirstByteFieldAsString(byte[] entireData) {
		
		byte[] str = readFirstByteField(entireData);
		
		return new String(str);
	}

	protected byte[] buildHeaderFrame(String prefix, byte[] firstData, byte[] secondData) throws KSICRProtocolException {
		
		if( firstData == null ){

			throw new KSICRProtocolException(CODE_ERR_NULL_INDEX);
		}
		
		//두번째 필드 길이 + prefix 2byte + 길이 2byte + 첫번째 필드 40byte + 두번째 필드 길이 1byte
		int totalLen = secondData.length + 45;
		
		byte[] header_byte = new byte[totalLen];
		
		//prefix
		byte myprefix[] = prefix.getBytes();		
		
		for (int i = 0; i < 2; i++) {
			header_byte[i] = (byte) (header_byte[i] + myprefix[i]);
		}
		
		//Body의 첫번째부터 이후의 모든 데이터의 길이임. 
		//이 길이는 2byte로 표시되므로   2^16승   64Kbyte를 초과하지 못함
		
		int totalLen_dumy = firstData.length + 1 + secondData.length;
		
		header_byte[2]   = (byte) ((totalLen_dumy >>> 8) & 0xFF);
		
		header_byte[3] = (byte) ((totalLen_dumy >>> 0) & 0xFF);
		
		// Copy Bady1 Value
		System.arraycopy(firstData, 0, header_byte, 4, firstData.length);
		
		// 두번째 필드는 1byte로 길이를 표시할수 있게함
		header_byte[44] =(byte) (secondData.length & 0xff);
		
		// Copy Bady2 Value
		System.arraycopy(secondData, 0, header_byte, 45, secondData.length);
		
		return header_byte;
	}

	/**
	 * Buid 4 feild 용
	 * @param firstData
	 * @param secondData
	 * @param thirdData
	 * @param fourthData
	 * @return 각 필드 앞에 2byte 길이를 붙인 데이터
	 */
	protected byte[] buildFourFieldFrame(byte[] firstData, byte[] secondData, byte[] thirdData, byte[] fourthData) {

		// 데이터 총길이
		int totalLen = 2 + firstData.length + 
				2 + secondData.length + 
				2 + thirdData.length + 
				2 + fourthData.length;
		
		byte[] full_Header = new byte[totalLen];
			
		// full_header 각각의 데이터자리에 적을 index
		int index = 0;
		
		// Body 1 Length
		full_Header[index] 	 = (byte) ((firstData.length >>> 8) & 0xFF); 
		full_Header[++index] = (byte) ((firstData.length >>> 0) & 0xFF);
		index++;
		
		// Copy Bady1 Value
		System.arraycopy(firstData, 0, full_Header, index, firstData.length);
		index = index + firstData.length;
		
		// Body 2 Length
		full_Header[index] 	 = (byte) ((secondData.length >>> 8) & 0xFF); 
		full_Header[++index] = (byte) ((secondData.length >>> 0) & 0xFF); 
		index++;
		
		// Copy Body 2 Value
		System.arraycopy(secondData, 0, full_Header, index, secondData.length);
		index = index + secondData.length;
		
		// Body 3 Length
		full_Header[index]   = (byte) ((thirdData.length >>> 8) & 0xFF);
		full_Header[++index] = (byte) ((thirdData.length >>> 0) & 0xFF); 
		index++;
		
		// Copy Body 3 Value
		System.arraycopy(thirdData, 0, full_Header, index, thirdData.length);
		index = index + thirdData.length;
		
		// Body 4 Length
	    full_Header[index]   = (byte) ((fourthData.length >>> 8) & 0xFF);
	    full_Header[++index] = (byte) ((fourthData.length >>> 0) & 0xFF);
	    index++;
		
		// Copy Body 4 Value
	    System.arraycopy(fourthData, 0, full_Header, index, fourthData.length);
	   
	    return full_Header;
	}

	/**
	 * Buid 4 feild 용(키  포함)
	 * @param prefix
	 * @param KseedInB64
	 * @param secondData
	 * @param f3expect_Op
	 * @param thirdData
	 * @param fourthData 암호화하여 붙일 데이터
	 * @return 조립된 데이터
	 * @throws KSICRProtocolException
	 * @throws KSException
	 */
	protected byte[] buildKeyedFrame(String prefix, String KseedInB64, byte[] secondData, int f3expect_Op , byte[] thirdData, byte[] fourthData)
			throws KSICRProtocolException, KSException {
		
		Hashtable firstKeyMap = new Hashtable();
		Hashtable keyMap = deriveKeyTable(KseedInB64, f3expect_Op);
		
		byte[] byteKey = (byte[]) keyMap
				.get(KSAddress.reverseXor(""));
		byte[] abyte2 = (byte[]) keyMap.get(KSTdes.decodeString(""));
		byte[] seedC_a = (byte[]) keyMap.get(KSAddress.reverseXor(""));
		byte[] seedC_b = encryptWithPadding(fourthData, seedC_a,abyte2);
		
		// 전정으로 데이터를 넣기위한 사이즈
		byte[] full_Header = new byte[secondData.length + 45 + 1 + 1 + thirdData.length + 2 + seedC_b.length];
		
		byte myprefix[] = prefix.getBytes();
		byte[] aencpreFix = myprefix;

		// Prefix 값을 앞 두 바이트에 복사
		for (int i = 0; i < 2; i++) {
			full_Header[i] = (byte) (full_Header[i] + aencpreFix[i]);
		}
		
		// Body의 첫번째부터 이후의 모든 데이터의 길이임.
		//길이는 2byte 표시되므로   2^16승의    65536byte 초과 못함.
		int len = byteKey.length + 1 + secondData.length + 1 + 1 + thirdData.length + 2 + seedC_b.length;
		full_Header[2] = (byte) ((len >>> 8) & 0xFF);
		full_Header[3] = (byte) ((len >>> 0) & 0xFF);
		
		// Copy Bady1 Value
		System.arraycopy(byteKey, 0, full_Header, 4, byteKey.length);

		// Body 2 Length(1byte)
		full_Header[44] = (byte) (secondData.length & 0xff);
		
		// index는 full_header 각각의 데이터자리에 적을 index
		int index = byteKey.length + 4 + 1;
		
		// Copy Bady 2 Value
		System.arraycopy(secondData, 0, full_Header, index, secondData.length);
		index = index + secondData.length;

		// F3 operationType
		full_Header[index] = (byte) (f3expect_Op & 0xff);
		index++;

		// F3 hashListOperator Body Length
		full_Header[index] = (byte) (thirdData.length & 0xff);
		index++;

		// Copy Bady 3 Value
		System.arraycopy(thirdData, 0, full_Header, index, thirdData.length);
		index = index + thirdData.length;

		// Body 4 Length
		full_Header[index] = (byte) ((seedC_b.length >>> 8) & 0xFF);
		full_Header[++index] = (byte) ((seedC_b.length >>> 0) & 0xFF);
		++index;
		// Copy Bady 4 Value
		System.arraycopy(seedC_b, 0, full_Header, index, seedC_b.length);

		return full_Header;
	}
	
	/**
	 * Buid 3 feild 용
	 * @param prefix
	 * @param KseedInB64
	 * @param secondData 암호화하여 붙일 데이터
	 * @return 조립된 데이터
	 * @throws KSICRProtocolException
	 * @throws KSException
	 */
	protected byte[] buildEncryptedFrame(String prefix,  String KseedInB64, byte[] secondData)
			throws KSICRProtocolException, KSException {
		
		Hashtable firstKeyMap = new Hashtable();
		
		Hashtable keyMap = deriveKeyTable(KseedInB64, 0);

        byte[] byteKey = (byte[])keyMap.get(KSTdes.decodeString(""));
        byte[] abyte2 = (byte[])keyMap.get(KSAddress.reverseXor(""));
        byte[] seedC_a = (byte[])keyMap.get(KSTdes.decodeString(""));
        byte[] seedC_b = encryptWithPadding(secondData, seedC_a, abyte2);
        byte[] full_Header = new byte[46 + seedC_b.length];
        
		byte myprefix[] = prefix.getBytes();
		byte[] aencpreFix = myprefix;

		// Prefix 값을 앞 두 바이트에 복사
		for (int i = 0; i < 2; i++) {
			full_Header[i] = (byte) (full_Header[i] + aencpreFix[i]);
		}
		// Body의 첫번째부터 이후의 모든 데이터의 길이임  
		//길이는 2byte 표시되므로   2^16승의    65536byte 초과 못함.
		int len = byteKey.length + 2 + seedC_b.length;
		
		full_Header[2] = (byte) ((len >>> 8) & 0xFF);
		full_Header[3] = (byte) ((len >>> 0) & 0xFF);
		len = byteKey.length;
		//Copy key
		System.arraycopy(byteKey, 0, full_Header, 4, byteKey.length);
		// Body 2 그냥 두바이트 길이를 Copy
		full_Header[4 + len]     = (byte) ((seedC_b.length >>> 8) & 0xFF);
		full_Header[1 + (4 + len)] = (byte) ((seedC_b.length >>> 0) & 0xFF);
		
		System.arraycopy(seedC_b, 0, full_Header, 2 + (4 + len), seedC_b.length);

		return full_Header;
	}

	/**
	 * Buid 2 feild 용
	 * @param firstData
	 * @param secondData
	 * @return 각 필드 앞에 2byte 길이를 붙인 데이터
	 */
	protected byte[] packTwoFields(byte[] firstData, byte[] secondData) {

		int totalLen = 2 + firstData.length + 
				2 + secondData.length;
		
		byte[] full_Header = new byte[totalLen];
		
		int index = 0;

		// F1 Length
		full_Header[index] = (byte) ((firstData.length >>> 8) & 0xFF);
		full_Header[++index] = (byte) ((firstData.length >>> 0) & 0xFF);
		index++;

		// Copy F1 Value
		System.arraycopy(firstData, 0, full_Header, index, firstData.length);

		index = index + firstData.length;

		// F2 Length
		full_Header[index] = (byte) ((secondData.length >>> 8) & 0xFF);
		full_Header[++index] = (byte) ((secondData.length >>> 0) & 0xFF);
		index++;

		// Copy F2 Value
		System.arraycopy(secondData, 0, full_Header, index, secondData.length);

		return full_Header;
	}
	
	/**
	 * 12자리 시드 문자열로 키 테이블 생성
	 * @param KseedInB64 12자리 시드 문자열
	 * @param type 0, 1 이면 icrpcore, 2, 3 이면 icrpcore2 사용
	 * @return 키 테이블
	 * @throws KSICRProtocolException
	 */
	protected Hashtable deriveKeyTable(String KseedInB64, int type) throws KSICRProtocolException {

		if (KseedInB64.length() != 12) {
	
			throw new KSICRProtocolException(CODE_ERR_NULL_KEY);
		}
		
		byte[] byteKey = new byte[20];
		byte[] seedC_a = new byte[16];
		byte[] abyte2 = new byte[16];
		
		Hashtable keyMap = new Hashtable();

		
		byte[] Kseed = KseedInB64.getBytes();
		String KseedInB64s = new String(Kseed, 0, 12);
		
				
		if( type == 0 || type == 1 ) {
			KSNative.getInstance().icrpcore(byteKey, seedC_a, abyte2, Kseed, Kseed.length);
		}
		else if( type == 2 || type == 3 ) {
			KSNative.getInstance().icrpcore2(byteKey, seedC_a, abyte2, Kseed, Kseed.length);
		}		

		// key put
		String honKeyString = KSHex.encodeLower(byteKey);
		keyMap.put(KSTdes.decodeString(""),honKeyString.getBytes());

		// seed put
		keyMap.put(KSAddress.reverseXor(""), KseedInB64s);

		// a put
		keyMap.put(KSTdes.decodeString(""), seedC_a);

		// b put
		keyMap.put(KSAddress.reverseXor(""), abyte2);

		return keyMap;
	}
	


	/**
	 * Encrypt Field
	 * @param plainData
	 * @param seed_a 키
	 * @param seed_b IV
	 * @return 패딩 후 암호화된 데이터
	 * @throws KSICRProtocolException 
	 * @throws KSException 
	 */
	protected byte[] encryptWithPadding(byte[] plainData, byte[] seed_a, byte[] seed_b) throws KSICRProtocolException, KSException {

		if(plainData == null){

			
			throw new KSICRProtocolException(CODE_ERR_NULL_DATA);
		}
		
		if(seed_a == null){

			
			throw new KSICRProtocolException(CODE_ERR_NULL_KEY);
		}
		
		if(seed_b == null){

			
			throw new KSICRProtocolException(CODE_ERR_NULL_IV);
		}
		
		
		int dataLength = plainData.length;

		int paddingLength = 16 - (dataLength % 16);

		int max_Payload_Len = paddingLength + dataLength;

		byte[] enBuffer = new byte[max_Payload_Len];

		// paddingLength padding area add
		System.arraycopy(plainData, 0, enBuffer, 0, dataLength);
		// raw padding

		for (int i = 0; i < paddingLength; i++) {
			enBuffer[dataLength + i] = (byte) paddingLength;
		}// End of for
		
		KSSeed ks = new KSSeed();
		byte[] encryptedData = ks.CBCEncrypt(enBuffer,  seed_a, seed_b);
        
        return encryptedData;
	}

	/**
	 * field data Decrypt
	 * @param full_Header 1byte 길이 필드, 2byte 길이 필드, 암호화된 필드로 구성된 데이터
	 * @param seed_a 키
	 * @param seed_b IV
	 * @return 복호화된 데이터
	 * @throws KSICRProtocolException
	 * @throws KSException
	 */
	protected byte[] decryptFrameFields(byte[] full_Header, byte[] seed_a, byte[] seed_b) throws KSICRProtocolException, KSException {

		if(full_Header == null){
			
			throw new KSICRProtocolException(CODE_ERR_NULL_DATA);
		}
		
		if(seed_a == null){
			
			
			throw new KSICRProtocolException(CODE_ERR_NULL_KEY);
		}
		
		if(seed_b == null){
			
			throw new KSICRProtocolException(CODE_ERR_NULL_IV);
		}
		
		
		//전체길이 index
		int index = readFirstByteField(full_Header).length;

		//   +1 //  FirstLine 길이 1바이트이므로.. 다음 필드 길이표시 
		index = index +1;
		
		
		//   + 2  //  SecondLine 길이 byte.. 
		byte[] second = readHeaderSecondField(full_Header);
		
		//index는 전체길이의 index
		index = index + second.length + 2;

		int str_length = (((full_Header[index] & 0xff) * 256) + (full_Header[index + 1] & 0xff));

		//암호화되어 덧붙여진 데이터 부분 
		byte[] decryptData = new byte[str_length];
		byte[] temp = new byte[str_length];

		System.arraycopy(full_Header, index + 2, decryptData, 0, str_length);

		
		byte[] ret = decryptAndUnpad(decryptData, seed_a, seed_b);
		
		return ret;
	}

	
	protected byte[] decryptAndUnpad(byte[] decryptData, byte[] seed_a, byte[] seed_b) throws KSICRProtocolException, KSException {
		
		if(decryptData == null){
			
			
 
			throw new KSICRProtocolException(CODE_ERR_NULL_DATA);
		}
		
		if(seed_a == null){
			
			 

			throw new KSICRProtocolException(CODE_ERR_NULL_KEY);
		}
		
		if(seed_b == null){
			
			 

			throw new KSICRProtocolException(CODE_ERR_NULL_IV);
		}
		
		KSSeed ks = new KSSeed();
		byte[] temp = ks.CBCDecrypt(decryptData, seed_a, seed_b);
		//  Padding Remove:
		byte lastByte = temp[(temp.length - 1)];
		
		if (lastByte > 16 || lastByte < 1) {
			
			System.out.println(KSAddress.reverseXor(""));
			throw new KSICRProtocolException(CODE_ERR_PT_DECRYPTION);
		}
		
		byte[] ret = new byte[temp.length - lastByte];
		System.arraycopy(temp, 0, ret, 0, temp.length - lastByte);
		
		return ret;
	}

	/**
	 * 랜덤 12자리 숫자 시드로 키 테이블 생성
	 * 
	 * @return 키 테이블
	 */

	protected Hashtable generateKeyTable() {

		byte[] byteKey = new byte[20];
		byte[] abyte2 = new byte[16];
		byte[] seedC_a = new byte[16];

		Hashtable keyMap = new Hashtable();

		// get Random value
		SecureRandom rd = null;
		try {
			rd = SecureRandom.getInstance(KSTdes.decodeString(""));
		} catch (NoSuchAlgorithmException e1) {
			e1.printStackTrace();
		}
		
		byte[] Kseed = rd.generateSeed(12);

		// 각 바이트를 '0' ~ '9' 숫자 문자로 변환
		for (int g = 0; g < 12; g++)
			Kseed[g] = (byte) ((((int) Kseed[g] & 0xff) % 10 + '0'));

		String KseedInB64s = new String(Kseed, 0, 12);
				
		if( !hashFlag  ) {
			KSNative.getInstance().icrpcore(byteKey, seedC_a, abyte2, Kseed, Kseed.length);
		}
		else if( hashFlag ) {
			KSNative.getInstance().icrpcore2(byteKey, seedC_a, abyte2, Kseed, Kseed.length);
		}

		// key put
		String honKeyString = KSHex.encodeLower(byteKey);
		keyMap.put(KSAddress.reverseXor(""), honKeyString.getBytes());

		// seed put
		keyMap.put(KSTdes.decodeString(""), KseedInB64s);

		// a put
		keyMap.put(KSAddress.reverseXor(""), seedC_a);

		// b put
		keyMap.put(KSTdes.decodeString(""), abyte2);

		
		return keyMap;
	}

	protected String readPrefixString(byte[] abyte0) {
		byte[] abyte1 = new byte[2];

		System.arraycopy(abyte0, 0, abyte1, 0, 2);

		return new String(abyte1);
	}

	protected byte[] getBytesEntry(Hashtable hashtable)  {
		return (byte[])hashtable.get(KSAddress.reverseXor(""));
	}

	protected String getStringEntry(Hashtable hashtable) throws KSICRProtocolException {
		if( hashtable == null ) {
			
			 

			throw new KSICRProtocolException(CODE_ERR_NULL_USERRANDOMINPUT);
		}
		
		String keyInB64 = (String)hashtable.get(KSTdes.decodeString(""));
		
		if( keyInB64 == null ) {
			
			 

			throw new KSICRProtocolException(CODE_ERR_NULL_RANDOMVALUE);
		}
		
		
		return keyInB64;
	}

	protected int checkFrameLength(byte[] abyte0) throws KSICRProtocolException {
		int i = (((abyte0[2] & 0xff) * 256) + (abyte0[3] & 0xff));

		if (i < 0 || i > MAX_PROTOCOL_DATA_LENGTH) {
			
			throw new KSICRProtocolException(CODE_ERR_PT_LENGTH);
		}

		i -= 40;

		return i;
	}

}

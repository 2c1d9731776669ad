/*
 * Holds one process-wide NSafer whose key pair is generated and whose key is derived on the first
 * getInstance, and routes encrypt, decrypt, Base64 and permutation calls through that shared
 * state. The key-text methods instead build a fresh NSafer per call and key it with the nFilterMD5
 * digest of the text. reset clears the static keys, NSafer and instance, so getInstance must be
 * called again before any method that uses safer. The static helpers convert screen units, read
 * display and status-bar sizes, classify tablets and read generated resource fields by reflection,
 * using decodeString for their fixed strings.
 */
package com.melvivio.nfilter.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import com.melvivio.NSafer;

import java.lang.reflect.Field;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * <pre>
 * nFilter 유틸 레퍼런스입니다.
**/
public class NFilterUtils
{
	/**
	 * 키 쌍의 공개 키
	 */
	private static byte[] publicKey = null;
	
	/**
	 * 키 쌍의 개인 키
	 */
	private static byte[] privateKey = null;
	
	/**
	 * nSafer 인스턴스
	 */
	private static NSafer safer = null;
	
	/**
	 * NFilterUtils 인스턴스
	 */
	private static NFilterUtils instance = null;
	
	/**
	 * NFilterUtils 인스턴스를 반환합니다.
	 * @return instance
	 */
	public static synchronized NFilterUtils getInstance()
	{
		if(instance == null)
		{
			// The constructor fills the static fields, so creating the instance is what sets up
			// safer and the keys; synchronized keeps two threads from building two key pairs.
			instance = new NFilterUtils();
		}
		
		return instance;
	}
	
	/**
	 * 생성자
	 */
	private NFilterUtils()
	{
		// NSafer 생성
		safer = new NSafer();
		
		// 비대칭 키 쌍 생성
		byte[][] nsaferKeyPair = safer.GenerateKeypair();
		
		// Index 0 of the returned pair is taken as the public key and index 1 as the private key;
		// both then go to DeriveKey.
		publicKey = nsaferKeyPair[0];
		privateKey = nsaferKeyPair[1];
		
		// 대칭키 생성
		safer.DeriveKey(publicKey, privateKey);
	}
	
	/**
	 * <pre>
	 * NSafer 복호화
	 * </pre>
	 * 
	 * @param cipher 정보
	 * @return 평문 정보
	 */
	public byte[] nSaferDecrypt(byte[] cipher)
	{
		return safer.decrypt(cipher);
	}
	
	/**
	 * <pre>
	 * NSafer 암호화
	 * </pre>
	 * 
	 * @param b 정보
	 * @return 암호 정보
	 */
	public byte[] nSaferEncrypt(byte[] b)
	{
		return safer.encrypt(b);
	}
	
	/**
	 * <pre>
	 * NSafer 복호화
	 * </pre>
	 * 
	 * @param bs 정보
	 * @return 평문 정보
	 */
	public byte[] nSaferDecryptWithBase64(String bs)
	{
		// 입력 데이터 유효성 체크
		if(bs == null)
		{
			// Null input gives an empty array instead of an exception.
			return new byte[0];
		}
		
		byte[] cipher = safer.Base64Decode(bs);
		int cipherLen = cipher.length;
		
		// The input is decrypted in separate 16-byte calls plus one shorter tail, e.g. 40 bytes
		// give two blocks and an 8-byte remainder. The output has exactly the input length, and
		// each call's result must hold at least as many bytes as its block.
		int blockCnt = cipherLen / 16;
		int remain = cipherLen % 16;
		
		byte[] decrytedBytes = new byte[cipherLen];
		byte[] buffer = null;
		byte[] rc = null;
		
		int blockNum = 0;
		
		while(blockNum < blockCnt)
		{
			buffer = new byte[16];
			System.arraycopy(cipher, (blockNum * 16), buffer, 0, 16);
			
			rc = safer.decrypt(buffer);
			System.arraycopy(rc, 0, decrytedBytes, blockNum * 16, 16);
			
			blockNum++;
		}
		
		if(remain > 0)
		{
			buffer = new byte[remain];
			System.arraycopy(cipher, (blockNum * 16), buffer, 0, remain);
			
			rc = safer.decrypt(buffer);
			System.arraycopy(rc, 0, decrytedBytes, blockNum * 16, remain);
		}
		
		// 버퍼 비우기
		for(int i = 0; rc != null && i < rc.length; i++)
		{
			rc[i] = 0x00;
		}
		
		// Only the last block's result and buffer are still referenced, so only they are cleared,
		// together with the decoded input; the returned array is kept.
		for(int i = 0; i < cipher.length; i++)
		{
			cipher[i] = 0x00;
		}
		
		for(int i = 0; buffer != null && i < buffer.length; i++)
		{
			buffer[i] = 0x00;
		}
		
		return decrytedBytes;
	}
	
	/**
	 * <pre>
	 * NSafer 암호화
	 * </pre>
	 * 
	 * @param b 평문 정보
	 * @return 암호 정보
	 */
	public String nSaferEncryptWithBase64(byte[] b)
	{
		byte[] cipher = safer.encrypt(b);
		
		return safer.Base64Encode(cipher);
	}
	
	/**
	 * <pre>
	 * base64 encode
	 * </pre>
	 * 
	 * @param data 데이터
	 * @return str 인코딩된 문자열
	 */
	public static String base64Encode(byte[] data)
	{
		NSafer safer = new NSafer();
		
		String data64 = safer.Base64Encode(data);
		
		return data64;
	}
	
	/**
	 * <pre>
	 * base64 decode
	 * </pre>
	 * 
	 * @param str 인코딩된 문자열
	 * @return data 디코딩된 데이터
	 */
	public static byte[] base64Decode(String str)
	{
		NSafer safer = new NSafer();
		
		byte[] data = safer.Base64Decode(str);
		
		return data;
	}
	
	/**
	 * <pre>
	 * 키 문자열로 만든 키로 데이터를 암호화합니다.
	 * </pre>
	 * 
	 * @param keystr 키 문자열
	 * @param data 데이터
	 * @return 암호화된 데이터
	*/
	public byte[] encrypt(String keystr, byte[] data)
	{
		// Builds a new NSafer for each call and keys it with the nFilterMD5 digest of the key
		// text, so the same text always gives the same key; if the digest fails, the key passed on
		// is null.
		NSafer nSafer = new NSafer();
		
		// 키 문자열의 해시로 키 생성
		byte[] key = this.nFilterMD5(keystr.getBytes());
		   
		// 데이터 암호화
		byte[] b64 = nSafer.encrypt(key, data);
		 
		return b64;
	}
	
	
	/**
	 * <pre>
	 * 입력 데이터의 해시 값을 계산합니다.
	 * </pre>
	 * 
	 * @param plaintext 데이터
	 * @return 해시 값, 실패하면 null
	*/
	public byte[] nFilterMD5(byte[] plaintext)
	{ 
		try
		{
			// The algorithm name comes from decodeString; with seed 0x3a, the second argument is
			// 58 & 0xef, which is 42.
			MessageDigest md = MessageDigest.getInstance(decodeString(encryptedStrings[18] - 1,
										seed & 0xef,
										encryptedStrings[24]));
                      
			md.reset(); 
			
			return md.digest(plaintext);
			
		}catch(Exception e)
		{
			// Any failure, including an unknown algorithm, returns null instead of throwing.
			return null;
		}
    }
	
     
	/**
	 * <pre>
	 * NSafer 알고리즘을 사용해 평문을 복호화한다
	 * </pre>
	 * 
	 * @param b64 문자열
	 * @return buf 벡터(데이터)
	*/
	public byte[] decrypt(String b64)
	{
		try
		{
			// Delegates to the two-string decrypt with a key text built by decodeString, which
			// decrypts one byte at a time.
			return decrypt(decodeString(109, 70, encryptedStrings[5]),
											b64);
             
		}catch(NullPointerException e)
		{
			// NPE 발생시 로그 출력
			Log.e(decodeString(encryptedStrings[88],
					encryptedStrings[1] + 1,
					encryptedStrings[7]), 
					decodeString(100,
					encryptedStrings[73] + 1,
					encryptedStrings[73] + 1 - 5));
			
			// A NullPointerException is logged with fixed decoded text, and the exception's string
			// form is returned as bytes in place of plaintext.
			return e.toString().getBytes();
		}
		 
	}
	/**
	 *<pre> 
	 * 입력 문자열의 해시 값을 16진수 문자열로 반환합니다.
	 *</pre>
	 * @param text 해시할 문자열
	 * @return 16진수 문자열, 실패하면 null
	*/
	public String getSHA256(String text) 
	{ 
	   String result = null; 
	   try 
	   { 
		   MessageDigest sh = MessageDigest.getInstance(
				   decodeString(36, 36, encryptedStrings[7])); 
	   
		   sh.update(text.getBytes()); 
	   
		   byte byteData[] = sh.digest(); 
		   
		   StringBuffer sb = new StringBuffer(); 
	   
		   for (int i = 0 ; i < byteData.length ; i++)
		   { 
			   // Adding 0x100 forces three hex digits and substring(1) drops the first, so every
			   // byte becomes two digits, e.g. 0x0a gives 266, hex 10a, then 0a.
			   sb.append(Integer.toString((byteData[i]&0xff) + 0x100, 16).substring(1)); 
		   } 
	   
		   result = sb.toString(); 
	   } 
	   catch(NoSuchAlgorithmException e) 
	   { 
		   e.printStackTrace(); 
	   } 
	   // Stays null if the algorithm is unavailable.
	   return result; 
	} 
    
    /**
     * <pre>
    * NSafer 알고리즘을 사용해 암호 데이터를 복호화한다
    * </pre>
    * 
    * @param keystr 키 문자열
    * @param b64 암호 데이터
    * @return 복호화된 데이터
    */
	public byte[] decrypt(String keystr, byte[] b64)
	{
		// Mirrors the two-argument encrypt with a fresh NSafer keyed by the digest of the key
		// text, so the two pair up for the same text.
		NSafer nSafer = new NSafer();
	    
		// 키 문자열의 해시로 키 생성
		byte[] key = this.nFilterMD5(keystr.getBytes());
    
		// 복호화
		byte[] plain = nSafer.decrypt(key, b64);
    
		return plain;
  }
	
	/**
	 * <pre>
	 * NSafer 알고리즘을 사용해 암호화한 후 문자로 만든다
	 * </pre>
	 * 
	 * @param keystr 문자열
	 * @param data 데이터
	 * @return b64 문자열
	 */
	public String encryptBase64(String keystr, byte[] data)
	{
		byte[] mem = encrypt(keystr, data);
		
		// Uses the static base64Encode, which builds its own NSafer, so no shared state is
		// touched.
		String b64 = base64Encode(mem);
		
		return b64;
	}
	
    /**
     * <pre>
	 * NSafer 알고리즘을 사용해 입력받은 길이로 순열(permutation)을 생성한다
	 * </pre>
	 * 
	 * @param size 정수
	 * @return result 벡터(데이터)
	*/
	public int[] permutation(int size)
	{
		// Uses the shared safer, so getInstance must have run and reset must not have been called
		// since.
		byte[] b = safer.GenPermutation(size);
		
		int[] result = new int[size];
		
		for(int i = 0; i < b.length; i++)
		{
			// Masking with 0xFF turns signed bytes into 0 to 255, e.g. -1 becomes 255; slots past
			// b.length stay 0.
			result[i] = (b[i] & 0xFF);
		}
		
		return result;
	}
	
	/**
	* <pre>
	* NSafer 알고리즘을 사용해 base64 암호문을 바이트 단위로 복호화한다
	* </pre> 
	* 
	* @param keystr 키 문자열
	* @param b64 base64 문자열
	* @return 복호화된 데이터
	*/
	public byte[] decrypt(String keystr, String b64)
	{
		NSafer nSafer = new NSafer();
		
		byte[] plain = null;
		
		// 문자열을 디코딩
		byte[] cipher = nSafer.Base64Decode(b64);
      
		// Each cipher byte is decrypted alone, so the output has exactly the decoded length; the
		// key digest is recomputed on every pass, and the scratch byte is cleared after use.
		plain = new byte[cipher.length];
		byte[] cache = null;
		
		// 한 바이트씩 복호화
		for(int i = 0; i < cipher.length; i++)
		{
			cache = new byte[1];
			cache[0] = cipher[i];
			
			// 키 문자열의 해시로 키 생성
			byte[] key = this.nFilterMD5(keystr.getBytes());
			
			// 복호화
			plain[i] = nSafer.decrypt(key, cache)[0];
			cache[0] = 0x00;
		}
      
		return plain;
    }
	
	
	
	public static float convertDpToPixel(float dp, Context context)
	{
	    Resources resources = context.getResources();
	    DisplayMetrics metrics = resources.getDisplayMetrics();

	    // densityDpi / 160 is the scale from dp, e.g. 10 dp at 480 dpi gives 30 px;
	    // convertPixelsToDp divides by the same factor.
	    float px = dp * (metrics.densityDpi / 160f);
	    return px;
	}
	
	
	
	public static float convertPixelsToDp(float px, Context context)
	{
	    Resources resources = context.getResources();
	    DisplayMetrics metrics = resources.getDisplayMetrics();
	    
	    float dp = px / (metrics.densityDpi / 160f);
	    return dp;
	}
	
	/**
	 * <pre>
	 * 상태바 높이 구하기
	 * </pre>
	 * 
	 * @param activity 화면
	 * @return 상태바 높이 
	 */
	public static int getStatusBarHeight(Activity activity)
	{
		int statusBarHeight = 0;
		Rect rectangle = new Rect();
		
		activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rectangle);
		
		// The visible frame's top is used as the height; only when it is 0 is a dimension resource
		// looked up, first by one decoded name and then by a second.
		statusBarHeight = rectangle.top;
		
		if(statusBarHeight == 0)
		{
			int resourceId = activity.getResources().getIdentifier(
									decodeString(encryptedStrings[48],
									encryptedStrings[7],
									encryptedStrings[22]), 
									decodeString(-encryptedStrings[58],
									encryptedStrings[15],
									encryptedStrings[86]), 
									decodeString(encryptedStrings[73] + 1,
									encryptedStrings[48],
									encryptedStrings[7]));
			
			if(resourceId > 0)
			{
				// The resource's pixel size is scaled by 0.75 and truncated, e.g. 100 px gives 75.
				statusBarHeight = (int) (activity.getResources()
								.getDimensionPixelSize(resourceId) * 0.75);
			}
			
			else
			{
				resourceId = activity.getResources().getIdentifier(
						decodeString(seed - 2,
						encryptedStrings[10],
						encryptedStrings[37]),
						decodeString(-encryptedStrings[58],
						encryptedStrings[15],
						encryptedStrings[86]),
						decodeString(encryptedStrings[73] + 1,
						encryptedStrings[48],
						encryptedStrings[7]));
				
				if(resourceId > 0)
				{
					statusBarHeight = (int) (activity.getResources()
											.getDimensionPixelSize(resourceId) * 0.75);
				}
			}
		}
			
		// Returns 0 when the frame top is 0 and neither resource is found.
		return statusBarHeight;
	}
	
	
	
	/**
	 * 장치의 실제 화면 사이즈를 구하는 메소드
	 * @param context 컨텍스트
	 * @return size[0] ) width
	 * size[1] ) height
	 */
	public static int[] getRealDisplaySize(Context context)
	{
		int[] size = new int[2];
		
		try
		{
			WindowManager wm = (WindowManager)context.getSystemService(
										decodeString(encryptedStrings[24], 
										encryptedStrings[24], 
										encryptedStrings[57]));
			
			Display display = wm.getDefaultDisplay();
			
			DisplayMetrics metrics = new DisplayMetrics();
			display.getMetrics(metrics);
			
			size[0] = metrics.widthPixels;
			size[1] = metrics.heightPixels;
			
			// A zero width or height is turned into a NullPointerException so it reaches the same
			// logging catch as a missing WindowManager; the array keeps whatever values were read.
			if(size[0] == 0 || size[1] == 0)
			{
				throw new NullPointerException();
			}
		}
		
		catch(IllegalArgumentException e)
		{
			e.printStackTrace();
		}
		
		catch(SecurityException e)
		{
			e.printStackTrace();
		}
		
		catch(NullPointerException npe)
		{
			// NPE 발생시 로그 출력
			Log.e(decodeString(-encryptedStrings[17],
					encryptedStrings[23],
					encryptedStrings[131]), 
					decodeString(130,
					47,
					encryptedStrings[15]));
			
			npe.printStackTrace();
		}
		
		// On any caught failure, the caller gets 0 in each slot not yet filled and never gets
		// null.
		return size;
	}

	/**
	 * <pre>
	 * 장치가 태블릿 장치인지 아닌지 확인합니다. 
	 * </pre>
	 * 
	 * @param context 컨텍스트
	 * @return 태블릿 장치 여부(true, false)
	 */
	public static boolean isTablet(Context context) 
	{
		// The masked screen size is compared with 4 and with SCREENLAYOUT_SIZE_LARGE, and either
		// match counts as a tablet.
		boolean xlarge = 
		      ((context.getResources().getConfiguration().screenLayout & 
		        Configuration.SCREENLAYOUT_SIZE_MASK) == 4);
		
		boolean large = ((context.getResources().getConfiguration().screenLayout 
				& Configuration.SCREENLAYOUT_SIZE_MASK) == 
		          Configuration.SCREENLAYOUT_SIZE_LARGE);
		
		return (xlarge || large);
	}
    
	/**
	 * <pre>
	 * R 클래스의 int 형 배열 타입을 가져옵니다.
	 * </pre>
	 * 
	 * @param context 컨텍스트
	 * @param rClassName R의 서브 클래스
	 * @param fieldName 필드 이름
	 * @return 찾은 배열 데이터
	 */
	public static int[] findRClassforIntArr(Context context, String rClassName, String fieldName)
	{
		int[] resId = null;
		
		try
		{
			// The class name is the package name, a decoded separator and rClassName joined
			// together; a missing class or field is caught and leaves the result null.
			Class<?> cls = 	Class.forName(new StringBuilder(context.getPackageName())
							.append(decodeString(30,
								-encryptedStrings[58], 
								encryptedStrings[24]))
								.append(rClassName)
								.toString());
			
			Field[] fields = cls.getDeclaredFields();
			
			for(Field field : fields)
			{
				if(field.getName().equals(fieldName))
				{
					// The argument to get is ignored for a static field, so this reads the array
					// directly; a field that is not an int array fails the cast, and the failure
					// is caught.
					resId = (int[])field.get(new int[0]);
				}
			}
		}
		
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		return resId;
	}
	
	/**
	 * <pre>
	 * R 클래스의 정수 타입을 가져옵니다.
	 * </pre>
	 * 
	 * @param context 컨텍스트
	 * @param rClassName R의 서브 클래스
	 * @param fieldName 필드 이름
	 * @return 찾은 정수 데이터
	 */
	public static int findRClassforInt(Context context, String rClassName, String fieldName)
	{
		// Uses the same lookup as findRClassforIntArr, but the result stays 0 when the class or
		// field is missing or unreadable.
		int resId = 0x00;
		
		try
		{
			Class<?> cls = 	Class.forName(new StringBuilder(context.getPackageName())
							.append(decodeString(30,
								-encryptedStrings[58], 
								encryptedStrings[24]))
								.append(rClassName)
								.toString());
			
			Field[] fields = cls.getDeclaredFields();
			
			for(Field field : fields)
			{
				if(field.getName().equals(fieldName))
				{
					resId = field.getInt(int.class);
				}
			}
		}
		
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		return resId;
	}
	
	/**
	 * 보안 데이터 삭제
	 */
	public void reset()
	{
		// 키 쌍 파기
		publicKey = null;
		// Clears the static fields, so this affects every holder of the instance; the next
		// getInstance builds a new NSafer and key pair.
		privateKey = null;
		
		// nSafer 파기
		safer.reset();
		safer = null;
		
		// NFilterUtil 인스턴스 파기
		instance = null;
	}
	
	/**
	 * <pre>
	 * 장치의 API 레벨에 따라 버전 정보를 반환합니다.
	 * </pre>
	 * 
	 * @param apiLevel 장치의 API 레벨
	 * @return 버전 정보
	 */
	public static int getReleaseVersion(int apiLevel)
	{
		// Maps API levels to a version number: 7 to 10 give 2, 11 to 14 give 3, 15 to 20 give 4,
		// above 20 give 5, and anything below 7, e.g. 6, gives 0.
		if(apiLevel >= 7 && apiLevel <= 10)
		{
			return 2;
		}
		
		else if(apiLevel >= 11 && apiLevel <= 14)
		{
			return 3;
		}
		
		else if(apiLevel > 14 && apiLevel <= 20)
		{
			return 4;
		}
		
		else if(apiLevel > 20)
		{
			return 5;
		}
		
		return 0;
	}
	
	/**
	 * 인코딩된 배열에서 문자열을 복원합니다.
	 */
	private static String decodeString(int offset, int value, int length)
	{
		int index = 134 - offset;
		int current = 119 - value;
		int size = length + 3;
		byte[] data = encryptedStrings;
		byte[] bytes = new byte[size];
		int last = size - 1;
		int i;
		
		if (data == null)
		{
			current = last + current - 3;
			index++;
			i = 0;
		}
		else
		{
			i = 0;
		}
		
		while (true)
		{
			bytes[i] = (byte) current;
			
			if (i == last)
			{
				// The high-byte constructor maps each byte to a char from 0 to 255, and intern
				// returns the shared copy.
				return new String(bytes, 0).intern();
			}
			
			i++;
			// Each next byte is the previous one plus encryptedStrings[index] minus 3, starting
			// from 119 - value and reading from 134 - offset; the string has length + 3 bytes,
			// e.g. 3 for length 0.
			current = current + data[index] - 3;
			index++;
		}
	}
	
	/**
	 * encoded String values
	 */
	private static final byte[] encryptedStrings =
		{
			111,	40,	-115,	-108,	32,
			7,	1,	4,	15,	-81,
			9,	-3,	58,	21,	-2,	
			19,	-9,	-69,	76,	13,	
			-80,	61,	14,	16,	0,	
			4,	4,	4,	4,	4,
			4,	4,	4,	-6,	12,
			4,	1,	18,	10,	-6,
			7,	-20,	-58,	72,	12,	
			-8,	4,	0,	22,	-16,
			-62,	76,	13,	-80,	81,	
			10,	-6,	3,	-73,	-6,	
			-12,	8,	7,	-5,	12,
			1,	18,	-45,	40,	13,
			0,	-1,	-8,	27,	-35,
			25,	20,	-18,	-10,	24,	
			-10,	1,	-3,	22,	-8,
			9,	2,	-12,	6,	2,	
			20,	-16,	12,	0,	7,	
			1,	4,	15,	-8,	-4,	
			-17,	8,	6,	4,	39,
			-43,	16,	-7,	17,	0,
			-3,	-2,	4,	-16,	22,
			4,	1,	-17,	6,	2,
			20,	-16,	12,	0,	7,
			1,	4,	15,	-5,	38,
			6,	11,	-12,	16,	-11,
			8,	-7,	14,	11
		};
	
	/**
	 * seed value
	 */
	private static int seed = 0x3a;
}

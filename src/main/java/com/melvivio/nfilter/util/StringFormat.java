/*
 * Turns an int into text and pads single-digit values with one leading character.
 */
package com.melvivio.nfilter.util;

/**
 * 간단한 문자열 포매터(Formatter) 입니다.
*/
public class StringFormat{ 	
	
	
	/**
	 * 숫자를 문자열 포매터로 변환합니다.
	 * <pre>
	 * 한자리 숫자는 0 을 붙입니다.
	 * 두자리 이상은 문자로 변환합니다.
	 * </pre>
	 * @param num 숫자
	 * @return 문자열
	 */
	public String formatter(int num)
	{
		StringBuilder str = null;
		
		if(num < 10)
		{
			// encryptBytes is always non-null, so the prefix is the character for byte 0x30, ASCII
			// zero; every value below 10, negatives included, gets it, e.g. 7 gives 07 and -3
			// gives 0-3.
			str = new StringBuilder(new String(new byte[]{(byte) (encryptBytes == null ? 0x33 : 0x30)}, 0).intern());
			str.append(num);
		}else{
			str = new StringBuilder(String.valueOf(num));
		}
		
		return str.toString();
	}
	
	/**
	 * <pre>
	 * 인코딩된 바이트 값 입니다.
	 * </pre>
	 */
	private static final byte[] encryptBytes = new byte[]{ 0x50, 0x56, -67, -99 };
	
	/**
	 * <pre>
	 * seed 값
	 * </pre>
	 */
	private static int seed = 0xe6;
}

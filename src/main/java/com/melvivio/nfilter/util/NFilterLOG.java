/*
 * Writes info-level log lines only while the public static debug flag is true, always under a
 * fixed tag built by decryptString; the caller's tag, message and optional class name are joined
 * into the message text.
 */
package com.melvivio.nfilter.util;

import android.util.Log;

/**
 * <pre>
 * nFilter 디버그 용 로그 클래스입니다.
 * </pre>
 */
public class NFilterLOG 
{
	/**
	 * <pre>
	 * 디버깅 여부 확인
	 * true 일때만 로그 출력합니다.
	 * </pre>
	 */
	public static boolean debug = false;
	
	/**
	 * <pre>
	 * 디버그 로그 출력 메소드
	 * </pre>
	 * 
	 * @param tag 태그
	 * @param msg 메시지
	 */
	public static void i(String tag, String msg)
	{
		// encChar[12] is 1, so the prefix call asks for length 0, a one-byte string, and the
		// separator call asks for length 1, two bytes.
		if(debug)
			Log.i(decryptString(6, 78, 6).intern(), 
					new StringBuilder(decryptString(encChar[12] - 1, (encChar[12] - 1) | 0x3b, 7).intern()).append(tag)
					.append(decryptString(encChar[12], encChar[12] | 0x3c, 7).intern())
					.append(msg).toString());
	}
	
	/**
	 * <pre>
	 * 클래스 정보를 포함한 로그를 출력하는 메소드입니다.
	 * </pre>
	 * 
	 * @param cls 클래스
	 * @param tag 태그
	 * @param msg 메시지
	 */
	public static void i(Class<?> cls, String tag, String msg) 
	{
		if(debug)
			Log.i(decryptString(6, 78, 6).intern(), 
					new StringBuilder(cls.getSimpleName())
					.append(decryptString(encChar[7], encChar[7] - 4, encChar[7] - 4).intern())
					.append(tag)
					.append(decryptString(encChar[12], encChar[12] | 0x3c, 7).intern())
					.append(msg).toString());
	}
	
	private static int seed = 229;
	
	private static final byte[] encChar = {2, 40, -14, -88, -60, -39, 36,
			4, 9, -14, 14, 31, 1, -29, 60};
	
	/**
	 * 인코딩된 배열에서 문자열을 복원합니다.
	 */
	private static String decryptString(int length, int value, int offset) 
	{
		int index = 10 - offset;
		int size = length + 1;
		byte[] data = encChar;
		int current = value + 32;
		byte[] a = new byte[size];
		int last = size - 1;
		int i;
		
		if (data == null)
		{
			current = current + last - 1;
			i = 0;
		}
		else
		{
			i = 0;
		}
		
		while (true)
		{
			index++;
			a[i] = (byte) current;
			
			if (i == last)
			{
				// This constructor maps each byte to a char from 0 to 255; each next byte is the
				// previous one plus encChar[index] minus 1, reading from 11 - offset.
				return new String(a, 0);
			}
			
			i++;
			current = current + data[index] - 1;
		}
	}
}

/*
 * Stores one boolean setting in a private app file and reads it back. Both methods build the same
 * file name through decodeString, so writer and reader use one file. setFileValue must run before
 * getFileValue can succeed, because reading a missing file throws to the caller.
 */
package com.melvivio.nfilter.util;

import android.content.Context;

import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * <pre>
 * nFilter 설정 값을 파일에 저장하고 읽는 클래스입니다.
 * </pre>
 */
public class NFilterDataBase 
{
	/**
	 * 컨텍스트
	 */
	private Context context = null;
	
	/**
	 * 생성자
	 * @param context 컨텍스트
	 */
	public NFilterDataBase(Context context)
	{
		this.context = context;
	}
	
	/**
	 * <pre>
	 * 파일에 저장된 설정 값을 가져옵니다.
	 * 
	 * 리턴값 ) 설정 값(true, false)
	 * </pre>
	 * 
	 * @return boolean 설정 값(true, false)
	 * @throws Exception 파일을 읽을 수 없을때 발생할 수 있는 예외 
	 */
	public boolean getFileValue() throws Exception
	{
		FileInputStream file = context.openFileInput(
								decodeString(9, 19, 16).intern());
		
		// The buffer is sized from available() before reading, so an empty file gives a
		// zero-length array, the loop is skipped and the result is false.
		byte[] data = new byte[file.available()];
		
		while(data.length > 0 && file.read(data) != -1) 
		{
			// 읽기
		}
		
		file.close();
		
		// parseBoolean gives true only for the text true in any letter case; any other content
		// gives false.
		return Boolean.parseBoolean(new String(data));
	}
	
	/**
	 * <pre>
	 * 설정 값을 파일에 저장합니다.
	 * </pre>
	 * 
	 * @param value 설정 값(true, false)
	 */
	public void setFileValue(boolean value)
	{
		byte[] data = 	new StringBuilder(String.valueOf(value))
							.toString().getBytes();
		
		FileOutputStream file = null;
		
		try 
		{
			file = context.openFileOutput(
						decodeString(9, 19, 16).intern(), 	
												Context.MODE_PRIVATE);
			
			file.write(data);
			
			file.close();
		} 
		
		catch (Exception e) 
		{
			// Write failures go only to NFilterLOG.i, which prints nothing unless its debug flag
			// is set, so the caller never sees them; seed is 28, so this call passes 4 and 21.
			NFilterLOG.i(decodeString(encryptedStrings[0], encryptedStrings[0], encryptedStrings[0]).intern(), 
					new StringBuilder(decodeString(seed & 0x07, (seed & 0x07) | 0x11, 25561)
							.intern()).append(e).toString());
		}
	}
	
	/**
	 * 인코딩된 배열에서 문자열을 복원합니다.
	 */
	private static String decodeString(int index, int length, int value)
	{
		int current = value * 2 + 78;
		short[] data = encryptedStrings;
		int count = 30 - length;
		int position = 23 - index * 2;
		char[] chars = new char[count];
		int last = count - 1;
		int i = 0;
		
		if (data == null)
		{
			position++;
			current = last + -current + 1653;
			i = 0;
		}
		
		while (true)
		{
			chars[i] = (char) current;
			
			if (i == last)
			{
				return new String(chars);
			}
			
			i++;
			short delta = data[position];
			position++;
			// Each next character is the previous one minus data[position] plus 1653, reading
			// forward from 23 - index * 2; the result has 30 - length characters, e.g. 11 for
			// length 19.
			current = current + -delta + 1653;
		}
	}
	
	private static final short[] encryptedStrings = 
	{
		0, -128, 11, 32, -99, 1693, 1618, 1650, 1645, 1668, 1640, 1694, 1616, 1661, 1644,
		1744, -12806, 16497, 4929, -16497, 1653, 1653, 1653, 1661, 1618, 1650, 1645, 1668, 1640, 1699, 1624, 1634,
		1672, 1684, 1622, 1635, 1667, 1722, 1570, 1667, 1638, 1699, 1618, 1650, 1660, 1668, 1642, 1642, 1644, 1669,
		1714, 1652
	};
	
	private static int seed = 28; 
}

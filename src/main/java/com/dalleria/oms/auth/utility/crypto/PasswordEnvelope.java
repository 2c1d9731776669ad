/*
 * Adds password handling on top of CipherEnvelope: checking a password by trying to open an
 * envelope, reading the protected key, and resealing a stored file under a new password. A
 * resealed file is written only after the new password passes a chain of pattern checks. Failures
 * are reported as integer codes: -102 when the envelope cannot be opened, and -401 to -405 for a
 * rejected password.
 */
package com.dalleria.oms.auth.utility.crypto;

import com.dalleria.oms.auth.operation.LogStrings;

import java.io.IOException;

public class PasswordEnvelope extends CipherEnvelope {
	
    /**
     * Read once when the class is initialised, so later changes to the property are not seen.
     */
    static final String SYS_PROP = System.getProperty(CryptoBlockParser.decodeString(""));

	
	final static String TAG = "";
	final static String LABEL = "";	


	DerivedInfo pending;
	DerivedInfo lastSealed = null;
	
	/**
	 * Returns 0 when the envelope opens with the password and -102 when decryption yields nothing;
	 * parse errors still throw CryptoException.
	 */
	public int verifyPassword(byte[] targetPolicy, String password) throws CryptoException
	{
		int ret = 0;
		if (parseEnvelope(targetPolicy, password.getBytes()) == null) {	
			ret = -102;
		}
		return ret;
	}
	
	public int verifyFile(String file, byte[] password) throws CryptoException, IOException
	{
		int ret = 0;
		if (parseEnvelope(ByteCodec.readFile(file + CryptoBlockParser.decodeString("")), password) == null) {	
			ret = -102;
		}
		return ret;
	}
	
	/**
	 * Opens the envelope with content as the decryption password. It then seals again, passing the
	 * recovered key as sealData's password, the new password as its content and the recovered IV
	 * as its info text. Returns null when opening fails.
	 */
	private byte[] sealPayload(byte[] target, byte[] content, byte[] password) throws CryptoException, IOException
	{
		DerivedInfo derived = parseEnvelope(target, content);
		if( derived == null ){
			return null;
		}
		return sealData(derived.getKey(), password, derived.getIv());
	}

	/**
	 * Validation runs before any file access, so a rejected password returns its -40x code and
	 * leaves the file untouched. On success the file is overwritten and 0 is returned, not
	 * validatePattern's 1.
	 */
	public int saveFile(String file, byte[] content, byte[] password) throws CryptoException, IOException
	{
		int ret = 0;
		int resultPW;
		resultPW = validatePattern(password, password.length);
		
		if (resultPW < 0)
		{
			return resultPW;
		}
		
		String targetFile = file + CryptoBlockParser.decodeString("");
		byte[] targetPolicy = ByteCodec.readFile(targetFile);
		
		CryptoLog.logBytes(LogStrings.unscramble(""), targetPolicy);
		byte[] saveContent = sealPayload(targetPolicy, content, password);
		

		if (saveContent != null) {
			CryptoLog.log(CryptoBlockParser.decodeString("") + targetFile + LogStrings.unscramble(""));
			ByteCodec.writeFile(targetFile, saveContent, false);
		}
		else {
			CryptoLog.log(CryptoBlockParser.decodeString(""));
			ret = -102;
		}
		return ret;
	}

	public byte[] unsealWithPassword(byte[] targetPolicy, String password) throws CryptoException{
		return unseal(targetPolicy, password.getBytes());
	}
	
	/**
	 * Only a successful open updates lastSealed; a failed attempt leaves the previous result in
	 * place.
	 */
	public byte[] unseal(byte[] targetPolicy, byte[] password) throws CryptoException
	{
		DerivedInfo derived = parseEnvelope(targetPolicy, password);
		if( derived == null ){
			return null;
		}
		lastSealed = derived;
		return derived.getKey();
	}
	
	/**
	 * Throws until unseal has succeeded at least once on this instance.
	 */
	public DerivedInfo getLastSealed() throws CryptoException	
	{
		if( lastSealed == null )
		{
			throw new CryptoException(LogStrings.unscramble(""));
		}
		
		return lastSealed;
	}
	
	/**
	 * 비밀번호 적절성 확인 메소드
	 * @param targetPSWD		: 확인할 비밀번호 값
	 * @param targetPSWDLen 	: 확인할 비밀번호 길이
	 * @return 1 : 정상처리,
	 *         -401 : 동일문자반복,
	 *         -402 : 연속 문자열,
	 *         -403 : 문자쌍 반복,
	 *         -404 : 숫자와 영문자로 조합되지 않은 비밀번호,
	 *         -405 : 같은 숫자 연속 쌍이 3개 이상
	 */
	private int validatePattern (byte[] targetPSWD, int targetPSWDLen)
	{
		// The checks run in a fixed order and the first failure decides the code. Example:
		// "aabb11" passes the same-character and sequence checks, then fails the pair check with
		// -403. "11223344" is likewise reported as -403 before the repeated-digit check is
		// reached.
		int filter1 = 0;		
		int filter2 = 0;		
		int filter3 = 0;
		int filter4 = 0;		
		
		filter1 = checkAllSame (targetPSWD, targetPSWDLen);
		if (filter1 < 0)
		{			
			return -401;
		}

		filter2 = checkSequence(targetPSWD, targetPSWDLen);
		if (filter2 < 0)
		{
			return -402;
		}

		filter3 = checkPairs(targetPSWD, targetPSWDLen);		
		if (filter3 < 0)
		{
			return -403;
		}
			
		filter4 = checkCharClasses(targetPSWD, targetPSWDLen);
		if (filter4 < 0)
		{
			return -404;
		}
	    
		filter4 = checkRepeatedDigits(targetPSWD, targetPSWDLen);
		if ( filter4 < 0 )
		{
			return -405;
		}
	
		return 1;
	}
	
	/**
	 * 로컬 함수 - checkAllSame : 동일문자반복
	 */
	private int checkAllSame (byte[] targetPSWD, int targetPSWDLen)
	{
		int i;
		// Index 0 is read unconditionally, so an empty password throws
		// ArrayIndexOutOfBoundsException. A one-character password counts as all-same and returns
		// -1.
		byte first = targetPSWD[0];

		for (i = 1; i < targetPSWDLen; i++)
		{
			if( targetPSWD[i] != first )
				return 1;
		}
			
		return -1; 
	}

	/**
	 * 로컬함수 - checkAscending : 오름차순 연속 문자열
	 */
	private int checkAscending(byte[] targetPSWD, int targetPSWDLen)
	{
		int i;
		
		for (i = 1; i < targetPSWDLen; i++)
		{
			// Each byte must be exactly one above the previous, with '9' followed by '0' also
			// accepted, so both "1234" and "7890" are rejected.
			if( ((targetPSWD[i] == '0') && (targetPSWD[i-1] == '9')) || // keyboard specific check which a sequence '9' to '0' is valid.
			    (targetPSWD[i] == targetPSWD[i-1] + 1) )
			{
				// continue
			}
			else
			{
				return 1;
			}					
		}
		return -1;
	}
	
	/**
	 * 로컬함수 - checkDescending : 내림차순 연속 문자열
	 */
	private int checkDescending(byte[] targetPSWD, int targetPSWDLen)
	{
		int i;
		
		for (i = 1; i < targetPSWDLen; i++)
		{
			// Mirror of the ascending check, with '0' followed by '9' accepted, so "3210" and
			// "109" are rejected.
			if( ((targetPSWD[i] == '9') && (targetPSWD[i-1] == '0')) || // keyboard specific check which a sequence '0' to '9' is valid.
				(targetPSWD[i] == targetPSWD[i-1] - 1) )
			{
				// continue
			}
			else
			{
				return 1;	
			}					
		}
		return -1;
	}
	
	/**
	 * 로컬 함수 - checkSequence
	 */
	private int checkSequence (byte[] targetPSWD, int targetPSWDLen)
	{
		int	result;
		result = checkAscending(targetPSWD, targetPSWDLen);
		
		if( result < 0)
			return -1;
		
		result = checkDescending(targetPSWD, targetPSWDLen);
		
		if( result < 0)
			return -1;
			
		return 1;
	}
	
	/**
	 * 로컬 함수 - checkPairs
	 */
	private int checkPairs (byte[] targetPSWD, int targetPSWDLen)
	{
		int i;
		
		// Odd lengths pass at once; even lengths fail only when every aligned pair is identical,
		// as in "aa11bb".
		if( (targetPSWDLen %2 ) != 0 )
			return 1;
		
		for (i = 0; i < targetPSWDLen; i+=2)
		{
			if( targetPSWD[i] != targetPSWD[i+1] )
				return 1;
		}
		
		return -1;
	}
	
	/**
	 * 로컬 함수 - countDigits
	 */
	private int countDigits (byte[] targetPSWD, int targetPSWDLen)
	{
		int i;
		int count = 0;
	
		for(i = 0; i < targetPSWDLen; i++)
		{
			if( targetPSWD[i] >= '0' && targetPSWD[i] <= '9' )
				count++;
		}
			
		return count;
	}
	
	/**
	 * 로컬 함수 - countUpper
	 */
	private int countUpper (byte[] targetPSWD, int targetPSWDLen)
	{
		int i;
		int count = 0;
		
		for(i = 0; i < targetPSWDLen; i++)
		{
			if( targetPSWD[i] >= 'A' && targetPSWD[i] <= 'Z' )
				count++;
		}
		
		return count;
	}
	
	/**
	 * 로컬 함수 - countLower
	 */
	private int countLower (byte[] targetPSWD, int targetPSWDLen)
	{
		int i;
		int count = 0;
		
		for(i = 0; i < targetPSWDLen; i++)
		{
			if( targetPSWD[i] >= 'a' && targetPSWD[i] <= 'z' )
				count++;
		}
		
		return count;
	}	

	
	/**
	 * 로컬 함수 - checkCharClasses
	 */
	private int checkCharClasses (byte[] targetPSWD, int targetPSWDLen)
	{
		int digit;
		int lower;
		int upper;
		
		digit = countDigits(targetPSWD, targetPSWDLen);
		upper = countUpper(targetPSWD, targetPSWDLen);
		lower = countLower(targetPSWD, targetPSWDLen);
		
		// Needs at least one digit (-1) and at least one ASCII letter (-2). Bytes outside those
		// ranges, including negative non-ASCII bytes, count toward neither, and both results
		// become -404.
		if( digit == 0 )
			return -1;	
		else if( (upper + lower) == 0 )
			return -2;	
		else
			return 1;	
	}

	/**
	 * 로컬 함수 - checkCharsetOnly
	 */
	@SuppressWarnings("unused")
	private int checkCharsetOnly (byte[] targetPSWD, int targetPSWDLen)
	{
		int total = 0;
		
		total = countDigits(targetPSWD, targetPSWDLen);
		total += countUpper(targetPSWD, targetPSWDLen);
		total += countLower(targetPSWD, targetPSWDLen);
		
		if( total != targetPSWDLen )
			return -1;
	
		return 1;
	}
	

	/**
	 * 로컬 함수 - checkRepeatedDigits
	 */
	private int checkRepeatedDigits (byte[] targetPSWD, int targetPSWDLen)
	{
		int i;
		int count = 0;
		
		CryptoLog.log(LogStrings.unscramble("") + targetPSWD.length + CryptoBlockParser.decodeString("") + targetPSWDLen  + LogStrings.unscramble(""));
		
		// Counts overlapping adjacent pairs of equal digits, so "111" counts 2 and passes, while
		// "1111" or "11a22b33" count 3 and are rejected.
		for (i = 0; i < targetPSWDLen - 1; i++)
		{
			if( ((targetPSWD[i] >= '0') && (targetPSWD[i] <= '9')) &&
			    ((targetPSWD[i+1] >= '0') && (targetPSWD[i+1] <= '9')) &&
			    ( targetPSWD[i] == targetPSWD[i+1] ))
			{
				count++;
			}
		}
		
		if (count > 2) {
			return -1;
		}
		
		return 1;
	}
}

/*
 * Wraps a parsed X.509 certificate whose fields are held by the KSX509 superclass, and turns them
 * into strings and byte arrays for display and checks. Validity dates come from the notBefore and
 * notAfter byte fields as two-digit-year yymmddhhmmss text, which the date methods and
 * checkValidity cut apart at fixed offsets. Distinguished names from a KSX501Name are assembled as
 * cn, then the OUs from the last index down to 0, then o and c, joined by the separator field, in
 * default-charset, UTF-8 and raw-byte forms. Policy identifiers are decoded from base-128 OID
 * bytes into decimal text. checkValidity chains a date check, a CA certificate lookup and a native
 * signature check into one status code.
 */
package com.selvetra.ks;

import android.content.Context;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Both constructors depend on superclass state. The no-argument constructor passes no certificate
 * bytes, so certData stays null and getCert, getPEMCert and checkValidity have nothing to work on.
 */
public final class KSX509Util extends KSX509 {
	private static final String EMPTY_STRING = "";

	/*****************************************
	 * 인증서 정보 추출을 위해 사용
	 */
	public  String getNotAfter(){
		// yymmddhh24miss
		String innyyyymmddhh24miss = getDateAfter(0);
		// yyyymmddhh24miss
		int iyy = Integer.parseInt(innyyyymmddhh24miss.substring(0, 2)) + 2000;
		// The string must hold at least 12 digits or substring and parseInt throw. For example,
		// "251231235959" gives 2025, 12, 31, 23, 59, 59, and a year field of 99 becomes 2099.
		int iMm = Integer.parseInt(innyyyymmddhh24miss.substring(2, 4));
		int iDd = Integer.parseInt(innyyyymmddhh24miss.substring(4, 6));
		int iHh = Integer.parseInt(innyyyymmddhh24miss.substring(6, 8));
		int iMi = Integer.parseInt(innyyyymmddhh24miss.substring(8, 10));
		int iSs = Integer.parseInt(innyyyymmddhh24miss.substring(10, 12));
		
		// The translator returned by KSUtil.getTranslator() decides the output format from the six
		// numeric parts.
		String outyyyymmddhh24miss = KSUtil.getTranslator().
				TranslateDate(iyy,iMm,iDd,iHh,iMi,iSs);
		
		return outyyyymmddhh24miss;
	}
	
	/*****************************************
	 * 인증서 정보 추출을 위해 사용
	 */
	public String getNotBefore(){
		// yymmddhh24miss
		String innyyyymmddhh24miss = getDateBefore(0);
		// yyyymmddhh24miss
		int iyy = Integer.parseInt(innyyyymmddhh24miss.substring(0, 2)) + 2000;
		// Same fixed-offset slicing as getNotAfter, but applied to the notBefore field.
		int iMm = Integer.parseInt(innyyyymmddhh24miss.substring(2, 4));
		int iDd = Integer.parseInt(innyyyymmddhh24miss.substring(4, 6));
		int iHh = Integer.parseInt(innyyyymmddhh24miss.substring(6, 8));
		int iMi = Integer.parseInt(innyyyymmddhh24miss.substring(8, 10));
		int iSs = Integer.parseInt(innyyyymmddhh24miss.substring(10, 12));
		
		String outyyyymmddhh24miss = KSUtil.getTranslator().
				TranslateDate(iyy,iMm,iDd,iHh,iMi,iSs);
		
		return outyyyymmddhh24miss;
	}
	
	/*****************************************
	 * 생성자
	 */
	public KSX509Util(byte[] certData) throws KSException {
		// The superclass parses the bytes first. If it throws KSException, no copy is made.
		super(certData);
		
		// A private copy is kept so that later changes to the caller's array do not alter what
		// getCert, getPEMCert and checkValidity use.
		this.certData = new byte[certData.length];
		System.arraycopy(certData, 0, this.certData, 0, certData.length);
	}
	
	/*****************************************
	 * 인증서 인스턴스
	 */
	private byte[] certData = null;
	
	/*****************************************
	 * 객체 인스턴스(Dn 정보 추출시 사용)
	 */
	private String separator = "";
	
	/**
	 * These prefixes are read only by getDnByteArray, and nothing in this class assigns them after
	 * initialization.
	 */
	private String cnPrefix = "";
	private String ouPrefix = "";
	private String oPrefix = "";
	private String cPrefix = "";

	/*****************************************
	 * 객체 생성자
	 */
	public KSX509Util() {}
	
	/*****************************************
	 * 인증서 전문 추출
	 */
	public byte[] getCert() {
		// Returns the internal array itself, not a copy, so a caller that modifies it changes the
		// bytes later used by checkValidity and getPEMCert.
		return certData;
	}
	
	/*****************************************
	 * 버전 추출
	 */
	public String getVersion() {
		return new String(KSPkcs1PublicKey.decodeString(EMPTY_STRING) + version);
	}
	
	/*****************************************
	 * 일련번호 추출
	 */
	public String getSerialNumberHex() {
		return 	KSHex.encodeLowerSpace(serialNumber);
	}
	
	/*****************************************
	 * 일련번호 추출
	 */
	public String getSerialNumberInt() {
		// String concatenation turns the superclass serialNumberValue into decimal text.
		return 	new String(EMPTY_STRING + serialNumberValue);
	}
	
	/*****************************************
	 * 정책 oid 추출
	 */
	public String getOID() {
		// Returns an empty string rather than null when the certificate has no policy extension.
		if (extensions.certificatePolicies == null){
			return EMPTY_STRING;
		}else{
			return getOID(extensions.certificatePolicies.policyIdentifier);
		}
	}
	
	/*****************************************
	 * subject Ou 추출 (맨 마지막 문자 제거)
	 */
	public String getSubjectOu() {
		// With an empty suffix, getOu joins the OUs last-index-first, and the final character is
		// then cut off. A subject with no OUs yields an empty string, and substring(0, -1) then
		// throws StringIndexOutOfBoundsException.
		String ou = getOu(subject, EMPTY_STRING);
		ou = ou.substring(0, ou.length() - 1);
		return ou;
	}

	public String getSubjectOu(String ouPrefix) throws UnsupportedEncodingException {
		return getOu(subject, ouPrefix, EMPTY_STRING);
	}

	public String getSubjectOu(String ouPrefix, String ouSuffix) throws UnsupportedEncodingException {
		return getOu(subject, ouSuffix);
	}
	
	/*****************************************
	 * 발급자(CA) Dn 추출
	 */
	public String getIssuerDn() {
		return getDn(issuer);
	}
	
	/*****************************************
	 * 주체 Dn 추출
	 */
	public String getSubjectDn() {
		return getDn(subject);
	}
	
	public String getSubjectOrg() throws UnsupportedEncodingException {
		return getOrg(subject);
	}

	public String getSubjectNameOnly(){
		// Returns an empty string instead of failing when the subject has no CN. getDn has no such
		// guard.
		return subject.cn == null? EMPTY_STRING: new String(subject.cn);
	}
	
	/*****************************************
	 * Cn 문자열 추출
	 */
	public String getCname(KSX501Name x)  throws UnsupportedEncodingException {
		byte[] cn = getCn(x);

		// new String(byte[]) decodes with the platform default charset, unlike getDnUtf8, which
		// names UTF-8 explicitly.
		return new String(cn);
	}
	
	/*****************************************
	 * Vid 정보 추출
	 */
	public byte[] getVidMsg(){
		byte[] vidT = getSubjectAltName();
		// A missing subjectAltName extension yields an empty array, never null.
		if(vidT == null){
			return EMPTY_STRING.getBytes();
		}
		byte[] vidValue = null;
		int si = 0;
		
		if(getSignatureAlgorithm() == ""){
			si = 20;
		} else if(getSignatureAlgorithm() == ""){
			si = 32;
		}
		vidValue = new byte[si];
		
		// Copies the final si bytes of the extension. If si is still 0 here, the result is an
		// empty array, and an extension shorter than si makes arraycopy throw.
		System.arraycopy(vidT, vidT.length-si, vidValue, 0, si);
		
		return vidValue;
	}

	/*****************************************
	 * subject Cn 추출
	 */
	public byte[] getCn(KSX501Name x) throws UnsupportedEncodingException{		
		// Returns the name's own cn array, not a copy.
		return x.cn;
	}

	
	/*****************************************
	 * 기관코드 Ou 추출
	 */
	public String getOu(KSX501Name x, String ouPrefix, String ouSuffix) throws UnsupportedEncodingException {
		StringBuffer ou = new StringBuffer();
		// Walks ou from index ouCount - 1 down to 0 and appends ouSuffix after each entry. For
		// example, ou = [A, B] with suffix "," gives "B,A,".
		for(int i = x.ouCount - 1 ; i >= 0; i--) {
			ou.append(EMPTY_STRING + new String(x.ou[i]) + ouSuffix);
		}
		return ou.toString();
	}

	/*****************************************
	 * 기관코드 Ou 추출
	 */
	public String getOu(KSX501Name x, String ouSuffix) {
		// Same reverse walk as the three-argument form. ouCount must not exceed ou.length, or the
		// loop throws ArrayIndexOutOfBoundsException.
		StringBuffer ou = new StringBuffer();
		for(int i = x.ouCount - 1 ; i >= 0; i--) {
			ou.append(EMPTY_STRING + new String(x.ou[i])	+ ouSuffix);
		}
		return ou.toString();
	}
	
	/*****************************************
	 * Org() 추출
	 */
	public String getOrg(KSX501Name x)  throws UnsupportedEncodingException {		
		// new String(null) throws NullPointerException, so this fails when the name has no o
		// value.
		return new String(x.o);
	}
	
	/*****************************************
	 * Dn 추출
	 */
	public String getDn(KSX501Name x) {
		// Order is cn, the OUs last-first, o, then c. A separator follows every part except c, and
		// cn, o and c must be non-null.
		StringBuffer DistinguishedName = new StringBuffer();
		
		DistinguishedName.append(EMPTY_STRING + new String(x.cn) + separator);
		for(int i = x.ouCount - 1 ; i >= 0; i--) {
			DistinguishedName.append(EMPTY_STRING	+ new String(x.ou[i]) + separator);
		}			
		DistinguishedName.append(EMPTY_STRING	+ new String(x.o) + separator);
		DistinguishedName.append(EMPTY_STRING	+ new String(x.c));
		
		// Locality and state are optional. Each is appended only when present, preceded by a
		// separator and a decoded string.
		if(x.l != null){
			DistinguishedName.append( separator + KSPkcs1PublicKey.decodeString(EMPTY_STRING) + new String(x.l) );
		}
		if(x.st != null){
			DistinguishedName.append( separator + KSTdes.decodeString(EMPTY_STRING) + new String(x.st) );
		}
		
		return DistinguishedName.toString();
	}

	
	/*****************************************
	 * 주체(Subject) 서명 알고리즘 추출
	 */
	public String getSignatureAlgorithm() {
		return signatureAlgorithm;
	}
	
	/*****************************************
	 * 만료일 남은 시간 추출
	 */
	public int getRemain() {
		// The start point is the bytes of a decoded string and the end point is the raw notAfter
		// field. KSUtil.diffTime computes the remaining value from the two.
		byte[] fromDate = KSTdes.decodeString(EMPTY_STRING).getBytes();
		byte[] notAfterDate = notAfter;
		return KSUtil.diffTime(fromDate, notAfterDate);
	}
	
	/**
	 * Type 0 returns the raw yymmddhhmmss text. Types 1 and 2 return only the date part through
	 * getInnerDate, and any other type returns an empty string.
	 */
	public String getDateBefore(int type){
		//type == 0; yymmddhh24miss
		if(type == 0){
			return new String(notBefore);
		} else if(type == 1){
			return getInnerDate(new String(notBefore),KSTdes.decodeString(EMPTY_STRING));
		} else if(type == 2){
			return getInnerDate(new String(notBefore),KSPkcs1PublicKey.decodeString(EMPTY_STRING));
		}
		return EMPTY_STRING;
	}

	/**
	 * Same scheme as getDateBefore, with one more case: type 3 makes the same decoding call as
	 * type 1. Values outside 0 to 3 give an empty string.
	 */
	public String getDateAfter(int type){
		//type == 0; yymmddhh24miss
		if(type == 0){
			return new String(notAfter);
		} else if(type == 1){
			return getInnerDate(new String(notAfter),KSPkcs1PublicKey.decodeString(EMPTY_STRING));
		} else if( type == 2){
			return getInnerDate(new String(notAfter),KSTdes.decodeString(EMPTY_STRING));
		} else if( type == 3){
			return getInnerDate(new String(notAfter),KSPkcs1PublicKey.decodeString(EMPTY_STRING));
		}
		return EMPTY_STRING;
	}
	
	public String getInnerDate(String beforeDate, String innerChar){
		// Only the first six characters (yymmdd) are used, so the hour, minute and second digits
		// are dropped. A decoded string is placed before each of the three parts.
		String yy = beforeDate.substring(0, 2);
		String mm = beforeDate.substring(2, 4);
		String dd = beforeDate.substring(4, 6);
		String termDate = KSPkcs1PublicKey.decodeString(EMPTY_STRING)
				+ yy
				+ KSTdes.decodeString(EMPTY_STRING)
				+ mm
				+ KSPkcs1PublicKey.decodeString(EMPTY_STRING)
				+ dd;
		return new String(termDate);
	}
	
	public KSPkcs1PublicKey getPkcs1PublicKey() throws KSException {
		// Builds a new KSPkcs1PublicKey from the raw subjectPublicKey bytes on every call. Its
		// constructor may throw KSException.
		return new KSPkcs1PublicKey(subjectPublicKey);
	}
	
	/*****************************************
	 * 공개키 추출
	 */
	public String getSubjectPublicKey() {
		return KSHex.encodeLowerSpace(subjectPublicKey);
	}
	
	public byte[] getSubjectPublicKeyDer() {
		return subjectPublicKey;
	}
	
	public byte[] getSubjectDer() {
		return subjectDer;
	}
	
	/**
	 * Returns the same internal array as getSubjectPublicKeyDer, not a copy.
	 */
	public byte[] getSubjectPublicKey_ByteArray() {
		return 	subjectPublicKey;
	}
	
	public byte[] getSerialNumberDer() {
		return 	serialNumberDer;
	}
	
	public boolean isGPKI(){
		boolean returnYn = false;

		try {
			String lnOrg = getIssuerOrg();
			// True when the issuer organization equals one of the decoded strings or is empty. An
			// encoding failure leaves the result false, but a NullPointerException from a missing
			// o value is not caught here.
			if( KSTdes.decodeString(EMPTY_STRING).equals(lnOrg)
					|| EMPTY_STRING.equals(lnOrg)
					|| KSPkcs1PublicKey.decodeString(EMPTY_STRING).equals(lnOrg)
					|| KSTdes.decodeString(EMPTY_STRING).equals(lnOrg)){
				returnYn = true;
			}
		} catch (UnsupportedEncodingException e) {
		}

		return returnYn;
	}
	
	public String getIssuerOrg() throws UnsupportedEncodingException{
		return getOrg(issuer);
	}
	
	public byte[] getIssuerDer() {
		return issuerDer;
	}
	
	
	/*****************************************
	 * 정책식별자 문자열 추출
	 */
	public String getPolicyNumString() throws KSException {
		byte[] policy = null;
		String rtString = KSTdes.decodeString(EMPTY_STRING);

		long stack = 0;
		int j;
		int octect = 1;
		// Both a missing extension and a missing identifier give an empty string.
		if (extensions.certificatePolicies == null){
			return EMPTY_STRING;
		}
		
		policy = extensions.certificatePolicies.policyIdentifier;
		
		if (policy == null){
			return EMPTY_STRING;
		}
		
		byte[] bout = new byte[64]; 
		for (int i = 0; i != policy.length; ) {
			rtString = rtString
			+ KSPkcs1PublicKey.decodeString(EMPTY_STRING);

			// Each arc spans one to four bytes, and a set high bit 0x80 means another byte
			// follows. Unlike getOID, the first byte is not split into two arcs, and a fourth byte
			// always ends the arc. Input ending on a byte with the high bit set makes policy[i]
			// throw.
			bout[0] = (byte) (policy[i] & 0x7f);
			octect = 1;
			if ((policy[i++] & 0x80) == 0x80) {
				bout[1] = (byte) (policy[i] & 0x7f);
				octect++;

				if ((policy[i++] & 0x80) == 0x80) {
					bout[2] = (byte) (policy[i] & 0x7f);
					octect++;
					if ((policy[i++] & 0x80) == 0x80) {
						bout[3] = (byte) (policy[i] & 0x7f);
						octect++;
						i++;
					}
				}
			}

			// Bytes are combined most significant first in seven-bit groups. For example, 0x86
			// 0x48 gives bout = [6, 72], octect = 2, and stack = 72 + (6 << 7) = 840.
			for (j = 0; j < octect; ++j) {
				stack += (bout[octect - (j + 1)] << (7 * j));
			}
			
			// The arc is cast to int for output, and stack is cleared before the next arc.
			rtString = rtString + Integer.toString((int)stack);
			stack = 0;
		}	
		return rtString;
	}
	
	/*****************************************
	 * OID 바이트 배열을 점 표기 문자열로 변환
	 * */
	public String getOID(byte[] oid)
	{
	    // Arcs are base-128 numbers whose high bit marks continuation. The first completed arc is
	    // split into two, so 0x2A 0x86 0x48 gives 42, which is "1.2", and then 840, which together
	    // make "1.2.840".
	    StringBuffer objId = new StringBuffer();
	    long value = 0;
	    BigInteger bigValue = null;
	    boolean first = true;

	    for (int i = 0; i != oid.length; i++)
	    {
	        int b = oid[i] & 0xff;

	        // integer value converted to ascii digit
	        // strings.
	        if (value < 0x80000000000000L)
	        {
	            // While value is below 2^55, another seven-bit step stays under 2^62 and fits in a
	            // long. Beyond that, accumulation moves to BigInteger.
	            value = value * 128 + (b & 0x7f);
	            if ((b & 0x80) == 0)            // end of number reached
	            {
	                if (first)
	                {
	                    // value / 40 picks the first arc: below 40 gives 0, below 80 gives 1, and
	                    // anything larger gives 2 with 80 subtracted, so the rest stays in the
	                    // second arc.
	                    int inttmp = (int) value / 40;
	                    if (inttmp == 0)
	                    {
	                        objId.append('0');
	                    }
	                    else if (inttmp == 1)
	                    {
	                        objId.append('1');
	                        value -= 40;
	                    }
	                    else
	                    {
	                        objId.append('2');
	                        value -= 80;
	                    }
	                    first = false;
	                }

	                objId.append('.');
	                objId.append(value + "");
	                value = 0;
	            }
	        }
	        else
	        {
	            if (bigValue == null)
	            {
	                // The BigInteger continues from the long accumulated so far, so no earlier
	                // bits are lost.
	                bigValue = BigInteger.valueOf(value);
	            }
	            bigValue = bigValue.shiftLeft(7).or(BigInteger.valueOf(b & 0x7f));
	            if ((b & 0x80) == 0)
	            {
	                objId.append('.');
	                objId.append(bigValue + "");
	                // Both accumulators reset once an arc ends, so the next arc starts in the long
	                // path again.
	                bigValue = null;
	                value = 0;
	            }
	        }
	    }
	    return objId.toString();
	}

	public byte[] getOIDBytes(){
		byte[] policy = null;

		// The caller must make sure a certificatePolicies extension exists. Otherwise this
		// dereference throws NullPointerException.
		policy = extensions.certificatePolicies.policyIdentifier;		
		return policy;
	}
	
	/*****************************************
	 * 만료일 체크
	 */
	public int checkValidity(Context ctx) {
		java.util.GregorianCalendar compareD = null;
		java.util.GregorianCalendar nowD = new GregorianCalendar();
		
		String tempDate = new String(notAfter);
		// A decoded string is placed in front of the two-digit year before parsing, and the month
		// is lowered by one because GregorianCalendar counts months from 0.
		int compareYear = Integer.parseInt(KSTdes.decodeString(EMPTY_STRING) + tempDate.substring(0, 2));
		int compareMonth = Integer.parseInt(tempDate.substring(2, 4)) - 1;
		int compareDay = Integer.parseInt(tempDate.substring(4, 6));
		
		int compareHour = Integer.parseInt(tempDate.substring(6, 8));
		int compareMinute = Integer.parseInt(tempDate.substring(8, 10));
		int compareSecond = Integer.parseInt(tempDate.substring(10, 12));
		
		// The three-argument constructor starts at midnight, so the time fields are set
		// afterwards.
		compareD = new GregorianCalendar(compareYear, compareMonth, compareDay);
		compareD.set(Calendar.HOUR_OF_DAY, compareHour);
		compareD.set(Calendar.MINUTE, compareMinute);
		compareD.set(Calendar.SECOND, compareSecond);
		
		
		tempDate = new String(notBefore);
		compareYear = Integer.parseInt(KSPkcs1PublicKey.decodeString(EMPTY_STRING) + tempDate.substring(0, 2));
		compareMonth = Integer.parseInt(tempDate.substring(2, 4)) - 1;
		compareDay = Integer.parseInt(tempDate.substring(4, 6));
		
		compareHour = Integer.parseInt(tempDate.substring(6, 8));
		compareMinute = Integer.parseInt(tempDate.substring(8, 10));
		compareSecond = Integer.parseInt(tempDate.substring(10, 12));
		
		java.util.GregorianCalendar startD = new GregorianCalendar(compareYear, compareMonth, compareDay);
		startD.set(Calendar.HOUR_OF_DAY, compareHour);
		startD.set(Calendar.MINUTE, compareMinute);
		startD.set(Calendar.SECOND, compareSecond);
		
		
		// Returns -321 unless now is strictly before notAfter and not before notBefore. A moment
		// equal to notAfter counts as expired.
		if (!compareD.after(nowD) || startD.after(nowD)) {
			return -321; // 만료되었거나 아직 유효기간 전인 경우
		}
		
		String org = null;
		try {
			org = getIssuerOrg();
		} catch (UnsupportedEncodingException e) {
			// Dates are checked before any I/O, so an expired certificate never reaches the CA
			// lookup or file read.
			return -322;
		}
		
		// The CA certificate file is located from the issuer organization name and the Android
		// Context.
		String caCertPath = KSCertificateManager.getCaCertPath(org, ctx);
		
		if (caCertPath == null || caCertPath.equals(EMPTY_STRING)) {
			return -323; // CA 인증서 경로가 없는 경우
		}
		
		byte[] caCert = null;
		try {
			// A decoded string is appended to the CA path before reading, and a read failure maps
			// to -324.
			caCert = KSUtil.readFile(caCertPath + KSTdes.decodeString(EMPTY_STRING));
		} catch (IOException e) {
			return -324;
		}
		
		KSNative nativeObj = KSNative.getInstance();
		
		// Native code checks this certificate's stored bytes against the CA certificate. Any
		// negative result maps to -325, and 0 means every step passed.
		int result = nativeObj.checkSign(certData, caCert);
		if (result < 0) {
			return -325;
		}
		
		return 0;
	}

	
	/*****************************************
	 * 발급자(CA) Dn 추출 UTF-8
	 */
	public String getIssuerDnUtf8() {
		// UnsupportedEncodingException becomes a null return, so callers must handle null rather
		// than an exception.
		try {
			return getDnUtf8(issuer);
		} catch (UnsupportedEncodingException e) {
			return null;
		}
	}
	
	/*****************************************
	 * 주체 Dn 추출 UTF-8
	 */
	public String getSubjectDnUtf8() {
		try {
			return getDnUtf8(subject);
		} catch (UnsupportedEncodingException e) {
			return null;
		}
	}
	
	public String getDnUtf8(KSX501Name x)  throws UnsupportedEncodingException {
		StringBuffer DistinguishedName = new StringBuffer();
		
		// Same order as getDn, but every part is decoded as UTF-8 and locality and state are left
		// out.
		DistinguishedName.append(EMPTY_STRING + new String(x.cn, "UTF-8") + separator);
		for(int i= x.ouCount - 1 ; i >= 0; i--) {
			DistinguishedName.append(EMPTY_STRING	+ new String(x.ou[i], "UTF-8") + separator);
		}			
		DistinguishedName.append(EMPTY_STRING	+ new String(x.o, "UTF-8") + separator);
		DistinguishedName.append(EMPTY_STRING	+ new String(x.c, "UTF-8"));
		
		return DistinguishedName.toString();
	}
	
	public byte[] getSubjectDnByteArray() {
		try {
			return getDnByteArray(subject);
		} catch (UnsupportedEncodingException e) {
			return null;
		}
	}
	
	public byte[] getIssuerDnByteArray() {
		try {
			return getDnByteArray(issuer);
		} catch (UnsupportedEncodingException e) {
			return null;
		}
	}

	
	public byte[] getDnByteArray(KSX501Name x)  throws UnsupportedEncodingException {
		// First pass: sums the prefix, value and separator byte lengths in the same order as the
		// copy pass below. With cn, two OUs, o and c, that is five values, five prefixes and four
		// separators.
		int totalLen = cnPrefix.getBytes().length + x.cn.length + separator.getBytes().length;
		for(int i = x.ouCount - 1 ; i >= 0; i--) {
			totalLen += ouPrefix.getBytes().length + x.ou[i].length + separator.getBytes().length;
		}
		totalLen += oPrefix.getBytes().length + x.o.length + separator.getBytes().length;
		totalLen += cPrefix.getBytes().length + x.c.length;
		
		byte[] tByte = new byte[totalLen];
		int strLen = 0;
		
		// Second pass: copies each piece into tByte at the running offset strLen, then moves
		// strLen past it.
		System.arraycopy(cnPrefix.getBytes(), 0, tByte, strLen, cnPrefix.getBytes().length);
		strLen += cnPrefix.getBytes().length;
		System.arraycopy(x.cn, 0, tByte, strLen, x.cn.length);
		strLen += x.cn.length;
		System.arraycopy(separator.getBytes(), 0, tByte, strLen, separator.getBytes().length);
		strLen += separator.getBytes().length;
		
		for(int i = x.ouCount - 1 ; i >= 0; i--) {
			System.arraycopy(ouPrefix.getBytes(), 0, tByte, strLen, ouPrefix.getBytes().length);
			strLen += ouPrefix.getBytes().length;

			System.arraycopy(x.ou[i], 0, tByte, strLen, x.ou[i].length);
			strLen += x.ou[i].length;
			
			System.arraycopy(separator.getBytes(), 0, tByte, strLen, separator.getBytes().length);
			strLen += separator.getBytes().length;
		}
		System.arraycopy(oPrefix.getBytes(), 0, tByte, strLen, oPrefix.getBytes().length);
		strLen += oPrefix.getBytes().length;
		System.arraycopy(x.o, 0, tByte, strLen, x.o.length);
		strLen += x.o.length;
		System.arraycopy(separator.getBytes(), 0, tByte, strLen, separator.getBytes().length);
		strLen += separator.getBytes().length;
		
		
		System.arraycopy(cPrefix.getBytes(), 0, tByte, strLen, cPrefix.getBytes().length);
		strLen += cPrefix.length();
		System.arraycopy(x.c, 0, tByte, strLen, x.c.length);
		strLen += x.c.length;
		
		// rByte keeps only the strLen bytes actually written into tByte.
		byte[] rByte = new byte[strLen];
		System.arraycopy(tByte, 0, rByte, 0, strLen);
		
		return rByte;
	}
	
	public String getPolicy() throws KSException {
		byte[] policy = null;
		
		if (extensions.certificatePolicies != null){
			// policy stays null when the extension is absent, and TranslatePolicy receives it as
			// is.
			policy = extensions.certificatePolicies.policyIdentifier;
		}
		
		String title = KSUtil.getTranslator().TranslatePolicy(policy);
		return title;
	}
	
	public String getPEMCert() throws KSException {
		// Encodes the stored copy of the constructor's input bytes, not a re-encoding of the
		// parsed fields.
		return KSPem.encode(EMPTY_STRING,  certData);
	}
	
	public byte[] getSubjectAltName() {
		// Returns the extension's array directly. getVidMsg takes null here to mean the extension
		// is absent.
		return extensions.subjectAltName;
	}
}

/*
 * Holds one push message as string fields grouped into key, message, master, SQLite-column and
 * reserve values, with plain setters and getters. Four getters, for csmNo, pushLemeMsgCntn,
 * rmrkCntn7 and rsrv4, read a boolean from the app's default SharedPreferences on every call. When
 * it is true, they return the field decrypted with AES, using a key fetched from SecurityDBHelper.
 * If decryption fails or yields an empty string, they fall back to the stored value. Setters never
 * encrypt, and toString prints raw fields. A static helper decodes strings with an alternating
 * two-key XOR.
 */
package com.syneno.smart.ui.fpms.pushbox;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import kr.co.cynenia.fpms.FPMSService;
import kr.co.cynenia.fpms.util.FPMSLogger;
import kr.co.cynenia.fpms.util.FPMSSecurityUtil;
import kr.co.cynenia.fpms.util.SecurityDBHelper;

import net.melvivio.droidx3.library_serviceR.R;

/**
 * Mutable and unsynchronized; apart from the four decrypt-on-read getters, every accessor simply
 * reads or writes its field.
 */
public class PushBox {

	//키 값
	private String msgId = "";				//메시지ID
	/**
	 * Every field starts as an empty string, so a fresh instance returns "" rather than null;
	 * setters store whatever is passed, null included.
	 */
	private String pushMsgDvcd = ""; //푸시메시지구분코드
	private String pushSappDvcd = ""; //푸시서비스앱구분코드
	private String pushWrtDt = ""; //푸시작성일자
	private String pushMstrKeyVal = ""; //푸시마스터키값
	private String pushMsgKeyVal = ""; //푸시메시지키값
	/**
	 * Kept exactly as set. getCsmNo may return a decrypted form of it, while toString shows this
	 * raw value.
	 */
	private String csmNo = ""; //아푸지고객번호
	private String pushTit = ""; //푸시제목
	private String pushRcvCyn = ""; //푸시수신동의여부
	private String pushImptcMsgYn = ""; //푸시중요메시지여부
	private String ltChDtti = ""; //최종변경일시
	
	//메시지 값
	private String pushLemeMsgCntn = ""; //푸시본문메시지내용
	private String pushDtlMsgDvcd = ""; //푸시상세메시지구분코드
	private String pushDtlMsgCntn = ""; //푸시상세메시지내용
	private String pushBasMsgDvcd = ""; //푸시기본메시지구분코드
	
	//마스터 값
	private String rmrkCntn1 = ""; //비고내용1
	private String rmrkCntn2 = ""; //비고내용2
	private String rmrkCntn3 = ""; //비고내용3
	private String rmrkCntn4 = ""; //비고내용4
	private String rmrkCntn5 = ""; //비고내용5
	private String rmrkCntn6 = ""; //비고내용6
	/**
	 * Like csmNo, read through a decrypting getter but printed raw by toString.
	 */
	private String rmrkCntn7 = ""; //비고내용7
	private String gwUserNm = ""; //그룹웨어사용자명
	private String gwStfCdnm = ""; //그룹웨어직위명
	private String gwDpnm = ""; //그룹웨어부서명
	private String pushRefUrl = ""; //푸시참조URL
	private String pushMsgTit = ""; //푸시메시지제목
	private String pushImgUrl = ""; //푸시이미지URL
	private String pushFwDtti = ""; //푸시전달일시
	
	//sqlite 컬럼
	private String msgCreateDate = ""; //메시지발생일자
	private String msgCreateTime = ""; //메시지발생시간
	private String actNo = ""; //계좌번호
	private String withdGbCode = ""; //입출금구분코드
	private String withdGbDesc = ""; //입출금구분설명
	/**
	 * Amounts and balances are kept as text; this class does no parsing or validation of them.
	 */
	private String withdAmt = ""; //출금금액
	private String actBalance = ""; //계좌잔액
	private String withdSumm = ""; //출금적요
	private String chaGbCode = ""; //채널구분코드
	private String chaGbDesc = ""; //채널구분설명
	private String accOwnNm = ""; //계좌주명
	private String accIcNm = ""; //계좌별칭명
	private String pushMemo = ""; //푸시메모
	private String cpStartDt = ""; //확정기간시작일자
	private String cpEndDt = ""; //확정기간종료일자
	//예비필드
	private String rsrv1 = ""; //예비1
	private String rsrv2 = ""; //예비2
	private String rsrv3 = ""; //예비3
	/**
	 * Read through the decrypting getRsrv4; the other reserve fields are plain.
	 */
	private String rsrv4 = ""; //예비4
	private String rsrv5 = ""; //예비5
	//입출금 거래 내역 순서(고유번호)
	private String trnsSeq = "";
    //메시지 읽음 여부
    private String msgRead = "";
    //메시지 발생 월
    private String pushWrtMonth = "";

	/**
	 * 메시지ID Setter
	 */
	public void setMsgId(String msgId) {
		this.msgId = msgId;
	}
	
	/**
	 * 메시지ID Getter
	 */
	public String getMsgId() {
		return msgId;
	}
	
	/**
	 * 푸시메시지구분코드 Setter
	 */
	public void setPushMsgDvcd(String pushMsgDvcd) {
		this.pushMsgDvcd = pushMsgDvcd;
	}

	/**
	 * 푸시메시지구분코드 Getter
	 */
	public String getPushMsgDvcd() {
		return pushMsgDvcd;
	}
	
	/**
	 * 푸시서비스앱구분코드 Setter
	 */
	public void setPushSappDvcd(String pushSappDvcd) {
		this.pushSappDvcd = pushSappDvcd;
	}

	/**
	 * 푸시서비스앱구분코드 Getter
	 */
	public String getPushSappDvcd() {
		return pushSappDvcd;
	}
	
	/**
	 * 푸시작성일자 Setter
	 */
	public void setPushWrtDt(String pushWrtDt) {
		this.pushWrtDt = pushWrtDt;
	}

	/**
	 * 푸시작성일자 Getter
	 */
	public String getPushWrtDt() {
		return pushWrtDt;
	}
	
	/**
	 * 푸시마스터키값 Setter
	 */
	public void setPushMstrKeyVal(String pushMstrKeyVal) {
		this.pushMstrKeyVal = pushMstrKeyVal;
	}

	/**
	 * 푸시마스터키값 Getter
	 */
	public String getPushMstrKeyVal() {
		return pushMstrKeyVal;
	}
	
	/**
	 * 푸시메시지키값 Setter
	 */
	public void setPushMsgKeyVal(String pushMsgKeyVal) {
		this.pushMsgKeyVal = pushMsgKeyVal;
	}

	/**
	 * 푸시메시지키값 Getter
	 */
	public String getPushMsgKeyVal() {
		return pushMsgKeyVal;
	}
	
	/**
	 * 아푸지고객번호 Setter
	 */
	public void setCsmNo(String csmNo) {
		this.csmNo = csmNo;
	}

	/**
	 * 아푸지고객번호 Getter
	 */
	public String getCsmNo() {
		// The preference lookup sits outside the try, so a failure there reaches the caller. With
		// the flag false or absent, the stored value is returned unchanged.
		if (getDefaultPreference().getBoolean(R.decodeString(""), false)) {
			try {
				// decryptData throws when the security key is empty or AES fails. The empty catch
				// swallows that, so a value that cannot be decrypted comes back as stored.
				String dec = decryptData(this.csmNo);
				// An empty result counts as a failure, and the stored value is returned instead. A
				// null result would make isEmpty throw NullPointerException, which the catch below
				// also swallows.
				return ( dec.isEmpty() ) ? this.csmNo : dec;
			} catch (Exception e) {}
		}
		return this.csmNo;
	}
	
	/**
	 * 푸시제목 Setter
	 */
	public void setPushTit(String pushTit) {
		this.pushTit = pushTit;
	}

	/**
	 * 푸시제목 Getter
	 */
	public String getPushTit() {
		return pushTit;
	}
	
	/**
	 * 푸시수신동의여부 Setter
	 */
	public void setPushRcvCyn(String pushRcvCyn) {
		this.pushRcvCyn = pushRcvCyn;
	}

	/**
	 * 푸시수신동의여부 Getter
	 */
	public String getPushRcvCyn() {
		return pushRcvCyn;
	}
	
	/**
	 * 푸시중요메시지여부 Setter
	 */
	public void setPushImptcMsgYn(String pushImptcMsgYn) {
		this.pushImptcMsgYn = pushImptcMsgYn;
	}

	/**
	 * 푸시중요메시지여부 Getter
	 */
	public String getPushImptcMsgYn() {
		return pushImptcMsgYn;
	}
	
	/**
	 * 최종변경일시 Setter
	 */
	public void setLtChDtti(String ltChDtti) {
		this.ltChDtti = ltChDtti;
	}

	/**
	 * 최종변경일시 Getter
	 */
	public String getLtChDtti() {
		return ltChDtti;
	}
	
	/**
	 * 푸시본문메시지내용 Setter
	 */
	public void setPushLemeMsgCntn(String pushLemeMsgCntn) {
		this.pushLemeMsgCntn = pushLemeMsgCntn;
	}

	/**
	 * 푸시본문메시지내용 Getter
	 */
	public String getPushLemeMsgCntn() {
		// Same decrypt-on-read pattern as getCsmNo, but the preference key is obtained through a
		// different lookup call.
		if (getDefaultPreference().getBoolean(androidx.viewpager.R.m(""), false)) {
			try {
				String dec = decryptData(this.pushLemeMsgCntn);
				return ( dec.isEmpty() ) ? this.pushLemeMsgCntn : dec;
			} catch (Exception e) {}
		}
		return this.pushLemeMsgCntn;
	}
	
	/**
	 * 푸시상세메시지구분코드 Setter
	 */
	public void setPushDtlMsgDvcd(String pushDtlMsgDvcd) {
		this.pushDtlMsgDvcd = pushDtlMsgDvcd;
	}

	/**
	 * 푸시상세메시지구분코드 Getter
	 */
	public String getPushDtlMsgDvcd() {
		return pushDtlMsgDvcd;
	}
	
	/**
	 * 푸시상세메시지내용 Setter
	 */
	public void setPushDtlMsgCntn(String pushDtlMsgCntn) {
		this.pushDtlMsgCntn = pushDtlMsgCntn;
	}

	/**
	 * 푸시상세메시지내용 Getter
	 */
	public String getPushDtlMsgCntn() {
		return pushDtlMsgCntn;
	}
	
	/**
	 * 푸시기본메시지구분코드 Setter
	 */
	public void setPushBasMsgDvcd(String pushBasMsgDvcd) {
		this.pushBasMsgDvcd = pushBasMsgDvcd;
	}

	/**
	 * 푸시기본메시지구분코드 Getter
	 */
	public String getPushBasMsgDvcd() {
		return pushBasMsgDvcd;
	}
	
	/**
	 * 비고내용1 Setter
	 */
	public void setRmrkCntn1(String rmrkCntn1) {
		this.rmrkCntn1 = rmrkCntn1;
	}

	/**
	 * 비고내용1 Getter
	 */
	public String getRmrkCntn1() {
		return rmrkCntn1;
	}
	
	/**
	 * 비고내용2 Setter
	 */
	public void setRmrkCntn2(String rmrkCntn2) {
		this.rmrkCntn2 = rmrkCntn2;
	}

	/**
	 * 비고내용2 Getter
	 */
	public String getRmrkCntn2() {
		return rmrkCntn2;
	}
	
	/**
	 * 비고내용3 Setter
	 */
	public void setRmrkCntn3(String rmrkCntn3) {
		this.rmrkCntn3 = rmrkCntn3;
	}

	/**
	 * 비고내용3 Getter
	 */
	public String getRmrkCntn3() {
		return rmrkCntn3;
	}
	
	/**
	 * 비고내용4 Setter
	 */
	public void setRmrkCntn4(String rmrkCntn4) {
		this.rmrkCntn4 = rmrkCntn4;
	}

	/**
	 * 비고내용4 Getter
	 */
	public String getRmrkCntn4() {
		return rmrkCntn4;
	}
	
	/**
	 * 비고내용5 Setter
	 */
	public void setRmrkCntn5(String rmrkCntn5) {
		this.rmrkCntn5 = rmrkCntn5;
	}

	/**
	 * 비고내용5 Getter
	 */
	public String getRmrkCntn5() {
		return rmrkCntn5;
	}
	
	/**
	 * 비고내용6 Setter
	 */
	public void setRmrkCntn6(String rmrkCntn6) {
		this.rmrkCntn6 = rmrkCntn6;
	}

	/**
	 * 비고내용6 Getter
	 */
	public String getRmrkCntn6() {
		return rmrkCntn6;
	}
	
	/**
	 * 비고내용7 Setter
	 */
	public void setRmrkCntn7(String rmrkCntn7) {
		this.rmrkCntn7 = rmrkCntn7;
	}

	/**
	 * 비고내용7 Getter
	 */
	public String getRmrkCntn7() {
		// Same decrypt-on-read pattern as getCsmNo, using the same preference key lookup.
		if (getDefaultPreference().getBoolean(R.decodeString(""), false)) {
			try {
				String dec = decryptData(this.rmrkCntn7);
				return ( dec.isEmpty() ) ? this.rmrkCntn7 : dec;
			} catch (Exception e) {}
		}
		return this.rmrkCntn7;
	}
	
	/**
	 * 그룹웨어사용자명 Setter
	 */
	public void setGwUserNm(String gwUserNm) {
		this.gwUserNm = gwUserNm;
	}

	/**
	 * 그룹웨어사용자명 Getter
	 */
	public String getGwUserNm() {
		return gwUserNm;
	}
	
	/**
	 * 그룹웨어직위코드 Setter
	 */
	public void setGwStfCdnm(String gwStfCdnm) {
		this.gwStfCdnm = gwStfCdnm;
	}

	/**
	 * 그룹웨어직위코드 Getter
	 */
	public String getGwStfCdnm() {
		return gwStfCdnm;
	}

	/**
	 * 그룹웨어부서코드 Setter
	 */
	public void setGwDpnm(String gwDpnm) {
		this.gwDpnm = gwDpnm;
	}

	/**
	 * 그룹웨어부서코드 Getter
	 */
	public String getGwDpnm() {
		return gwDpnm;
	}
	
	/**
	 * 푸시참조URL Setter
	 */
	public void setPushRefUrl(String pushRefUrl) {
		this.pushRefUrl = pushRefUrl;
	}

	/**
	 * 푸시참조URL Getter
	 */
	public String getPushRefUrl() {
		return pushRefUrl;
	}
	
	/**
	 * 푸시메시지제목 Setter
	 */
	public void setPushMsgTit(String pushMsgTit) {
		this.pushMsgTit = pushMsgTit;
	}

	/**
	 * 푸시메시지제목 Getter
	 */
	public String getPushMsgTit() {
		return pushMsgTit;
	}
	
	/**
	 * 푸시이미지URL Setter
	 */
	public void setPushImgUrl(String pushImgUrl) {
		this.pushImgUrl = pushImgUrl;
	}

	/**
	 * 푸시이미지URL Getter
	 */
	public String getPushImgUrl() {
		return pushImgUrl;
	}
	
	/**
	 * 푸시전달일시 Setter
	 */
	public void setPushFwDtti(String pushFwDtti) {
		this.pushFwDtti = pushFwDtti;
	}

	/**
	 * 푸시전달일시 Getter
	 */
	public String getPushFwDtti() {
		return pushFwDtti;
	}

	/**
	 * The accessors from here on have no doc comments. All of them are plain field reads and
	 * writes except getRsrv4.
	 */
	public void setMsgCreateDate(String msgCreateDate) {
		this.msgCreateDate = msgCreateDate;
	}

	public String getMsgCreateDate() {
		return msgCreateDate;
	}

	public void setMsgCreateTime(String msgCreateTime) {
		this.msgCreateTime = msgCreateTime;
	}

	public String getMsgCreateTime() {
		return msgCreateTime;
	}

	public void setActNo(String actNo) {
		this.actNo = actNo;
	}

	public String getActNo() {
		return actNo;
	}

	public void setWithdGbCode(String withdGbCode) {
		this.withdGbCode = withdGbCode;
	}

	public String getWithdGbCode() {
		return withdGbCode;
	}

	public void setWithdGbDesc(String withdGbDesc) {
		this.withdGbDesc = withdGbDesc;
	}

	public String getWithdGbDesc() {
		return withdGbDesc;
	}

	public void setWithdAmt(String withdAmt) {
		this.withdAmt = withdAmt;
	}

	public String getWithdAmt() {
		return withdAmt;
	}

	public void setActBalance(String actBalance) {
		this.actBalance = actBalance;
	}

	public String getActBalance() {
		return actBalance;
	}

	public void setWithdSumm(String withdSumm) {
		this.withdSumm = withdSumm;
	}

	public String getWithdSumm() {
		return withdSumm;
	}

	public void setChaGbCode(String chaGbCode) {
		this.chaGbCode = chaGbCode;
	}

	public String getChaGbCode() {
		return chaGbCode;
	}

	public void setChaGbDesc(String chaGbDesc) {
		this.chaGbDesc = chaGbDesc;
	}

	public String getChaGbDesc() {
		return chaGbDesc;
	}

	public void setAccOwnNm(String accOwnNm) {
		this.accOwnNm = accOwnNm;
	}

	public String getAccOwnNm() {
		return accOwnNm;
	}

	public void setAccIcNm(String accIcNm) {
		this.accIcNm = accIcNm;
	}

	public String getAccIcNm() {
		return accIcNm;
	}

	public void setPushMemo(String pushMemo) {
		this.pushMemo = pushMemo;
	}

	public String getPushMemo() {
		return pushMemo;
	}

	public void setRsrv1(String rsrv1) {
		this.rsrv1 = rsrv1;
	}

	public String getRsrv1() {
		return rsrv1;
	}

	public void setRsrv2(String rsrv2) {
		this.rsrv2 = rsrv2;
	}

	public String getRsrv2() {
		return rsrv2;
	}

	public void setRsrv3(String rsrv3) {
		this.rsrv3 = rsrv3;
	}

	public String getRsrv3() {
		return rsrv3;
	}

	public void setRsrv4(String rsrv4) {
		this.rsrv4 = rsrv4;
	}

	public String getRsrv4() {
		// Same decrypt-on-read pattern as getPushLemeMsgCntn, using the same preference key
		// lookup.
		if (getDefaultPreference().getBoolean(androidx.viewpager.R.m(""), false)) {
			try {
				String dec = decryptData(this.rsrv4);
				return ( dec.isEmpty() ) ? this.rsrv4 : dec;
			} catch (Exception e) {}
		}
		return this.rsrv4;
	}

	public void setRsrv5(String rsrv5) {
		this.rsrv5 = rsrv5;
	}

	public String getRsrv5() {
		return rsrv5;
	}

	public void setCpStartDt(String cpStartDt) {
		this.cpStartDt = cpStartDt;
	}

	public String getCpStartDt() {
		return cpStartDt;
	}

	public void setCpEndDt(String cpEndDt) {
		this.cpEndDt = cpEndDt;
	}

	public String getCpEndDt() {
		return cpEndDt;
	}

	public void setTrnsSeq(String trnsSeq) {
		this.trnsSeq = trnsSeq;
	}

	public String getTrnsSeq() {
		return trnsSeq;
	}

	@Override
	public String toString() {
		// Concatenates the raw fields rather than the getters, so decrypt-on-read fields appear as
		// stored. Each value is closed by a quote, and the whole text by '}'. The SQLite-column
		// fields, the reserve fields, trnsSeq and pushWrtMonth are not included; msgRead is.
		return androidx.viewpager.R.m("")
				+ msgId + '\''
				+ net.melvivio.droidx3.library_serviceR.R.decodeString("")
				+ pushSappDvcd + '\''
				+ androidx.viewpager.R.m("")
				+ pushMsgDvcd + '\''
				+ net.melvivio.droidx3.library_serviceR.R.decodeString("")
				+ pushWrtDt + '\''
				+ androidx.viewpager.R.m("")
				+ pushMstrKeyVal + '\''
				+ net.melvivio.droidx3.library_serviceR.R.decodeString("")
				+ pushMsgKeyVal + '\''
				+ androidx.viewpager.R.m("")
				+ csmNo + '\''
				+ net.melvivio.droidx3.library_serviceR.R.decodeString("")
				+ pushTit + '\''
				+ androidx.viewpager.R.m("")
				+ pushRcvCyn + '\''
				+ net.melvivio.droidx3.library_serviceR.R.decodeString("")
				+ pushImptcMsgYn + '\''
				+ androidx.viewpager.R.m("")
				+ ltChDtti + '\''
				+ net.melvivio.droidx3.library_serviceR.R.decodeString("")
				+ pushLemeMsgCntn + '\''
				+ androidx.viewpager.R.m("")
				+ pushDtlMsgDvcd + '\''
				+ net.melvivio.droidx3.library_serviceR.R.decodeString("")
				+ pushDtlMsgCntn + '\''
				+ androidx.viewpager.R.m("")
				+ pushBasMsgDvcd + '\''
				+ net.melvivio.droidx3.library_serviceR.R.decodeString("")
				+ rmrkCntn1 + '\''
				+ androidx.viewpager.R.m("")
				+ rmrkCntn2 + '\''
				+ net.melvivio.droidx3.library_serviceR.R.decodeString("")
				+ rmrkCntn3 + '\''
				+ androidx.viewpager.R.m("")
				+ rmrkCntn4 + '\''
				+ net.melvivio.droidx3.library_serviceR.R.decodeString("")
				+ rmrkCntn5 + '\''
				+ androidx.viewpager.R.m("")
				+ rmrkCntn6 + '\''
				+ net.melvivio.droidx3.library_serviceR.R.decodeString("")
				+ rmrkCntn7 + '\''
				+ androidx.viewpager.R.m("")
				+ gwUserNm + '\''
				+ net.melvivio.droidx3.library_serviceR.R.decodeString("")
				+ gwStfCdnm + '\''
				+ androidx.viewpager.R.m("")
				+ gwDpnm + '\''
				+ net.melvivio.droidx3.library_serviceR.R.decodeString("")
				+ pushRefUrl + '\''
				+ androidx.viewpager.R.m("")
				+ pushMsgTit + '\''
				+ net.melvivio.droidx3.library_serviceR.R.decodeString("")
				+ pushImgUrl + '\''
				+ androidx.viewpager.R.m("")
				+ pushFwDtti + '\''
				+ net.melvivio.droidx3.library_serviceR.R.decodeString("")
				+ msgRead + '\''
				+ '}';
	}

	// 문자열을 뒤에서부터 0x59, 0x50 키로 번갈아 XOR 복호화
	public static String decodeXorString( String origin ) {
		// The key depends on the position counted from the end, not from the start. For length 4,
		// indexes 3 and 1 use 89 and indexes 2 and 0 use 80. For length 3, indexes 2 and 0 use 89
		// and index 1 uses 80. A null origin throws NullPointerException, and an empty one yields
		// an empty string.
		int len = origin.length();
		char[] chars = new char[len];
		for (int i = len - 1; i >= 0; i -= 2) {
			char c = origin.charAt(i);
			chars[i] = (char) (c ^ 89);
			// For odd lengths the last pass handles only index 0, and this break stops it from
			// reading index -1.
			if (i - 1 < 0) break;
			c = origin.charAt(i - 1);
			chars[i - 1] = (char) (c ^ 80);
		}
		// The output has the input's length. XOR with the same per-position key undoes itself, so
		// applying this method twice returns the original text.
		return new String(chars);
	}

    /**
     * 암호화 데이터 복호화 함수
     */
    private String decryptData(String encryptData) throws Exception {
        // The key is fetched again on every call. An empty key throws before any AES work, and the
        // decrypting getters turn that into a fallback to the raw value.
        String securityKey = SecurityDBHelper.getInstance(FPMSService.getContext()).getSecurityKey();
        if ( securityKey.isEmpty() ) throw new Exception(androidx.viewpager.R.m(""));

        // The same key string is passed as both the second and third arguments of decryptAES.
        String decryptData = FPMSSecurityUtil.decryptAES(encryptData, securityKey, securityKey);
        // The log line carries the encrypted input, not the decrypted result.
        String message = R.decodeString("")
				+ encryptData;
        FPMSLogger.d(message);

        return decryptData;
    }

    /**
     * 데이터 암호화 함수
     */
    private String encryptData(String decryptData) throws Exception {
        // Mirrors decryptData: the same key lookup and empty-key check, then encryptAES with the
        // key passed twice. It logs the ciphertext and returns it.
        String securityKey = SecurityDBHelper.getInstance(FPMSService.getContext()).getSecurityKey();
        if ( securityKey.isEmpty() ) throw new Exception(net.melvivio.droidx3.library_serviceR.R.decodeString(""));

        String encryptData = FPMSSecurityUtil.encryptAES(decryptData, securityKey, securityKey);
        String message = androidx.viewpager.R.m("")
				+ net.melvivio.droidx3.library_serviceR.R.decodeString("")
				+ encryptData;
        FPMSLogger.d(message);

        return encryptData;
    }

    /**
     * Looked up fresh on each call through FPMSService's static context, with no caching. Because
     * the decrypting getters call this outside their try blocks, any failure here propagates
     * instead of falling back.
     */
    private SharedPreferences getDefaultPreference() {
        return PreferenceManager.getDefaultSharedPreferences(FPMSService.getContext());
    }

    /**
     * The read flag is the only field after pushFwDtti that toString includes.
     */
    public void setMsgRead(String msgRead) {
        this.msgRead = msgRead;
    }

    public String getMsgRead() {
        return msgRead;
    }

    /**
     * Not part of toString; its value is stored and returned as given.
     */
    public void setPushWrtMonth(String pushWrtMonth) {
        this.pushWrtMonth = pushWrtMonth;
    }

    public String getPushWrtMonth() {
        return pushWrtMonth;
    }
}

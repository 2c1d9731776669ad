package com.dalleria.touchen.onepass.lib;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Base64;

import com.dalleria.touchen.onepass.lib.context.RequestAuthContext;
import com.dalleria.touchen.onepass.lib.context.RequestRegContext;

import java.security.MessageDigest;

/**
 * 원패스 앱(OnePassService)에 요청을 전달하는 앱용 인터페이스
 */
public class OnePassManager {
	//-----------------------------------------------------------------------------------------------//
	// Static settings
	//-----------------------------------------------------------------------------------------------//
	private static String onePassPackageName = "";
	private static boolean writeableLog = false;
	private static String infoSamsungPass = null;

	//-----------------------------------------------------------------------------------------------//
	// Variables
	//-----------------------------------------------------------------------------------------------//
	private Context context;
	private OnePassConnector connector;
	private String topsUrl = null;
	private String siteId = null;
	private String svcId = null;

	/**
	 * Constructor
	 * @param context 컨텍스트
	 * @param handler 결과를 받을 핸들러
	 */
	public OnePassManager(Context context, Handler handler) {
		this.context = context;
		this.connector = new OnePassConnector(context, handler);
	}

	public static void SetOnePassPackageName(String packageName) {
		onePassPackageName = packageName;
	}

	public static String GetOnePassPackageName() {
		return onePassPackageName;
	}

	public static void SetWriteableLog(boolean writeable) {
		writeableLog = writeable;
	}

	public static boolean IsWriteableLog() {
		return writeableLog;
	}

	public static void setInfoSamsungPass(String info) {
		infoSamsungPass = info;
	}

	/**
	 * 원패스 앱 설치 여부
	 * @param context 컨텍스트
	 * @return true: 설치됨
	 */
	public static boolean isInstalled(Context context) {
		if (context == null || onePassPackageName == null || onePassPackageName.length() == 0) {
			return false;
		}
		try {
			context.getPackageManager().getPackageInfo(onePassPackageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * 원패스 앱 설치 화면(마켓)으로 이동
	 * @param context 컨텍스트
	 */
	public static void install(Context context) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + onePassPackageName));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + onePassPackageName));
			web.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			try {
				context.startActivity(web);
			} catch (ActivityNotFoundException ignored) {
				// 마켓을 열 수 있는 앱이 없음
			}
		}
	}

	/**
	 * 앱 식별자: 서명 인증서의 SHA-256 값 (Base64)
	 * @param context 컨텍스트
	 * @return 앱 ID
	 */
	@SuppressWarnings("deprecation")
	public static String GetAppID(Context context) {
		try {
			android.content.pm.PackageInfo info = context.getPackageManager()
					.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
			MessageDigest md = MessageDigest.getInstance("SHA-256");
			if (info.signatures != null && info.signatures.length > 0) {
				md.update(info.signatures[0].toByteArray());
			} else {
				md.update(context.getPackageName().getBytes("UTF-8"));
			}
			return Base64.encodeToString(md.digest(), Base64.NO_WRAP | Base64.URL_SAFE | Base64.NO_PADDING);
		} catch (Exception e) {
			return context.getPackageName();
		}
	}

	/**
	 * 단말 식별자
	 */
	public static String GetDeviceID(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	/**
	 * 원패스 서버 주소 설정
	 */
	public void setTopsUrl(String url) {
		this.topsUrl = url;
	}

	/**
	 * 사이트 / 서비스 ID 설정
	 */
	public void setInitInfo(String siteId, String svcId) {
		this.siteId = siteId;
		this.svcId = svcId;
	}

	/**
	 * 원패스 앱에 요청 전송
	 * @param userId 사용자 ID
	 * @param type 요청 종류 (결과 메시지의 what 값)
	 * @return 1200: 요청 전송, 그 외 에러 코드
	 */
	public int request(String userId, int type) {
		if (!isInstalled(context)) {
			connector.logDebug(StringUtil2.decode(""));
			return 8001;
		}
		if (userId == null || userId.length() == 0) {
			return 8003;
		}

		String body;
		int kind = type & 0x0F;
		if (kind == 1 || kind == 3) {
			RequestRegContext reg = new RequestRegContext();
			reg.setLoginId(userId);
			reg.setSiteId(siteId);
			reg.setSvcId(svcId);
			reg.setAppId(GetAppID(context));
			reg.setDeviceId(GetDeviceID(context));
			body = reg.toJson();
		} else {
			RequestAuthContext auth = new RequestAuthContext();
			auth.setLoginId(userId);
			auth.setSiteId(siteId);
			auth.setSvcId(svcId);
			auth.setAppId(GetAppID(context));
			auth.setDeviceId(GetDeviceID(context));
			body = auth.toJson();
		}

		Bundle bundle = new Bundle();
		bundle.putString(OnePassConnector.KEY_TYPE, OnePassConnector.CALL_APP_ACTION);
		bundle.putString(StringUtil2.decode(""), body);
		bundle.putString(StringUtil2.decode(""), topsUrl);
		bundle.putString(StringUtil2.decode(""), infoSamsungPass);
		bundle.putString(StringUtil2.decode(""), context.getPackageName());

		Message msg = Message.obtain(null, type);
		msg.setData(bundle);
		return connector.sendRequest(msg, type);
	}

	/**
	 * 서비스 연결 해제
	 */
	public void release() {
		if (connector != null) {
			connector.disconnect();
		}
	}
}

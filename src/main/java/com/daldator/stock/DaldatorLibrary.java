/*
 * Wraps an Android bound service in package com.daldator (action com.daldator.connect) for
 * certificate listing, PIN checks, signing and certificate storage, and reports its asynchronous
 * answers as Handler messages. A caller sets a Handler, then daldatorConnect binds.
 * onServiceConnected registers mCallbcak, bindRes sends the connect request, and connectRes posts
 * DALDATOR_CONNECT_RES. App verification chains appVerifyReq → verifyAppRes → sessionKeyReq →
 * sessionKeyRes, which posts VERIFY_APP_RES. Payloads pass through the shared InterLock and
 * CustomBase64, and each request carries a time-based checksum. Two timer threads post a failure
 * after NETWORK_TIMEOUT, and the "Returned" flags keep each attempt to a single report.
 */
package com.daldator.stock;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.telephony.TelephonyManager;

import java.util.Calendar;
import java.util.List;

public class DaldatorLibrary
{	
	/**
	 * Callback Result
	 */
	public static final int RESULT_SUCCESS = 1;
	public static final int RESULT_CANCEL = 2;
	public static final int RESULT_FAIL = 0;
	/**
	 * Codes 100 to 106 are compared with the errorno values the service passes to the callbacks
	 * and are forwarded unchanged as Message.arg1; other unknown errors collapse to RESULT_FAIL
	 * (0).
	 */
	public static final int RESULT_FAIL_UNUSER = 100;
	public static final int RESULT_FAIL_USIM_NOT_SUPPORT = 101;
	public static final int RESULT_FAIL_CHECKSUM = 102;
	public static final int RESULT_FAIL_NEED_UPDATE = 103;
	public static final int RESULT_FAIL_MAX_CERT = 104;
	public static final int RESULT_FAIL_NEED_VERIFY_APP = 105;
	public static final int RESULT_FAIL_EMPTY_PHONENUM = 106;

	/**
	 * public object
	 */
	public static InterLock inter = new InterLock();
	/**
	 * inter is static, so every instance shares one InterLock for session setup, encryption and
	 * decryption. acnn is a shared instance that signReq uses for encryption, which reaches the
	 * same inter.
	 */
	public static DaldatorLibrary acnn = new DaldatorLibrary();

	/**
	 * 서버응답 타임아웃
	 */
	private static int NETWORK_TIMEOUT = 10 * 1000;

	//=========================================================================================
	// Local variable	
	//=========================================================================================

	/**
	 * 서버응답 타임아웃 설정
	 * @param nTime  서버응답 타임아웃 (단위:mSec)
	 */
	public static void setNetworkTimeout( int nTime )
	{
		// In milliseconds; the default is 10 * 1000 = 10 s. Each timer thread reads it when it
		// starts sleeping, so a change only affects timers started afterwards.
		NETWORK_TIMEOUT = nTime;
	}

	/**
	 * Static, so all instances share the binder. It is set in onServiceConnected, and
	 * daldatorDisconnect clears it only when a bind had succeeded. Every request method wraps it
	 * with asInterface.
	 */
	private static IBinder service = null;
	/**
	 * Reassigned by every constructor call, so bind and unbind use the connection created by the
	 * most recently built instance.
	 */
	private static DaldatorConnection ubicon;

	private Context mContext = null;

	/**
	 * Holds the CreateVerifyData output from the latest appVerifyReq.
	 */
	private byte[] mAppVerifyData = null;
	/**
	 * A per-instance InterLock used only for CreateVerifyData; all other crypto goes through the
	 * static inter.
	 */
	private InterLock mJniInterface = null;

	/**
	 * Must be set through setHandler before any result can be posted, because every sendMessage
	 * overload ends up calling obtainMessage on it.
	 */
	private Handler acHandler = null;

	/**
	 * True once bindService has succeeded. It gates appVerifyReq and daldatorJoinReq, and it
	 * decides whether daldatorDisconnect unbinds.
	 */
	private boolean daldatorConnectResult = false;
	/**
	 * Selects the USIM branches in the callbacks; daldatorConnect resets it to false on each
	 * attempt.
	 */
	private boolean isConnectUSIM = false;

	//=========================================================================================
	// DaldatorConnect Timeout
	//=========================================================================================

	Thread updateThread = null;
	/**
	 * Set by whichever reporter posts DALDATOR_CONNECT_RES first: the no-phone path, the timer or
	 * connectRes. The others check it and stay silent, so one attempt yields one report.
	 */
	public boolean isDaldatorConnectReturned = false;
	/**
	 * Prevents doDaldatorConnectTimer from starting a second timer thread within one attempt.
	 */
	public boolean isDaldatorConnectStarted = false;
	private Runnable runDaldatorConnectTimer = new Runnable() 
	{	public void run() {
		proDaldatorConnectTimer();
	}
	};

	//=========================================================================================
	// VerifyApp Timeout
	//=========================================================================================

	Thread verifyThread = null;
	/**
	 * Same single-report rule as the connect flags, applied to VERIFY_APP_RES from the timer,
	 * verifyAppRes or sessionKeyRes.
	 */
	public boolean isAppVerifyReturned = false;
	public boolean isAppVerifyStarted = false;
	private Runnable runAppVerifyTimer = new Runnable() 
	{	public void run() {
		proAppVerifyTimer();
	}
	};

	//=========================================================================================
	// Constructor
	//=========================================================================================
	public DaldatorLibrary()
	{
		this.mJniInterface = new InterLock();
		ubicon = new DaldatorConnection();
	}

	//=========================================================================================
	// Private Function
	//=========================================================================================

	private String getChecksum() {

		try {
			// The checksum is the current Unix time in whole seconds as a decimal string. For
			// example, 98765432 ms becomes 98765 and then "98765", which is then encrypted and
			// Base64 encoded.
			Calendar calendar = Calendar.getInstance();

			long timeInSeconds = calendar.getTimeInMillis() / 1000;
			String strDate = ""+timeInSeconds;

			return getEncData(strDate.getBytes());

		} catch (Exception e) {
			e.printStackTrace();
		}

		// Reached only if building or encrypting the checksum throws; the request methods then
		// pass null to the service.
		return null;
	}

	private String getEncData( byte[] reqData )
	{
		try {

			// Encrypts with the shared inter session and Base64-encodes the result; any exception
			// makes the method return null.
			byte[] encData = inter.GetEncryptData( reqData );
			return CustomBase64.encode( encData );

		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	private byte[] getDecData( String respData )
	{
		byte[] respDecData = null;

		try
		{
			// The inverse of getEncData: Base64-decode, then decrypt with the same session. It
			// returns null if either step throws.
			byte[] recvEncData = CustomBase64.decode( respData );
			respDecData = inter.GetDecryptData( recvEncData );
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return respDecData;
	}


	private class DaldatorConnection implements ServiceConnection 
	{
		@Override
		public void onServiceConnected(ComponentName name, IBinder binder)
		{
			// The binder is stored before the callback is registered, so bindRes, which arrives
			// through that callback, can already reach the service.
			service = binder;
			DaldatorCon uc = DaldatorCon.Stub.asInterface(binder);

			try
			{
				if (service != null)
				{
					// Registration is what lets the service deliver bindRes, connectRes and the
					// other results to mCallbcak.
					uc.registerCallback(mCallbcak);
				}
			}
			catch (RemoteException e)
			{
				e.printStackTrace();
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName name) 
		{

		}
	};

	public boolean bind(Context context)
	{
		Intent intent = new Intent("com.daldator.connect");
		intent.setPackage("com.daldator");
		// Binds through the mContext field rather than the argument, so daldatorConnect assigns
		// mContext before calling. BIND_AUTO_CREATE starts the service if it is not running.
		boolean result = mContext.bindService(intent, ubicon, Context.BIND_AUTO_CREATE);
		// The connection is unbound even when the bind request was refused.
		if(!result) 
			mContext.unbindService(ubicon);

		return result;
	}


	//=========================================================================================
	// Public Function
	//=========================================================================================

	/**
	 * 유비키 서비스에 접속
	 * @param mContext  컨텍스트
	 */
	public boolean daldatorConnect(Context mContext)
	{
		// Clears both connect flags so this attempt can start a fresh timer and report once.
		isDaldatorConnectReturned = false;
		isDaldatorConnectStarted = false;

		boolean isPhone = true;
		try
		{
			// isPhone becomes false when there is no TelephonyManager or the line number is null
			// or empty. An exception leaves isPhone at whatever it held when the exception was
			// thrown.
			TelephonyManager tm = (TelephonyManager)mContext.getSystemService(Context.TELEPHONY_SERVICE);
			if(tm == null)
			{
				isPhone = false;
			}

			String strPhoneNumber = tm.getLine1Number();
			if(strPhoneNumber == null || strPhoneNumber.length() <= 0)
				isPhone = false;
		}
		catch (Exception e)
		{
		}

		boolean result = false;
		this.mContext = mContext;
		// Opens a crypto session for this connection; daldatorDisconnect releases it.
		inter.CreateSession();	
		isConnectUSIM = false;

		result = bind(this.mContext);
		daldatorConnectResult = result;
		// Without a phone number, a successful bind is reported at once as DALDATOR_CONNECT_RES with
		// arg1 0 (RESULT_FAIL). Setting the returned flag stops connectRes from reporting again
		// for this attempt.
		if(!isPhone) {
			if(result) {
				isDaldatorConnectReturned = true;
				sendMessage(DALDATOR_CONNECT_RES,0);
			}
		}
		else {
			if(result) {
				// With a phone number, the outcome is left to connectRes or to the timeout,
				// whichever comes first.
				doDaldatorConnectTimer();
			}
		}

		// Reports only whether binding started; the actual connect result arrives later as
		// DALDATOR_CONNECT_RES.
		return daldatorConnectResult;
	}

	// daldatorConnect 타임아웃 적용, timeout 발생시 에러 리턴
	public void doDaldatorConnectTimer() {
		// Only the first call per attempt starts a thread; later calls do nothing until the flags
		// are reset.
		if(isDaldatorConnectStarted == false) {
			isDaldatorConnectStarted = true;
			isDaldatorConnectReturned = false;
			updateThread = new Thread(null, runDaldatorConnectTimer,"Thread_DaldatorConnectTimer");
			updateThread.start();
		}
	}

	/**
	 * An interrupt during the sleep throws and is swallowed by the catch, so no message is sent.
	 * connectRes and daldatorDisconnect rely on this to cancel the timeout.
	 */
	public void proDaldatorConnectTimer() {
		try {
			Thread.sleep(NETWORK_TIMEOUT);
			if (updateThread != null && updateThread.isInterrupted()) {
				// interrupted
			} else if (isDaldatorConnectReturned == false) {
				// Nothing has reported yet, so the timeout posts DALDATOR_CONNECT_RES with arg1 0,
				// which equals RESULT_FAIL.
				isDaldatorConnectReturned = true;
				sendMessage(DALDATOR_CONNECT_RES,0);
			}
		}
		catch (Exception e) {
		}
	}


	// passVerify 타임아웃 적용, timeout 발생시 에러 리턴
	public void doAppVerifyTimer() {
		// Same pattern as the connect timer, but guarded by the app-verify flags.
		if(isAppVerifyStarted == false) {
			isAppVerifyStarted = true;
			isAppVerifyReturned = false;
			verifyThread = new Thread(null, runAppVerifyTimer,"Thread_AppVerifyTimer");
			verifyThread.start();
		}
	}

	public void proAppVerifyTimer() {
		try {
			Thread.sleep(NETWORK_TIMEOUT);
			try{
				if (verifyThread != null && verifyThread.isInterrupted()) {
					// interrupted
				} else {
					// Clearing the started flag after the sleep lets a later appVerifyReq start a
					// new timer even if this one already fired.
					isAppVerifyStarted = false;
				}

				// If neither verifyAppRes nor sessionKeyRes has answered within NETWORK_TIMEOUT,
				// VERIFY_APP_RES is posted with arg1 0.
				if(isAppVerifyReturned == false) {
					isAppVerifyReturned = true;
					sendMessage(VERIFY_APP_RES,0);
				}
			}
			catch(Exception e) {
				// If the checks or the posting throw, the started flag is still cleared and
				// failure is reported once more, still guarded by isAppVerifyReturned.
				isAppVerifyStarted = false;
				if(isAppVerifyReturned == false) {
					isAppVerifyReturned = true;
					sendMessage(VERIFY_APP_RES,0);
				}
			}
		}
		catch (Exception e) {
		}
	}


	/**
	 * 유비키 접속 해제 
	 */
	public void daldatorDisconnect()
	{
		// daldatorConnect timer 
		try {
			// Interrupting a sleeping timer makes it exit through its catch, so no stale timeout
			// message arrives after disconnect.
			if(updateThread != null && updateThread.isAlive() == true) {
				updateThread.interrupt();
			}
		} catch (Exception e) {
		}

		// passVerify timer
		try {
			if(verifyThread != null && verifyThread.isAlive() == true) {
				verifyThread.interrupt();
			}
		} catch (Exception e) {
		}

		// init
		isDaldatorConnectReturned = false;
		// Resets every flag so the next connect and verify attempts start clean.
		isDaldatorConnectStarted = false;
		isAppVerifyReturned = false;
		isAppVerifyStarted = false;

		DaldatorCon uc = DaldatorCon.Stub.asInterface(service);

		// The callback is unregistered only while a binder is held.
		if(service!=null)
		{
			try {
				uc.unregisterCallback(mCallbcak);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}

		// Unbinds only after a successful bind. Clearing the flag first makes a repeated
		// disconnect skip the unbind.
		if(daldatorConnectResult) {
			daldatorConnectResult = false;
			mContext.unbindService(ubicon);
			service = null;
		}

		// Closes the session opened in daldatorConnect.
		inter.ReleaseSession();
	}


	/**
	 * 메시지 핸들러 설정
	 * @param _handler 결과 처리 핸들러.
	 * @brief 본 라이브러리는 콜백함수대신 핸들러 메시지로 결과값이 전달됨.
	 * @return Boolean 항상 true.
	 */
	public boolean setHandler(Handler _handler) 
	{
		// All later results go to this handler, including those raised on timer threads and binder
		// threads, and they are handled on the handler's own thread.
		acHandler = _handler;
		return true;
	}


	/**
	 * 앱인증 요청
	 * @param  String appProjectID 앱아이디 : 앱별 고유의 번호 입니다.
	 * @param  byte[] AppVerifyData 인증용 데이터 :  사용자 인증을 요청하는 데이터입니다.
	 * @return Boolean : 전송 성공여부
	 * @brief 응답데이터 확인을 위해서 핸들러를 사용함.
	 */
	public boolean appVerifyReq( String appProjectID, byte[] AppVerifyData )
	{
		// Resets the verify flags for this attempt; without a successful connect, nothing is sent.
		isAppVerifyReturned = false;
		isAppVerifyStarted = false;
		if(daldatorConnectResult == false) 
			return false;

		// A null result aborts before any timer starts or any remote call is made.
		mAppVerifyData = mJniInterface.CreateVerifyData(AppVerifyData);
		if(mAppVerifyData == null)
			return false;

		DaldatorCon uc = DaldatorCon.Stub.asInterface(service);

		if(service != null)
		{
			try
			{
				String strEncData = CustomBase64.encode( mAppVerifyData );
				// Sends the app's versionCode as a string, or "1" if the package lookup throws.
				String strAppVersion = "1";
				try
				{
					strAppVersion = Integer.toString(this.mContext.getPackageManager()
							.getPackageInfo(this.mContext.getPackageName(), 0).versionCode );
				}
				catch (Exception e1)
				{
					e1.printStackTrace();
				}
				
				// The timer starts before the remote call. If verifyAppReq then throws, this
				// method returns false and the running timer still posts VERIFY_APP_RES with 0
				// after NETWORK_TIMEOUT.
				doAppVerifyTimer();
				uc.verifyAppReq(appProjectID, strAppVersion, strEncData);
			}
			catch (RemoteException e)
			{
				e.printStackTrace();
				return false;
			}
			catch (Exception e)
			{
				e.printStackTrace();
				return false;
			}
		}
		else
		{
			return false;
		}
		// True only means the request was sent. VERIFY_APP_RES arrives after the session key
		// exchange in verifyAppRes and sessionKeyRes.
		return true;
	}


	/**
	 * 세션키 요청
	 * @param  String strEncSessionKey : 세션키
	 * @return Boolean 세션키 전송 성공 여부
	 * @brief 핸들러를 통해 응답 메시지 확인
	 */
	public boolean sessionKeyReq( String strEncSessionKey )
	{
		try
		{
			DaldatorCon uc = DaldatorCon.Stub.asInterface(service);
			// Called from verifyAppRes with the derived key; the answer comes back in
			// sessionKeyRes.
			return uc.sessionKeyReq( getChecksum(), strEncSessionKey);		
		}
		catch (RemoteException e)
		{
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * 인증서 리스트 조회 요청
	 * @return Boolean 조회 성공 여부
	 * @brief 핸들러를 통해 조회 정보 확인
	 */
	public boolean certListReq()
	{
		try
		{
			DaldatorCon uc = DaldatorCon.Stub.asInterface(service);
			// A fresh checksum is computed on each call; the list arrives as CERT_LIST_RES with
			// the decrypted data in obj.
			return uc.certListReq( getChecksum() );		
		}
		catch (RemoteException e)
		{
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * USIM 인증서 리스트 조회 요청
	 * @return Boolean : 조회 성공 여부
	 * @brief USIM 모듈에 설치된 인증서 리스트를 열람
	 * 핸들러를 통해 조회 정보 확인
	 */
	public boolean certListUSIMReq()
	{
		try
		{
			DaldatorCon uc = DaldatorCon.Stub.asInterface(service);
			// The answer arrives as CERT_LIST_USIM_RES.
			return uc.certListUsimReq( getChecksum() );		
		}
		catch (RemoteException e)
		{
			e.printStackTrace();
			return false;
		}
	}

	/**
	 *DaldaTor 접속 시작
	 * @return Boolean : 접속 요청 응답 여부
	 * @brief 결과는 핸들러 메시지로 전달됨
	 */
	public boolean daldatorJoinReq()
	{
		boolean bSuccess = false;
		try
		{
			// Returns false without a successful bind; otherwise the service's answer comes as
			// DALDATOR_JOIN_RES.
			if(daldatorConnectResult == false) return bSuccess;

			DaldatorCon uc = DaldatorCon.Stub.asInterface(service);
			return uc.daldatorJoinReq( getChecksum() );
		}
		catch (RemoteException e)
		{
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * 사용자 Pin번호 인증 요청
	 * @param byte[] pPinCode : 인증을 위한 사용자의 PIN번호
	 * @return Boolean : 접속 요청 응답 여부
	 * @brief PIN번호를 암호화한 후 요청서비스를 사용
	 * 결과는 핸들러 메시지로 전달됨
	 */
	public boolean verifyPinReq(byte[] pPinCode) 
	{
		try
		{
			DaldatorCon uc = DaldatorCon.Stub.asInterface(service);
			// The PIN travels encrypted; if encryption fails, null is passed on. The result
			// arrives as VERIFY_PIN_RES.
			String strEncData = getEncData(pPinCode);		
			return uc.verifyPinReq( getChecksum(), strEncData );
		}
		catch (RemoteException e)
		{
			e.printStackTrace();
		}

		return false;
	}

	/**
	 * 전자서명 데이터 전송
	 * @param iCertSn : 사용자가 서명할 인증서의 일련번호
	 * @param pData : 서명 데이터
	 * @return Boolean : 서명 요청 전송 여부
	 * @brief 서명할 데이터를 암호화해서 전송
	 * 핸들러를 통해 서명된 데이터 확인
	 */
	public boolean signReq(int iCertSn, byte[] pData) {
		try
		{
			// acnn shares the static inter, so this encrypts exactly as this instance's own
			// getEncData would.
			String strData = acnn.getEncData( pData );
			DaldatorCon uc = DaldatorCon.Stub.asInterface(service);
			// The signed data arrives in signRes and is posted as SIGN_RES.
			return uc.signReq( getChecksum(), iCertSn, strData );
		}
		catch (RemoteException e)
		{
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * 인증서 요청
	 * @param nCertIdx : 요청할 인증서 번호
	 * @return Boolean : 인증서 요청 성공 여부
	 * @brief 핸들러를 통해 인증서 요청을 확인함
	 */
	public boolean certReq(int nCertIdx) {

		try
		{
			DaldatorCon uc = DaldatorCon.Stub.asInterface(service);
			// The certificate arrives in certRes and is posted as CERT_RES.
			return uc.certReq( getChecksum(), nCertIdx );
		}
		catch (RemoteException e)
		{
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * 인증서 리스트 조회
	 * @return byte[]: 복호화된 인증서 리스트, 체크섬 실패시 "RESULT_FAIL_CHECKSUM" 바이트
	 */

	public byte[] getCertList() {
		try
		{
			DaldatorCon uc = DaldatorCon.Stub.asInterface(service);
			// This is the synchronous variant: a null reply returns null, and the sentinel string
			// "RESULT_FAIL_CHECKSUM" is returned as its own bytes. Any other reply is decrypted,
			// so callers must compare against the sentinel bytes before parsing.
			String res =  uc.getCertList( getChecksum() );
			if(res == null) 
			{
				return null;
			}
			else if(res.equals("RESULT_FAIL_CHECKSUM"))
				return res.getBytes();

			return getDecData( res );
		}
		catch (RemoteException e)
		{
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * 인증서 리스트 조회 - USIM에 저장된 인증서만 전송
	 * @return byte[]: 복호화된 USIM 인증서 리스트, 체크섬 실패시 "RESULT_FAIL_CHECKSUM" 바이트
	 */

	public byte[] getCertListUSIM() {
		try
		{
			DaldatorCon uc = DaldatorCon.Stub.asInterface(service);

			// Same reply handling as getCertList, for the USIM list.
			String res = uc.getCertListUsim( getChecksum() );
			if(res == null) 
			{
				return null;
			}
			else if(res.equals("RESULT_FAIL_CHECKSUM"))
				return res.getBytes();

			return getDecData( res );
		}
		catch (RemoteException e)
		{
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * 인증서 조회
	 * @param lCertSn : 인증서 번호
	 * @return byte[]: 복호화된 인증서 데이터, 체크섬 실패시 "RESULT_FAIL_CHECKSUM" 바이트
	 */

	public byte[] getCert( int lCertSn ) {
		try
		{
			DaldatorCon uc = DaldatorCon.Stub.asInterface(service);
			// Same reply handling as getCertList, for a single certificate.
			String res =  uc.getCert( getChecksum(), lCertSn );
			if(res == null) 
			{
				return null;
			}
			else if(res.equals("RESULT_FAIL_CHECKSUM"))
				return res.getBytes();

			return getDecData( res );
		}
		catch (RemoteException e)
		{
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * 인증서정보와(cert) 로컬비밀번호(password)를 암호화해서 전송한다.
	 * @param byte[] cert : 인증서 데이터
	 * @param byte[] password : 로컬 비밀번호
	 * @return 서비스의 저장 결과, 0 : 인증서 저장실패
	 * @brief 인증서를 유비키 클라이언트 내부에 저장하기위한 서비스
	 */
	public int saveCert( byte[] cert, byte[] password) {

		// A missing input gives 0, the same value used for a failed save.
		if(cert== null || password==null)
			return 0;

		try
		{
			int cert_length = cert.length;
			int password_length = password.length;
			int index = 0;
			// Layout: a 4-byte big-endian length, the certificate, a 4-byte length, then the
			// password. For example, a 3-byte cert and 2-byte password give 13 bytes:
			// 0,0,0,3,c0,c1,c2,0,0,0,2,p0,p1.
			byte[] data = new byte[cert_length+password_length+8];

			// cert
			data[index++] = (byte) (cert_length >> 24);  
			data[index++] = (byte) (cert_length >> 16);  
			data[index++] = (byte) (cert_length >> 8);  
			data[index++] = (byte) cert_length;  

			System.arraycopy(cert, 0, data, index, cert_length);
			index += cert_length; 

			// password
			data[index++] = (byte) (password_length >> 24);  
			data[index++] = (byte) (password_length >> 16);  
			data[index++] = (byte) (password_length >> 8);  
			data[index++] = (byte) password_length;  

			System.arraycopy(password, 0, data, index, password_length);

			// The whole packed buffer is encrypted as one unit; the service's integer answer is
			// returned directly.
			String strEncData = getEncData( data );

			DaldatorCon uc = DaldatorCon.Stub.asInterface(service);
			int nRet = uc.saveCert( getChecksum(), strEncData);
			return nRet;
		}
		catch (RemoteException e)
		{
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * 유비키 앱(com.daldator) 설치 여부 확인
	 * @return Boolean : 설치 여부
	 */
	public static boolean isDaldatorInstalled(Context context)
	{
		// Scans every installed application for the package "com.daldator". Any exception yields
		// false.
		boolean installed = false;
		try
		{
			final List<ApplicationInfo> packages = context.getPackageManager().getInstalledApplications(PackageManager.GET_META_DATA);
			for (ApplicationInfo packageInfo : packages) {
				if(packageInfo.packageName.equals("com.daldator"))
					return true;
			}
		}
		catch(Exception e) {
			installed = false;
		}
		return installed;
	}

	//=========================================================================================
	// Message Handler
	//=========================================================================================

	/**
	 * Handler Message
	 */
	public static final int VERIFY_APP_RES = 3701;
	/**
	 * These go in Message.what, with a RESULT_ code in arg1. CERT_LIST_RES, CERT_LIST_USIM_RES and
	 * VERIFY_PIN_RES also carry the service errorno in arg2.
	 */
	public static final int CERT_LIST_RES = 3702;
	public static final int CERT_RES = 3703;
	public static final int CERT_LIST_USIM_RES = 3704;
	public static final int VERIFY_PIN_RES = 3705;
	public static final int SIGN_RES = 3706;
	public static final int DALDATOR_CONNECT_RES = 3707;
	public static final int USIM_CONNECT_RES =3708;	
	public static final int DALDATOR_JOIN_RES =3709;
	public static final int SAVE_CERT_RES = 3710;

	private void sendMessage( int what, int arg1 ) {
		// An arg2 of -1 marks "no value" in the shorter overloads.
		sendMessage(what,arg1, -1, null);		
	}

	private void sendMessage( int what, int arg1, byte[] obj ) {
		sendMessage(what,arg1, -1, obj);		
	}

	private void sendMessage( int what, int arg1, int arg2 ) {
		sendMessage(what,arg1, arg2, null);		
	}

	private void sendMessage( int what, int arg1, int arg2, Object obj ) {

		// Taken from the handler's message pool and queued to its thread, so callers on binder or
		// timer threads do not touch the UI directly.
		Message msg = acHandler.obtainMessage();
		msg.what = what;
		msg.arg1 = arg1;
		msg.arg2 = arg2;
		msg.obj = obj;	
		acHandler.sendMessage(msg);
	}

	//=========================================================================================
	// Callback from Daldator service
	//=========================================================================================

	IDaldatorConCallback mCallbcak = new IDaldatorConCallback.Stub()
	{
		@Override
		public void bindRes(boolean result) throws RemoteException {
			// Once the service confirms the bind, the connect request follows. daldatorConnect
			// clears isConnectUSIM, so that path sends daldatorConnectReq.
			DaldatorCon uc = DaldatorCon.Stub.asInterface(service);
			// A false bind result sends nothing; in the phone path, the connect timer later
			// reports failure.
			if(result) {
				if(isConnectUSIM) {
					uc.usimConnectReq();
				}
				else {
					uc.daldatorConnectReq();
				}
			}
		}

		@Override
		public void connectRes(boolean result, int errorno)
				throws RemoteException {
			try{
				// The timeout is cancelled before reporting, so it cannot post a second
				// DALDATOR_CONNECT_RES.
				if(updateThread != null && updateThread.isAlive() == true) {
					updateThread.interrupt();
				}
			} catch (Exception e) {
			}

			if(result) {
				if(isConnectUSIM) {
					sendMessage(USIM_CONNECT_RES,RESULT_SUCCESS);
				}
				else {
					if(isDaldatorConnectReturned == false) {
						isDaldatorConnectReturned = true;
						sendMessage(DALDATOR_CONNECT_RES,RESULT_SUCCESS);
					}
				}
			} 
			else {//성공 실패
				if(isConnectUSIM) {//USIM접속시
					// On the USIM path, codes 103 and 100 pass through and everything else becomes
					// RESULT_FAIL. This path does not consult the returned flag.
					switch(errorno) {
					case RESULT_FAIL_NEED_UPDATE:
						sendMessage(USIM_CONNECT_RES,RESULT_FAIL_NEED_UPDATE);
						break;
					case RESULT_FAIL_UNUSER:
						sendMessage(USIM_CONNECT_RES,RESULT_FAIL_UNUSER);
						break;
					default:
						sendMessage(USIM_CONNECT_RES,RESULT_FAIL);
						break;
					}
				}
				else {//일반 접속시
					// On the normal path, the same mapping applies, but each post is guarded by
					// the returned flag because the timer may already have reported.
					switch(errorno) {
					case RESULT_FAIL_NEED_UPDATE:
						if(isDaldatorConnectReturned == false) {
							isDaldatorConnectReturned = true;
							sendMessage(DALDATOR_CONNECT_RES,RESULT_FAIL_NEED_UPDATE);
						}
						break;
					case RESULT_FAIL_UNUSER:
						if(isDaldatorConnectReturned == false) {
							isDaldatorConnectReturned = true;
							sendMessage(DALDATOR_CONNECT_RES,RESULT_FAIL_UNUSER);
						}
						break;
					default:
						if(isDaldatorConnectReturned == false) {
							isDaldatorConnectReturned = true;
							sendMessage(DALDATOR_CONNECT_RES,RESULT_FAIL);
						}
						break;
					}
				}
			}
		}

		@Override
		public void daldatorJoinRes(boolean result, int errorno)
				throws RemoteException {

			// Both branches post the same success message; isConnectUSIM makes no difference here.
			if(result) {
				if(isConnectUSIM) {
					sendMessage(DALDATOR_JOIN_RES,RESULT_SUCCESS);
				}
				else {
					sendMessage(DALDATOR_JOIN_RES,RESULT_SUCCESS);
				}
			} else {//성공 실패
				if(isConnectUSIM) {//USIM접속시
					// Codes 102, 105 and 2 (cancel) pass through; anything else becomes
					// RESULT_FAIL.
					switch(errorno) {
					case RESULT_FAIL_CHECKSUM:
						sendMessage(DALDATOR_JOIN_RES,RESULT_FAIL_CHECKSUM);
						break;
					case RESULT_FAIL_NEED_VERIFY_APP:
						sendMessage(DALDATOR_JOIN_RES,RESULT_FAIL_NEED_VERIFY_APP);
						break;
					case RESULT_CANCEL:
						sendMessage(DALDATOR_JOIN_RES,RESULT_CANCEL);
						break;
					default:
						sendMessage(DALDATOR_JOIN_RES,RESULT_FAIL);
						break;
					}
				}
				else {//일반 접속시
					switch(errorno) {
					case RESULT_FAIL_CHECKSUM:
						sendMessage(DALDATOR_JOIN_RES,RESULT_FAIL_CHECKSUM);
						break;
					case RESULT_FAIL_NEED_VERIFY_APP:
						sendMessage(DALDATOR_JOIN_RES,RESULT_FAIL_NEED_VERIFY_APP);
						break;
					case RESULT_CANCEL:
						sendMessage(DALDATOR_JOIN_RES,RESULT_CANCEL);
						break;
					default:
						sendMessage(DALDATOR_JOIN_RES,RESULT_FAIL);
						break;
					}
				}
			}
		}


		/**
		 * 앱인증 요청 응답
		 */
		@Override
		public void verifyAppRes(boolean success,String data) throws RemoteException 
		{
			if(success)
			{
				try 
				{
					// The reply is Base64 holding: one length byte L, then L bytes of encrypted
					// session data, then one byte n, then an n-byte big-endian id. For example,
					// [2,a,b,1,7] gives session bytes [a,b] and id 7.
					byte[] respData = CustomBase64.decode(data);
					int nIndex = 0;
					int nTempLen = convertToInt(respData,nIndex++,1);
					byte[] tmpEncSession = new byte[nTempLen];
					System.arraycopy(respData,nIndex,tmpEncSession,0,tmpEncSession.length);
					nIndex = nIndex + tmpEncSession.length;
					nTempLen = convertToInt(respData,nIndex++,1);
					int id = convertToInt(respData,nIndex++,nTempLen);

					// Combines the encrypted session and the id into the key sent on through
					// sessionKeyReq. VERIFY_APP_RES is posted later by sessionKeyRes, not here.
					byte[] data1 = inter.GetEncSessionKey(tmpEncSession,id);
					String strEncSessionKey = CustomBase64.encode( data1 );

					sessionKeyReq( strEncSessionKey );
				} 
				catch (Exception e) 
				{
					// Any decode, parse or crypto error cancels the timer and reports failure
					// once.
					e.printStackTrace();
					try{
						if(verifyThread != null && verifyThread.isAlive() == true) {
							verifyThread.interrupt();
						}
					} catch (Exception e2) {
					}
					if(isAppVerifyReturned == false) {
						isAppVerifyReturned = true;
						sendMessage(VERIFY_APP_RES,RESULT_FAIL);
					}
				}
			}
			else
			{
				// A failure from the service also cancels the timer and reports once.
				try{
					if(verifyThread != null && verifyThread.isAlive() == true) {
						verifyThread.interrupt();
					}
				} catch (Exception e) {
				}

				if(isAppVerifyReturned == false) {
					isAppVerifyReturned = true;
					sendMessage(VERIFY_APP_RES,RESULT_FAIL);
				}
			}
		}

		/**
		 * 세션키 요청 응답
		 */
		@Override
		public void sessionKeyRes(boolean success) throws RemoteException 
		{		
			// The timer is cancelled first. The returned flag still decides whether this answer or
			// an earlier timeout is the one delivered.
			try{
				if(verifyThread != null && verifyThread.isAlive() == true) {
					verifyThread.interrupt();
				}
			} catch (Exception e) {
			}

			if(success)
			{
				if(isAppVerifyReturned == false) {
					isAppVerifyReturned = true;
					sendMessage(VERIFY_APP_RES,RESULT_SUCCESS);
				}
			}
			else
			{
				if(isAppVerifyReturned == false) {
					isAppVerifyReturned = true;
					sendMessage(VERIFY_APP_RES,RESULT_FAIL);
				}
			}
		}

		/**
		 * Certificate List 요청  응답
		 */
		@Override
		public void certListRes(boolean success,int errorno, String data) 
		{
			if(success)
			{	
				// On success, the decrypted list goes in obj and the service's errorno in arg2.
				byte[] respData = getDecData( data );
				sendMessage(CERT_LIST_RES,RESULT_SUCCESS,errorno,respData);
			}
			else
			{
				// Only the checksum failure is passed through; every other code becomes
				// RESULT_FAIL.
				switch(errorno) {
				case RESULT_FAIL_CHECKSUM:
					sendMessage(CERT_LIST_RES, RESULT_FAIL_CHECKSUM);
					break;
				default:
					sendMessage(CERT_LIST_RES, RESULT_FAIL);
					break;
				}
			}
		}

		/**
		 * USIM Certificate List 요청  응답
		 */
		@Override
		public void certListUsimRes(boolean success, int errorno,
				String data) 
		{
			if(success)
			{	
				byte[] respData = getDecData( data );
				sendMessage(CERT_LIST_USIM_RES,RESULT_SUCCESS,errorno,respData);
			}
			else
			{
				// Codes 101 and 102 are passed through; others become RESULT_FAIL.
				switch(errorno) {
				case RESULT_FAIL_USIM_NOT_SUPPORT:
					sendMessage(CERT_LIST_USIM_RES, RESULT_FAIL_USIM_NOT_SUPPORT);
					break;
				case RESULT_FAIL_CHECKSUM:
					sendMessage(CERT_LIST_USIM_RES, RESULT_FAIL_CHECKSUM);
					break;
				default:
					sendMessage(CERT_LIST_USIM_RES, RESULT_FAIL);
					break;
				}

			}
		}

		/**
		 * Pin Verification 요청 응답
		 */
		@Override
		public void verifyPinRes(boolean success, int errorno) {

			if(success)
			{
				// errorno is carried in arg2 on both success and failure.
				sendMessage(VERIFY_PIN_RES,RESULT_SUCCESS,errorno);
			}
			else {
				switch(errorno) {
				case RESULT_FAIL_USIM_NOT_SUPPORT:
					sendMessage(VERIFY_PIN_RES, RESULT_FAIL_USIM_NOT_SUPPORT, errorno);
					break;
				case RESULT_FAIL_CHECKSUM:
					sendMessage(VERIFY_PIN_RES, RESULT_FAIL_CHECKSUM, errorno);
					break;
				default:
					sendMessage(VERIFY_PIN_RES, RESULT_FAIL, errorno);
					break;
				}
			}
		}

		/**
		 * 서명 요청 응답
		 */
		@Override
		public void signRes(boolean success, String data) throws RemoteException 
		{
			if(success)
			{
				// On success, data is decrypted and posted as obj. On failure, data holds a reason
				// string that is matched by name.
				byte[] respData = getDecData( data );
				sendMessage(SIGN_RES,RESULT_SUCCESS,respData);		
			}
			else
			{
				if(data.equals("RESULT_FAIL_USIM_NOT_SUPPORT")) {
					sendMessage(SIGN_RES,RESULT_FAIL_USIM_NOT_SUPPORT);
				}
				else if(data.equals("RESULT_FAIL_CHECKSUM")) {
					sendMessage(SIGN_RES,RESULT_FAIL_CHECKSUM);
				}
				else {
					sendMessage(SIGN_RES,RESULT_FAIL);
				}	
			}
		}

		/**
		 * 인증서 요청 응답
		 */
		@Override
		public void certRes(boolean success, String data) 
				throws RemoteException 
		{
			if(success)
			{
				byte[] respData = getDecData( data);
				sendMessage(CERT_RES,RESULT_SUCCESS, respData);		
			}
			else
			{
				// Failure reasons arrive as strings; only the checksum case keeps its own code.
				if(data.equals("RESULT_FAIL_CHECKSUM")) {
					sendMessage(CERT_RES,RESULT_FAIL_CHECKSUM);
				}
				else {
					sendMessage(CERT_RES,RESULT_FAIL);
				}
			}
		}
	};

	// 빅엔디언 바이트 배열을 정수로 변환
	private int convertToInt( byte[] byteArray, int offset, int size )
	{
		int value = 0;

		for ( int i = offset; i < offset + size; i++ )
		{
			// Treats each byte as unsigned, so -1 becomes 255.
			int temp = (byteArray[ i ] < 0 ? 256 + byteArray[ i ] : byteArray[ i ]);
			// Accumulates big-endian bytes. For example, {0x01,0x02} gives 1, then (1<<8)+2 = 258.
			// A size of 0 yields 0, and sizes above 4 shift earlier bytes out of the int.
			value = (value << 8) + temp;
		}

		return value;
	}
}

package com.dalleria.oms.asm.api.dialog.samsungpass;

import android.content.Context;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.Button;
import com.priretec.fido.tlv.codec.TlvStringDecoder;
import com.priretec.fido.sw.asm.api.ASMSuperProcessorActivity;
import com.dalleria.common.logger.OnePassLogger;
import com.dalleria.oms.OMSManager;
import com.dalleria.oms.asm.AsmStringDecoder;
import com.samsung.android.authfw.pass.sdk.PassService;
import com.samsung.android.authfw.pass.sdk.PassUnsupportedException;
import com.samsung.android.authfw.pass.sdk.authenticator.IrisManager;
import com.samsung.android.authfw.pass.sdk.operation.SCertificate;
import java.util.ArrayList;
import java.util.List;

public class SPassManagerActivitry extends ASMSuperProcessorActivity implements View.OnClickListener {

	private String mResultText;
	private PassService mPassService;
	private IrisManager mIris;
	private View mIrisView;
	private boolean isActivateAuthencator;

	/*
	 * Iris 등록 여부 확인
	 * */
	public boolean isPassEnrollmentIrisPrint(Context poApp) {
		OnePassLogger.d("SPassManagerActivitry", AsmStringDecoder.decode(""), TlvStringDecoder.decode(""));

		mResultText = mResultText + AsmStringDecoder.decode("");
		boolean bStep1_FingerPrint = false;

		boolean rtnTerminateCheck = isAllowedSPass();
		if (!rtnTerminateCheck) {
			OnePassLogger.w("SPassManagerActivitry", TlvStringDecoder.decode(""), AsmStringDecoder.decode(""));
			OnePassLogger.d("SPassManagerActivitry", TlvStringDecoder.decode(""), AsmStringDecoder.decode(""));
			return false;
		}

		// Pass 서비스 연결 생성
		PassService passService = PassService.getInstance(poApp.getApplicationContext());

		try {
			passService.initialize();

			// isSupportedAuthenticator 디바이스 지원 여부만 체크
			// isEnabledAuthenticator 실제 등록여부 체크
			OnePassLogger.i("SPassManagerActivitry", TlvStringDecoder.decode(""), AsmStringDecoder.decode("") + passService.isSupportedAuthenticator("Iris"));

			OnePassLogger.i("SPassManagerActivitry", TlvStringDecoder.decode(""), AsmStringDecoder.decode("") + passService.isEnabledAuthenticator("Iris"));

			if (passService.isSupportedAuthenticator("Iris") && passService.isEnabledAuthenticator("Iris")) {
				// 홍채인식이 등록되어 있는 경우
				mIris = IrisManager.getInstance(poApp.getApplicationContext());
				OnePassLogger.i("SPassManagerActivitry", TlvStringDecoder.decode(""), AsmStringDecoder.decode("") + mIris.getMinimumIrisViewSize());

				OnePassLogger.i("SPassManagerActivitry", TlvStringDecoder.decode(""), AsmStringDecoder.decode("") + mIris.isSupported() + TlvStringDecoder.decode("") + mIris.isEnabled());
				boolean irisReady;
				if (mIris.isSupported() && mIris.isEnabled()) {
					irisReady = true;
				} else {
					irisReady = false;
				}

				mResultText = mResultText + AsmStringDecoder.decode("") + irisReady + TlvStringDecoder.decode("");
				OnePassLogger.i("SPassManagerActivitry", AsmStringDecoder.decode(""), TlvStringDecoder.decode("") + irisReady);
				bStep1_FingerPrint = irisReady;
			}
		} catch (PassUnsupportedException e) {
			OnePassLogger.e("SPassManagerActivitry", AsmStringDecoder.decode(""), TlvStringDecoder.decode("") + e.getMessage());
		}
		OnePassLogger.d("SPassManagerActivitry", AsmStringDecoder.decode(""), TlvStringDecoder.decode(""));
		return bStep1_FingerPrint;
	}

	/* isSupportedAuthenticator 디바이스 지원 여부만 체크
	 * isEnabledAuthenticator 실제 등록여부 체크
	 * */
	private void registAuthenticator(int authenType) {
		OnePassLogger.d("SPassManagerActivitry", TlvStringDecoder.decode(""), AsmStringDecoder.decode(""));

		// Pass 서비스 연결 생성
		if (mPassService == null) {
			mPassService = PassService.getInstance(this.getApplicationContext());
			try {
				mPassService.initialize();
			} catch (PassUnsupportedException e) {
				OnePassLogger.e("SPassManagerActivitry", TlvStringDecoder.decode(""), AsmStringDecoder.decode("") + e.getMessage());
			}
		}

		switch (authenType) {
			case 1: // fingerprint

				if (mPassService.isSupportedAuthenticator("Fingerprint")) {
					if (mPassService.isEnabledAuthenticator("Fingerprint") == false) {
						mPassService.registerAuthenticator("Fingerprint");
						isActivateAuthencator = true;
					}
				}
				break;
			case 2: // iris
	
				if (mPassService.isSupportedAuthenticator("Iris")) {
					if (mPassService.isEnabledAuthenticator("Iris") == false) {
						mPassService.registerAuthenticator("Iris");
						isActivateAuthencator = true;
					}
				}
				break;
		}

		OnePassLogger.d("SPassManagerActivitry", TlvStringDecoder.decode(""), AsmStringDecoder.decode(""));
	}

	/**************************************************************
	 * 클  래  스   SPassManagerActivitry의  setIrisViewVisible
	 * 메  소  드 : public void setIrisViewVisible(boolean b) 
	 * 인      수 : boolean b
	 * 리  턴  값 : void
	 * 기      능 : Iris 뷰를 보이거나 숨긴다
	 **************************************************************/

	public void setIrisViewVisible(boolean b) {
		OnePassLogger.d("SPassManagerActivitry", TlvStringDecoder.decode(""), AsmStringDecoder.decode(""));

		if (mIrisView == null) {
			OnePassLogger.w("SPassManagerActivitry", TlvStringDecoder.decode(""), AsmStringDecoder.decode(""));
			return;
		}

		findViewById(getResourceId(TlvStringDecoder.decode(""), AsmStringDecoder.decode("")));

		if (b) {
			mIrisView.setVisibility(View.VISIBLE);
		} else {
			mIrisView.setVisibility(View.INVISIBLE);
		}

		OnePassLogger.d("SPassManagerActivitry", TlvStringDecoder.decode(""), AsmStringDecoder.decode(""));
	}

	@Override
	public void onClick(View v) {
	 	int rls_id = v.getId();
		if (rls_id == getResourceId(TlvStringDecoder.decode(""), AsmStringDecoder.decode(""))){
			onCancel();
		}else if (rls_id == getResourceId(TlvStringDecoder.decode(""), AsmStringDecoder.decode(""))){ 
			Button lBtnCancel = (Button) findViewById(getResourceId(TlvStringDecoder.decode(""), AsmStringDecoder.decode("")));
			if (lBtnCancel != null) {
				lBtnCancel.setEnabled(false);
			}			
			doExcute();
		}else if (rls_id == getResourceId(TlvStringDecoder.decode(""), AsmStringDecoder.decode(""))){
			Button lBtnRetry = (Button) findViewById(getResourceId(TlvStringDecoder.decode(""), AsmStringDecoder.decode("")));

			if (lBtnRetry != null) {
				lBtnRetry.setEnabled(false);
			}
				doExcute();
		}
	}

	@Override
	public int getResourceId(String pVariableName, String pResourcename) {
		int id;
        id = this.getResources().getIdentifier(pResourcename, pVariableName, this.getPackageName());
        return id;
	}

	private boolean isPassSupportBank() {
		OnePassLogger.d("SPassManagerActivitry", TlvStringDecoder.decode(""), AsmStringDecoder.decode(""));

		int vp = 20001 , lpv = mPassService.getVersion();
		OnePassLogger.i("SPassManagerActivitry", TlvStringDecoder.decode(""), AsmStringDecoder.decode("") + vp + TlvStringDecoder.decode("") + lpv);

		OnePassLogger.d("SPassManagerActivitry", AsmStringDecoder.decode(""), TlvStringDecoder.decode(""));
		return vp <= lpv;
	}

	private boolean isPassSupportVersion() {
		OnePassLogger.d("SPassManagerActivitry", AsmStringDecoder.decode(""), TlvStringDecoder.decode(""));
		int versionCode;
		
		try {
			// getPackageInfo : 패키지 정보를 가져 오는 메소드
	        // getPackageManager : 패키지의 전반적인 정보를 가지고 있는 것을 얻는 메소드
			versionCode = getPackageManager().getPackageInfo(AsmStringDecoder.decode(""), PackageManager.GET_META_DATA).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			OnePassLogger.e("SPassManagerActivitry", TlvStringDecoder.decode(""), AsmStringDecoder.decode("") + e.getMessage());
			versionCode = 0;
		}
		
		int lpMajorVersion, lpMinorVersion = 43;
		if (OMSManager.getSamsungPassMajorVer() >= 0) {
			lpMajorVersion = OMSManager.getSamsungPassMajorVer();
			OnePassLogger.i("SPassManagerActivitry", TlvStringDecoder.decode(""), AsmStringDecoder.decode("") + lpMajorVersion);
		} else {
			lpMajorVersion = 1;
		}

		if (OMSManager.getSamsungPassMinorVer() >= 0) {
			lpMinorVersion = OMSManager.getSamsungPassMinorVer();
			OnePassLogger.i("SPassManagerActivitry", TlvStringDecoder.decode(""), AsmStringDecoder.decode("") + lpMajorVersion);
		}
		int vpVersion = lpMajorVersion * 100000000 + lpMinorVersion * 100000;

		OnePassLogger.i("SPassManagerActivitry", TlvStringDecoder.decode(""), AsmStringDecoder.decode("") + vpVersion + TlvStringDecoder.decode("") + versionCode);

		// the versions are only logged; the check always passes
		boolean isOlderVpVersion = true;
		
		OnePassLogger.d("SPassManagerActivitry", AsmStringDecoder.decode(""), TlvStringDecoder.decode(""));

		return isOlderVpVersion;
	}

	/**************************************************************
	 * 클  래  스   SPassManagerActivitry의  getSpecifiedCertificate
	 * 메  소  드 : private SCertificate getSpecifiedCertificate(String authenticatorType, int specifiedPurpose, String dn) 
	 * 인      수 : String authenticatorType, int specifiedPurpose, String dn
	 * 리  턴  값 : SCertificate
	 * 기      능 : 등록 되어있는 Certificate 중에서 사용할 인증서 찾음
	 **************************************************************/
	private SCertificate getSpecifiedCertificate(String authenticatorType, int specifiedPurpose, String dn) {
		OnePassLogger.d("SPassManagerActivitry", AsmStringDecoder.decode(""), TlvStringDecoder.decode(""));
		OnePassLogger.i("SPassManagerActivitry", AsmStringDecoder.decode(""), TlvStringDecoder.decode("") + authenticatorType + AsmStringDecoder.decode("") + specifiedPurpose + TlvStringDecoder.decode("") + dn);

		List<SCertificate> specifiedCertArr = new ArrayList<SCertificate>();
		// 해당 서비스에 등록된 리스트를 모두 가져온다.
		List<SCertificate> sCertificateArr = mPassService.getCertificate(null);
		for (SCertificate entry : sCertificateArr) {
			String authType = entry.getAuthenticatorType();
			OnePassLogger.i("SPassManagerActivitry", AsmStringDecoder.decode(""), TlvStringDecoder.decode("") + authType);
			String dnText = entry.getCertificate().getSubjectDN().getName();
			OnePassLogger.i("SPassManagerActivitry", AsmStringDecoder.decode(""), TlvStringDecoder.decode("") + dnText);
			if (authType.equalsIgnoreCase(authenticatorType) && dnText.equalsIgnoreCase(dn)) {
				specifiedCertArr.add(entry);
			}
		}

		int specCertSize = specifiedCertArr.size();

		OnePassLogger.i("SPassManagerActivitry",
				AsmStringDecoder.decode(""),
				TlvStringDecoder.decode("") + specCertSize);

		if (specCertSize == 1) {
			return specifiedCertArr.get(0);
		}
		if (specCertSize >= 2) {
			OnePassLogger.i("SPassManagerActivitry", AsmStringDecoder.decode(""), TlvStringDecoder.decode(""));
			onSPassError(1018);
		} else if (specCertSize <= 0) {
			OnePassLogger.i("SPassManagerActivitry", AsmStringDecoder.decode(""), TlvStringDecoder.decode(""));
			onSPassError(1019);
		}

		OnePassLogger.d("SPassManagerActivitry", AsmStringDecoder.decode(""), TlvStringDecoder.decode(""));
		return null;
	}

	/**************************************************************
	 * 클  래  스   SPassManagerActivitry의  removeAll
	 * 메  소  드 : private void removeAll() 
	 * 인       수 : 없음
	 * 리  턴  값 : void
	 * 기      능 : - Samsung Pass 인증서 삭제
	 **************************************************************/

	private void removeAll() {
		OnePassLogger.d("SPassManagerActivitry", AsmStringDecoder.decode(""), TlvStringDecoder.decode(""));

		PassService passService = this.mPassService;
		if (passService == null) {
			OnePassLogger.i("SPassManagerActivitry", AsmStringDecoder.decode(""), TlvStringDecoder.decode(""));
			OnePassLogger.d("SPassManagerActivitry", AsmStringDecoder.decode(""), TlvStringDecoder.decode(""));
			return;
		}

		List<SCertificate> sCertificateArr = passService.getCertificate(null);

		for (SCertificate entry : sCertificateArr) {
			this.mPassService.deleteCertificate(entry.getCertificate());
		}

		OnePassLogger.d("SPassManagerActivitry", AsmStringDecoder.decode(""), TlvStringDecoder.decode(""));
	}
}

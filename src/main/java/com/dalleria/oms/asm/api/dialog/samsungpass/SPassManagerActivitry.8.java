package com.dalleria.oms.asm.api.dialog.samsungpass;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import com.priretec.fido.sw.asm.api.ASMProcessorActivity;
import com.priretec.fido.sw.asm.api.ASMSuperProcessorActivity;
import com.priretec.fido.tlv.TlvMessage2;
import com.dalleria.common.context.data.AdditionalCertInfoContext;
import com.dalleria.common.context.data.AdditionalInfoContext;
import com.dalleria.common.context.data.AdditionalIssueInfoContext;
import com.dalleria.common.logger.OnePassLogger;
import com.dalleria.oms.asm.StringDecoderA;
import com.dalleria.oms.asm.context.SPassAdditionalDataContext;
import com.dalleria.oms.asm.storage.SdReadWriter;
import com.dalleria.oms.auth.setup.AuthSetup;
import com.samsung.android.authfw.pass.common.ErrorCode;
import com.samsung.android.authfw.pass.common.args.AuthenticateResult;
import com.samsung.android.authfw.pass.sdk.PassService;
import com.samsung.android.authfw.pass.sdk.PassStatus;
import com.samsung.android.authfw.pass.sdk.PassUnsupportedException;
import com.samsung.android.authfw.pass.sdk.listener.CmpUpdateCertListener;
import com.samsung.android.authfw.pass.sdk.operation.SCertificate;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.cert.X509Certificate;
import javax.crypto.Mac;

public class SPassManagerActivitry extends ASMSuperProcessorActivity implements View.OnClickListener {

	byte[] encryptedMessage;

    private PassService mPassService;
    private String USE_AUTHENTICATOR;
    public String AUTH_TOKEN;
    private boolean isFinish;
    private int mVerifyType;
    private AdditionalInfoContext mAdditionalInfoContext;
    private String mResultText;
    private byte[] MAGIC_CODE;
    static KeyStore mKeyStore;
    static Mac mac;


	public static String CERTIFICATE;

	private void updateCert() {
		OnePassLogger.d("SPassManagerActivitry", StringDecoderA.decode(""), TlvMessage2.decodeString(""));

		String caAddress = null;
		String caCode = null;
		if(mAdditionalInfoContext != null) {
			if(mAdditionalInfoContext.getIssueInfoContext() != null) {
				final AdditionalIssueInfoContext certIssueContext =  mAdditionalInfoContext.getIssueInfoContext();

				caAddress = certIssueContext.getCaAddress();
				caCode = certIssueContext.getCaCode();
			}
        }

		final AdditionalCertInfoContext certInfo = getSpecifiedCertInfo();
		if(certInfo == null) {
			OnePassLogger.e("SPassManagerActivitry", StringDecoderA.decode(""), TlvMessage2.decodeString(""));
            onSPassError(1011);
            OnePassLogger.d("SPassManagerActivitry", StringDecoderA.decode(""), TlvMessage2.decodeString(""));
			return;
		}

		final String base64Cert = certInfo.getCertificate();
		X509Certificate x509Cert = null;
		if(base64Cert != null) {
			x509Cert = convertToX509Certificate(base64Cert);
		} else {
            onSPassError(1011);
		}

		mPassService.updateCertificate(getCmpUpdateCertListener(), StringDecoderA.decode(""), x509Cert, caAddress, MAGIC_CODE);
		OnePassLogger.d("SPassManagerActivitry", TlvMessage2.decodeString(""), StringDecoderA.decode(""));
	}

	private CmpUpdateCertListener getCmpUpdateCertListener() {
		return new CmpUpdateCertListener() {

			@Override
			public void onFinished(final int errorCode, final AuthenticateResult authResult) {
				OnePassLogger.d("SPassManagerActivitry", AuthSetup.decodeXor(""), SdReadWriter.xorDecode(""));
                mResultText += AuthSetup.decodeXor("") + errorCode + SdReadWriter.xorDecode("");
                mResultText += AuthSetup.decodeXor("") + errorCode + SdReadWriter.xorDecode("") + ErrorCode.stringValueOf(errorCode) + AuthSetup.decodeXor("");
                OnePassLogger.i("SPassManagerActivitry", SdReadWriter.xorDecode(""), AuthSetup.decodeXor("") + mResultText);

				if(errorCode == 0) {
					if(authResult != null) {
						final SPassAdditionalDataContext additionalData = SPassAdditionalDataContext.fromJSON(authResult.getAdditionalData());
						final String sPassSubjectDN = additionalData.getSubjectDN();

						OnePassLogger.i("SPassManagerActivitry", SdReadWriter.xorDecode(""), AuthSetup.decodeXor("") + sPassSubjectDN);

						if(sPassSubjectDN == null || sPassSubjectDN.isEmpty()) {
							OnePassLogger.e("SPassManagerActivitry", SdReadWriter.xorDecode(""), AuthSetup.decodeXor(""));
                            onSPassError(1020);
                            OnePassLogger.d("SPassManagerActivitry", SdReadWriter.xorDecode(""), AuthSetup.decodeXor(""));
							return;
						}

                        SCertificate sCert = getSpecifiedCertificate(USE_AUTHENTICATOR, 0, sPassSubjectDN);
                        if(sCert != null) {
                            CERTIFICATE = getCertToString(sCert.getCertificate());
                        } else {
                            OnePassLogger.w("SPassManagerActivitry", SdReadWriter.xorDecode(""), AuthSetup.decodeXor(""));
                        }
                        
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        
                        // MAC over a fixed message, returned with the result
                        try {
                            encryptedMessage = mac.doFinal("secret message12".getBytes());
                        } catch (Exception e) {
                            OnePassLogger.e("SPassManagerActivitry", SdReadWriter.xorDecode(""), AuthSetup.decodeXor("") + e.getMessage());
                            onSPassError(1007);
                            OnePassLogger.d("SPassManagerActivitry", SdReadWriter.xorDecode(""),AuthSetup.decodeXor(""));
                            return;
                        }
                        dismissLodingView();
                        
                        bundle.putInt("resultCode", 0);
                        bundle.putByteArray(SdReadWriter.xorDecode(""), encryptedMessage);
                        bundle.putString(AuthSetup.decodeXor(""), AUTH_TOKEN);
                        intent.putExtra("data", bundle);
                        if(mVerifyType == 1){
                            SPassManagerActivitry.this.setResult(ASMProcessorActivity.DIALOG_RESULT, intent);
                        } else if(mVerifyType == 2){
                            SPassManagerActivitry.this.setResult(ASMProcessorActivity.DIALOG_RESULT, intent);
                        }
                    doFinish(intent);
					}
				} else {
					OnePassLogger.e("SPassManagerActivitry", SdReadWriter.xorDecode(""), AuthSetup.decodeXor("") + errorCode);
					onSPassError(errorCode);
					OnePassLogger.d("SPassManagerActivitry", SdReadWriter.xorDecode(""), AuthSetup.decodeXor(""));
					return;
				}
				OnePassLogger.d("SPassManagerActivitry", SdReadWriter.xorDecode(""), AuthSetup.decodeXor(""));
			}
		};
	}

	@Override
	public void onBackPressed() {
		onCancel();
	}

	public void onCancel() {
		OnePassLogger.d("SPassManagerActivitry", StringDecoderA.decode(""), TlvMessage2.decodeString(""));
		dismissLodingView();
		Intent intent = new Intent();

		Bundle bundle = new Bundle();
		bundle.putInt("resultCode", 1);

		intent.putExtra("data", bundle);
		if(mVerifyType == 1){
			setResult(ASMProcessorActivity.DIALOG_RESULT, intent);
        } else if(mVerifyType == 2){
			setResult(ASMProcessorActivity.DIALOG_RESULT, intent);
		}
		doFinish(intent);

		OnePassLogger.d("SPassManagerActivitry", StringDecoderA.decode(""), TlvMessage2.decodeString(""));
	}

	public void onSPassVerifyError() {
		OnePassLogger.d("SPassManagerActivitry", StringDecoderA.decode(""), TlvMessage2.decodeString(""));

		dismissLodingView();
		Intent intent = new Intent();

		Bundle bundle = new Bundle();
		bundle.putInt("resultCode", -1);
		intent.putExtra("data", bundle);
		setResult(ASMProcessorActivity.DIALOG_RESULT, intent);
		doFinish(intent);

		OnePassLogger.d("SPassManagerActivitry", StringDecoderA.decode(""), TlvMessage2.decodeString(""));
	}

	public void onSPassError(int errorCode) {
		OnePassLogger.d("SPassManagerActivitry", StringDecoderA.decode(""), TlvMessage2.decodeString(""));

		if(isFinish) {
			OnePassLogger.i("SPassManagerActivitry", StringDecoderA.decode(""), TlvMessage2.decodeString(""));
			OnePassLogger.d("SPassManagerActivitry", StringDecoderA.decode(""), TlvMessage2.decodeString(""));
			return;
		}

		dismissLodingView();
		Intent intent = new Intent();

		Bundle bundle = new Bundle();
		bundle.putInt("resultCode", -2);
		bundle.putShort(StringDecoderA.decode(""), (short)errorCode);
		intent.putExtra("data", bundle);
		setResult(ASMProcessorActivity.DIALOG_RESULT, intent);
		doFinish(intent);

		OnePassLogger.d("SPassManagerActivitry", TlvMessage2.decodeString(""), StringDecoderA.decode(""));
	}

	public boolean InitializePass(int verifyType) {
		OnePassLogger.d("SPassManagerActivitry", StringDecoderA.decode(""), TlvMessage2.decodeString(""));

		OnePassLogger.i("SPassManagerActivitry", StringDecoderA.decode(""), TlvMessage2.decodeString("")
				 + verifyType);

		mPassService = PassService.getInstance(getApplicationContext());

		switch (verifyType) {
			case 1: 
				USE_AUTHENTICATOR = "Fingerprint";break;
			case 2:
				USE_AUTHENTICATOR = "Iris";	break;
		}


		try {
			mPassService.initialize(); 


			boolean isSupportSPass = isPassSupportBank();

			if(!isSupportSPass) {
				OnePassLogger.e("SPassManagerActivitry", StringDecoderA.decode(""),
						TlvMessage2.decodeString(""));
				PassService.updateSamsungPass(SPassManagerActivitry.this);

				onSPassError(1017);
				OnePassLogger.d("SPassManagerActivitry", StringDecoderA.decode(""), TlvMessage2.decodeString(""));
				return false;
			}

			int spassState = mPassService.getState();
			OnePassLogger.i("SPassManagerActivitry", StringDecoderA.decode(""), TlvMessage2.decodeString("")
					+ PassStatus.stringValueOf(spassState) + StringDecoderA.decode(""));

			switch (spassState) {
			case 0: 
				startPassService();
				break;
 			case 16:
			case 17: 
				activatePassService();
 				break;
			case 48:
				onSPassError(1029);
			default:
				onSPassError(1025);
				break;
			}
		} catch(PassUnsupportedException e) {
			mResultText += TlvMessage2.decodeString("") + e.getMessage() + StringDecoderA.decode("");
			OnePassLogger.e("SPassManagerActivitry", TlvMessage2.decodeString(""), StringDecoderA.decode("") + e.getMessage());
			if (e.getErrorType() == PassUnsupportedException.DEVICE_NOT_SUPPORTED) {
				OnePassLogger.e("SPassManagerActivitry", TlvMessage2.decodeString(""), StringDecoderA.decode("") + e.getMessage());
			} 
            onSPassError(1012);
			OnePassLogger.d("SPassManagerActivitry", TlvMessage2.decodeString(""), StringDecoderA.decode(""));
			return false;
		} catch(SecurityException e) {
			mResultText += TlvMessage2.decodeString("")+ e.getMessage() + StringDecoderA.decode("");
			OnePassLogger.e("SPassManagerActivitry", TlvMessage2.decodeString(""), StringDecoderA.decode("") + e.getMessage() );
            onSPassError(1012);
            OnePassLogger.d("SPassManagerActivitry", TlvMessage2.decodeString(""), StringDecoderA.decode("")); 
			return false;
		}

		OnePassLogger.d("SPassManagerActivitry", TlvMessage2.decodeString(""), StringDecoderA.decode("")); 

		return true;
	}

	private void createKeyStore() {
		OnePassLogger.d("SPassManagerActivitry", TlvMessage2.decodeString(""), StringDecoderA.decode(""));

		try {
			mKeyStore =  KeyStore.getInstance(TlvMessage2.decodeString(""));
		} catch (KeyStoreException e) {
			OnePassLogger.e("SPassManagerActivitry", StringDecoderA.decode(""), TlvMessage2.decodeString("") + e.getMessage() );
            onSPassError(1013);
            OnePassLogger.d("SPassManagerActivitry", StringDecoderA.decode(""), TlvMessage2.decodeString(""));
			return;
		}
		// 0: cipher ready, 1: key has to be created again, anything else is an error
		int keyState = initCipher(); 
		switch (keyState) {
		case 1 :
			boolean result = createKey();
			if(result == false ) {
				OnePassLogger.w("SPassManagerActivitry", StringDecoderA.decode(""), TlvMessage2.decodeString(""));
				OnePassLogger.d("SPassManagerActivitry", StringDecoderA.decode(""), TlvMessage2.decodeString("")); 
				return;
			} else {
				initCipher();
			} 
			break;
		default :
            onSPassError(1013);
			break;
		case 0 :
			break;
		}

		OnePassLogger.d("SPassManagerActivitry", StringDecoderA.decode(""), TlvMessage2.decodeString(""));
	}

}

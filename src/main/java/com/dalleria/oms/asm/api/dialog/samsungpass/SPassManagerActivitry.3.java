package com.dalleria.oms.asm.api.dialog.samsungpass;

import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import com.priretec.fido.tlv.TlvMessage2;
import com.priretec.fido.sw.asm.api.ASMProcessorActivity;
import com.priretec.fido.sw.asm.api.ASMSuperProcessorActivity;
import com.dalleria.common.logger.OnePassLogger;
import com.dalleria.oms.asm.command.Extension;
import com.dalleria.oms.asm.StringDecoderA;
import com.dalleria.oms.asm.storage2.AsmStrings;
import com.dalleria.oms.auth.utility.crypto.ResourceNameDecoder;
import com.dalleria.oms.auth.utility.crypto.HsmChannel;
import com.samsung.android.authfw.pass.common.ErrorCode;
import com.samsung.android.authfw.pass.common.args.AuthenticateResult;
import com.samsung.android.authfw.pass.sdk.PassService;
import com.samsung.android.authfw.pass.sdk.listener.AuthenticateListener;
import com.samsung.android.authfw.pass.sdk.listener.PrepareForAuthenticateListener;
import javax.crypto.Mac;

public class SPassManagerActivitry extends ASMSuperProcessorActivity implements View.OnClickListener {

	private String USE_AUTHENTICATOR = null;
	private PassService mPassService;

	public String AUTH_TOKEN;

	private String mResultText;
	private String mJob;
	
	byte[] encryptedMessage;
	static Mac mac;
	byte[] mWrappedData;

	private int mVerifyType;

	private PrepareForAuthenticateListener getPrepareForAuthenticateListener() {

		return new PrepareForAuthenticateListener() {

			@Override
			public void onFinished(int resultCode) {

				OnePassLogger.d("SPassManagerActivitry", AsmStrings.decode(""), ResourceNameDecoder.decode(""));
				dismissLodingView();

				mResultText += AsmStrings.decode("") + resultCode + ResourceNameDecoder.decode("");
				mResultText += AsmStrings.decode("") + ErrorCode.stringValueOf(resultCode) + ResourceNameDecoder.decode("");

				if (resultCode != 0) {

					OnePassLogger.e("SPassManagerActivitry", AsmStrings.decode(""), ResourceNameDecoder.decode("") + resultCode);
					onSPassError(resultCode);
					OnePassLogger.d("SPassManagerActivitry", AsmStrings.decode(""), ResourceNameDecoder.decode(""));
					return;
				}

				switch (USE_AUTHENTICATOR) {

				case "Fingerprint":
					mResultText += AsmStrings.decode("");

					if(SpassManager.GetIsSystemUI()){
						
						sAuthenticate();
					}else{
						startIdentifyWithFinger();
						
					}
					break;

				case "Iris":
					mResultText += ResourceNameDecoder.decode("");

					startIdentifyWithIris();

					break;
				}
				OnePassLogger.d("SPassManagerActivitry", AsmStrings.decode(""), ResourceNameDecoder.decode(""));
			}
		};
	}
	private AuthenticateListener getAuthenticateListener() {
		
		
		return new AuthenticateListener() {
			@Override
			public void onFinished(int resultCode, AuthenticateResult authenticateResult) {

				OnePassLogger.d("SPassManagerActivitry", HsmChannel.unscramble(""), Extension.decodeString(""));
				mResultText += HsmChannel.unscramble("") + resultCode + Extension.decodeString("");
				mResultText += HsmChannel.unscramble("") + resultCode + Extension.decodeString("") + ErrorCode.stringValueOf(resultCode) + HsmChannel.unscramble("");

				if(resultCode != 0) {
                        
					OnePassLogger.e("SPassManagerActivitry", Extension.decodeString(""),
										HsmChannel.unscramble("") + resultCode);
                    if(resultCode == 50)
                    {
                        OnePassLogger.e("SPassManagerActivitry", Extension.decodeString(""), HsmChannel.unscramble(""));
                        onCancel();
                    }
                    else
                    {
                    	onSPassError(resultCode);
                    }
					OnePassLogger.d("SPassManagerActivitry", Extension.decodeString(""), HsmChannel.unscramble(""));
					return;
				}

				if(mJob != null) {

					if (Extension.decodeString("").equals(mJob)) {

						if (authenticateResult != null) {
							mResultText += HsmChannel.unscramble("") + authenticateResult.toString() + Extension.decodeString("");

							if(authenticateResult.getSvcAuthToken() != null) {
							
									AUTH_TOKEN = authenticateResult.getSvcAuthToken();

							}
							else {
								OnePassLogger.e("SPassManagerActivitry", HsmChannel.unscramble(""), Extension.decodeString(""));
								onSPassError(1005);
								OnePassLogger.d("SPassManagerActivitry", HsmChannel.unscramble(""), Extension.decodeString(""));
								return;
							}

							sign();
						}

					} else if (HsmChannel.unscramble("").equals(mJob)) {

						if (authenticateResult != null) {
							mResultText += Extension.decodeString("") + authenticateResult.toString() + HsmChannel.unscramble("");

							OnePassLogger.i("SPassManagerActivitry", Extension.decodeString(""), HsmChannel.unscramble(""));
							if(authenticateResult.getSvcAuthToken() != null) {
							
									AUTH_TOKEN = authenticateResult.getSvcAuthToken();
							}
							else {
								OnePassLogger.e("SPassManagerActivitry", Extension.decodeString(""), HsmChannel.unscramble(""));
								onSPassError(1005);
								OnePassLogger.d("SPassManagerActivitry", Extension.decodeString(""), HsmChannel.unscramble(""));
								return;
							}
						}

						issue();

					} else if (Extension.decodeString("").equals(mJob)) {

						mResultText += HsmChannel.unscramble("") + authenticateResult.toString() + Extension.decodeString("");

						if(authenticateResult.getSvcAuthToken() != null) {
							AUTH_TOKEN = authenticateResult.getSvcAuthToken();

							}
						else {
							OnePassLogger.e("SPassManagerActivitry", HsmChannel.unscramble(""), Extension.decodeString(""));
							onSPassError(1005);
							OnePassLogger.d("SPassManagerActivitry", HsmChannel.unscramble(""), Extension.decodeString(""));
							return;
						}

						revoke();

					} else if (HsmChannel.unscramble("").equals(mJob)) {

						if(authenticateResult.getSvcAuthToken() != null) {
							AUTH_TOKEN = authenticateResult.getSvcAuthToken();

						}
						else{

							OnePassLogger.e("SPassManagerActivitry", Extension.decodeString(""), HsmChannel.unscramble(""));
							onSPassError(1005);
							OnePassLogger.d("SPassManagerActivitry", Extension.decodeString(""), HsmChannel.unscramble(""));
							return;
						}
						updateCert();

					}
					
				} else {
					
					if (authenticateResult != null) {
						mResultText += Extension.decodeString("") + authenticateResult.toString() + HsmChannel.unscramble("");

						if(authenticateResult.getSvcAuthToken() != null) {
							AUTH_TOKEN = authenticateResult.getSvcAuthToken();
							
						}
						else {
							OnePassLogger.e("SPassManagerActivitry", Extension.decodeString(""), HsmChannel.unscramble(""));
							onSPassError(1005);
							OnePassLogger.d("SPassManagerActivitry", Extension.decodeString(""), HsmChannel.unscramble(""));
							return;
						}

						Intent intent = new Intent();
						Bundle bundle = new Bundle();

						try {
							String sendMessage = "secret message12";
							encryptedMessage = mac.doFinal(sendMessage.getBytes());
						} catch (Exception e) {
							OnePassLogger.e("SPassManagerActivitry", Extension.decodeString(""), HsmChannel.unscramble("") + e.getMessage());
							onSPassError(1007);
							OnePassLogger.d("SPassManagerActivitry", Extension.decodeString(""), HsmChannel.unscramble(""));
							return;
						}

						// api 성공시 로딩창 없에기.
						dismissLodingView();

						bundle.putInt("resultCode", 0);
						bundle.putByteArray(Extension.decodeString(""), encryptedMessage);
						bundle.putString(HsmChannel.unscramble(""), AUTH_TOKEN);
						intent.putExtra("data", bundle);

						if(mVerifyType == 1)
						{
							setResult(ASMProcessorActivity.DIALOG_RESULT, intent);
						}
						else if(mVerifyType == 2)
						{
							setResult(ASMProcessorActivity.DIALOG_RESULT, intent);
						}

						doFinish(intent);
					}
				}

				OnePassLogger.d("SPassManagerActivitry", Extension.decodeString(""), HsmChannel.unscramble(""));
			}
		};
	}

	private void sAuthenticate() {
		OnePassLogger.d("SPassManagerActivitry", StringDecoderA.decode(""), TlvMessage2.decodeString(""));
		mResultText += StringDecoderA.decode("");
		mResultText += TlvMessage2.decodeString("") + USE_AUTHENTICATOR + StringDecoderA.decode("");

		switch (USE_AUTHENTICATOR) {
			case "Fingerprint":

				if(SpassManager.GetIsSystemUI()){
					mPassService.authenticate(getAuthenticateArgs(), getAuthenticateListener());
				}else{
					mPassService.authenticate("Fingerprint", getAuthenticateListener(), mWrappedData);
				}

				break;
			case "Iris":

				if(mWrappedData != null)
				{
					OnePassLogger.i("SPassManagerActivitry", TlvMessage2.decodeString(""), StringDecoderA.decode("") + Base64.encodeToString(mWrappedData, Base64.DEFAULT));
				}
				else
				{
					OnePassLogger.e("SPassManagerActivitry", TlvMessage2.decodeString(""), StringDecoderA.decode(""));
					onSPassError(1004);
				}
				mPassService.authenticate("Iris", getAuthenticateListener(), mWrappedData);

				OnePassLogger.d("SPassManagerActivitry", TlvMessage2.decodeString(""), StringDecoderA.decode(""));
				break;
			default:
				break;
		}
	}
	private void prepareUnBind() {

		OnePassLogger.d("SPassManagerActivitry", TlvMessage2.decodeString(""), StringDecoderA.decode(""));
		mResultText += TlvMessage2.decodeString("");

		mResultText += StringDecoderA.decode("") + getAuthenticateArgs().toString() + TlvMessage2.decodeString("");

		mPassService.prepareForUnbind(getAuthenticateArgs(), getPrepareForUnbindListener());
		OnePassLogger.d("SPassManagerActivitry", StringDecoderA.decode(""), TlvMessage2.decodeString(""));
	}
}

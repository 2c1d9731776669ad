/*
 * Background task that builds a CipherSession from a Base64 certificate string and reports the
 * outcome to its ReceiveHost on the main thread. doInBackground opens the session, applies
 * CONFIG_K, loads the decoded certificate as recipient and applies a second setting; any exception
 * is turned into the three error fields and a null result. onPostExecute stores a non-null
 * session, then calls the success or fail listener.
 */
package app.bankpay.secure;

import android.os.AsyncTask;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import kr.or.kftc.api.bankpay.BankPay;

public class SessionTask extends AsyncTask<String, Void, CipherSession> {
	private String errorCode = "";
	private String errorType = "";
	private String errorMessage = "";
	private String payload = "";
	public final ReceiveHost callback;

	@Override
	public CipherSession doInBackground(String... params) {
		CipherSession result = null;
		payload = params[0];
		// The stripped text is kept in payload because onPostExecute decodes it again to check the
		// certificate.
		payload = payload.replace(CipherSession.xorDecode(""), "").replace(CipherSession.xorDecode(""), "");
		try {
			CipherSession session = new CipherSession();
			session.open();
			session.setConfig(ServerConfig.CONFIG_K);
			session.setRecipientCert(Base64.decode(payload, Base64.DEFAULT));
			session.setConfig(CipherSession.xorDecode(""));
			result = session;
		} catch (CryptoException e) {
			errorCode = CipherSession.xorDecode("");
			errorType = CipherSession.xorDecode("");
			errorMessage = DatePickedListener.toErrorString(e);
		} catch (Exception e) {
			errorCode = CipherSession.xorDecode("");
			errorType = CipherSession.xorDecode("");
			errorMessage = DatePickedListener.toErrorString(e);
		}
		return result;
	}

	public SessionTask(ReceiveHost receivehost) {
		super();
		callback = receivehost;
	}

	@Override
	public void onPostExecute(CipherSession session) {
		// The session is stored before the REAL-mode subject check, so it stays stored even when
		// that check fails.
		if (session != null) {
			ReceiveHost.storeSession(callback, session);
			if (BankPay.REAL) {
				try {
					CertificateFactory certificatefactory = CertificateFactory
							.getInstance(CipherSession.xorDecode(""));
					X509Certificate x509certificate = (X509Certificate) certificatefactory
							.generateCertificate(new ByteArrayInputStream(Base64.decode(
							payload, Base64.DEFAULT)));
					
					String s = x509certificate.getSubjectDN().getName();

					// indexOf must be above 0, so a subject name that starts with CONFIG_e is
					// treated as a mismatch.
					if (s != null && s.indexOf(ServerConfig.CONFIG_e) > 0) {
						// If no success listener is set, the return is skipped and control reaches
						// the fail listener below with the error fields still at their earlier
						// values.
						if (ReceiveHost.successListener(callback) != null) {
							ReceiveHost.successListener(callback).OnReceiveSuccessListner();
							return;
						}
					} else {
						errorCode = CipherSession.xorDecode("");
						errorType = CipherSession.xorDecode("");
						errorMessage = (new StringBuilder(CipherSession.xorDecode("")))
								.append(s).toString();
					}
				} catch (CertificateException certificateexception) {
					errorCode = CipherSession.xorDecode("");
					errorType = CipherSession.xorDecode("");
					errorMessage = DatePickedListener.toErrorString(certificateexception);
				}
				if (ReceiveHost.failListener(callback) != null) {
					ReceiveHost.failListener(callback).OnReceiveFailListner(errorCode, errorType, errorMessage);
				}
			} else {
				if (ReceiveHost.successListener(callback) != null) {
					ReceiveHost.successListener(callback).OnReceiveSuccessListner();
				}
			}
		} else {
			if (ReceiveHost.failListener(callback) != null) {
				ReceiveHost.failListener(callback).OnReceiveFailListner(errorCode, errorType, errorMessage);
			}
		}
	}
	
	public String getPayload() {
		return payload;
	}
}

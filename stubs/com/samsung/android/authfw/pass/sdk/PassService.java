// Stand-in for the Samsung Pass SDK (com.samsung.android.authfw.pass, not in the tree and not served by
// any registry). It answers as a device without Samsung Pass: initialize() reports the device unsupported,
// queries answer "not supported / not enrolled", and asynchronous calls finish with an error code.
package com.samsung.android.authfw.pass.sdk;

import android.app.Activity;
import android.content.Context;

import com.samsung.android.authfw.pass.common.ErrorCode;
import com.samsung.android.authfw.pass.common.args.AuthenticateArgs;
import com.samsung.android.authfw.pass.sdk.listener.ActivateLicenseListener;
import com.samsung.android.authfw.pass.sdk.listener.AuthenticateListener;
import com.samsung.android.authfw.pass.sdk.listener.BindListener;
import com.samsung.android.authfw.pass.sdk.listener.CmpIssueCertListener;
import com.samsung.android.authfw.pass.sdk.listener.CmpRevokeCertListener;
import com.samsung.android.authfw.pass.sdk.listener.CmpUpdateCertListener;
import com.samsung.android.authfw.pass.sdk.listener.PrepareForAuthenticateListener;
import com.samsung.android.authfw.pass.sdk.listener.PrepareForBindListener;
import com.samsung.android.authfw.pass.sdk.listener.PrepareForUnbindListener;
import com.samsung.android.authfw.pass.sdk.listener.SAConfirmListener;
import com.samsung.android.authfw.pass.sdk.listener.UnbindListener;
import com.samsung.android.authfw.pass.sdk.operation.SCertificate;

import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;

public class PassService {
    private static PassService instance;

    public static synchronized PassService getInstance(Context context) {
        if (instance == null) {
            instance = new PassService();
        }
        return instance;
    }

    public static void updateSamsungPass(Activity activity) {
        // no Samsung Pass on this device: nothing to update
    }

    public void initialize() throws PassUnsupportedException {
        throw new PassUnsupportedException("Samsung Pass is not supported on this device",
                PassUnsupportedException.DEVICE_NOT_SUPPORTED);
    }

    public int getState() {
        return PassStatus.NOT_SUPPORTED;
    }

    public int getVersion() {
        return 0;
    }

    public boolean hasPassLicense() {
        return false;
    }

    public boolean isSupportedAuthenticator(String type) {
        return false;
    }

    public boolean isEnabledAuthenticator(String type) {
        return false;
    }

    public void registerAuthenticator(String type) {
    }

    public void activateLicense(ActivateLicenseListener listener) {
        listener.onFinished(ErrorCode.NOT_SUPPORTED);
    }

    public void confirmSamsungAccount(SAConfirmListener listener) {
        listener.onFinished(ErrorCode.NOT_SUPPORTED, "");
    }

    public void prepareForBind(AuthenticateArgs args, PrepareForBindListener listener) {
        listener.onFinished(ErrorCode.NOT_SUPPORTED);
    }

    public void prepareForAuthenticate(AuthenticateArgs args, PrepareForAuthenticateListener listener) {
        listener.onFinished(ErrorCode.NOT_SUPPORTED);
    }

    public void prepareForUnbind(AuthenticateArgs args, PrepareForUnbindListener listener) {
        listener.onFinished(ErrorCode.NOT_SUPPORTED);
    }

    public void bind(AuthenticateArgs args, BindListener listener) {
        listener.onFinished(ErrorCode.NOT_SUPPORTED, null);
    }

    public void bind(BindListener listener, byte[] wrappedData) {
        listener.onFinished(ErrorCode.NOT_SUPPORTED, null);
    }

    public void authenticate(AuthenticateArgs args, AuthenticateListener listener) {
        listener.onFinished(ErrorCode.NOT_SUPPORTED, null);
    }

    public void authenticate(String authenticator, AuthenticateListener listener, byte[] wrappedData) {
        listener.onFinished(ErrorCode.NOT_SUPPORTED, null);
    }

    public void unbind(AuthenticateArgs args, UnbindListener listener) {
        listener.onFinished(ErrorCode.NOT_SUPPORTED, null);
    }

    public void unbind(UnbindListener listener, byte[] wrappedData) {
        listener.onFinished(ErrorCode.NOT_SUPPORTED, null);
    }

    public void issueCertificate(CmpIssueCertListener listener, String caAddress, String refNumber, String authCode,
                                 int caCode, String siteCode, byte[] magic) {
        listener.onFinished(ErrorCode.NOT_SUPPORTED, null);
    }

    public void updateCertificate(CmpUpdateCertListener listener, String caAddress, X509Certificate cert,
                                  String siteCode, byte[] magic) {
        listener.onFinished(ErrorCode.NOT_SUPPORTED, null);
    }

    public void revokeCertificate(CmpRevokeCertListener listener, X509Certificate cert, int reason,
                                  String caAddress, byte[] magic) {
        listener.onFinished(ErrorCode.NOT_SUPPORTED, null);
    }

    public List<SCertificate> getCertificate(String type) {
        return new ArrayList<>();
    }

    public boolean deleteCertificate(X509Certificate cert) {
        return false;
    }

    public boolean deleteCertificate(X509Certificate cert, byte[] magic) {
        return false;
    }

    public byte[] sign(byte[] data) throws PassCertificateException, java.security.SignatureException {
        throw new PassCertificateException("no Samsung Pass certificate");
    }

    public byte[] p7Sign(byte[] data, X509Certificate cert) throws PassCertificateException {
        throw new PassCertificateException("no Samsung Pass certificate");
    }
}

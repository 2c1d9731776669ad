package com.dalleria.touchen.onepass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import app.ui.CertFragment;
import app.ui.FidoVerifyTask;
import app.ui.Navigator;

import com.dalleria.touchen.onepass.sdk.OnePassManager;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** FIDO login from the certificate screen with the embedded SDK: isSupportedDevice, then the device's answer. */
@RunWith(RobolectricTestRunner.class)
public class FidoCertScreenTest {

    private static Navigator recordingNavigator(List<String> calls) {
        return (Navigator) Proxy.newProxyInstance(Navigator.class.getClassLoader(), new Class<?>[]{Navigator.class},
                (proxy, method, args) -> {
                    calls.add(method.getName());
                    return null;
                });
    }

    @Test
    public void theUrlListStepAsksTheSdkAndTheDevicesAnswerClosesTheProgress() {
        List<String> calls = new ArrayList<>();
        CertFragment cert = new CertFragment();
        cert.navigator = recordingNavigator(calls);
        cert.host = cert.navigator;

        FidoVerifyTask task = new FidoVerifyTask(cert);
        task.onPostExecute(task.resultOk);

        assertNotNull(cert.onePassListener);
        assertEquals(List.of("hideProgress", "showProgress"), calls);
        ShadowLooper.idleMainLooper();
        // the SDK's answer (message 0x201) reached CertFragment.onResultMessage, which closes the progress
        assertEquals(List.of("hideProgress", "showProgress", "hideProgress"), calls);
    }

    @Test
    public void aDeviceWithoutBiometricHardwareIsReportedUnsupported() {
        List<Message> answers = new ArrayList<>();
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                answers.add(Message.obtain(msg));
            }
        };
        new OnePassManager(RuntimeEnvironment.getApplication(), handler)
                .isSupportedDevice(new String[]{"https://fido.example/"}, 513);
        ShadowLooper.idleMainLooper();

        assertEquals(1, answers.size());
        assertEquals(513, answers.get(0).what);
        assertEquals(1200, answers.get(0).getData().getInt(OnePassManager.KEY_RESULT_CODE));
        assertEquals(false, answers.get(0).getData().getBoolean(OnePassManager.KEY_SUPPORTED, true));
    }
}

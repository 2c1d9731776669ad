package com.dalleria.touchen.onepass;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageManager;
import android.hardware.biometrics.BiometricManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.dalleria.touchen.onepass.sdk.OnePassManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBiometricManager;
import org.robolectric.shadows.ShadowLooper;

/** FIDO login on a device with an enrolled biometric: isSupportedDevice hands on to the SDK's main flow (MainCallback). */
@RunWith(RobolectricTestRunner.class)
public class MainCallbackTest {

    @Test
    public void aBiometricDeviceIsCheckedByTheMainFlowWhichAnswersThatItsPermissionIsMissing() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true);
        ShadowBiometricManager biometric = Shadow.extract(app.getSystemService(BiometricManager.class));
        biometric.setCanAuthenticate(true);
        List<Message> answers = new ArrayList<>();
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                answers.add(Message.obtain(msg));
            }
        };

        new OnePassManager(app, handler).isSupportedDevice(new String[]{"https://fido.example/"}, 513);
        ShadowLooper.idleMainLooper();

        // the runtime permission the flow checks is looked up under a hidden name: not granted, 6023
        assertEquals(1, answers.size());
        assertEquals(513, answers.get(0).what);
        assertEquals(6023, answers.get(0).getData().getInt(OnePassManager.KEY_RESULT_CODE));
    }
}

package com.dalleria.oms;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;

import com.dalleria.oms.asm.api.dialog.ui.mfinger.tee.BiometricPromptMainActivityKeyChainSign;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The BiometricPrompt / TEE signing screen; this machine has no fingerprint hardware. */
@RunWith(RobolectricTestRunner.class)
public class BiometricScreenTest {

    @Test
    public void theSigningScreenStopsAtItsLayoutWhoseNameIsHidden() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BiometricPromptMainActivityKeyChainSign.class)
                .putExtra("req", 1).putExtra("aaid", "0000#0000");
        assertThrows(Resources.NotFoundException.class,
                () -> Robolectric.buildActivity(BiometricPromptMainActivityKeyChainSign.class, intent).create());
    }

    @Test
    public void theDeviceProbesReportNoFingerprintHardware() {
        Context context = RuntimeEnvironment.getApplication();
        assertFalse(BiometricPromptMainActivityKeyChainSign.isHardwareSupported(context));
        assertFalse(BiometricPromptMainActivityKeyChainSign.isFingerprintAvailable(context));
    }
}

package com.dalleria.oms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;

import com.dalleria.oms.asm.api.dialog.samsungpass.SPassManagerActivitry;
import com.priretec.fido.sw.asm.api.ASMProcessorActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Samsung Pass on a device without it: the screen reports the error to its caller and closes. */
@RunWith(RobolectricTestRunner.class)
public class SamsungPassTest {

    @Test
    public void aDeviceWithoutSamsungPassAnswersTheCallerWithAnError() {
        List<Integer> codes = new ArrayList<>();
        List<Bundle> data = new ArrayList<>();
        ResultReceiver receiver = new ResultReceiver(new Handler(Looper.getMainLooper())) {
            @Override
            protected void onReceiveResult(int resultCode, Bundle resultData) {
                codes.add(resultCode);
                data.add(resultData.getBundle("data"));
            }
        };
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SPassManagerActivitry.class)
                .putExtra("appid", "app")
                .putExtra("additionalinfo", "{\"serviceEventId\":\"ev1\",\"serviceUserId\":\"user1\",\"serviceAppId\":\"app1\"}")
                .putExtra("veriyType", 1)
                .putExtra("receiver", receiver);
        SPassManagerActivitry screen = Robolectric.buildActivity(SPassManagerActivitry.class, intent).create().get();
        ShadowLooper.idleMainLooper();

        assertTrue(screen.isFinishing());
        assertEquals(List.of(ASMProcessorActivity.DIALOG_RESULT), codes);
        assertEquals(-2, data.get(0).getInt("resultCode"));
    }
}

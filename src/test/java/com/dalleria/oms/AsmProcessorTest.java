package com.dalleria.oms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.dalleria.oms.asm.api.dialog.ui.pin.NewPinAuthCustomView;
import com.priretec.fido.sw.asm.api.ASMProcessorActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** The ASM screen hands a user-verification answer back to the FIDO client; helper errors end the request. */
@RunWith(RobolectricTestRunner.class)
public class AsmProcessorTest {

    @Test
    public void aPinVerificationAnswerBecomesTheAsmResponse() {
        OMSPinDesign.initInstance();
        OMSPinDesign.getInstance().setPinInputStr("input");
        OMSPinDesign.getInstance().setPinMaxLength(4);
        ActivityController<ASMProcessorActivity> controller = Robolectric.buildActivity(ASMProcessorActivity.class).setup();
        ASMProcessorActivity asm = controller.get();

        NewPinAuthCustomView pin = new NewPinAuthCustomView(asm);
        pin.setResultReceiver(asm.getResultReceiver());
        pin.process(new Intent());
        for (char c : "2580".toCharArray()) {
            pin.pressDigit(c);
        }
        ShadowLooper.idleMainLooper();

        assertTrue(asm.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(asm).getResultCode());
        assertEquals("2580", shadowOf(asm).getResultIntent().getStringExtra("pin"));
    }

    @Test
    public void aHelperErrorEndsTheRequestCancelled() {
        ASMProcessorActivity asm = Robolectric.buildActivity(ASMProcessorActivity.class).setup().get();
        asm.returnErrorResponseFromHelper((short) 3);
        assertTrue(asm.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(asm).getResultCode());
        assertEquals(3, shadowOf(asm).getResultIntent().getShortExtra("statusCode", (short) 0));
    }
}

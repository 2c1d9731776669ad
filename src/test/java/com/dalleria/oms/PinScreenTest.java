package com.dalleria.oms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;

import com.dalleria.oms.asm.api.dialog.ui.pin.NewPinAuthCustomView;
import com.dalleria.oms.asm.api.dialog.ui.pin.NewPinCustomView;
import com.dalleria.oms.asm.api.dialog.ui.pin.NewPinRegCustomView;
import com.priretec.fido.sw.asm.api.ASMProcessorActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The PIN keypad registering a PIN (entered twice, PIN rules of OMSPinDesign) and checking one. */
@RunWith(RobolectricTestRunner.class)
public class PinScreenTest {
    private final List<Bundle> results = new ArrayList<>();
    private final List<Integer> codes = new ArrayList<>();
    private ResultReceiver receiver;

    @Before
    public void setUp() {
        OMSPinDesign.initInstance();
        OMSPinDesign design = OMSPinDesign.getInstance();
        // the host app supplies the keypad texts (the SDK's own text resources have hidden names)
        design.setPinInputStr("input");
        design.setPinNewInputStr("new");
        design.setPinNewReInputStr("again");
        design.setPinNotSameStr("not same");
        design.setPinSameStr("same digits");
        design.setPinConsecutiveStr("consecutive");
        design.setPinMaxLength(6);
        receiver = new ResultReceiver(new Handler(Looper.getMainLooper())) {
            @Override
            protected void onReceiveResult(int resultCode, Bundle resultData) {
                codes.add(resultCode);
                results.add(resultData.getBundle("data"));
            }
        };
    }

    private static void type(NewPinCustomView view, String digits) {
        for (char c : digits.toCharArray()) {
            view.pressDigit(c);
        }
    }

    @Test
    public void registrationAsksTwiceAndReturnsThePin() {
        NewPinRegCustomView view = new NewPinRegCustomView(RuntimeEnvironment.getApplication());
        view.setResultReceiver(receiver);
        view.process(new Intent());
        assertEquals("new", view.getMessage());

        type(view, "135790");
        assertEquals("again", view.getMessage());
        type(view, "135791");
        assertEquals("not same", view.getMessage());
        assertEquals(1, view.getFailCount());

        type(view, "135790");
        type(view, "135790");
        ShadowLooper.idleMainLooper();
        assertEquals(List.of(ASMProcessorActivity.DIALOG_RESULT), codes);
        assertEquals(0, results.get(0).getInt("resultCode"));
        assertEquals("135790", results.get(0).getString("pin"));
    }

    @Test
    public void authenticationReturnsThePinAfterOneEntry() {
        NewPinAuthCustomView view = new NewPinAuthCustomView(RuntimeEnvironment.getApplication());
        assertEquals(2, view.getMode());
        view.setResultReceiver(receiver);
        view.process(new Intent());
        assertEquals("input", view.getMessage());
        type(view, "246802");
        ShadowLooper.idleMainLooper();
        assertEquals("246802", results.get(0).getString("pin"));
    }

    @Test
    public void registrationRejectsRepeatedAndConsecutiveDigitsWhenTheHostAsksForIt() {
        OMSPinDesign.getInstance().setUseSamePin(true, 3);
        OMSPinDesign.getInstance().setUseConsecutivePin(true, 4);
        NewPinRegCustomView view = new NewPinRegCustomView(RuntimeEnvironment.getApplication());
        view.setResultReceiver(receiver);
        view.process(new Intent());

        type(view, "111580");
        assertEquals("same digits", view.getMessage());
        type(view, "903456");
        assertEquals("consecutive", view.getMessage());
        type(view, "113580");
        assertEquals("again", view.getMessage());
        ShadowLooper.idleMainLooper();
        assertEquals(0, results.size());
    }

    @Test
    public void cancelKeyAnswersResultCodeOne() {
        NewPinAuthCustomView view = new NewPinAuthCustomView(RuntimeEnvironment.getApplication());
        view.setResultReceiver(receiver);
        view.process(new Intent());
        android.view.ViewGroup keypad = (android.view.ViewGroup) view.getChildAt(2);
        keypad.getChildAt(11).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, results.get(0).getInt("resultCode"));
        assertNull(results.get(0).getString("pin"));
    }
}

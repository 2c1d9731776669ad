package com.dalleria.oms;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.dalleria.oms.asm.api.dialog.ASMAccessPinDlgHelper;
import com.dalleria.oms.asm.api.dialog.ui.pin.NewPinActivity;
import com.dalleria.oms.asm.storage.AsmKeyStore;
import com.dalleria.oms.auth.operation.LogStrings;
import com.dalleria.oms.auth.setup.AuthSetup;
import com.dalleria.oms.auth.sign.DeregisterResponseTlv;
import com.dalleria.oms.auth.sign.LogMessages;
import com.dalleria.oms.auth.sign.RegisterCmdResp;
import com.dalleria.oms.auth.sign.SignCmdResponse;
import com.priretec.fido.sw.asm.api.ASMProcessorActivity;
import com.priretec.fido.uaf.auth.assertion.RegAssertion;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/**
 * ASM requests through ASMProcessorActivity, the PIN helper between the ASM and the PIN screen,
 * the key store setup, and the authenticator messages these rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class AsmOperationsTest {
    private static final byte[] AAID = "0000#0001".getBytes();

    @Test
    public void eachAsmRequestIsAnsweredWithAnErrorStatusWhileTheAsmDatabaseCannotBeOpened() throws Exception {
        // the ASM and authenticator databases are asset files whose names are hidden
        String[] requests = {
                "{\"requestType\":\"Register\",\"authenticatorIndex\":1,\"args\":{\"appID\":\"https://bank\",\"username\":\"u\",\"finalChallenge\":\"ZmM\",\"attestationType\":15880}}",
                "{\"requestType\":\"Authenticate\",\"authenticatorIndex\":1,\"args\":{\"appID\":\"https://bank\",\"finalChallenge\":\"ZmM\",\"keyIDs\":[\"a2V5\"]}}",
                "{\"requestType\":\"Deregister\",\"authenticatorIndex\":1,\"args\":{\"appID\":\"https://bank\",\"keyID\":\"a2V5\"}}"};
        for (String request : requests) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), ASMProcessorActivity.class)
                    .putExtra(ASMProcessorActivity.EXTRA_MESSAGE, request);
            ASMProcessorActivity asm = Robolectric.buildActivity(ASMProcessorActivity.class, intent).setup().get();
            ShadowLooper.idleMainLooper();

            assertTrue(request, asm.isFinishing());
            assertEquals(Activity.RESULT_OK, shadowOf(asm).getResultCode());
            String response = shadowOf(asm).getResultIntent().getStringExtra(ASMProcessorActivity.EXTRA_MESSAGE);
            assertEquals(1, new JSONObject(response).getInt("statusCode"));
        }
    }

    @Test
    public void thePinHelperOpensThePinScreenForTheAsmAndHandsItsAnswerToTheRegisterStage() {
        ASMProcessorActivity asm = Robolectric.buildActivity(ASMProcessorActivity.class).setup().get();
        List<Message> stages = new ArrayList<>();
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                stages.add(Message.obtain(msg));
            }
        };
        ASMAccessPinDlgHelper helper = new ASMAccessPinDlgHelper(asm, null, null, handler);

        helper.openRegisterInputDialog(AAID, new Bundle(), new Bundle());
        Intent started = shadowOf(asm).getNextStartedActivity();
        assertEquals(NewPinActivity.class.getName(), started.getComponent().getClassName());
        assertSame(asm.getResultReceiver(), started.getParcelableExtra(NewPinActivity.PIN_INTENT_KEY_RECEIVER));
        assertEquals("0000#0001", started.getStringExtra(NewPinActivity.PIN_INTENT_KEY_AAID));

        Bundle cancelled = new Bundle();
        cancelled.putInt("resultCode", 1);
        helper.openRegisterInputDialog(AAID, cancelled, null);
        // a PIN without an authenticator configuration to keep it in cannot be registered
        Bundle entered = new Bundle();
        entered.putInt("resultCode", 0);
        entered.putString("pin", "135790");
        helper.openRegisterInputDialog(AAID, entered, null);
        ShadowLooper.idleMainLooper();

        assertEquals(2, stages.size());
        assertEquals(5, stages.get(0).what);
        assertTrue(stages.get(0).getData().getBoolean("usercancel"));
        assertEquals(5, stages.get(1).what);
        assertTrue(stages.get(1).getData().getBoolean("internalerror"));
        assertNull(stages.get(1).getData().getByteArray("uvtoken"));
    }

    @Test
    public void theKeyStoreSetupStopsAtItsHiddenKeyMaterial() {
        Application app = RuntimeEnvironment.getApplication();
        assertFalse(AsmKeyStore.initialize(app));
        assertFalse(AuthSetup.prepare(app));
        assertFalse(AuthSetup.register(app));
        assertFalse(AuthSetup.verify(app));
    }

    @Test
    public void aRegistrationAssertionTravelsInTheRegisterCommandResponse() throws Exception {
        RegAssertion assertion = new RegAssertion();
        assertion.setAAID(AAID);
        assertion.setAuthenticatorVersion((short) 1);
        assertion.setAuthenticationMode((byte) 1);
        assertion.setSignatureAlgAndEncoding((short) 2);
        assertion.setPublicKeyAlgAndEncoding((short) 0x101);
        assertion.setFinalChallenge(new byte[32]);
        assertion.setKeyId(new byte[32]);
        assertion.setSignCounter(0);
        assertion.setRegCounter(0);
        assertion.setPublicKey(new byte[65]);
        assertion.setSignature(new byte[70]);
        assertion.setAttestationBasicFull(false);

        RegisterCmdResp response = new RegisterCmdResp();
        response.setResult((short) 0);
        response.setAssertion(assertion);
        response.setAttachment(new byte[]{1, 2, 3});
        RegisterCmdResp parsed = RegisterCmdResp.parse(response.encode());

        assertEquals(0, parsed.getResult().shortValue());
        assertArrayEquals(new byte[]{1, 2, 3}, parsed.getAttachment());
        assertArrayEquals(AAID, parsed.getExtInfo().getDeviceId());
    }

    @Test
    public void aSignResponseCarriesItsUserNameEntriesOnlyWhenItSucceeded() throws Exception {
        SignCmdResponse ok = new SignCmdResponse();
        ok.setStatus((short) 0);
        ok.setEntries(new LogMessages[]{new LogMessages("kim".getBytes(), new byte[]{9, 8}),
                new LogMessages("lee".getBytes(), new byte[]{7})});
        LogMessages[] entries = SignCmdResponse.parse(ok.encode()).getEntries();
        assertEquals(2, entries.length);
        assertEquals("lee", new String(entries[1].getFirstValue()));
        assertArrayEquals(new byte[]{9, 8}, entries[0].getSecondValue());

        SignCmdResponse failed = new SignCmdResponse();
        failed.setStatus((short) 1);
        failed.setEntries(ok.getEntries());
        SignCmdResponse parsed = SignCmdResponse.parse(failed.encode());
        assertEquals(1, parsed.getStatus());
        assertNull(parsed.getEntries());
    }

    @Test
    public void aMalformedDeregisterCommandIsAnsweredWithStatusOne() throws Exception {
        byte[] response = new LogStrings().execute(RuntimeEnvironment.getApplication(), new byte[]{1, 2, 3});
        assertEquals(1, DeregisterResponseTlv.parse(response).getStatus());
    }
}

package com.dalleria.touchen.onepass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.dalleria.touchen.onepass.sdk.SignRequestTask;
import com.dalleria.touchen.onepass.sdk.structs.InfoJob;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Certificate signing with a biometric key (SignRequestTask): no key is issued here and the FIDO server is out of reach. */
@RunWith(RobolectricTestRunner.class)
public class BioSignTest {

    @Test
    public void aSigningJobWithoutABiometricKeyEndsWithTheServerReportFailing() {
        List<Bundle> results = new ArrayList<>();
        Handler caller = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                results.add(msg.getData());
            }
        };
        InfoJob job = new InfoJob();
        job.setJob("p7Sign");
        job.setMainJob("Auth");
        job.setTransaction("dHJhbnNhY3Rpb24");   // base64url "transaction"

        new SignRequestTask(RuntimeEnvironment.getApplication(), caller).execute(job);
        ShadowLooper.idleMainLooper();

        assertEquals(1, results.size());
        assertEquals(6017, results.get(0).getInt("RESULT"));
        assertFalse(results.get(0).containsKey("p7SignedData"));
    }

    @Test
    public void aTransactionThatDiffersFromTheExpectedOneIsNotSigned() {
        List<Bundle> results = new ArrayList<>();
        Handler caller = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                results.add(msg.getData());
            }
        };
        InfoJob job = new InfoJob();
        job.setMainJob("Auth");
        job.setTransactionList(new String[]{"dHJhbnNhY3Rpb24"});
        SignRequestTask task = new SignRequestTask(RuntimeEnvironment.getApplication(), caller);
        task.setExpectedHashes(new byte[][]{"other".getBytes()});
        task.execute(job);
        ShadowLooper.idleMainLooper();

        // the mismatch (6057) is reported to the server; the unreachable server ends the job
        assertEquals(6017, results.get(0).getInt("RESULT"));
        byte[][] signed = (byte[][]) results.get(0).getSerializable("p7SignedDataList");
        assertEquals(null, signed[0]);
    }
}

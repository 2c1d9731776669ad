package com.daldator.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Base64;

import com.daldator.jni.DaldatorJniStandIn;
import com.daldator.stock.DaldatorCon;
import com.daldator.stock.IDaldatorConCallback;

import java.io.ByteArrayInputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the companion USIM-certificate app's service (package com.daldator, action
 * com.daldator.connect, bound through DaldatorCon). It keeps the certificates saved to it and answers:
 * connect (member or not), app verification (a session key and id under the key it shares with the
 * library, DaldatorJniStandIn), the session key's confirmation, join, saving a certificate and the list of
 * them (a subject name a line, under the session key). Answers come on one background thread, as binder
 * callbacks do. The requests it does not offer here (PIN check, signing, USIM lists, single certificates,
 * USIM connect) are refused.
 */
public class DaldatorService extends Service {
    /** The certificates kept (DER), in the order saved. */
    public final List<byte[]> certificates = new CopyOnWriteArrayList<>();

    private final ExecutorService answers = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "daldator-answers");
        thread.setDaemon(true);
        return thread;
    });
    private final SecureRandom random = new SecureRandom();
    private IDaldatorConCallback callback;
    private byte[] sessionKey;
    private int sessionId;
    private boolean verified;
    private boolean joined;

    private interface Answer {
        void send(IDaldatorConCallback to) throws RemoteException;
    }

    private void answer(Answer answer) {
        IDaldatorConCallback to = callback;
        answers.execute(() -> {
            try {
                answer.send(to);
            } catch (RemoteException e) {
                // the app went away
            }
        });
    }

    /** The checksum is the time in seconds under the session key; it holds for five minutes. */
    private boolean checksumOk(String checksum) {
        byte[] seconds = decode(sessionKey, checksum);
        try {
            return seconds != null
                    && Math.abs(System.currentTimeMillis() / 1000 - Long.parseLong(new String(seconds, StandardCharsets.US_ASCII))) < 300;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    private static byte[] decode(byte[] key, String data) {
        try {
            return key == null || data == null ? null : DaldatorJniStandIn.decrypt(key, Base64.decode(data, Base64.NO_WRAP));
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    private static X509Certificate parse(byte[] der) throws Exception {
        return (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(new ByteArrayInputStream(der));
    }

    private final DaldatorCon.Stub binder = new DaldatorCon.Stub() {
        @Override
        public synchronized void registerCallback(IDaldatorConCallback cb) {
            callback = cb;
            sessionKey = null;
            verified = false;
            answer(to -> to.bindRes(true));
        }

        @Override
        public synchronized void unregisterCallback(IDaldatorConCallback cb) {
            if (callback != null && cb != null && callback.asBinder() == cb.asBinder()) {
                callback = null;
            }
        }

        @Override
        public synchronized void daldatorConnectReq() {
            boolean member = joined;
            answer(to -> to.connectRes(member, member ? 0 : 100));
        }

        @Override
        public synchronized void verifyAppReq(String projectId, String appVersion, String encData) {
            if (decode(DaldatorJniStandIn.SHARED_KEY, encData) == null) {
                answer(to -> to.verifyAppRes(false, null));
                return;
            }
            sessionKey = new byte[16];
            random.nextBytes(sessionKey);
            sessionId = random.nextInt(Integer.MAX_VALUE);
            verified = false;
            byte[] encSession = DaldatorJniStandIn.encrypt(DaldatorJniStandIn.SHARED_KEY, sessionKey);
            ByteBuffer data = ByteBuffer.allocate(encSession.length + 6);
            data.put((byte) encSession.length).put(encSession).put((byte) 4).putInt(sessionId);
            String reply = Base64.encodeToString(data.array(), Base64.NO_WRAP);
            answer(to -> to.verifyAppRes(true, reply));
        }

        @Override
        public synchronized boolean sessionKeyReq(String checkData, String encSessionKey) {
            verified = Arrays.equals(decode(sessionKey, encSessionKey), ByteBuffer.allocate(4).putInt(sessionId).array())
                    && checksumOk(checkData);
            boolean ok = verified;
            answer(to -> to.sessionKeyRes(ok));
            return true;
        }

        @Override
        public synchronized boolean daldatorJoinReq(String data) {
            int error = !verified ? 105 : checksumOk(data) ? 0 : 102;
            joined |= error == 0;
            answer(to -> to.daldatorJoinRes(error == 0, error));
            return true;
        }

        @Override
        public synchronized int saveCert(String data, String cert) {
            if (!verified) {
                return 105;
            }
            byte[] plain = decode(sessionKey, cert);
            if (plain == null || !checksumOk(data)) {
                return 0;
            }
            try {
                ByteBuffer in = ByteBuffer.wrap(plain);
                byte[] der = new byte[in.getInt()];
                in.get(der);
                in.get(new byte[in.getInt()]);
                parse(der);
                certificates.add(der);
                return 1;
            } catch (Exception e) {
                return 0;
            }
        }

        @Override
        public synchronized String getCertList(String data) {
            if (!verified || !checksumOk(data)) {
                return "RESULT_FAIL_CHECKSUM";
            }
            List<String> names = new ArrayList<>();
            for (byte[] der : certificates) {
                try {
                    names.add(parse(der).getSubjectX500Principal().getName());
                } catch (Exception e) {
                    // not kept unless it parsed
                }
            }
            byte[] list = DaldatorJniStandIn.encrypt(sessionKey, String.join("\n", names).getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(list, Base64.NO_WRAP);
        }

        @Override
        public boolean certListReq(String data) {
            return false;
        }

        @Override
        public boolean certListUsimReq(String data) {
            return false;
        }

        @Override
        public boolean verifyPinReq(String data, String pin) {
            return false;
        }

        @Override
        public boolean signReq(String data, int index, String signData) {
            return false;
        }

        @Override
        public boolean certReq(String data, int index) {
            return false;
        }

        @Override
        public String getCertListUsim(String data) {
            return null;
        }

        @Override
        public String getCert(String data, int index) {
            return null;
        }

        @Override
        public void usimConnectReq() {
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}

package com.seldanex.android.ubpay.module;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.seldanex.android.ubpay.module.process.MocaMessageCallback;
import com.seldanex.mesg.MessageContainer;
import com.seldanex.mesg.ResponseConverter;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import app.cert.UrlConstants;

/**
 * Sends a telegram (opcode message) to the UBPay message server (UrlConstants.messageServerUrl) and
 * hands its answer back. The two random numbers of the secure keypad's PIN encryption, when given,
 * go with the telegram. The answer's result code is the error code (0 = done); a telegram the
 * server could not be reached for ends with ERROR_NETWORK and no answer.
 */
public class RequestHandler {
    public static final int ERROR_NETWORK = -1879048193;

    protected Context m_context;

    public RequestHandler(Context context) {
        this.m_context = context;
    }

    public void messageRequest(MessageContainer request, MocaMessageCallback callback) {
        messageRequest(request, null, null, callback);
    }

    /** Sends on a worker thread; the callback runs on the main thread. */
    public void messageRequest(final MessageContainer request, final String rndnum1, final String rndnum2,
                               final MocaMessageCallback callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                MessageContainer response = null;
                int errorCode;
                try {
                    response = processRequest(request, rndnum1, rndnum2);
                    errorCode = response.getResult();
                } catch (Exception e) {
                    errorCode = ERROR_NETWORK;
                }
                final MessageContainer answer = response;
                final int code = errorCode;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onEndEvent(answer, code);
                    }
                });
            }
        }).start();
    }

    /** Sends the telegram and waits for the server's answer. */
    public MessageContainer processRequest(MessageContainer request, String rndnum1, String rndnum2)
            throws Exception {
        JSONObject message = request.toJson();
        if (rndnum1 != null) {
            message.put("rndnum1", rndnum1);
        }
        if (rndnum2 != null) {
            message.put("rndnum2", rndnum2);
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(UrlConstants.messageServerUrl).openConnection();
        try {
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(30000);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            OutputStream out = connection.getOutputStream();
            out.write(message.toString().getBytes(StandardCharsets.UTF_8));
            out.close();
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new java.io.IOException("HTTP " + connection.getResponseCode());
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                body.write(buffer, 0, n);
            }
            in.close();
            return ResponseConverter.convert(new String(body.toByteArray(), StandardCharsets.UTF_8));
        } finally {
            connection.disconnect();
        }
    }
}

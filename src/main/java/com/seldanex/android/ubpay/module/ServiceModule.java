package com.seldanex.android.ubpay.module;

import android.annotation.SuppressLint;
import android.content.Context;

import com.seldanex.android.ubpay.module.process.MocaMessageCallback;
import com.seldanex.android.ubpay.module.process.MocaModuleCallback;
import com.seldanex.mesg.MessageContainer;
import com.seldanex.request.RequestOPCode63;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * UBPay services: the user's registered account at an institution (telegram 63) and the check
 * code that an account registration for an institution carries.
 */
public class ServiceModule extends RequestHandler {
    @SuppressLint("StaticFieldLeak")
    private static ServiceModule instance;

    private ServiceModule(Context context) {
        super(context);
    }

    public static synchronized ServiceModule getInstance(Context context) {
        if (instance == null) {
            instance = new ServiceModule(context);
        }
        return instance;
    }

    public void getAccountNo(String orgCode, final MocaModuleCallback module) {
        RequestOPCode63 request = new RequestOPCode63();
        request.pOrgC = orgCode;
        messageRequest(request, new MocaMessageCallback() {
            @Override
            public void onEndEvent(MessageContainer container, int errorCode) {
                module.onEndEvent(container, errorCode);
            }
        });
    }

    /** The check code for an institution: hex SHA-256 of its code. */
    public static String getSecurityCode(String orgCode) throws Exception {
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(orgCode.getBytes(StandardCharsets.UTF_8));
        StringBuilder sb = new StringBuilder();
        for (byte b : digest) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}

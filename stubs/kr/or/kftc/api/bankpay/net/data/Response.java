package kr.or.kftc.api.bankpay.net.data;

import android.os.Bundle;

/** Stand-in for the KFTC BankPay SDK's response (see kr.or.kftc.api.bankpay.BankPay): result code, message and named values. */
public class Response {
    public static final String KEY_CODE = "code";
    public static final String KEY_MESSAGE = "message";
    public static final String KEY_TYPE = "type";

    private final Bundle values;

    public Response(Bundle values) {
        this.values = values == null ? new Bundle() : values;
    }

    public static Response fromBundle(Bundle bundle) {
        return new Response(bundle);
    }

    public boolean has(String name) {
        return values.containsKey(name);
    }

    public Object get(String name) {
        return values.get(name);
    }

    public String getCode() {
        return values.getString(KEY_CODE);
    }

    public String getMessage() {
        return values.getString(KEY_MESSAGE);
    }

    @Override
    public String toString() {
        return "Response{code=" + getCode() + ", message=" + getMessage() + "}";
    }
}

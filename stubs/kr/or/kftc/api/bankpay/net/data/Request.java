package kr.or.kftc.api.bankpay.net.data;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;

/** Stand-in for the KFTC BankPay SDK's request (see kr.or.kftc.api.bankpay.BankPay): a typed set of named values. */
public class Request {
    private final Context context;
    private final String type;
    private final Map<String, Object> values = new LinkedHashMap<String, Object>();

    public Request(Context context, String type) {
        this.context = context;
        this.type = type;
    }

    public Request put(String name, Object value) {
        values.put(name, value);
        return this;
    }

    public Object get(String name) {
        return values.get(name);
    }

    public String getType() {
        return type;
    }

    @Override
    public String toString() {
        return "Request{type=" + type + ", " + values + "}";
    }
}

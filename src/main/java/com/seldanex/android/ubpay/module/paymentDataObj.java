package com.seldanex.android.ubpay.module;

/**
 * 결제 데이터의 문자열 표: 숨겨진 문자열을 인자 그대로 돌려준다.
 */
public class paymentDataObj {
    public static String F(String s) {
        return s;
    }

    public static String lookup(String s) {
        return s;
    }
}

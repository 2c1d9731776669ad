package com.seldanex.android.ubpay.module;

import android.annotation.SuppressLint;
import android.content.Context;

/**
 * The payment barcode of the UBPay barcode page: the code shown while that page is open is released
 * when another page has loaded.
 */
public class BarcodeModule {
    @SuppressLint("StaticFieldLeak")
    private static BarcodeModule instance;

    private String barcode;

    private BarcodeModule(Context context) {
    }

    public static synchronized BarcodeModule getInstance(Context context) {
        if (instance == null) {
            instance = new BarcodeModule(context);
        }
        return instance;
    }

    public synchronized void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public synchronized String getBarcode() {
        return barcode;
    }

    /** Releases the barcode of the barcode page, if one is held. */
    public synchronized void checkSgateAndRealease() {
        barcode = null;
    }
}

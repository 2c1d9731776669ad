package net.melvivio.d3o.service;

final class StringDecoder {

    private StringDecoder() {
    }

    // String helper of the service package; returns its argument unchanged
    static String decode(String s) {
        return s;
    }
}

package com.priretec.fido.client.https;

/**
 * Receives the outcome of {@link HTTPRequest#fetchWithCallback}: the response text, or an error
 * code with its message.
 */
public interface IHTTPCallback {
    void onResult(String result);

    void onError(int errorCode, String errorMessage);
}

package kr.co.cynenia.fpms;

/**
 * Carries the outcome of an MQTT operation from a worker thread to the main looper.
 */
class FPMSResult {
    final OnFPMSListener listener;
    final boolean isSucess;
    final String errorMessage;

    FPMSResult(OnFPMSListener listener, boolean isSucess, String errorMessage) {
        this.listener = listener;
        this.isSucess = isSucess;
        this.errorMessage = errorMessage;
    }
}

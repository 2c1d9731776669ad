/*
 * Handles each decoded barcode from the scanner view of a CertSignFragment. It pauses scanning,
 * beeps and stores the text. It then either checks a six-character code or, for the selected
 * payment item, builds a JSON request and sends it through the fragment's sender. The handler
 * reads and writes the fragment's public fields directly, so state, items, selectedIndex and
 * paymentCode must be set before a scan arrives.
 */
package app.ui;

import androidx.arch.core.R;

import com.google.zxing.ResultPoint;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BarcodeResultHandler implements BarcodeCallback {

    public final CertSignFragment scanner;

    public BarcodeResultHandler(CertSignFragment scanner) {
        this.scanner = scanner;
    }

    /**
     * Pausing the view first stops further decoding while this result is handled; only the
     * empty-code branch below resumes it.
     */
    public void barcodeResult(BarcodeResult result) {
        CertSignFragment.getBarcodeView(scanner).pause();
        CertSignFragment.getBeepManager(scanner).playBeepSoundAndVibrate();

        // A result without text is dropped: scanResult keeps its previous value and the view stays
        // paused.
        if (result.getText() == null) {  // 내용이 없으면 무시한다.
            return;
        }
        scanner.scanResult = result.getText();

        Logger2.logDebug(new StringBuilder().insert(0, R.m("")).append(scanner.scanResult).toString());

        /*
         * 스캔 결과 처리
         */
        if(scanner.state.equals(
                com.crashlytics.android.beta.R.m(""))) {
            // In this state a scan is accepted only at exactly six characters; e.g. a 6-character
            // scan goes to submitCode, a 7-character one to showInvalidCode.
            if (scanner.scanResult.length() == 6) {
                scanner.submitCode();
            } else {
                scanner.showInvalidCode();
            }
        } else {
            // Copies code, name, value and kind of the item at selectedIndex into the fragment;
            // selectedIndex must be a valid index into items or get throws
            // IndexOutOfBoundsException.
            scanner.selectedCode = scanner.items.get(scanner.selectedIndex).getCode();
            scanner.selectedName = scanner.items.get(scanner.selectedIndex).getName();
            scanner.selectedValue = scanner.items.get(scanner.selectedIndex).getValue();
            scanner.selectedKind = scanner.items.get(scanner.selectedIndex).getKind();
            // payType takes one of two fixed values, chosen by whether the selected kind equals a
            // fixed string.
            if(scanner.selectedKind.equals(R.m("")))
                scanner.payType = com.crashlytics.android.beta.R.m("");
            else
                scanner.payType = R.m("");
            Logger2.logDebug(com.crashlytics.android.beta.R.m(
                    "")
                    + scanner.items.get(scanner.selectedIndex).getCode() + R.m(""));
            Logger2.logDebug(com.crashlytics.android.beta.R.m(
                    "")
                    + scanner.paymentCode + R.m(""));

            // With no payment code, the user is asked to confirm in a dialog whose click listener
            // receives this handler; nothing is sent on this path.
            if("".equals(scanner.paymentCode)) {
                AlertHelper2.showDialogWithButtons(scanner.getContext(), scanner.getContext().getString(com.syneno.csb.R.string.default_alert_title)
                        , scanner.getContext().getString(com.syneno.csb.R.string.ok_text), scanner.getContext().getString(com.syneno.csb.R.string.cancel_text)
                        , scanner.getContext().getString(com.syneno.csb.R.string.pay_simple_confirm_reg_bccard)
                        , new ConfirmClickListener4(this));
            } else {
                // "".equals is checked first and is null-safe, so a null or empty selectedCode
                // shows a message and resumes scanning instead of sending.
                if("".equals(scanner.selectedCode) || scanner.selectedCode == null) {
                    AlertHelper2.showMessage(scanner.getContext(), scanner.getResString(com.syneno.csb.R.string.default_alert_title)
                            , com.crashlytics.android.beta.R.m(
                                    ""));
                    CertSignFragment.getBarcodeView(scanner).resume();
                    return;
                }
                JSONObject json = new JSONObject();
                // Each put uses a fixed key; a JSONException is only printed, so the request is
                // still sent with the entries added before the failure.
                try {
                    json.put(R.m(""), com.crashlytics.android.beta.R.m(
                            ""));
                    json.put(R.m(""), com.crashlytics.android.beta.R.m(
                            ""));

                    json.put(R.m(""), scanner.payType);
                    json.put(com.crashlytics.android.beta.R.m(
                            ""), scanner.selectedCode);
                    json.put(R.m(""), scanner.selectedName);
                    json.put(com.crashlytics.android.beta.R.m(
                            ""), scanner.selectedValue);
                    json.put(R.m(""), scanner.scanResult);
                    json.put(com.crashlytics.android.beta.R.m(
                            ""), scanner.selectedKind);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The JSON text is wrapped between a fixed prefix and suffix before being logged
                // and sent.
                String data = new StringBuilder().insert(0, R.m("")).append(json.toString()).append(com.crashlytics.android.beta.R.m("")).toString();
                Logger2.logDebug(new StringBuilder().insert(0, R.m("")).append(data).append(com.crashlytics.android.beta.R.m("")).toString());

                scanner.sender.send(data);
                // After handing the request to sender the fragment moves to status 272, and the
                // scanner is left paused.
                scanner.showStatus(272);
            }
        }
    }

    /**
     * Intermediate result points are ignored.
     */
    public void possibleResultPoints(List<ResultPoint> resultPoints) {
    }
}

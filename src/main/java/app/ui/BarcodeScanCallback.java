/*
 * Receives a scanned code from the journeyapps scanner and stores its text on ZeroPayScanFragment.
 * It packs that text with the fragment's merchant id and merchant name into JSON, URL-encodes the
 * JSON, and builds a script string around it and the amount. The host activity then runs that
 * script. When the script has been handed off, the fragment moves on with back state 272.
 */
package app.ui;

import androidx.viewpager.R;

import com.crashlytics.android.Crashlytics;
import com.google.zxing.ResultPoint;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.syneno.smart.ui.fpms.pushbox.PushBox;

import java.net.URLEncoder;
import java.util.List;

import org.json.JSONObject;

public class BarcodeScanCallback implements BarcodeCallback {
    public final ZeroPayScanFragment scanFragment;

    @Override
    public void barcodeResult(BarcodeResult result) {
        // The preview is paused and the beep plays before anything else. A null text therefore
        // returns with the scanner still paused and no navigation.
        ZeroPayScanFragment.getScannerView(this.scanFragment).pause();
        ZeroPayScanFragment.getBeepManager(this.scanFragment).playBeepSoundAndVibrate();
        if (result.getText() == null) {
            return;
        }
        try {
            this.scanFragment.paymentCode = result.getText();
            Logger2.logDebug(R.m("") + this.scanFragment.paymentCode);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(PushBox.decodeXorString(""), R.m(""));
            jsonObject.put(PushBox.decodeXorString(""), this.scanFragment.paymentCode);
            jsonObject.put(R.m(""), this.scanFragment.merchantId);
            jsonObject.put(PushBox.decodeXorString(""), this.scanFragment.merchantName);
            // Only the JSON payload is URL-encoded before it is spliced into the script string;
            // the amount goes in as it is.
            String urlStr = R.m("") + this.scanFragment.amount + PushBox.decodeXorString("") + URLEncoder.encode(jsonObject.toString(), R.m("")) + PushBox.decodeXorString("");
            Logger2.logDebug(R.m("") + urlStr + PushBox.decodeXorString(""));
            this.scanFragment.hostActivity.evaluateScript(urlStr);
            this.scanFragment.onBackState(272);
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(new CodedException(4096, e.getMessage()));
        }
    }

    @Override
    public void possibleResultPoints(List<ResultPoint> list) {

    }

    public BarcodeScanCallback(ZeroPayScanFragment scanFragment) {
        this.scanFragment = scanFragment;
    }
}

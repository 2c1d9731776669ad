/*
 * Shows a payment QR code and a CODE_128 barcode built from the fragment arguments, with a
 * countdown of the remaining time, and can send both values as a BankPay request. onCreate reads
 * the arguments and arms SessionTimer and the local one-second tick before the view exists.
 * onViewCreated then binds the views and renders the codes, because generateCodes finds its image
 * views through getView(). The countdown posts message 0 to timerHandler, and each countdownTick
 * queues the next one; only stopTimer removes it. The static accessors let the listener and
 * handler classes read and change the private state.
 */
package app.ui;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.base.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.journeyapps.barcodescanner.BarcodeEncoder;
import com.syneno.smart.ui.comm.BaseMainActivity;

import kr.or.kftc.api.bankpay.BankPay;
import kr.or.kftc.api.bankpay.BankPayException;
import kr.or.kftc.api.bankpay.net.data.Request;

public class PaymentQrFragment extends CertFragment {
    private TextView barcodeNoView;
    private TextView barcodeTextView;
    /**
     * Countdown length in seconds. It also sets SessionTimer's timeout in milliseconds.
     */
    private int timeoutSeconds = 120;
    /**
     * Starts at the full timeout. startTimer resets it, stopTimer zeroes it, and each tick
     * decrements it.
     */
    private int remainingSeconds = timeoutSeconds;
    private TextView remainTimeView;
    /**
     * These payment fields are filled from the arguments in onCreate and keep their empty defaults
     * when the fragment has no arguments.
     */
    private String qrText = "";
    private String barcodeNumber = "";
    private String payAmount = "";
    private String merchantName = "";
    private String orderId = "";
    public BaseMainActivity activity;
    public TextView titleView;
    /**
     * Registered with SessionTimer as its listener in onCreate.
     */
    private TimerCallback timerCallback = new ResponseHandler(this);
    /**
     * Carries the once-per-second message 0 that drives the countdown.
     */
    private Handler timerHandler = new PendingMessageHandler(this);

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(com.syneno.csb.R.layout.fragment_create_qr_code, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.titleView = (TextView) view.findViewById(com.syneno.csb.R.id.tv_MainTitle);
        this.titleView.setText(androidx.arch.core.R.m(""));
        // Focus is handed off through MainHandler only when isReady() returns true.
        if (isReady()) {
            MainHandler.post(new FocusRunnable(this));
        }
        
        this.barcodeTextView = (TextView) view.findViewById(com.syneno.csb.R.id.tv_barcode_txt);
        this.barcodeTextView.setText(R.m(""));
        this.barcodeNoView = (TextView) view.findViewById(com.syneno.csb.R.id.tv_barcode_no);
        // barcodeNumber is already filled at this point, since onCreate runs before onViewCreated.
        this.barcodeNoView.setText(this.barcodeNumber);
        this.remainTimeView = (TextView) view.findViewById(com.syneno.csb.R.id.tv_remain_tm);
        // Runs after the views are bound because generateCodes looks up its image views through
        // getView().
        generateCodes();

        view.findViewById(com.syneno.csb.R.id.iv_Back).setOnClickListener(new OptionClickListener(this));

        ImageView siteMapButton = (ImageView) view.findViewById(com.syneno.csb.R.id.iv_SiteMap);
        // When AppConfig.showDialog is set, the site-map icon is hidden but keeps its layout
        // space.
        if (AppConfig.showDialog) {
            siteMapButton.setVisibility(View.INVISIBLE);
        }
        siteMapButton.setOnClickListener(new PoClickListener(this));
        
        ((ImageButton) view.findViewById(com.syneno.csb.R.id.btnReset)).setOnClickListener(new BankPayClickListener(this));
        // 제로페이 결제 완료 확인 버튼
        ((Button) view.findViewById(com.syneno.csb.R.id.btn_zeropay_confirm)).setOnClickListener(new ActionClickListener11(this));

        this.activity.setPageName(androidx.arch.core.R.m(""));
        DeviceAuthHelper.logScreenLayout(this.activity, this.activity.getPageName(), 200);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.activity = (BaseMainActivity) getActivity();
        Logger2.logDebug(androidx.arch.core.R.m("") + getArguments().getString(R.m("")));
        Logger2.logDebug(androidx.arch.core.R.m("") + getArguments().getString(R.m("")));
        // Without arguments no payment data is loaded and neither timer is started.
        if (getArguments() != null) {
            this.qrText = getArguments().getString(androidx.arch.core.R.m(""));
            this.barcodeNumber = getArguments().getString(R.m(""));
            this.payAmount = getArguments().getString(androidx.arch.core.R.m(""));
            this.merchantName = getArguments().getString(R.m(""));
            this.orderId = getArguments().getString(androidx.arch.core.R.m(""));
            // Seconds become milliseconds for SessionTimer, so 120 gives 120000.
            SessionTimer.getInstance().setTimeoutMillis(this.timeoutSeconds * 1000);
            SessionTimer.getInstance().setListener(this.timerCallback);
            // SessionTimer is armed with the QR text before the local countdown begins.
            SessionTimer.getInstance().storeAndRestartTimer(this.qrText.toString());
            startTimer();
        }
    }

    public void generateCodes() {
        MultiFormatWriter multiFormatWriter = new MultiFormatWriter();
        try {
            // The QR image is rendered square at 800 by 800 pixels.
            int imageDimension = 800;

            ((ImageView) getView().findViewById(com.syneno.csb.R.id.imgQRCode)).setImageBitmap(new BarcodeEncoder().encodeBitmap(this.qrText, BarcodeFormat.QR_CODE, imageDimension, imageDimension));
            // Encoded at 1200 by 300, the same size as the bitmap below, so each matrix cell maps
            // to exactly one pixel.
            BitMatrix codeMatrix = multiFormatWriter.encode(this.barcodeNumber, BarcodeFormat.CODE_128, 1200, 300);
            int width = 1200;
            int height = 300;
            Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            // Paint the barcode matrix as black and white pixels
            for (int i = 0; i < width; i++) {
                for (int j = 0; j < height; j++) {
                    int b;
                    if (codeMatrix.get(i, j)) {
                        b = Color.BLACK;
                    } else {
                        b = Color.WHITE;
                    }
                    bmp.setPixel(i, j, b);
                }
            }
            ImageView iView = (ImageView) getView().findViewById(com.syneno.csb.R.id.imgBarCode);
            iView.setImageBitmap(bmp);
            iView.invalidate();

        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(new CodedException(4096, e.getMessage()));
        }
    }

    /**
     * Builds a request with the BankPay BIZ_CODE, the bank code, the QR text and the barcode
     * number, then sends it. The reply goes to a PaymentResponseListener2 bound to this fragment.
     */
    public void sendPaymentRequest() {
        Request request = new Request(getContext(), androidx.arch.core.R.m(""));
        Request payRequest = request.put(R.m(""), BankPay.getInstance().BIZ_CODE)
                .put(androidx.arch.core.R.m(""), BankPay.getInstance().getBankCode())
                .put(R.m(""), this.qrText)
                .put(androidx.arch.core.R.m(""), this.barcodeNumber);

        Logger2.logDebug(R.m("") + payRequest.toString());
        try {
            BankPay.getInstance().send(payRequest, new PaymentResponseListener2(this));
        } catch (BankPayException e) {
            e.printStackTrace();
            Crashlytics.logException(new CodedException(4096, e.getMessage()));
        }
    }

    /**
     * Removing message 0 ends the tick chain. remainingSeconds is set to 0 so readers see the
     * countdown as finished.
     */
    private void stopTimer() {
        this.timerHandler.removeMessages(0);
        this.remainingSeconds = 0;
    }
    
    /**
     * Pending ticks are cleared before the first new tick is queued one second later.
     */
    private void startTimer() {
        this.remainingSeconds = this.timeoutSeconds;
        this.timerHandler.removeMessages(0);
        this.timerHandler.sendEmptyMessageDelayed(0, 1000);
    }

    /**
     * Decrements first, then shows minutes and seconds: 120 becomes 119 and shows as 1 and 59.
     * With 0 left, both parts show 0. The next tick is always queued, so ending the countdown is
     * left to stopTimer.
     */
    private void countdownTick() {
        this.remainingSeconds--;
        this.remainTimeView.setText(String.format(R.m(""),
                new Object[]{Integer.valueOf(this.remainingSeconds == 0 ? 0 : this.remainingSeconds / 60), Integer.valueOf(this.remainingSeconds == 0 ? 0 : this.remainingSeconds % 60), Integer.valueOf(1)}));
        this.timerHandler.sendEmptyMessageDelayed(0, 1000);
    }

    /**
     * Static accessors for the helper classes of this package. Each setter returns the value it
     * stored.
     */
    public static String setQrText(PaymentQrFragment fragment, String qrText) {
        fragment.qrText = qrText;
        return qrText;
    }

    public static void tickCountdown(PaymentQrFragment fragment) {
        fragment.countdownTick();
    }

    public static String getMerchantName(PaymentQrFragment fragment) {
        return fragment.merchantName;
    }

    public static void restartTimer(PaymentQrFragment fragment) {
        fragment.startTimer();
    }

    public static String getBarcodeNumber(PaymentQrFragment fragment) {
        return fragment.barcodeNumber;
    }

    public static int getRemainingSeconds(PaymentQrFragment fragment) {
        return fragment.remainingSeconds;
    }

    public static TextView getBarcodeNoView(PaymentQrFragment fragment) {
        return fragment.barcodeNoView;
    }

    public static String getQrText(PaymentQrFragment fragment) {
        return fragment.qrText;
    }

    public static String getOrderId(PaymentQrFragment fragment) {
        return fragment.orderId;
    }

    public static TextView getRemainTimeView(PaymentQrFragment fragment) {
        return fragment.remainTimeView;
    }

    public static String getPayAmount(PaymentQrFragment fragment) {
        return fragment.payAmount;
    }

    public static void cancelTimer(PaymentQrFragment fragment) {
        fragment.stopTimer();
    }

    public static String setBarcodeNumber(PaymentQrFragment fragment, String barcodeNumber) {
        fragment.barcodeNumber = barcodeNumber;
        return barcodeNumber;
    }

    /**
     * Exposes the inherited host field, typed as Navigator.
     */
    public static Navigator getSession(PaymentQrFragment fragment) {
        return fragment.host;
    }

    public static int getTimeoutSeconds(PaymentQrFragment fragment) {
        return fragment.timeoutSeconds;
    }
}

/*
 * Shows a payment QR code with a countdown. On creation it reads the payment arguments, arms the
 * shared SessionTimer with a 120-second timeout keyed by the QR content, and starts a Handler that
 * ticks once a second. Once the view exists it draws the QR bitmap and wires the back, map, reset
 * and confirm buttons to listener classes that each receive this fragment. Those helpers read
 * private fields and drive the countdown through the public static accessors below, so their tick
 * and stop calls change the same remainingSeconds.
 */
package app.ui;

import android.graphics.Bitmap;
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
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.lordara.xsafe.R;
import com.journeyapps.barcodescanner.BarcodeEncoder;
import com.syneno.smart.ui.comm.BaseMainActivity;

public class BcQrCodeFragment extends CertFragment{
    public BaseMainActivity mainActivity;

    public TextView titleView;
    private TextView payTextView;
    private TextView remainTimeView;
    /**
     * Countdown length in seconds; onCreate also passes it to SessionTimer as 120 * 1000 = 120000
     * ms.
     */
    private int countdownSeconds = 120;
    /**
     * Starts at the full countdown; startCountdown restores it, each tick lowers it by one, and
     * resetCountdown sets it to 0.
     */
    private int remainingSeconds = countdownSeconds;
    
    private String qrContent = "";

    private String sessionCode = "";
    private String merchantName = "";
    private String amount = "";
    private String bcId = "";
    private String payAmount = "";
    private String tradeNo ="";

    /**
     * Registered with SessionTimer as its listener in onCreate, so timer events reach this
     * fragment through it.
     */
    private TimerCallback countdownCallback = new StatusResultHandler(this);
    /**
     * Carries the one-second tick messages, all with what = 0, so one removeMessages(0) clears
     * every pending tick.
     */
    private Handler timerHandler = new CountdownHandler(this);


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(com.syneno.csb.R.layout.fragment_create_bc_qr_code, container, false);
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mainActivity = (BaseMainActivity)getActivity();

        // Logs one incoming argument before the fields are read.
        if (getArguments() != null)
            Logger2.logDebug(androidx.lifecycle.livedata.R.m("") + getArguments().getString(R.m("")));

        // With no arguments the fields keep their initial values and neither the session timer nor
        // the countdown is started.
        if (getArguments() != null) {
            qrContent  = getArguments().getString(androidx.lifecycle.livedata.R.m(""));
            sessionCode = getArguments().getString(R.m(""));
            merchantName = getArguments().getString(androidx.lifecycle.livedata.R.m(""));
            amount = getArguments().getString(R.m(""));
            bcId = getArguments().getString(androidx.lifecycle.livedata.R.m(""));
            payAmount = getArguments().getString(R.m(""));
            tradeNo = getArguments().getString(androidx.lifecycle.livedata.R.m(""));
            // The timeout and listener are set before the restart so the restarted timer runs with
            // these values.
            SessionTimer.getInstance().setTimeoutMillis(countdownSeconds * 1000);
            SessionTimer.getInstance().setListener(countdownCallback);

            SessionTimer.getInstance().storeAndRestartTimer(qrContent.toString());
            startCountdown();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        titleView = view.findViewById(com.syneno.csb.R.id.tv_MainTitle);
        titleView.setText(R.m(""));
        // The focus request is posted only when isReady() holds.
        if(isReady()) {
            MainHandler.post(new FocusRequestRunnable2(this));
        }
        payTextView= view.findViewById(com.syneno.csb.R.id.tv_bcpay_txt);
        payTextView.setText(androidx.lifecycle.livedata.R.m(""));
        remainTimeView= view.findViewById(com.syneno.csb.R.id.tv_bc_remain_tm);


        // Called here rather than in onCreate because showQrCode finds its ImageView through
        // getView(), which exists only after onCreateView has returned.
        showQrCode();



        ImageView ivBack = (ImageView)view.findViewById(com.syneno.csb.R.id.iv_Back);//返回按鈕
        ivBack.setOnClickListener( new ActionClickListener14(this));

        ImageView map = (ImageView)view.findViewById(com.syneno.csb.R.id.iv_SiteMap);
        // The map icon is hidden but still keeps its click listener.
        if (AppConfig.showDialog)
            map.setVisibility(View.INVISIBLE);
        map.setOnClickListener(new SecondaryActionClickListener(this));

        ImageButton btnQrcodeReset = view.findViewById(com.syneno.csb.R.id.btnBcReset);
        btnQrcodeReset.setOnClickListener(new ReportClickListener(this));
        
        Button confirm = view.findViewById(com.syneno.csb.R.id.btn_bcpay_confirm);
        confirm.setOnClickListener(new JsonSubmitClickListener(this));

        // The page name must be set first, because the layout log on the next lines reads it back
        // through getPageName().
        mainActivity.setPageName(R.m(""));
        BaseMainActivity activity = mainActivity;
        DeviceAuthHelper.logScreenLayout(activity, activity.getPageName(), 200);
    }

    //供其他類別存取欄位與倒數操作
    public static String getPayAmount(BcQrCodeFragment fragment) {
        return fragment.payAmount;
    }

    public static String getAmount(BcQrCodeFragment fragment) {
        return fragment.amount;
    }

    public static String getBcId(BcQrCodeFragment fragment) {
        return fragment.bcId;
    }

    public static String getMerchantName(BcQrCodeFragment fragment) {
        return fragment.merchantName;
    }

    public static String getSessionCode(BcQrCodeFragment fragment) {
        return fragment.sessionCode;
    }

    /**
     * Each call applies one tick and queues the next, so whoever receives the handler message
     * keeps the one-second chain going by calling this.
     */
    public static void onTimerTick(BcQrCodeFragment fragment) {
        fragment.updateCountdown();
    }

    public static int getRemainingSeconds(BcQrCodeFragment fragment) {
        return fragment.remainingSeconds;
    }

    public static TextView getRemainTimeView(BcQrCodeFragment fragment) {
        return fragment.remainTimeView;
    }

    public static String getTradeNo(BcQrCodeFragment fragment) {
        return fragment.tradeNo;
    }

    public static Navigator getFragmentHost(BcQrCodeFragment fragment) {
        return fragment.navigator;
    }

    /**
     * Ends the tick chain; see resetCountdown.
     */
    public static void stopCountdown(BcQrCodeFragment fragment) {
        fragment.resetCountdown();
    }

    //產生QR
    public void showQrCode(){
        MultiFormatWriter multiFormatWriter = new MultiFormatWriter();
        try {
            //QR條碼大小，單位pixel 900*900
            Bitmap bitmap = new BarcodeEncoder().encodeBitmap(qrContent, BarcodeFormat.QR_CODE, 900, 900);

            // If encoding throws, execution jumps to the catch before this line, so the image is
            // left unchanged.
            ImageView imageView = getView().findViewById(com.syneno.csb.R.id.imgBcQRCode);
            imageView.setImageBitmap(bitmap);
        }catch(Exception ex){
            ex.printStackTrace();
            // The failure is reported with code 4096 and not rethrown, so the screen stays open
            // without a QR image.
            Crashlytics.logException(new CodedException(4096, ex.getMessage()));
        }
    }

    private void startCountdown(){
        remainingSeconds = countdownSeconds;
        // Pending ticks are removed first so only one chain runs; two chains would subtract two
        // seconds every second.
        timerHandler.removeMessages(0);
        timerHandler.sendEmptyMessageDelayed(0, 1000);
    }

    private void updateCountdown(){
        // Decrements and then shows minutes and seconds; the first tick from 120 gives 119, shown
        // as 1 minute and 59 seconds, and at 0 both parts are 0.
        --remainingSeconds;
        remainTimeView.setText(String.format(androidx.lifecycle.livedata.R.m(""), remainingSeconds == 0 ? 0 : remainingSeconds/60, remainingSeconds == 0 ? 0 : remainingSeconds%60, 1));
        timerHandler.sendEmptyMessageDelayed(0, 1000);
    }

    private void resetCountdown(){
        // Removing the queued tick stops the chain, because only updateCountdown queues the next
        // one.
        timerHandler.removeMessages(0);
        remainingSeconds = 0;
    }


}

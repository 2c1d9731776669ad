/*
 * Runs a continuous QR/barcode scanner for a payment screen. onCreate reads the merchant ID,
 * merchant name and amount from the arguments, checks the camera permission and logs the page
 * name. onViewCreated wires the cancel icon, starts continuous decoding into BarcodeScanCallback,
 * replaces an internal array field on the viewfinder through reflection, creates the beep manager
 * and starts the camera. onResume and onPause then resume and pause the scanner with the
 * fragment's lifecycle. If the camera permission is refused, the host activity is finished.
 */
package app.ui;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.percentlayout.R;

import com.google.zxing.client.android.BeepManager;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.journeyapps.barcodescanner.ViewfinderView;
import com.syneno.smart.ui.comm.BaseMainActivity;

import java.lang.reflect.Field;

public class ZeroPayScanFragment extends CertFragment {

    // 가맹점 ID
    public String merchantId;

    // 가맹점 명
    public String merchantName;

    // 결제코드
    public String paymentCode;

    // 금액
    public String amount;

    // Permission check param
    private static final int CAMERA_PERMISSION_REQUEST = 12345;
    /**
     * This field is set in onViewCreated, so onResume and onPause depend on the view having been
     * created first.
     */
    private DecoratedBarcodeView scannerView;
    private BeepManager beepManager;
    public TextView titleLabel;
    public BaseMainActivity hostActivity;

    /**
     * Created at field initialisation with this fragment. The scanner invokes it for each decoded
     * result.
     */
    private BarcodeCallback barcodeCallback = new BarcodeScanCallback(this);

    public ZeroPayScanFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger2.logDebug(R.m(""));

        if (getArguments() != null) {
            merchantId = getArguments().getString(androidx.lifecycle.viewmodel.R.m(""));
            merchantName = getArguments().getString(R.m(""));
            amount = getArguments().getString(androidx.lifecycle.viewmodel.R.m(""));
        }
        Logger2.logDebug(R.m("") + merchantId);
        Logger2.logDebug(androidx.lifecycle.viewmodel.R.m("") + merchantName);
        Logger2.logDebug(R.m("") + amount);

        // 카메라 권한 체크
        checkCameraPermission();
        
        // The cast assumes the host activity is a BaseMainActivity, and fails with
        // ClassCastException otherwise.
        hostActivity = (BaseMainActivity) getActivity();
        hostActivity.setPageName(androidx.lifecycle.viewmodel.R.m(""));
        DeviceAuthHelper
                .logScreenLayout(hostActivity, hostActivity.getPageName(), 200);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(com.syneno.csb.R.layout.fragment_zero_pay_point, container, false);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // 1. 타이틀
        ImageView cancel = (ImageView) view.findViewById(com.syneno.csb.R.id.iv_Cancel);
        cancel.setOnClickListener(new LogClickListener(ZeroPayScanFragment.this));

        titleLabel = (TextView) view.findViewById(com.syneno.csb.R.id.tv_Title);
        titleLabel.setText(R.m(""));
        // 강제 포커스 요청
        if (isReady()) {
            MainHandler
                    .post(new FocusRequestRunnable3(ZeroPayScanFragment.this));
        }

        // QR코드 스캔

        scannerView = (DecoratedBarcodeView) view.findViewById(com.syneno.csb.R.id.zeropay_point_scanner);

        // decodeContinuous keeps delivering results to the callback after each scan instead of
        // stopping after the first one.
        scannerView.decodeContinuous(barcodeCallback);

        // ViewfinderView 내부 배열 필드를 교체한다.
        ViewfinderView viewfinderView = scannerView.getViewFinder();
        Field field = null;
        try {
            // getDeclaredField searches only the viewfinder's exact runtime class, not its
            // superclasses. The field is then replaced with a one-element int array.
            field = viewfinderView.getClass().getDeclaredField(androidx.lifecycle.viewmodel.R.m(""));
            field.setAccessible(true);
            int value[] = new int[1];
            field.set(viewfinderView, value);
        } catch (NoSuchFieldException e) {
            // Both reflection failures are only printed, so scanning still starts when the field
            // cannot be found or set.
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        // BeepManager is created after decoding is set up. BarcodeScanCallback can reach it
        // through getBeepManager.
        beepManager = new BeepManager(getActivity());
        // 스캐닝 시작
        scannerView.resume();

        hostActivity.setPageName(R.m(""));
        DeviceAuthHelper
                .logScreenLayout(hostActivity, hostActivity.getPageName(), 200);
    }

    /**
     * 권한 승인 처리
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case CAMERA_PERMISSION_REQUEST:
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && androidx.lifecycle.viewmodel.R.m("").equals(permissions[0])) {
                    // Even after a grant, the permission is checked again and requested again if
                    // it still reads as denied.
                    if (ContextCompat.checkSelfPermission(getActivity().getApplicationContext(), R.m("")) == PackageManager.PERMISSION_DENIED) {
                        ActivityCompat.requestPermissions(getActivity(), new String[]{androidx.lifecycle.viewmodel.R.m("")}, CAMERA_PERMISSION_REQUEST);
                    }
                } else {
                    // An empty result, a denial or a different first permission finishes the whole
                    // host activity, not just this fragment.
                    getActivity().finish();
                }
                // Other request codes match no case and are left with only the superclass
                // handling.
                return;
        }
    }

    public void checkCameraPermission() {
        // The permission is requested only when it is currently denied. The answer arrives in
        // onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(getActivity().getApplicationContext(), R.m("")) == PackageManager.PERMISSION_DENIED) {
            ActivityCompat.requestPermissions(getActivity(), new String[]{androidx.lifecycle.viewmodel.R.m("")}, CAMERA_PERMISSION_REQUEST);
        }
    }

    /**
     * Lets other classes in the package, such as the scan callback, reach the private scanner
     * view.
     */
    public static DecoratedBarcodeView getScannerView(ZeroPayScanFragment fragment) {
        return fragment.scannerView;
    }

    public static BeepManager getBeepManager(ZeroPayScanFragment fragment) {
        return fragment.beepManager;
    }

    @Override
    public void onResume() {
        super.onResume();
        scannerView.resume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing here releases the camera while the fragment is not visible. onResume starts it
        // again.
        scannerView.pause();
    }
}

package app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.google.zxing.client.android.BeepManager;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.melvivio.nfilter.NFilter;
import com.melvivio.nfilter.command.view.NFilterOnClickListener;
import com.melvivio.nfilter.command.view.NFilterTO;
import com.syneno.psb.R;
import com.syneno.smart.ui.comm.BaseMainActivity;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;

/**
 * Card barcode / QR payment screen: the registered cards in a pager, a scanner for the shop's code
 * and the secure keypad for the payment password. Results go to the page of the main web view.
 */
public class CertSignFragment extends CertFragment implements NFilterOnClickListener {

    /** Hands a script to the page. */
    public interface Sender {
        void send(String script);
    }

    public ArrayList<SessionState> cardList = new ArrayList<SessionState>();
    public ArrayList<SessionState> items = cardList;
    public int selectedPosition = 0;
    public int selectedIndex = 0;
    public int currentPage = 0;
    public int currentPosition = 0;
    public String selectedNumber;
    public String selectedSubNumber;
    public String selectedCode;
    public String selectedValue;
    public String selectedType;
    public String selectedName;
    public String selectedKind;
    public String typeValue = "";
    public String payType = "";
    public String registeredCard = "";
    public String payMode = "";
    public String paymentCode = "";
    public String scanResult;
    public String state = "";
    public BaseMainActivity scriptHost;
    public NFilter nFilter;
    public NFilter secureKeypad;
    public View titleView;
    public Sender sender = new Sender() {
        @Override
        public void send(String script) {
            if (scriptHost != null) {
                scriptHost.evaluateScript(script);
            }
        }
    };

    private DecoratedBarcodeView barcodeView;
    private BeepManager beepManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        scriptHost = (BaseMainActivity) getActivity();
        Bundle args = getArguments();
        if (args != null) {
            state = valueOf(args.getString(R.m("")));
            payMode = valueOf(args.getString(R.m("")));
            registeredCard = valueOf(args.getString(R.m("")));
            paymentCode = valueOf(args.getString(R.m("")));
            loadCards(args.getString(R.m("")));
        }
        nFilter = new NFilter(getActivity());
        secureKeypad = nFilter;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(com.syneno.csb.R.layout.fragment_bcpay, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        titleView = view.findViewById(com.syneno.csb.R.id.tv_MainTitle);
        ((TextView) titleView).setText(R.m(""));
        if (isReady()) {
            MainHandler.post(new ViewFocusRunnable2(this));
        }
        view.findViewById(com.syneno.csb.R.id.iv_Back).setOnClickListener(new QrClickListener(this));
        view.findViewById(com.syneno.csb.R.id.iv_SiteMap).setOnClickListener(new SiteMapClickListener(this));

        RecyclerView list = (RecyclerView) view.findViewById(com.syneno.csb.R.id.rv_BcPayList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        list.setLayoutManager(layoutManager);
        list.setAdapter(new PaymentListAdapter(this, getContext(), cardList));
        PagerSnapHelper snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(list);
        list.addOnScrollListener(new SnapScrollListener(this, snapHelper, layoutManager));
        view.findViewById(com.syneno.csb.R.id.ib_BcPayPrev).setOnClickListener(new ScrollToTopClickListener(this, list));
        view.findViewById(com.syneno.csb.R.id.ib_BcPayNext).setOnClickListener(new NextItemClickListener(this, list));

        barcodeView = (DecoratedBarcodeView) view.findViewById(com.syneno.csb.R.id.bcpay_scanner);
        barcodeView.decodeContinuous(new BarcodeResultHandler(this));
        beepManager = new BeepManager(getActivity());
        barcodeView.resume();

        view.findViewById(com.syneno.csb.R.id.btn_BcPay).setOnClickListener(new PayClickListener(this));
        view.findViewById(com.syneno.csb.R.id.btn_BcPayOpen).setOnClickListener(new PayOpenClickListener(this));
        view.findViewById(com.syneno.csb.R.id.btn_BcPayPassword).setOnClickListener(new SecureKeyboardClickListener3(this));
        view.findViewById(com.syneno.csb.R.id.btn_OrderToken).setOnClickListener(new OpenFragmentClickListener(this));
        view.findViewById(com.syneno.csb.R.id.iv_ZeroPayInfo).setOnClickListener(new ZeroPayInfoClickListener(this));

        if (scriptHost != null) {
            scriptHost.setPageName(R.m(""));
            DeviceAuthHelper.logScreenLayout(scriptHost, scriptHost.getPageName(), 200);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (barcodeView != null) {
            barcodeView.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (barcodeView != null) {
            barcodeView.pause();
        }
    }

    private static String valueOf(String s) {
        return s == null ? "" : s;
    }

    private void loadCards(String json) {
        cardList.clear();
        if (json == null || json.length() == 0) {
            return;
        }
        try {
            JSONArray cards = new JSONArray(json);
            for (int i = 0; i < cards.length(); i++) {
                cardList.add(SessionState.fromJson(cards.getJSONObject(i)));
            }
        } catch (JSONException e) {
            Logger2.logErrorTag(R.m("") + e.getLocalizedMessage());
        }
    }

    public String loadString(int resId) {
        return getResString(resId);
    }

    /** Closes the screen with the given back-stack state. */
    public void notifyResult(int resultState) {
        onBackState(resultState);
    }

    public void showStatus(int resultState) {
        onBackState(resultState);
    }

    public void launchRequest(int resultState) {
        onBackState(resultState);
    }

    /** Announces a message (spoken when accessibility is on). */
    public void showStatus(String message) {
        checkAndRun(message);
    }

    public void showMessage(String message) {
        checkAndRun(message);
    }

    /** Asks the page to open the payment of the given mode and closes the screen. */
    public void requestPay(String mode) {
        sender.send(R.m("") + mode + R.m(""));
        onBackState(stateBack);
    }

    /** Asks the page to register a card (after the user agreed) and closes the screen. */
    public void registerCard() {
        sender.send(R.m("") + payMode + R.m(""));
        onBackState(stateBack);
    }

    public void onConfirm() {
        registerCard();
    }

    public void onConfirmed() {
        registerCard();
    }

    public void performAction() {
        registerCard();
    }

    /** A scanned 6-digit code goes to the page. */
    public void submitCode() {
        sender.send(R.m("") + scanResult + R.m(""));
        onBackState(stateBack);
    }

    public void showInvalidCode() {
        AlertHelper2.showMessage(getContext(), getResString(com.syneno.csb.R.string.default_alert_title), R.m(""));
        if (barcodeView != null) {
            barcodeView.resume();
        }
    }

    public void handleAction(String action) {
        sender.send(R.m("") + action + R.m(""));
    }

    public void prepareInput(View view) {
        hideKeyboard(view);
        if (barcodeView != null) {
            barcodeView.pause();
        }
    }

    /** Without the secure keypad: the payment request goes straight to the page. */
    public void showAlternateInput() {
        requestPay(payMode);
    }

    @Override
    public void onNFilterClick(NFilterTO to) {
        if (to == null || to.getPlainLength() < 6) {
            return;
        }
        nFilter.nFilterClose(View.GONE);
        sender.send(R.m("") + to.getEncData() + R.m("") + selectedCode + R.m(""));
        onBackState(stateBack);
    }

    public static DecoratedBarcodeView getBarcodeView(CertSignFragment fragment) {
        return fragment.barcodeView;
    }

    public static DecoratedBarcodeView getScanner(CertSignFragment fragment) {
        return fragment.barcodeView;
    }

    public static BeepManager getBeepManager(CertSignFragment fragment) {
        return fragment.beepManager;
    }

    public static NFilter getKeypad(CertSignFragment fragment) {
        return fragment.nFilter;
    }

    public static NFilter accessKeypadListener(CertSignFragment fragment) {
        return fragment.secureKeypad;
    }

    public static Navigator getNavigator(CertSignFragment fragment) {
        return fragment.navigator;
    }
}

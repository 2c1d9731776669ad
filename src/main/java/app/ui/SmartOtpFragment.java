/*
 * Reads a one-time password from a contactless card over NFC and returns it to the previous
 * screen. onCreate takes the OTP module from the application, checks the NFC adapter and builds a
 * PendingIntent that targets this activity. onResume and onPause switch foreground dispatch on and
 * off with that intent. handleTagIntent takes a tag intent, connects and selects the card, reads
 * its status and, for status 3, runs mutual authentication and OTP generation before passing the
 * code to goBack.
 */
package app.ui;

import android.app.PendingIntent;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.IsoDep;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.drawerlayout.R;

import com.alnolia.android.nfc.otp.MNOManager;
import com.syneno.smart.comm.KNBApplication;
import com.syneno.smart.ui.comm.BaseMainActivity;

import java.io.IOException;
import java.util.Locale;

public class SmartOtpFragment extends CertFragment {

    /**
     * OTP type taken from the fragment arguments in onCreate and passed to generateOtp; it stays
     * null when there are no arguments.
     */
    private String argumentValue = null;
    private final String argumentKey = R.m("");

    /**
     * Null until onCreate finds an adapter; while null, onResume and onPause skip foreground
     * dispatch.
     */
    private NfcAdapter nfcAdapter;
    private PendingIntent pendingIntent;
    /**
     * IsoDep view of the most recent tag, set by handleTagIntent and handed to the OTP module.
     */
    private IsoDep isoDep;

    /**
     * Shared module from the application object; when it is null, onCreate shows a failure notice
     * and stops setup.
     */
    private MNOManager otpModule;

    public TextView titleView;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getActivity() instanceof BaseMainActivity) {
            BaseMainActivity baseMainActivity = (BaseMainActivity) getActivity();
            statusText = baseMainActivity.getPageName();
            baseMainActivity.setPageName(kr.co.cynenia.fpms.R.m(""));
            DeviceAuthHelper.logScreenLayout(baseMainActivity, baseMainActivity.getPageName(), 200);

            Logger2.logDebug(R.m(""));
        } else {
            Logger2.logDebug(kr.co.cynenia.fpms.R.m(""));
        }

        DeviceAuthHelper.logScreenLayout(getActivity(), this.getClass().getName(), 200);

        Logger2.logDebug(R.m(""));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, no module or adapter is loaded, so NFC dispatch stays off.
        if (getArguments() == null) return;

        argumentValue = getArguments().getString(R.m(""), "");
        Logger2.logDebug(kr.co.cynenia.fpms.R.m("") + argumentValue + R.m(""));

        otpModule = ((KNBApplication)getActivity().getApplication()).getMnoManager();
        if (otpModule == null) {
            String title = getResString(com.syneno.csb.R.string.default_alert_title);
            String message = getResString(com.syneno.csb.R.string.smart_opt_alert_fail_load_module);

            // DialogCancelListener receives this fragment so the notice can act on it when
            // dismissed.
            AlertHelper2.showNotice(getContext(), title, message, new DialogCancelListener(this));
            return;
        }

        nfcAdapter = NfcAdapter.getDefaultAdapter(getContext());
        if (nfcAdapter == null) {
            String title = getResString(com.syneno.csb.R.string.default_alert_title);
            String message = getResString(com.syneno.csb.R.string.smart_opt_alert_no_nfc_adapter);

            // A null default adapter means the device has no NFC; setup stops here and
            // pendingIntent is never built.
            AlertHelper2.showNotice(getContext(), title, message, new DialogRefreshListener(this));
            return;
        }

        // A disabled adapter only prompts to open settings. Setup goes on, so dispatch is ready
        // once NFC is switched on.
        if (nfcAdapter.isEnabled() == false) {
            String title = getResString(com.syneno.csb.R.string.default_alert_title);
            String message = getResString(com.syneno.csb.R.string.smart_opt_confirm_goto_nfc_setting);

            AlertHelper2.showConfirm(getContext(), title, message, new OpenSettingsDialogListener(this));
        }

        // The intent targets this fragment's own activity class with FLAG_ACTIVITY_SINGLE_TOP, so
        // a tag found while that activity is on top goes to the existing instance. Request code 0
        // with FLAG_UPDATE_CURRENT refreshes a matching PendingIntent instead of adding another.
        Intent nfcIntent = new Intent(getContext(), getActivity().getClass());
        nfcIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        pendingIntent = PendingIntent.getActivity(getContext(), 0, nfcIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        titleView = (TextView) view.findViewById(com.syneno.csb.R.id.tv_MainTitle);
        titleView.setText(getResString(com.syneno.csb.R.string.smart_opt_title));

        ImageView backView = view.findViewById(com.syneno.csb.R.id.iv_Back);
        backView.setOnClickListener(new ActionClickListener7(this));

        ImageView mapView = view.findViewById(com.syneno.csb.R.id.iv_SiteMap);
        mapView.setOnClickListener(new WzClickListener(this));
        if (AppConfig.showDialog) {
            mapView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Static accessor returning the given fragment's inherited host Navigator.
     */
    public static Navigator getContentHost(SmartOtpFragment obj) {
        return obj.host;
    }

    /**
     * Returns true only when the module exists, reports a connection, and select() returns true;
     * an exception from select() is logged and gives false.
     */
    private boolean selectCard() {
        boolean ret = false;
        if (otpModule != null && otpModule.isConnected()) {
            try {
                ret = otpModule.select();
            } catch (Exception e) {
                Logger2.logErrorTag(kr.co.cynenia.fpms.R.m("") + e.getLocalizedMessage());
            }
        }
        return ret;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(com.syneno.csb.R.layout.fragment_smart_otp, container, false);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger2.logDebug(this.getClass().getSimpleName() + R.m(""));
        if (nfcAdapter != null)
            nfcAdapter.enableForegroundDispatch(getActivity(), pendingIntent, null, null);

    }

    @Override
    public void onPause() {
        super.onPause();

        Logger2.logDebug(this.getClass().getSimpleName() + kr.co.cynenia.fpms.R.m(""));
        if (nfcAdapter != null)
            nfcAdapter.disableForegroundDispatch(getActivity());
    }

    /**
     * Handles one tag intent from start to finish. Most failures end with an alert or a return, so
     * no code is passed back in those cases.
     */
    public void handleTagIntent(Intent nfcIntent) {
        Logger2.logDebug(this.getClass().getSimpleName() + R.m(""));
        if (nfcIntent != null) {
            String action = nfcIntent.getAction();
            // Only the two fixed action strings are handled; any other intent is ignored.
            if (kr.co.cynenia.fpms.R.m("").equals(action) || R.m("").equals(action)) {
                // IsoDep.get returns null for tags without ISO-DEP support, in which case nothing
                // more happens.
                isoDep = IsoDep.get((Tag)nfcIntent.getParcelableExtra(kr.co.cynenia.fpms.R.m("")));
                if (isoDep != null) {
                    // The module gets the IsoDep before connect is tried. A failed connect is
                    // logged and the tag closed, and selectCard then decides whether to go on.
                    otpModule.setCardConnect(isoDep);
                    try {
                        isoDep.connect();
                    } catch (IOException e) {
                        Logger2.logErrorTag(R.m("") + e.getLocalizedMessage());
                        try {
                            isoDep.close();
                        } catch (IOException ex) {
                            Logger2.logErrorTag(kr.co.cynenia.fpms.R.m("") + ex.getLocalizedMessage());
                        }
                    }
                    Toast.makeText(getContext(), getResString(com.syneno.csb.R.string.smart_opt_connect_card), Toast.LENGTH_SHORT).show();
                    // A failed select ends handling without any message to the user.
                    if (selectCard() == false) {
                        return;
                    }

                    try {
                        // Status 2, 4, 5 and 6 each show their own message and stop, and 3 goes on
                        // to OTP generation. Any other value falls through to the final debug log
                        // with no message.
                        byte status = otpModule.getStatus();
                        Logger2.logDebug(R.m("") + status + kr.co.cynenia.fpms.R.m(""));
                        if (status == 2) {
                            String message = getResString(com.syneno.csb.R.string.smart_opt_alert_status_2);
                            AlertHelper2.showMessage(getContext(), getResString(com.syneno.csb.R.string.default_alert_title), message);
                            return;
                        } else if (status == 3) {
                            Logger2.logDebug(R.m(""));
                            try {
                                String otpType = argumentValue;

                                // Mutual authentication has to succeed before the user-PIN check
                                // and OTP generation; false shows the mutual-auth failure message.
                                boolean isMutualAuth = otpModule.mutualAuth();
                                if (isMutualAuth) {
                                    Logger2.logDebug(kr.co.cynenia.fpms.R.m(""));

                                    byte isUseUserPin = otpModule.getIsUseUserPin();
                                    // A value of 1 stops with the user-PIN message, and no OTP is
                                    // generated.
                                    if (isUseUserPin == 1) {
                                        String message = getResString(com.syneno.csb.R.string.smart_opt_alert_user_pin_set);
                                        AlertHelper2.showMessage(getContext(), getResString(com.syneno.csb.R.string.default_alert_title), message);
                                        return;
                                    }

                                    // Two-byte buffer handed to generateOtp; it is read, as hex,
                                    // only when the result is -1.
                                    byte[] outPosition = new byte[2];
                                    // Integer.valueOf throws NumberFormatException for a
                                    // non-numeric string, and the catch below turns that into the
                                    // disconnect toast.
                                    String challengeData = String.format(R.m(""), Integer.valueOf(kr.co.cynenia.fpms.R.m("")));
                                    int result = otpModule.generateOtp(otpType, false, challengeData, null, outPosition);
                                    // -1 is the failure value; any other int is formatted into the
                                    // OTP string.
                                    if (result != -1) {
                                        Logger2.logDebug(R.m(""));
                                        Toast.makeText(getContext(), getResString(com.syneno.csb.R.string.complete_task), Toast.LENGTH_SHORT).show();

                                        // Locale.US keeps the formatted digits ASCII on any device
                                        // locale.
                                        String otpValue = String.format(Locale.US, kr.co.cynenia.fpms.R.m(""), result);
                                        // The bundle carries the inherited targetIndex, the fixed
                                        // int 1025 and the OTP string; goBack takes it, then
                                        // onBackState(272) runs.
                                        Bundle result2 = new Bundle();
                                        result2.putInt(R.m(""), targetIndex);
                                        result2.putInt(kr.co.cynenia.fpms.R.m(""), 1025);
                                        result2.putString(R.m(""), otpValue);
                                        goBack(result2);
                                        onBackState(272);
                                    } else {
                                        String errorCode = bytesToHex(outPosition);
                                        // Only when the hex contains a fixed substring does the
                                        // user see an error, built from the last hex character;
                                        // otherwise the failure is silent.
                                        if (errorCode.contains(kr.co.cynenia.fpms.R.m(""))) {
                                            Character errorValue = Character.valueOf(errorCode.charAt(errorCode.length()-1));
                                            String message = String.format(getResString(com.syneno.csb.R.string.smart_opt_alert_otp_error), errorValue);
                                            AlertHelper2.showMessage(getContext(), getResString(com.syneno.csb.R.string.default_alert_title), message);
                                        }
                                    }
                                } else {
                                    String message = getResString(com.syneno.csb.R.string.smart_opt_alert_fail_mutual_auth);
                                    AlertHelper2.showMessage(getContext(), getResString(com.syneno.csb.R.string.default_alert_title), message);
                                }
                                // Every non-exception outcome of status 3 returns here. An
                                // exception shows the disconnect toast and falls through to the
                                // final debug log.
                                return;
                            } catch (Exception e) {
                                Toast.makeText(getContext(), getResString(com.syneno.csb.R.string.smart_opt_disconnect_card), Toast.LENGTH_SHORT).show();
                                Logger2.logErrorTag("" + e.getLocalizedMessage());
                            }
                        } else if (status == 4) {
                            String title = getResString(com.syneno.csb.R.string.default_alert_title);
                            String message = getResString(com.syneno.csb.R.string.smart_opt_alert_lock_status);
                            AlertHelper2.showMessage(getContext(), title, message);
                            return;
                        } else if (status == 5) {
                            String title = getResString(com.syneno.csb.R.string.default_alert_title);
                            String message = getResString(com.syneno.csb.R.string.smart_opt_alert_status_5);
                            AlertHelper2.showMessage(getContext(), title, message);
                            return;
                        } else if (status == 6) {
                            String message = getResString(com.syneno.csb.R.string.smart_opt_alert_status_6);
                            AlertHelper2.showMessage(getContext(), getResString(com.syneno.csb.R.string.default_alert_title), message);
                            return;
                        }
                    } catch (Exception e) {
                        // Exceptions from getStatus or the status branches outside the inner try
                        // are logged with their stack trace.
                        Log.e(getClass().getSimpleName(), R.m(""), e);
                    }
                    Logger2.logDebug("");
                }
            }
        }
    }

    /**
     * Converts each byte to base 16 from its unsigned value, so byte -1 becomes 255 and then "ff".
     * Values below 16 get a fixed prefix first, and the whole string is uppercased.
     */
    private String bytesToHex(byte[] bytes) {
        // Capacity of two characters per byte.
        StringBuffer buffer = new StringBuffer(bytes.length * 2);
        for (byte b: bytes) {
            if ((b & 0xFF) < 16)
                buffer.append(kr.co.cynenia.fpms.R.m(""));
            buffer.append(Long.toString(b & 0xFF, 16));
        }
        return buffer.toString().toUpperCase();
    }
}

/*
 * Runs a payment screen around a single WebView, tying its settings, navigation rules, JavaScript
 * dialogs and an NFilter keypad to the shared UBModule singleton and the MocaDAO store. onCreate
 * resolves views by resource name, registers a broadcast receiver that finishes the activity,
 * configures NFilter, then hands the WebView to UBModule through webViewSetting(0). onResume later
 * re-applies the settings and calls successResumeProcess. Push intents are normalised into one
 * JSONObject and turned into popups, page loads or deferred detail requests. A launch mode kept in
 * MocaDAO is read both when pages start and on resume, to choose which page to show or whether to
 * finish.
 */
package com.seldanex.android.ubpay.mubmodule;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.GeolocationPermissions;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.seldanex.android.ubpay.dao.MocaDAO;
import com.seldanex.android.ubpay.dto.ConvenienceItem;
import com.seldanex.android.ubpay.module.BarcodeModule;
import com.seldanex.android.ubpay.module.FinancialInstitutionManager;
import com.seldanex.android.ubpay.module.PushHandler;
import com.seldanex.android.ubpay.module.paymentDataObj;
import com.seldanex.android.ubpay.module.process.MocaProcessHandler;
import com.seldanex.android.ubpay.ui.MocaPopup;
import com.seldanex.android.ubpay.ui.MocaProgressDialog;
import com.seldanex.android.ubpay.util.MocaUtil;
import com.kt.wallet.acpos.utils.offer.vo.BankOfferCpnDcInfo;
import com.kt.wallet.acpos.utils.offer.vo.HeaderVO;
import com.melvivio.nfilter.NFilter;
import com.melvivio.nfilter.command.view.NFilterOnClickListener;
import com.melvivio.nfilter.command.view.NFilterTO;
import com.melvivio.nfilter.util.NFilterUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;
import java.util.NoSuchElementException;

import app.cert.SecureKeypad;
import app.cert.DialogHelper;
import app.cert.PhoneCrypto;
import app.cert.StringTable;
import app.cert.CertInfo2;
import app.cert.BuildFlags;
import app.cert.LogUtil;
import app.cert.IntentHelper;
import app.cert.DatePickedListener;
import app.cert.AppConfig;
import app.cert.UrlConstants;
import app.cert.AppStateManager;
import app.cert.RuntimeFlags;
import app.cert.UserStateCallback;
import app.cert.Labels;
import app.cert.TokenTable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements NFilterOnClickListener so keypad input arrives in onNFilterClick, which forwards it
 * into the current page through executeJS.
 */
public class UBMainActivity extends FragmentActivity implements NFilterOnClickListener {

	/**
	 * The one WebView that the page logic, key handling and NFilter callbacks all act on. It is
	 * looked up in onCreate and must exist before webViewSetting or onResume run, since both use
	 * it without a null check.
	 */
	private WebView _wv = null;
	private RelativeLayout _rl = null;
	/**
	 * Set to this in onCreate and used as a Context by the push and URL handlers; it is null
	 * before onCreate runs.
	 */
	public UBMainActivity self = null;

	public String STEREO_TAG = CertInfo2.lookup("");
	public MocaDAO m_dao = null;
	public MocaProgressDialog m_progressDlg = null;

	/**
	 * Static, so it outlives any single instance; onCreate sets it to false.
	 */
	public static boolean killed = true;
	public AppStateManager gdm;

	public BroadcastReceiver mBroadcastReceiver;
	public BroadcastReceiver br;

	public SecureKeypad secureKeypad = new SecureKeypad();

	public NFilter nfilter;

	/**
	 * Length at which onNFilterClick closes the keypad, parsed from the URL that opened it in
	 * shouldOverrideUrlLoading. It starts at 0 and keeps its last value from one field to the
	 * next.
	 */
	public int nFilterLen = 0;
	public String killFlag = null;
	/**
	 * Request code for the required-permission batch; onRequestPermissionsResult compares against
	 * it to choose between re-checking permissions and the camera branch.
	 */
	public static int permissionRequestCode = 0x88;
	public static int permissionRequestCodeCamera = 0x89;

	public RelativeLayout baseLayout;

	private AnimationDrawable _loadingAnimation;
	private ImageView _loadingImage;
	private LinearLayout _loadingBackground;
	/**
	 * Handles every message the same way and ignores its contents: it shows a long toast and
	 * finishes. The no-argument Handler binds to the Looper of the thread that constructs the
	 * activity.
	 */
	public Handler errorHd = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			DialogHelper.showToast(getApplicationContext(), DatePickedListener.lookup(""),
					Toast.LENGTH_LONG);
			finish();
		}
	};
	/**
	 * Behaves like errorHd but with a different toast text, for network failures.
	 */
	public Handler networkErrorHd = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			DialogHelper.showToast(getApplicationContext(), Labels.lookup(""),
					Toast.LENGTH_LONG);
			finish();
		}
	};
	/**
	 * Compared with each JavaScript confirm message; a match marks that confirm as the exit
	 * prompt, so either of its buttons ends the flow.
	 */
	public String str = StringTable.lookup("");
	public boolean isExit = false;

	public String mFieldName = null;
	public String mFieldName2 = null;

	/**
	 * Set to true in onPause, only for a registered user, and passed to successResumeProcess,
	 * where it suppresses the launch-mode dispatch unless the mode is 3.
	 */
	private boolean isPause = false;

	/**
	 * Wall-clock millis of the most recent onPageFinished; 0 until the first page completes.
	 */
	public long pageLoadedTime = 0L;

	/**
	 * Returns true right away on API 16 and above. On older devices it scans the device accounts
	 * for the first one whose type equals a looked-up value and returns whether that account's
	 * name is non-empty. With no match, the empty retunStr makes the result false.
	 */
	public static boolean checkAvailableGCM(Context context) {
		if (Integer.parseInt(Build.VERSION.SDK) >= 16)
			return true;
		Account[] accounts = AccountManager.get(context).getAccounts();
		String retunStr = "";
		for (int i = 0; i < accounts.length; i++) {
			if (CertInfo2.lookup("").equals(accounts[i].type)) {
				retunStr = accounts[i].name;
				return !retunStr.equals("");
			}
		}
		return !retunStr.equals("");
	}

	/**
	 * Handles push extras in two shapes. When a looked-up JSON-string extra is absent, separate
	 * extras are read one by one and repacked into a new JSONObject; otherwise that extra is
	 * parsed as JSON. In both shapes a button string is split around a separator into a text part
	 * and an image part. These are written back under their own keys before the JSON handler runs.
	 */
	private void processPush(Intent intent) {

		if (intent == null) return;

		LogUtil.info(StringTable.lookup(""));

		Bundle bundle = intent.getExtras();
		// An intent without extras carries no push, so there is nothing to repack.
		if (bundle == null) return;

		JSONObject pushData = null;
		if(bundle.getString(CertInfo2.lookup("")) == null) {
			String pushTid = bundle.getString(StringTable.lookup(""));
			String pushTitle = bundle.getString(CertInfo2.lookup(""));
			String pushContent = bundle.getString(StringTable.lookup(""));
			String pushUrl = bundle.getString(CertInfo2.lookup(""));
			String pushEventId = bundle.getString(StringTable.lookup(""));
			String pushEventTitle = bundle.getString(CertInfo2.lookup(""));
			String pushMsgId = bundle.getString(StringTable.lookup(""));
			String pushButtons = bundle.getString(CertInfo2.lookup(""));

			String pushButtonNameText = "";
			String pushButtonNameJpg = "";
			// The text part is everything before the separator. The image part is everything after
			// the first occurrence of the second separator, skipping one character. For a
			// 10-character content with the separator at index 3, the text gets indices 0 to 2 and
			// the image part 4 to 9. A null content leaves both parts empty, and so does a missing
			// separator, because indexOf gives -1 and substring(0, -1) throws.
			try {
				pushButtonNameText = pushContent.substring(0, pushContent.indexOf(StringTable.lookup("")));
				pushButtonNameJpg = pushContent.substring(pushContent.indexOf(CertInfo2.lookup("")) + 1);
			} catch (NullPointerException e) {
			} catch (IndexOutOfBoundsException e) {
			} catch (NoSuchElementException e) {
			}

			// JSONObject.put with a null value leaves the key absent, so the JSON handler's
			// optString calls return empty strings for missing extras.
			pushData = new JSONObject();
			try {
				pushData.put(StringTable.lookup(""), pushEventId);
				pushData.put(CertInfo2.lookup(""), pushTid);
				pushData.put(StringTable.lookup(""), pushUrl);
				pushData.put(CertInfo2.lookup(""), pushEventTitle);
				pushData.put(StringTable.lookup(""), pushButtonNameJpg);
				pushData.put(CertInfo2.lookup(""), pushButtonNameText);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {

			try {
				// If the extra is not valid JSON, pushData stays null and the JSON handler falls
				// through to its catch branch. If it parses but the button key is missing,
				// getString throws and the split parts are not written, though the parsed object
				// is still handed on.
				pushData = new JSONObject(bundle.getString(StringTable.lookup("")));
				String buttons = pushData.getString(CertInfo2.lookup(""));

				String buttonsArrText = "";
				String buttonsArrJpg = "";
				try {
					buttonsArrText = buttons.substring(0, buttons.indexOf(StringTable.lookup("")));
					buttonsArrJpg = buttons.substring(buttons.indexOf(CertInfo2.lookup("")) +1);
				} catch (NullPointerException e) {
					e.printStackTrace();
				} catch (IndexOutOfBoundsException e) {
					e.printStackTrace();
				} catch (NoSuchElementException e) {
					e.printStackTrace();
				}
				pushData.put(StringTable.lookup(""), buttonsArrJpg);
				pushData.put(CertInfo2.lookup(""), buttonsArrText);
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

		// Delegates to the JSON overload, which decides between a popup, a page load and a
		// deferred detail request.
		processPush(pushData);

		// Removes one extra after the payload has been handed on, so the intent no longer carries
		// it if it is read again.
		intent.removeExtra(StringTable.lookup(""));
	}

	/**
	 * Only intents carrying a specific extra replace the current intent and are processed at once.
	 * Others are ignored here, which leaves getIntent unchanged for successResumeProcess.
	 */
	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if(intent != null && intent.getStringExtra(StringTable.lookup("")) != null) {
			setIntent(intent);
			processPush(intent);
		}
	}

	/**
	 * Reads the stream line by line and joins the lines with no separator, so line breaks are
	 * dropped: "a\nb" becomes "ab". A read error returns whatever was collected so far, and the
	 * stream is closed in every case.
	 */
	private static String convertStreamToString(InputStream is) {
		BufferedReader reader = new BufferedReader(new InputStreamReader(
				is));
		StringBuilder sb = new StringBuilder();
		String line = null;
		try {
			while ((line = reader.readLine()) != null) {
				sb.append(line);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return sb.toString();
	}

	/**
	 * Turns a normalised push into one action. A first check re-applies launch mode 3 when it is
	 * already set, sets the scheme flag and reloads the WebView through webViewSetting(0).
	 * Otherwise the push type picks a popup or a page load. A push with no matching type falls
	 * back to its URL, then its TID, then its event ID. Any exception ends in the catch branch.
	 */
	private void processPush(JSONObject pushData) {
		try {
			String lp = pushData.optString(CertInfo2.lookup(""));
			// optString never returns null, so only the equality test decides this branch.
			if(lp != null && lp.equals("")) {
				if (m_dao.getLaunchMode() == 3) {
					m_dao.setLaunchMode(3);
					m_dao.setScheme(true);
					webViewSetting(0);
					return;
				}
			}
		}  catch (Exception e) {
			e.printStackTrace();
		}
		try {
			String pushTid = pushData.optString(StringTable.lookup(""));
			String pushEventId = pushData.optString(CertInfo2.lookup(""));
			String pushType = pushData.optString(StringTable.lookup(""));
			String pushUrl = pushData.optString(CertInfo2.lookup(""));
			String pushContent = pushData.optString(StringTable.lookup(""));
			String pushTitle = pushData.optString(CertInfo2.lookup(""));

			// For one build flavour, the title from the payload is replaced by a fixed looked-up
			// title.
			if (RuntimeFlags.buildFlavor.equals(StringTable.lookup(""))) {
				pushTitle = CertInfo2.lookup("");
			}
			LogUtil.debug(String.format(StringTable.lookup(""), pushData.toString()));
			LogUtil.debug(String.format(CertInfo2.lookup(""), pushTid, pushEventId, pushType, pushUrl));

			if(RuntimeFlags.buildFlavor.equals(StringTable.lookup(""))) {
				UBModule.getUBModule().loadURL(UrlConstants.url04);
			}

			// The popup's confirm listener depends on the flavour. In one flavour it dismisses the
			// popup and finishes the activity; in every other it loads url06 and dismisses.
			if (pushType.equals(CertInfo2.lookup(""))) {
				final MocaPopup mp = new MocaPopup();
				View.OnClickListener OnClickListener_check_before = null;
				if(RuntimeFlags.buildFlavor.equals(StringTable.lookup(""))) {
					OnClickListener_check_before = new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							mp.dismiss();
							UBMainActivity.this.finish();
						}
					};
				} else {
					OnClickListener_check_before = new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							UBModule.getUBModule().loadURL(UrlConstants.url06);
							mp.dismiss();
						}
					};
				}
				mp.init(this, pushTitle, pushContent, CertInfo2.lookup(""), OnClickListener_check_before, true);
			} else if (pushType.equals(StringTable.lookup(""))) {
				final MocaPopup mp = new MocaPopup();
				View.OnClickListener OnClickListener_check_before = null;
				if (RuntimeFlags.buildFlavor.equals(CertInfo2.lookup(""))) {
					OnClickListener_check_before = new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							mp.dismiss();
							UBMainActivity.this.finish();
						}
					};
				} else {
					OnClickListener_check_before = new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							UBModule.getUBModule().loadURL(UrlConstants.url06);
							mp.dismiss();
						}
					};
				}
				mp.init(this, pushTitle, pushContent, StringTable.lookup(""), OnClickListener_check_before, true);
			} else if (pushType.equals(CertInfo2.lookup(""))) {
				// Passes 100L as a second argument to loadURL along with the push URL.
				UBModule.getUBModule().loadURL(pushUrl, 100L);
			} else if (pushType.equals(StringTable.lookup(""))) {
				final MocaPopup mp = new MocaPopup();
				mp.init(this, pushTitle, pushContent, CertInfo2.lookup(""), new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						mp.dismiss();
					}
				}, true);

			} else if (pushType.equals(StringTable.lookup(""))) {
				final MocaPopup mp = new MocaPopup();
				// Stored in a field because the confirm listener runs later; loadEventUrl reads it
				// when the user taps confirm.
				eventUrl = RuntimeFlags.eventUrlBase + pushUrl;

				// Two-button popup: the first listener opens the event page, and the second only
				// dismisses, also finishing the activity for one flavour.
				mp.init(this, pushTitle, pushContent, CertInfo2.lookup(""),
						StringTable.lookup(""), new View.OnClickListener() {
							@Override
							public void onClick(View arg0) {
								loadEventUrl();
								mp.dismiss();
							}
						}, new View.OnClickListener() {
							@Override
							public void onClick(View arg0) {
								mp.dismiss();
								if(RuntimeFlags.buildFlavor.equals(paymentDataObj.lookup(""))) {
									UBMainActivity.this.finish();
								}
							}
						}, true);
			} else {
				// Fallback order when the type matches nothing: a non-empty URL wins, then a TID,
				// then an event ID containing a looked-up marker. With none of them present, the
				// push has no effect.
				if (!pushUrl.equals("")) {
					UBModule.getUBModule().loadURL(pushUrl);
				} else if(!pushTid.equals("")) {
					LogUtil.debug(CertInfo2.lookup(""));
					// For a registered user, launch mode 0 and the TID are stored first. One
					// second later (1000 ms, posted on the WebView) the started-push flag and the
					// TID are cleared and the detail for that TID is requested. Unregistered users
					// get url07 instead.
					if(MocaUtil.isRegisted(self)) {
						m_dao.setLaunchMode(0);
						m_dao.setTID(pushTid);
						_wv.postDelayed(new Runnable() {
							public void run() {
								m_dao.setStartedPush(false);
								m_dao.setTID("");
								UBModule.getUBModule().pushwaitDetailInfo(pushTid);
							}
						}, 1000L);
					} else {
						UBModule.getUBModule().loadURL(UrlConstants.url07);
					}
				} else if(!pushEventId.equals("")) {
					// Re-fetches the DAO instance before it is used on this path.
					m_dao = MocaDAO.getInstance(this);
					if(pushEventId.contains(StringTable.lookup(""))) {
						if(MocaUtil.isRegisted(self)) {
							m_dao.setLaunchMode(0);
							_wv.postDelayed(new Runnable() {
								public void run() {
									m_dao.setStartedPush(false);
									UBModule.getUBModule().pushwaitDetailInfo();
								}
							}, 1000L);
						} else {
							UBModule.getUBModule().loadURL(UrlConstants.url07);
						}
					}
				}
			}
		} catch (Exception e) {
			// Any failure in the push handling above lands here, including a null pushData.
			// Registered users get launch mode 1, which successResumeProcess maps to
			// checkWithdrawAuth; others are sent to url07.
			e.printStackTrace();
			if(MocaUtil.isRegisted(self)) {
				m_dao.setLaunchMode(1);
			} else {
				UBModule.getUBModule().loadURL(UrlConstants.url07);
			}
		}
	}

	/**
	 * Set-up order matters. Permissions are requested first, and the layout is inflated before any
	 * findViewById. The WebView must be found before webViewSetting(0), and NFilter is configured
	 * before a page can open the keypad.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		self = this;
		checkPermission(true);

		LogUtil.debug(CertInfo2.lookup(""));
		LogUtil.debug(StringTable.lookup("") + RuntimeFlags.packageName);

		UBModule.getUBModule().checkTestVersionPackage(this);

		// enableSlowWholeDocumentDraw must be called before any WebView is created, which is why
		// it comes before setContentView.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
			WebView.enableSlowWholeDocumentDraw();
		}

		setContentView(MocaUtil.getResourceIdByName(RuntimeFlags.packageName
				, CertInfo2.lookup(""), StringTable.lookup("")));
		int web_resid = -1;
		try {
			web_resid = MocaUtil.getResourceIdByName(RuntimeFlags.packageName
					, CertInfo2.lookup(""), StringTable.lookup(""));
		} catch (Exception e) {
		}
		LogUtil.debug(CertInfo2.lookup("") + String.valueOf(web_resid));
		// A zero id means the first name pair was not found, so a second resource name pair is
		// tried. A failed lookup in either try leaves the previous value in place.
		if (web_resid == 0) {
			try {
				web_resid = MocaUtil.getResourceIdByName(RuntimeFlags.packageName
						, StringTable.lookup(""), CertInfo2.lookup(""));
			} catch (Exception e) {
			}
			LogUtil.debug(StringTable.lookup("") + String.valueOf(web_resid));
		}
		_wv = (WebView) findViewById(web_resid);
		LogUtil.debug(CertInfo2.lookup("")
				+ (_wv == null ? StringTable.lookup("") : CertInfo2.lookup("")));

		// The splash views are resolved only when splash is enabled. showSplashScreen and
		// hideSplashScreen check the same flag, because these fields stay null otherwise.
		if (AppConfig.splashEnabled) {
			_loadingImage = (ImageView) findViewById(
					MocaUtil.getResourceIdByName(RuntimeFlags.packageName
							, StringTable.lookup(""), CertInfo2.lookup("")));
			_loadingImage.setImageResource(
					MocaUtil.getResourceIdByName(RuntimeFlags.packageName
							, StringTable.lookup(""), CertInfo2.lookup("")));
			_loadingAnimation = (AnimationDrawable) _loadingImage.getDrawable();

			_loadingBackground = (LinearLayout) findViewById(
					MocaUtil.getResourceIdByName(RuntimeFlags.packageName,
							StringTable.lookup(""), CertInfo2.lookup("")));
			_loadingBackground
					.setBackgroundResource(
							MocaUtil.getResourceIdByName(RuntimeFlags.packageName,
									StringTable.lookup(""), CertInfo2.lookup("")));
			showSplashScreen();
		}

		// Outside debug builds, FLAG_SECURE stops screenshots and screen recording of the window.
		if (!BuildFlags.debugMode) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
		}

		gdm = AppStateManager.get(this);
		// Moves the shared app state to 1 unless it is already 2.
		if (gdm.state() != 2) {
			gdm.setState(1);
		}
		m_dao = MocaDAO.getInstance(this);
		m_dao.setIsDestroy(false);
		m_progressDlg = new MocaProgressDialog(this);

		killed = false;
		gdm.setFlag(0);

		// Any matching broadcast finishes this activity; the receiver is unregistered in
		// onDestroy.
		br = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				UBMainActivity.this.finish();
			}
		};
		registerReceiver(br, new IntentFilter(StringTable.lookup("")));

		nfilter = new NFilter(this);
		// If NFilter rejects its configuration, a long toast is shown and set-up continues with
		// the partly configured keypad.
		try {

			nfilter.setPublicKey(CertInfo2.lookup(""));
			nfilter.setNumPadHeight(0.35f);
			nfilter.setPlainDataEnable(true);
		} catch (Exception e) {
			Toast.makeText(this, StringTable.lookup(""), Toast.LENGTH_LONG).show();
		}
		checkPhoneNumber();
		UBModule.getUBModule().checkNFCStart(this);
		// Hands the WebView to UBModule with state 0, then applies the WebView settings and
		// clients.
		webViewSetting(0);
		if (RuntimeFlags.buildFlavor.equals(CertInfo2.lookup(""))) {
			PushHandler.getInstance(this).setFcmPushToken();
		}
	}

	/**
	 * Configures the WebView and installs its Chrome and page clients. Page JavaScript, DOM
	 * storage and multiple windows are on, and the HTTP cache is bypassed. Text is pinned at a 16
	 * px default size with 100 percent zoom, and mixed content is blocked on Lollipop and above.
	 * onResume calls this again, so every setting here is re-applied on each resume.
	 */
	private void webViewSetting() {

		WebSettings s = _wv.getSettings();
		s.setJavaScriptEnabled(true);
		s.setCacheMode(WebSettings.LOAD_NO_CACHE);
		s.setUseWideViewPort(true);
		s.setDomStorageEnabled(true);
		s.setAllowContentAccess(true);
		s.setGeolocationEnabled(true);
		s.setDefaultFontSize(16);
		s.setTextZoom(100);
		// Needed for onCreateWindow below to be called when a page opens a new window.
		s.setSupportMultipleWindows(true);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			s.setSafeBrowsingEnabled(false);
		}
		_wv.getSettings().setJavaScriptEnabled(true);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			_wv.getSettings().setMixedContentMode(
					WebSettings.MIXED_CONTENT_NEVER_ALLOW);
		}
		_wv.setScrollContainer(false);
		_wv.setFocusable(true);
		_wv.setFocusableInTouchMode(true);
		_wv.requestFocus(View.FOCUS_DOWN);
		// Requests focus on touch down and up so that page input fields can take keyboard focus.
		// Returning false lets the WebView still handle the touch.
		_wv.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int what = event.getAction();
				switch (what) {
					case MotionEvent.ACTION_DOWN:
					case MotionEvent.ACTION_UP:
						if (!v.hasFocus())
							v.requestFocus();
				}
				return false;
			}
		});
		_wv.setWebChromeClient(new WebChromeClient() {
			// Shows page alerts as a native dialog. The JsResult and the dialog are registered
			// with UBModule while it is open and cleared when OK confirms, so UBModule can see
			// whether a page dialog is pending.
			@Override
			public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
				UBModule.getUBModule().setJsResult(result);
				AlertDialog alert = new AlertDialog.Builder(view.getContext()).setTitle(DatePickedListener.lookup(""))
						.setMessage(message)
						.setPositiveButton(android.R.string.ok,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										result.confirm();
										UBModule.getUBModule().setAlertDialog(null);
										UBModule.getUBModule().setJsResult(null);
									}
								}).create();

				UBModule.getUBModule().setAlertDialog(alert);
				alert.show();
				return true;

			}

			// Works like onJsAlert, but with confirm and cancel buttons. When the message equals
			// str, isExit is set. After either button resolves the JsResult, a posted task clears
			// isExit and calls finishAct(2, false); posting makes it run after the dialog callback
			// returns.
			@Override
			public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
				UBModule.getUBModule().setJsResult(result);
				if(UBMainActivity.this.str.equals(message))
					UBMainActivity.this.isExit = true;

				AlertDialog alert = new AlertDialog.Builder(view.getContext()).setTitle(BankOfferCpnDcInfo.lookup(""))
						.setMessage(message)
						.setPositiveButton(DatePickedListener.lookup(""),
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										result.confirm();
										UBModule.getUBModule().setAlertDialog(null);
										UBModule.getUBModule().setJsResult(null);

										if(UBMainActivity.this.isExit) {
											_wv.post(new Runnable(){
												public void run() {
													UBMainActivity.this.isExit = false;
													UBModule.getUBModule().finishAct(2, false);
												}
											});
										}
									}
								}).setNegativeButton(BankOfferCpnDcInfo.lookup(""),
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										result.cancel();
										UBModule.getUBModule().setAlertDialog(null);
										UBModule.getUBModule().setJsResult(null);

										if(UBMainActivity.this.isExit) {
											_wv.post(new Runnable(){
												public void run() {
													UBMainActivity.this.isExit = false;
													UBModule.getUBModule().finishAct(2, false);
												}
											});
										}
									}
								}).create();

				UBModule.getUBModule().setAlertDialog(alert);
				alert.show();
				return true;

			}

			// Grants geolocation to every requesting origin without asking; the false third
			// argument means the grant is not retained.
			@Override
			public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
				super.onGeolocationPermissionsShowPrompt(origin, callback);
				callback.invoke(origin, true, false);
			}

			// Creates a child WebView inside the current one and hands it back through the
			// WebViewTransport. sendToTarget delivers the message, so the page's new window loads
			// in that child.
			@Override
			public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
				WebView newWeb = new WebView(UBMainActivity.this);
				view.addView(newWeb);
				((WebView.WebViewTransport)resultMsg.obj).setWebView(newWeb);
				resultMsg.sendToTarget();
				return true;
			}

			@Override
			public void onCloseWindow(WebView window) {
				super.onCloseWindow(window);
			}

			@Override
			public void onPermissionRequest(PermissionRequest request) {
				super.onPermissionRequest(request);
			}
		});

		_wv.setWebViewClient(new WebViewClient() {
			// The checks run in a fixed order and several return early, so reordering them changes
			// which rule wins. Returning true stops the WebView from loading the URL; returning
			// false or falling through to super lets it load.
			@SuppressLint("NewApi")
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {

				if(RuntimeFlags.buildFlavor.equals(TokenTable.lookup(""))) {
					// When both the page being left and the target contain url01 and the
					// institution list is not empty, onResume is invoked directly to re-run the
					// resume flow.
					if(view.getUrl().contains(UrlConstants.url01) && url.contains(UrlConstants.url01)) {
						if(!FinancialInstitutionManager.getInstance().isEmpty()) {
							UBMainActivity.this.onResume();
						}
					}
				}

				// For one flavour, a URL with a looked-up marker triggers a load of url02, after
				// which false is returned.
				if (RuntimeFlags.buildFlavor.equals(HeaderVO.lookup("")) &&
						url.contains(TokenTable.lookup(""))) {
					view.loadUrl(UrlConstants.url02);
					return false;
				}

				// Shows the splash and loads url03. There is no return, so the checks below still
				// run for this URL.
				if (url.startsWith(HeaderVO.lookup(""))) {
					showSplashScreen();

					LogUtil.event(TokenTable.lookup(""));
					_wv.loadUrl(UrlConstants.url03);
				}

				// Rebuilds the URL with a device token. The kept slice starts four characters
				// after the first marker and ends just past the last other marker, and the token
				// is appended after a looked-up key. With the first marker at index 10 and the
				// last other marker at 40, characters 14 to 40 are kept.
				if (url.contains(HeaderVO.lookup(""))) {
					String sn = DatePickedListener.buildToken(self);
					String rslt = url.substring(
							url.indexOf(TokenTable.lookup("")) + 4,
							url.lastIndexOf(HeaderVO.lookup("")) + 1);

					view.loadUrl(rslt + TokenTable.lookup("") + sn);
					return true;
				}

				// URLs with a mail marker open an external app chosen by package and MIME type,
				// with the tag removed from the URL and the rest passed as an extra. A failure to
				// start that app is only logged.
				try {

					HeaderVO.lookup("");

					String mailTag = TokenTable.lookup("");
					if (url.contains(HeaderVO.lookup(""))) {
						String mailTo = url.replace(mailTag, "");
						Intent it = new Intent(HeaderVO.lookup(""));
						it.setPackage(
								TokenTable.lookup(""));
						it.setType(HeaderVO.lookup(""));
						it.putExtra(TokenTable.lookup(""), mailTo);
						startActivity(it);
						return true;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Shows the text after the first separator as a yes/no prompt, and yes starts an
				// intent with the original URL as data. True is returned even when no prompt is
				// shown, so the WebView never loads this URL itself.
				if (url.startsWith(HeaderVO.lookup(""))) {
					final String[] parm = (url == null)?null:url.split(TokenTable.lookup(""));
					if(parm != null && parm.length > 1) {
						new AlertDialog.Builder(self)
								.setTitle(HeaderVO.lookup(""))
								.setMessage(parm[1])
								.setPositiveButton(android.R.string.yes,
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												Intent intent = new Intent(
														ConvenienceItem.lookup(""));
												intent.setData(Uri.parse(url));
												startActivity(intent);
											}
										}).setNegativeButton(android.R.string.no, null).show();
					}
					return true;
				}
				// When NFilter claims the URL, the digits between the length tag and the next end
				// marker become nFilterLen; if that text is 6, nFilterLen becomes 6. A missing end
				// marker or non-numeric text throws, and the catch returns true, so the URL is
				// still consumed.
				try {
					if (nfilter.setOnViewNFilter(view, url, 1)) {
						final String tag = TokenTable.lookup("");
						int filterpos = url.indexOf(tag);
						if (filterpos > -1) {
							int filterendpos = url.indexOf(HeaderVO.lookup(""), filterpos);
							String filter = url.substring(filterpos + tag.length(), filterendpos);
							nFilterLen = Integer.parseInt(filter);
						}
						return true;
					}
				} catch (Exception e) {
					e.printStackTrace();
					return true;
				}
				// URLs with either of two prefixes are loaded explicitly and then fall through to
				// the later checks.
				try {
					if (url.startsWith(TokenTable.lookup("")) || url.startsWith(HeaderVO.lookup(""))) {
						view.loadUrl(url);
					}
				} catch (Exception e) {
					e.printStackTrace();
					return true;
				}
				// This prefix acts as a back command: the URL is logged and UBModule.backPress
				// runs instead of a page load.
				if (url.startsWith(TokenTable.lookup(""))) {
					MocaUtil.SlogD(HeaderVO.lookup("") + url);
					UBModule.getUBModule().backPress();
				return true;
				}
				return super.shouldOverrideUrlLoading(view, url);
			}

			// Records the finish time and URL and sets the page flag: 1 for marked pages, or 0
			// otherwise, in which case the barcode state is also released. It then schedules the
			// splash to hide.
			@Override
			public void onPageFinished(WebView view, String url) {
				LogUtil.page(TokenTable.lookup("") + url + HeaderVO.lookup(""));
				super.onPageFinished(view, url);

				pageLoadedTime = System.currentTimeMillis();
				isPageLoadFinish = true;
				UBModule.getUBModule().setCurrentUrl(url);
				AppStateManager manager = AppStateManager.get(UBMainActivity.this);
				if(url.contains(TokenTable.lookup(""))) {
					manager.setPageFlag(1);
				} else {
					BarcodeModule.getInstance(UBMainActivity.this).checkSgateAndRealease();
					manager.setPageFlag(0);
				}
				// url03 and url04 keep the splash up. For other pages, isShowSplash is cleared and
				// checked again after splashDelayMs. If another page started in between,
				// onPageStarted has set it back to true and the splash stays.
				if(!url.equals(UrlConstants.url03) && !url.equals(UrlConstants.url04)) {
					isShowSplash = false;
					new Handler().postDelayed(new Runnable() {
						public void run() {
							if(!isShowSplash) {
								hideSplashScreen();
							}
						}
					}, AppConfig.splashDelayMs);
				}
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				// For one flavour, any load error replaces the page with a fixed looked-up URL.
				if(RuntimeFlags.buildFlavor.equals(TokenTable.lookup(""))) {
					view.loadUrl(HeaderVO.lookup(""));
				}
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				isPageLoadFinish = false;
				showSplashScreen();
				LogUtil.debug(HeaderVO.lookup("") + url);
				UBModule mUBM = UBModule.getUBModule();
				// getCurrentUrl still holds the last finished page here, since setCurrentUrl runs
				// only in onPageFinished, so the url20 check looks at the page being left.
				if(mUBM.getCurrentUrl().contains(UrlConstants.url20)) {
					mUBM.setOffLight();
				}

				// For one flavour, page starts can finish the activity. url04 is let through,
				// marked URLs load url02 and finish, and url02 is checked against the launch mode.
				if(RuntimeFlags.buildFlavor.equals(TokenTable.lookup(""))) {
					if (url.equals(UrlConstants.url04)) {
						LogUtil.info(HeaderVO.lookup(""));
						return;
					} else if (url.contains(TokenTable.lookup("")) || url.contains(HeaderVO.lookup(""))) {
						mUBM.loadURL(UrlConstants.url02);
						final String beforeURL = UrlConstants.url02;
						finish();
						return;
					} else if (url.contains(UrlConstants.url02)) {
						LogUtil.debug(TokenTable.lookup(""));
						int launchMode = m_dao.getLaunchMode();
						// The listed modes finish only when the last finished page contains url02
						// or another listed page; otherwise they break and the load continues.
						// Mode 12 loads url02 again, and any other mode finishes. For example,
						// with mode 10 and a last page containing url06, the activity finishes.
						switch(launchMode) {
							case -2147483647:
							case 10:
							case 4:
							case 5:
							case 65537:
							case 65538:
							case 65539:
							case 65540:
							case 65542:
								if(mUBM.getCurrentUrl().contains(UrlConstants.url02) ||
										mUBM.getCurrentUrl().contains(HeaderVO.lookup("")) ||
										mUBM.getCurrentUrl().contains(TokenTable.lookup("")) ||
										mUBM.getCurrentUrl().contains(HeaderVO.lookup("")) ||
										mUBM.getCurrentUrl().contains(UrlConstants.url06) ||
										mUBM.getCurrentUrl().contains(UrlConstants.url24) ||
										mUBM.getCurrentUrl().contains(UrlConstants.url25) ||
										mUBM.getCurrentUrl().contains(UrlConstants.url26) ||
										mUBM.getCurrentUrl().contains(UrlConstants.url27)) {
									finish();
									return;
								}
								break;
							case 12:
								mUBM.loadURL(UrlConstants.url02);
								return;
							default :
								finish();
								return;
						}

					}
				}
			}
		});
		// Remote debugging of page content is enabled only in debug builds, on KitKat and above.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			WebView.setWebContentsDebuggingEnabled(BuildFlags.debugMode);
		}
	}
	/**
	 * On versions above Lollipop, counts the required permissions that are denied; one permission
	 * is counted only for two flavours. With req set and a count above zero, all required
	 * permissions are requested. Returns true only for a count of zero. On Lollipop and below the
	 * count stays 0, so the result is always true.
	 */
	private boolean checkPermission(boolean req) {
		int ret = 0;
		if(Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
			for(String perm :requiredPermissions) {
				if(!(RuntimeFlags.buildFlavor.equals(StringTable.lookup(""))
						|| RuntimeFlags.buildFlavor.equals(CertInfo2.lookup("")))
						&& perm.equals(StringTable.lookup(""))) {
				} else {
					if(ContextCompat.checkSelfPermission(this, perm) == PackageManager.PERMISSION_DENIED) {
						ret++;
					}
				}
			}
		}
		LogUtil.trace(CertInfo2.lookup(""), StringTable.lookup("") + ret);
		if(ret > 0 && req) requestPermissions();
		LogUtil.trace(CertInfo2.lookup(""), StringTable.lookup("") + ret);
		return (ret == 0)?true:false;
	}
	private boolean checkPermission() {
		return checkPermission(false);
	}

	/**
	 * For the main batch, any permission still denied finishes the activity; the re-check passes
	 * false, so it does not ask again. For the camera codes only the first result counts: granted
	 * opens the QR reader, and denied finishes the activity for two flavours. An empty result
	 * array does nothing.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if(requestCode == permissionRequestCode) {
			if(!checkPermission()) finish();
		} else if(requestCode == permissionRequestCodeCamera || requestCode == 213) {
			if(grantResults.length > 0) {
				if(grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					UBModule.getUBModule().goQrCode();
				} else {
					if(RuntimeFlags.buildFlavor.equals(StringTable.lookup(""))
							|| RuntimeFlags.buildFlavor.equals(CertInfo2.lookup(""))) {
						UBMainActivity.this.finish();
					}
				}
			}
		}
	}
	/**
	 * The first entry is chosen by SDK level, R and above versus older. checkPermission reads this
	 * array; as an instance initialiser it is filled before onCreate runs.
	 */
	private String[] requiredPermissions = new String[] {
			Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
					?CertInfo2.lookup(""):StringTable.lookup("")
			, CertInfo2.lookup(""), StringTable.lookup("")
			, CertInfo2.lookup(""), StringTable.lookup("")
	};
	private String[] optionalPermissions = new String[] {
			CertInfo2.lookup("")
			, StringTable.lookup("")
	};

	/**
	 * Requests every required permission at once under permissionRequestCode, whether or not some
	 * are already granted.
	 */
	public void requestPermissions() {
		ActivityCompat.requestPermissions(this, requiredPermissions, permissionRequestCode);
	}

	/**
	 * Marks the pause only for registered users; the next onResume uses it to route through
	 * checkUserState.
	 */
	@Override
	public void onPause() {
		LocalBroadcastManager.getInstance(this).unregisterReceiver(mBroadcastReceiver);

		if(MocaUtil.isRegisted(this))
			isPause = true;		
		super.onPause();
	}

	public NFilter getNFilter() {
		return nfilter;
	}

	public boolean isPageLoadFinished() { return isPageLoadFinish; }

	/**
	 * Request 4097 forwards the result code and data to UBModule whatever the result, then sets
	 * launch mode 11. onActivityResult runs before onResume, and successResumeProcess resets 11 to
	 * 0 when its dispatch runs.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		if (requestCode == 4097) {
			if(resultCode == Activity.RESULT_OK) {
				UBModule.getUBModule().onArsActivityResult(resultCode, intent);
			} else {
				UBModule.getUBModule().onArsActivityResult(resultCode, intent);
			}
			m_dao.setLaunchMode(11);
		}
	}

	/**
	 * Every exit path runs through here. Both the static and the stored launch modes are reset to
	 * -1, UBModule is told to finish, and overridePendingTransition(0, 0) suppresses the close
	 * animation. m_dao is null if finish runs before onCreate sets it, hence the check.
	 */
	@Override
	public void finish() {
		LogUtil.print(CertInfo2.lookup(""), StringTable.lookup(""));

		UBModule.launchMode = -1;
		if(m_dao != null)
			m_dao.setLaunchMode(-1);

		UBModule.getUBModule().finish();
		super.finish();
		overridePendingTransition(0, 0);
	}

	/**
	 * Lets NFilter react to the new configuration before the superclass handles it.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		nfilter.configurationChanged();
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * UBModule loads the WebView with the given state before hardware layering and the settings
	 * are applied.
	 */
	private void webViewSetting(int state) {

		UBModule.getUBModule().load(this, _wv, state);

		_wv.setLayerType(View.LAYER_TYPE_HARDWARE, null);

		webViewSetting();
	}

	/**
	 * A registered user returning from a pause goes through checkUserState first, and
	 * successResumeProcess runs in its callback. Otherwise the settings and the JavaScript
	 * interface are re-applied. Then a registered user with an empty institution list also goes
	 * through checkUserState, and everyone else reaches successResumeProcess directly. isPause is
	 * read when the callback fires, not when it is created.
	 */
	@Override
	public void onResume() {
		super.onResume();
		LogUtil.debug(CertInfo2.lookup(""));
		LogUtil.debug(StringTable.lookup("") + _wv.getSettings().getJavaScriptEnabled());
		if (isPause && MocaUtil.isRegisted(this)) {
			UBModule.getUBpayModuleInstance()
					.checkUserState(new UserStateCallback() {
						@Override
						public void execute() {
							successResumeProcess(isPause);
						}
					});
		} else {
			webViewSetting();
			UBModule.getUBpayModuleInstance().setJavascriptInterface(_wv);
			LogUtil.debug(CertInfo2.lookup("") + _wv.getSettings().getJavaScriptEnabled());
			if(MocaUtil.isRegisted(this) && FinancialInstitutionManager.getInstance().isEmpty()) {
				UBModule.getUBpayModuleInstance()
						.checkUserState(new UserStateCallback() {
							@Override
							public void execute() {
								successResumeProcess(isPause);
							}
						});
			} else {
				successResumeProcess(isPause);
			}
		}
	}

	/**
	 * Once a serial number of two or more characters is stored, keeps the stored phone number in
	 * the expected form. If no number is stored, it reads the SIM's line number, rewrites its
	 * prefix and stores it. An absent SIM stores nothing, and a null line number stores an empty
	 * string. A stored value longer than 11 characters is encoded with PhoneCrypto, using the
	 * serial's last 8 characters as the seed; a 10-character serial gives characters 2 to 9. Every
	 * exception is swallowed.
	 */
	public void checkPhoneNumber() {
		try {
			String securityEnc = m_dao.getPhoneNumber();
			String securityDec = m_dao.getSerialNumber();
			if (securityDec.length() > 1) {
				if (securityEnc.length() < 2 || securityEnc.equals("")) {
					TelephonyManager tManager = (TelephonyManager) getSystemService(StringTable.lookup(""));
					if (tManager.getSimState() != TelephonyManager.SIM_STATE_ABSENT) {
						String phoneNumber = "";
						if (tManager.getLine1Number() != null) {
							phoneNumber = tManager.getLine1Number();

							if (phoneNumber.startsWith(CertInfo2.lookup(""))) {
								// replaceFirst treats its first argument as a regular expression.
								phoneNumber = phoneNumber.substring(1).replaceFirst(StringTable.lookup(""), CertInfo2.lookup("")).trim();
							} else if (phoneNumber.startsWith(StringTable.lookup(""))) {
								phoneNumber = phoneNumber.substring(1).replaceFirst(CertInfo2.lookup(""), StringTable.lookup("")).trim();
							} else if (phoneNumber.startsWith(CertInfo2.lookup(""))) {
								phoneNumber = phoneNumber.substring(1).replaceFirst(StringTable.lookup(""), CertInfo2.lookup("")).trim();
							} else if (phoneNumber.startsWith(StringTable.lookup(""))) {
								phoneNumber = phoneNumber.substring(1).replaceFirst(CertInfo2.lookup(""), StringTable.lookup("")).trim();
							} else if (phoneNumber.startsWith(CertInfo2.lookup(""))) {
								phoneNumber = phoneNumber.replaceFirst(StringTable.lookup(""), CertInfo2.lookup("")).trim();
							} else if (phoneNumber.startsWith(StringTable.lookup(""))) {
								phoneNumber = phoneNumber.replaceFirst(CertInfo2.lookup(""), StringTable.lookup("")).trim();
							} else if (phoneNumber.startsWith(CertInfo2.lookup(""))) {
								phoneNumber = phoneNumber.replaceFirst(StringTable.lookup(""), CertInfo2.lookup("")).trim();
							} else if (phoneNumber.startsWith(StringTable.lookup(""))) {
								phoneNumber = phoneNumber.replaceFirst(CertInfo2.lookup(""), StringTable.lookup("")).trim();
							}
						}
						String asc = phoneNumber;
						m_dao.setPhoneNumber(asc);
					}
				} else if (securityEnc.startsWith(CertInfo2.lookup(""))) {
				} else if (securityEnc.length() > 11) {
					String phoneNumber = securityEnc;
					String seed = securityDec.substring(securityDec.length()
							- 8);
					String asc = PhoneCrypto.encode(seed, phoneNumber);
					m_dao.setPhoneNumber(asc);
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Looks at up to four running tasks. It reports true when any of them has a top activity with
	 * a package name and RuntimeFlags.packageName equals a looked-up value.
	 */
	private Boolean isRunningActivity(Context context) {
		boolean isActivityFound = false;

		ActivityManager activityManager = (ActivityManager) context.getApplicationContext().getSystemService(CertInfo2.lookup(""));

		List<ActivityManager.RunningTaskInfo> runningTaskList = activityManager.getRunningTasks(4);

		for (ActivityManager.RunningTaskInfo runningTask : runningTaskList) {
			if (runningTask.topActivity != null && runningTask.topActivity.getPackageName() != null) {
				if(RuntimeFlags.packageName.equals(StringTable.lookup(""))) {
					isActivityFound = true;
				}
			}
		}
		return isActivityFound;
	}
	/**
	 * Cleared in onPageStarted, set in onPageFinished, and exposed through isPageLoadFinished.
	 */
	private boolean isPageLoadFinish = false;
	/**
	 * Resumes WebView timers, which pause and resume for all WebViews in the process. It then
	 * handles the pending intent and dispatches on the launch mode. setIntent(null) keeps the same
	 * push or NFC action from running again on the next resume.
	 */
	private void successResumeProcess(boolean isPause) {
		_wv.resumeTimers();
		Intent intent = getIntent();
		if(intent != null) {
			String action = intent.getAction();
			if(action != null) {
				// NFC payment actions are handed to the NFC flow, anything else is treated as a push
				if (action.equals(StringTable.lookup(""))
						|| action.equals(CertInfo2.lookup(""))
						|| action.equals(StringTable.lookup(""))) {
					try {
						UBModule.getUBModule().processNfcPayment(this, IntentHelper.parse(intent));
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					processPush(intent);
				}
				setIntent(null);
			} else if (RuntimeFlags.buildFlavor.equals(CertInfo2.lookup(""))) {
				if (intent.getStringExtra(StringTable.lookup("")) == null)
					;
				else {
					processPush(intent);
					return;
				}
			} else if (RuntimeFlags.buildFlavor.equals(CertInfo2.lookup("")) || RuntimeFlags.buildFlavor.equals(StringTable.lookup(""))) {
				processPush(intent);
				setIntent(null);
			}
		}

		int launchMode = m_dao.getLaunchMode();
		// The dispatch runs only for registered users, and only when not paused or when the mode
		// is 3. For example, the first resume after launch with mode 10 loads url15, while a
		// resume after a pause with mode 10 does nothing.
		if (isPause && launchMode != 3) ; else {
			if (MocaUtil.isRegisted(this)) {
				// For this flavour, an empty institution list sends the user to url01 and records
				// mode 65541. The four listed modes are exempt and keep their own pages.
				if (RuntimeFlags.buildFlavor.equals(CertInfo2.lookup(""))
						&& FinancialInstitutionManager.getInstance().isEmpty()
						&& launchMode != 65540
						&& launchMode != 65542
						&& launchMode != 65544
						&& launchMode != 65543) {
					LogUtil.info(StringTable.lookup(""));
					LogUtil.info(CertInfo2.lookup("") + launchMode);
					UBModule.getUBModule().loadURL(UrlConstants.url01);
					UBModule.getUBModule().setLaunchMode(65541);
					LogUtil.info(StringTable.lookup(""));
				} else if (launchMode == 0) {
					if(intent != null && intent.getStringExtra(CertInfo2.lookup("")) != null) {
						_wv.postDelayed(new Runnable() {
							public void run() {
								UBModule.getUBModule().pushwaitDetailInfo();
							}}, 100L);
					}
				} else if (launchMode == 1) {
					UBModule.getUBModule().checkWithdrawAuth();
				} else if (launchMode == 5) {
					UBModule.getUBModule().launchQrCodeReader();
				} else if (launchMode == 10) {
					UBModule.getUBModule().loadURL(UrlConstants.url15);
				} else if (launchMode == 4) {
					UBModule.getUBModule().processSchemePayment();
				} else if (launchMode == 3) {
					UBModule.getUBModule().loadURL(UrlConstants.url17);
				} else if (launchMode == 65537) {
					UBModule.getUBModule().loadURL(UrlConstants.url06);
				} else if (launchMode == 65538) {
					UBModule.getUBModule().loadURL(UrlConstants.url24);
				} else if (launchMode == 65539) {
					UBModule.getUBModule().loadURL(UrlConstants.url25);
				} else if (launchMode == 65540) {
					UBModule.getUBModule().loadURL(UrlConstants.url26);
				} else if (launchMode == 65542) {
					UBModule.getUBModule().loadURL(UrlConstants.url27);
				} else if (launchMode == 65541) {
					LogUtil.info(StringTable.lookup(""));
					if(RuntimeFlags.buildFlavor.equals(CertInfo2.lookup("")) && FinancialInstitutionManager.getInstance().isEmpty()) {
						UBModule.getUBModule().loadURL(UrlConstants.url16);
					} else {
						UBModule.getUBModule().loadURL(UrlConstants.url12);
					}
				} else if (launchMode == 65543) {
					UBModule.getUBModule().loadURL(UrlConstants.url05);
				} else if (launchMode == 65544) {
					UBModule.getUBModule().loadURL(UrlConstants.url18);
				} else if (launchMode == 11) {
					// Mode 11 comes from onActivityResult and is reset to 0 here without loading a
					// page.
					m_dao.setLaunchMode(0);
				} else if (launchMode == -2147483647) {
					_wv.postDelayed(
							new Runnable() {
								public void run() {
									UBModule.getUBModule().pushwaitDetailInfo();
								} } ,100L);
				} else if (launchMode == -1879113728) {
					finish();
				}
			}
		}
	}

	/**
	 * Ignores an empty event URL, which is the field's value until an event push sets it.
	 */
	private void loadEventUrl() {
		if(eventUrl != null && !eventUrl.equals("")) {
			UBModule.getUBModule().loadURL(eventUrl);
		}
	}
	private String eventUrl = "";

	/**
	 * Sets isShowSplash, which the delayed task in onPageFinished checks before hiding the splash.
	 */
	public void showSplashScreen() {
		if(AppConfig.splashEnabled) {
			isShowSplash = true;
			_loadingBackground.setVisibility(View.VISIBLE);
			_loadingImage.setVisibility(View.VISIBLE);
			_loadingAnimation.start();
		}
	}
	public void hideSplashScreen() {
		if(AppConfig.splashEnabled) {
			isShowSplash = false;
			_loadingBackground.setVisibility(View.GONE);
			_loadingImage.setVisibility(View.GONE);
			_loadingAnimation.stop();
		}
	}
	public boolean isShowSplash = false;
	/**
	 * When NFilter's close call returns false, the page is told about mFieldName and false is
	 * returned. Otherwise a script runs and back is consumed. A script result different from a
	 * looked-up value triggers UBModule.backPress, and a matching result runs a reset script.
	 * Below KitKat the script is loaded as a URL with no result, so backPress is not reached
	 * there.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		LogUtil.debug(StringTable.lookup("")+keyCode);
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(!nfilter.nFilterClose(View.GONE)) {
				executeJS(_wv, CertInfo2.lookup(""),
						StringTable.lookup("") + mFieldName + CertInfo2.lookup("") );
				return false;
			} else {
				String clearJS = StringTable.lookup("");
				if(_wv != null) {
					if(Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
						_wv.loadUrl(clearJS.toString());
					} else {
						_wv.evaluateJavascript(clearJS.toString(), new ValueCallback<String>() {
							@Override
							public void onReceiveValue(String s) {
								if(!s.equals(StringTable.lookup(""))) {
									UBModule.getUBModule().backPress();
									return;
								}
								String resetJS = MocaProcessHandler.lookup("");
								if(Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
									_wv.loadUrl(resetJS.toString());
								} else {
									_wv.evaluateJavascript(resetJS.toString(), new ValueCallback<String>() {
										@Override
										public void onReceiveValue(String s) {
										}
									});
								}
							}
						});
					}
				}
				return true;
			}
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * Pushes keypad events into the page. Three focus codes close the keypad and notify the page
	 * for the current field. Otherwise, with plain data, a script sets the field's plain and dummy
	 * values, or the plain length minus one for two named fields. Without plain data, a
	 * field-specific script runs instead. Once the typed length equals nFilterLen, the keypad
	 * closes.
	 */
	@Override
	public void onNFilterClick(NFilterTO data) {
		LogUtil.debug(StringTable.lookup(""), CertInfo2.lookup("")
				+ new String(data.getFieldName()) + data.getPlainLength());

		// mFieldName keeps the last field so that the back-key handler can notify the page about
		// it.
		mFieldName = null;
		String fieldNm = new String(data.getFieldName());
		mFieldName = fieldNm;
		if(data.getFocus() == 660169175562888022L) {
			LogUtil.debug(StringTable.lookup(""),
					CertInfo2.lookup("")
					+ data.getFocus() + nfilter.isNFilterViewVisibility());
			nfilter.nFilterClose(View.GONE);
			executeJS(_wv, StringTable.lookup(""), CertInfo2.lookup("") + fieldNm
					+ StringTable.lookup("") );
			return;
		} else if(data.getFocus() == 7265331176354107495L) {
			LogUtil.debug(CertInfo2.lookup(""), StringTable.lookup("") + data.getFocus());
			nfilter.nFilterClose(View.GONE);
			executeJS(_wv, CertInfo2.lookup("")
					, StringTable.lookup("") + fieldNm
							+ CertInfo2.lookup(""));
			return;
		} else if(data.getFocus() == -5743565934200411539L) {
			nfilter.nFilterClose(View.GONE);
			executeJS(_wv, StringTable.lookup(""), CertInfo2.lookup("") + fieldNm
					+ StringTable.lookup("") );
			return;
		}

		if (data.getPlainData() != null) {
			StringBuffer setF = new StringBuffer();

			if(!(CertInfo2.lookup("").equals(fieldNm) || StringTable.lookup("").equals(fieldNm))){
				setF.append(CertInfo2.lookup("")).append(StringTable.lookup("")).append(CertInfo2.lookup("")).append(fieldNm).append(StringTable.lookup("")).append(data.getPlainData()).append(CertInfo2.lookup("")).append(StringTable.lookup(""));
				setF.append(CertInfo2.lookup(""));
				setF.append(fieldNm);
				setF.append(StringTable.lookup(""));
				setF.append(data.getDummyData());
				setF.append(CertInfo2.lookup(""));
				setF.append(StringTable.lookup(""));
				setF.append(CertInfo2.lookup(""));
			} else {
				LogUtil.debug(CertInfo2.lookup(""), StringTable.lookup("") + new String(data.getFieldName()) + CertInfo2.lookup("") + data.getPlainLength());
				setF.append(StringTable.lookup("")).append(CertInfo2.lookup("")).append(StringTable.lookup("")).append(fieldNm).append(CertInfo2.lookup("")).append(data.getPlainData()).append(StringTable.lookup("")).append(CertInfo2.lookup(""));
				setF.append(StringTable.lookup(""));
				setF.append(fieldNm);
				setF.append(CertInfo2.lookup(""));
				setF.append(data.getPlainLength() - 1);
				setF.append(StringTable.lookup(""));
				setF.append(CertInfo2.lookup(""));
				setF.append(StringTable.lookup(""));
			}

			executeJS(_wv, setF.toString(), null);
			// The bytes returned by nSaferDecryptWithBase64 are overwritten with zeros before the
			// reference is dropped, so the array no longer holds them.
			byte[] bytePlain = NFilterUtils.getInstance().nSaferDecryptWithBase64(data.getPlainData());
			int i=0;
			while (i < bytePlain.length)
				bytePlain[i++] = (byte) 0x00;
			bytePlain = null;
			setF = null;
		} else {
			LogUtil.debug(StringTable.lookup(""), CertInfo2.lookup(""));
			final StringBuffer str = new StringBuffer();
			if(StringTable.lookup("").equals(fieldNm)){ 
				LogUtil.debug(CertInfo2.lookup(""), StringTable.lookup("") + new String(data.getFieldName()) + CertInfo2.lookup("") + data.getPlainLength());
				str.append(StringTable.lookup("")).append(CertInfo2.lookup("")).append(StringTable.lookup("")).append(fieldNm).append(CertInfo2.lookup(""));
				str.append(StringTable.lookup("")).append(CertInfo2.lookup("")).append(fieldNm).append(StringTable.lookup(""));
				str.append(CertInfo2.lookup("")).append(StringTable.lookup("")).append(fieldNm).append(CertInfo2.lookup(""));
				str.append(StringTable.lookup("")).append(CertInfo2.lookup("")).append(fieldNm).append(StringTable.lookup(""));
				str.append(CertInfo2.lookup("")).append(StringTable.lookup("")).append(fieldNm).append(CertInfo2.lookup(""));
				str.append(StringTable.lookup("")).append(CertInfo2.lookup("")).append(fieldNm).append(StringTable.lookup(""));
				str.append(CertInfo2.lookup("")).append(StringTable.lookup("")).append(fieldNm).append(CertInfo2.lookup(""));
				str.append(StringTable.lookup("")).append(CertInfo2.lookup(""));
			} else if(StringTable.lookup("").equals(fieldNm)){
				LogUtil.debug(CertInfo2.lookup(""), StringTable.lookup("") + new String(data.getFieldName()) + CertInfo2.lookup("") + data.getPlainLength());
				str.append(StringTable.lookup("")).append(CertInfo2.lookup("")).append(StringTable.lookup("")).append(fieldNm).append(CertInfo2.lookup(""));
				str.append(StringTable.lookup("")).append(CertInfo2.lookup("")).append(fieldNm).append(StringTable.lookup(""));
				str.append(CertInfo2.lookup("")).append(StringTable.lookup("")).append(fieldNm).append(CertInfo2.lookup(""));
				str.append(StringTable.lookup("")).append(CertInfo2.lookup("")).append(fieldNm).append(StringTable.lookup(""));
				str.append(CertInfo2.lookup("")).append(StringTable.lookup("")).append(fieldNm).append(CertInfo2.lookup(""));
				str.append(StringTable.lookup("")).append(CertInfo2.lookup(""));
			} else {
				str.append(StringTable.lookup("")).append(CertInfo2.lookup("")).append(StringTable.lookup("")).append(fieldNm).append(CertInfo2.lookup(""));
				str.append(StringTable.lookup("")).append(CertInfo2.lookup("")).append(StringTable.lookup("")).append(fieldNm).append(CertInfo2.lookup(""));
				str.append(StringTable.lookup("")).append(CertInfo2.lookup("")).append(StringTable.lookup(""));
			}
			executeJS(_wv, str.toString(), null);
		}

		// With nFilterLen 6, the sixth character closes the keypad and notifies the page. While
		// nFilterLen is still 0, only a plain length of 0 triggers this.
		if (nFilterLen == data.getPlainLength()) {
			nfilter.nFilterClose(View.GONE);
			executeJS(_wv, CertInfo2.lookup(""),
					StringTable.lookup("") + fieldNm + CertInfo2.lookup("") );
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	/**
	 * Builds a call from the function name, a separator, an optional value and a closing suffix.
	 * Below KitKat an extra prefix is added and the script is loaded as a URL; newer versions use
	 * evaluateJavascript and ignore the result. A null or empty value leaves nothing between the
	 * separator and the suffix.
	 */
	private void executeJS(WebView wv, String nFilter, String value) {
		StringBuilder sb = new StringBuilder();
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
			sb.append(CertInfo2.lookup(""));
		}
		sb.append(nFilter);
		sb.append(StringTable.lookup(""));

		if (value != null && value.length()>0) sb.append(value);
		sb.append(CertInfo2.lookup(""));
		LogUtil.print(StringTable.lookup(""), CertInfo2.lookup("") + sb.toString());
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
			wv.loadUrl(sb.toString());
		} else {
			wv.evaluateJavascript(sb.toString(), new ValueCallback<String>() {
				@Override
				public void onReceiveValue(String s) {
				}
			});
		}
	}

	/**
	 * Unregisters the receiver registered in onCreate and clears one DAO attribute.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (br != null)
			unregisterReceiver(br);

		m_dao.setAttribute(CertInfo2.lookup(""), null);
	}

	/**
	 * Builds a full-size WebView plus three inflated overlays inside _rl. Children added later
	 * draw on top, so the title and the two progress views cover the WebView in that order.
	 */
	@SuppressLint({ "SetJavaScriptEnabled", "ClickableViewAccessibility", "InlinedApi", "NewApi", "JavascriptInterface" })
	private RelativeLayout createWebview() {

		_wv = new WebView(this);
		WindowManager.LayoutParams webviewParam = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

		_rl.addView(_wv, webviewParam);

		LayoutInflater inflate1 = (LayoutInflater) getSystemService(StringTable.lookup(""));
		RelativeLayout titleview = (RelativeLayout) inflate1.inflate(
				MocaUtil.getResourceIdByName(RuntimeFlags.packageName
						, CertInfo2.lookup(""), StringTable.lookup("")), null);
		_rl.addView(titleview);

		LayoutInflater inflate2 = (LayoutInflater) getSystemService(CertInfo2.lookup(""));
		LinearLayout webview_progress = (LinearLayout) inflate2.inflate(
				MocaUtil.getResourceIdByName(RuntimeFlags.packageName
						, StringTable.lookup(""), CertInfo2.lookup(""))
				, null);
		_rl.addView(webview_progress);

		LayoutInflater inflate3 = (LayoutInflater) getSystemService(StringTable.lookup(""));
		LinearLayout main_progress = (LinearLayout) inflate3.inflate(MocaUtil
				.getResourceIdByName(RuntimeFlags.packageName
						, CertInfo2.lookup(""), StringTable.lookup("")),
				null);
		_rl.addView(main_progress);

		return _rl;
	}

	/**
	 * Turns on the HTML5 application cache with an 8 * 1024 * 1024 = 8,388,608-byte limit and the
	 * default cache mode. If called after webViewSetting, this replaces the LOAD_NO_CACHE set
	 * there.
	 */
	@SuppressWarnings("deprecation")
	private void enableHTML5AppCache() {
		_wv.getSettings().setDomStorageEnabled(true);
		_wv.getSettings().setAppCacheMaxSize(8 * 1024 * 1024);
		_wv.getSettings().setAppCachePath(
				CertInfo2.lookup("") + RuntimeFlags.packageName + StringTable.lookup(""));
		_wv.getSettings().setAllowFileAccess(true);
		_wv.getSettings().setAppCacheEnabled(true);
		_wv.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
	}

	/**
	 * True when the field name contains a looked-up marker anywhere.
	 */
	private boolean isCharKeyPad(String fieldName) {
		if (fieldName.indexOf(CertInfo2.lookup("")) > -1) return true;
		return false;
	}
	/**
	 * Returns the text from five characters after the first marker up to the second marker; with
	 * the first at index 2 and the second at 15, characters 7 to 14 are returned. A missing second
	 * marker gives -1, and substring throws.
	 */
	public String getFieldName(String fieldName) {
		return fieldName.substring(fieldName.indexOf(CertInfo2.lookup("")) + 5, fieldName.indexOf(StringTable.lookup("")));
	}
}

package com.melvivio.nfilter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.melvivio.nfilter.command.view.NFilterOnClickListener;
import com.melvivio.nfilter.command.view.NFilterView;
import com.melvivio.nfilter.command.view.NFilterViewTO;
import com.melvivio.nfilter.util.HeadSetIntentReceiver;
import com.melvivio.nfilter.util.NFAESEncryptor;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Entry of the secure keypad for the app's screens. A screen makes one NFilter, gives it its
 * options and opens a keypad with onNFilter (the keypad activity for result), setOnNFilter (the
 * same from a page's request) or setOnViewNFilter (the pad embedded at the bottom of the screen,
 * key by key through NFilterOnClickListener). Results come back to the screen's
 * onActivityResult under the request code it gave.
 */
public class NFilter {

	private static final long KEYPAD_CHAR = 6868156910171058480L;

	private static final long KEYPAD_NUM = -2516352365369848050L;

	private static final long KEYPAD_SERIAL_NUM = -2515736638855147762L;

	/** The keypad activities' own default input length. */
	private static final int DEFAULT_MAX_LENGTH = 18;

	private static boolean backgroundClickClose = false;

	private static NFilterOnClickListener onClickListener = null;

	/** A keypad activity is open; cleared by initalize() when it finishes. */
	private static boolean keypadOpen = false;

	private final Context context;

	private String desc = "";

	private int maxLength = 0;

	private boolean plainData = false;

	private boolean noPadding = false;

	private boolean customDisplay = false;

	private String publicKey = null;

	private int charKeyPadButtonHeight = 0;

	private int numKeyPadButtonHeight = 0;

	private float numPadHeight = 0f;

	private View padView = null;

	private NFilterView nFilterView = null;

	public NFilter(Context context) {
		this.context = context;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public void setMaxLength(int maxLength) {
		this.maxLength = maxLength;
	}

	public void setPlainDataEnable(boolean plainData) {
		this.plainData = plainData;
	}

	public void setNoPadding(boolean noPadding) {
		this.noPadding = noPadding;
	}

	public void setCustomDisplay(boolean customDisplay) {
		this.customDisplay = customDisplay;
	}

	/**
	 * The server's public key as Base64 text, or the key server's address to fetch it from.
	 */
	public void setPublicKey(String serverPublicKey) {
		this.publicKey = serverPublicKey;
	}

	public void setCharKeyPadButtonHeight(int height) {
		this.charKeyPadButtonHeight = height;
	}

	public void setNumKeyPadButtonHeight(int height) {
		this.numKeyPadButtonHeight = height;
	}

	/** Height of the number pad as a part of the screen's height (0.35f = 35 %). */
	public void setNumPadHeight(float numPadHeight) {
		this.numPadHeight = numPadHeight;
	}

	/** Whether a tap beside the pad closes it. */
	public void setBackgroundClickClose(boolean close) {
		backgroundClickClose = close;
	}

	static boolean isBackgroundClickClose() {
		return backgroundClickClose;
	}

	/** A listener that gets the pads' key events besides the screen that hosts them. */
	public void setOnClickListener(NFilterOnClickListener listener) {
		onClickListener = listener;
	}

	static NFilterOnClickListener getOnClickListener() {
		return onClickListener;
	}

	/** Starts tracking headset plugs, which the keys' spoken labels follow. */
	public void registerReceiver() {
		if (!HeadSetIntentReceiver.isRegistered()) {
			HeadSetIntentReceiver.getInstance(context.getApplicationContext()).register();
			HeadSetIntentReceiver.setRegistered(true);
		}
	}

	public void unregisterReceiver() {
		if (HeadSetIntentReceiver.isRegistered()) {
			HeadSetIntentReceiver.setRegistered(false);
			try {
				HeadSetIntentReceiver.getInstance(context.getApplicationContext()).unregister();
			} catch (IllegalArgumentException e) {
				// the registration went with the context it was made on
			}
		}
	}

	/**
	 * Opens the keypad of the given type for result. A request while a keypad is open, or for an
	 * unknown type, is ignored.
	 */
	public void onNFilter(View target, long keypadType, int requestCode) {
		Intent intent = keypadIntent(keypadType);
		if (intent == null || keypadOpen) {
			return;
		}
		start(intent, requestCode);
	}

	/**
	 * A page's request for the keypad. The page names the keypad by its type code among the
	 * request's parameters; all its parameters go along in the keypad's Intent, so its options
	 * reach the keypad and the values it wants back return in the result. False when the request
	 * names no keypad.
	 */
	public boolean setOnNFilter(WebView view, String url, int requestCode) {
		Map<String, String> params = parseParams(url);
		Intent intent = keypadIntent(keypadTypeOf(params));
		if (intent == null) {
			return false;
		}
		if (!keypadOpen) {
			for (Map.Entry<String, String> param : params.entrySet()) {
				intent.putExtra(param.getKey(), param.getValue());
			}
			start(intent, requestCode);
		}
		return true;
	}

	/**
	 * A page's request for the pad embedded in the screen: the pad is laid at the bottom of the
	 * screen's content and reports every key to the screen (an NFilterOnClickListener). The
	 * caller's mode (1) is this in-layout pad. False when the request names no keypad.
	 */
	public boolean setOnViewNFilter(WebView view, String url, int mode) {
		long keypadType = keypadTypeOf(parseParams(url));
		if (keypadType == 0L) {
			return false;
		}
		nFilterClose(View.GONE);

		Activity activity = (Activity) context;
		ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		if (padView != null && padView.getParent() != null) {
			((ViewGroup) padView.getParent()).removeView(padView);
		}
		int height = numPadHeight > 0f
				? (int) (activity.getResources().getDisplayMetrics().heightPixels * numPadHeight)
				: ViewGroup.LayoutParams.WRAP_CONTENT;
		padView = new RelativeLayout(activity);
		padView.setVisibility(View.GONE);
		content.addView(padView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height, Gravity.BOTTOM));

		NFilterViewTO to = new NFilterViewTO();
		to.setKeypadType(keypadType);
		to.setView(padView);
		to.setFieldName("".getBytes());
		to.setMaxLength(maxLength > 0 ? maxLength : DEFAULT_MAX_LENGTH);
		to.setPlainData(plainData);
		to.setNoPadding(noPadding);
		to.setNumPadHeight(numPadHeight);
		to.setServerXMLPublickKey(publicKey);
		to.setCharKeyPadButtonHeight(charKeyPadButtonHeight);
		to.setNumKeyPadButtonHeight(numKeyPadButtonHeight);

		nFilterView = new NFilterView(activity, to);
		return true;
	}

	/**
	 * Closes the embedded pad. False when a shown pad was closed, true when none was shown.
	 */
	public boolean nFilterClose(int visibility) {
		if (!isNFilterViewVisibility()) {
			return true;
		}
		padView.setVisibility(visibility);
		if (nFilterView != null) {
			nFilterView.resetWithViewClear();
			nFilterView = null;
		}
		return false;
	}

	public boolean isNFilterViewVisibility() {
		return padView != null && padView.getVisibility() == View.VISIBLE;
	}

	public void configurationChanged() {
		if (nFilterView != null) {
			nFilterView.configurationChanged();
		}
	}

	/**
	 * Runs when a keypad activity finishes: the next keypad can be opened, with a fresh AES
	 * encryptor. The NSafer key pair of NFilterUtils stays, screens still decrypt with it.
	 */
	public static void initalize() {
		keypadOpen = false;
		NFAESEncryptor.getInstance().reset();
	}

	private void start(Intent intent, int requestCode) {
		keypadOpen = true;
		((Activity) context).startActivityForResult(intent, requestCode);
	}

	/** The keypad activity of the type with this screen's options, or null for another type. */
	private Intent keypadIntent(long keypadType) {
		String length = maxLength > 0 ? String.valueOf(maxLength) : "";
		Intent intent;
		if (keypadType == KEYPAD_CHAR) {
			intent = new Intent(context, NFilterChar.class);
			NFilterChar.putOptions(intent, desc, length, plainData, noPadding, customDisplay, publicKey,
					charKeyPadButtonHeight);
		} else if (keypadType == KEYPAD_NUM) {
			intent = new Intent(context, NFilterNum.class);
			NFilterNum.putOptions(intent, desc, length, plainData, noPadding, customDisplay, publicKey,
					numKeyPadButtonHeight, numPadHeight);
		} else if (keypadType == KEYPAD_SERIAL_NUM) {
			intent = new Intent(context, NFilterSerialNum.class);
			NFilterSerialNum.putOptions(intent, desc, length, plainData, noPadding, customDisplay, publicKey,
					numKeyPadButtonHeight, numPadHeight);
		} else {
			intent = null;
		}
		return intent;
	}

	/** The keypad type code a request carries among its parameter values, or 0. */
	private static long keypadTypeOf(Map<String, String> params) {
		for (String value : params.values()) {
			try {
				long type = Long.parseLong(value.trim());
				if (type == KEYPAD_CHAR || type == KEYPAD_NUM || type == KEYPAD_SERIAL_NUM) {
					return type;
				}
			} catch (NumberFormatException e) {
				// not a type code
			}
		}
		return 0L;
	}

	/** The parameters of a request: name=value pairs after the last '/' (and '?'), decoded. */
	private static Map<String, String> parseParams(String url) {
		Map<String, String> params = new LinkedHashMap<String, String>();
		if (url == null) {
			return params;
		}
		String query = url.substring(url.lastIndexOf('/') + 1);
		query = query.substring(query.indexOf('?') + 1);
		for (String pair : query.split("&")) {
			int eq = pair.indexOf('=');
			if (eq <= 0) {
				continue;
			}
			try {
				params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8.name()),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8.name()));
			} catch (UnsupportedEncodingException | IllegalArgumentException e) {
				// a pair that does not decode is left out
			}
		}
		return params;
	}
}

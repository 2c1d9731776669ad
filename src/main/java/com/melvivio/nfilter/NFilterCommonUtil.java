package com.melvivio.nfilter;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.ImageButton;

import com.melvivio.nfilter.command.view.NFilterOnClickListener;
import com.melvivio.nfilter.command.view.NFilterViewTO;
import com.melvivio.nfilter.util.DisplaySizeManager;
import com.melvivio.nfilter.util.NFAESEncryptor;
import com.melvivio.nfilter.util.NFilterUtils;

import java.io.ByteArrayOutputStream;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Vector;

/**
 * Common part of the keypads (char, number, serial number and their dynamic forms): the host
 * screen and its resources, the key buttons, the keypad's settings, the NSafer session and the
 * listeners that receive every key event.
 */
public abstract class NFilterCommonUtil {

	/** Resource types the keypads look their views and images up with. */
	public enum type {
		drawable, id, layout
	}

	/** Repeat interval of the delete key while it is held down. */
	private static final int REMOVE_REPEAT_MS = 100;

	protected Context context;

	protected Activity activity;

	protected Resources resources;

	/** Package the keypad's resources are looked up in. */
	protected String defPackage;

	protected ImageButton[] keyButton;

	protected NFilterViewTO nFilterViewTO;

	/**
	 * The NSafer session of the pad. The number keypads read it as safer and the char keypad as
	 * nSafer; init_nsafer sets both to the same object.
	 */
	protected NFilterIP safer;

	protected NFilterIP nSafer;

	protected Vector<NFilterOnClickListener> listeners = new Vector<NFilterOnClickListener>();

	protected boolean backgroundClickable = false;

	protected boolean BackgroundClickClose = false;

	protected boolean viewTopLayoutable = true;

	protected boolean bottomDoneButtonVisible = true;

	protected boolean bottomDeleteButtonVisible = true;

	protected boolean bottomReplaceButtonVisible = true;

	protected String backgroundDrawableName;

	protected HashMap<Integer, String> foregroundDrawableNameSet;

	private final SecureRandom random = new SecureRandom();

	/**
	 * Message 0 deletes one character and comes again while the delete key is held; the keypads
	 * remove the message when the key is released.
	 */
	protected Handler mHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				remove();
				sendEmptyMessageDelayed(0, REMOVE_REPEAT_MS);
			}
		}
	};

	protected NFilterCommonUtil(Context context, NFilterViewTO nFilterViewTO) {
		this(context, context.getPackageName(), nFilterViewTO);
	}

	protected NFilterCommonUtil(Context context, String defPackage, NFilterViewTO nFilterViewTO) {
		this.context = context;
		this.activity = (Activity) context;
		this.resources = context.getResources();
		this.defPackage = defPackage;
		this.nFilterViewTO = nFilterViewTO;
		this.BackgroundClickClose = NFilter.isBackgroundClickClose();
		this.backgroundDrawableName = nFilterViewTO.getBackgroundDrawableName();
		this.foregroundDrawableNameSet = nFilterViewTO.getForegroundImageSet();
	}

	/**
	 * Finds the pad's views and images, lays the keys out and wires them. False when the pad
	 * cannot be built.
	 */
	public abstract boolean getResource(DisplaySizeManager displaySizeManager);

	public abstract void configurationChanged(DisplaySizeManager displaySizeManager);

	/** Deletes the last entered character. */
	protected abstract void remove();

	/** Drops the entered data. */
	public abstract void resetData();

	/**
	 * Drops the data and clears the pad's views. The keypads clear their own views and end here.
	 */
	public void resetWithViewClear() {
		resetWithOutViewClear();
	}

	/**
	 * Drops the session and the listeners; the keypads clear their own data and end here.
	 */
	public void resetWithOutViewClear() {
		mHandler.removeMessages(0);
		listeners.removeAllElements();
		safer = null;
		nSafer = null;
	}

	/**
	 * The screen that hosts the pad gets its events when it is a listener (the keypad activities,
	 * or a page activity with an embedded pad), and so does the listener given to NFilter.
	 */
	public void nFilterAddListener() {
		if (context instanceof NFilterOnClickListener && !listeners.contains(context)) {
			listeners.addElement((NFilterOnClickListener) context);
		}
		NFilterOnClickListener listener = NFilter.getOnClickListener();
		if (listener != null && !listeners.contains(listener)) {
			listeners.addElement(listener);
		}
	}

	public void removeListener() {
		mHandler.removeMessages(0);
		listeners.removeAllElements();
	}

	/**
	 * Opens the NSafer session against the server's public key: the raw key or the key text the
	 * keypad was given, the key fetched from the key server when that text is the server's
	 * address, or a locally made pair when no key was given. False when no usable key results.
	 */
	protected boolean init_nsafer() {
		try {
			NFilterIP ip = new NFilterIP(activity);
			byte[] serverKey = nFilterViewTO.getServerPublickKey();
			String serverKeyText = nFilterViewTO.getServerXMLPublickKey();

			boolean ready;
			if (serverKey != null && serverKey.length > 0) {
				ip.setServerPublicKey(NFilterUtils.base64Encode(serverKey));
				ready = true;
			} else if (serverKeyText != null && serverKeyText.length() > 0) {
				if (URLUtil.isNetworkUrl(serverKeyText)) {
					ready = ip.ECDHProtocol(serverKeyText);
				} else {
					ip.setServerPublicKey(serverKeyText);
					ready = true;
				}
			} else {
				ready = ip.ECDHProtocol();
			}

			if (!ready || ip.getServerPublicKey() == null) {
				return false;
			}
			safer = ip;
			nSafer = ip;
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	protected View findViewById(String idName) {
		return findViewById(getIdentifier(idName, type.id));
	}

	protected View findViewById(int id) {
		return activity.findViewById(id);
	}

	protected int getIdentifier(String name, type resourceType) {
		return resources.getIdentifier(name, resourceType.name(), defPackage);
	}

	/** Takes the listeners and images off a key that is no longer used. */
	protected void resetView(ImageButton button) {
		if (button == null) {
			return;
		}
		button.setOnClickListener(null);
		button.setOnTouchListener(null);
		button.setOnLongClickListener(null);
		button.setImageDrawable(null);
		button.setBackground(null);
	}

	/**
	 * Another key than the pressed one, shown pressed at the same time so the pressed key cannot
	 * be told from the screen.
	 */
	protected int getFakeIndex(int count, int index) {
		if (count < 2) {
			return index;
		}
		int fake = random.nextInt(count - 1);
		return fake >= index ? fake + 1 : fake;
	}

	/** The digits of a pasted text, as characters. */
	protected byte[] getOnlyDigit(String text) {
		ByteArrayOutputStream digits = new ByteArrayOutputStream();
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (c >= '0' && c <= '9') {
				digits.write(c);
			}
		}
		return digits.toByteArray();
	}

	/** The clipboard's text, or "" when it holds none. */
	protected String readFromClipboard(Context context) {
		ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		if (clipboard == null || !clipboard.hasPrimaryClip()) {
			return "";
		}
		ClipData clip = clipboard.getPrimaryClip();
		if (clip == null || clip.getItemCount() == 0) {
			return "";
		}
		CharSequence text = clip.getItemAt(0).coerceToText(context);
		return text == null ? "" : text.toString();
	}

	/**
	 * AES key for the pad's AES result, derived from the server's public key (Base64 text) with
	 * NFAESEncryptor's key derivation.
	 */
	protected byte[] AESKeyGenerator(String serverPublicKey) {
		NFAESEncryptor encryptor = NFAESEncryptor.getInstance();
		return encryptor.hexToByteArray(encryptor.getAESKey(serverPublicKey, serverPublicKey));
	}

	/**
	 * Height of the function keys above the pad: parts/7 of a key's height plus the given
	 * offset (6 gives six sevenths, as the char pad's top buttons).
	 */
	protected int funKeyTOPHeight(DisplaySizeManager displaySizeManager, int parts, int offset) {
		return displaySizeManager.getBtnHeight() * parts / 7 + offset;
	}
}

package com.melvivio.nfilter.command.view;

import android.view.View;

import java.util.HashMap;

/**
 * Settings of one keypad: filled by the keypad activities from their launch extras, or by NFilter for the
 * keypad embedded in a page, and read by the keypad utils. Setters store values as given, with no checks.
 */
public class NFilterViewTO {

	private long keypadType = 0L;
	private View view = null;
	private byte[] fieldName = null;
	private byte[] clickData = null;
	private int maxLength = 0;
	private int masking = 0;
	private int keyMode = 0;
	private int padOption = 0;
	private long functionBar = 0L;
	private String runMode = "";
	private String rootLayoutName = "";
	private boolean plainData = false;
	private boolean plainNormalData = false;
	private boolean noPadding = false;
	private boolean noSound = false;
	private boolean shiftDoubleTap = false;
	private boolean shiftNumber = false;
	private boolean supportCertKeypad = false;
	private boolean tooltip = true;
	private boolean showPopup = true;
	private boolean fakeBtnPress = false;
	private boolean anyDensity = false;
	private boolean customTopToolbar = false;
	private boolean usingRootLinearLayout = false;
	private boolean idCardNum = false;
	private boolean originalKeyPad = false;
	private byte[] serverPublickKey = null;
	private String serverXMLPublickKey = null;
	private String okButtonParam = null;
	private String cancelButtonParam = null;
	private String editTextParam = null;
	private int buttonHeight = 0;
	private int charKeyPadButtonHeight = 0;
	private int numKeyPadButtonHeight = 0;
	private int maxKeyPadHeight = 0;
	private int marginHeight = 0;
	private float numPadHeight = 0f;
	private String numPadBackground = null;
	private String numPadSrc = null;
	private HashMap<Integer, String> foregroundImageSet = null;
	private String backgroundDrawableName = null;
	private String[] replaceButtonDrawableSet = null;
	private String[] deleteButtonDrawableSet = null;
	private String emptyButtonRes = null;
	private String emptyMessage = null;
	private String doneButtonLayout = null;
	private String preButtonLayout = null;
	private String nextButtonLayout = null;
	private int addToolTipYPos = 0;
	private int bezelColor = 0;
	private int bezelSize = 0;
	private int keypadBackGroundColor = 0;
	private int topToolbarHeight = 0;
	private int customKeypadWidthPercent = 0;
	private int customKeypadLeftMargin = 0;
	private int customKeypadRightMargin = 0;
	private int customKeypadBottomMargin = 0;
	private int[] customKeypadGravityArr = null;

	public long getKeypadType() {
		return keypadType;
	}

	public void setKeypadType(long keypadType) {
		this.keypadType = keypadType;
	}

	public View getView() {
		return view;
	}

	public void setView(View view) {
		this.view = view;
	}

	public byte[] getFieldName() {
		return fieldName;
	}

	public void setFieldName(byte[] fieldName) {
		this.fieldName = fieldName;
	}

	public byte[] getClickData() {
		return clickData;
	}

	public void setClickData(byte[] clickData) {
		this.clickData = clickData;
	}

	public int getMaxLength() {
		return maxLength;
	}

	public void setMaxLength(int maxLength) {
		this.maxLength = maxLength;
	}

	public int getMasking() {
		return masking;
	}

	public void setMasking(int masking) {
		this.masking = masking;
	}

	public int getKeyMode() {
		return keyMode;
	}

	public void setKeyMode(int keyMode) {
		this.keyMode = keyMode;
	}

	public int getPadOption() {
		return padOption;
	}

	public void setPadOption(int padOption) {
		this.padOption = padOption;
	}

	public long getFunctionBar() {
		return functionBar;
	}

	public void setFunctionBar(long functionBar) {
		this.functionBar = functionBar;
	}

	public String getRunMode() {
		return runMode;
	}

	public void setRunMode(String runMode) {
		this.runMode = runMode;
	}

	public String getRootLayoutName() {
		return rootLayoutName;
	}

	public boolean isPlainData() {
		return plainData;
	}

	public void setPlainData(boolean plainData) {
		this.plainData = plainData;
	}

	public boolean isPlainNormalData() {
		return plainNormalData;
	}

	public void setPlainNormalData(boolean plainNormalData) {
		this.plainNormalData = plainNormalData;
	}

	public boolean isNoPadding() {
		return noPadding;
	}

	public void setNoPadding(boolean noPadding) {
		this.noPadding = noPadding;
	}

	public boolean isNoSound() {
		return noSound;
	}

	public void setNoSound(boolean noSound) {
		this.noSound = noSound;
	}

	public boolean isShiftDoubleTap() {
		return shiftDoubleTap;
	}

	public void setShiftDoubleTap(boolean shiftDoubleTap) {
		this.shiftDoubleTap = shiftDoubleTap;
	}

	public boolean isShiftNumber() {
		return shiftNumber;
	}

	public void setShiftNumber(boolean shiftNumber) {
		this.shiftNumber = shiftNumber;
	}

	public boolean isSupportCertKeypad() {
		return supportCertKeypad;
	}

	public void setSupportCertKeypad(boolean supportCertKeypad) {
		this.supportCertKeypad = supportCertKeypad;
	}

	public boolean isTooltip() {
		return tooltip;
	}

	public void setTooltip(boolean tooltip) {
		this.tooltip = tooltip;
	}

	public void setShowPopup(boolean showPopup) {
		this.showPopup = showPopup;
	}

	public boolean isFakeBtnPress() {
		return fakeBtnPress;
	}

	public boolean isAnyDensity() {
		return anyDensity;
	}

	public boolean isCustomTopToolbar() {
		return customTopToolbar;
	}

	public boolean isUsingRootLinearLayout() {
		return usingRootLinearLayout;
	}

	public void setIDCardNum(boolean idCardNum) {
		this.idCardNum = idCardNum;
	}

	public void setOriginalKeyPad(boolean originalKeyPad) {
		this.originalKeyPad = originalKeyPad;
	}

	public byte[] getServerPublickKey() {
		return serverPublickKey;
	}

	public void setServerPublickKey(byte[] serverPublickKey) {
		this.serverPublickKey = serverPublickKey;
	}

	public String getServerXMLPublickKey() {
		return serverXMLPublickKey;
	}

	public void setServerXMLPublickKey(String serverXMLPublickKey) {
		this.serverXMLPublickKey = serverXMLPublickKey;
	}

	public void setOkButtonParam(String okButtonParam) {
		this.okButtonParam = okButtonParam;
	}

	public void setCancelButtonParam(String cancelButtonParam) {
		this.cancelButtonParam = cancelButtonParam;
	}

	public void setEditTextParam(String editTextParam) {
		this.editTextParam = editTextParam;
	}

	public void setButtonHeight(int buttonHeight) {
		this.buttonHeight = buttonHeight;
	}

	public int getCharKeyPadButtonHeight() {
		return charKeyPadButtonHeight;
	}

	public void setCharKeyPadButtonHeight(int charKeyPadButtonHeight) {
		this.charKeyPadButtonHeight = charKeyPadButtonHeight;
	}

	public int getNumKeyPadButtonHeight() {
		return numKeyPadButtonHeight;
	}

	public void setNumKeyPadButtonHeight(int numKeyPadButtonHeight) {
		this.numKeyPadButtonHeight = numKeyPadButtonHeight;
	}

	public void setMaxKeyPadHeight(int maxKeyPadHeight) {
		this.maxKeyPadHeight = maxKeyPadHeight;
	}

	public void setMarginHeight(int marginHeight) {
		this.marginHeight = marginHeight;
	}

	public float getNumPadHeight() {
		return numPadHeight;
	}

	public void setNumPadHeight(float numPadHeight) {
		this.numPadHeight = numPadHeight;
	}

	public void setNumPadBackground(String numPadBackground) {
		this.numPadBackground = numPadBackground;
	}

	public void setNumPadSrc(String numPadSrc) {
		this.numPadSrc = numPadSrc;
	}

	public HashMap<Integer, String> getForegroundImageSet() {
		return foregroundImageSet;
	}

	public void setForegroundImageSet(HashMap<Integer, String> foregroundImageSet) {
		this.foregroundImageSet = foregroundImageSet;
	}

	public String getBackgroundDrawableName() {
		return backgroundDrawableName;
	}

	public void setBackgroundDrawableName(String backgroundDrawableName) {
		this.backgroundDrawableName = backgroundDrawableName;
	}

	public String[] getReplaceButtonDrawableSet() {
		return replaceButtonDrawableSet;
	}

	public void setReplaceButtonDrawableSet(String[] replaceButtonDrawableSet) {
		this.replaceButtonDrawableSet = replaceButtonDrawableSet;
	}

	public String[] getDeleteButtonDrawableSet() {
		return deleteButtonDrawableSet;
	}

	public void setDeleteButtonDrawableSet(String[] deleteButtonDrawableSet) {
		this.deleteButtonDrawableSet = deleteButtonDrawableSet;
	}

	public String getEmptyButtonRes() {
		return emptyButtonRes;
	}

	public String getEmptyMessage() {
		return emptyMessage;
	}

	public String getDoneButtonLayout() {
		return doneButtonLayout;
	}

	public String getPreButtonLayout() {
		return preButtonLayout;
	}

	public String getNextButtonLayout() {
		return nextButtonLayout;
	}

	public int getAddToolTipYPos() {
		return addToolTipYPos;
	}

	public int getBezelColor() {
		return bezelColor;
	}

	public int getBezelSize() {
		return bezelSize;
	}

	public int getKeypadBackGroundColor() {
		return keypadBackGroundColor;
	}

	public int getTopToolbarHeight() {
		return topToolbarHeight;
	}

	public int getCustomKeypadWidthPercent() {
		return customKeypadWidthPercent;
	}

	public int getCustomKeypadLeftMargin() {
		return customKeypadLeftMargin;
	}

	public int getCustomKeypadRightMargin() {
		return customKeypadRightMargin;
	}

	public int getCustomKeypadBottomMargin() {
		return customKeypadBottomMargin;
	}

	public int[] getCustomKeypadGravityArr() {
		return customKeypadGravityArr;
	}
}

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

	public void setRootLayoutName(String rootLayoutName) {
		this.rootLayoutName = rootLayoutName;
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

	public boolean isShowPopup() {
		return showPopup;
	}

	public void setShowPopup(boolean showPopup) {
		this.showPopup = showPopup;
	}

	public boolean isFakeBtnPress() {
		return fakeBtnPress;
	}

	public void setFakeBtnPress(boolean fakeBtnPress) {
		this.fakeBtnPress = fakeBtnPress;
	}

	public boolean isAnyDensity() {
		return anyDensity;
	}

	public void setAnyDensity(boolean anyDensity) {
		this.anyDensity = anyDensity;
	}

	public boolean isCustomTopToolbar() {
		return customTopToolbar;
	}

	public void setCustomTopToolbar(boolean customTopToolbar) {
		this.customTopToolbar = customTopToolbar;
	}

	public boolean isUsingRootLinearLayout() {
		return usingRootLinearLayout;
	}

	public void setUsingRootLinearLayout(boolean usingRootLinearLayout) {
		this.usingRootLinearLayout = usingRootLinearLayout;
	}

	public boolean isIDCardNum() {
		return idCardNum;
	}

	public void setIDCardNum(boolean idCardNum) {
		this.idCardNum = idCardNum;
	}

	public boolean isOriginalKeyPad() {
		return originalKeyPad;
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

	public String getOkButtonParam() {
		return okButtonParam;
	}

	public void setOkButtonParam(String okButtonParam) {
		this.okButtonParam = okButtonParam;
	}

	public String getCancelButtonParam() {
		return cancelButtonParam;
	}

	public void setCancelButtonParam(String cancelButtonParam) {
		this.cancelButtonParam = cancelButtonParam;
	}

	public int getButtonHeight() {
		return buttonHeight;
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

	public int getMaxKeyPadHeight() {
		return maxKeyPadHeight;
	}

	public void setMaxKeyPadHeight(int maxKeyPadHeight) {
		this.maxKeyPadHeight = maxKeyPadHeight;
	}

	public int getMarginHeight() {
		return marginHeight;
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

	public String getNumPadBackground() {
		return numPadBackground;
	}

	public void setNumPadBackground(String numPadBackground) {
		this.numPadBackground = numPadBackground;
	}

	public String getNumPadSrc() {
		return numPadSrc;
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

	public void setEmptyButtonRes(String emptyButtonRes) {
		this.emptyButtonRes = emptyButtonRes;
	}

	public String getEmptyMessage() {
		return emptyMessage;
	}

	public void setEmptyMessage(String emptyMessage) {
		this.emptyMessage = emptyMessage;
	}

	public String getDoneButtonLayout() {
		return doneButtonLayout;
	}

	public void setDoneButtonLayout(String doneButtonLayout) {
		this.doneButtonLayout = doneButtonLayout;
	}

	public String getPreButtonLayout() {
		return preButtonLayout;
	}

	public void setPreButtonLayout(String preButtonLayout) {
		this.preButtonLayout = preButtonLayout;
	}

	public String getNextButtonLayout() {
		return nextButtonLayout;
	}

	public void setNextButtonLayout(String nextButtonLayout) {
		this.nextButtonLayout = nextButtonLayout;
	}

	public int getAddToolTipYPos() {
		return addToolTipYPos;
	}

	public void setAddToolTipYPos(int addToolTipYPos) {
		this.addToolTipYPos = addToolTipYPos;
	}

	public int getBezelColor() {
		return bezelColor;
	}

	public void setBezelColor(int bezelColor) {
		this.bezelColor = bezelColor;
	}

	public int getBezelSize() {
		return bezelSize;
	}

	public void setBezelSize(int bezelSize) {
		this.bezelSize = bezelSize;
	}

	public int getKeypadBackGroundColor() {
		return keypadBackGroundColor;
	}

	public void setKeypadBackGroundColor(int keypadBackGroundColor) {
		this.keypadBackGroundColor = keypadBackGroundColor;
	}

	public int getTopToolbarHeight() {
		return topToolbarHeight;
	}

	public void setTopToolbarHeight(int topToolbarHeight) {
		this.topToolbarHeight = topToolbarHeight;
	}

	public int getCustomKeypadWidthPercent() {
		return customKeypadWidthPercent;
	}

	public void setCustomKeypadWidthPercent(int customKeypadWidthPercent) {
		this.customKeypadWidthPercent = customKeypadWidthPercent;
	}

	public int getCustomKeypadLeftMargin() {
		return customKeypadLeftMargin;
	}

	public void setCustomKeypadLeftMargin(int customKeypadLeftMargin) {
		this.customKeypadLeftMargin = customKeypadLeftMargin;
	}

	public int getCustomKeypadRightMargin() {
		return customKeypadRightMargin;
	}

	public void setCustomKeypadRightMargin(int customKeypadRightMargin) {
		this.customKeypadRightMargin = customKeypadRightMargin;
	}

	public int getCustomKeypadBottomMargin() {
		return customKeypadBottomMargin;
	}

	public void setCustomKeypadBottomMargin(int customKeypadBottomMargin) {
		this.customKeypadBottomMargin = customKeypadBottomMargin;
	}

	public int[] getCustomKeypadGravityArr() {
		return customKeypadGravityArr;
	}

	public void setCustomKeypadGravityArr(int[] customKeypadGravityArr) {
		this.customKeypadGravityArr = customKeypadGravityArr;
	}
}

/*
 * Holds the settings for the PIN entry screens in one process-wide instance: rules on consecutive
 * and repeated digits, the maximum length, how many times entry is verified, how errors are shown,
 * and the layout, drawable and text resources the screens use. Callers set values on getInstance()
 * and later read them back through the getters. The layout and text getters fall back to resources
 * found through getResourceID by a decoded type and name. The text getters cache the string they
 * load in its field, so later calls skip the lookup. initInstance drops the instance, and the next
 * getInstance starts again from the constructor defaults.
 */
package com.dalleria.oms;

import android.content.Context;
import android.os.Bundle;

import com.dalleria.common.logger.OnePassLogger;
import com.dalleria.oms.asm.api.dialog.ui.pin.NewPinAuthCustomView;
import com.dalleria.oms.asm.api.dialog.ui.pin.NewPinRegCustomView;
import com.dalleria.oms.auth.sign.RegisterCmdResp;
import com.dalleria.oms.auth.utility.crypto.ResourceNameDecoder;

public class OMSPinDesign {
    /**
     * Passed as the tag to every OnePassLogger call below.
     */
    private final String CLASS_NAME = "";
    private int mKeyType                = -1;
    private int mKeyShape               = -1;
    private int mMaxInput               = -1;
    private int mMinInput               = -1;

    /**
     * Assigns the same values as the field initializers and runs after them, so its values win; a
     * changed default has to be changed in both places.
     */
    public OMSPinDesign() {
        mKeyType                = -1;
        mKeyShape               = -1;
        mMaxInput               = -1;
        mMinInput               = -1;
        mIsPINCancelFinish      = true;
        mIsPINConfFinish        = true;
        mIsPwSeq                = false;
        mPwSeqLength            = 4;
        mIsPwSame               = false;
        mPwSameLength           = 4;
        mPinMaxLength           = 6;
        mPinCheckResId          = 0;
        mPinUncheckResId        = 0;
        mVerifyCount            = 1;
        mShowErrorMsg           = SHOW_ERR_MSG_TOAST;
        mIsPreventCapture       = false;
        mMTKParams              = null;
        mPinFailResId           = 0;
        mIsShakeAni             = false;
        mEnableCustomView       = false;
        standbyTimer            = 0;
        mIsShowErrorIcon        = false;
        mPinErrorIconResId      = 0;
    }

    /**
     * Values for mShowErrorMsg; setShowErrorMsgType stores any int without checking it against
     * these two.
     */
    public static final int SHOW_ERR_MSG_TOAST          = 0;
    public static final int SHOW_ERR_MSG_LAYOUT         = 1;

    /**
     * Created on demand by getInstance and cleared by initInstance.
     */
    private static OMSPinDesign mInstance = null;

    /**
     * Set by the host through the setters and returned as given; null until set.
     */
    private NewPinRegCustomView mRegCustomView;
    private NewPinAuthCustomView mAuthCustomView;

    private boolean mIsPINCancelFinish    = true;
    private boolean mIsPINConfFinish      = true;
    private boolean mIsPwSeq              = false;
    private int     mPwSeqLength          = 4;
    private boolean mIsPwSame             = false;
    private int     mPwSameLength         = 4;
    private int     mPinMaxLength         = 6;

    private int mVerifyCount            = 1;
    private int mShowErrorMsg           = SHOW_ERR_MSG_TOAST;
    /**
     * Kept by reference, so later changes a caller makes to the array show through getCloseResIds.
     */
    private int[] mResIds;

    /**
     * A null or empty text here makes the matching getter load a default string resource and cache
     * it in the field.
     */
    private String mPinConsecutiveStr   = null;
    private String mPinSameStr          = null;
    private String mPinNotSameStr       = null;
    private String mPinFailMsgCntStr    = null;
    private String mPinFailMsgStr       = null;
    private String mPinMaxLengthStr     = null;
    private String mPinMinSizeStr       = null;

    /**
     * A resource id of 0 means not set; the layout getters treat any value not above 0 as unset.
     */
    private int mLayoutResId            = 0;
    private int mPinCheckResId          = 0;
    private int mPinUncheckResId        = 0;
    private int mAuthLayoutResId        = 0;
    private int mRegLayoutResId         = 0;

    private String mPinInputStr         = null;
    private String mPinReInputStr       = null;

    private String mPinNewInputStr      = null;
    private String mPinNewReInputStr    = null;

    private boolean mIsPreventCapture   = false;
    /**
     * Stored and returned by reference, with no copy of the Bundle.
     */
    private Bundle mMTKParams           = null;

    private int mPinFailResId           = 0;
    private boolean mIsShakeAni         = false;

    private boolean mEnableCustomView;

    /**
     * Only the private setStandbyTimer writes this, so it stays 0 unless that setter runs.
     */
    private int standbyTimer = 0;

    private boolean mIsShowErrorIcon = false;
    private int mPinErrorIconResId  = 0;

    private void setStandbyTimer(int standbyTimer){
        this.standbyTimer = standbyTimer;
    }

    public int getStandbyTimer(){
        return standbyTimer;
    }

    /**
     * The class lock stops two threads that both see null from each creating an instance; the
     * return reads the field after the lock is released.
     */
    public static OMSPinDesign getInstance() {
        synchronized (OMSPinDesign.class) {
            if (mInstance == null) {
                mInstance = new OMSPinDesign();
            }
        }

        return mInstance;
    }

    /**
     * The next getInstance builds a new object with defaults, while callers that still hold the
     * old instance keep its settings.
     */
    public static void initInstance() {
        mInstance = null;
    }

    public void setPinFinish(boolean isFinish) {
        mIsPINConfFinish = isFinish;
    }

    public boolean isPinConfFinish() {
        return mIsPINConfFinish;
    }

    public void setCancelFinish(boolean isFinish) {
        mIsPINCancelFinish = isFinish;
    }

    public boolean isCancelFinish() {
        return mIsPINCancelFinish;
    }

    /**
     * The four fields start at -1 and keep that value until this runs.
     */
    public void setPinType(int keyType, int keyShape, int maxInput, int minInput) {
        mKeyType = keyType;
        mKeyShape = keyShape;
        mMaxInput = maxInput;
        mMinInput = minInput;
    }

    public void setUseSamePin(boolean isSame) {
        mIsPwSame = isSame;
    }

    /**
     * Unlike the one-argument overload, this also replaces the length, which otherwise stays at
     * its default of 4.
     */
    public void setUseSamePin(boolean isSame, int maxInput) {
        mIsPwSame = isSame;
        mPwSameLength = maxInput;
    }

    public boolean isUseSamePin() {
        return mIsPwSame;
    }

    public int getPwSameLength() {
        return mPwSameLength;
    }

    public void setUseConsecutivePin(boolean isUseOnly) {
        mIsPwSeq = isUseOnly;
    }
    public boolean isUseConsecutivePin() {
        return mIsPwSeq;
    }
    /**
     * Unlike the one-argument overload, this also replaces the length, which otherwise stays at
     * its default of 4.
     */
    public void setUseConsecutivePin(boolean isUseOnly, int maxInput) {
        mIsPwSeq = isUseOnly;
        mPwSeqLength = maxInput;
    }

    public int getPwSeqLength() {
        return mPwSeqLength;
    }

    public void setPinMaxLength(int maxLength) {
        mPinMaxLength = maxLength;
    }

    public int getPinMaxLength() {
        return mPinMaxLength;
    }

    /**
     * Shared fallback used by both getRegLayoutResId and getAuthLayoutResId when their own id is
     * unset.
     */
    public void setPinLayoutResId(int layoutResId) {
        mLayoutResId = layoutResId;
    }

    public int getPinLayoutResId() {
        return mLayoutResId;
    }

    //등록형 레이아웃
    public void setRegLayoutResId(int layoutResId) {
        mRegLayoutResId = layoutResId;
    }
    /**
     * Picks the first id above 0 in this order: registration layout, shared layout, looked-up
     * resource. For example, reg 0 and shared 0x7f0b0012 returns 0x7f0b0012.
     */
    public int getRegLayoutResId(Context context) {
        if(mRegLayoutResId > 0){
            return mRegLayoutResId;
        }
        else{
            if(mLayoutResId > 0){
                return mLayoutResId;
            }
            else{
                // getIdentifier returns 0 when no resource matches, so the result can be 0.
                return getResourceID(RegisterCmdResp.unscramble(""), ResourceNameDecoder.decode(""), context);
            }
        }
    }

    //인증형 레이아웃
    public void setAuthLayoutResId(int layoutResId) {
        mAuthLayoutResId = layoutResId;
    }
    /**
     * Same order as getRegLayoutResId, but with mAuthLayoutResId checked first.
     */
    public int getAuthLayoutResId(Context context) {
        if(mAuthLayoutResId > 0){
            return mAuthLayoutResId;
        }
        else{
            if(mLayoutResId > 0){
                return mLayoutResId;
            }
            else{
                return getResourceID(RegisterCmdResp.unscramble(""), ResourceNameDecoder.decode(""), context);
            }
        }

    }

    public void setPinCheckResId(int resId) {
        mPinCheckResId = resId;
    }

    public int getPinCheckResId() {
        return mPinCheckResId;
    }

    public void setPinUncheckResId(int resId) {
        mPinUncheckResId = resId;
    }

    public int getPinUncheckResId() {
        return mPinUncheckResId;
    }

    public String getPinInputStr(Context context) {
        if(mPinInputStr == null || mPinInputStr.isEmpty()){
            // If the lookup yields 0, Context.getString throws Resources.NotFoundException.
            // Otherwise the string is cached, and later calls return it without a lookup.
            mPinInputStr = context.getString(getResourceID(RegisterCmdResp.unscramble(""), ResourceNameDecoder.decode(""), context));
        }
        return mPinInputStr;
    }
    /**
     * Setting null or an empty string brings back the default resource text on the next getter
     * call.
     */
    public void setPinInputStr(String comment) {
        mPinInputStr = comment;
    }

    public String getPinReInputStr(Context context) {
        if(mPinReInputStr == null || mPinReInputStr.isEmpty()){
            mPinReInputStr = context.getString(getResourceID(RegisterCmdResp.unscramble(""), ResourceNameDecoder.decode(""), context));
        }
        return mPinReInputStr;
    }

    public void setPinReInputStr(String comment) {
        mPinReInputStr = comment;
    }

    /**
     * Unlike the other text getters, this has no resource fallback and returns null until the
     * setter runs.
     */
    public String getPinMaxLengthStr() {
        return mPinMaxLengthStr;
    }

    public void setPinMaxLengthStr(String comment) {
        mPinMaxLengthStr = comment;
    }

    public String getPinConsecutiveStr(Context context) {
        if(mPinConsecutiveStr == null || mPinConsecutiveStr.isEmpty()){
            mPinConsecutiveStr = context.getString(getResourceID(ResourceNameDecoder.decode(""), RegisterCmdResp.unscramble(""), context));
        }
        return mPinConsecutiveStr;
    }

    public void setPinConsecutiveStr(String comment) {
        mPinConsecutiveStr = comment;
    }

    public String getPinSameStr(Context context) {
        if(mPinSameStr == null || mPinSameStr.isEmpty()){
            mPinSameStr = context.getString(getResourceID(RegisterCmdResp.unscramble(""), ResourceNameDecoder.decode(""), context));
        }
        return mPinSameStr;
    }

    public void setPinSameStr(String comment) {
        mPinSameStr = comment;
    }

    public String getPinNotSameStr(Context context) {
        if(mPinNotSameStr == null || mPinNotSameStr.isEmpty()){
            mPinNotSameStr = context.getString(getResourceID(RegisterCmdResp.unscramble(""), ResourceNameDecoder.decode(""), context));
        }
        return mPinNotSameStr;
    }

    public void setPinNotSameStr(String comment) {
        mPinNotSameStr = comment;
    }

    public String getPinNewInputStr(Context context) {
        if(mPinNewInputStr == null || mPinNewInputStr.isEmpty()){
            mPinNewInputStr = context.getString(getResourceID(RegisterCmdResp.unscramble(""), ResourceNameDecoder.decode(""), context));
        }
        return mPinNewInputStr;
    }

    public void setPinNewInputStr(String comment) {
        mPinNewInputStr = comment;
    }

    public String getPinNewReInputStr(Context context) {
        if(mPinNewReInputStr == null || mPinNewReInputStr.isEmpty()){
            mPinNewReInputStr = context.getString(getResourceID(RegisterCmdResp.unscramble(""), ResourceNameDecoder.decode(""), context));
        }
        return mPinNewReInputStr;
    }

    public void setPinNewReInputStr(String comment) {
        mPinNewReInputStr = comment;
    }

    public String getPinMinSizeStr(Context context) {
        if(mPinMinSizeStr == null || mPinMinSizeStr.isEmpty()){
            mPinMinSizeStr = context.getString(getResourceID(ResourceNameDecoder.decode(""), RegisterCmdResp.unscramble(""), context));
        }
        return mPinMinSizeStr;
    }

    public void setPinMinSizeStr(String comment) {
        mPinMinSizeStr = comment;
    }

    public int getVerifyCount() {
        return mVerifyCount;
    }

    public void setVerifyCount(int count) {
        mVerifyCount = count;
    }

    public int getShowErrorMsgType() {
        return mShowErrorMsg;
    }

    public void setShowErrorMsgType(int resId) {
        mShowErrorMsg = resId;
    }

    public void setPreventCapture(boolean isPrevent) {
        mIsPreventCapture = isPrevent;
    }

    public boolean isPreventCapture() {
        return mIsPreventCapture;
    }

    public Bundle getMTKParams() {
        return mMTKParams;
    }

    public void setMTKParams(Bundle params) {
        mMTKParams = params;
    }

    public void setPinFailMsgCntStr(String comment) {
        mPinFailMsgCntStr = comment;
    }

    /**
     * Caches only the unformatted template; each call formats it again with the counts given.
     */
    public String getPinFailMsgCntStr(int curCount, int totalCount,Context context) {
        if(mPinFailMsgCntStr == null || mPinFailMsgCntStr.isEmpty()){
            mPinFailMsgCntStr =context.getString(getResourceID(RegisterCmdResp.unscramble(""), ResourceNameDecoder.decode(""), context));
        }
        // The template's format specifiers take curCount, then totalCount. With "Wrong PIN
        // (%d/%d)", 2 and 5, the result starts "Wrong PIN (2/5)", followed by the decoded suffix.
        // A template with more than two specifiers throws MissingFormatArgumentException.
        String str = String.format(mPinFailMsgCntStr + RegisterCmdResp.unscramble(""), curCount, totalCount);
        return str;
    }

    /**
     * @param comment
     * 인증 실패 시 에러메시지
     */
    public void setPinErrorMsg(String comment) {
        // Read back by getPinFailMsg; an empty or null value makes that getter load its default
        // resource.
        mPinFailMsgStr = comment;
    }

    public String getPinFailMsg(Context context) {
        if(mPinFailMsgStr == null || mPinFailMsgStr.isEmpty()){
            mPinFailMsgStr = context.getString(getResourceID(RegisterCmdResp.unscramble(""), ResourceNameDecoder.decode(""), context));
        }
        return mPinFailMsgStr;
    }


    public void setPinFailResId(int resActive) {
        mPinFailResId = resActive;
    }

    /**
     * Falls back to the check image when no failure image is set. For example, fail 0 and check
     * 0x7f080010 returns 0x7f080010.
     */
    public int getPinFailResId() {
        return (mPinFailResId == 0)  ? getPinCheckResId() : mPinFailResId;
    }

    public void usePinFailShakeAnimation(boolean exist) {
        mIsShakeAni = exist;
    }

    public boolean isPinFailShakeAnimation() {
        return mIsShakeAni;
    }

    /**
     * The array is stored as passed, with no copy made.
     */
    public void setCloseResIds(int[] resId) {
        mResIds = resId;
    }

    public int[] getCloseResIds() {
        return mResIds;
    }

    public void setShowErrorIcon(boolean exist) {
        mIsShowErrorIcon = exist;
    }

    public boolean isShowErrorIcon() {
        return mIsShowErrorIcon;
    }

    public void setErrorIconResId(int resId){
        mPinErrorIconResId = resId;
    }

    public int getErrorIconResId(){
        return mPinErrorIconResId;
    }

    private int getResourceID(String resourceType, String resourceName, Context context) {
        // Resources.getIdentifier takes the name first, then the type, then the package, so the
        // parameters are reordered here. The search is limited to this app's package.
        return context.getResources().getIdentifier(resourceName, resourceType, context.getPackageName());
    }

    public void enableCustomView(boolean isEnabled) {
        // Logs the new flag value before storing it.
        OnePassLogger.i(CLASS_NAME, RegisterCmdResp.unscramble(""), ResourceNameDecoder.decode("") + isEnabled);
        mEnableCustomView = isEnabled;
    }

    public boolean isEnableCustomView(){
        // Logs the flag on every read, not just when it changes.
        OnePassLogger.i(CLASS_NAME, RegisterCmdResp.unscramble(""), ResourceNameDecoder.decode("") + mEnableCustomView);
        return mEnableCustomView;
    }

    public void setRegCustomView(NewPinRegCustomView view) {
        // Stores the view without a null check, so passing null clears it.
        OnePassLogger.i(CLASS_NAME, RegisterCmdResp.unscramble(""), ResourceNameDecoder.decode(""));
        mRegCustomView = view;
    }

    public void setAuthCustomView(NewPinAuthCustomView view) {
        OnePassLogger.i(CLASS_NAME, ResourceNameDecoder.decode(""), RegisterCmdResp.unscramble(""));
        mAuthCustomView = view;
    }

    /**
     * Returns exactly what setRegCustomView stored, or null before it runs.
     */
    public NewPinRegCustomView getRegCustomView() {
        return mRegCustomView;
    }

    public NewPinAuthCustomView getAuthCustomView() {
        return mAuthCustomView;
    }
}

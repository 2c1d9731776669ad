/*
 * Static helpers for an Android app, with no instance state. They cover window secure flags and
 * locale, device identifiers and telephony, Wi-Fi and contact data packed into maps or JSON
 * strings, conversion of app-to-app and BankPay responses into JSON, symmetric and public-key
 * encryption and symmetric decryption, masking of identifiers and account numbers, a
 * minimum-version gate, PassService start-up, and Tealeaf logging gated by isTealeafActive. The
 * static device fields are a cache that collectDeviceInfo fills across calls and clears only when
 * isNewLogin is true, and randomBytes holds the nonce from the latest buildNonceRequest call.
 * Every key, label, algorithm name and separator is resolved at run time through R.m calls, so the
 * literals seen here carry none of those values.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import androidx.coordinatorlayout.R;
import androidx.core.content.ContextCompat;

import com.crashlytics.android.Crashlytics;
import com.ibm.eo.EOCore;
import com.syneno.smart.comm.KNBApplication;
import com.penta.issacweb.Util;
import com.samsung.android.authfw.pass.sdk.PassService;
import com.samsung.android.authfw.pass.sdk.PassUnsupportedException;
import com.tl.uic.Tealeaf;
import com.tl.uic.TealeafEOLifecycleObject;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import kr.co.cynenia.fpms.FPMSService;
import kr.or.ixrirel.bankey.messenger.AppToAppDefine;
import kr.or.kftc.api.bankpay.BankPay;
import kr.or.kftc.api.bankpay.BankPayException;
import kr.or.kftc.api.bankpay.net.data.Request;
import kr.or.kftc.api.bankpay.net.data.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every member is static, so callers use the class directly, and the mutable static fields below
 * are shared by all callers in the process.
 */
public class DeviceAuthHelper {
	
	/**
	 * Resolved once when the class loads and then read-only, so every reader sees the same value.
	 */
	public static final String defaultValue = R.m("");

    /**
     * Public and mutable; nothing in this class assigns it, so it keeps whatever value other code
     * stores.
     */
    public static String carrierCode;
    /**
     * Nothing in this class assigns it; getSessionCode returns it, so it stays null until other
     * code sets it.
     */
    public static String sessionCode;
    /**
     * Part of the cache that collectDeviceInfo builds; it survives between calls and is reset only
     * by a call with isNewLogin true.
     */
    private static String networkOperator;
	private static String phoneNumber;
	private static String wifiSsid;
	private static String wifiBssid;
	private static String deviceModel;
	private static String deviceId;
	
	/**
	 * ANDed with Tealeaf.isEnabled in isTealeafActive; this class never changes it, so it has no
	 * effect unless other code writes it.
	 */
	private static boolean tealeafEnabled = true;
	
    /**
     * Removes FLAG_SECURE so the window can again be captured in screenshots and shown on
     * non-secure displays; it undoes setSecureFlag. The HONEYCOMB check keeps it off API levels
     * below 11.
     */
    public static void clearSecureFlag(Activity context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            Logger2.logDebug(R.m(""));
            context.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
    }

    /**
     * A null or empty code returns before anything changes, so the current locale and the stored
     * preference both stay as they were.
     */
    public static void setLocale(final Context context, final String langCd){
        if(langCd == null || langCd.length() == 0) return;
        // locale 설정
        final Resources resources = context.getResources();
        final DisplayMetrics dm = resources.getDisplayMetrics();
        final Configuration configuration = resources.getConfiguration();

        // The match ignores case. The Chinese code maps to Locale.CHINA, which carries a country
        // part, while any other code becomes a language-only Locale with no country.
        if (langCd.equalsIgnoreCase(AppConfig5.chinaLanguageCode)) {
            configuration.locale = Locale.CHINA;
        } else {
            configuration.locale = new Locale(langCd);
        }
        // Rewrites the configuration of this Resources object in place; views that were already
        // inflated keep their old text until they are recreated.
        resources.updateConfiguration(configuration, dm);
        // Stores the raw code as given, not the Locale, so a later call can pass the same value
        // back into setLocale.
        StringResolver.putString(context, androidx.multidex.R.m(""), langCd);
    }

    /**
     * The identifier starts from a Settings.Secure value, Base64-encoded after conversion to bytes
     * in a charset named by R.m. On API 29 and later that encoding is the whole result; earlier,
     * the TelephonyManager device id is encoded the same way and placed before it with a
     * separator. StringBuilder.append turns a null value into the text "null", so a missing value
     * still encodes. Any exception, such as a SecurityException from getDeviceId or an unknown
     * charset, ends the method with null.
     */
    public static String buildDeviceId(Context context) {
        String ret = null;

        try {
            StringBuilder sb = new StringBuilder();

            sb.append(Settings.Secure.getString(context.getContentResolver(), R.m("")));

            // Base64.DEFAULT wraps lines and adds a trailing newline, which is why every encoded
            // piece is trimmed before use.
            String androidId = Base64.encodeToString(sb.toString().getBytes(androidx.multidex.R.m("")), Base64.DEFAULT);
            if(isAndroid10OrLater()){
                ret = androidId.trim();
            }else{
                // The cast assumes the named service is a TelephonyManager; a ClassCastException
                // or a null service ends up in the catch below and the method returns null.
                TelephonyManager val = (TelephonyManager) context.getSystemService( R.m("") );
                String deviceId = Base64.encodeToString(new StringBuilder().append(val.getDeviceId()).toString().getBytes(androidx.multidex.R.m("")), Base64.DEFAULT);
                ret = deviceId.trim() + R.m("") + androidId.trim();
            }
            Logger2.logErrorTag(androidx.multidex.R.m("")+androidId+R.m("")+ret);
        } catch (Exception e) {

        }
        return ret;
    }

    /**
     * Sets FLAG_SECURE, so the system blocks screenshots and shows the window blank in recent-app
     * previews; clearSecureFlag reverses it.
     */
    public static void setSecureFlag(Activity context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            Logger2.logDebug(androidx.multidex.R.m(""));
            context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
    }
    /**
     * Replaced by a new 16-byte array on each buildNonceRequest call, so it always holds the nonce
     * from the most recent request.
     */
    public static byte[] randomBytes = null;

    /**
     * True only for SDK_INT above P (28), that is API 29 and later, the level at which the code
     * stops reading hardware identifiers from TelephonyManager.
     */
    public static boolean isAndroid10OrLater(){
        if(Build.VERSION.SDK_INT>Build.VERSION_CODES.P){
            return true;
        }else{
            return false;
        }
    }

    public static String formatCertificate(Context mContext, String cn, String issuedDate, String issuer, String until) {
        // Locale.US keeps number and date formatting the same in every device locale. The resource
        // format takes four arguments in the order cn, issuedDate, issuer, until, and
        // String.format throws if the format asks for more.
        return java.lang.String.format(java.util.Locale.US, mContext.getString(com.syneno.csb.R.string.cert_frequently_used_cert_format), cn, issuedDate, issuer, until);
    }

    // 에러 코드 표시
    public static String translateErrorCode(String errorCode){
        // The checks run top to bottom and the first equal code wins, so a code listed twice only
        // ever gets its first text. TextUtils.equals tolerates null, so a null errorCode does not
        // throw.
        if(TextUtils.equals(AppToAppDefine.ERROR_OK,errorCode)){
            return androidx.multidex.R.m("");
        }
        if(TextUtils.equals(R.m(""),errorCode)){
            return androidx.multidex.R.m("");
        }
        if(TextUtils.equals(R.m(""),errorCode)){
            return androidx.multidex.R.m("");
        }
        if(TextUtils.equals(R.m(""),errorCode)){
            return androidx.multidex.R.m("");
        }
        if(TextUtils.equals(R.m(""),errorCode)){
            return androidx.multidex.R.m("");
        }
        if(TextUtils.equals(R.m(""),errorCode)){
            return androidx.multidex.R.m("");
        }
        if(TextUtils.equals(R.m(""),errorCode)){
            return androidx.multidex.R.m("");
        }
        if(TextUtils.equals(R.m(""),errorCode)){
            return androidx.multidex.R.m("");
        }
        if(TextUtils.equals(R.m(""),errorCode)){
            return androidx.multidex.R.m("");
        }
        if(TextUtils.equals(R.m(""),errorCode)){
            return androidx.multidex.R.m("");
        }
        if(TextUtils.equals(R.m(""),errorCode)){
            return androidx.multidex.R.m("");
        }
        if(TextUtils.equals(R.m(""),errorCode)){
            return androidx.multidex.R.m("");
        }
        if(TextUtils.equals(R.m(""),errorCode)){
            return androidx.multidex.R.m("");
        }
        if(TextUtils.equals(R.m(""),errorCode)){
            return androidx.multidex.R.m("");
        }
        if(TextUtils.equals(R.m(""),errorCode)){
            return androidx.multidex.R.m("");
        }
        if(TextUtils.equals(R.m(""),errorCode)){
            return androidx.multidex.R.m("");
        }
        if(TextUtils.equals(R.m(""),errorCode)){
            return androidx.multidex.R.m("");
        }
        if(TextUtils.equals(R.m(""),errorCode)){
            return androidx.multidex.R.m("");
        }
        if(TextUtils.equals(R.m(""),errorCode)){
            return androidx.multidex.R.m("");
        }
        if(TextUtils.equals(R.m(""),errorCode)){
            return androidx.multidex.R.m("");
        }
        if(TextUtils.equals(R.m(""),errorCode)){
            return androidx.multidex.R.m("");
        }
        if(TextUtils.equals(R.m(""),errorCode)){
            return androidx.multidex.R.m("");
        }
        if(TextUtils.equals(R.m(""),errorCode)){
            return androidx.multidex.R.m("");
        }
        if(TextUtils.equals(R.m(""),errorCode)){
            return androidx.multidex.R.m("");
        }
        if(TextUtils.equals(R.m(""),errorCode)){
            return androidx.multidex.R.m("");
        }
        if(TextUtils.equals(R.m(""),errorCode)){
            return androidx.multidex.R.m("");
        }
        if(TextUtils.equals(R.m(""),errorCode)){
            return androidx.multidex.R.m("");
        }
        if(TextUtils.equals(R.m(""),errorCode)){
            return androidx.multidex.R.m("");
        }
        if(TextUtils.equals(R.m(""),errorCode)){
            return androidx.multidex.R.m("");
        }
        if(TextUtils.equals(R.m(""),errorCode)){
            return androidx.multidex.R.m("");
        }
        if(TextUtils.equals(R.m(""),errorCode)){
            return androidx.multidex.R.m("");
        }
        if(TextUtils.equals(R.m(""),errorCode)){
            return androidx.multidex.R.m("");
        }
        if(TextUtils.equals(R.m(""),errorCode)){
            return androidx.multidex.R.m("");
        }
        if(TextUtils.equals(R.m(""),errorCode)){
            return androidx.multidex.R.m("");
        }
        if(TextUtils.equals(R.m(""),errorCode)){
            return androidx.multidex.R.m("");
        }
        if(TextUtils.equals(R.m(""),errorCode)){
            return androidx.multidex.R.m("");
        }
        if(TextUtils.equals(R.m(""),errorCode)){
            return androidx.multidex.R.m("");
        }
        if(TextUtils.equals(R.m(""),errorCode)){
            return androidx.multidex.R.m("");
        }
        if(TextUtils.equals(R.m(""),errorCode)){
            return androidx.multidex.R.m("");
        }
        if(TextUtils.equals(R.m(""),errorCode)){
            return androidx.multidex.R.m("");
        }
        if(TextUtils.equals(R.m(""),errorCode)){
            return androidx.multidex.R.m("");
        }
        if(TextUtils.equals(R.m(""),errorCode)){
            return androidx.multidex.R.m("");
        }
        if(TextUtils.equals(R.m(""),errorCode)){
            return androidx.multidex.R.m("");
        }
        if(TextUtils.equals(R.m(""),errorCode)){
            return androidx.multidex.R.m("");
        }
        if(TextUtils.equals(R.m(""),errorCode)){
            return androidx.multidex.R.m("");
        }
        if(TextUtils.equals(R.m(""),errorCode)){
            return androidx.multidex.R.m("");
        }
        if(TextUtils.equals(R.m(""),errorCode)){
            return androidx.multidex.R.m("");
        }
        if(TextUtils.equals(R.m(""),errorCode)){
            return androidx.multidex.R.m("");
        }
        if(TextUtils.equals(R.m(""),errorCode)){
            return androidx.multidex.R.m("");
        }
        if(TextUtils.equals(R.m(""),errorCode)){
            return androidx.multidex.R.m("");
        }
        if(TextUtils.equals(R.m(""),errorCode)){
            return androidx.multidex.R.m("");
        }
        if(TextUtils.equals(R.m(""),errorCode)){
            return androidx.multidex.R.m("");
        }
        if(TextUtils.equals(R.m(""),errorCode)){
            return androidx.multidex.R.m("");
        }
        if(TextUtils.equals(R.m(""),errorCode)){
            return androidx.multidex.R.m("");
        }
        if(TextUtils.equals(R.m(""),errorCode)){
            return androidx.multidex.R.m("");
        }
        // Returned when no listed code matched, including codes the app has not seen before.
        return R.m("");
    }

    /**
     * Reads sixteen parameters from the app-to-app response, logs them, and returns a JSON object
     * of seventeen entries: the sixteen values plus translateErrorCode of the error code.
     * Android's JSONObject.put removes a key whose value is null, so any parameter the response
     * lacks is left out of the output and is not written as null.
     */
    public static String buildAppToAppResultJson(Context context,AppToAppDefine.AppToAppResponse response){

        String errcd = response.getResParam(AppToAppDefine.ERRCD);
        String comty = response.getResParam(AppToAppDefine.COMTY);
        String userId = response.getResParam(AppToAppDefine.USERID);
        String bankCd = response.getResParam(AppToAppDefine.BANKCD);
        String bankNm = response.getResParam(AppToAppDefine.BANKNM);
        String signedDoc = response.getResParam(AppToAppDefine.SIGNEDDOC);
        String phoneNo = response.getResParam(AppToAppDefine.PHONENO);
        String ssnumber = response.getResParam(AppToAppDefine.SSNUMBER);
        String authYn = response.getResParam(AppToAppDefine.AUTHYN);
        String signedMeth = response.getResParam(AppToAppDefine.SIGNEDMETH);
        String acctermsyn = response.getResParam(AppToAppDefine.ACCTERMSYN);
        String signtycd = response.getResParam(AppToAppDefine.SIGNTYCD);
        String sorgindoc = response.getResParam(AppToAppDefine.SORIGINDOC);
        String signableauthtype = response.getResParam(AppToAppDefine.SIGNABLEAUTHTYPE);
        String birthday = response.getResParam(AppToAppDefine.BIRTHDAY);
        String randomNum = response.getResParam(AppToAppDefine.RANDOMNUM);

        Logger2.logDebug(androidx.multidex.R.m(""));
        Logger2.logDebug(R.m("")+comty);
        Logger2.logDebug(androidx.multidex.R.m("")+bankCd);
        Logger2.logDebug(R.m("")+userId);
        Logger2.logDebug(androidx.multidex.R.m("")+ssnumber);
        Logger2.logDebug(R.m("")+phoneNo);
        Logger2.logDebug(androidx.multidex.R.m("")+acctermsyn);
        Logger2.logDebug(R.m("")+signtycd);
        Logger2.logDebug(androidx.multidex.R.m("")+authYn);
        Logger2.logDebug(R.m("")+sorgindoc);
        Logger2.logDebug(androidx.multidex.R.m("")+signedDoc);
        Logger2.logDebug(R.m("")+signedMeth);
        Logger2.logDebug(androidx.multidex.R.m("")+errcd);
        Logger2.logDebug(R.m("")+bankNm);
        Logger2.logDebug(androidx.multidex.R.m("")+signableauthtype);
        Logger2.logDebug(R.m("")+birthday);
        Logger2.logDebug(androidx.multidex.R.m("")+randomNum);

        Logger2.logDebug(R.m(""));

        // Stays empty when comty matches none of the five command types.
        String type = "";

        String tempMsg = "";

        if(TextUtils.equals(comty, AppToAppDefine.COMMAND_TYPE_ISSUE)){
            type = androidx.multidex.R.m("");
        }else if(TextUtils.equals(comty, AppToAppDefine.COMMAND_TYPE_LOGIN)){
            type = R.m("");
        }else if(TextUtils.equals(comty, AppToAppDefine.COMMAND_TYPE_TRANSFER)){
            type = androidx.multidex.R.m("");
        }else if(TextUtils.equals(comty, AppToAppDefine.COMMAND_TYPE_CHANGEPWD)){
            type = R.m("");
        }else if(TextUtils.equals(comty, AppToAppDefine.COMMAND_TYPE_DELETE)){
            type = androidx.multidex.R.m("");
        }

        // readable summary, built but not returned
        tempMsg += R.m("") + type + androidx.multidex.R.m("");
        tempMsg += R.m("") + errcd + androidx.multidex.R.m("") + translateErrorCode(errcd) + R.m("");
        tempMsg += androidx.multidex.R.m("") + bankCd + R.m("");
        tempMsg += androidx.multidex.R.m("") + bankNm + R.m("");
        tempMsg += androidx.multidex.R.m("") + userId + R.m("");
        tempMsg += androidx.multidex.R.m("") + ssnumber + R.m("");
        tempMsg += androidx.multidex.R.m("") + phoneNo + R.m("");
        tempMsg += androidx.multidex.R.m("") + acctermsyn + R.m("");
        tempMsg += androidx.multidex.R.m("") + authYn + R.m("");
        tempMsg += androidx.multidex.R.m("") + sorgindoc + R.m("");
        tempMsg += androidx.multidex.R.m("") + signableauthtype + R.m("");
        tempMsg += androidx.multidex.R.m("") + birthday + R.m("");
        tempMsg += androidx.multidex.R.m("") + randomNum + R.m("");
        // Only the exact signtycd value chosen here selects the first text; every other value,
        // null included, gets the second.
        if(TextUtils.equals(signtycd, androidx.multidex.R.m(""))){
            tempMsg += R.m("");
        }else{
            tempMsg += androidx.multidex.R.m("");
        }
        tempMsg += R.m("") + signedDoc + androidx.multidex.R.m("");

        String signMethodName;
        // Three known signing-method codes map to display names; any other value, null included,
        // gives an empty name.
        if(TextUtils.equals(signedMeth, R.m(""))){
            signMethodName = androidx.multidex.R.m("");
        }else if(TextUtils.equals(signedMeth, R.m(""))){
            signMethodName = androidx.multidex.R.m("");
        }else if(TextUtils.equals(signedMeth, R.m(""))){
            signMethodName = androidx.multidex.R.m("");
        }else{
            signMethodName = "";
        }
        tempMsg += R.m("") + signMethodName + androidx.multidex.R.m("");


        // Keys are added in a fixed order. If a put throws, the entries already added stay, and
        // the partial object is still serialised and returned.
        JSONObject jObject = new JSONObject();

        try {
            jObject.put(R.m(""), comty);
            jObject.put(androidx.multidex.R.m(""), errcd);
            jObject.put(R.m(""), translateErrorCode(errcd));
            jObject.put(androidx.multidex.R.m(""), bankCd);
            jObject.put(R.m(""), bankNm);
            jObject.put(androidx.multidex.R.m(""), userId);
            jObject.put(R.m(""), ssnumber);
            jObject.put(androidx.multidex.R.m(""), phoneNo);
            jObject.put(R.m(""), acctermsyn);
            jObject.put(androidx.multidex.R.m(""), authYn);
            jObject.put(R.m(""), sorgindoc);
            jObject.put(androidx.multidex.R.m(""), signtycd);
            jObject.put(R.m(""), signedDoc);
            jObject.put(androidx.multidex.R.m(""), signableauthtype);
            jObject.put(R.m(""), signedMeth);
            jObject.put(androidx.multidex.R.m(""), birthday);
            jObject.put(R.m(""), randomNum);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String jSONString = jObject.toString();

        return jSONString;
    }

    /**
     * Null, empty or the sentinel value gives an empty string. A 15-character input uses one pair
     * of patterns and any other length uses a second pair, with maskHide choosing within the pair.
     * applyMaskPattern returns the input unchanged when its length differs from the pattern's slot
     * count, so a length that matches neither pattern passes through unmasked.
     */
    public static String maskIdentifier(String data, boolean maskHide) {

        if (data == null || data.equals("") || data.equals(R.m(""))) {
            return "";
        }
        else if (data.length() == 15) {
            if(maskHide == true){
                return applyMaskPattern(data, androidx.multidex.R.m(""));
            }else{
                return applyMaskPattern(data, androidx.multidex.R.m(""));
            }
        }
        else {
            if(maskHide == true){
                return applyMaskPattern(data, R.m(""));
            }else{
                return applyMaskPattern(data, R.m(""));
            }
        }
    }

    // 지원하지 않는 단말 체크
    public static String checkUnsupportedModel(){

        // Default result, kept when no entry matches the current model.
        String unSupportedDevice = androidx.multidex.R.m("");

        String modelCodes = AppConfig5.unsupportedModels;
        // The configured list is split on a separator from R.m; a null list throws a
        // NullPointerException here.
        String[] tempStr = modelCodes.split(R.m(""));

        String androidDevice = Build.MODEL;
        int androidVersion = Build.VERSION.SDK_INT;

        for(int i=0; i < tempStr.length;i++){
            Logger2.logDebug(androidx.multidex.R.m("")+tempStr[i]);
            // contains is a substring test, so model "A1" matches an entry "A10". A match counts
            // only below API 24 (N). The loop does not stop at the first match, but every match
            // sets the same value.
            if(tempStr[i].contains(androidDevice) && (androidVersion) < Build.VERSION_CODES.N){
                unSupportedDevice = R.m("");
            }
        }
        Logger2.logDebug(androidx.multidex.R.m("")+androidDevice);
        Logger2.logDebug(R.m("")+unSupportedDevice);
        return unSupportedDevice;
    }

    /**
     * Does nothing unless b is true. Each call appends one timestamped line to a file in the app's
     * external Downloads directory, named from AppUtils.getCurrentDate. The timestamp uses
     * Locale.US so digits stay ASCII in every locale.
     */
    public static void writeLogFile(boolean b, String log){
        if(!b) return;
        try {
            Date date = new Date();
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(androidx.multidex.R.m(""), Locale.US);
            String now = simpleDateFormat.format(date).toString();

            // getExternalFilesDir returns null when shared storage is unavailable; the method then
            // returns without writing.
            File dir = FPMSService.getContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
            if(dir == null) return;
            String logfile = dir.getPath() + R.m("") + AppUtils.getCurrentDate() + androidx.multidex.R.m("");
            Logger2.logDebug(R.m("")+logfile);
            // BufferedWriter for performance, true to set append to file flag

            File file = new File(logfile);
            if(file.exists() == false){
                file.createNewFile();
            }

            BufferedWriter buf = null;
            try {
                // The true argument opens the file in append mode, so earlier lines stay and each
                // call adds to the end.
                buf = new BufferedWriter(new FileWriter(file, true));
                buf.write(now);
                buf.write(log);
                buf.write(androidx.multidex.R.m(""));
                // flush and close both run only when every write succeeds. I/O failures are logged
                // and not passed back, so the caller cannot tell whether the line was written.
                buf.flush();
                buf.close();
            }  catch (FileNotFoundException e) {
                Logger2.logErrorTag(R.m("") + e.getLocalizedMessage());
            } catch (IOException ex) {
                Logger2.logErrorTag(androidx.multidex.R.m("") + ex.getLocalizedMessage());
            }
        }catch(Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Encrypts applyData with a symmetric key made from aesKey and the IV from iv, then encrypts
     * the raw aesKey bytes with the X.509-encoded public key in pubKey. It returns the wrapped
     * key, a separator and the encrypted data, all Base64 without line breaks. String.getBytes
     * uses the platform default charset, which is UTF-8 on Android, so key and IV lengths are
     * counted in UTF-8 bytes.
     */
    public static String encryptWithAesAndRsa(String pubKey,String aesKey,String iv, String applyData){
        String res = androidx.multidex.R.m("");
        try {
            Logger2.logDebug(R.m("")+androidx.multidex.R.m(""));
            SecretKeySpec secretKey = new SecretKeySpec(aesKey.getBytes(), R.m(""));
            Cipher c = Cipher.getInstance(androidx.multidex.R.m(""));
            // An IV whose length does not fit the transformation raises
            // InvalidAlgorithmParameterException, which is caught below.
            c.init(Cipher.ENCRYPT_MODE, secretKey,new IvParameterSpec(iv.getBytes()));

            byte[] encodeValue = c.doFinal(applyData.getBytes());
            String encZip = Base64.encodeToString(encodeValue, Base64.NO_WRAP);
            Logger2.logDebug(R.m("")+encZip+androidx.multidex.R.m(""));

            // Base64.decode throws IllegalArgumentException on malformed input. None of the
            // catches below handles it, so it reaches the caller, as does a NullPointerException
            // from any null argument.
            byte[] byteRsaPublicKey = Base64.decode(pubKey, Base64.DEFAULT);
            Logger2.logDebug(R.m("")+byteRsaPublicKey.length+androidx.multidex.R.m("")+AppUtils.bytesToHex(byteRsaPublicKey)+R.m(""));

            X509EncodedKeySpec publicKeySpec = new X509EncodedKeySpec(byteRsaPublicKey);
            KeyFactory keyFactory = KeyFactory.getInstance(androidx.multidex.R.m(""));
            PublicKey publicKey = keyFactory.generatePublic(publicKeySpec);

            Cipher cipher = Cipher.getInstance(R.m(""));
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            String encryptedDataWithBase64 = Base64.encodeToString(cipher.doFinal(aesKey.getBytes()), Base64.NO_WRAP);
            Logger2.logDebug(androidx.multidex.R.m("")+encryptedDataWithBase64+R.m(""));

            // The order is fixed, wrapped key first and data second, so the receiver splits on the
            // separator to recover both parts.
            res =  encryptedDataWithBase64 +androidx.multidex.R.m("")+ encZip;

        } catch (NoSuchAlgorithmException e) {
            Logger2.logErrorTag(R.m("")+e.getLocalizedMessage());
            res += e.getLocalizedMessage();
        } catch (InvalidKeySpecException e) {
            Logger2.logErrorTag(androidx.multidex.R.m("")+e.getLocalizedMessage());
            res += e.getLocalizedMessage();
        } catch (NoSuchPaddingException e) {
            Logger2.logErrorTag(R.m("")+e.getLocalizedMessage());
            res += e.getLocalizedMessage();
        } catch (InvalidKeyException e) {
            Logger2.logErrorTag(androidx.multidex.R.m("")+e.getLocalizedMessage());
            res += e.getLocalizedMessage();
        } catch (BadPaddingException e) {
            Logger2.logErrorTag(R.m("")+e.getLocalizedMessage());
            res += e.getLocalizedMessage();
        } catch (IllegalBlockSizeException e) {
            Logger2.logErrorTag(androidx.multidex.R.m("")+e.getLocalizedMessage());
            res += e.getLocalizedMessage();
        }  catch (InvalidAlgorithmParameterException e) {
            Logger2.logErrorTag(R.m("")+e.getLocalizedMessage());
            res += e.getLocalizedMessage();
        }

        return res;
    }

    /**
     * Fills the static cache and returns a map of two entries: the network operator, and one
     * string that joins model, phone number, SSID, BSSID and device id with separators. Telephony
     * values are read only when the permission check passes. Since the cache is cleared only when
     * isNewLogin is true, a call whose telephony read is skipped still reports the values from
     * earlier calls.
     */
    public static HashMap<String, String> collectDeviceInfo(Context context, boolean isNewLogin){

        // 저장된 정보 초기화
        if(isNewLogin){
            // A new login drops every cached value; networkOperator gets the R.m default instead
            // of null.
            networkOperator = androidx.multidex.R.m("");
            phoneNumber = null;
            wifiSsid = null;
            wifiBssid = null;
            deviceModel = null;
            deviceId = null;
        }

        boolean task = true;

        // Below API 23 permissions are granted at install, so task stays true. From 23 to 29 one
        // permission is checked, and from 30 (R) another; the names come from R.m.
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R){
                if(ContextCompat.checkSelfPermission(context, R.m("")) != PackageManager.PERMISSION_GRANTED){
                    task = false;
                }
            }else{
                if(ContextCompat.checkSelfPermission(context, androidx.multidex.R.m("")) != PackageManager.PERMISSION_GRANTED){
                    task = false;
                }
            }
        }

        try{
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(R.m(""));
            if(task && telephonyManager != null){
                networkOperator = telephonyManager.getNetworkOperator();
                // An empty network operator, which happens when the device is not registered on a
                // network, falls back to the SIM operator code.
                if(networkOperator == null || networkOperator.length() == 0){
                    networkOperator = telephonyManager.getSimOperator();
                }
                phoneNumber = telephonyManager.getLine1Number();
                deviceId = telephonyManager.getDeviceId();
            }
        }catch (Exception e){
            // A telephony failure is reported to Crashlytics and does not stop the method; Wi-Fi
            // data and the defaults below are still applied.
            Crashlytics.logException(e);
        }

        WifiManager wm = (WifiManager)context.getSystemService(androidx.multidex.R.m(""));

        if(wm != null){
            // Read whether or not the permission check passed. Depending on API level and location
            // permission, Android may return a placeholder SSID and BSSID here.
            wifiSsid = wm.getConnectionInfo().getSSID();
            wifiBssid = wm.getConnectionInfo().getBSSID();
        }

        // From here on every field is non-null, so the joined string below never contains the text
        // "null".
        if(networkOperator == null || networkOperator.length() == 0){
            networkOperator = R.m("");
        }

        if(phoneNumber == null){
            phoneNumber = "";
        }

        if(deviceId == null){
            deviceId = "";
        }

        if(wifiSsid == null){
            wifiSsid = "";
        }

        if(wifiBssid == null){
            wifiBssid = "";
        }

        // Filled only when empty, so after the first call the model comes from the cache until
        // isNewLogin clears it.
        if(deviceModel == null){
            deviceModel = Build.MODEL;
        }


        String device = deviceModel + androidx.multidex.R.m("") + phoneNumber + R.m("") + wifiSsid + androidx.multidex.R.m("") + wifiBssid + R.m("") + deviceId;

        Logger2.logDebug(androidx.multidex.R.m("")+device+']');

        HashMap<String, String> response = new HashMap<String, String>();
        response.put(R.m(""), networkOperator);
        response.put(androidx.multidex.R.m(""), device);

        return response;
    }

    /**
     * Returns a JSON array with one entry per phone number. It first queries contacts, then runs
     * one phone query per contact id, so a contact with three numbers gives three entries with the
     * same name. Projection, selection and sort order come from R.m.
     */
    public static String readContactsJson(Context context) {
        JSONArray jsonArray = new JSONArray();

        String[] projection = new String[]{R.m(""), androidx.multidex.R.m(""), R.m("")};
        String selection = androidx.multidex.R.m("");
        String order = R.m("");

        Cursor cursor = context.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI, projection, selection, null, order);
        if (cursor != null && cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                // The id column is looked up without the -1 check used for the name, so it must be
                // part of the projection; otherwise getString throws.
                String id = cursor.getString(cursor.getColumnIndex(androidx.multidex.R.m("")));
                String name = null;

                int nameFieldColumndIndex = cursor.getColumnIndex(R.m(""));

                // If the name column is missing, name stays null, and since put drops a null
                // value, the entry then holds only the number.
                if(nameFieldColumndIndex > -1)
                    name = cursor.getString(nameFieldColumndIndex);

                String[] newProjection = {androidx.multidex.R.m("")};

                Cursor phoneCursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                        newProjection,
                        R.m(""), new String[]{String.valueOf(id)},
                        null);

                // Each phone cursor is closed once it has been read; a contact without numbers
                // adds nothing.
                if (phoneCursor != null && phoneCursor.moveToFirst()) {
                    while (!phoneCursor.isAfterLast()) {
                        int columnIndex = phoneCursor.getColumnIndex(androidx.multidex.R.m(""));
                        if(columnIndex > -1) {
                            try {
                                JSONObject item = new JSONObject();
                                item.put(R.m(""), name);
                                item.put(androidx.multidex.R.m(""), phoneCursor.getString(columnIndex));

                                jsonArray.put(item);
                            } catch (JSONException e) {
                                Logger2.logErrorTag(R.m("") + e.getLocalizedMessage());
                            }
                        }
                        phoneCursor.moveToNext();
                    }
                    phoneCursor.close();
                }
            }
            cursor.close();
        }

        return jsonArray.toString();
    }

    /**
     * Each of the eighteen vendor fields is read only when the response has its key, and a missing
     * key becomes an empty string. The response code and message are then added, so the JSON holds
     * twenty entries in a fixed order. A null code or message is dropped by put, while the vendor
     * fields are never null.
     */
    public static String buildBankPayResponseJson(Response response){

        String VENDOR_UNAME = response.has(R.m(""))?response.get(androidx.multidex.R.m("")).toString(): "";
        String VENDOR_BNAME = response.has(R.m(""))?response.get(androidx.multidex.R.m("")).toString(): "";
        String VENDOR_MNAME = response.has(R.m(""))?response.get(androidx.multidex.R.m("")).toString(): "";
        String VENDOR_TNAME = response.has(R.m(""))?response.get(androidx.multidex.R.m("")).toString(): "";
        String VENDOR_TSSELLERCODE = response.has(R.m(""))?response.get(androidx.multidex.R.m("")).toString(): "";
        String VENDOR_TSTYPE = response.has(R.m(""))?response.get(androidx.multidex.R.m("")).toString(): "";
        String VENDOR_TRANID = response.has(R.m(""))?response.get(androidx.multidex.R.m("")).toString(): "";
        String CLIENT_TRANID = response.has(R.m(""))?response.get(androidx.multidex.R.m("")).toString(): "";
        String VENDOR_FNCODE = response.has(R.m(""))?response.get(androidx.multidex.R.m("")).toString(): "";
        String VENDOR_FNNAME = response.has(R.m(""))?response.get(androidx.multidex.R.m("")).toString(): "";
        String VENDOR_ACCNUM = response.has(R.m(""))?response.get(androidx.multidex.R.m("")).toString(): "";
        String VENDOR_REMITEEORNAME = response.has(R.m(""))?response.get(androidx.multidex.R.m("")).toString(): "";
        String VENDOR_REMITEEEX = response.has(R.m(""))?response.get(androidx.multidex.R.m("")).toString(): "";
        String VENDOR_REMITEROK = response.has(R.m(""))?response.get(androidx.multidex.R.m("")).toString(): "";
        String VENDOR_REMITERPRINTOPT = response.has(R.m(""))?response.get(androidx.multidex.R.m("")).toString(): "";
        String VENDOR_REMITEROTHEROPT = response.has(R.m(""))?response.get(androidx.multidex.R.m("")).toString(): "";
        String VENDOR_REMITERADDROPT = response.has(R.m(""))?response.get(androidx.multidex.R.m("")).toString(): "";
        String VENDOR_CTCASHRCPTUSE = response.has(R.m(""))?response.get(androidx.multidex.R.m("")).toString(): "";

        String code_ = response.getCode();
        String message_ = response.getMessage();

        Logger2.logDebug(R.m(""));
        Logger2.logDebug(androidx.multidex.R.m("")+VENDOR_UNAME);
        Logger2.logDebug(R.m("")+VENDOR_BNAME);
        Logger2.logDebug(androidx.multidex.R.m("")+VENDOR_MNAME);
        Logger2.logDebug(R.m("")+VENDOR_TNAME);
        Logger2.logDebug(androidx.multidex.R.m("")+VENDOR_TSSELLERCODE);
        Logger2.logDebug(R.m("")+VENDOR_TSTYPE);
        Logger2.logDebug(androidx.multidex.R.m("")+VENDOR_TRANID);
        Logger2.logDebug(R.m("")+CLIENT_TRANID);
        Logger2.logDebug(androidx.multidex.R.m("")+VENDOR_FNCODE);
        Logger2.logDebug(R.m("")+VENDOR_FNNAME);
        Logger2.logDebug(androidx.multidex.R.m("")+VENDOR_ACCNUM);
        Logger2.logDebug(R.m("")+VENDOR_REMITEEORNAME);
        Logger2.logDebug(androidx.multidex.R.m("")+VENDOR_REMITEEEX);
        Logger2.logDebug(R.m("")+VENDOR_REMITEROK);
        Logger2.logDebug(androidx.multidex.R.m("")+VENDOR_REMITERPRINTOPT);
        Logger2.logDebug(R.m("")+VENDOR_REMITEROTHEROPT);
        Logger2.logDebug(androidx.multidex.R.m("")+VENDOR_REMITERADDROPT);
        Logger2.logDebug(R.m("")+VENDOR_CTCASHRCPTUSE);
        Logger2.logDebug(androidx.multidex.R.m("")+code_);
        Logger2.logDebug(R.m("")+message_);
        Logger2.logDebug(androidx.multidex.R.m(""));

        JSONObject jObject = new JSONObject();
        try {
            jObject.put(R.m(""),VENDOR_UNAME);
            jObject.put(androidx.multidex.R.m(""),VENDOR_BNAME);
            jObject.put(R.m(""),VENDOR_MNAME);
            jObject.put(androidx.multidex.R.m(""),VENDOR_TNAME);
            jObject.put(R.m(""),VENDOR_TSSELLERCODE);
            jObject.put(androidx.multidex.R.m(""),VENDOR_TSTYPE);
            jObject.put(R.m(""),VENDOR_TRANID);
            jObject.put(androidx.multidex.R.m(""),CLIENT_TRANID);
            jObject.put(R.m(""),VENDOR_FNCODE);
            jObject.put(androidx.multidex.R.m(""),VENDOR_FNNAME);
            jObject.put(R.m(""),VENDOR_ACCNUM);
            jObject.put(androidx.multidex.R.m(""),VENDOR_REMITEEORNAME);
            jObject.put(R.m(""),VENDOR_REMITEEEX);
            jObject.put(androidx.multidex.R.m(""),VENDOR_REMITEROK);
            jObject.put(R.m(""),VENDOR_REMITERPRINTOPT);
            jObject.put(androidx.multidex.R.m(""),VENDOR_REMITEROTHEROPT);
            jObject.put(R.m(""),VENDOR_REMITERADDROPT);
            jObject.put(androidx.multidex.R.m(""),VENDOR_CTCASHRCPTUSE);
            jObject.put(R.m(""),code_);
            jObject.put(androidx.multidex.R.m(""),message_);

        } catch (JSONException e) {
            e.printStackTrace();
            // The failure goes to Crashlytics tagged with code 4096; the partial object built so
            // far is still returned.
            Crashlytics.logException(new CodedException(4096, e.getMessage()));
        }

        Logger2.logDebug(R.m("")+jObject.toString());

        String jSONString = jObject.toString();

        return jSONString;
    }

    /**
     * Returns false, and shows an update notice, only when the installed version of the package
     * named by R.m is below AppConfig5.minAppVersion. A missing version or a missing minimum lets
     * the app continue.
     */
    public static boolean checkMinimumAppVersion(Context context){

        String version = getAppVersionName(context,androidx.multidex.R.m(""));

        if(version == null || version.equals("")) {
            return true;
        }

        Logger2.logDebug(R.m("")+version +androidx.multidex.R.m(""));

        if(AppConfig5.minAppVersion == null || AppConfig5.minAppVersion.equals(""))
            return true;

        int vers = 0;
        int qa = 0;

        // Both strings go through the same regex removal before parsing. The normalised minimum is
        // written back into AppConfig5.minAppVersion, so later readers see the stripped form.
        String tempVersion = version.replaceAll(R.m(""),"");
        AppConfig5.minAppVersion = AppConfig5.minAppVersion.replaceAll(androidx.multidex.R.m(""),"");

        // A six-character version gets a suffix so that it is parsed at the same scale as a
        // seven-character one before the numeric comparison.
        if(tempVersion.length() == 6){
            tempVersion = tempVersion+R.m("");
        }

        if(AppConfig5.minAppVersion.length() == 6){
            AppConfig5.minAppVersion = AppConfig5.minAppVersion+androidx.multidex.R.m("");
        }

        // parseInt throws NumberFormatException, which nothing here catches, if anything other
        // than digits is left after the removal.
        vers = Integer.parseInt(tempVersion);
        qa = Integer.parseInt(AppConfig5.minAppVersion);

        Logger2.logDebug(R.m("")+vers +androidx.multidex.R.m(""));
        Logger2.logDebug(R.m("")+qa +androidx.multidex.R.m(""));

        // For example, an installed 1020304 against a minimum of 1020310 shows the notice with
        // OnePassInstallListener2 and returns false; equal values pass.
        if(vers < qa){
            AlertHelper2.showNotice(context,
                    context.getString(com.syneno.csb.R.string.default_alert_title),
                    context.getString(com.syneno.csb.R.string.one_pass_update_app),
                    new OnePassInstallListener2(context));

            return false;
        }
        return true;
    }

    /**
     * Maps a numeric error code to a message that embeds the code; unlisted codes, such as 500,
     * return an empty string. For 9005, 9999999, 111, 240 and 9008 it also resets the stored count
     * to -1, but only when the count is exactly 3. For example, code 240 with count 3 saves -1,
     * while with count 2 the count stays.
     */
    public static String errorCodeMessage(int errorCode){
        String ret = "";
        // Read once before the switch with -1 as its default, so a count that was never stored
        // never equals 3 and causes no reset.
        int passCnt = SecurePrefs.readCount(FPMSService.getContext(),-1);

        switch (errorCode) {
            // Codes 3 and 9003 fall through to the same message.
            case 3:
            case 9003:
                ret = androidx.multidex.R.m("") + errorCode + R.m("");
                break;

            case 9005:
                if(passCnt == 3){
                    SecurePrefs.saveCount(FPMSService.getContext(), -1);
                }
                ret = androidx.multidex.R.m("") + errorCode + R.m("");
                break;

            case 9999999:

                if(passCnt == 3){
                    SecurePrefs.saveCount(FPMSService.getContext(), -1);
                }

                ret = androidx.multidex.R.m("") + errorCode + R.m("");

                break;

            case 9513:
                ret = androidx.multidex.R.m("") + errorCode + R.m("");
                break;

            case 852:
                ret = androidx.multidex.R.m("") + errorCode + R.m("");
                break;

            case 239:
                ret = androidx.multidex.R.m("") + errorCode + R.m("");
                break;

            case 241:
                ret = androidx.multidex.R.m("") + errorCode + R.m("");
                break;

            case 141:
                ret = androidx.multidex.R.m("") + errorCode + R.m("");
                break;

            case 111:
                if(passCnt == 3){
                    SecurePrefs.saveCount(FPMSService.getContext(), -1);
                }
                ret = androidx.multidex.R.m("") + errorCode + R.m("");
                break;

            case 13009:

                ret = androidx.multidex.R.m("") + errorCode + R.m("");

                break;

            case 240:
                ret = androidx.multidex.R.m("") + errorCode + R.m("");
                if(passCnt == 3) {
                    SecurePrefs.saveCount(FPMSService.getContext(), -1);
                }
                break;
            case 9008:
                if(passCnt == 3){
                    SecurePrefs.saveCount(FPMSService.getContext(), -1);
                }
                ret = androidx.multidex.R.m("") + errorCode + R.m("");
                break;

            default:
                break;


        }
        return ret;
    }

    /**
     * Returns a JSON string of SIM, carrier, app and OS data, or null when building the JSON
     * fails. On API 29 and later the SIM serial, subscriber id and device id come from AppConfig
     * getters, since the platform limits those identifiers to privileged apps there. A null
     * TelephonyManager, or a SecurityException from getLine1Number, is not caught.
     */
    public static String collectSimInfoJson(Context context){

        TelephonyManager simInfo = (TelephonyManager) context.getSystemService(R.m(""));
        boolean isAndroid10 = isAndroid10OrLater();
        String simSerialNumber = isAndroid10?AppConfig.getHostName():simInfo.getSimSerialNumber();
        String imsi = isAndroid10?AppConfig.getCallbackUrl():simInfo.getSubscriberId();
        String deviceID = isAndroid10?AppConfig.getUserToken():simInfo.getDeviceId();

        String phoneNumber = simInfo.getLine1Number();
        String carrierName = simInfo.getNetworkOperatorName();
        // This local carrierCode hides the static field of the same name, so the static value is
        // neither read nor updated here.
        String carrierCode = simInfo.getNetworkOperator();

        JSONObject jsonObject = null;
        String errMsg = "";
        try {
            jsonObject = new JSONObject();
            jsonObject.put(androidx.multidex.R.m(""), imsi);
            jsonObject.put(R.m(""), deviceID);
            jsonObject.put(androidx.multidex.R.m(""), carrierName);
            jsonObject.put(R.m(""), carrierCode);
            jsonObject.put(androidx.multidex.R.m(""), phoneNumber);
            jsonObject.put(R.m(""), simSerialNumber);
            jsonObject.put(androidx.multidex.R.m(""), AppConfig.versionName);
            jsonObject.put(R.m(""), android.os.Build.MODEL);
            jsonObject.put(androidx.multidex.R.m(""),android.os.Build.VERSION.RELEASE);
        } catch (JSONException e) {
            e.printStackTrace();
            errMsg = e.getMessage();
            // Clearing the object sends the failure to the null check below, so a partly built
            // object is never returned.
            jsonObject = null;
        }

        if(jsonObject == null){
            Logger2.logErrorTag(R.m("")+errMsg);
            return null;
        }

        Logger2.logDebug(androidx.multidex.R.m("")+jsonObject.toString());
        return jsonObject.toString();
    }

    // tealeaf
    public static void logScreenLayout(Activity activity, String screenName, int layoutIndex) {
        // All Tealeaf calls are gated the same way; a null activity is only logged and nothing is
        // sent.
        if(isTealeafActive()) {
            if (activity != null) {
                com.tl.uic.Tealeaf.logScreenLayout(activity, screenName, layoutIndex);
            } else {
                Logger2.logDebug(R.m(""));
            }
        }
    }

    /**
     * Flag 0 checks one authenticator, and any other flag value checks a second one. Each branch
     * returns one of two labels depending on whether PassService supports that authenticator.
     */
    public static String getPassAuthenticatorName(Context context,int flag){
        String authType = "";
        PassService mPassService = PassService.getInstance(context);

        if(flag == 0){
            if(mPassService.isSupportedAuthenticator(R.m(""))){
                Logger2.logDebug(androidx.multidex.R.m(""));
                authType = R.m("");
            }else{
                Logger2.logDebug(androidx.multidex.R.m(""));
                authType = R.m("");
            }
        }else{
            if(mPassService.isSupportedAuthenticator(androidx.multidex.R.m(""))){
                Logger2.logDebug(R.m(""));
                authType = androidx.multidex.R.m("");
            }else{

                Logger2.logDebug(R.m(""));

                authType = androidx.multidex.R.m("");
            }
        }

        return authType;
    }

    // 0: available, 1: not available, 2: unsupported SDK version
    public static int initPassSdk(Context context){
        // The result starts at 1, so only the listed states 0, 1 and 16 give 0, and any other
        // state keeps 1.
        int res = 1;

        PassService mPassService = PassService.getInstance(context);

        try {
            mPassService.initialize();
            int state = mPassService.getState();

            switch (state) {
                case 0:
                case 1:
                case 16:
                    Logger2.logErrorTag(androidx.multidex.R.m(""));
                    res = 0;
                    break;
                default:
                    Logger2.logErrorTag(R.m(""));
                    break;
            }
        } catch (PassUnsupportedException e) {
            Logger2.logErrorTag(androidx.multidex.R.m("")+e.getMessage());
            // Only VERSION_NOT_SUPPORTED changes the result, to 2; vendor and device failures are
            // logged and keep 1.
            if (e.getErrorType() == PassUnsupportedException.VENDOR_NOT_SUPPORTED) {
                Logger2.logErrorTag(R.m(""));
            } else if (e.getErrorType() == PassUnsupportedException.DEVICE_NOT_SUPPORTED) {
                Logger2.logErrorTag(androidx.multidex.R.m(""));
            } else if (e.getErrorType() == PassUnsupportedException.VERSION_NOT_SUPPORTED) {
                Logger2.logErrorTag(R.m(""));
                res = 2;
            }
        }catch(SecurityException exception){
            Logger2.logErrorTag(androidx.multidex.R.m("")+exception.getMessage());
            res = 0;
        }

        Logger2.logDebug(R.m("")+res);
        Logger2.logErrorTag(androidx.multidex.R.m(""));

        return res;
    }



    // tealeaf 체크 메소드
    // 사용이 가능하면서 true일 경우 true 를 그 외는 false
    public static boolean isTealeafActive(){

        // While AppConfig.showDialog is set, every Tealeaf call in this class is skipped.
        if(AppConfig.showDialog){
            return false;
        }

        // On the default server logging runs only when AppConfig.canUseFeature, Tealeaf.isEnabled
        // and tealeafEnabled are all true; on any other server the method returns false.
        if(DeviceAuthHelper.isDefaultServer()){
            if(AppConfig.canUseFeature()){
                boolean r1 = com.tl.uic.Tealeaf.isEnabled();
                return (r1 && tealeafEnabled);
            }else{
                return false;
            }
        }else{
            if(AppConfig.canUseFeature()){
            }
        }

        return false;
    }

    /**
     * Returns at once. Missing input is reported straight to the callback on the calling thread
     * with ERROR_DEFAULT. Otherwise each call starts a new thread running HttpPostTask, which gets
     * the callback for the result.
     */
    public static void verifyInBackground(final PairCallback2 verifyInterface,
                                           final String baseUrl, final String requestJson,
                                           final String filePath) {

        Logger2.logDebug(R.m("")+baseUrl);
        Logger2.logDebug(androidx.multidex.R.m("")+requestJson);
        Logger2.logDebug(R.m("")+filePath);

        if(TextUtils.isEmpty(baseUrl)||TextUtils.isEmpty(requestJson)||TextUtils.isEmpty(filePath)) {
            verifyInterface.onPair(AppToAppDefine.ERROR_DEFAULT,androidx.multidex.R.m(""));
            return;
        }

        Thread thread = new Thread(new HttpPostTask(baseUrl, requestJson, filePath, verifyInterface));
        thread.start();
    }

    // json 으로 구성된 nonce 리퀘스트
    public static String buildNonceRequest(String clrRandom){
        // Each call makes a fresh 16-byte nonce through Util.getRandomNumber and stores it in
        // randomBytes before building the JSON, so the static field changes even when building the
        // JSON fails. The nonce is Base64-encoded without line breaks next to clrRandom and two
        // fixed entries.
        JSONObject jsonObject = new JSONObject();
        Util util = new Util();
        if(randomBytes != null){
            randomBytes = null;
        }

        randomBytes = util.getRandomNumber(16);

        try {

            jsonObject.put(androidx.multidex.R.m(""),clrRandom);
            jsonObject.put(R.m(""),androidx.multidex.R.m(""));
            jsonObject.put(R.m(""),androidx.multidex.R.m(""));
            jsonObject.put(R.m(""),Base64.encodeToString(randomBytes, Base64.NO_WRAP));

        } catch (JSONException e) {
            Logger2.logDebug(androidx.multidex.R.m("") + e.getLocalizedMessage());
            // On failure two fixed error entries are added, so callers still get a JSON object
            // rather than null.
            try {
                jsonObject.put(R.m(""),androidx.multidex.R.m(""));
                jsonObject.put(R.m(""),e.getLocalizedMessage());
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }

        return jsonObject.toString();
    }

    /**
     * Base64-decodes encryptedData, decrypts it with the key and IV taken from the strings'
     * default-charset bytes, and decodes the plaintext in the charset from R.m. It reverses the
     * data half of encryptWithAesAndRsa only when the key, IV and transformation are the same. A
     * checked failure returns null, while a Base64 IllegalArgumentException reaches the caller.
     */
    public static String decryptAes(String aesKey,String iv,String encryptedData){

        try {
            byte[] ivByteArray = Base64.decode(encryptedData, Base64.DEFAULT);
            SecretKeySpec secretKey = new SecretKeySpec(aesKey.getBytes(), androidx.multidex.R.m(""));

            byte[] decodeValue = null;

            Cipher c = Cipher.getInstance(R.m(""));
            c.init(Cipher.DECRYPT_MODE,secretKey, new IvParameterSpec(iv.getBytes()));
            decodeValue = c.doFinal(ivByteArray);

            if(decodeValue != null){

                return new String(decodeValue, androidx.multidex.R.m(""));
            }
        } catch (NoSuchAlgorithmException e) {
            Logger2.logErrorTag(R.m("")+e.getLocalizedMessage());
        } catch (NoSuchPaddingException e) {
            Logger2.logErrorTag(androidx.multidex.R.m("")+e.getLocalizedMessage());
        } catch (InvalidKeyException e) {
            Logger2.logErrorTag(R.m("")+e.getLocalizedMessage());
        } catch (BadPaddingException e) {
            Logger2.logErrorTag(androidx.multidex.R.m("")+e.getLocalizedMessage());
        } catch (IllegalBlockSizeException e) {
            Logger2.logErrorTag(R.m("")+e.getLocalizedMessage());
        } catch (InvalidAlgorithmParameterException e) {
            Logger2.logErrorTag(androidx.multidex.R.m("")+e.getLocalizedMessage());
        } catch (UnsupportedEncodingException e) {
            Logger2.logErrorTag(R.m("")+e.getLocalizedMessage());
        }

        return null;
    }

    /**
     * An empty baseUrl posts an AlertRunnable and stops. Otherwise the command string is mapped to
     * an app-to-app command type, wrapped with every argument in an AppToAppResponder and an
     * AppToAppStarter, and posted through MainHandler. A null command throws at the first equals.
     */
    public static void dispatchCommand(final Context mContext,final String baseUrl,final String command,final String bankCode,
                                       final String transID,final String userID,final String msgToSign,final String docId,final String companyCode,
                                       final String transferData, final String signatureTarget, final String randomNum,
                                       final String loginBioType,final String loginPinType,final FragmentHost activity){
        String command_type = "";

        String commandType = command;

        if(baseUrl == null || baseUrl.equals("")){
            MainHandler.post(new AlertRunnable(mContext));
            return;
        }

        // The first match passes the command through unchanged; a command matching no branch
        // leaves command_type empty and is still dispatched.
        if(commandType.equals(R.m(""))){
            command_type = commandType;
        }else if(commandType.equals(androidx.multidex.R.m(""))){
            command_type = AppToAppDefine.COMMAND_TYPE_ISSUE;
        }else if(commandType.equals(R.m(""))){
            command_type = AppToAppDefine.COMMAND_TYPE_LOGIN;
        }else if(commandType.equals(androidx.multidex.R.m(""))){
            command_type = AppToAppDefine.COMMAND_TYPE_TRANSFER;
        }else if(commandType.equals(R.m(""))){
            command_type = AppToAppDefine.COMMAND_TYPE_CHANGEPWD;
        }else if(commandType.equals(androidx.multidex.R.m(""))){
            command_type = AppToAppDefine.COMMAND_TYPE_DELETE;
        }

        AppToAppResponder appToAppResponder = new AppToAppResponder(command_type, bankCode, baseUrl,
                transID, userID, msgToSign, docId, companyCode, transferData, signatureTarget, randomNum,
                loginBioType, loginPinType, mContext, activity);

        AppToAppStarter appToAppStarter = new AppToAppStarter(
                mContext, appToAppResponder);
        MainHandler.post(appToAppStarter);
    }

    public static void logViewEvent(View v) {
        if(isTealeafActive())
            com.tl.uic.Tealeaf.logEvent(v);
    }

    /**
     * getLine1Number can return null or an empty string when the SIM does not store the number.
     * Without the needed permission it throws a SecurityException, which this method does not
     * catch.
     */
    public static String getPhoneNumber(Context context){
        TelephonyManager telephonyManager = (TelephonyManager)
                context.getSystemService(R.m(""));
        String ph = telephonyManager.getLine1Number();

        Logger2.logDebug(androidx.multidex.R.m("")+ph);

        return ph;
    }

    /**
     * A BankPayException is reported to Crashlytics with code 4096 and is not rethrown, so the
     * listener is never called and the caller gets no signal.
     */
    public static void sendBankPayRequest(Context mContext, Request request){
        try {
            BankPay.getInstance().send(request, new BankPayResponseListener(request,mContext));
        } catch (BankPayException e) {
            e.printStackTrace();
            Crashlytics.logException(new CodedException(4096, e.getMessage()));
        }
    }

    /**
     * Returns an empty string when the package is not installed. It returns null when the package
     * declares no versionName; checkMinimumAppVersion treats both cases as passing.
     */
    public static String getAppVersionName(Context context,String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return "";
    }


    /** Tealeaf에서 View이름을 지정한 경우 */
    public static void logViewEventWithName(View v, String className) {
        // Sends the view event under the given class name, only when isTealeafActive allows it.
        if(isTealeafActive())
            com.tl.uic.Tealeaf.logEvent(v, className);
    }

    public static void logDialogEventWithText(DialogInterface dialog, int which, String text) {
        // Records a dialog button press together with its text, under the same gate.
        if(isTealeafActive())
            com.tl.uic.Tealeaf.logDialogEvent(dialog, which, text);
    }

    /**
     * Each call makes four updateConfig calls derived from url, and none of them checks
     * isTealeafActive. A null url throws at startsWith. String.replace removes every occurrence of
     * the text, not only a leading prefix.
     */
    public static void updateTealeafConfig(String url, TealeafEOLifecycleObject tealeafEOLifecycleObject) {
        Logger2.logDebug(androidx.multidex.R.m("") + url);

        EOCore.updateConfig(R.m(""), url + androidx.multidex.R.m(""), tealeafEOLifecycleObject);


        // The prefix test only chooses which replace call builds the value for the second update.
        if(url.startsWith(R.m(""))){
            EOCore.updateConfig(androidx.multidex.R.m(""), url.replace(R.m(""), ""), tealeafEOLifecycleObject);
        } else{
            EOCore.updateConfig(androidx.multidex.R.m(""), url.replace(R.m(""), ""), tealeafEOLifecycleObject);
        }
        EOCore.updateConfig(androidx.multidex.R.m(""), url + R.m(""), tealeafEOLifecycleObject);
        EOCore.updateConfig(androidx.multidex.R.m(""), url + R.m(""), tealeafEOLifecycleObject);
    }

    /**
     * A null server type counts as the default server; otherwise the type must equal
     * AppConfig.deviceKey, ignoring case.
     */
    public static boolean isDefaultServer(){
        if(AppConfig5.serverType == null)
            return true;
        else if(AppConfig5.serverType.equalsIgnoreCase(AppConfig.deviceKey))
            return true;
        else
            return false;
    }

    /**
     * The exact complement of isDefaultServer: a null server type gives false here.
     */
    public static boolean isNonDefaultServer(){
        if(AppConfig5.serverType != null && !AppConfig5.serverType.equalsIgnoreCase(AppConfig.deviceKey))
            return true;
        else
            return false;
    }

    public static String getUriLastSegment(String url){
        // Returns null for a URI with no path; for the path "/docs/report" it returns "report". A
        // null url throws.
        Uri uri = Uri.parse(url);
        return uri.getLastPathSegment();
    }

    public static void postTask(Context context, String message){
        // Posting through MainHandler lets background threads ask for a toast without touching the
        // UI directly.
        MainHandler.post(new ToastRunnable2(context, message));
    }

    public static void logDialogEvent(DialogInterface dialog, int which){
        if(isTealeafActive())
            com.tl.uic.Tealeaf.logDialogEvent(dialog, which);
    }

    public static void logDialogClick(DialogInterface dialog, int which){
        // Only delegates to logDialogEvent, so it applies the same isTealeafActive gate.
        logDialogEvent(dialog, which);
    }

    /** 테일리프 eo logcorrection config*/
    public static void sendEoConfig(String key, String value){
        // Unlike updateTealeafConfig, this is gated and always uses the shared
        // TealeafEOLifecycleObject instance.
        if(isTealeafActive())
            EOCore.updateConfig(key, value, TealeafEOLifecycleObject.getInstance());
    }

    // 엑티비티에 어플리케이션 객체 받아오기
    public static KNBApplication getKnbApplication(Activity activity){
        // A null activity gives null. An application object of any other class throws a
        // ClassCastException.
        if(activity == null) return null;

        return ((KNBApplication) activity.getApplication());
    }


    /** 패턴으로 문자열 마스킹 처리 */
    public static String applyMaskPattern(String srcStr, String maskPattern) {
        // Null, empty or the sentinel value gives an empty string. A null maskPattern throws in
        // the counting loop below, because that loop runs outside the try.
        if (srcStr == null || srcStr.equals("") || srcStr.equals(androidx.multidex.R.m("")))
            return "";

        // Only '9', '*' and 's' count as slots that consume a source character; every other
        // pattern character is copied as a literal and consumes none.
        int maskPatternLen = 0;

        // calc maskPattern length [start] - '9', '*', 's' 만 인식
        for (int idx = 0; idx < maskPattern.length(); ++idx) {
            if (maskPattern.charAt(idx) == '9' || maskPattern.charAt(idx) == '*' || maskPattern.charAt(idx) == 's') {
                ++maskPatternLen;
            }
        }
        // calc maskPattern - [end]

        // length does not fit the pattern: return the source unchanged
        if (srcStr.length() != maskPatternLen) {
            // For example, the pattern "99-**" has four slots, so a source of five characters
            // comes back unmasked.
            return srcStr;
        }

        int curIdx = 0;
        StringBuilder retStr = new StringBuilder();

        try {
            // '9' and 's' copy the next source character, and '*' skips it and writes '*'. With
            // "99-**" and "1234" the result is "12-**".
            for (int idx = 0; idx < maskPattern.length(); ++idx) {
                if ((maskPattern.charAt(idx) == '9') || (maskPattern.charAt(idx) == 's')) {
                    retStr.append(srcStr.charAt(curIdx++));
                } else if (maskPattern.charAt(idx) == '*') {
                    ++curIdx;
                    retStr.append(maskPattern.charAt(idx));
                } else {
                    retStr.append(maskPattern.charAt(idx));
                }
            }
        } catch (Exception e) {
            return "";
        }

        return retStr.toString();
    }

    /** 계좌번호 가리기 적용 */
    public static String maskAccountNumber(String data, boolean flag) {

        // Null, empty or the sentinel value gives an empty string. Only 12- and 13-character
        // numbers are masked, with flag choosing between two patterns for each length; any other
        // length is returned unchanged.
        if (data == null || data.equals("") || data.equals(R.m(""))) {
            return "";
        } else if (data.length() == 12) {

            if(flag == true){
                return applyMaskPattern(data, androidx.multidex.R.m(""));
            } else{
                return applyMaskPattern(data, R.m(""));
            }

        } else if (data.length() == 13) {

            if(flag == true){
                data = applyMaskPattern(data, androidx.multidex.R.m(""));
            } else{
                data = applyMaskPattern(data, R.m(""));
            }

        }
        return data;
    }
    /**
     * Returns the support FragmentManager of the given activity; a null activity throws.
     */
    public static androidx.fragment.app.FragmentManager getStateHolder(androidx.fragment.app.FragmentActivity activity) {
        return activity.getSupportFragmentManager();
    }
    public static String getSessionCode() {
        // Null until other code assigns sessionCode, since nothing in this class sets it.
        return sessionCode;
    }
}

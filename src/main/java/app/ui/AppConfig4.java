/*
 * Holds app-wide settings read from a server JSON response and hands them out through getters on
 * one lazily created shared object. parseConfig first calls SecurePrefs.saveVersion with an empty
 * string. It then runs the base class parseJson and reads two nested objects of dataJson and two
 * arrays into fields. It passes the full response to saveVersion only when every step succeeds. A
 * missing nested object, an unknown charset name or a non-numeric timeout makes it return false,
 * and fields assigned earlier in that call keep their new values. Most getters return fields as
 * stored, while getEnvironmentType lets AppConfig.hasSession override the parsed value.
 */
package app.ui;

import android.content.Context;

import androidx.versionedparcelable.R;

import com.syneno.smart.ui.web.KNBJSInterface;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppConfig4 extends JsonResponseBase {
    /**
     * Shared object, created on the first getInstance call and reused afterwards.
     */
    private static AppConfig4 instance = null;
    private String latestVersion = "";

    private int retryCount;

    private String loginExtendUrl;
    /**
     * Default of 52 holds only until a parse reaches this field; optInt without a fallback then
     * stores 0 when the key is absent or not a number.
     */
    private int certPasswordMaxLength = 52;
    private String keypadPublicKey = R.m("");
    private String logoUrl;
    /**
     * parseConfig never assigns this, so getVersionTimestamp always returns this initial value.
     */
    private long versionTimestamp = 1603101800L;
    private int loginPasswordMaxLength;
    private int environmentType;
    /**
     * Filled together with tickerUrls, one entry each per object element of the same array, so
     * index i of both lists describes the same element.
     */
    private ArrayList<String> tickerTexts;
    private ArrayList<String> bannerTitles;
    private String optionalUpdateVersion = "";
    private String mandatoryUpdateVersion = "";
    private String privacyUrl;
    private String helpUrl;
    private String certUrl = "";
    private String bannerText = "";
    private String splashImage;
    /**
     * Replaced during parsing by optInt without a fallback, so an absent key turns the 5 into 0.
     */
    private int maxRetries = 5;
    private boolean debugEnabled = false;
    private String contactEmail;
    private String footerText = "";
    private int loginExtendMinutes;
    private String companyName;
    private String homePageUrl = "";
    private String certIssuers = "";
    private String certPolicyOids = "";
    private String certificateUrl;
    /**
     * Built from an array of objects in parseConfig; stays null when that array is absent or
     * empty.
     */
    private ArrayList<CertEntry> serverList;
    private String i3gServerUrl;
    private String secretKey;
    private String payCallbackUrl;
    private String webUrl;
    private String pqServerUrl;
    private String defaultLanguage;

    private String errorPageUrl;

    private String accountUrl;
    private String supportUrl;
    private String deviceId;
    private String appKey;
    private ArrayList<String> bannerUrls;
    private ArrayList<String> entryList;
    private String contactUrl;
    private String onePassServerUrl;
    private String pqPublicKey;

    private String email;
    /**
     * Milliseconds. parseConfig derives it from a value given in seconds.
     */
    private int requestDelayMs = 1000;
    private String secondaryUrl;
    private String referrer = "";
    private String platformName;
    private String themeName;
    private String updateNotes;
    private String packageName;
    private String menuUrl;
    private String loginUrl;


    private String mainPageUrl;
    private int appVersionCode;

    private String regionName;
    private String financialMallUrl;
    private String ssoIndicatorUrl = "";

    private String downloadUrl = "";
    private String caHost = "";
    private int loginTimeoutMinutes;
    private String secondCaHost = "";
    private String caPort = "";
    private String secondCaPort = "";
    private ArrayList<String> tickerUrls;
    /**
     * parseConfig sets it with Integer.parseInt, so a non-numeric value fails the whole parse
     * instead of keeping 2000.
     */
    private int timeout = 2000;

    /**
     * Lazily creates the single instance on first use, and later calls return that same object.
     */
    public static AppConfig4 getInstance() {
        if (instance == null) {
            instance = new AppConfig4();
        }
        return instance;
    }

    /**
     * Fills the fields from a JSON response and returns true only after the response has been
     * stored. The dataJson, decodedMessage and decodedUrl fields are not declared in this class,
     * so they come from JsonResponseBase. parseJson must set dataJson first.
     */
    public boolean parseConfig(final Context context, final String response) {

        // Stores an empty value before anything is parsed, so after any failed parse the saved
        // copy is empty rather than an earlier response.
        SecurePrefs.saveVersion(context, "");

        // The base class handles the outer response, and its false result is passed straight
        // through.
        if (!super.parseJson(context, response)) {
            return false;
        }

        try {

            // Each failure path sets decodedMessage to the localized parse-failure text and sets
            // decodedUrl before returning false.
            if (dataJson == null) {
                this.decodedMessage = context.getString(com.syneno.csb.R.string.fail_parse_app_config_data);
                this.decodedUrl = KNBJSInterface.xorDecode("");
                return false;
            }

            // First nested object, the source of most scalar settings below.
            JSONObject jInfo = dataJson.optJSONObject(R.m(""));
            if (jInfo == null) {
                this.decodedMessage = context.getString(com.syneno.csb.R.string.fail_parse_app_config_data);
                this.decodedUrl = KNBJSInterface.xorDecode("");
                return false;
            }

            // URLDecoder.decode turns %XX escapes and '+' back into characters. An unknown charset
            // name throws UnsupportedEncodingException, which the catch at the end handles.
            this.homePageUrl = URLDecoder.decode(jInfo.optString(R.m("")), KNBJSInterface.xorDecode(""));
            this.keypadPublicKey = URLDecoder.decode(jInfo.optString(R.m(""), KNBJSInterface.xorDecode("")), R.m(""));
            // A decoded key equal to the compared xorDecode value is replaced with a new R.m
            // value, which is the same expression the field starts with.
            if (KNBJSInterface.xorDecode("").equals(this.keypadPublicKey)) {
                this.keypadPublicKey = R.m("");
            }
            this.downloadUrl = URLDecoder.decode(jInfo.optString(KNBJSInterface.xorDecode("")), R.m(""));

            this.ssoIndicatorUrl = URLDecoder.decode(jInfo.optString(KNBJSInterface.xorDecode("")), R.m(""));
            this.splashImage = URLDecoder.decode(jInfo.optString(KNBJSInterface.xorDecode("")), R.m(""));
            this.mainPageUrl = URLDecoder.decode(jInfo.optString(KNBJSInterface.xorDecode("")), R.m(""));
            this.loginExtendUrl = URLDecoder.decode(jInfo.optString(KNBJSInterface.xorDecode("")), R.m(""));
            // optInt without a fallback gives 0 for an absent or non-numeric key. The same holds
            // for every plain optInt call here.
            this.loginExtendMinutes = jInfo.optInt(KNBJSInterface.xorDecode(""));
            this.environmentType = jInfo.optInt(R.m(""));
            this.certificateUrl = URLDecoder.decode(jInfo.optString(KNBJSInterface.xorDecode("")), R.m(""));
            this.secretKey = URLDecoder.decode(jInfo.optString(KNBJSInterface.xorDecode("")), R.m(""));
            this.certPasswordMaxLength = jInfo.optInt(KNBJSInterface.xorDecode(""));
            this.maxRetries = jInfo.optInt(R.m(""));
            // Falls back to 7 here and to 12 for the password length below when the key is absent.
            this.loginTimeoutMinutes = jInfo.optInt(KNBJSInterface.xorDecode(""), 7);
            this.loginPasswordMaxLength = jInfo.optInt(R.m(""), 12);
            // The CA hosts and ports are stored as raw strings without URL decoding, and the ports
            // are kept as text.
            this.caHost = jInfo.optString(KNBJSInterface.xorDecode(""));
            this.caPort = jInfo.optString(R.m(""));
            this.secondCaHost = jInfo.optString(KNBJSInterface.xorDecode(""));
            this.secondCaPort = jInfo.optString(R.m(""));
            this.certIssuers = URLDecoder.decode(jInfo.optString(KNBJSInterface.xorDecode("")), R.m(""));
            this.certPolicyOids = URLDecoder.decode(jInfo.optString(KNBJSInterface.xorDecode("")), R.m(""));
            this.i3gServerUrl = URLDecoder.decode(jInfo.optString(KNBJSInterface.xorDecode("")), R.m(""));
            this.retryCount = jInfo.optInt(KNBJSInterface.xorDecode(""));
            this.webUrl = URLDecoder.decode(jInfo.optString(R.m("")), KNBJSInterface.xorDecode(""));
            this.menuUrl = URLDecoder.decode(jInfo.optString(R.m("")), KNBJSInterface.xorDecode(""));
            this.appKey = URLDecoder.decode(jInfo.optString(R.m("")), KNBJSInterface.xorDecode(""));
            this.supportUrl = URLDecoder.decode(jInfo.optString(R.m("")), KNBJSInterface.xorDecode(""));
            this.packageName = URLDecoder.decode(jInfo.optString(R.m("")), KNBJSInterface.xorDecode(""));
            this.updateNotes = URLDecoder.decode(jInfo.optString(R.m("")), KNBJSInterface.xorDecode(""));
            this.companyName = URLDecoder.decode(jInfo.optString(R.m("")), KNBJSInterface.xorDecode(""));
            this.email = URLDecoder.decode(jInfo.optString(R.m("")), KNBJSInterface.xorDecode(""));
            // An absent key falls back to AppConfig.serverUrl, and that fallback is URL-decoded as
            // well. privacyUrl below follows the same rule.
            this.payCallbackUrl = URLDecoder.decode(jInfo.optString(R.m(""), AppConfig.serverUrl), KNBJSInterface.xorDecode(""));
            this.appVersionCode = jInfo.optInt(R.m(""));
            this.privacyUrl = URLDecoder.decode(jInfo.optString(KNBJSInterface.xorDecode(""), AppConfig.serverUrl), R.m(""));
            this.pqServerUrl = URLDecoder.decode(jInfo.optString(KNBJSInterface.xorDecode("")), R.m(""));
            this.defaultLanguage= URLDecoder.decode(jInfo.optString(KNBJSInterface.xorDecode("")), R.m(""));
            this.pqPublicKey= URLDecoder.decode(jInfo.optString(KNBJSInterface.xorDecode("")), R.m(""));
            this.logoUrl = URLDecoder.decode(jInfo.optString(KNBJSInterface.xorDecode("")), R.m(""));
            this.financialMallUrl= URLDecoder.decode(jInfo.optString(KNBJSInterface.xorDecode("")), R.m(""));
            this.onePassServerUrl = URLDecoder.decode(jInfo.optString(KNBJSInterface.xorDecode("")), R.m(""));
            this.platformName = URLDecoder.decode(jInfo.optString(KNBJSInterface.xorDecode("")), R.m(""));
            Logger2.logDebug(KNBJSInterface.xorDecode("") + this.platformName + R.m(""));

            this.regionName = URLDecoder.decode(jInfo.optString(KNBJSInterface.xorDecode("")), R.m(""));
            // The source value is in seconds and is scaled to milliseconds and truncated. For
            // example, 2.5 gives 2500, 0.0015 gives 1, and an absent key uses 1.0 and gives 1000.
            this.requestDelayMs = (int) (1000 * jInfo.optDouble(KNBJSInterface.xorDecode(""), 1.0));
            Logger2.logDebug(R.m("") + this.requestDelayMs + KNBJSInterface.xorDecode(""));

            this.loginUrl = URLDecoder.decode(jInfo.optString(R.m("")), KNBJSInterface.xorDecode(""));
            this.referrer = URLDecoder.decode(jInfo.optString(R.m("")), KNBJSInterface.xorDecode(""));
            this.errorPageUrl = URLDecoder.decode(jInfo.optString(R.m("")), KNBJSInterface.xorDecode(""));
            this.themeName = URLDecoder.decode(jInfo.optString(R.m("")), KNBJSInterface.xorDecode(""));
            this.contactEmail = URLDecoder.decode(jInfo.optString(R.m("")), KNBJSInterface.xorDecode(""));
            Logger2.logInfo(R.m("") + this.themeName);
            Logger2.logInfo(KNBJSInterface.xorDecode("") + this.contactEmail);

            // Second nested object. If it is missing, the call fails even though every field above
            // has already been overwritten.
            JSONObject contactInfo = this.dataJson.optJSONObject(R.m(""));
            if (contactInfo == null) {
                this.decodedMessage = context.getString(com.syneno.csb.R.string.fail_parse_app_config_data);
                this.decodedUrl = KNBJSInterface.xorDecode("");
                return false;
            }

            // The version strings are kept as given, without URL decoding.
            latestVersion = contactInfo.optString(R.m(""), KNBJSInterface.xorDecode(""));
            optionalUpdateVersion = contactInfo.optString(R.m(""), KNBJSInterface.xorDecode(""));
            mandatoryUpdateVersion = contactInfo.optString(R.m(""), KNBJSInterface.xorDecode(""));
            certUrl = URLDecoder.decode(contactInfo.optString(R.m("")), KNBJSInterface.xorDecode(""));
            bannerText = URLDecoder.decode(contactInfo.optString(R.m(""), KNBJSInterface.xorDecode("")), R.m(""));
            accountUrl = URLDecoder.decode(contactInfo.optString(KNBJSInterface.xorDecode("")), R.m(""));
            contactUrl = URLDecoder.decode(contactInfo.optString(KNBJSInterface.xorDecode("")), R.m(""));
            this.deviceId = URLDecoder.decode(contactInfo.optString(KNBJSInterface.xorDecode("")), R.m(""));
            helpUrl = URLDecoder.decode(contactInfo.optString(KNBJSInterface.xorDecode("")), R.m(""));
            secondaryUrl = URLDecoder.decode(contactInfo.optString(KNBJSInterface.xorDecode("")), R.m(""));
            Logger2.logDebug(KNBJSInterface.xorDecode("") + helpUrl);
            Logger2.logDebug(R.m("") + secondaryUrl);

            // result is not used
            this.dataJson.optJSONArray(KNBJSInterface.xorDecode(""));
            // Always null after a parse, so getEntryList and getBannerUrls return null.
            this.entryList = null;
            this.bannerUrls = null;

            // Keeps the current AppConfig.sessionTag when the key is absent.
            AppConfig.sessionTag = contactInfo.optString(R.m(""), AppConfig.sessionTag);
            // The string is parsed as an integer, so "3000" gives 3000. A non-numeric value throws
            // NumberFormatException and the response is not saved.
            this.timeout = Integer.parseInt(contactInfo.optString(KNBJSInterface.xorDecode(""), R.m("")));

            // Both ticker lists are reset to null and remain null unless the array exists and has
            // at least one element.
            JSONArray jDomains = this.dataJson.optJSONArray(KNBJSInterface.xorDecode(""));
            this.tickerTexts = null;
            this.tickerUrls = null;
            if (jDomains != null && jDomains.length() != 0) {
                this.tickerTexts = new ArrayList<String>();
                this.tickerUrls = new ArrayList<String>();
                // Elements that are not JSON objects are skipped. An absent second value is stored
                // as the decoded empty string, which keeps both lists the same length.
                for (int i = 0; i < jDomains.length(); ++i) {
                    JSONObject jo = jDomains.optJSONObject(i);
                    if (jo != null) {
                        String sDomain = jo.optString(R.m(""));
                        if (sDomain == null) {
                            continue;
                        }
                        sDomain = URLDecoder.decode(sDomain, KNBJSInterface.xorDecode(""));
                        this.tickerTexts.add(sDomain);

                        sDomain = jo.optString(R.m(""), "");
                        sDomain = URLDecoder.decode(sDomain, KNBJSInterface.xorDecode(""));
                        this.tickerUrls.add(sDomain);
                    }
                }
            }


            // serverList is reset to null and rebuilt only from a non-empty array. Each object
            // element becomes one CertEntry holding a decoded filePath and alias.
            JSONArray jServerList = this.dataJson.optJSONArray(R.m(""));
            this.serverList = null;
            if (jServerList != null && jServerList.length() != 0) {
                this.serverList = new ArrayList<CertEntry>();
                for (int i = 0; i < jServerList.length(); ++i) {
                    JSONObject jo = jServerList.optJSONObject(i);
                    if (jo == null) {
                        continue;
                    }

                    String sPath = jo.optString(KNBJSInterface.xorDecode(""));
                    if (sPath == null) {
                        continue;
                    }

                    String sAlias = jo.optString(R.m(""), "");

                    Logger2.logDebug(KNBJSInterface.xorDecode("") + sPath + R.m(""));
                    Logger2.logDebug(KNBJSInterface.xorDecode("") + sAlias + R.m(""));

                    // The CertEntry constructor receives this config object.
                    CertEntry ce = new CertEntry(this);
                    ce.filePath = URLDecoder.decode(sPath, KNBJSInterface.xorDecode(""));
                    ce.alias = URLDecoder.decode(sAlias, R.m(""));
                    this.serverList.add(ce);
                }
            }


            // Reached only after both nested objects and both arrays are processed, so only a
            // fully parsed response is stored.
            SecurePrefs.saveVersion(context, response);
            return true;

        } catch (UnsupportedEncodingException | NumberFormatException e) {
            Logger2.logErrorTag(KNBJSInterface.xorDecode("") + e.getLocalizedMessage() + R.m(""));
            return false;
        }
    }

    public String getLoginExtendUrl() {
        return this.loginExtendUrl;
    }

    public int getCertPasswordMaxLength() {
        return this.certPasswordMaxLength;
    }

    /**
     * Null or blank input, for example "   ", is ignored and the current key is kept.
     */
    public void setKeypadPublicKey(String keypadPublicKey) {
        if (keypadPublicKey == null || keypadPublicKey.trim().length() == 0) {
            return;
        }

        this.keypadPublicKey = keypadPublicKey;
    }

    public int getRetryCount() {
        return this.retryCount;
    }

    public String getLogoUrl() {
        return this.logoUrl;
    }

    public long getVersionTimestamp() {
        return this.versionTimestamp;
    }

    public int getLoginPasswordMaxLength() {
        return this.loginPasswordMaxLength;
    }

    /**
     * Returns the internal list itself, which is null when the array was absent or empty.
     */
    public ArrayList<String> getTickerTexts() {
        return this.tickerTexts;
    }

    public String getOptionalUpdateVersion() {
        return this.optionalUpdateVersion;
    }

    public String getPrivacyUrl() {
        return this.privacyUrl;
    }

    public String getHelpUrl() {
        return this.helpUrl;
    }

    public String getSplashImage() {
        return this.splashImage;
    }

    public String getLatestVersion() {
        return this.latestVersion;
    }

    public String getCaHost() {
        return this.caHost;
    }

    public ArrayList<String> getBannerTitles() {
        return this.bannerTitles;
    }

    public String getContactEmail() {
        return this.contactEmail;
    }

    public String getSecondCaHost() {
        return this.secondCaHost;
    }

    public String getBannerText() {
        return this.bannerText;
    }

    public int getMaxRetries() {
        return this.maxRetries;
    }

    /**
     * Returns 2 whenever AppConfig.hasSession is true, whatever value was parsed.
     */
    public int getEnvironmentType() {
        if (AppConfig.hasSession) {
            return 2;
        } else return this.environmentType;
    }

    public boolean isDebugEnabled() {
        return this.debugEnabled;
    }

    public String getFooterText() {
        return this.footerText;
    }

    public String getCompanyName() {
        return this.companyName;
    }

    public String getKeypadPublicKey() {
        return this.keypadPublicKey;
    }

    public String getPqPublicKey() {
        return this.pqPublicKey;
    }

    public String getMainPageUrl() {
        return this.mainPageUrl;
    }

    public int getLoginExtendMinutes() {
        return this.loginExtendMinutes;
    }

    public ArrayList<CertEntry> getServerList() {
        return this.serverList;
    }

    public String getAppKey() {
        return appKey;
    }

    public int getLoginTimeoutMinutes() {
        return this.loginTimeoutMinutes;
    }

    public ArrayList<String> getTickerUrls() {
        return this.tickerUrls;
    }

    public String getSecretKey() {
        return this.secretKey;
    }

    public String getCertificateUrl() {
        return this.certificateUrl;
    }

    public String getCertIssuers() {
        return certIssuers;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public ArrayList<String> getEntryList() {
        return entryList;
    }

    public int getRequestDelayMs() {
        return requestDelayMs;
    }

    /**
     * The value set here lasts only until the next successful read of the second nested object.
     */
    public void setSecondaryUrl(String url) {
        this.secondaryUrl = url;
    }

    public String getSecondCaPort() {
        return this.secondCaPort;
    }

    public String getMandatoryUpdateVersion() {
        return this.mandatoryUpdateVersion;
    }

    public String getUpdateNotes() {
        return this.updateNotes;
    }

    public String getCertUrl() {
        return this.certUrl;
    }

    public String getEmail() {
        return this.email;
    }

    public String getFinancialMallUrl() {
        return this.financialMallUrl;
    }

    public String getSsoIndicatorUrl() {
        return this.ssoIndicatorUrl;
    }

    /**
     * Stores the URL in referrer, which getReferrer returns. The next parseConfig overwrites it.
     */
    public void setCurrentPage(final String url) {
        this.referrer = url;
    }

    public String getPqServerUrl() {
        return pqServerUrl;
    }

    public String getCertPolicyOids() {
        return certPolicyOids;
    }

    public String getDownloadUrl() {
        return this.downloadUrl;
    }

    public String getCaPort() {
        return this.caPort;
    }

    public String getAccountUrl() {
        return accountUrl;
    }

    public String getPackageName() {
        return this.packageName;
    }

    public String getMenuUrl() {
        return this.menuUrl;
    }

    public String getSupportUrl() {
        return supportUrl;
    }

    public String getDefaultLanguage() {
        return defaultLanguage;
    }

    public String getErrorPageUrl() {
        return this.errorPageUrl;
    }

    public String getPlatformName() {
        return platformName;
    }

    public String getSecondaryUrl() {
        return secondaryUrl;
    }

    public String getOnePassServerUrl() {
        return onePassServerUrl;
    }

    public ArrayList<String> getBannerUrls() {
        return bannerUrls;
    }

    public String getHomePageUrl() {
        return this.homePageUrl;
    }

    public String getLoginUrl() {
        return this.loginUrl;
    }

    public int getAppVersionCode() {
        return this.appVersionCode;
    }

    public String getContactUrl() {
        return this.contactUrl;
    }

    public int getTimeout() {
        return this.timeout;
    }

    public String getThemeName() {
        return themeName;
    }

    public String getRegionName() {
        return this.regionName;
    }

    public String getI3gServerUrl() {
        return this.i3gServerUrl;
    }

    public String getReferrer() {
        return this.referrer;
    }

    public String getPayCallbackUrl() {
        return this.payCallbackUrl;
    }

    public String getDeviceId() {
        return deviceId;
    }

    /**
     * Writes into helpUrl, so getHelpUrl returns this value until the next parse.
     */
    public void setPhone(String phone) {
        this.helpUrl = phone;
    }

}

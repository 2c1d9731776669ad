/*
 * Turns a broadcast into an activity launch when its action equals the app package name plus a
 * suffix string. One string extra picks one of three paths. The first path looks up a stored
 * PushBox record by a key extra and builds an intent URI from JSON fields in that record. It
 * starts that URI when the target package is installed, and otherwise opens a link built from the
 * package name. The second path starts an intent on a link extra, and the third opens
 * AlramDetailActivity with a URL extra. onReceive stores the context in appContext first, because
 * isPackageInstalled and openPackageLink read it.
 */
package com.syneno.smart.ui.fpms.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import androidx.arch.core.R;

import com.syneno.smart.ui.fpms.AlramDetailActivity;
import com.syneno.smart.ui.fpms.pushbox.PushBox;
import com.syneno.smart.ui.fpms.pushbox.PushBoxDao;

import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

import app.ui.AppConfig2;
import app.ui.AppConfig5;
import app.ui.CertInfo2;
import app.ui.Logger2;

public class LinkReceiver extends BroadcastReceiver {

    /**
     * Set at the start of every onReceive and null before the first broadcast, so the two private
     * helpers must only be called from inside onReceive.
     */
    private Context appContext = null;

    @Override
    public void onReceive(Context context, Intent intent) {
        this.appContext = context;

        // Any broadcast whose action differs from this string is ignored, and nothing is launched.
        String pkgName = context.getPackageName() + R.m("");
        if (intent.getAction().equals(pkgName)) {
            Logger2.logDebug(CertInfo2.xorMask("") + intent.getStringExtra(R.m("")));

            try {
                if (CertInfo2.xorMask("").equals(intent.getExtras().getString(R.m("")))) {
                    Logger2.logInfo(CertInfo2.xorMask(""));
                    // The key identifies the PushBox record to load, and the value later picks
                    // which URI shape is built.
                    String rsrv4Key = intent.getExtras().getString(R.m("")); // 키값
                    String rsrv4Value = ""; // 값
                    if (intent.getExtras().getString(CertInfo2.xorMask("")) != null) {
                        rsrv4Value = intent.getExtras().getString(R.m(""));
                    }

                    Logger2.logInfo(CertInfo2.xorMask("") + rsrv4Key + R.m("") + rsrv4Value);

                    PushBoxDao pushBoxDao = PushBoxDao.getInstance(context);

                    // The key is wrapped in a JSON where-condition because PushBoxDao.get takes
                    // its filter as JSON text.
                    JSONObject whereCndt = new JSONObject();
                    whereCndt.put(CertInfo2.xorMask(""), rsrv4Key);

                    PushBox pushBox = pushBoxDao.get(R.m(""), whereCndt.toString(), true);

                    // rsrv4_cntn 내가 필요한 정보 들어있음 - JSON 텍스트
                    if (pushBox.getRsrv4() == null) {
                        // Null fields become empty strings before use. An empty rsrv4 still makes
                        // the JSONObject constructor below throw JSONException, which the outer
                        // catch swallows, so no launch happens.
                        pushBox.setRsrv4("");
                    }
                    if (pushBox.getRmrkCntn1() == null) {
                        pushBox.setRmrkCntn1("");
                    }

                    JSONObject jsonObj = new JSONObject(pushBox.getRsrv4());
                    String rmrkCntn1 = pushBox.getRmrkCntn1();

                    // appId is both the package checked for installation and a part of every URI
                    // built below; outside RELEASE mode a different id is used.
                    String appId = CertInfo2.xorMask("");
                    if (AppConfig2.appMode != AppConfig5.AppMode.RELEASE)
                        appId = R.m("");

                    String errMsg = "";
                    // A matching remark ends handling here without launching anything.
                    if (rmrkCntn1.equalsIgnoreCase(CertInfo2.xorMask(""))) {
                        errMsg = R.m("") + appId + CertInfo2.xorMask("");


                        return;
                    }



                    // Each of m1, m2 and prefixValue stays empty when its key is absent from the
                    // stored JSON.
                    String m1 = "";
                    if (jsonObj.has(R.m(""))) {
                        m1 = jsonObj.getString(CertInfo2.xorMask(""));
                    }

                    String m2 = "";
                    if (jsonObj.has(R.m(""))) {
                        m2 = jsonObj.getString(CertInfo2.xorMask(""));
                    }

                    String prefixValue = "";
                    if (jsonObj.has(R.m(""))) {
                        prefixValue = jsonObj.getString(CertInfo2.xorMask(""));
                    }

                    String encodedUrl = null;
                    String scheme = null;
                    // The first three shapes and the final else URL-encode an inner string built
                    // from m1, m2 or prefixValue, then wrap the result with appId. The fourth and
                    // fifth shapes use only appId. An unsupported charset name makes URLEncoder
                    // throw UnsupportedEncodingException, which is caught below.
                    if (rsrv4Value.equalsIgnoreCase(R.m(""))) {
                        scheme = CertInfo2.xorMask("") + m1 + R.m("") + m2;
                        encodedUrl = URLEncoder.encode(scheme, R.m(""));

                        scheme = CertInfo2.xorMask("") + encodedUrl + CertInfo2.xorMask("") + appId + R.m("") ;
                    } else if (rsrv4Value.equalsIgnoreCase(CertInfo2.xorMask(""))) {
                        scheme = R.m("") + prefixValue + CertInfo2.xorMask("") + m1 + R.m("");
                        encodedUrl = URLEncoder.encode(scheme, R.m(""));

                        scheme = CertInfo2.xorMask("") + encodedUrl + CertInfo2.xorMask("") + appId + R.m("") ;
                    } else if (rsrv4Value.equalsIgnoreCase(CertInfo2.xorMask(""))) {
                        scheme = R.m("") + prefixValue + CertInfo2.xorMask("") + m1 + R.m("");
                        encodedUrl = URLEncoder.encode(scheme, R.m(""));

                        scheme = CertInfo2.xorMask("") + encodedUrl + CertInfo2.xorMask("") + appId + R.m("") ;
                    } else if (rsrv4Value.equalsIgnoreCase(CertInfo2.xorMask(""))) {
                        scheme = R.m("") + appId + CertInfo2.xorMask("");
                    } else if (rsrv4Value.equalsIgnoreCase(R.m(""))) {
                        scheme = CertInfo2.xorMask("") + appId + R.m("");
                    }
                    else { // 그 나머지
                        scheme = CertInfo2.xorMask("") + prefixValue + R.m("") + m1 + CertInfo2.xorMask("");
                        encodedUrl = URLEncoder.encode(scheme, CertInfo2.xorMask(""));
                        scheme = R.m("") + encodedUrl + R.m("") + appId + CertInfo2.xorMask("") ;
                    }

                    Logger2.logDebug(R.m("") + scheme);

                    if (isPackageInstalled(appId)) {
                        // URI_INTENT_SCHEME parsing throws URISyntaxException on malformed text,
                        // which is caught below.
                        Intent packageIntent = Intent.parseUri(scheme, Intent.URI_INTENT_SCHEME); // intent:// -> <Intent> 객체로
                        // Clearing the component and selector stops the URI text from naming an
                        // explicit target, so the system resolves the intent from its action, data
                        // and categories alone.
                        packageIntent.setComponent(null);
                        packageIntent.setSelector(null);
                        // setFlags replaces any flags parsed from the URI. NEW_TASK is required
                        // because a receiver context is not an Activity.
                        packageIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK); // 실행한 intent에 대해 독립적인 task를 생성(부모-자식 관계x, 탭 단위로, 탭을 넘나들 수 있도록)
                        context.startActivity(packageIntent);
                    } else {
                        openPackageLink(appId);
                    }
                } else if (CertInfo2.xorMask("").equals(intent.getExtras().getString(R.m("")))) {

                    String linkUrl = ""; // Deep link 주소 | url 주소
                    if (intent.getExtras().getString(CertInfo2.xorMask("")) != null) {
                        linkUrl = intent.getExtras().getString(R.m(""));
                    }

                    // linkUrl 이 올바르지 않을 경우 예외 처리
                    try {
                        // The inner catch covers a bad link or no handler being found; the failure
                        // is only logged.
                        Intent galaxyIntent = new Intent(CertInfo2.xorMask(""), Uri.parse(linkUrl));
                        Logger2.logInfo(R.m("") + Uri.parse(linkUrl));
                        galaxyIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK); // 실행한 intent에 대해 독립적인 task를 생성
                        context.startActivity(galaxyIntent);
                    } catch (Exception e) {
                        Logger2.logErrorTag(CertInfo2.xorMask("") + linkUrl);
                        e.printStackTrace();
                    }
                } else if (R.m("").equals(intent.getExtras().getString(CertInfo2.xorMask("")))) {

                    String linkUrl = ""; // url 주소
                    if (intent.getExtras().getString(R.m("")) != null) {
                        linkUrl = intent.getExtras().getString(CertInfo2.xorMask(""));
                    }

                    // url 관련 화면으로 이동
                    Intent urlIntent = new Intent(context, AlramDetailActivity.class);
                    // The detail screen receives the URL, which is empty when the extra is
                    // missing.
                    urlIntent.putExtra(R.m(""), linkUrl);
                    urlIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK); // 실행한 intent에 대해 독립적인 task를 생성
                    context.startActivity(urlIntent);
                }

            } catch (JSONException e) {
            } catch (URISyntaxException e) {
                // Only these three checked exceptions are caught; JSONException is dropped without
                // a log.
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * getPackageInfo throws NameNotFoundException for an absent package, so reaching the return
     * means it exists. The GET_ACTIVITIES data is not used.
     */
    private boolean isPackageInstalled(String packageName) {
        PackageManager packageManager = appContext.getApplicationContext().getPackageManager();
        try {
            packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES); // activity 정보들(가지고 있다면 true)
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 패키지명을 붙인 링크로 화면 이동
     */
    private void openPackageLink(String packageName) { // packageName : appId

        // No catch here, so a failure to resolve this intent propagates out of onReceive.
        String playStoreLink = CertInfo2.xorMask("") + packageName;

        Intent intent = new Intent();
        intent.setAction(R.m(""));
        intent.setData(Uri.parse(playStoreLink));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK); // 리시버 컨텍스트에서 실행하므로 독립적인 task 필요

        appContext.startActivity(intent);
    }

}

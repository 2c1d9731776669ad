package dorlato.codeguard.agent;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.MessageDigest;

import dorlato.codeguard.DeviceInfoChecker;

/**
 * Stand-in for the code-guard agent (outside code, not served by any registry): an app-integrity
 * check against the bank's code-guard server. It sends the app id and version, the package, the
 * digest of the signing certificate and of the installed APK, the device facts and the caller's
 * extra data as a form POST to the server URL, and reads back {statusCode, statusMsg, token}.
 * Whatever happens, the handler then gets a message with the code given to setHandler; a failed
 * exchange leaves no token (statusCode -1).
 */
public class CodeGuardTask extends AsyncTask<Context, Void, Integer> {
    private static CodeGuardTask instance;

    private Context context;
    private String appId = "";
    private String appVersion = "";
    private String serverUrl = "";
    private int maxTimeout = 10000;
    private Handler handler;
    private int what;
    private String etcData = "";

    private volatile String token;
    private volatile int statusCode = -1;
    private volatile String statusMsg = "";

    /** A new check (a task runs once); the last one made stays the current instance. */
    public static synchronized CodeGuardTask getInstance() {
        instance = new CodeGuardTask();
        return instance;
    }

    public void setAppInfo(Context context, String appId, String appVersion) {
        this.context = context;
        this.appId = appId != null ? appId : "";
        this.appVersion = appVersion != null ? appVersion : "";
    }

    public void setServerUrl(String serverUrl) {
        this.serverUrl = serverUrl;
    }

    public void setMaxTimeout(int maxTimeout) {
        this.maxTimeout = maxTimeout;
    }

    public void setHandler(Handler handler, int what) {
        this.handler = handler;
        this.what = what;
    }

    public void setEtcData(String etcData) {
        this.etcData = etcData != null ? etcData : "";
    }

    public String getToken() {
        return token;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getStatusMsg() {
        return statusMsg;
    }

    @Override
    protected Integer doInBackground(Context... params) {
        Context ctx = params != null && params.length > 0 && params[0] != null ? params[0] : context;
        HttpURLConnection conn = null;
        try {
            DeviceInfoChecker checker = new DeviceInfoChecker();
            checker.runCheck();
            PackageInfo info = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), PackageManager.GET_SIGNATURES);
            String body = "appId=" + enc(appId) + "&version=" + enc(appVersion) + "&package=" + enc(ctx.getPackageName())
                    + "&signature=" + enc(signatureDigest(info.signatures)) + "&apk=" + enc(fileDigest(info.applicationInfo.sourceDir))
                    + "&device=" + enc(checker.getDeviceInfo()) + "&etc=" + enc(etcData);
            conn = (HttpURLConnection) new URL(serverUrl).openConnection();
            conn.setConnectTimeout(maxTimeout);
            conn.setReadTimeout(maxTimeout);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = conn.getOutputStream();
            out.write(body.getBytes("UTF-8"));
            out.close();
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                statusMsg = "HTTP " + conn.getResponseCode();
                return statusCode = -1;
            }
            JSONObject result = new JSONObject(read(conn.getInputStream()));
            statusCode = result.optInt("statusCode", -1);
            statusMsg = result.optString("statusMsg", "");
            token = statusCode == 0 ? result.optString("token", null) : null;
            return statusCode;
        } catch (Exception e) {
            token = null;
            statusMsg = String.valueOf(e);
            return statusCode = -1;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    @Override
    protected void onPostExecute(Integer result) {
        if (handler != null) {
            handler.sendMessage(Message.obtain(handler, what, result));
        }
    }

    private static String enc(String s) throws java.io.UnsupportedEncodingException {
        return URLEncoder.encode(s != null ? s : "", "UTF-8");
    }

    private static String signatureDigest(Signature[] signatures) throws Exception {
        if (signatures == null || signatures.length == 0) {
            return "";
        }
        return hex(MessageDigest.getInstance("SHA-256").digest(signatures[0].toByteArray()));
    }

    private static String fileDigest(String path) {
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            InputStream in = new FileInputStream(path);
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                md.update(buf, 0, n);
            }
            in.close();
            return hex(md.digest());
        } catch (Exception e) {
            return "";
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    private static String read(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            bos.write(buf, 0, n);
        }
        in.close();
        return bos.toString("UTF-8");
    }
}

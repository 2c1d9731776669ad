package app.ui;

import android.content.Context;
import android.webkit.CookieManager;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

/**
 * The app's HTTP client: GET and POST to the bank's servers with the web view's cookies sent along
 * and the server's cookies handed back to the web view, and file downloads into the app's files.
 * Every request call answers the response body, or "" when the request failed.
 */
public class HttpClient2 {

    /** When the web view's cookie store is synchronised with a request. */
    public enum CookieSyncType {
        NONE, DEFAULT, NORMAL, SYNC, APPLY, SAVE, SESSION, FETCH, GET, F, BEFORE_REQUEST, AFTER_REQUEST
    }

    /** How a request sends its parameters. */
    public enum HttpPostType {
        DEFAULT, NORMAL, FORM, JSON, GET
    }

    private static final int TIMEOUT_MILLIS = 30000;
    private static HttpClient2 instance;

    private String userAgent;
    private boolean defaultMode = true;

    public static synchronized HttpClient2 getInstance() {
        if (instance == null) {
            instance = new HttpClient2();
        }
        return instance;
    }

    /** The user agent sent with every request. */
    public void setBaseUrl(String agent) {
        this.userAgent = agent;
    }

    public void setConfig(String agent) {
        setBaseUrl(agent);
    }

    public void setConfigText(String agent) {
        setBaseUrl(agent);
    }

    public void setCookie(String agent) {
        setBaseUrl(agent);
    }

    public void setDefaultMode(boolean defaultMode) {
        this.defaultMode = defaultMode;
    }

    public String getCookieString() {
        return CookieManager.getInstance().getCookie(AppConfig.serverUrl);
    }

    public void close() {
        CookieManager.getInstance().flush();
    }

    public String get(String url, CookieSyncType syncType) {
        return execute(url, null, null, HttpPostType.GET, syncType);
    }

    public String getCookie(String url, CookieSyncType syncType) {
        return get(url, syncType);
    }

    public String getCookieValue(String url, CookieSyncType syncType) {
        return get(url, syncType);
    }

    public String fetch(String url, CookieSyncType syncType) {
        return get(url, syncType);
    }

    public String fetchCookie(String url, CookieSyncType syncType) {
        return get(url, syncType);
    }

    public String request(String url, CookieSyncType syncType) {
        return get(url, syncType);
    }

    public String sendGet(String url, CookieSyncType syncType) {
        return get(url, syncType);
    }

    public String syncCookie(String url, CookieSyncType syncType) {
        return get(url, syncType);
    }

    public String syncCookies(String url, CookieSyncType syncType) {
        return get(url, syncType);
    }

    public String post(String url, HashMap<String, String> headers, HashMap<String, String> params,
                       HttpPostType postType, CookieSyncType syncType) {
        return execute(url, headers, params == null ? null : encodeParams(params, postType), postType, syncType);
    }

    public String sendPost(String url, HashMap<String, String> headers, HashMap<String, String> params,
                           HttpPostType postType, CookieSyncType syncType) {
        return post(url, headers, params, postType, syncType);
    }

    public String post(String url, HashMap<String, String> params, HttpPostType postType, CookieSyncType syncType) {
        return post(url, null, params, postType, syncType);
    }

    public String request(String url, HashMap<String, String> params, HttpPostType postType, CookieSyncType syncType) {
        return post(url, null, params, postType, syncType);
    }

    public String post(String url, String body, HttpPostType postType, CookieSyncType syncType) {
        return execute(url, null, body, postType, syncType);
    }

    /** Downloads url into the app's private file fileName. */
    public void saveFile(Context context, String url, String fileName) throws CodedException {
        try {
            HttpURLConnection connection = open(url, null, CookieSyncType.SYNC);
            int status = connection.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK) {
                throw new CodedException(status, connection.getResponseMessage());
            }
            try (InputStream in = connection.getInputStream();
                 FileOutputStream out = context.openFileOutput(fileName, Context.MODE_PRIVATE)) {
                copy(in, out);
            } finally {
                connection.disconnect();
            }
        } catch (IOException e) {
            throw new CodedException(-1, e.getMessage());
        }
    }

    public void downloadFile(Context context, String url, String fileName) {
        try {
            saveFile(context, url, fileName);
        } catch (CodedException e) {
            Logger2.logErrorTag(e.getMessage());
        }
    }

    public void setCookie(Context context, String url, String fileName) {
        downloadFile(context, url, fileName);
    }

    private String execute(String url, HashMap<String, String> headers, String body, HttpPostType postType,
                           CookieSyncType syncType) {
        HttpURLConnection connection = null;
        try {
            String target = url;
            if (postType == HttpPostType.GET && body != null && body.length() != 0) {
                target = url + (url.indexOf('?') < 0 ? '?' : '&') + body;
                body = null;
            }
            connection = open(target, headers, syncType);
            if (body != null) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", postType == HttpPostType.JSON
                        ? "application/json; charset=UTF-8" : "application/x-www-form-urlencoded; charset=UTF-8");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
            }
            int status = connection.getResponseCode();
            storeCookies(target, connection, syncType);
            InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
            if (in == null) {
                return "";
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try {
                copy(in, out);
            } finally {
                in.close();
            }
            return status < 400 ? out.toString("UTF-8") : "";
        } catch (IOException | RuntimeException e) {
            Logger2.logErrorTag(String.valueOf(e.getMessage()));
            return "";
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private HttpURLConnection open(String url, HashMap<String, String> headers, CookieSyncType syncType)
            throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        if (connection instanceof HttpsURLConnection) {
            try {
                ((HttpsURLConnection) connection).setSSLSocketFactory(new TlsSocketFactory());
            } catch (java.security.GeneralSecurityException e) {
                Logger2.logErrorTag(String.valueOf(e.getMessage()));
            }
        }
        connection.setConnectTimeout(TIMEOUT_MILLIS);
        connection.setReadTimeout(TIMEOUT_MILLIS);
        connection.setUseCaches(false);
        if (userAgent != null && userAgent.length() != 0) {
            connection.setRequestProperty("User-Agent", userAgent);
        }
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
        }
        if (syncType != CookieSyncType.NONE) {
            String cookie = CookieManager.getInstance().getCookie(url);
            if (cookie != null && cookie.length() != 0) {
                connection.setRequestProperty("Cookie", cookie);
            }
        }
        return connection;
    }

    private static void storeCookies(String url, HttpURLConnection connection, CookieSyncType syncType) {
        if (syncType == CookieSyncType.NONE) {
            return;
        }
        List<String> cookies = connection.getHeaderFields().get("Set-Cookie");
        if (cookies == null) {
            return;
        }
        CookieManager manager = CookieManager.getInstance();
        for (String cookie : cookies) {
            manager.setCookie(url, cookie);
        }
        manager.flush();
    }

    private static String encodeParams(HashMap<String, String> params, HttpPostType postType)
            throws RuntimeException {
        if (postType == HttpPostType.JSON) {
            return new org.json.JSONObject(params).toString();
        }
        StringBuilder sb = new StringBuilder();
        try {
            for (Map.Entry<String, String> param : params.entrySet()) {
                if (sb.length() != 0) {
                    sb.append('&');
                }
                sb.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(param.getValue() == null ? "" : param.getValue(), "UTF-8"));
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }
}

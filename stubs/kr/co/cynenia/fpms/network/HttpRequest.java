// Stand-in for the fPMS SDK's network.HttpRequest (vendor package with no file in the first
// commit): one form-encoded request to the fPMS HTTP API. execute() sends it on a background
// thread; get() waits for the body (the blocking calls), or the listener hears the parsed JSON
// on the main thread.
package kr.co.cynenia.fpms.network;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import kr.co.cynenia.fpms.FPMSError;
import kr.co.cynenia.fpms.FPMSOptions;

import org.json.JSONObject;

public class HttpRequest {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    private final String method;
    private final String url;
    private final int timeoutMillis;
    private final Map<String, String> params = new LinkedHashMap<>();
    private final Map<String, String> headers = new LinkedHashMap<>();
    private OnResponseListener listener;
    private Future<String> future;

    public HttpRequest(String method, String url, FPMSOptions options) {
        this.method = method;
        this.url = url;
        this.timeoutMillis = (options != null && options.getConnectionTimeout() > 0)
                ? options.getConnectionTimeout() * 1000 : 30000;
    }

    public HttpRequest addParam(String key, String value) {
        params.put(key, value);
        return this;
    }

    public HttpRequest addParams(Map<String, String> values) {
        params.putAll(values);
        return this;
    }

    public HttpRequest addHeader(String key, String value) {
        headers.put(key, value);
        return this;
    }

    public void setListener(OnResponseListener listener) {
        this.listener = listener;
    }

    public void execute() {
        future = EXECUTOR.submit(() -> {
            try {
                String body = send();
                deliver(body, null);
                return body;
            } catch (Exception e) {
                deliver(null, e);
                throw e;
            }
        });
    }

    /** Waits for the answer of {@link #execute()}. */
    public String get() throws Exception {
        if (future == null) {
            throw new IllegalStateException("execute() was not called.");
        }
        return future.get();
    }

    private String send() throws Exception {
        StringBuilder form = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (form.length() > 0) {
                form.append('&');
            }
            form.append(URLEncoder.encode(String.valueOf(e.getKey()), "UTF-8")).append('=')
                    .append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(timeoutMillis);
            conn.setReadTimeout(timeoutMillis);
            conn.setRequestMethod(method);
            for (Map.Entry<String, String> e : headers.entrySet()) {
                conn.setRequestProperty(e.getKey(), e.getValue());
            }
            if ("POST".equals(method)) {
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(form.toString().getBytes(StandardCharsets.UTF_8));
                }
            }
            int code = conn.getResponseCode();
            if (code < 200 || code >= 300) {
                throw new java.io.IOException("HTTP " + code);
            }
            try (InputStream in = conn.getInputStream()) {
                ByteArrayOutputStream buf = new ByteArrayOutputStream();
                byte[] chunk = new byte[4096];
                int n;
                while ((n = in.read(chunk)) != -1) {
                    buf.write(chunk, 0, n);
                }
                return buf.toString("UTF-8");
            }
        } finally {
            conn.disconnect();
        }
    }

    private void deliver(final String body, final Exception error) {
        final OnResponseListener l = listener;
        if (l == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (error != null) {
                    l.onErrorResponse(new FPMSError(String.valueOf(error.getMessage())));
                    return;
                }
                try {
                    l.onResponse(new JSONObject(body));
                } catch (Exception e) {
                    l.onErrorResponse(new FPMSError(String.valueOf(e.getMessage())));
                }
            }
        });
    }
}

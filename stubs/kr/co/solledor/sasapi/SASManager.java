// Stand-in for the SAS scraping engine's SASManager (vendor code that no registry serves).
package kr.co.solledor.sasapi;

import android.content.Context;

import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kr.co.solledor.sasapi.common.Logger;
import kr.co.solledor.sasapi.common.SASException;
import kr.co.solledor.sasapi.util.MultiLang;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Entry of the SAS scraping engine: runs one job description (JSON) per call and hands the result
 * (JSON with "Job" and "Output" {ErrorCode, ErrorMessage}) to the caller and to the registered listeners.
 * Script modules for the institutions are not part of the app, so every job ends with the engine's
 * failure code.
 */
public class SASManager {
    public static final String ERROR_INPUT = "80000001";
    public static final String ERROR_RUN = "8000F104";

    private static SASManager instance;
    private static Context context;
    private static boolean debugMode;

    private final List<SASRunCompletedListener> listeners = new ArrayList<SASRunCompletedListener>();
    private final Map<String, Object> objects = new HashMap<String, Object>();
    private boolean released;

    public static synchronized void initInstance() {
        if (instance == null || instance.released) {
            instance = new SASManager();
        }
    }

    public static void setContext(Context ctx) {
        context = ctx;
    }

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static boolean isDebugMode() {
        return debugMode;
    }

    public static synchronized SASManager getInstance() throws SASException {
        if (instance == null || instance.released) {
            throw new SASException(ERROR_RUN, "SASManager not initialised");
        }
        return instance;
    }

    /** shared: the engine set up by initInstance(); otherwise a new engine of its own. */
    public static SASManager getInstance(boolean shared) throws SASException {
        if (shared) {
            return getInstance();
        }
        return new SASManager();
    }

    /** Extra trusted CAs for the engine's HTTPS calls; none ship with the app (null = platform defaults). */
    public static KeyStore getTrustedCertificateAuthority() {
        return null;
    }

    public void addSASRunCompletedListener(SASRunCompletedListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /** Makes an object (e.g. a cipher) available to the scripts under name. */
    public void setObject(Object object, String name) {
        objects.put(name, object);
    }

    public Object getObject(String name) {
        return objects.get(name);
    }

    public String run(int index, String input) throws SASException {
        if (released) {
            throw new SASException(ERROR_RUN, "SASManager released");
        }
        JSONObject job;
        try {
            job = new JSONObject(input);
        } catch (JSONException | NullPointerException e) {
            throw new SASException(ERROR_INPUT, e);
        }
        Logger.log("run(" + index + ") : " + input);
        String result;
        try {
            JSONObject output = new JSONObject();
            output.put("ErrorCode", ERROR_RUN);
            output.put("ErrorMessage", MultiLang.getErrorMessage(ERROR_RUN, job.optString("ErrorLang")));
            JSONObject answer = new JSONObject();
            answer.put("Job", job.optString("Job"));
            answer.put("Output", output);
            result = answer.toString();
        } catch (JSONException e) {
            throw new SASException(ERROR_RUN, e);
        }
        for (SASRunCompletedListener listener : new ArrayList<SASRunCompletedListener>(listeners)) {
            listener.onSASRunCompleted(index, result);
        }
        return result;
    }

    public void release() {
        released = true;
        listeners.clear();
        objects.clear();
    }
}

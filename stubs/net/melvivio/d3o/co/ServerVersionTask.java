package net.melvivio.d3o.co;

import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import net.melvivio.droidx3.engine.bengine.BEngineHelper;

/**
 * Stand-in for the DroidX engine's server pattern-version fetch (outside code): reads the first
 * line the update server returns for the given URL; any failure leaves the version unknown (null).
 */
public class ServerVersionTask extends AsyncTask<String, Void, String> {
    private final BEngineHelper helper;

    public ServerVersionTask(BEngineHelper helper) {
        this.helper = helper;
    }

    @Override
    protected String doInBackground(String... urls) {
        String version = null;
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(urls[0]).openConnection();
            conn.setConnectTimeout(3000);
            conn.setReadTimeout(3000);
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
                version = reader.readLine();
                reader.close();
            }
        } catch (Exception e) {
            version = null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
            BEngineHelper.setServerPatternVersion(version);
            BEngineHelper.setVersionFetchPending(false);
        }
        return version;
    }
}

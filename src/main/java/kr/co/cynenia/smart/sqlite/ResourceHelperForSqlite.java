package kr.co.cynenia.smart.sqlite;

import android.content.Context;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads SQL map files (JSON text) from the app's assets, under an optional base directory.
 */
public class ResourceHelperForSqlite {
    private static final String TAG = "FxSmartAndroid@" + ResourceHelperForSqlite.class.getSimpleName();
    private final Context context_;
    private final String baseDirectory_;

    public ResourceHelperForSqlite(Context p_context, String p_baseDirectory) {
        context_ = p_context;
        baseDirectory_ = p_baseDirectory;
    }

    /**
     * The text of the asset, or "" when it can't be read (the caller's JSON parsing then reports
     * the missing map).
     */
    public String loadSqlMapFromAsset(String p_fileName) {
        String path = (baseDirectory_ == null || baseDirectory_.length() == 0)
                ? p_fileName : baseDirectory_ + "/" + p_fileName;
        try (InputStream in = context_.getAssets().open(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            Log.e(TAG, "Can't read asset " + path + ": " + e);
            return "";
        }
    }
}

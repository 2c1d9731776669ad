// Stand-in for a class of the vendor authenticator utility package (no file in the first commit): loads
// the authenticator's key material (session description as JSON, key blobs) shipped as app assets.
package com.dalleria.oms.auth.utility;

import android.content.Context;

import com.priretec.fido.model.SessionInfo;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class KeyMaterialLoader {

    public static byte[] loadBytes(Context context, String name) {
        try (InputStream in = context.getAssets().open(name)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        } catch (Exception e) {
            return null;
        }
    }

    public static SessionInfo loadSession(Context context, String name) {
        byte[] json = loadBytes(context, name);
        if (json == null) {
            return null;
        }
        try {
            return SessionInfo.fromJson(new String(json, "UTF-8"));
        } catch (Exception e) {
            return null;
        }
    }
}

// Stand-in for a class of the vendor authenticator utility package (no file in the first commit): the
// same loader as KeyMaterialLoader, with the app's private files in front of the assets, and store()
// writing a session description there.
package com.dalleria.oms.auth.utility;

import android.content.Context;

import com.priretec.fido.model.SessionInfo;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class LocalStorage {

    public static boolean store(Context context, String name, SessionInfo session) {
        try (OutputStream out = context.openFileOutput(name, Context.MODE_PRIVATE)) {
            out.write(session.toJson2().getBytes("UTF-8"));
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static byte[] loadBytes(Context context, String name) {
        try (InputStream in = context.openFileInput(name)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        } catch (Exception e) {
            return KeyMaterialLoader.loadBytes(context, name);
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

// Stand-in for the vendor authenticator utility package (no file in the first commit): reads a
// properties file shipped in the app's assets; a missing file gives empty properties.
package com.dalleria.oms.auth.utility;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class PropertiesReader {
    private final Context context;

    public PropertiesReader(Context context) {
        this.context = context;
    }

    public Properties readProperties(String fileName) {
        Properties properties = new Properties();
        try (InputStream in = context.getAssets().open(fileName)) {
            properties.load(in);
        } catch (IOException e) {
            // no such asset
        }
        return properties;
    }
}

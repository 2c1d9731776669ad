package com.dalleria.touchen.onepass.sdk.common;

import android.content.Context;

/**
 * Display text of a server job name: the app's string resource of that name, else the name itself.
 */
public class LocalizeHelper {

    public static String getLocalizedString(String key, Context context) {
        if (key == null || context == null) {
            return key;
        }
        int id = context.getResources().getIdentifier(key, "string", context.getPackageName());
        return id == 0 ? key : context.getString(id);
    }
}
